/*
 * Lets the user pick up to five tags from theme groups fetched from the server and hands the
 * choice back to the launching fragment. launchForResult stores the current tags under "tags".
 * initLayout reads them back, requestData issues the tag query with task id 0, and querySuccess
 * builds one themed section per TagEntity through addTagsView. Every section feeds the single
 * tagFlowLayout that holds the selection. The back button calls setResult before finishing, so the
 * caller receives that list.
 */
package com.quaviro.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.api.ServiceApi;
import com.quaviro.task.entity.TagEntity;
import com.quaviro.task.entity.model.TagsModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.flow.TagAverageLayout;
import com.quaviro.view.flow.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: tag更多
 */
public class AddTagFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Tags chosen before this screen opened; null when no arguments were given, in which case
	 * nothing is preselected.
	 */
	private ArrayList<String> tags;
	/**
	 * Shared selection strip: every theme section adds to it, and its tag list is what setResult
	 * returns.
	 */
	private TagFlowLayout tagFlowLayout;
	/**
	 * Vertical container that addTagsView appends theme sections to, in the order querySuccess
	 * delivers them.
	 */
	private LinearLayout tagsContainer;

	@Override
	protected int inflateContentView() {
		return R.layout.frag_tag;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		ViewUtils.setTextView(tvTitle, getString(R.string.add_tag_title));
		ViewUtils.setClickListener(ivBack, this);
		tagFlowLayout = (TagFlowLayout) findViewById(R.id.tfl_tag);
		tagsContainer = (LinearLayout) findViewById(R.id.tags_root);
		Bundle bundle = getArguments();
		if (bundle!=null){
			tags = bundle.getStringArrayList("tags");
		}

	}

	/**
	 * 添加一个主题及其标签
	 * @param theme
	 * @param tag
	 */
	private void addTagsView(String theme, List<String> tag) {
		// Builds, in order, a grey theme label, a 0.5dp divider, the tag grid and a 10dp grey
		// spacer, all appended to tagsContainer, so each call adds four children.
		int px9 = DisplayUtils.dip2px(9);
		int px15 = DisplayUtils.dip2px(15);
		TextView tvTheme = new TextView(getBaseActivity());
		tvTheme.setText(theme);
		tvTheme.setTextColor(getResources().getColor(R.color.C999999));
		tvTheme.setTextSize(12);
		tvTheme.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = px15;
		tvTheme.setLayoutParams(params);
		tagsContainer.addView(tvTheme);
		View viewline = new View(getBaseActivity());
		viewline.setBackgroundColor(getResources().getColor(R.color.CE6E6E6));
		LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getBaseActivity(), 0.5f));
		viewparams.leftMargin = px15;
		viewparams.rightMargin = px15;
		viewline.setLayoutParams(viewparams);
		tagsContainer.addView(viewline);
		LinearLayout.LayoutParams avgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final TagAverageLayout tagAverageLayout = new TagAverageLayout(getBaseActivity());
		tagAverageLayout.setPadding(0, DisplayUtils.dip2px(10), 0, DisplayUtils.dip2px(10));
		avgParams.leftMargin = px9;
		avgParams.rightMargin = px9;
		tagAverageLayout.setLayoutParams(avgParams);
		tagsContainer.addView(tagAverageLayout);
		tagAverageLayout.setOnClickTagListener(new TagAverageLayout.ClickTagListener() {
			@Override
			public boolean onClickTag(String tag) {
				// Caps the selection at five. With four tags already chosen, a click adds a fifth
				// and returns true. With five, the click shows a warning toast and returns false.
				if (tagFlowLayout.getViewsSize() < 5) {
					tagFlowLayout.addSelectTagToFlowLayout(tag);
					return true;
				} else {
					ToastUtils.showWarnToast("标签不能太多哦");
				}
				return false;
			}
		});
		tagAverageLayout.addTagsToAvgLayout(tag, 5);
		tagFlowLayout.setTagAverageLayout(tagAverageLayout);

		// Preselection: each tag of this theme that also appears in the incoming list is restored
		// in the grid, and added to the strip only if restoreTag reports true. This path does not
		// go through the click listener, so the five-tag check above is not applied here. It
		// relies on initLayout having already read tags when the response arrives.
		if (tags != null && tags.size() > 0) {
			for (String tempTag : tag) {
				if (tags.contains(tempTag)) {
					if (tagAverageLayout.restoreTag(tempTag)) {
						tagFlowLayout.addSelectTagToFlowLayout(tempTag);
					}
				}
			}
		}
		View blankLine = new View(getBaseActivity());
		blankLine.setBackgroundColor(getResources().getColor(R.color.Cf5f5f5));
		blankLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(10)));
		tagsContainer.addView(blankLine);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// setResult must run before finish for the result to reach the caller.
				setResult();
				getBaseActivity().finish();
				break;
		}
	}

	@Override
	protected void queryFailed(int taskId, int tag, int tag1, Object refreshType) {
		super.queryFailed(taskId, tag, tag1, refreshType);
	}

	@Override
	protected void querySuccess(int taskId, int tag, int tag2, Object model) {
		super.querySuccess(taskId, tag, tag2, model);
		switch (taskId) {
			case 0:
				TagsModel tagsModel = (TagsModel) model;
				List<TagEntity> tagEntities = tagsModel.getData();
				for (TagEntity entity : tagEntities) {
					String title = entity.getTheme();
					List<String> subTags = entity.getTags();
					addTagsView(title, subTags);
				}
				break;
		}
	}

	/**
	 * 数据请求
	 */
	@Override
	protected void requestData() {
		super.requestData();
		// Task id 0 is the value querySuccess switches on to build the sections.
		ServiceApi.getTags(getTaskHolder(),getTaskListener(),0);
	}

	/**
	 * 返回选择的值
	 */
	private void setResult() {
		// The result is set only when the strip returns a list. If it returns null, no result is
		// set and the caller sees Android's default cancelled result.
		ArrayList<String> selectedTagList = tagFlowLayout.getTagList();
		if (selectedTagList != null) {
			Intent it = new Intent();
			it.putStringArrayListExtra("tags", selectedTagList);
			getBaseActivity().setResult(Activity.RESULT_OK, it);
		}
	}

	public static void launchForResult(BaseFragment fragment, ArrayList<String> tags, int requestCode) {
		FragmentArgs args = new FragmentArgs();
		// The list is stored under "tags", the same key initLayout reads back.
		args.add("tags", tags);
		FragmentContainerActivity.launchForResult(fragment, AddTagFragment.class, args, requestCode);
	}
}

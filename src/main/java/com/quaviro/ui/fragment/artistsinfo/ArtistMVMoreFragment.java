/*
 * Shows a paged two-column grid of one artist's music videos, narrowed by a sort order and a
 * source. Fragment arguments give the artist id and the initially selected sort and source keys. A
 * reset refresh fetches two filter definitions (request codes 100 and 101) alongside the list page
 * (102), and querySuccess routes each reply by its code. Sort choices become radio buttons built
 * at runtime. Source choices fill a slide-down panel whose builder receives this fragment as click
 * listener. Both paths update orderKey or sourceKey, retitle the bar as "sort - source" and
 * refresh the list, while menuExpanded tracks whether the panel is open.
 */
package com.quaviro.ui.fragment.artistsinfo;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.task.entity.ArtistInfoMVMoreEntity;
import com.quaviro.task.entity.ComponentSelectedEntity;
import com.quaviro.task.entity.MVFliterChildrenEntity;
import com.quaviro.task.entity.MVFliterEntity;
import com.quaviro.task.entity.ParamsSelectedEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.MVFliterModel;
import com.quaviro.task.entity.model.MVListModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.navigation.NavigationListAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.ui.fragment.navigation.mv.FilterListBuilder;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ArtistMVMoreFragment extends RefreshRecyclerViewFragment<MVListModel, PlayEntity> implements View.OnClickListener {
	private String artistId;
	private ArtistInfoMVMoreEntity moreParams;
	/**
	 * Compared with the incoming "sort" child key to choose the title label; any other key gets
	 * the generic "排序" label.
	 */
	private static String regDateSortKey = "REGDATE";
	private static String totalViewsSortKey = "TOTALVIEWS";
	/**
	 * Both keys are sent with every list request and stay null until the arguments or a filter
	 * selection set them.
	 */
	private String orderKey;
	private String sourceKey;

	/**
	 * Joined by setTitle into the title text, e.g. "最新 - 全部" before any filter data arrives.
	 */
	private String sortLabel = "最新";
	private String sourceLabel = "全部";

	private RadioGroup sortRadioGroup; // 最新 最热
	private MVFliterModel sortModel;
	private ImageButton moreButton;
	private MVFliterModel sourceModel;
	private TextView titleView;
	private Rect filterRect;
	private LinearLayout filterLayout;
	/**
	 * Only the first eight inflated sort buttons receive an id from this array, and the
	 * checked-change listener looks buttons up by that id.
	 */
	private int[] rbids = { R.id.rb_atristmv_1, R.id.rb_atristmv_2, R.id.rb_atristmv_3, R.id.rb_atristmv_4, R.id.rb_atristmv_5, R.id.rb_atristmv_6, R.id.rb_atristmv_7, R.id.rb_atristmv_8 };

	/**
	 * Packs the artist id, preselected filter params and page path into fragment arguments and
	 * opens this fragment inside VideoContainerActivity.
	 */
	public static void lunch(BaseActivity fragment, String artistId, ArtistInfoMVMoreEntity moreParams, String pagePath) {
		FragmentArgs args = new FragmentArgs();
		args.add("artistId", artistId);
		args.add("moreParams", moreParams);
		args.add("extra_from_page_path", pagePath);
		VideoContainerActivity.launch(fragment, ArtistMVMoreFragment.class, args);
	}

	private void setTitle() {
		ViewUtils.setTextView(titleView, sortLabel + " - " + sourceLabel);
	}

	@Override
	protected ExCommonAdapter<PlayEntity> getExCommonAdapter() {
		return new NavigationListAdapter(getActivity(), -1, pagePath);
	}

	/**
	 * Requires moreParams to hold at least two positions: the first is requested under code 100
	 * for the sort filter, the second under code 101 for the source filter, and querySuccess tells
	 * the replies apart by code.
	 */
	public void getPosition() {
		ArrayList<Integer> positionList = new ArrayList<>();
		positionList.add(moreParams.getPosition().get(0));
		ApiRequests.getMVFilterWithPosition(this, getTaskListener(), 100, positionList);
		positionList.clear();
		positionList.add(moreParams.getPosition().get(1));
		ApiRequests.getMVFilterWithPosition(this, getTaskListener(), 101, positionList);
	}

	@Override
	protected int inflateContentView() {
		return R.layout.frag_artistmvmore;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		// Without arguments, artistId and the keys stay unset and titleView is never bound.
		Bundle bundle = getArguments();
		if (bundle != null) {
			// String concatenation turns a missing id into the text "null" rather than a null
			// reference.
			artistId = bundle.get("artistId") + "";
			moreParams = (ArtistInfoMVMoreEntity) bundle.get("moreParams");

			// A "sort" entry sets orderKey and its label, while a "source" entry sets only
			// sourceKey, because the source label is looked up later in setDataSource.
			for (ComponentSelectedEntity selected : moreParams.getSelected()) {
				if ("sort".equals(selected.getParentKey())) {
					orderKey = selected.getChildKey();
					if (regDateSortKey.equals(orderKey)) {
						sortLabel = "最新";
					} else if (totalViewsSortKey.equals(orderKey)) {
						sortLabel = "最热";
					} else {
						sortLabel = "排序";
					}
				} else if ("source".equals(selected.getParentKey())) {
					sourceKey = selected.getChildKey();
				}
			}
			TitleBarHelper.topTitle(this, (ImageView) findViewById(R.id.iv_title_left), (TextView) findViewById(R.id.tv_title), null, null, 0, null, findViewById(R.id.include_artistmvmore_title));

			titleView = (TextView) findViewById(R.id.tv_title);

		}
	}

	@Override
	protected void initRefresh(ExRecyclerView recyclerView, RefreshLayout refreshLayout) {
		super.initRefresh(recyclerView, refreshLayout);
		final int edgeSpacing = DisplayUtils.dip2px(getActivity(), 10);
		final int innerSpacing = DisplayUtils.dip2px(getActivity(), 1.5f);
		// Spacing example: positions 0 and 1 (the first row) get 10dp on top; an even position
		// such as 2 gets 10dp left and 1.5dp right, and an odd one such as 3 gets the mirror, so
		// the two columns are separated by 3dp.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				if (parent.getChildPosition(view) == 0 || 1 == parent.getChildPosition(view)) {
					outRect.top = DisplayUtils.dip2px(10);
				}
				if (parent.getChildPosition(view) % 2 == 0) {
					outRect.left = edgeSpacing;
					outRect.right = innerSpacing;
				} else {
					outRect.left = innerSpacing;
					outRect.right = edgeSpacing;
				}
			}
		});
		// Touching the grid while the source panel is open closes it, and returning false leaves
		// scrolling and item clicks working.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (menuExpanded) {
					upOrDownMenu(-1);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only tagged views count, and the tag is cast to ParamsSelectedEntity. Because the panel
		// is open when an item is clicked, upOrDownMenu(0) toggles it closed after the refresh
		// starts.
		Object obj = v.getTag();
		if (obj != null) {
			ParamsSelectedEntity selected = (ParamsSelectedEntity) obj;
			sourceKey = selected.getChildKey();
			sourceLabel = selected.getValue();
			setTitle();
			requestData(BaseFragment.RefreshMode.refresh);
			upOrDownMenu(0);
		}
	}

	@Override
	protected void querySuccess(int requestCode, int param2, int param3, Object object) {
		if (object != null) {
			if (requestCode == 100) {
				sortModel = (MVFliterModel) object;
				setDataSort();
			} else if (requestCode == 101) {
				sourceModel = (MVFliterModel) object;
				setDataSource();
			} else if (requestCode == 102) {
				super.querySuccess(requestCode, param2, param3, object);
			}

		}
	}

	@Override
	protected void requestMainListData(BaseFragment.RefreshMode refreshMode, String pageToken, int startIndex) {
		// Filters are re-fetched only on a reset, but every mode requests a list page with the
		// current orderKey and sourceKey.
		if (refreshMode == BaseFragment.RefreshMode.reset) {
			getPosition();
		}
		ApiRequests.getArtistMoreMV(this, getTaskListener(), 102, pageToken, startIndex, artistId, orderKey, sourceKey);
	}

	/**
	 * 排序：最热，最新
	 */
	public void setDataSort() {
		// Only the first filter group is used. If it is hidden the radio group is removed from
		// layout; otherwise its buttons are rebuilt from scratch.
		MVFliterEntity filterEntity = sortModel.getData().get(0);
		sortRadioGroup = (RadioGroup) findViewById(R.id.rg_atristmv);
		if (filterEntity != null) {
			if (!filterEntity.isShow()) {
				ViewUtils.setViewState(sortRadioGroup, View.GONE);
			} else {
				sortRadioGroup.removeAllViews();
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				for (int index = 0; index < filterEntity.getChildren().size(); index++) {
					MVFliterChildrenEntity childrenEntity = filterEntity.getChildren().get(index);
					RadioButton rbSort = (RadioButton) inflater.inflate(R.layout.artist_moremv_sort_radiobutton, null);
					rbSort.setText(childrenEntity.getValue());
					rbSort.setTag(childrenEntity);
					if (index < 8) {
						rbSort.setId(rbids[index]);
					}
					// RadioGroup records a button that is already checked when it is added, so the
					// preselected choice shows without firing a callback.
					if (childrenEntity.isSelected()) {
						rbSort.setChecked(true);
					}
					sortRadioGroup.addView(rbSort);
				}
				// Registered after the buttons are added, so the initial check does not trigger a
				// refresh.
				sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup ele, int checkedId) {
						// If the checked id cannot be resolved to a tagged button, the keys stay
						// unchanged but the title is still reset and the list refreshed.
						if (null != findViewById(checkedId) && null != (MVFliterChildrenEntity) findViewById(checkedId).getTag()) {
							MVFliterChildrenEntity childrenEntity = (MVFliterChildrenEntity) findViewById(checkedId).getTag();
							orderKey = childrenEntity.getKey();
							sortLabel = childrenEntity.getValue();
						}
						setTitle();
						requestData(BaseFragment.RefreshMode.refresh);
					}
				});

			}
		}
	}

	public void setDataSource() {
		final List<MVFliterEntity> sourceList = sourceModel.getData();

		// Finds the display label for the preselected sourceKey in the first group. Without a
		// match, the previous label is kept.
		for (MVFliterChildrenEntity filter : sourceList.get(0).getChildren()) {
			if (filter.getKey().equals(sourceKey)) {
				sourceLabel = filter.getValue();
				break;
			}
		}
		setTitle();
		filterLayout = (LinearLayout) findViewById(R.id.layout_atristmvmore_filter);
		filterRect = new Rect();
		if (filterLayout != null) {
			// Records the panel's on-screen bounds at this moment.
			filterLayout.getGlobalVisibleRect(filterRect);
		}
		moreButton = (ImageButton) findViewById(R.id.ib_atristmvmore_more);
		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreButton.setVisibility(View.VISIBLE);
				// The panel is rebuilt from sourceList on each tap, with the current sourceKey
				// marked, before toggling its visibility.
				FilterListBuilder.setData2(getActivity(), filterLayout, sourceList, ArtistMVMoreFragment.this, 2, sourceKey);
				upOrDownMenu(0);
			}
		});
	}

	// 打开或关闭动画
	RotateAnimation rotateDownAnim;
	/**
	 * Built lazily. Down turns the arrow 0→180 and up turns it 180→360, and fillAfter keeps the
	 * final angle between taps.
	 */
	RotateAnimation rotateUpAnim;

	private void startMoreAnim() {
		if (rotateDownAnim == null) {
			rotateDownAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateDownAnim.setDuration(300);
			rotateDownAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			rotateDownAnim.setFillAfter(true);
		}

		if (rotateUpAnim == null) {
			rotateUpAnim = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateUpAnim.setDuration(300);
			rotateUpAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			rotateUpAnim.setFillAfter(true);
		}
		// Reads menuExpanded before upOrDownMenu flips it, so an open panel turns the arrow back.
		if (menuExpanded) {
			moreButton.startAnimation(rotateUpAnim);
		} else {
			moreButton.startAnimation(rotateDownAnim);
		}
	}

	AnimationSet menuHideAnim, menuShowAnim;
	boolean menuExpanded = false;

	/**
	 * An argument of -1 always hides the panel; any other value toggles it. The slide distance
	 * uses filterLayout's height at the first call, because both sets are created once and reused.
	 */
	private void upOrDownMenu(int isTouch) {

		startMoreAnim();
		if (menuShowAnim == null) {
			menuShowAnim = new AnimationSet(true);
			AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
			TranslateAnimation trans = new TranslateAnimation(0, 0, -filterLayout.getHeight(), 0);
			menuShowAnim.addAnimation(alphaAnim);
			menuShowAnim.addAnimation(trans);
			menuShowAnim.setDuration(500);
			menuShowAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			menuShowAnim.setFillAfter(true);
		}

		if (menuHideAnim == null) {
			menuHideAnim = new AnimationSet(true);
			AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
			TranslateAnimation trans = new TranslateAnimation(0, 0, 0, -filterLayout.getHeight());
			menuHideAnim.addAnimation(alphaAnim);
			menuHideAnim.addAnimation(trans);
			menuHideAnim.setDuration(500);
			menuHideAnim.setInterpolator(new DecelerateInterpolator());
			menuHideAnim.setFillAfter(true);
		}

		// Even a forced hide plays the hide animation when the panel is already closed, though
		// menuExpanded remains false.
		if (isTouch == -1) {
			filterLayout.startAnimation(menuHideAnim);
			menuExpanded = false;
		} else if (menuExpanded) {
			filterLayout.startAnimation(menuHideAnim);
			menuExpanded = false;
		} else {
			filterLayout.startAnimation(menuShowAnim);
			menuExpanded = true;
		}
	}
}

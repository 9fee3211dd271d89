package com.quaviro.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.quaviro.api.ServiceApi;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.YueDanVideoEntity;
import com.quaviro.task.entity.model.CommonResultModel;
import com.quaviro.task.entity.model.YueDanModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 编辑悦单：修改名称、简介、标签，加入视频，或删除悦单。
 * 返回 RESULT_OK：删除时带 yuedandelete=true，否则带更新后的 yuedan
 */
public class EditYueDanFragment extends BaseFragment {
    private static final int QUERY_UPDATE = 0;
    private static final int QUERY_DETAIL = 1;
    private static final int QUERY_DELETE = 2;
    private static final int QUERY_TAGS = 3;
    private static final int REQUEST_TAGS = 1;
    private static final int REQUEST_VIDEOS = 2;

    private YueDanEntity yueDan;
    private EditText titleEdit;
    private EditText descEdit;
    private String tags;

    public static void launchForResult(BaseFragment fragment, YueDanEntity yueDan, int requestCode) {
        FragmentArgs args = new FragmentArgs();
        args.add("yuedan", yueDan);
        FragmentContainerActivity.launchForResult(fragment, EditYueDanFragment.class, args, requestCode);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_edit_yuedan;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        yueDan = (YueDanEntity) getArguments().getSerializable("yuedan");
        titleEdit = (EditText) findViewById(R.id.et_yuedan_title);
        descEdit = (EditText) findViewById(R.id.et_yuedan_desc);
        ViewUtils.setTextView(titleEdit, yueDan.getTitle());
        ViewUtils.setTextView(descEdit, yueDan.getDescription());
        tags = yueDan.getTags();
        ViewUtils.setTextView(findViewById(R.id.tv_yuedan_tags), tags);
        ViewUtils.setClickListener(findViewById(R.id.iv_back), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_save), this);
        ViewUtils.setClickListener(findViewById(R.id.rl_yuedan_tags), this);
        ViewUtils.setClickListener(findViewById(R.id.rl_yuedan_videos), this);
        ViewUtils.setClickListener(findViewById(R.id.btn_yuedan_delete), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getBaseActivity().finish();
                break;
            case R.id.tv_save:
                doSave();
                break;
            case R.id.rl_yuedan_tags:
                ArrayList<String> list = new ArrayList<String>();
                if (!TextUtils.isEmpty(tags)) {
                    list.addAll(Arrays.asList(tags.split(",")));
                }
                AddTagFragment.launchForResult(this, list, REQUEST_TAGS);
                break;
            case R.id.rl_yuedan_videos:
                MainAddToYueDanFragment.launchForResult(this, yueDan.getId(), REQUEST_VIDEOS);
                break;
            case R.id.btn_yuedan_delete:
                ServiceApi.deletePlayList(this, getTaskListener(), QUERY_DELETE, yueDan.getId());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void doSave() {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showWarnToast("请输入悦单名称");
            return;
        }
        // 悦单中的视频保持不变，按原顺序以逗号分隔的id提交
        StringBuilder videoIds = new StringBuilder();
        if (yueDan.getVideos() != null) {
            for (YueDanVideoEntity video : yueDan.getVideos()) {
                if (videoIds.length() > 0) videoIds.append(',');
                videoIds.append(video.getId());
            }
        }
        ServiceApi.updateYueDanDetail(this, getTaskListener(), QUERY_UPDATE, yueDan.getId(), title,
                descEdit.getText().toString().trim(), yueDan.getPlayListBigPic(), videoIds.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAGS && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("tags");
            tags = list == null ? "" : TextUtils.join(",", list);
            ViewUtils.setTextView(findViewById(R.id.tv_yuedan_tags), tags);
            ServiceApi.editTags(this, getTaskListener(), QUERY_TAGS, yueDan.getId(), tags);
        } else if (requestCode == REQUEST_VIDEOS && resultCode == Activity.RESULT_OK && data != null) {
            // 加入视频后的悦单（含新视频），保存时按它提交，并交回给打开编辑页的页面
            yueDan = (YueDanEntity) data.getSerializableExtra("yuedan");
            getBaseActivity().setResult(Activity.RESULT_OK, data);
        }
    }

    @Override
    protected void querySuccess(int taskId, int requestId, int statusCode, Object result) {
        super.querySuccess(taskId, requestId, statusCode, result);
        boolean success = result instanceof CommonResultModel && ((CommonResultModel) result).getData() != null
                && ((CommonResultModel) result).getData().isSuccess();
        Intent intent = new Intent();
        switch (taskId) {
            case QUERY_UPDATE:
                if (success) {
                    ServiceApi.getYueDanDetail(this, getTaskListener(), QUERY_DETAIL, yueDan.getId());
                }
                break;
            case QUERY_DETAIL:
                intent.putExtra("yuedan", ((YueDanModel) result).getData());
                getBaseActivity().setResult(Activity.RESULT_OK, intent);
                getBaseActivity().finish();
                break;
            case QUERY_DELETE:
                if (success) {
                    intent.putExtra("yuedandelete", true);
                    getBaseActivity().setResult(Activity.RESULT_OK, intent);
                    getBaseActivity().finish();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Backs the download-management screens: it fills in storage-usage summaries, drives the bottom
 * edit bar (select all, add to playlist, delete) and shows a playlist popup. Subclasses supply the
 * list and adapter through protected fields and the empty hooks for deletion and refresh. The add
 * flow has two steps that share selectedIds: addPlaylist copies the adapter's selected ids and
 * sends a playlist request with code 103, and querySuccess later builds the popup from those same
 * ids. Deletion runs in the adapter on a worker thread, then the view is refreshed back on the UI
 * thread.
 */
package com.quaviro.ui.fragment.download;

import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.DownloadSelection;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.YueDanListModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.PlaylistPopup;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.Logger;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog.ChoiceListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 下载管理界面的基类
 */
public class BaseDownLoadFragment extends BaseFragment {

    protected LinkedList<DownLoadVideoEntity> videoList;

    /**
     * Whether the screen is in edit mode; the constructor starts it as false.
     */
    protected boolean editMode;

    protected ImageView titleRightView;

    /**
     * Supplies the selection state (all selected, selected ids) and the deletion of selected items
     * that the bottom bar relies on; it is expected to be set before any bottom-bar click, since
     * the click handlers use it without a null check.
     */
    protected DownloadSelection adapter;

    protected LinkedList<DownLoadVideoEntity> entityList;

    private TextView usedInnerSpaceView;

    private TextView unusedInnerSpaceView;

    private TextView usedExtSpaceView;

    private TextView unusedExtSpaceView;

    private ImageView allSelView;

    private ImageView addBtn;

    private ImageView deleteBtn;

    private PlaylistPopup morePopup;

    private MoreEntity moreEntity;

    /**
     * Filled by addPlaylist and read again by querySuccess when the playlist response arrives, so
     * it carries the selection across the asynchronous request.
     */
    private ArrayList<Integer> selectedIds;

    public BaseDownLoadFragment() {
        editMode = false;
    }

    @Override
    protected int inflateContentView() {
        // Returns no layout id here; being protected, it can be overridden.
        return 0;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        titleRightView = (ImageView) findViewById(R.id.iv_title_right);
        // Runs after super.initLayout so that findViewById can find the bottom-bar views.
        initBottomView();
    }

    /**
     * Does nothing here; the delete dialog calls it on the UI thread after the adapter has deleted
     * the selected items, so an override can refresh the list.
     */
    protected void delSelMv() {

    }

    /**
     * Stops with a warning toast when the network is down, and opens the login screen when the
     * user is not logged in; in both cases no request is sent.
     */
    private void addPlaylist() {
        if (!NetworkUtils.isNetValid()) {
            ToastUtils.showWarnToast(getResources().getString(R.string.no_net_hint));
            return;
        }
        if (!UserSession.isLogin()) {
            LoginFragment.launch(getBaseActivity());
            return;
        }
        // The list is created once and reused; clearing it drops ids left over from an earlier
        // add.
        if (selectedIds == null) {
            selectedIds = new ArrayList<Integer>();
        }
        selectedIds.clear();
        adapter.getSelMv(selectedIds);
        if (selectedIds != null && selectedIds.size() > 0) {
            // Sent only when at least one item is selected; request code 103 is the case that
            // querySuccess handles by showing the playlist popup.
            ApiRequests.getPlaylistMe(getTaskHolder(), getTaskListener(), 103, 0);
        }
    }

    /**
     * Returns content with each given substring drawn in the grey color; an empty or null search
     * string adds no span for that part.
     */
    private SpannableString generateString(String content, String searchStr1, String searchStr2) {
        int colorId = getResources().getColor(R.color.Ca4a4a4);

        SpannableString colorString = new SpannableString(content);
        if (!DisplayUtils.isEmpty(searchStr1)) {
            int startIndex = content.indexOf(searchStr1);
            int endIndex = searchStr1.length();
            colorString.setSpan(new ForegroundColorSpan(colorId), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!DisplayUtils.isEmpty(searchStr2)) {
            int startIndex = content.indexOf(searchStr2);
            // The span covers the first match only, so with content "3 videos 3.0M" and searchStr2
            // "3" only the leading "3" is colored.
            int endIndex = startIndex + searchStr2.length();
            colorString.setSpan(new ForegroundColorSpan(colorId), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return colorString;
    }

    /**
     * Does nothing here; the select-all toggle calls it after changing the adapter's selection.
     */
    protected void notifyDataSetChanged() {

    }

    private void initBottomView() {
        allSelView = (ImageView) findViewById(R.id.iv_all_sel);
        addBtn = (ImageView) findViewById(R.id.iv_add);
        deleteBtn = (ImageView) findViewById(R.id.iv_delete);
        ViewUtils.setBackgroud(allSelView, R.mipmap.edit_sel_btn_p);
        ViewUtils.setBackgroud(addBtn, R.drawable.edit_add_selector);
        ViewUtils.setBackgroud(deleteBtn, R.drawable.edit_del_selector);

        ViewUtils.setClickListener(allSelView, bottomClickListener);
        ViewUtils.setClickListener(addBtn, bottomClickListener);
        ViewUtils.setClickListener(deleteBtn, bottomClickListener);
        // Add and delete start out not clickable, because nothing is selected yet;
        // updateBottomView enables them once there is a selection.
        addBtn.setClickable(false);
        deleteBtn.setClickable(false);
    }

    View.OnClickListener bottomClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_all_sel:
                    Logger.info("isSelAll: " + adapter.isSelAll());
                    // Toggles: when everything is already selected, the selection is cleared and
                    // the bar shows none selected; otherwise everything is selected and both the
                    // all-selected and has-selection states turn on.
                    if (adapter.isSelAll()) {
                        adapter.initSelList();
                        updateBottomView(false, false);
                    } else {
                        adapter.initSelAllList();
                        updateBottomView(true, true);
                    }
                    notifyDataSetChanged();
                    break;

                case R.id.iv_add:
                    // 加入歌单
                    addPlaylist();
                    break;

                case R.id.iv_delete:
                    // 删除MV
                    showDelDialog();
                    break;

                case R.id.iv_title_right:
                    getActivity().onBackPressed();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Writes a summary of count plus "M" into the view and colors the count and the size; with
     * count 0 and used 0 the size part prints as "0.0", because used is a double.
     */
    private void noneMv(int count, double used, TextView view) {
        String mb = count + getString(R.string.download_mv_num) + used + "M";
        SpannableString colorString = generateString(mb, count + "", used + "");
        view.setText(colorString);
    }

    private void showDelDialog() {
        ActionDialog dialog = new ActionDialog(getActivity(), new ChoiceListener() {

            @Override
            public boolean onResult(boolean result) {
                // The deletion runs only when the dialog reports false; the listener returns true
                // in every case.
                if (!result) {
                    // The adapter deletes on a background thread; the UI refresh is posted back to
                    // the UI thread and is skipped if the fragment has already lost its activity.
                    new Thread(new Runnable() {
                        public void run() {
                            if (adapter != null)
                                adapter.delSelMv();

                            if (getActivity() != null)
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        delSelMv();
                                        updateBottomView(false, false);
                                    }
                                });
                        }
                    }).start();
                }
                return true;
            }
        }, 1, getString(R.string.download_delete_mv));
        dialog.show();
    }

    /**
     * Switches the title-right icon and swaps the storage panel and the edit bar, so exactly one
     * of the two is visible.
     */
    protected void ctrlEditView(boolean edit) {
        if (edit) {
            ViewUtils.setBackgroud(titleRightView, R.drawable.title_ok_selector);
            ViewUtils.setViewState(findViewById(R.id.rl_space_layout), View.GONE);
            ViewUtils.setViewState(findViewById(R.id.ll_edit_layout), View.VISIBLE);
        } else {
            ViewUtils.setBackgroud(titleRightView, R.drawable.title_edit_selector);
            ViewUtils.setViewState(findViewById(R.id.rl_space_layout), View.VISIBLE);
            ViewUtils.setViewState(findViewById(R.id.ll_edit_layout), View.GONE);
        }
    }

    private void updateSpaceExtView(LinkedList<DownLoadVideoEntity> data) {
        // Returns while the fragment is not attached, since getString and findViewById need an
        // attached fragment.
        if (!isAdded())
            return;

        // 外部存储
        if (usedExtSpaceView == null)
            usedExtSpaceView = (TextView) findViewById(R.id.tv_used_ext_space);

        if (unusedExtSpaceView == null)
            unusedExtSpaceView = (TextView) findViewById(R.id.tv_unused_ext_space);

        StringBuilder extUnstr = new StringBuilder();
        extUnstr.append(getString(R.string.download_mv_available));
        double unUsed = FileUtils.getMBSize(FileUtils.getAvailableSize(FileUtils.getReflectExtPath()));
        DecimalFormat df = new DecimalFormat("#0.0");
        // Free space is measured in MB and shown in G above 1024: 2048 MB gives "2.0G" and 512 MB
        // gives "512.0M"; both use one decimal place.
        if (unUsed > 1024) {
            unUsed = unUsed / 1024f;
            extUnstr.append(df.format(unUsed));
            extUnstr.append("G");
        } else {
            extUnstr.append(df.format(unUsed));
            extUnstr.append("M");
        }
        // Only the number is colored, because the first search string is empty.
        SpannableString colorExtUnString = generateString(extUnstr.toString(), "", df.format(unUsed));
        unusedExtSpaceView.setText(colorExtUnString);

        if (data == null || data.size() <= 0) {
            noneMv(0, 0, usedExtSpaceView);
        } else {
            int count = 0;
            // Only entries flagged as external are counted; null entries are skipped.
            for (int i = 0; i < data.size(); i++) {
                DownLoadVideoEntity videoEntity = data.get(i);
                if (videoEntity != null) {
                    if (videoEntity.isExt()) {
                        count++;
                    }
                }
            }
            if (count == 0) {
                noneMv(count, 0, usedExtSpaceView);
            } else {
                // The size of the external video directory is treated as bytes and scaled to the
                // largest unit it reaches, for example 5242880 becomes 5.0 and is shown as "5.0M".
                double used = FileUtils.getAutoFileOrFilesSize(FileUtils.getDownloadVideoExtDir());

                StringBuilder mb = new StringBuilder();
                mb.append(count);
                mb.append(getString(R.string.download_mv_num));
                if (used < 1024) {
                    // 0.0B
                    mb.append(df.format(used) + "B");
                } else if (used < 1024 * 1024) {
                    // 0.0KB
                    used = used / 1024f;
                    mb.append(df.format(used) + "KB");
                } else if (used < 1024 * 1024 * 1024) {
                    // 0.0M
                    used = used / (1024f * 1024f);
                    mb.append(df.format(used) + "M");
                } else {
                    // 0.0G
                    used = used / (1024f * 1024f * 1024f);
                    mb.append(df.format(used) + "G");
                }

                // The count and the formatted size are colored; the size string must be formatted
                // the same way as the text that was appended, or it will not be found.
                SpannableString colorString = generateString(mb.toString(), count + "", df.format(used));
                usedExtSpaceView.setText(colorString);
            }
        }
    }

    private void updateSpaceInnerView(LinkedList<DownLoadVideoEntity> data) {
        if (!isAdded())
            return;

        // 内部存储
        if (usedInnerSpaceView == null)
            usedInnerSpaceView = (TextView) findViewById(R.id.tv_used_inner_space);

        if (unusedInnerSpaceView == null)
            unusedInnerSpaceView = (TextView) findViewById(R.id.tv_unused_inner_space);

        StringBuilder inUnstr = new StringBuilder();
        inUnstr.append(getString(R.string.download_mv_available));
        // Free space for the internal panel is read from the primary external storage directory
        // and formatted in the same way as on the external panel.
        double unUsed = FileUtils.getMBSize(FileUtils.getAvailableSize(Environment.getExternalStorageDirectory()
                .getAbsolutePath()));
        DecimalFormat df = new DecimalFormat("#0.0");
        if (unUsed > 1024) {
            unUsed = unUsed / 1024f;
            inUnstr.append(df.format(unUsed));
            inUnstr.append("G");
        } else {
            inUnstr.append(df.format(unUsed));
            inUnstr.append("M");
        }
        SpannableString colorInUnString = generateString(inUnstr.toString(), "", df.format(unUsed));
        unusedInnerSpaceView.setText(colorInUnString);

        if (data == null || data.size() <= 0) {
            noneMv(0, 0, usedInnerSpaceView);
        } else {
            String state = Environment.getExternalStorageState();
            // The used-space line is filled only when that storage is mounted; otherwise the view
            // keeps its earlier text.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                int count = 0;
                for (int i = 0; i < data.size(); i++) {
                    DownLoadVideoEntity videoEntity = data.get(i);
                    if (videoEntity != null) {
                        // The internal panel counts the entries that are not flagged as external,
                        // so every non-null entry is counted on exactly one of the two panels.
                        if (!videoEntity.isExt()) {
                            count++;
                        }
                    }
                }
                if (count == 0) {
                    noneMv(count, 0, usedInnerSpaceView);
                } else {
                    // Same byte scaling as on the external panel, applied to the internal video
                    // directory.
                    double used = FileUtils.getAutoFileOrFilesSize(FileUtils.getDownloadVideoInnerDir());
                    StringBuilder mb = new StringBuilder();
                    mb.append(count);
                    mb.append(getString(R.string.download_mv_num));
                    if (used < 1024) {
                        // 0.0B
                        mb.append(df.format(used) + "B");
                    } else if (used < 1024 * 1024) {
                        // 0.0KB
                        used = used / 1024f;
                        mb.append(df.format(used) + "KB");
                    } else if (used < 1024 * 1024 * 1024) {
                        // 0.0M
                        used = used / (1024f * 1024f);
                        mb.append(df.format(used) + "M");
                    } else {
                        // 0.0G
                        used = used / (1024f * 1024f * 1024f);
                        mb.append(df.format(used) + "G");
                    }

                    SpannableString colorString = generateString(mb.toString(), count + "", df.format(used));
                    usedInnerSpaceView.setText(colorString);
                }
            }
        }
    }

    /**
     * The internal panel is always updated; the external panel is hidden when the card's video
     * directory cannot be written, and left as it was when there is no external card.
     */
    public void updateSpaceView(LinkedList<DownLoadVideoEntity> data) {
        updateSpaceInnerView(data);

        if (FileUtils.hasExtSDCard()) {
            if (!FileUtils.checkFsWritable(FileUtils.getExtSdPath() + FileUtils.videoDirName)) {
                ViewUtils.setViewState(findViewById(R.id.rl_ext_space_layout), View.GONE);
            } else {
                ViewUtils.setViewState(findViewById(R.id.rl_ext_space_layout), View.VISIBLE);
                updateSpaceExtView(data);
            }
        }
    }

    /**
     * isAllSel sets the select-all icon to the deselect state; hasSel switches add and delete to
     * their active images and makes them clickable.
     */
    public void updateBottomView(boolean isAllSel, boolean hasSel) {
        Logger.info("hasAllSel:" + isAllSel + "  ,hasSel:" + hasSel);
        if (isAllSel) {
            ViewUtils.setBackgroud(allSelView, R.drawable.edit_not_sel_selector);
        } else {
            ViewUtils.setBackgroud(allSelView, R.drawable.edit_sel_all_selector);
        }
        if (hasSel) {
            ViewUtils.setBackgroud(addBtn, R.mipmap.edit_add_btn_p);
            ViewUtils.setBackgroud(deleteBtn, R.mipmap.edit_del_btn_p);
            addBtn.setClickable(true);
            deleteBtn.setClickable(true);
        } else {
            ViewUtils.setBackgroud(addBtn, R.drawable.edit_add_selector);
            ViewUtils.setBackgroud(deleteBtn, R.drawable.edit_del_selector);
            addBtn.setClickable(false);
            deleteBtn.setClickable(false);
        }
    }

    @Override
    public void querySuccess(int what, int arg1, int arg2, Object result) {
        // A null result is ignored for every request code.
        if (result == null)
            return;
        switch (what) {
            case 103:
                YueDanListModel model = (YueDanListModel) result;
                if (model == null || model.getData() == null)
                    return;
                // The cast assumes that getPlayLists returns an ArrayList.
                ArrayList<YueDanEntity> list = (ArrayList<YueDanEntity>) model.getData().getPlayLists();

                // A new popup is created on each response, anchored to the more view and given the
                // ids that addPlaylist collected.
                morePopup = new PlaylistPopup(getBaseActivity(), findViewById(R.id.rl_more));
                moreEntity = new MoreEntity();
                moreEntity.setIds(selectedIds);
                morePopup.showPlaylistPop(moreEntity, list);
                break;
        }
    }
}

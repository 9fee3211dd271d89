/*
 * Shows the list of finished downloads, with a header that sums up the task now downloading, and
 * keeps both in step with the download managers. Both lists come from DownloadManager into the
 * inherited entityList and videoList, which generateView, showHeaderView and updateHeaderView read
 * to decide what is shown. DownloadManager2 progress callbacks drive updateView, and broadcasts
 * either reload everything or close the screen. initLayout must run first: it creates the header,
 * adapter and receiver, registers the progress listener and loads both lists before the first
 * generateView, while onDestroy undoes the receiver and listener registration.
 */
package com.quaviro.ui.fragment.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.api.DownloadSelection;
import com.quaviro.download.DownloadManager;
import com.quaviro.download.DownloadManager2;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.download.DownLoadFinishAdapter;
import com.quaviro.ui.fragment.MorePopup;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.util.LinkedList;

import de.greenrobot.event.EventBus;

public class DownLoadFinishFragment extends BaseDownLoadFragment {
    private ExRecyclerView recyclerView;

    //Adapter
    private DownLoadFinishAdapter adapter2;

    //View
    private View headerView;

    //receiver
    private DownLoadFinishReceiver finishReceiver;

    //PopupWindow
    private MorePopup morePopWindow;

    /**
     * 下载完成的头部View
     */
    private TextView downloadNumView;
    private TextView downloadDesView;
    private TextView downloadSizeView;
    private TextView alreadyNumView;
    private TextView statusView;
    private ProgressBar progressBar;

    /**
     * Handles two broadcast actions. Refresh reloads both lists from DownloadManager and rebuilds
     * the view, but only while the fragment is attached, since generateView touches views. Finish
     * closes the screen through the activity's back handling.
     */
    class DownLoadFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("downloadfinishfragment.receiver.refresh".equals(intent.getAction())) {
                if (isAdded()) {
                    entityList = DownloadManager.getInstance().getAlreadyDownloadList();
                    videoList = DownloadManager.getInstance().getDownLoadIngList();
                    generateView();
                }
            } else if ("downloadfinishfragment.receiver.finish".equals(intent.getAction())) {
                getBaseActivity().onBackPressed();
            }
        }
    }

    /**
     * Handles the back arrow, the edit toggle on the right title button, and taps on the header's
     * downloading row, which opens the in-progress screen flagged as launched from here.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
            case R.id.iv_title_left:
                getBaseActivity().onBackPressed();
                break;
            case R.id.iv_title_right:
                // Flips edit mode and passes the new value to both the adapter and the inherited
                // edit controls, so the rows and the edit bar stay in the same mode.
                if (editMode) {
                    editMode = false;
                } else {
                    editMode = true;
                }
                adapter2.setEdit(editMode);
                ctrlEditView(editMode);
                break;
            case R.id.rl_download_layout:
                DownLoadIngFragment.launch(getBaseActivity(), true);
                break;
            default:
                break;
            }
        }
    };

    //下载监听
    DownloadManager2.DownloadListener2 downloadListener = new DownloadManager2.DownloadListener2() {
        @Override
        public void downloadProgress(final DownLoadVideoEntity entity) {
            // Callbacks are posted to the fragment's handler, and the attached check runs inside
            // the posted task, so an update queued before the fragment detaches is dropped instead
            // of touching its views.
            if (getHandler() != null) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            updateView(entity);
                        }
                    }
                });
            }
        }
    };

    //初始化数据
    private void generateDownloadFinish() {
        // Reloads only the finished list, refreshes the adapter and title button, and recounts the
        // header's finished total. The in-progress list field is left unchanged.
        entityList = DownloadManager.getInstance().getAlreadyDownloadList();
        adapter2.refreshData(entityList);
        adapter2.notifyDataSetChanged();
        generateRightButtonAngBottomView();
        updateDownLoadAlreadyNum();
    }

    private void generateRightButtonAngBottomView() {
        // With nothing finished, the right button shows the plain edit image and stops taking
        // taps, so edit mode cannot be entered on an empty list. Otherwise its image follows
        // editMode, showing the ok image while editing, and the space view gets the finished list.
        if (entityList == null || entityList.size() == 0) {
            ViewUtils.setBackgroud(titleRightView, R.mipmap.title_edit_btn_default);
            titleRightView.setClickable(false);
            updateSpaceView(null);
        } else {
            if (editMode) {
                ViewUtils.setBackgroud(titleRightView, R.drawable.title_ok_selector);
            } else {
                ViewUtils.setBackgroud(titleRightView, R.drawable.title_edit_selector);
            }
            titleRightView.setClickable(true);
            adapter2.refreshData(entityList);
            updateSpaceView(entityList);
        }
    }

    private void generateView() {
        // The empty state appears only when both lists are empty. If only downloads in progress
        // exist, the header still shows so the user can reach them. The title button is refreshed
        // in both cases.
        if ((entityList == null || entityList.size() == 0) && (videoList == null || videoList.size() == 0)) {
            showNoData(R.mipmap.download_none_icon, R.string.download_no_mv);
            ViewUtils.setViewState(headerView, View.GONE);
            ViewUtils.setViewState(findViewById(R.id.rl_space_hint), View.GONE);
            ViewUtils.setViewState(findViewById(R.id.driver), View.GONE);
        } else {
            showHeaderView();
            ViewUtils.setViewState(findViewById(R.id.rl_space_hint), View.VISIBLE);
            ViewUtils.setViewState(findViewById(R.id.driver), View.VISIBLE);
        }
        generateRightButtonAngBottomView();
    }

    private void initTitle() {
        ViewUtils.setTextView(findViewById(R.id.tv_title), getActivity().getResources().getString(R.string.download_finish_title));
        ViewUtils.setBackgroud(titleRightView, R.drawable.title_edit_selector);
        ViewUtils.setViewState(titleRightView, View.VISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), clickListener);
        ViewUtils.setClickListener(titleRightView, clickListener);
        ViewUtils.setClickListener(findViewById(R.id.common_title_main), clickListener);
    }

    public static void launch(final BaseActivity activity) {
        VideoContainerActivity.launch(activity, DownLoadFinishFragment.class, null);
    }

    /**
     * The null check keeps the receiver registered at most once per fragment instance. onDestroy
     * unregisters it only if it was created here.
     */
    private void regRecevier() {
        if (finishReceiver == null) {
            finishReceiver = new DownLoadFinishReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("downloadfinishfragment.receiver.refresh");
            filter.addAction("downloadfinishfragment.receiver.finish");
            getActivity().registerReceiver(finishReceiver, filter);
        }
    }

    private void showHeaderView() {
        // Reads the in-progress list fresh instead of relying on the field. The downloading row
        // and divider show only if that list is non-empty, filled from its first entity.
        videoList = DownloadManager.getInstance().getDownLoadIngList();
        ViewUtils.setClickListener(headerView.findViewById(R.id.rl_download_layout), clickListener);
        if (videoList == null || videoList.size() <= 0) {
            ViewUtils.setViewState(headerView.findViewById(R.id.rl_download_layout), View.GONE);
            ViewUtils.setViewState(findViewById(R.id.driver), View.GONE);
        } else {
            updateHeaderView(videoList.get(0));
            ViewUtils.setViewState(headerView.findViewById(R.id.rl_download_layout), View.VISIBLE);
            ViewUtils.setViewState(findViewById(R.id.driver), View.VISIBLE);
        }

        // When finished items exist, a second call with null refreshes the finished count. If
        // downloads are present it returns before changing the row, so the content from the first
        // call stays.
        if (entityList != null && entityList.size() > 0) {
            updateHeaderView(null);
        }
    }

    private void updateHeaderView(DownLoadVideoEntity entity) {
        // The header's child views are looked up once, on first use, and cached in the fields;
        // downloadNumView being null marks that they have not been found yet.
        if (downloadNumView == null) {
            downloadNumView = (TextView) headerView.findViewById(R.id.tv_download_num);
            downloadDesView = (TextView) headerView.findViewById(R.id.tv_download_des);
            downloadSizeView = (TextView) headerView.findViewById(R.id.tv_download_size);
            alreadyNumView = (TextView) headerView.findViewById(R.id.tv_download_already_num);
            progressBar = (ProgressBar) headerView.findViewById(R.id.pb_progress);
            statusView = (TextView) headerView.findViewById(R.id.tv_download_status);
        }
        updateDownLoadAlreadyNum();
        videoList = DownloadManager.getInstance().getDownLoadIngList();
        // An empty queue hides the downloading row but still falls through to make the header
        // visible, so the finished count stays on screen. A null entity with a non-empty queue
        // returns early, after only the finished count was refreshed.
        if (videoList == null || videoList.size() == 0) {
            ViewUtils.setViewState(headerView.findViewById(R.id.rl_download_layout), View.GONE);
        } else {
            if (entity == null) {
                return;
            }
            ViewUtils.setViewState(headerView.findViewById(R.id.rl_download_layout), View.VISIBLE);
            // The task label ends with the queue length, e.g. three queued items give the label
            // followed by "(3)".
            String taskText = getBaseActivity().getResources().getString(R.string.download_task_ing) + "(" + videoList.size() + ")";
            ViewUtils.setTextView(downloadNumView, taskText);
            String titleText = entity.getTitle() + "——" + entity.getArtistName();
            ViewUtils.setTextView(downloadDesView, titleText);
            // Sizes are shown in whole megabytes by integer division, so 5,767,168 of 10,485,760
            // bytes reads "5M/10M". The progress bar uses the raw byte counts instead.
            String sizeText = (entity.getCurPos() / (1024 * 1024)) + "M" + "/" + (entity.getVideoSize() / (1024 * 1024)) + "M";
            ViewUtils.setTextView(downloadSizeView, sizeText);
            progressBar.setMax((int) entity.getVideoSize());
            progressBar.setProgress(entity.getCurPos());
            // Statuses 1 and 7 hide the status text, and 3 and 5 show fixed hint strings. Any
            // other status shows the entity's own status message.
            if (entity.getLoadStatus() == 1 || entity.getLoadStatus() == 7) {
                ViewUtils.setViewState(statusView, View.GONE);
            } else {
                ViewUtils.setViewState(statusView, View.VISIBLE);
                if (entity.getLoadStatus() == 3) {
                    ViewUtils.setTextView(statusView, getResources().getString(R.string.download_no_network_notification_hint));
                } else if (entity.getLoadStatus() == 5) {
                    ViewUtils.setTextView(statusView, getResources().getString(R.string.download_pause_hint));
                } else {
                    ViewUtils.setTextView(statusView, entity.getLoadStatusMsg());
                }
            }
        }
        ViewUtils.setViewState(headerView, View.VISIBLE);
    }

    private void updateView(final DownLoadVideoEntity entity) {
        // Prefers the head of DownloadManager2's item queue and refreshes the header only when
        // that head's status is 1 or 7. For other statuses or a null head, the header is left
        // untouched. An empty queue falls back to the first entry of DownloadManager's in-progress
        // list, or to null, which hides the downloading row.
        LinkedList<DownloadManager2.DownloadItem> downItemList = DownloadManager2.getInstance().getDownItemList();
        if (downItemList != null && downItemList.size() > 0) {
            if (downItemList.get(0) != null) {
                DownLoadVideoEntity firstItemEntity = downItemList.get(0).entity;
                if (firstItemEntity != null) {
                    if (firstItemEntity.getLoadStatus() == 1) {
                        updateHeaderView(firstItemEntity);
                    } else if (firstItemEntity.getLoadStatus() == 7) {
                        updateHeaderView(firstItemEntity);
                    }
                }
            }
        } else {
            LinkedList<DownLoadVideoEntity> downLoadIngList = DownloadManager.getInstance().getDownLoadIngList();
            if (downLoadIngList != null && downLoadIngList.size() > 0) {
                updateHeaderView(downLoadIngList.get(0));
            } else {
                updateHeaderView(null);
            }
        }

        // A callback whose own entity has status 7 rebuilds the finished list and its count from
        // DownloadManager.
        if (entity != null && entity.getLoadStatus() == 7) {
            generateDownloadFinish();
        }
    }

    @Override
    protected void delSelMv() {
        // The base deletion runs first, and the adapter is then refreshed from entityList as it
        // stands afterwards. An emptied list also turns the edit controls off before generateView
        // picks between the empty state and the header.
        super.delSelMv();
        adapter2.refreshData(entityList);
        if (entityList == null || entityList.size() == 0) {
            ctrlEditView(false);
        }
        generateView();
        updateDownLoadAlreadyNum();
    }

    @Override
    public void onDestroy() {
        // Posts an event on the default EventBus before teardown, then drops the receiver and the
        // progress listener so no more callbacks reach this fragment.
        EventBus.getDefault().post(new EventMessage(18, true));
        if (finishReceiver != null) {
            getActivity().unregisterReceiver(finishReceiver);
        }
        DownloadManager2.getInstance().removeDownLoadListener(downloadListener);
        super.onDestroy();
    }

    public void showMorePopWindow(MoreEntity entity) {
        // The popup is created on first use, anchored to rl_more, and reused for later calls.
        if (morePopWindow == null) {
            morePopWindow = new MorePopup(getBaseActivity(), findViewById(R.id.rl_more));
        }
        morePopWindow.showMorePop(entity);
    }

    public void updateDownLoadAlreadyNum() {
        // A null or empty list shows the hint with "(0)"; otherwise it shows the count of finished
        // entries, e.g. 4 items give "(4)".
        if (entityList != null && entityList.size() > 0) {
            String hintText = getActivity().getResources().getString(R.string.download_finish_hint) + "(" + entityList.size() + ")";
            ViewUtils.setTextView(alreadyNumView, hintText);
        } else {
            String hintText = getActivity().getResources().getString(R.string.download_finish_hint) + "(" + 0 + ")";
            ViewUtils.setTextView(alreadyNumView, hintText);
        }
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_download_finish;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        initTitle();
        regRecevier();
        // The selection helper is created with true on this screen, whereas the in-progress screen
        // passes false.
        adapter = new DownloadSelection(getActivity(), true);
        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerview);

        // The header is inflated without a parent and added to the list before the adapter is set.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_download_finish_header, null);
        recyclerView.addHeaderView(headerView);
        initExRecyclerView(recyclerView);
        adapter2 = new DownLoadFinishAdapter(getActivity(), this, R.layout.item_download_finish, adapter);
        recyclerView.setAdapter(adapter2);

        // The listener registered here is removed in onDestroy. Both lists are then read so the
        // first generateView sees current data.
        DownloadManager2.getInstance().addDownLoadListener(downloadListener);
        entityList = DownloadManager.getInstance().getAlreadyDownloadList();
        videoList = DownloadManager.getInstance().getDownLoadIngList();
        generateView();
    }

    @Override
    protected void notifyDataSetChanged() {
        // Refreshes the base class's state and this screen's adapter.
        super.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
    }
}

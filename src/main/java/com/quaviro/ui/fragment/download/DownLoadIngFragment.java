/*
 * Shows downloads still in progress and lets the user pause or start them all, delete selected
 * ones in edit mode, and go back to the finished screen. The list comes from DownloadManager into
 * the inherited videoList. DownloadManager2 carries out pause, start and next-download actions and
 * reports progress through a listener that refreshes the adapter. Starting all on a network other
 * than Wi-Fi or none goes through a carrier check, which receives this fragment as the
 * continueToDo callback. initLayout reads the launch argument, registers the receiver and
 * listener, and loads the first data, and onDestroy removes them.
 */
package com.quaviro.ui.fragment.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.YytApplication;
import com.quaviro.account.DeviceInfo;
import com.quaviro.api.DownloadSelection;
import com.quaviro.config.NetworkCodes;
import com.quaviro.download.DownloadManager;
import com.quaviro.download.DownloadManager2;
import com.quaviro.service.NetworkStateService;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.download.DownLoadIngAdapter;
import com.quaviro.utils.CarrierUtils;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.BasesDialog;
import com.quaviro.view.dialog.ChoiceDialog;
import com.quaviro.view.dialog.DownloadDialog;
import com.quaviro.view.dialog.FreeFlowDialogs;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.util.LinkedList;

import de.greenrobot.event.EventBus;

public class DownLoadIngFragment extends BaseDownLoadFragment implements FreeFlowDialogs.FreeFlowContinueCallback {
    private ExRecyclerView recyclerView;

    //Adapter
    private DownLoadIngAdapter adapter3;
    /**
     * Cleared when the back press in getoDownFinish throws; onUserVisible then retries the back
     * press the next time the fragment is shown.
     */
    private boolean               canGoBack  = true;
    /**
     * True when opened through the two-argument launch with true; read from the arguments in
     * initLayout.
     */
    boolean isFromFinish = false;
    private DownLoadIngReceiver finishReceiver;

    class DownLoadIngReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action is handled. It reloads the in-progress list into the adapter
            // and recomputes the storage view, and does nothing once the fragment is detached.
            if ("downloadingfragment.receiver.refresh".equals(intent.getAction())) {
                if (isAdded()) {
                    videoList = DownloadManager.getInstance().getDownLoadIngList();
                    adapter3.refreshData(videoList);
                    updateBottomSpaceView();
                }
            }
        }
    }

    private void initTitle() {
        ViewUtils.setTextView(findViewById(R.id.tv_title), getString(R.string.download_ing_title));
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_right), R.drawable.title_edit_selector);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.VISIBLE);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.tv_pause_all), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.tv_start_all), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.common_title_main), clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
            case R.id.iv_title_left:
                getActivity().onBackPressed();
                break;
            case R.id.iv_title_right:
                // Entering edit mode hides ll_top_layout and leaving restores it. The adapter and
                // the inherited edit controls then get the new mode.
                if (editMode) {
                    ViewUtils.setViewState(findViewById(R.id.ll_top_layout), View.VISIBLE);
                    editMode = false;
                } else {
                    ViewUtils.setViewState(findViewById(R.id.ll_top_layout), View.GONE);
                    editMode = true;
                }
                adapter3.setEdit(editMode);
                ctrlEditView(editMode);
                break;
            case R.id.tv_pause_all:
                // After pause-all or start-all, the list is read again from DownloadManager so the
                // rows reflect the new states.
                DownloadManager2.getInstance().generateDownloadPauseAll();
                videoList = DownloadManager.getInstance().getDownLoadIngList();
                adapter3.refreshData(videoList);
                break;
            case R.id.tv_start_all:
                startAll();
                videoList = DownloadManager.getInstance().getDownLoadIngList();
                adapter3.refreshData(videoList);
                break;
            default:
                break;
            }
        }
    };

    public static void launch(final BaseActivity activity) {
        VideoContainerActivity.launch(activity, DownLoadIngFragment.class, null);
    }

    /**
     * Passes the flag under "isfromfinish", the same key initLayout reads with false as default.
     */
    public static void launch(final BaseActivity activity, boolean isFromFinish) {
        FragmentArgs fragmentArgs = new FragmentArgs();
        fragmentArgs.add("isfromfinish", isFromFinish);
        VideoContainerActivity.launch(activity, DownLoadIngFragment.class, fragmentArgs);
    }

    private void regRecevier() {
        if (finishReceiver == null) {
            finishReceiver = new DownLoadIngReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("downloadingfragment.receiver.refresh");
            getActivity().registerReceiver(finishReceiver, filter);
        }
    }
    private void showFreeflowDialog() {

        String lable1 = getResources().getString(R.string.dlg_freeflow_guide_down);

        DownloadDialog dialog = new DownloadDialog(getBaseActivity(), new BasesDialog.ButtonListener() {

            @Override
            public boolean onResult(int index) {
                if(index == BasesDialog.ButtonType.BUTTON_TOP.ordinal()){
                    NetworkStateService.showFreeFlowWarning = false;
                    DownloadManager2.getInstance().generateDownloadStartAll();
                }else if(index == BasesDialog.ButtonType.BUTTON_MIDDLE.ordinal()){
                }

                return true;
            }
        }, 1, lable1);

        dialog.show();

    }


    @Override
    public void continueToDo() {
        NetworkStateService.showFreeFlowWarning = false;
        DownloadManager2.getInstance().generateDownloadStartAll();
    }
    private void showNetDialog(String message){
        ActionDialog actionDialog = new ActionDialog(getBaseActivity(), new ChoiceDialog.ChoiceListener() {

            @Override
            public boolean onResult(boolean isCancel) {
                if(!isCancel){
                    NetworkStateService.showFreeFlowWarning = false;
                    DownloadManager2.getInstance().generateDownloadStartAll();
                }
                return true;
            }
        }, 2, message);

        actionDialog.show();
    }

    private void startAll() {
        // Wi-Fi and no network both start everything at once. Any other type starts only if
        // CarrierUtils.checkDownLoad returns true; otherwise starting is left to continueToDo, if
        // the check calls it.
        String netWorkType = DeviceInfo.getAs();
        if (NetworkCodes.NETWORK_WIFI.equals(netWorkType)) {
            DownloadManager2.getInstance().generateDownloadStartAll();
        } else if (NetworkCodes.NETWORK_NONE.equals(netWorkType)) {
            DownloadManager2.getInstance().generateDownloadStartAll();
        } else {
            if(CarrierUtils.checkDownLoad(getBaseActivity(), this)){
                NetworkStateService.showFreeFlowWarning = false;
                DownloadManager2.getInstance().generateDownloadStartAll();
            }
        }
    }

    private void updateBottomSpaceView() {
        // Reads the finished list again on each call and passes null in place of an empty list.
        entityList = DownloadManager.getInstance().getAlreadyDownloadList();
        if (entityList != null && entityList.size() > 0) {
            updateSpaceView(entityList);
        } else {
            updateSpaceView(null);
        }
    }

    private void updateView(final DownLoadVideoEntity entity) {
        // Status 7 recomputes the storage view, and every callback refreshes the rows from
        // DownloadManager's in-progress list. entity must not be null, because its status is read
        // first.
        if (entity.getLoadStatus() == 7) {
            updateBottomSpaceView();
        }
        LinkedList<DownLoadVideoEntity> downLoadIngList = DownloadManager.getInstance().getDownLoadIngList();
        adapter3.refreshData(downLoadIngList);
    }

    //下载监听
    DownloadManager2.DownloadListener2 downloadListener = new DownloadManager2.DownloadListener2() {
        @Override
        public void downloadProgress(final DownLoadVideoEntity entity) {
            // The attached check runs inside the posted task, so an update queued before the
            // fragment detaches is skipped.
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

    @Override
    protected void delSelMv() {
        // After the base deletion, DownloadManager2 is asked to move on to the next download and
        // the adapter is reset with videoList. An emptied list sends a refresh broadcast to the
        // finished screen and closes this one.
        super.delSelMv();
        DownloadManager2.getInstance().downLoadNext();
        adapter3.setData(videoList);
        if (videoList == null || videoList.size() == 0) {
            CommonUtils.sendBroadCast(YytApplication.getApplication(), "downloadfinishfragment.receiver.refresh");
            getActivity().onBackPressed();
        }
    }

    public void getoDownFinish() {
        // When opened from the finished screen, a back press returns there; if it throws,
        // canGoBack defers it to onUserVisible. Otherwise a broadcast is sent and nothing
        // navigates here.
        if (isFromFinish) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
                canGoBack = false;
            }
        } else {
            CommonUtils.sendBroadCast(YytApplication.getApplication(), "downloadingfragment.receiver.finish");
        }
    }

    @Override
    public void onDestroy() {
        // Posts an event on the default EventBus, then drops the receiver and the progress
        // listener before the base teardown.
        EventBus.getDefault().post(new EventMessage(18, true));
        if (finishReceiver != null) {
            getActivity().unregisterReceiver(finishReceiver);
        }
        DownloadManager2.getInstance().removeDownLoadListener(downloadListener);
        super.onDestroy();
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_download_ing;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        // The one-argument launch passes null arguments, so isFromFinish then keeps its false
        // default.
        if (getArguments() != null) {
            isFromFinish = getArguments().getBoolean("isfromfinish", false);
        }
        initTitle();
        regRecevier();
        // false selects the in-progress form of the selection helper, which is then handed to the
        // adapter.
        adapter = new DownloadSelection(getActivity(), false);
        recyclerView = (ExRecyclerView) findViewById(R.id.recyclerview);
        initExRecyclerView(recyclerView);
        adapter3 = new DownLoadIngAdapter(getActivity(), this, R.layout.item_download_ing, adapter);
        recyclerView.setAdapter(adapter3);

        // The listener added here is removed in onDestroy. The first list load and storage view
        // update follow it.
        DownloadManager2.getInstance().addDownLoadListener(downloadListener);
        videoList = DownloadManager.getInstance().getDownLoadIngList();
        adapter3.refreshData(videoList);
        updateBottomSpaceView();
    }

    @Override
    protected void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Finishes a back press that failed earlier in getoDownFinish.
        if (!canGoBack) {
            getActivity().onBackPressed();
        }
    }
}

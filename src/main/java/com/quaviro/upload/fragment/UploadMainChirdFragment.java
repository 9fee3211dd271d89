/*
 * Shows one category of the user's uploads as a refreshable list, with the category read from the
 * "type" argument in onCreate. For type -1 the rows are built locally from every job in the upload
 * queue, and that job's live status, progress and speed are copied onto its entity. The other
 * types are fetched from the server in requestMainListData. The fragment registers as an upload
 * observer in initLayout and deregisters in onDestroyView. Each callback posts to the fragment's
 * handler before touching views, and either updates a single row or reloads the whole list.
 */
package com.quaviro.upload.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.UploadListModel;
import com.quaviro.task.entity.upload.UploadEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.upload.UploadJob;
import com.quaviro.upload.UploadQueue;
import com.quaviro.upload.adapter.UploadListAdapter;
import com.quaviro.upload.observer.UploadManager;
import com.quaviro.upload.observer.UploadObserver;
import com.quaviro.utils.ToastUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;

import java.util.ArrayList;
import java.util.Collection;

public class UploadMainChirdFragment
        extends RefreshRecyclerViewFragment<UploadListModel, UploadEntity>
        implements UploadObserver {
    /**
     * Created in getExCommonAdapter and null before that, which is why the update paths check it
     * before use.
     */
    private UploadListAdapter adapter;
    // -1: uploads in progress, 0: under review, 1: approved, 2: rejected
    private int uploadType;
    private LinearLayout emptyLayout;
    private TextView emptyText;

    /**
     * Snapshots the queue on each refresh rather than keeping a live list, so rows for finished
     * jobs drop out on the next reload.
     */
    private void addUploadIngData() {
        ArrayList<UploadEntity> uploads = new ArrayList<>();
        Collection<UploadJob> uploadJobs = UploadQueue.getInstance().getUploadAllList();
        for (UploadJob job : uploadJobs) {
            // The adapter draws from the entity, not the job, so the job's current state must be
            // copied onto the entity before it is added.
            job.getmUploadEntity().mStatus = job.getStatus();
            job.getmUploadEntity().mProgress = job.getmProgress();
            job.getmUploadEntity().speed = job.getSpeed();
            uploads.add(job.getmUploadEntity());
        }
        // Type -1 gets its empty-state text here rather than in initLayout, because only this path
        // knows whether the queue is empty.
        if (uploads.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("台哥找不到正在上传的视频哦，快来上传吧");
        }
        adapter.setData(uploads);
        // Ends the refresh state itself, because no network response will arrive to end it for the
        // local list.
        setRefreshing();
        onRefreshViewComplete();
    }

    public static void launch(BaseActivity baseActivity) {
        FragmentContainerActivity.launch(baseActivity, UploadMainChirdFragment.class, null);
    }

    /**
     * The value stored under "type" is read back in onCreate; without it uploadType stays 0, the
     * under-review list.
     */
    public static UploadMainChirdFragment newInstance(int uploadType) {
        UploadMainChirdFragment fragment = new UploadMainChirdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", uploadType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reloads through onRefresh and then jumps to the first row so new or finished items are in
     * view.
     */
    private void pullRefresh() {
        setRefreshing();
        onRefresh();
        LinearLayoutManager lin = (LinearLayoutManager) getExRecyclerView().getLayoutManager();
        lin.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Same state copy as addUploadIngData but for one job, so a progress tick redraws only its row
     * instead of reloading.
     */
    private void updateItem(UploadJob job) {
        if (adapter != null) {
            job.getmUploadEntity().mStatus = job.getStatus();
            job.getmUploadEntity().mProgress = job.getmProgress();
            job.getmUploadEntity().speed = job.getSpeed();
            adapter.updateItem(job.getmUploadEntity());
        }
    }

    protected boolean canFooterAutoLoadMore() {
        return true;
    }

    protected ExCommonAdapter<UploadEntity> getExCommonAdapter() {
        // Depends on uploadType already being set, which onCreate does before the base class
        // builds the list.
        adapter = new UploadListAdapter(getActivity(), uploadType);

        return adapter;
    }

    protected int inflateContentView() {
        return R.layout.frag_my_upload_chird_video;
    }

    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        // Registered once the view exists and deregistered in onDestroyView, so callbacks that
        // touch emptyLayout only arrive while it is inflated.
        YytApplication.getApplication().getUploadManager().registerUploadObserver(this);
        emptyLayout = ((LinearLayout) findViewById(R.id.layoutEmpty));
        emptyText = ((TextView) findViewById(R.id.txtLoadEmpty));

        if (uploadType == 0) {
            emptyText.setText("没有审核中的MV");
        } else if (uploadType == 1) {
            emptyText.setText("没有上传过视频？赶紧来上传吧！");
        } else if (uploadType == 2) {
            emptyText.setText("没有审核未通过的MV");
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before super.onCreate so that anything the base class builds during creation
            // already sees the right type.
            uploadType = getArguments().getInt("type");
        }
        super.onCreate(savedInstanceState);
    }

    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
        super.onDestroy();
    }

    public void onDestroyView() {
        YytApplication.getApplication().getUploadManager().deregisterUploadObserver(this);
        super.onDestroyView();
    }

    /**
     * Reloads every tab on a new upload; for the in-progress tab the empty hint is also hidden
     * straight away.
     */
    public void onUploadAdd() {
        this.getHandler().post(new Runnable() {
            public void run() {
                pullRefresh();
                if (uploadType == -1) {
                    emptyLayout.setVisibility(View.GONE);
                    onRefreshViewComplete();
                }
            }
        });
    }

    public void onUploadChanged(UploadManager manager, final UploadJob job) {
        this.getHandler().post(new Runnable() {
            public void run() {
                if (adapter != null) {
                    updateItem(job);
                }
            }
        });
    }

    /**
     * A failed job stays in the queue, so its row is updated in place with the error state; any
     * other ending reloads the list so the finished job moves out of the in-progress tab.
     */
    public void onUploadEnd(UploadManager manager, final UploadJob job) {
        this.getHandler().post(new Runnable() {
            public void run() {
                if (job.getStatus() == UploadJob.ERROR_STATUS) {
                    updateItem(job);
                    if (uploadType == -1) {
                        onRefreshViewComplete();
                    }
                } else {
                    pullRefresh();
                }
            }
        });
    }

    /**
     * Raised when a video already in the upload queue is submitted again.
     */
    public void onUploadRepeat() {
        this.getHandler().post(new Runnable() {
            public void run() {
                ToastUtils.showWarnToast("视频已存在上传队列");
            }
        });
    }

    public void onUploadStart(UploadManager manager, final UploadJob job) {
        this.getHandler().post(new Runnable() {
            public void run() {
                updateItem(job);
                if (uploadType == -1) {
                    onRefreshViewComplete();
                }
            }
        });
    }


    protected void requestMainData() {

    }

    /**
     * Server tabs pass 1 as the fourth argument for every mode except update, which passes 0; the
     * rest pass straight through. The in-progress tab never touches the network.
     */
    protected void requestMainListData(BaseFragment.RefreshMode refreshMode, String requestUrl, int lastItemId) {
        if (uploadType != -1) {
            if (refreshMode != BaseFragment.RefreshMode.update) {
                ApiRequests.getUploadVideos(UploadMainChirdFragment.this, getTaskListener(), 0, 1, requestUrl, lastItemId, uploadType);
            } else {
                ApiRequests.getUploadVideos(UploadMainChirdFragment.this, getTaskListener(), 0, 0, requestUrl, lastItemId, uploadType);
            }
        } else if (uploadType == -1) {
            addUploadIngData();
        }
    }
}

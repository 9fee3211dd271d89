/*
 * Shows a pull-to-refresh, paged vertical list of classify items for one data id and type, plays a
 * row's video inline, and lets a logged-in user add the shown classify to their own list. Requests
 * go through ClassifyListLoader, and results come back through querySuccess, queryFailed and
 * taskStateChanged. The adapter calls playClickListener to embed a single VideoSurfaceView in a
 * row's container, and EventBus messages move that surface to the next or previous row, take it
 * back from the full player, or stop it. videoSurfaceView, the two layout references, the two
 * positions and isVideoPlaying form shared playback state. initView must run before
 * initVideoListener, which uses listAdapter and recyclerView.
 */
package com.quaviro.ui.fragment.classify;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.account.UserSession;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.api.ClassifyDataManager;
import com.quaviro.api.ClassifyListLoader;
import com.quaviro.task.entity.classify.ClassifyListEntity;
import com.quaviro.task.entity.classify.ClassifySubEntity;
import com.quaviro.task.entity.model.ClassifyModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.classify.ClassifyListAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.VideoSurfaceView;
import com.quaviro.view.dialog.FreeFlowDialogs;
import com.quaviro.view.dialog.LoadingDialog;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ClassifyListFragment extends BaseFragment implements ExRecyclerView.LoadingMoreListener, RefreshLayout.OnRefreshListener {

    /**
     * Built in initView; it serves the first, more and add requests, and its getList() holds the
     * accumulated rows that feed the adapter and set the index bounds used in events 25 and 26.
     */
    private ClassifyListLoader classifyTask;

    private RefreshLayout refreshLayout;
    private ExRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Updated only when the scroll state changes, not on every scroll step; event 24 uses them to
     * decide whether the playing row is off screen.
     */
    private int lastVisiblePosition;
    private int firstVisiblePosition;

    /**
     * Both fields come from the arguments or, when those are empty, from classifySubEntity; they
     * are the request parameters and part of the getPathFrom tag.
     */
    private String dataType;
    private String dataId;
    /**
     * Stays null when the fragment is built by newInstance; the title bar that uses it is hidden
     * in that case.
     */
    private ClassifySubEntity classifySubEntity;

    /**
     * The shared user list from ClassifyDataManager; an item is appended before the add request is
     * sent and removed again in queryFailed.
     */
    private ArrayList<ClassifySubEntity> userClassifyList;
    private LoadingDialog addingDialog;

    private ClassifyListAdapter listAdapter;
    private RefreshAnimationView footerRefreshView; //尾部刷新动画

    /**
     * The control overlay of the row that holds the surface; it is hidden while that row plays and
     * shown again before the reference moves to another row.
     */
    private RelativeLayout videoControlLayout; //当前点击的视频
    private FrameLayout videoContainerLayout;
    private VideoSurfaceView videoSurfaceView;

    private ClassifyListAdapter.ClassifyPlayListener playClickListener;
    /**
     * playingPosition is stepped by events 25 and 26, while playedPosition records the row whose
     * video was handed to the player; both return to -1 when the surface is stopped.
     */
    private int playingPosition = -1; //播放的视频在列表的位置
    private int playedPosition = -1; //已经播放的视频
    /**
     * True only while the surface sits inside a list row, as opposed to the full player page.
     */
    private boolean isVideoPlaying = false;

    //标题栏响应的点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:
                    getActivity().onBackPressed();
                    break;
                case R.id.iv_title_right:
                    // A guest is sent to login and nothing is added.
                    if (!UserSession.isLogin()) {
                        LoginFragment.launch(getBaseActivity());
                    } else {
                        userClassifyList = ClassifyDataManager.getInstance().getClassifyEntity().getUserClassifys();
                        if (userClassifyList != null) {
                            for (int i = 0; i < userClassifyList.size(); i++) {
                                // Duplicates are found by title equality, so two entries with the
                                // same title count as one and the request is skipped.
                                if (userClassifyList.get(i) != null && classifySubEntity.getTitle().equals(userClassifyList.get(i).getTitle())) {
                                    //客户端先预判   存在则不发送请求
                                    ToastUtils.showWarnToast(getResources().getString(R.string.classify_channel_add_artist_already));
                                    return;
                                }
                            }
                            // Optimistic add: the list already contains the entity while the
                            // request runs, so the ids sent include it; action 2 in queryFailed
                            // undoes this.
                            userClassifyList.add(classifySubEntity);
                            if (addingDialog == null) {
                                addingDialog = new LoadingDialog(getBaseActivity());
                            }
                            addingDialog.show();
                            String ids = ClassifyDataManager.getInstance().getClassify(userClassifyList);
                            classifyTask.getClassifyAdd(ClassifyListFragment.this, ids);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private String getPathFrom() {
        // For example, dataType "a" and dataId "7" give "ANDROIDFL-a-7"; a null part is written as
        // "null" by string concatenation.
        return "ANDROIDFL-" + dataType + "-" + dataId;
    }

    private void initTitleView() {
        // Needs classifySubEntity to be non-null; initLayout calls this only after that check.
        ViewUtils.setTextView(findViewById(R.id.tv_title), classifySubEntity.getTitle());
        ((ImageView) findViewById(R.id.iv_title_right)).setImageResource(R.drawable.classify_add_selector);
        ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.VISIBLE);
        findViewById(R.id.iv_title_left).setOnClickListener(clickListener);
        findViewById(R.id.iv_title_right).setOnClickListener(clickListener);
    }

    private void initVideoListener() {
        playClickListener = new ClassifyListAdapter.ClassifyPlayListener() {
            @Override
            public void gotoVideoPlayerDetail(int position) {
                // Type 0 is set when inline play starts, so this detaches a row's surface before
                // the page opens.
                if (playedPosition != -1 && VideoPlayManager.getInstance().getyPlayByType() == 0) {
                    showitemContentView();
                }
                final ClassifyListEntity itemEntity = listAdapter.getItem(position);
                if (VideoPlayManager.getInstance().getPlayingId() != itemEntity.getVideoId()) {
                    initVideoSurfaceView();
                    VideoPlayManager.getInstance().setPlayByType(-1);
                } else {
                    if (playedPosition != -1) {
                        showitemContentView();
                    }
                    VideoPlayManager.getInstance().setPlayByType(0);
                }
                VideoPlayerFragment.launch(getBaseActivity(), itemEntity.getPosterPic(), itemEntity.getType(), itemEntity.getVideoId(), getPathFrom());
                isVideoPlaying = false;
            }

            @Override
            public void onPlayclick(final int position, RelativeLayout videoControlView) {
                // The event is posted before each inline start; this fragment's own handler
                // ignores type 27.
                EventBus.getDefault().post(new EventMessage(27, false));
                // A null view comes from event 25's non-auto path, so the control is looked up
                // through the row's view holder instead.
                if (videoControlView == null) {
                    final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        // The previous row's control is shown again before the reference switches
                        // to the new row.
                        ViewUtils.setViewState(videoControlLayout, View.VISIBLE);
                        videoControlLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video_control);
                    }
                } else {
                    ViewUtils.setViewState(videoControlLayout, View.VISIBLE);
                    videoControlLayout = videoControlView;
                }
                ViewUtils.setViewState(videoControlLayout, View.GONE);
                // Clicking a row that already played, when no surface exists, leaves only the
                // hidden overlay and starts nothing.
                if (playedPosition == position && videoSurfaceView == null) {
                    return;
                }
                // Any earlier surface is fully torn down, which also resets both positions to -1.
                if (playedPosition != -1) {
                    onDestroyVideoSurfaceView();
                }
                final ClassifyListEntity itemEntity = listAdapter.getItem(position);
                VideoPlayManager.getInstance().setPlayByType(0);
                // The surface is created before the network checks because startPlayVideo returns
                // early without one.
                videoSurfaceView = new VideoSurfaceView(getBaseActivity());
                //2G/3G流量提醒
                if (VideoPlayHelper.getVideoType(itemEntity.getType()) == VideoSurfaceView.sourceOnline) {
                    startPlayVideo(itemEntity, position);
                    return;
                }
                // With no network, the row's control is restored; the new surface is not attached
                // to any row.
                if (!NetworkUtils.isNetValid()) {
                    ToastUtils.showWarnToast(getString(R.string.comm_error_not_network));
                    ViewUtils.setViewState(videoControlLayout, View.VISIBLE);
                    return;
                }
                // Playback starts only if the dialog calls continueToDo.
                FreeFlowDialogs.playVideoDialog(getBaseActivity(), new FreeFlowDialogs.FreeFlowContinueCallback() {
                    @Override
                    public void continueToDo() {
                        startPlayVideo(itemEntity, position);
                    }
                });
            }
        };
        listAdapter.setPlayClick(playClickListener);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Leaves playback alone when there is no surface, when it is in landscape, or when
                // it is a mini video with a player.
                if (videoSurfaceView == null || videoSurfaceView != null &&
                        (videoSurfaceView.inLandscape() || (videoSurfaceView.getSuperVideoPlayer() != null && videoSurfaceView.isMiniVideo()))) {
                    //正在全屏播放
                    return;
                }
                // When the playing row scrolls out, the surface is detached, handed to
                // VideoPlayManager with type 2 and the player page is opened with empty values;
                // event 24 with false later skips reattaching for type 2.
                if (isVideoPlaying && recyclerView.getChildAdapterPosition(view) == playingPosition) {
                    showitemContentView();
                    isVideoPlaying = false;
                    VideoPlayManager.getInstance().setVideoSurfaceview(videoSurfaceView);
                    VideoPlayManager.getInstance().setPlayByType(2);
                    VideoPlayerFragment.launchByMvClassifyItem(getBaseActivity(), "", "", 0, "");
                }
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager can report visible positions; any other manager
                // leaves the old values.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //获取最后一个可见view的位置
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    //获取第一个可见view的位置
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();

                }
            }
        });
    }

    private void initVideoSurfaceView() {
        // Stops playback and resets positions, but keeps the surface object and its parent, unlike
        // onDestroyVideoSurfaceView.
        if (videoSurfaceView != null && videoSurfaceView.getSuperVideoPlayer() != null) {
            videoSurfaceView.getSuperVideoPlayer().stopPlayback();
            playingPosition = playedPosition = -1;
        }
    }

    private void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.comm_swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // The spinner shows at once and is cleared in taskStateChanged.
        refreshLayout.setRefreshing(true);
        refreshLayout.setVisibility(View.VISIBLE);
        recyclerView = (ExRecyclerView) findViewById(R.id.comm_exRecyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new ClassifyListAdapter(getActivity(), R.layout.item_classify_list);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setOnLoadingMoreListener(this);
        footerRefreshView = (RefreshAnimationView) recyclerView.getFooterView().findViewById(R.id.refreshView);
        footerRefreshView.executeSetup3();
        // The task listener from the base class routes loader results to querySuccess, queryFailed
        // and taskStateChanged.
        classifyTask = new ClassifyListLoader(getActivity(), getTaskListener());
    }

    /**
     * True when the item at playingPosition has a non-empty ad list whose first entry is an image
     * ad; events 25 and 26 use it to step past such rows.
     */
    private boolean isAdPic() {
        ClassifyListEntity classifyListEntity = listAdapter.getItem(playingPosition);
        if (classifyListEntity != null && classifyListEntity.getContentAdList() != null && classifyListEntity.getContentAdList().size() > 0 &&
                classifyListEntity.getContentAdList().get(0) != null && AdConstants.TYPE_IMG.equals(classifyListEntity.getContentAdList().get(0).getType())) {
            return true;
        }
        return false;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_classify_list;
    }

    /**
     * Only "data_entity" is put in the arguments, with no id or type, so initLayout takes the
     * title-bar branch.
     */
    public static void launchForResult(BaseActivity from, int postion, ClassifySubEntity classifySubEntity) {
        FragmentArgs args = new FragmentArgs();
        args.add("data_entity", classifySubEntity);
        VideoContainerActivity.launch(from, ClassifyListFragment.class, args);
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        DisplayUtils.initDip2px(getContext());
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            dataId = getArguments().getString("data_id");
            dataType = getArguments().getString("data_type");
            // If either id or type is non-empty, the fragment is embedded: the title bar is hidden
            // and classifySubEntity stays null. Only when both are empty is the entity read.
            if (!TextUtils.isEmpty(dataType) || !TextUtils.isEmpty(dataId)) {//隐藏标题栏
                ViewUtils.setViewState(findViewById(R.id.common_title_main), View.GONE);
            } else {
                classifySubEntity = (ClassifySubEntity) getArguments().getSerializable("data_entity");
                if (classifySubEntity == null) {
                    // A missing entity returns before initView, so no list, loader or listeners
                    // are built.
                    return;
                }
                dataId = classifySubEntity.getDataId();
                dataType = classifySubEntity.getDataType();
                initTitleView();
            }
        }
        initView();
        initVideoListener();
    }

    /**
     * Used for the embedded mode; the non-empty id or type makes initLayout hide the title bar.
     */
    public static ClassifyListFragment newInstance(String dataID, String fragmentMainTypeName) {
        ClassifyListFragment classifyListFragment = new ClassifyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data_id", dataID);
        bundle.putString("data_type", fragmentMainTypeName);
        classifyListFragment.setArguments(bundle);
        return classifyListFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (classifyTask != null) {
            classifyTask.onDestroy();
        }
        if (addingDialog != null) {
            addingDialog.onDestroy();
        }
        addingDialog = null;
        onDestroyVideoSurfaceView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Full teardown; it does nothing, including the position reset, unless both the surface and
     * its player exist.
     */
    private void onDestroyVideoSurfaceView() {
        if (null != videoSurfaceView && videoSurfaceView.getSuperVideoPlayer() != null) {
            videoSurfaceView.getSuperVideoPlayer().stopPlayback();
            videoSurfaceView.onDestroy();
            playingPosition = playedPosition = -1;
            videoSurfaceView = null;
        }
    }

    /**
     * greenrobot EventBus delivers posted EventMessage objects here on the main thread. 25 steps
     * to the next row, 26 to the previous row, 28 stops inline play, 24 moves the surface between
     * the player page and the row, and 29 forwards a volume key.
     */
    public void onEventMainThread(EventMessage message) {
        switch (message.getEventsType()) {
            case 25:
                // True moves the surface to the next row through playNextScreenVideo; false starts
                // a fresh inline play through onPlayclick.
                final boolean isAutoPlay = (boolean) message.getEventsResult();
                // Blocks a step past the end: with 5 rows and playingPosition 4, 4 >= 4 returns,
                // while 3 moves on to 4.
                if (classifyTask == null || classifyTask.getList() == null || playingPosition == -1 || playingPosition >= classifyTask.getList().size() - 1) {
                    return;
                }
                playingPosition++;
                //滚动到下一条广告位置，不应该让这个广告直接播放
                if (isAdPic()) {
                    //如果下一个是广告，直接跳过，重新广播
                    EventBus.getDefault().post(new EventMessage(25, isAutoPlay));
                    return;
                }
                scrollToCurPlayPositon(playingPosition);
                // The 100 ms delay gives the list time to bind the row after the scroll; if its
                // holder is still null, nothing plays.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView.findViewHolderForAdapterPosition(playingPosition) != null) {
                            if (isAutoPlay) {
                                playNextScreenVideo(playingPosition);
                            } else {//切换到下一首后，自动去播放
                                playClickListener.onPlayclick(playingPosition, null);
                            }
                        }
                    }
                }, 100);
                break;
            case 26:
                // Returns at position 0 or -1, so the step never goes below the first row.
                if (classifyTask == null || classifyTask.getList() == null || playingPosition <= 0 || playingPosition > classifyTask.getList().size() - 1) {
                    return;
                }
                playingPosition--;
                //滚动到上一条广告位置，不应该让这个广告直接播放
                if (isAdPic()) {
                    //如果上一个是广告，直接跳过，重新广播
                    EventBus.getDefault().post(new EventMessage(26, true));
                    return;
                }
                scrollToCurPlayPositon(playingPosition);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView.findViewHolderForAdapterPosition(playingPosition) != null) {
                            playNextScreenVideo(playingPosition);
                        }
                    }
                }, 100);
                break;
            case 28:
                if (isVideoPlaying) {
                    showitemContentView();
                    onDestroyVideoSurfaceView();
                }
                break;
            case 24:
                // True detaches the surface from its row and marks inline play stopped. False
                // reattaches the manager's shared surface to the current row container, except for
                // type 2, the scrolled-out handoff.
                if ((boolean) message.getEventsResult()) {
                    if (videoSurfaceView != null) {
                        isVideoPlaying = false;
                        showitemContentView();
                    }
                } else {
                    if (VideoPlayManager.getInstance().getyPlayByType() != 2) {
                        if (videoControlLayout != null) {
                            ViewUtils.setViewState(videoControlLayout, View.GONE);
                        }
                        if (videoContainerLayout != null) {
                            ViewUtils.setViewState(videoContainerLayout, View.VISIBLE);
                            videoContainerLayout.removeAllViews();
                            videoSurfaceView = VideoPlayManager.getInstance().getVideoSurfaceview();
                            if (videoSurfaceView == null) {
                                return;
                            }
                            videoSurfaceView.setPlayByItem();
                            // Scrolls back when the row lies outside the last recorded visible
                            // range.
                            if (playingPosition < firstVisiblePosition || playingPosition > lastVisiblePosition) {
                                scrollToCurPlayPositon(playingPosition);
                            }
                            // The surface is removed from its old parent first, because an Android
                            // View with a parent cannot be added to another container.
                            FrameLayout superFrameLayout = (FrameLayout) videoSurfaceView.getParent();
                            if (superFrameLayout != null) {
                                superFrameLayout.removeAllViews();
                            }
                            videoContainerLayout.addView(videoSurfaceView);
                            videoSurfaceView.onUserVisible();
                            isVideoPlaying = true;
                        }
                    }
                }
                break;
            case 29:
                int keyCode = (int) message.getEventsResult();
                if (videoSurfaceView != null) {
                    videoSurfaceView.setKeyCodeForVolume(keyCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switches the row references to the row at position, hides its control and sizes its
     * container; the old row's control is shown and its container hidden. The surface itself is
     * not re-added here.
     */
    private void playNextScreenVideo(int position) {
        ViewUtils.setViewState(videoControlLayout, View.VISIBLE);
        ViewUtils.setViewState(videoContainerLayout, View.GONE);
        // Callers check first that this holder is not null.
        View rootItemView = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        if (rootItemView != null) {
            videoControlLayout = (RelativeLayout) rootItemView.findViewById(R.id.rl_video_control);
            ViewUtils.setViewState(videoControlLayout, View.GONE);
            videoContainerLayout = (FrameLayout) rootItemView.findViewById(R.id.fl_video_layout);
            // A 16:9 box: a width of 1080 gives 1080 * 9 / 16 = 607 with integer division.
            RelativeLayout.LayoutParams flParams = new RelativeLayout.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenWidth() * 9 / 16);
            videoContainerLayout.setLayoutParams(flParams);
            // The same row is not restarted; otherwise the manager continues with this item and
            // playedPosition records it.
            if (playedPosition != position) {
                final ClassifyListEntity itemEntity = listAdapter.getItem(position);
                VideoPlayManager.getInstance().continuePlayNextByItem(itemEntity.getVideoId(), itemEntity.getPosterPic());
                playedPosition = position;
                if (videoSurfaceView != null && videoSurfaceView.getSuperVideoPlayer() != null) {
                    // The first row passes (false, true), the last row (true, false) and any other
                    // row (true, true).
                    if (position == 0) {
                        videoSurfaceView.getSuperVideoPlayer().refreshPlayBtns(false, true);
                    } else if (position == classifyTask.getList().size() - 1) {
                        videoSurfaceView.getSuperVideoPlayer().refreshPlayBtns(true, false);
                    } else {
                        videoSurfaceView.getSuperVideoPlayer().refreshPlayBtns(true, true);
                    }
                }
            }
        }
    }

    /**
     * Sets up the new surface for the item, registers it with VideoPlayManager and embeds it in
     * the row's 16:9 container, then marks that row as both playing and played.
     */
    private void startPlayVideo(final ClassifyListEntity itemEntity, final int position) {
        if (videoSurfaceView == null || recyclerView == null) {
            return;
        }
        videoSurfaceView.sendParams(getBaseActivity(), itemEntity.getVideoId(), itemEntity.getPosterPic(), VideoPlayHelper.getVideoType(itemEntity.getType()), getPathFrom());
        videoSurfaceView.setPlayByItem();
        VideoPlayManager.getInstance().setVideoSurfaceview(videoSurfaceView);
        // The row must be bound; this lookup expects a live view holder at position.
        videoContainerLayout = (FrameLayout) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_video_layout);
        ViewUtils.setViewState(videoContainerLayout, View.VISIBLE);
        RelativeLayout.LayoutParams flParams = new RelativeLayout.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenWidth() * 9 / 16);
        videoContainerLayout.setLayoutParams(flParams);
        // The container is cleared so it holds only this surface.
        videoContainerLayout.removeAllViews();
        videoContainerLayout.addView(videoSurfaceView);
        playingPosition = position;
        playedPosition = position;
        isVideoPlaying = true;
    }

    /**
     * 滚动到具体播放的位置
     */
    private void scrollToCurPlayPositon(int position) {
        // notifyDataSetChanged rebinds every row after the scroll.
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从列表项中移除正在播放的视频，并恢复该项的控制视图.
     */
    private void showitemContentView() {
        // Playback is neither stopped nor is videoSurfaceView cleared; callers pair this with
        // onDestroyVideoSurfaceView when it must end. It relies on the container's parent being
        // the row view that holds rl_video_control.
        if (videoSurfaceView != null) {
            FrameLayout superFrameLayout = (FrameLayout) videoSurfaceView.getParent();
            if (null != superFrameLayout) {
                superFrameLayout.removeAllViews();
                View rootItemView = (View) superFrameLayout.getParent();
                if (rootItemView != null) {
                    View itemControll = rootItemView.findViewById(R.id.rl_video_control);
                    if (itemControll != null) {
                        ViewUtils.setViewState(itemControll, View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void taskStateChanged(BaseFragment.TaskState state, int queryType, String s) {
        super.taskStateChanged(state, queryType, s);
        // Every state change stops the pull spinner; a failure also ends the footer load-more
        // state.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            if (state == TaskState.failed) {
                recyclerView.finishLoadingMore();
            }
        }
    }

    @Override
    protected void querySuccess(int action, int postion, int totalCount, Object o) {
        super.querySuccess(action, postion, totalCount, o);
        // The dialog is closed for every successful action, list loads included.
        if (addingDialog != null) {
            addingDialog.cancel();
            addingDialog.dismiss();
        }
        // A null payload returns before finishLoadingMore is called.
        if (o == null) {
            return;
        }
        switch (action) {
            case 2:
                // Action 2 is the add result: the returned data replaces the manager's entity, the
                // page closes and event 30 carries the added entity.
                ClassifyModel classifyModel = (ClassifyModel) o;
                ClassifyDataManager.getInstance().setReqClassifyEntity(classifyModel.getData());
                getBaseActivity().onBackPressed();
                EventBus.getDefault().post(new EventMessage(30, classifySubEntity));
                break;

            default:
                // Other actions refresh the adapter from the loader's whole accumulated list.
                listAdapter.refreshData(classifyTask.getList());
                recyclerView.finishLoadingMore();
                break;
        }
    }

    @Override
    protected void queryFailed(int action, int postion, int totalCount, Object o) {
        super.queryFailed(action, postion, totalCount, o);
        switch (action) {
            case 2:
                //有错误提示处理错误
                if (o instanceof String) {
                    ToastUtils.showWarnToast((String) o);
                }
                // Rolls back the optimistic add made in the title click handler.
                userClassifyList.remove(classifySubEntity);
                break;
            default:
                break;
        }
        if (addingDialog != null) {
            addingDialog.cancel();
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // First load; onRefresh sends the same request.
        classifyTask.getClassifyList(getTaskHolder(), dataId, dataType);
    }

    @Override
    public void onLoadingMore() {
        // Type 0 means a row holds the inline player, so it is torn down before more rows are
        // loaded.
        if (VideoPlayManager.getInstance().getyPlayByType() == 0) {
            showitemContentView();
            onDestroyVideoSurfaceView();
        }
        classifyTask.getClassifyListMore(getTaskHolder(), dataId, dataType);
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Hiding the fragment tears down the inline player only while it sits in a row.
        if (isVideoPlaying) {
            showitemContentView();
            onDestroyVideoSurfaceView();
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onRefresh() {
        // Same teardown as onLoadingMore before the list is requested again.
        if (VideoPlayManager.getInstance().getyPlayByType() == 0) {
            showitemContentView();
            onDestroyVideoSurfaceView();
        }
        classifyTask.getClassifyList(getTaskHolder(), dataId, dataType);
    }

}

/*
 * Shows live rooms in three tabs (hot, playback, trailer), each with its own list, adapter and
 * sort tag, and fills them 20 rows per page from list requests. onCreate picks the starting tab
 * from the intent and sends a first request, whose answer may switch the tab by its status. After
 * that, tab clicks, the sort icon, pull gestures and each return to the screen call startTask,
 * which records the tab and page and sends a request. processTaskFinish parses each answer with
 * Gson, clears or appends to that tab's list and refreshes the adapter and the empty view. Both
 * methods share the page index, the clear flag and the requested tab, so each answer is judged
 * against the state of the latest request.
 */
package com.quaviro.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaviro.controller.LiveGiftDataController;
import com.quaviro.data.NewLiveListEntity;
import com.quaviro.data.NewLiveListEntity.NewLiveEntity;
import com.quaviro.data.NewLiveListFirstEntity;
import com.quaviro.live.im.IMMessageHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.LogUtil;
import com.quaviro.ui.NaviBaseFragmentActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.z.NewLiveAdapter;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;

import java.util.ArrayList;

/**
 * 直播列表页面
 */
public class LiveLvActivity extends NaviBaseFragmentActivity implements OnClickListener {
    /**
     * Rows of the most recently parsed answer; they are replaced on each parse and then added into
     * one of the three tab lists.
     */
    private ArrayList<NewLiveEntity> mEntity;
    private ListView                 mLiveLv;
    /**
     * One adapter per tab, so switching tabs swaps the ListView's adapter rather than its data;
     * getMainAdapter picks one by mUrlType.
     */
    private NewLiveAdapter           mAdapterHot, mAdapterPlayBack, mAdapterTrailer;
    private PullToLoadListView       mLiveRefreshLv;
    /**
     * Rows shown per tab; they persist across tab switches, so a tab that already has rows shows
     * them at once while its refresh runs.
     */
    private ArrayList<NewLiveEntity> mHotList, mPlayBackList, mTralierList;
    private ImageView                mTitleRightView;
    public static final String       LIST_TYPE = "list_type";                           // 数据请求类型
    /**
     * Set by a refresh (startTask type 0) and consumed by the first parsed answer for the
     * requested tab, which then clears that tab's list before adding rows.
     */
    private boolean                  isNeedClear;                                       //是否清除之前的数据
    private View                     listempty;
    /**
     * Tab currently shown, one of HOT, PLAYBACK or TRAILER; getList, getMainAdapter and getSortTag
     * all select by it, and it can differ from mShowUrlType until the next startTask.
     */
    private int                      mUrlType                = HOT;
    /**
     * Tab of the last request sent from startTask. listEmpty reads it to choose the empty-state
     * image, and processTaskFinish to skip the answers of other tabs.
     */
    private int                      mShowUrlType            = mUrlType;
    /**
     * The tab codes must stay consecutive from HOT in the order hot, playback, trailer, because
     * processTaskFinish matches request codes 2007 to 2009 to a tab by subtracting HOT.
     */
    private static final int         HOT                     = 100;                     //当前直播
    private static final int         PLAYBACK                = 101;                     //直播回放
    private static final int         TRAILER                 = 102;                     // 预告
    private TextView                 tv1, tv2, tv3, tv1_line, tv2_line, tv3_line;
    /**
     * Page index of 20 rows; startTask resets it on refresh and steps it on load-more, and
     * processTaskFinish steps it back on a short or failed answer so that page is asked for again.
     */
    private int                      mOffset                 = 0;
    /**
     * Each tab keeps its own tag; changeSortTagView toggles only the current tab's between TIME
     * and POPULARITY.
     */
    private String                   mSortTag_PlayBack       = "TIME";                  // 排序方式 时间
    private String                   mSortTag_Tralier        = "POPULARITY";            // 排序方式 热门
    private String                   mSortTag_Hot            = "POPULARITY";            // 排序方式 热门
    /**
     * True until the first parsed answer; while it is true onStart sends nothing, since
     * startTaskFirst's request is still outstanding.
     */
    private boolean                  isFirstRequest          = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before the layout is set. It is dismissed once a response is handled, whether it
        // parses or not.
        mLoadingDialog.show();
        setContentView(R.layout.live_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        initialize(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Any other value, including a missing extra, starts on the hot tab; the first
            // answer's status may still change it.
            String type = intent.getStringExtra(LIST_TYPE);
            if ("trailer".equals(type)) {
                mUrlType = TRAILER;
            } else if ("playback".equals(type)) {
                mUrlType = PLAYBACK;
            } else {
                mUrlType = HOT;
            }
            String clickUrl = intent.getStringExtra("clickUrl");
            IntentServiceAgent.onAdEvent(this, clickUrl, 1);
        }
        // The lists must exist before any answer arrives, because processTaskFinish and getList
        // use them directly.
        mHotList = new ArrayList<NewLiveEntity>();
        mPlayBackList = new ArrayList<NewLiveEntity>();
        mTralierList = new ArrayList<NewLiveEntity>();
        LiveGiftDataController.getInstance().initData(this);
        initView();
        // The same logout runs again in onDestroy.
        IMMessageHelper.logoutAll();
        isFirstRequest = true;
        startTaskFirst(0);
    }

    @Override
    protected void onStart() {
        getDragLayout().close();
        super.onStart();
        // Every return to the screen after the first answer refreshes the shown tab from page 0.
        if (!isFirstRequest) {
            startTask(0, mUrlType);
        }
    }

    @Override
    protected void onStop() {
        getDragLayout().close();
        super.onStop();
    }

    private void initView() {
        mTitleRightView = getTitleRightView();
        mTitleRightView.setImageResource(R.drawable.live_hot);
        // The title icon toggles the current tab's sort tag and reloads that tab.
        mTitleRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeSortTagView(null);
            }
        });
        mLiveRefreshLv = (PullToLoadListView) findViewById(R.id.live_refresh_ListView);
        listempty = findViewById(R.id.listempty);
        tv1 = (TextView) findViewById(R.id.tv_live_1);
        tv1.setOnClickListener(this);
        tv2 = (TextView) findViewById(R.id.tv_live_2);
        tv2.setOnClickListener(this);
        tv3 = (TextView) findViewById(R.id.tv_live_3);
        tv3.setOnClickListener(this);
        tv1_line = (TextView) findViewById(R.id.tv_live_1_line);
        tv2_line = (TextView) findViewById(R.id.tv_live_2_line);
        tv3_line = (TextView) findViewById(R.id.tv_live_3_line);
        findViewById(R.id.tv_live_1).setOnClickListener(this);
        findViewById(R.id.tv_live_2).setOnClickListener(this);
        findViewById(R.id.tv_live_3).setOnClickListener(this);
        // Adapters and the selector go on the inner ListView, not on the pull wrapper.
        mLiveLv = mLiveRefreshLv.getRefreshableView();
        mLiveLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // initAdapter sets the hot adapter first; the next line replaces it with the adapter of
        // the tab chosen from the intent.
        initAdapter();
        mLiveLv.setAdapter(getMainAdapter());
        mLiveRefreshLv.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A negative vertical scroll is taken as a pull from the top and refreshes from
                // page 0; any other pull loads the next page.
                if (mLiveRefreshLv.getScrollY() < 0) {
                    startTask(0, mUrlType);
                } else {
                    startTask(1, mUrlType);
                }
            }
        });
    }

    private void initAdapter() {
        mAdapterHot = new NewLiveAdapter(this);
        mAdapterHot.setShowType(HOT);
        mAdapterPlayBack = new NewLiveAdapter(this);
        mAdapterPlayBack.setShowType(PLAYBACK);
        mAdapterTrailer = new NewLiveAdapter(this);
        mAdapterTrailer.setShowType(TRAILER);
        mLiveLv.setAdapter(mAdapterHot);
    }

    /**
     * 开始第一次加载数据
     */
    public void startTaskFirst(int type) {
        // Request code 2010 marks the first-load answer, which processTaskFinish reads as rooms
        // plus a status instead of a plain list.
        TaskHelper.getNewLiveListFirst(this, mListener, 2010);
    }

    /**
     * 开启获取数据的请求
     */
    public void startTask(int type, int urlType) {
        // Recorded before sending, so processTaskFinish can drop answers for any other tab.
        this.mShowUrlType = urlType;
        // Type 0 refreshes and type 1 loads more; any other type resends the current page and
        // leaves the clear flag as it is.
        if (type == 0) {
            isNeedClear = true;
            mOffset = 0;
        } else if (type == 1) {
            mOffset++;
        }
        // Example: after two load-mores mOffset is 2, so the request asks for rows from 40.
        int offset = mOffset * 20;
        // An urlType outside the three tabs keeps the hot code 2007.
        int tempUrl = 2007;
        switch (urlType) {
            case HOT:
                tempUrl = 2007;
                break;
            case PLAYBACK:
                tempUrl = 2008;
                break;
            case TRAILER:
                tempUrl = 2009;
                break;
        }
        // The sort tag is read from mUrlType rather than urlType; each caller here passes
        // mUrlType, so the two agree.
        TaskHelper.getNewLiveList(this, mListener, tempUrl, getSortTag(), offset);
    }

    /**
     * task回调
     */
    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        super.processTaskFinish(result, request, entity);
        // Only the entity "net_none" shows the no-network layout; any other entity, including that
        // of a failed request, hides it.
        if ("net_none".equals(entity)) {
            noNet();
        } else {
            hasNet();
        }
        // Only result 0 is parsed, and only for the first request or the tab last asked for (2007
        // hot, 2008 playback, 2009 trailer, as startTask maps them): a load-more answer for a tab
        // the user has since left would use up the new tab's clear flag and page index. Any other
        // answer still ends the refresh below.
        if (result == 0 && (request == 2010 || request - 2007 == mShowUrlType - HOT)) {
            // A result of 0 carries the response JSON as a string.
            String str = (String) entity;
            Gson gson = new Gson();
            try {
                if (request == 2010) {
                    // The first-load answer holds rooms and a status: 1 selects trailer, 2 hot and
                    // 3 playback, and request is rewritten to that tab's code so the rows go into
                    // its list below. Any other status leaves request at 2010, so no list takes
                    // the rows and the shown tab's list stays empty.
                    mEntity = gson.fromJson(str, NewLiveListFirstEntity.class).getData().getRooms();
                    int status = gson.fromJson(str, NewLiveListFirstEntity.class).getData().getStatus();
                    if (status == 1) {
                        mUrlType = TRAILER;
                        request = 2009;
                    } else if (status == 2) {
                        mUrlType = HOT;
                        request = 2007;
                    } else if (status == 3) {
                        mUrlType = PLAYBACK;
                        request = 2008;
                        // Only playback starts with a tag (TIME) whose icon differs from the one
                        // initView set, so the icon is updated here.
                        setSortTagView();
                    }
                    // Highlights the tab the status chose.
                    showLine();
                } else {
                    mEntity = gson.fromJson(str, NewLiveListEntity.class).getData();
                    Log.i("==1=", mEntity.toString());
                }
                // The row offset this answer was asked for, read before the page index steps back.
                int offset = mOffset * 20;
                // A page of fewer than 20 rows counts as the last one. Example: mOffset 3 with 12
                // rows gives offset 60 and mOffset 2; the next load-more asks for 60 again, and
                // the trim below replaces those 12 rows instead of duplicating them.
                if (mEntity.size() < 20) {
                    mOffset--;
                    if (mOffset < 0) {
                        mOffset = 0;
                    }
                }
                if (request == 2007) {
                    // The first response after a refresh clears the list once. Load-more responses
                    // append, after dropping the rows shown from an earlier answer for the same page.
                    if (isNeedClear) {
                        mHotList.clear();
                        isNeedClear = false;
                    } else if (mHotList.size() > offset) {
                        mHotList.subList(offset, mHotList.size()).clear();
                    }
                    mHotList.addAll(mEntity);
                    mAdapterHot.setListData(mHotList, mUrlType);
                } else if (request == 2008) {
                    if (isNeedClear) {
                        mPlayBackList.clear();
                        isNeedClear = false;
                    } else if (mPlayBackList.size() > offset) {
                        mPlayBackList.subList(offset, mPlayBackList.size()).clear();
                    }
                    mPlayBackList.addAll(mEntity);
                    mAdapterPlayBack.setListData(mPlayBackList, mUrlType);
                } else if (request == 2009) {
                    if (isNeedClear) {
                        mTralierList.clear();
                        isNeedClear = false;
                    } else if (mTralierList.size() > offset) {
                        mTralierList.subList(offset, mTralierList.size()).clear();
                    }
                    mTralierList.addAll(mEntity);
                    mAdapterTrailer.setListData(mTralierList, mUrlType);
                }
                // The adapter is set again because the status may have switched the tab since
                // initView.
                if (isFirstRequest) {
                    mLiveLv.setAdapter(getMainAdapter());
                    isFirstRequest = false;
                }
                getMainAdapter().notifyDataSetChanged();
                // The empty view follows the whole list of the shown tab, so a load-more that
                // returns no rows keeps the earlier rows visible.
                if (getList().size() == 0) {
                    listEmpty();
                } else {
                    listNoEmpty();
                }
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                // A parse failure, including null data, leaves all lists unchanged and closes the
                // loading dialog, as a failed request does, and takes back the page step as below.
                mLoadingDialog.dismiss();
                isNeedClear = false;
                mOffset = Math.max(mOffset - 1, 0);
                Log.e("=1==", "gson\u675e\ue101\u5d32\u95bf\u6b12\ue1e4======================================");
            }
        } else if (result != 0 && request - 2007 == mShowUrlType - HOT) {
            // A failed answer for the tab asked for takes back startTask's page step: the rows
            // shown stay, and the next load-more asks for that page again after them.
            isNeedClear = false;
            mOffset = Math.max(mOffset - 1, 0);
        }
        mLiveRefreshLv.onRefreshComplete();
    }

    /**
     * The background is black while the network is present and white behind the no-network layout.
     */
    private void hasNet() {
        mNoNetLayout.setVisibility(View.GONE);
        mMain.setBackgroundColor(0xFF000000);
    }

    private void noNet() {
        mNoNetLayout.setVisibility(View.VISIBLE);
        mMain.setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * Toggles only the current tab's tag between POPULARITY and TIME and swaps the icon to match;
     * any other tag value stays as it is, yet the tab is still reloaded from page 0.
     */
    private void changeSortTagView(String tag) {
        String tempTag = getSortTag();
        if ("POPULARITY".equals(tempTag)) {
            setSortTag("TIME");
            mTitleRightView.setImageResource(R.drawable.live_new);
        } else if ("TIME".equals(tempTag)) {
            setSortTag("POPULARITY");
            mTitleRightView.setImageResource(R.drawable.live_hot);
        }
        mLoadingDialog.show();
        startTask(0, mUrlType);
    }

    private void listEmpty() {
        switch (mShowUrlType) {
            case HOT:
                listempty.setBackgroundResource(R.drawable.empty_hot);
                break;
            case PLAYBACK:
                listempty.setBackgroundResource(R.drawable.empty_playback);
                break;
            case TRAILER:
                listempty.setBackgroundResource(R.drawable.empty_trailer);
                break;
            default:
                listempty.setBackgroundResource(R.drawable.empty_hot);
                break;
        }
        listempty.setVisibility(View.VISIBLE);
    }

    private void listNoEmpty() {
        listempty.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tab's layout id and text id share one case, so either view switches to that tab.
        switch (v.getId()) {
            case R.id.layout_live_1:
            case R.id.tv_live_1:
                mUrlType = HOT;
                showLine();
                break;
            case R.id.layout_live_2:
            case R.id.tv_live_2:
                mUrlType = PLAYBACK;
                showLine();
                break;
            case R.id.layout_live_3:
            case R.id.tv_live_3:
                mUrlType = TRAILER;
                showLine();
                break;
        }
        // These steps run for every click, even one on another id: the tab's earlier rows are
        // shown at once, the loading dialog appears only when the tab has none, and a refresh
        // follows either way.
        getMainAdapter().setListData(getList(), mUrlType);
        mLiveLv.setAdapter(getMainAdapter());
        if (getList().size() <= 0) {
            mLoadingDialog.show();
        }
        // The icon follows the sort tag of the newly chosen tab.
        setSortTagView();
        startTask(0, mUrlType);
    }

    private void showLine() {
        // All three tabs are reset to white with hidden underlines before only the tab in mUrlType
        // is highlighted.
        tv1.setTextColor(0xFFffffff);
        tv2.setTextColor(0xFFffffff);
        tv3.setTextColor(0xFFffffff);
        tv1_line.setVisibility(View.GONE);
        tv2_line.setVisibility(View.GONE);
        tv3_line.setVisibility(View.GONE);
        if (mUrlType == HOT) {
            tv1.setTextColor(0xFF33E1A7);
            tv1_line.setVisibility(View.VISIBLE);
        } else if (mUrlType == PLAYBACK) {
            tv2.setTextColor(0xFF33E1A7);
            tv2_line.setVisibility(View.VISIBLE);
        } else if (mUrlType == TRAILER) {
            tv3.setTextColor(0xFF33E1A7);
            tv3_line.setVisibility(View.VISIBLE);
        }
    }

    private ArrayList<NewLiveEntity> getList() {
        ArrayList<NewLiveEntity> lists;
        // An unknown mUrlType falls back to the hot list, as getMainAdapter falls back to the hot
        // adapter.
        switch (mUrlType) {
            case HOT:
                lists = mHotList;
                break;
            case PLAYBACK:
                lists = mPlayBackList;
                break;
            case TRAILER:
                lists = mTralierList;
                break;
            default:
                lists = mHotList;
                break;
        }
        return lists;
    }

    private String getSortTag() {
        String tag;
        // An unknown mUrlType reads as POPULARITY; setSortTag stores nothing for one.
        switch (mUrlType) {
            case HOT:
                tag = mSortTag_Hot;
                break;
            case PLAYBACK:
                tag = mSortTag_PlayBack;
                break;
            case TRAILER:
                tag = mSortTag_Tralier;
                break;
            default:
                tag = "POPULARITY";
                break;
        }
        return tag;
    }

    private void setSortTag(String sort) {
        switch (mUrlType) {
            case HOT:
                mSortTag_Hot = sort;
                break;
            case PLAYBACK:
                mSortTag_PlayBack = sort;
                break;
            case TRAILER:
                mSortTag_Tralier = sort;
                break;
        }
    }

    /**
     * 设置头部右上角的图标
     */
    private void setSortTagView() {
        // The icon follows the tag: TIME shows live_new and POPULARITY shows live_hot.
        if ("TIME".equals(getSortTag())) {
            mTitleRightView.setImageResource(R.drawable.live_new);
        } else if ("POPULARITY".equals(getSortTag())) {
            mTitleRightView.setImageResource(R.drawable.live_hot);
        }
    }

    private NewLiveAdapter getMainAdapter() {
        NewLiveAdapter adapter;
        switch (mUrlType) {
            case HOT:
                adapter = mAdapterHot;
                break;
            case PLAYBACK:
                adapter = mAdapterPlayBack;
                break;
            case TRAILER:
                adapter = mAdapterTrailer;
                break;
            default:
                adapter = mAdapterHot;
                break;
        }
        return adapter;
    }

    @Override
    protected void onDestroy() {
        LogUtil.e("=======destroy======");
        IMMessageHelper.logoutAll();
        super.onDestroy();
    }

}

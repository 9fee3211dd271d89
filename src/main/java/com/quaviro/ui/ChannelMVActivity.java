/*
 * Shows one channel's music-video list with pull-to-refresh, a sort toggle and a slide-down filter
 * board. Each reload or page request goes through TaskHelper.getChannelMV, passing the current
 * area, singer-type, video-type and order strings held in fields. Task 160 reloads from offset 0
 * and task 163 asks for the next page at mOffset. Results arrive in processTaskFinish, which reads
 * the shared VideoDataController list, recomputes mOffset, and sets filter bar, empty-state and
 * list visibility before telling the adapter to refresh. Tasks 84 and 85 return JSON messages that
 * are parsed and shown as toasts.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.VideoDataController;
import com.quaviro.data.ChannelMVEntity;
import com.quaviro.data.MsgEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.ChannelMVAdapter;
import com.quaviro.utils.Helper;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class ChannelMVActivity extends BaseActivity
{
    @InjectView(R.id.title_return_btn)
    ImageButton mDetailTitleReturn;
    @InjectView(R.id.iv_mv_filter_hint)
    ImageView mFilterHint;
    @InjectView(R.id.channel_mv_list)
    PullToLoadListView mPullView;
    @InjectView(R.id.title_textview)
    TextView mTitle;
    private ListView mListView;
    @InjectView(R.id.no_search_data_layout1)
    RelativeLayout mNoDataLayout;
    @InjectView(R.id.no_search_data_textView1)
    TextView mNoDataText;
    @InjectView(R.id.tv_new_upload)
    ImageView mNewUpload;
    @InjectView(R.id.tv_most_play)
    ImageView mMostPlay;
    @InjectView(R.id.title_refresh_btn)
    ImageView mFilterIcon;
    @InjectView(R.id.mv_filter_board_area_ll)
    LinearLayout mAreaLl;
    @InjectView(R.id.mv_filter_board)
    LinearLayout mFilterBoard;
    @InjectView(R.id.mv_filter_bar)
    LinearLayout mFilterBar;

    /**
     * Number of videos the controller list held after the last successful result; it is sent as
     * the start offset for the next-page request (task 163).
     */
    private int mOffset;

    private OperatorHelper mHelper;
    private ChannelMVAdapter mAdapter;

    /**
     * Records the chosen sort order through setOrder; the request calls themselves read mOrder
     * directly.
     */
    private ChannelMVEntity mChannelMVEntity;

    @InjectView(R.id.area_00)
    TextView area_00;
    @InjectView(R.id.area_01)
    TextView area_01;
    @InjectView(R.id.area_02)
    TextView area_02;
    @InjectView(R.id.area_03)
    TextView area_03;
    @InjectView(R.id.area_04)
    TextView area_04;
    @InjectView(R.id.area_05)
    TextView area_05;
    @InjectView(R.id.area_06)
    TextView area_06;
    @InjectView(R.id.area_07)
    TextView area_07;

    @InjectView(R.id.star_00)
    TextView star_00;
    @InjectView(R.id.star_01)
    TextView star_01;
    @InjectView(R.id.star_02)
    TextView star_02;
    @InjectView(R.id.star_03)
    TextView star_03;
    @InjectView(R.id.star_04)
    TextView star_04;

    @InjectView(R.id.type_00)
    TextView type_00;
    @InjectView(R.id.type_01)
    TextView type_01;
    @InjectView(R.id.type_02)
    TextView type_02;
    @InjectView(R.id.type_03)
    TextView type_03;
    @InjectView(R.id.type_04)
    TextView type_04;
    @InjectView(R.id.type_05)
    TextView type_05;
    @InjectView(R.id.type_06)
    TextView type_06;

    /**
     * Each list holds its filter chips in the same order as the matching string array, so a chip's
     * list index picks both its label and its filter value.
     */
    private ArrayList<TextView> areaViews;
    private ArrayList<TextView> starViews;
    private ArrayList<TextView> typeViews;

    /**
     * Channel id from the launching intent, defaulting to 0; it is sent with every list request.
     */
    private int id = 0;
    private String title;
    /**
     * Empty until a chip is picked; after that each value comes from the matching array at the
     * chip's index.
     */
    private String mArea = "";
    private String mSingerType = "";
    private String mVideoType = "";
    /**
     * Either "VideoPubDate" or "TotalViews"; processTaskFinish and the two order buttons compare
     * against these exact strings.
     */
    private String mOrder = "VideoPubDate";

    private String[] mAreas = { "All", "ML", "HT", "US", "KR", "JP", "ACG", "Other" };
    private String[] mStars = { "All", "Male", "Female", "Band", "Other" };
    private String[] mTypes = { "All", "Official", "Concert", "Live", "Fans", "Subtitles", "Other" };

    /**
     * Index of the highlighted chip in each row; it starts at 0 to match the highlight applied in
     * initFilterBoard.
     */
    private int mAreaIndex = 0;
    private int mStarIndex = 0;
    private int mTypeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.act_channel_mv);
        // initialize runs after setContentView, so the injected views it uses have been bound.
        initialize(savedInstanceState);
    }

    /**
     * Reads the channel id and title, wires all click listeners, builds the helper and adapter,
     * installs the pull listener and starts the first load.
     */
    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        super.initialize(savedInstanceState);
        Intent intent = getIntent();
        title = null;
        if (intent != null)
        {
            id = intent.getIntExtra("id", 0);
            title = intent.getStringExtra("title");
        }
        mTitle.setText(title);
        initFilterBoard();
        mChannelMVEntity = new ChannelMVEntity();
        // The pull wrapper owns the real ListView; the adapter and scroll-to-top act on this inner
        // view.
        mListView = mPullView.getRefreshableView();
        mTitle.setOnClickListener(this);
        mDetailTitleReturn.setOnClickListener(this);
        mNewUpload.setOnClickListener(this);
        mFilterIcon.setOnClickListener(this);
        mFilterIcon.setBackgroundResource(R.drawable.mv_filter_btn_selector);
        mFilterHint.setOnClickListener(this);
        mMostPlay.setOnClickListener(this);
        mNoDataLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);
        mNetworkSet.setOnClickListener(this);
        mNetworkTry.setOnClickListener(this);
        // The helper must exist before the adapter is built, because the adapter constructor takes
        // it.
        initOperatorHelper();
        mAdapter = new ChannelMVAdapter(this, getWindowManager().getDefaultDisplay().getWidth(), mHelper, mListener);
        mListView.setAdapter(mAdapter);

        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Every reload path resets the adapter position to -1 before new data is
                // requested.
                mAdapter.setmPos(-1);
                // Pulled down from the top reloads; otherwise loads the next page
                if (mPullView.getScrollY() < 0)
                {
                    // A negative scroll means the top header is showing, so the whole list is
                    // fetched again from offset 0 as task 160.
                    TaskHelper.getChannelMV(ChannelMVActivity.this, mListener, 160,
                            id, true, mArea, mSingerType, mVideoType, mOrder, 0);
                }
                else
                {
                    // Otherwise the footer pulled, so task 163 continues from mOffset; e.g. after
                    // 20 videos loaded, the request starts at 20.
                    TaskHelper.getChannelMV(ChannelMVActivity.this, mListener, 163, id,
                            false, mArea, mSingerType, mVideoType, mOrder, mOffset);
                }
            }
        });
        // Initial load, using the default filters and "VideoPubDate" order.
        TaskHelper.getChannelMV(this, mListener, 160, id, true, mArea, mSingerType,
                mVideoType, mOrder, 0);

    }

    /**
     * Hands the dialogs owned by the base activity to the helper and gives it the mMain value as
     * well.
     */
    private void initOperatorHelper()
    {
        mHelper = new OperatorHelper(ChannelMVActivity.this, mFreeDownloadDialog, mNetWarnDownDialog, mLoadingDialog,
                mFreeFlowDialog, mConfirmDiglog, mNetWarnDialog);
        mHelper.setmMain(mMain);
    }

    private void initFilterBoard()
    {
        mFilterBoard.setOnClickListener(this);
        area_00.setOnClickListener(this);
        area_01.setOnClickListener(this);
        area_02.setOnClickListener(this);
        area_03.setOnClickListener(this);
        area_04.setOnClickListener(this);
        area_05.setOnClickListener(this);
        area_06.setOnClickListener(this);
        area_07.setOnClickListener(this);
        star_00.setOnClickListener(this);
        star_01.setOnClickListener(this);
        star_02.setOnClickListener(this);
        star_03.setOnClickListener(this);
        star_04.setOnClickListener(this);
        type_00.setOnClickListener(this);
        type_01.setOnClickListener(this);
        type_02.setOnClickListener(this);
        type_03.setOnClickListener(this);
        type_04.setOnClickListener(this);
        type_05.setOnClickListener(this);
        type_06.setOnClickListener(this);

        // Chips are added in id order, area_00 first, so the list index equals the digit suffix
        // and the array index.
        areaViews = new ArrayList<TextView>();
        areaViews.add(area_00);
        areaViews.add(area_01);
        areaViews.add(area_02);
        areaViews.add(area_03);
        areaViews.add(area_04);
        areaViews.add(area_05);
        areaViews.add(area_06);
        areaViews.add(area_07);
        // Highlights the chip at the starting index, which is 0, in the accent color; unselected
        // chips are set back to white when another is chosen.
        areaViews.get(mAreaIndex).setTextColor(Color.parseColor("#1ec39b"));

        starViews = new ArrayList<TextView>();
        starViews.add(star_00);
        starViews.add(star_01);
        starViews.add(star_02);
        starViews.add(star_03);
        starViews.add(star_04);
        starViews.get(mStarIndex).setTextColor(Color.parseColor("#1ec39b"));

        typeViews = new ArrayList<TextView>();
        typeViews.add(type_00);
        typeViews.add(type_01);
        typeViews.add(type_02);
        typeViews.add(type_03);
        typeViews.add(type_04);
        typeViews.add(type_05);
        typeViews.add(type_06);
        typeViews.get(mTypeIndex).setTextColor(Color.parseColor("#1ec39b"));

    }

    /**
     * Handles every finished task: successes branch on task id, a "net_none" failure shows the
     * no-network layout, and in all cases the loading dialog and pull spinner are cleared before
     * the base class runs.
     */
    @Override
    public void processTaskFinish(int what, int taskId, Object obj)
    {
        if (what == 0)
        {
            // Computed before the switch, so it updates for any successful task, including 84 and
            // 85.
            mOffset = VideoDataController.getInstance().getChannelMVList().getVideos().size();
            switch (taskId)
            {
            case 160:
            case 163:
                mListView.setVisibility(View.VISIBLE);
                mNoNetLayout.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.GONE);

                // Channel metadata, when present, decides whether the filter bar, filter icon and
                // area row are shown.
                if (VideoDataController.getInstance().getChannelMVList().getChannel() != null)
                {
                    ChannelMVEntity channel = VideoDataController.getInstance().getChannelMVList().getChannel();
                    if (channel.isFilter())
                    {
                        mFilterBar.setVisibility(View.VISIBLE);
                        mFilterIcon.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mFilterBar.setVisibility(View.GONE);
                        mFilterIcon.setVisibility(View.INVISIBLE);
                    }

                    // A channel that already carries an area hides the area chip row; with a null
                    // or empty area the row stays visible.
                    if (channel.getArea() != null && channel.getArea().length() > 0)
                    {
                        mAreaLl.setVisibility(View.GONE);
                    }
                    else
                    {
                        mAreaLl.setVisibility(View.VISIBLE);
                    }

                    // The order buttons are redrawn only when the bar is visible, so their look
                    // follows mOrder after any reload.
                    if (mFilterBar.getVisibility() == View.VISIBLE)
                    {
                        if ("VideoPubDate".equals(mOrder))
                        {
                            mNewUpload.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.channel_list_new_p));
                            mMostPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_list_hot));
                        }
                        else if ("TotalViews".equals(mOrder))
                        {
                            mMostPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_list_hot_p));
                            mNewUpload.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_list_new));
                        }
                    }
                }

                // Zero videos means the current filters matched nothing: a message about changing
                // the filter conditions replaces the list; any positive count shows the list
                // again.
                if (mOffset == 0)
                {
                    mNoDataText.setText("非常抱歉，您选择的筛选条件暂无结果\n建议您：请重新选择筛选条件");
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mPullView.setVisibility(View.GONE);
                }
                else
                {
                    mNoDataLayout.setVisibility(View.GONE);
                    mPullView.setVisibility(View.VISIBLE);
                }
                // The adapter is told to refresh in both cases, including the empty one.
                mAdapter.setData();
                break;
            // Tasks 84 and 85 carry a JSON string in obj that maps to MsgEntity; any exception
            // from the cast or parse is caught and ignored.
            case 85:
            case 84:
                try
                {
                    String jsonStr = (String) obj;
                    Gson gson = new Gson();
                    MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                    // A toast appears only for a parsed entity whose message is not the empty
                    // string.
                    if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage()))
                    {
                        // Success shows the server message; failure shows it only for task 84,
                        // while task 85 uses a fixed failure text instead.
                        if (mMsgEntity.isSuccess())
                        {
                            Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
                        }
                        else if (taskId == 84)
                        {
                            Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                        }
                        else
                        {
                            Helper.DisplayFailedToastDialog(this, "无法加入悦单");
                        }
                    }
                }
                catch (Exception ex)
                {

                }
                break;
            }
        }
        else if ("net_none".equals(obj))
        {
            // Only a "net_none" failure swaps the list for the no-network layout; other failures
            // leave the views as they were.
            mListView.setVisibility(View.GONE);
            mNoNetLayout.setVisibility(View.VISIBLE);
        }
        // Runs for every finished task so that a loading dialog opened by a click and a pull
        // spinner both end once a result arrives.
        mLoadingDialog.dismiss();

        if (mPullView != null)
        {
            mPullView.onRefreshComplete();
        }

        // The base class is called last, after this screen has updated its own views.
        super.processTaskFinish(what, taskId, obj);
    }

    /**
     * Retrying from the base class reloads with the current filters, starting again from offset 0.
     */
    @Override
    protected void netWorkTry()
    {
        super.netWorkTry();
        TaskHelper.getChannelMV(this, mListener, 160, id, true, mArea, mSingerType,
                mVideoType, mOrder, 0);
    }

    /**
     * Dispatches clicks for the title bar, network buttons, order buttons, filter chips and the
     * filter board controls.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.title_return_btn:
            finish();
            overridePendingTransition(R.anim.hold_on, R.anim.push_channel_left_out);
            break;
        case R.id.title_textview:
            // Tapping the title scrolls to the top, but only when the adapter has rows.
            if (mAdapter != null && mAdapter.getCount() > 0)
            {
                mListView.setSelection(0);
            }
            break;
        case R.id.no_network_try:
            mLoadingDialog.show();
            TaskHelper.getChannelMV(this, mListener, 160, id, true, mArea,
                    mSingerType, mVideoType, mOrder, 0);
            break;
        case R.id.no_network_setting:
            // The wireless settings screen may not exist on a device; the catch falls back to the
            // general settings screen.
            try
            {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
            catch (Exception e)
            {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
            activityStartAndEnd();
            break;
        // The order buttons do nothing when their order is already active, which avoids a
        // duplicate reload.
        case R.id.tv_new_upload:
            if (!mOrder.equals("VideoPubDate"))
            {
                IntentServiceAgent.onMobclickEvent("Channel_TabBar_Change", "最新上传点击次数");
                mLoadingDialog.show();
                mOrder = "VideoPubDate";
                mChannelMVEntity.setOrder(mOrder);
                mNewUpload.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_list_new_p));
                mMostPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_list_hot));
                // Switching order resets the adapter position, shows the loading dialog and
                // reloads from offset 0 as task 160.
                mAdapter.setmPos(-1);
                TaskHelper.getChannelMV(this, mListener, 160, id, true, mArea,
                        mSingerType, mVideoType, mOrder, 0);

            }
            break;
        case R.id.tv_most_play:
            if (!mOrder.equals("TotalViews"))
            {
                IntentServiceAgent.onMobclickEvent("Channel_TabBar_Change", "最多播放点击次数");
                mLoadingDialog.show();
                mOrder = "TotalViews";
                mChannelMVEntity.setOrder(mOrder);
                mMostPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_list_hot_p));
                mNewUpload.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_list_new));
                mAdapter.setmPos(-1);
                TaskHelper.getChannelMV(this, mListener, 160, id, true, mArea,
                        mSingerType, mVideoType, mOrder, 0);
            }
            break;
        case R.id.area_00:
        case R.id.area_01:
        case R.id.area_02:
        case R.id.area_03:
        case R.id.area_04:
        case R.id.area_05:
        case R.id.area_06:
        case R.id.area_07:
            // indexOf finds the tapped chip's position, e.g. area_03 gives 3, so mArea becomes
            // mAreas[3], "US".
            int index_area = areaViews.indexOf(v);
            // Tapping the chip that is already selected causes no highlight change and no request.
            if (index_area != mAreaIndex)
            {
                // The new chip is colored first and the old one reset to white; because of the
                // check above the two indices always differ.
                areaViews.get(index_area).setTextColor(Color.parseColor("#1ec39b"));
                areaViews.get(mAreaIndex).setTextColor(Color.parseColor("#ffffff"));
                mAreaIndex = index_area;
                mArea = mAreas[index_area];
                mAdapter.setmPos(-1);
                // Every chip change closes the board, shows the loading dialog and reloads from
                // offset 0 with the new filter string.
                hintFilterBoard();
                mLoadingDialog.show();
                TaskHelper.getChannelMV(this, mListener, 160, id, true, mArea,
                        mSingerType, mVideoType, mOrder, 0);
            }
            break;
        case R.id.star_00:
        case R.id.star_01:
        case R.id.star_02:
        case R.id.star_03:
        case R.id.star_04:
            // Same flow as the area row, using starViews and mStars to set mSingerType.
            int index_star = starViews.indexOf(v);
            if (index_star != mStarIndex)
            {
                starViews.get(index_star).setTextColor(Color.parseColor("#1ec39b"));
                starViews.get(mStarIndex).setTextColor(Color.parseColor("#ffffff"));
                mStarIndex = index_star;
                mSingerType = mStars[index_star];
                mAdapter.setmPos(-1);
                hintFilterBoard();
                mLoadingDialog.show();
                TaskHelper.getChannelMV(this, mListener, 160, id, true, mArea,
                        mSingerType, mVideoType, mOrder, 0);
            }
            break;
        case R.id.type_00:
        case R.id.type_01:
        case R.id.type_02:
        case R.id.type_03:
        case R.id.type_04:
        case R.id.type_05:
        case R.id.type_06:
            // Same flow again, using typeViews and mTypes to set mVideoType.
            int index_type = typeViews.indexOf(v);
            if (index_type != mTypeIndex)
            {
                typeViews.get(index_type).setTextColor(Color.parseColor("#1ec39b"));
                typeViews.get(mTypeIndex).setTextColor(Color.parseColor("#ffffff"));
                mTypeIndex = index_type;
                mVideoType = mTypes[index_type];
                mAdapter.setmPos(-1);
                hintFilterBoard();
                mLoadingDialog.show();
                TaskHelper.getChannelMV(this, mListener, 160, id, true, mArea,
                        mSingerType, mVideoType, mOrder, 0);
            }
            break;
        // The hint view closes the board without changing any filter.
        case R.id.iv_mv_filter_hint:
            hintFilterBoard();
            break;
        // The title refresh button is used as the filter icon here and opens the board.
        case R.id.title_refresh_btn:
            showFilterBoard();
            break;
        default:
            break;
        }

    }

    /**
     * Hides the filter icon while the board is open, logs the click with Umeng, and slides the
     * board down into view.
     */
    private void showFilterBoard()
    {
        mFilterIcon.setVisibility(View.INVISIBLE);
        IntentServiceAgent.onMobclickEvent("Channel__ClassificationScreening_CE", "频道分类筛选按钮点击数");
        Animation animation_down = AnimationUtils.loadAnimation(this, R.anim.push_down);
        animation_down.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
               
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
               
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Clears the finished animation so the board keeps its plain visible state.
                mFilterBoard.clearAnimation();
            }
        });
        // The board is made visible right after the animation starts so the slide-down can be
        // seen.
        mFilterBoard.startAnimation(animation_down);
        mFilterBoard.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the board up and shows the filter icon again; it runs both from the hint view and
     * after every chip change.
     */
    private void hintFilterBoard()
    {
        Animation animation_up = AnimationUtils.loadAnimation(this, R.anim.push_up);
        animation_up.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
               
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
               
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // GONE is set only after the slide-up ends; setting it earlier would hide the
                // board before the animation could be seen.
                mFilterBoard.setVisibility(View.GONE);
                mFilterBoard.clearAnimation();
            }
        });
        mFilterIcon.setVisibility(View.VISIBLE);
        mFilterBoard.startAnimation(animation_up);
    }

    /**
     * Drops references to the helper and adapter before the base class tears down the activity.
     */
    @Override
    protected void onDestroy()
    {
        mHelper = null;
        mAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.hold_on, R.anim.push_channel_left_out);
        super.onBackPressed();
    }

    /**
     * Stores the given id in the inherited addVideoId field.
     */
    public void setVideoId(String id)
    {
        addVideoId = id;
    }

    /**
     * Umeng page and session tracking start here and are ended with the same page name in onPause.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("频道—MV列表页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("频道—MV列表页");
        MobclickAgent.onPause(this);
    }
}

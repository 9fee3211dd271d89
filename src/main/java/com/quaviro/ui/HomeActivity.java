/*
 * Runs the home screen. Five bottom tabs share one pull-to-load list and one horizontal category
 * gallery: recommendations, the "fs" and "pop" MV lists, programs and fans. mPageIndex (0 to 4)
 * records which tab currently owns them. Each tab's init method rebinds adapters, click and
 * refresh listeners, then starts a TaskHelper or DataManager request whose numeric code comes back
 * through processTaskFinish, which fills the adapters from the DataManager and VideoDataController
 * singletons. Gallery selections are debounced through mvGalleryRunner, which writes the chosen
 * category into the shared Config.code. Launch also runs an update check and a chain of data-plan
 * dialogs, and taps on listed videos and playlists pass through one remind-dialog gate before the
 * player detail screen opens.
 */
package com.quaviro.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.quaviro.YytApplication;
import com.quaviro.app.SMSSender;
import com.quaviro.controller.FileController;
import com.quaviro.controller.PlayerController;
import com.quaviro.controller.UserDataController;
import com.quaviro.controller.VideoDataController;
import com.quaviro.data.AdMvRecommendEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.database.RecommendEntity;
import com.quaviro.database.TypeAreaEntity;
import com.quaviro.helper.HomeActivityHelper;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.activity.LiveLvActivity;
import com.quaviro.live.im.IMMessageHelper;
import com.quaviro.manager.DataManager;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.tools.live.LiveListActivity;
import com.quaviro.ui.adapter.FlipperAdapter;
import com.quaviro.ui.adapter.HomeMVBaseAdapter;
import com.quaviro.ui.adapter.HomeRecommendAdapter;
import com.quaviro.utils.Config;
import com.quaviro.utils.Constants;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.Helper;
import com.quaviro.utils.ImageUtil;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.SMSOderNotifier;
import com.quaviro.utils.SavePopUtil;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;
import com.quaviro.utils.jni.YytJni;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.CustomGallery;
import com.quaviro.widget.FreeFlowHintDialog;
import com.quaviro.widget.PullToLoadBase.OnRefreshListener;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiDialog.ProcessDialogListener;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog.ProcessFreeFlowListener;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 
 * @ClassName: HomeActivity
 * @Description: (程序首页，展示程序首页推荐信息)
 * 
 */
public class HomeActivity extends NaviBaseFragmentActivity {
    /**
     * Analytics page name. startPageAndEndLastPage replaces it with the current tab or gallery
     * category, so the pause and resume reports in onPause and onResume always carry the page the
     * user is actually on.
     */
    private String pageName = "首页";
    private static final String TAG = "HomeActivity";
    boolean isNeedUpdateByNo = false;
    /**
     * initIdByNo and initPositionByNo work as a pair. When initIdByNo is non-empty and a full
     * recommend load (request 1) succeeds, processTaskFinish stores in initPositionByNo the index
     * of the first recommend entry whose id, as text, equals initIdByNo.
     */
    private int initPositionByNo = 0;
    private String initIdByNo;

    CustomGallery mHomeGallery;
    private FlipperAdapter mFlipperAdapter;
    private HomeRecommendAdapter mGalleryAdapter;
    /**
     * Raw position from the last gallery selection. It can run far past the category count because
     * the flipper adapters report size times 100 items, so every reader reduces it with a modulo
     * before indexing a category list.
     */
    private int galleryPosition;

    private Context mContext;
    private ListView mHomeLv;

    private OperatorHelper mHelper;
    private HomeActivityHelper mHomeHelper;
    private HomeMVBaseAdapter mMvAdapter;

    private String type;
    private boolean isDown;
    private boolean isUp;

    /**
     * Number of videos the MV list held after the last successful load. Pull-up refreshes send it
     * as the offset of the next page. Each MV tab init resets it to 0, and processTaskFinish sets
     * it from the list size, so 20 loaded videos make the next page start at offset 20.
     */
    private int mOffset;
    RelativeLayout mMain;
    /** 没有网络 */
    RelativeLayout mNoNetLayout;

    LinearLayout mVectView;

    /**
     * Screen width in pixels and the item height derived from it in boserverView. Both are handed
     * to HomeRecommendAdapter when the recommend list is built.
     */
    private int mWidth;
    private int mHeight;

    /** gif */
    GifImageView mHomeAdGif;
    /**
     * Last ad parsed from a request 172 or 173 result. The click handlers set up in
     * initMvFirstView read its link type, link id and click URL when the user taps either ad
     * image.
     */
    private AdMvRecommendEntity mAdMvRecommendEntity;
    /** jpg */
    ImageView mHomeAdJpg;
    LinearLayout mBlurBg;

    RelativeLayout mHomeRlGallery;
    LinearLayout mHomeGroupBtn;
    ImageView mRecommendBtn;
    ImageView mMvFirstBtn;
    ImageView mPopularBtn;
    ImageView mHotPlayBtn;
    ImageView mGuessLikeBtn;
    private YinyuetaiDialog mDialog;
    private YinyuetaiDialog mHomeNetRemindDialog;
    /** 推荐界面RefreshListView */
    PullToLoadListView mHomeRefreshLv;

    /**
     * mPageIndex codes: 0 recommend, 1 "fs" MV list, 2 "pop" MV list, 3 program list, 4 fan list.
     * processTaskFinish, mvGalleryRunner, the go-to-top button and netWorkTry all branch on this
     * value, and setBottomButtonImg maps it to the highlighted button.
     */
    private int mFocusPoint = 1;
    private static final int GALLERY_SELECTION = 100;
    private int mPageIndex;
    /**
     * First visible list row seen by the previous scroll callback. The scroll listener compares
     * the new first row against it to tell whether the user is moving down or up the list.
     */
    private int mVisibleItem;
    /**
     * True when the right-side guide overlay must stay hidden. That happens either because the
     * user dismissed it earlier (the stored preference flag) or because there was no valid network
     * at launch.
     */
    Boolean showGuide;

    /**
     * Set from the launching intent in onCreate. Launch-time dialogs run only when the intent came
     * from the splash screen.
     */
    private boolean isFromSplash = false;

    private FreeFlowHintDialog mHomeFreeFlowDialog;
    private YinyuetaiFreeFlowDialog mFreeFlowConfirmDialog;

    /**
     * Launching-intent flag. showHomeDialog shows nothing at all unless it is true.
     */
    private boolean showFreeflowDialog;

    RelativeLayout mHomeMengbanRight;
    /**
     * Remind setting read from Config. showHomeDialog takes its carrier-welcome branch only when
     * this equals "NEVER", and otherwise defers to showDialog.
     */
    private String rc;
    RelativeLayout mGotoTop;

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Order matters here. The update agent is configured first. mContext is assigned and the
     * screen is measured before initialize, because initialize loads animations through mContext
     * and starts the recommend load, and the result of that load builds items sized from mWidth
     * and mHeight.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home);
        // The update check runs on any network and with its automatic popup off. The listener
        // always dismisses the loading dialog, and only status 0 shows the update dialog. Every
        // other status is logged and ignored.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                LogUtil.e("devuser", "updateStatus:" + updateStatus + " updateInfo:" + updateInfo);
                mLoadingDialog.dismiss();
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(getApplicationContext(), updateInfo);
                        break;
                }
            }
        });
        UmengUpdateAgent.update(getApplicationContext());
        // Must be set before boserverView and initialize. initialize passes it to
        // AnimationUtils.loadAnimation and to DataManager.loadRecommendList.
        mContext = this;
        boserverView();

        SharedPreferences sp = getSharedPreferences("yyt_sp", MODE_PRIVATE);
        // The preference is false until the overlay is tapped once; onClick then stores true. An
        // invalid network also forces true, so the overlay never appears offline, even on first
        // use.
        showGuide = sp.getBoolean("show_home_mengban_right", false);
        if (!Utils.isNetValid(mContext)) {
            showGuide = true;
        }
        initialize(savedInstanceState);
        // The overlay appears only when the flag is still false and the network is valid. Tapping
        // it later runs showHomeDialog, which is why the launch-time call below is skipped in that
        // case.
        if (!showGuide) {
            mHomeMengbanRight.setVisibility(View.VISIBLE);
        }

        rc = Config.getConfigRemind();

        showFreeflowDialog = getIntent().getBooleanExtra("showFreeflowDialog", false);
        isFromSplash = getIntent().getBooleanExtra("isFromSplash", false);
        // Launch dialogs run here only when the overlay is not shown and the intent came from the
        // splash screen. When the overlay is visible, the same dialogs wait for its tap in
        // onClick.
        if (showGuide) {
            if (isFromSplash) {
                showHomeDialog();
            }
        }
        // Requests the channel logo for the device clid under request code 174. processTaskFinish
        // has no branch for 174, so the result reaches only the superclass handler.
        TaskHelper.getChannelLogo(DeviceInfoUtils.getClid(), 174);
        initIntentValue();
    }

    /**
     * 广告 数据上报
     */
    private void initIntentValue() {
        // Reports the launching intent's "clickUrl" extra as an ad event of kind 1. It runs on
        // every create, whether or not the extra was present.
        Intent intent = getIntent();
        if (intent != null) {
            String clickUrl = intent.getStringExtra("clickUrl");
            IntentServiceAgent.onAdEvent(this, clickUrl, 1);
        }
    }

    /**
     * Warns a data-plan user that the current network is not the plan's carrier. The message text
     * is chosen by Config.isUnicomCarrier. Both buttons dismiss, cancel and null mDialog, so every
     * call builds a fresh dialog rather than reusing one.
     */
    private void showDialogNotMatchFree() {
        mDialog = new YinyuetaiDialog(HomeActivity.this, R.style.InputDialogStyle, getResources().getString(R.string.yyt_freeflow_dialog_title),
                View.VISIBLE, Config.isUnicomCarrier() ? "亲爱的联通3G流量包月用户，您当前使用的不是联通网络，不能免流量哦!" :
                    "亲爱的电信4G流量包月用户，您当前使用的不是电信网络，不能免流量哦!",
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mDialog.dismiss();
                        mDialog.cancel();
                        mDialog = null;
                    }
                }, R.drawable.dialog_commit_selector,new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        mDialog.dismiss();
                        mDialog.cancel();
                        mDialog = null;

                    }
                },R.drawable.dialog_cancel_selector, View.GONE);
        if (!mDialog.isShowing()) {
            mDialog.show();

        }
    }

    private void showHomeDialog() {
        // Needs both rc equal to "NEVER" and the showFreeflowDialog extra. Otherwise, with the
        // extra set and a valid network, showDialog decides instead; without the extra, nothing is
        // shown.
        if (rc.equals("NEVER") && showFreeflowDialog) {
            // For a plan user, a welcome toast appears when the carrier matches. When Helper.is3G
            // holds instead, the mismatch dialog appears. The three carrier blocks are separate if
            // statements, so each is evaluated on its own.
            if (Helper.isUnicom()) {
                if (Helper.isFreeUser() && Config.isUnicomCarrier()) {
                    Helper.DisplaySuccessToastDialog(HomeActivity.this, "亲爱的联通3G流量包月用户，欢迎回到音悦台!");
                }else if(Helper.isFreeUser()&&Helper.is3G()){
                    showDialogNotMatchFree();
                }
            }
            
            if(Helper.isTelecom()){
                if(Helper.isFreeUser()&&Config.isTelecomCarrier()){
                    Helper.DisplaySuccessToastDialog(HomeActivity.this, "亲爱的电信4G流量包月用户，欢迎回到音悦台!");
                }else if(Helper.isFreeUser()&&Helper.is3G()){
                    showDialogNotMatchFree();
                }
            }
            if (Helper.isMobile()) {
                if (Helper.isFreeUser()) {
                    if (Helper.is3G()) {
                        showDialogNotMatchFree();
                    }
                }
            }     
            // The plan-description dialog is built only when the mobile entity carries a non-empty
            // description. The blur background is shown with it, and every button hides the blur
            // again; the middle button also opens AccountActivity.
            if (Helper.isShowFreeFlowRemind() && Helper.isUnicomOrTelecom()) {
                
                String desc = UserDataController.getInstance().getMobileEntity().getDesc();
                if (!StringUtils.isEmpty(desc)) {
                    mHomeFreeFlowDialog = new FreeFlowHintDialog(HomeActivity.this, R.style.InputDialogStyle,
                            desc, new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    mBlurBg.setVisibility(View.GONE);
                                    mHomeFreeFlowDialog.dismiss();
                                }
                            }, R.drawable.dialog_cancel_selector, new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    mHomeFreeFlowDialog.dismiss();
                                    mBlurBg.setVisibility(View.GONE);
                                    Intent intent = new Intent();
                                    intent.setClass(HomeActivity.this, AccountActivity.class);
                                    startActivity(intent);
                                }
                            }, R.drawable.freeflow_login_selector, new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    mBlurBg.setVisibility(View.GONE);
                                    mHomeFreeFlowDialog.dismiss();
                                }
                            }, null);
                    if (!mHomeFreeFlowDialog.isShowing()) {
                        // Made non-cancelable so it can close only through its buttons, which are
                        // also what hide mBlurBg.
                        mHomeFreeFlowDialog.setCancelable(false);
                        mHomeFreeFlowDialog.show();
                        mBlurBg.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (showFreeflowDialog) {
            	if(Utils.isNetValid()){
            		showDialog();
            	}
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startPage on each resume pairs with endtPage in onPause. Both use the current pageName,
        // so a tab switched to before pausing is the page that resumes.
        startPage();
    }

    private void startPage() {
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    private void endtPage() {
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Ends the running analytics page and session, then starts newPage. Keeping newPage in
     * pageName lets the next pause and resume cycle report the right page without the two pages'
     * durations overlapping.
     */
    private void startPageAndEndLastPage(String newPage) {

        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        pageName = newPage;
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        endtPage();
    }

    private void boserverView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mWidth = metric.widthPixels;
        // Derives a 640:540 item height from the screen width. For example, a width of 1080 gives
        // 1080 * 540 / 640 = 911, because integer division drops the .25. Multiplying first keeps
        // that precision.
        mHeight = mWidth * 540 / 640;
        LogUtil.i(TAG + "", "new GalleryAdapter Height:" + mHeight);
    }

    protected void initialize(Bundle savedInstanceState) {
        // globale
        mNoNetLayout = (RelativeLayout) findViewById(R.id.home_nonetwork_relativelayout);
        mBlurBg = (LinearLayout) findViewById(R.id.ll_blur_bg);
        mMain = (RelativeLayout) findViewById(R.id.mainlayout);
        mVectView = (LinearLayout) findViewById(R.id.body_coutent);
        // home
        mHomeRlGallery = (RelativeLayout) findViewById(R.id.home_rl_gallery);
        mHomeGallery = (CustomGallery) findViewById(R.id.home_gallery);

        mHomeRefreshLv = (PullToLoadListView) findViewById(R.id.home_refresh_ListView);
        mHomeRefreshLv.setBackgroundResource(R.color.black);

        mHomeGroupBtn = (LinearLayout) findViewById(R.id.home_rg_bottombtn);

        mRecommendBtn = (ImageView) findViewById(R.id.home_rb_recommend);
        mMvFirstBtn = (ImageView) findViewById(R.id.home_rb_mv_first);
        mPopularBtn = (ImageView) findViewById(R.id.home_rb_popular);
        mHotPlayBtn = (ImageView) findViewById(R.id.home_rb_hot_play);
        mGuessLikeBtn = (ImageView) findViewById(R.id.home_rb_guess_like);
        mHomeMengbanRight = (RelativeLayout) findViewById(R.id.home_mengban_right_rl);
        // Ad
        mHomeAdGif = (GifImageView) findViewById(R.id.home_ad_gif);
        mHomeAdJpg = (ImageView) findViewById(R.id.home_ad_jpg_iv);

        mGotoTop = (RelativeLayout) findViewById(R.id.title_goto_top);

        // globale
        mHomeMengbanRight.setOnClickListener(this);
        mNoNetLayout.setVisibility(View.GONE);
        mRecommendBtn.setOnClickListener(this);
        mMvFirstBtn.setOnClickListener(this);
        mPopularBtn.setOnClickListener(this);
        mHotPlayBtn.setOnClickListener(this);
        mGuessLikeBtn.setOnClickListener(this);
        mGotoTop.setOnClickListener(this);

        // Adapters and item listeners attach to this inner ListView, while refresh listeners
        // attach to the PullToLoadListView wrapper. Item listeners below treat position 1 as the
        // first data entry and subtract one before indexing.
        mHomeLv = mHomeRefreshLv.getRefreshableView();

        // The up animation brings the bottom tab bar in and the down animation takes it out. Both
        // are loaded once and reused for every scroll.
        mGroupBtnUpAnimation = AnimationUtils.loadAnimation(this, R.anim.date_down_up);
        mGroupBtnDownAnimation = AnimationUtils.loadAnimation(mContext, R.anim.date_up_down);

        mGroupBtnUpAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        mHomeLv.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 停止滑动
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mHomeGroupBtn.getVisibility() == View.INVISIBLE) {
                        mHomeGroupBtn.setVisibility(View.VISIBLE);
                        mHomeGroupBtn.startAnimation(mGroupBtnUpAnimation);

                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll direction comes from the change in first visible row. Going from 3 to 4
                // hides the bar with the down animation, going from 4 to 2 shows it, and an equal
                // value changes nothing. The visibility checks keep the animation from restarting
                // on every scroll callback.
                if (firstVisibleItem > mVisibleItem) {
                    if (mHomeGroupBtn.getVisibility() == View.VISIBLE) {
                        mHomeGroupBtn.setVisibility(View.INVISIBLE);
                        mHomeGroupBtn.startAnimation(mGroupBtnDownAnimation);
                    }
                } else if (firstVisibleItem < mVisibleItem) {
                    if (mHomeGroupBtn.getVisibility() == View.INVISIBLE) {
                        mHomeGroupBtn.setVisibility(View.VISIBLE);
                        mHomeGroupBtn.startAnimation(mGroupBtnUpAnimation);
                    }
                }
                mVisibleItem = firstVisibleItem;
            }
        });
        // mHelper must exist before any tab init, because each HomeMVBaseAdapter is given it.
        // initRecommendView then makes the recommend tab the initial page, and the superclass
        // initialize runs last.
        initOperatorHelper();
        initRecommendView();
        super.initialize(savedInstanceState);
    }

    private void showDialog() {
        // The network type is consulted only when the free-flow remind does not apply, to decide
        // between the carrier checks and the network reminder.
        String networkType = DeviceInfoUtils.getAs();
        if (Helper.isShowFreeFlowRemind() && Helper.isUnicomOrTelecom()) {
            String desc = UserDataController.getInstance().getMobileEntity().getDesc();
            // An empty description shows the first-time order prompt, with telecom text when
            // Helper.isTelecom holds. Its middle button opens the in-app order confirmation when
            // Helper.isUnicom holds, and otherwise opens the order web page and logs two click
            // events.
            if (StringUtils.isEmpty(desc)) {
                IntentServiceAgent.onMobclickEvent("Order_Prompt", "启动时订购提醒的次数");
                mHomeFreeFlowDialog = new FreeFlowHintDialog(HomeActivity.this, R.style.InputDialogStyle, getResources()
                        .getString(
                                Helper.isTelecom() ? R.string.yyt_freeflow_dialog_firstcontent_telecom : R.string.yyt_freeflow_dialog_firstcontent),
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                mBlurBg.setVisibility(View.GONE);
                                mHomeFreeFlowDialog.dismiss();
                            }
                        }, R.drawable.freeflow_enough_selector, new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                IntentServiceAgent.onMobclickEvent("Order_Prompt", "启动时订购提醒面板_前往登陆按钮的点击次数");
                                if(Helper.isUnicom()){
                                    showFreeFlowConfirmDialog();
                                }else{
                                    Intent intent = new Intent();
                                    intent.setClass(HomeActivity.this, FreeFlowWebViewActivity.class);
                                    startActivity(intent);
                                    IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                                    IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
                                }
                                mHomeFreeFlowDialog.dismiss();
                            }

                        }, R.drawable.freeflow_open_selector, new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                mBlurBg.setVisibility(View.GONE);
                                mHomeFreeFlowDialog.dismiss();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                            }
                        });

            } else {
                // A non-empty description shows the same three-button layout as showHomeDialog.
                // The middle button leads to AccountActivity, and every button hides the blur
                // background.
                mHomeFreeFlowDialog = new FreeFlowHintDialog(HomeActivity.this, R.style.InputDialogStyle, desc,
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                mBlurBg.setVisibility(View.GONE);
                                mHomeFreeFlowDialog.dismiss();
                            }
                        }, R.drawable.dialog_cancel_selector, new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                mHomeFreeFlowDialog.dismiss();
                                mBlurBg.setVisibility(View.GONE);
                                Intent intent = new Intent();
                                intent.setClass(HomeActivity.this, AccountActivity.class);
                                startActivity(intent);
                            }
                        }, R.drawable.freeflow_login_selector, new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                mBlurBg.setVisibility(View.GONE);
                                mHomeFreeFlowDialog.dismiss();
                            }
                        }, null);

            }
            // One show path serves both dialogs. It is non-cancelable and raises the blur layer
            // that the buttons clear.
            if (!mHomeFreeFlowDialog.isShowing()) {
                mHomeFreeFlowDialog.setCancelable(false);
                mHomeFreeFlowDialog.show();
                mBlurBg.setVisibility(View.VISIBLE);
            }
        } else {
            // With no free-flow remind: on Wi-Fi (per DeviceInfoUtils.getAs) or with activation
            // status set, the same carrier welcome and mismatch checks as showHomeDialog run.
            // Otherwise a network reminder appears, whose second button opens NetSetActivity for a
            // result with INTENT_KEY 0.
            if (Constants.NETWORK_TYPE_WIFI.equals(networkType) || Config.isActivateStatus()) {
                if(Helper.isUnicom()){
                    if(Helper.isFreeUser()&&Config.isUnicomCarrier()){
                        Helper.DisplaySuccessToastDialog(HomeActivity.this, "亲爱的联通3G流量包月用户，欢迎回到音悦台!");
                    }else if(Helper.isFreeUser()&&Helper.is3G()){
                        showDialogNotMatchFree();
                    }
                }
                if(Helper.isTelecom()){
                    if(Helper.isFreeUser()&&Config.isTelecomCarrier()){
                        Helper.DisplaySuccessToastDialog(HomeActivity.this, "亲爱的电信4G流量包月用户，欢迎回到音悦台!");
                    }else if(Helper.isFreeUser()&&Helper.is3G()){
                        showDialogNotMatchFree();
                    }
                    
                }
                if (Helper.isMobile()) {
                    if (Helper.isFreeUser()) {
                        if (Helper.is3G()) {
                            showDialogNotMatchFree();
                        }
                    }
                }

            } else {
                mHomeNetRemindDialog = new YinyuetaiDialog(HomeActivity.this, R.style.InputDialogStyle, getResources()
                        .getString(R.string.point), View.VISIBLE, getResources().getString(R.string.net_remind_info),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mHomeNetRemindDialog.dismiss();
                            }
                        }, R.drawable.dialog_commit_gray_selector, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("INTENT_KEY", 0);
                                intent.setClass(HomeActivity.this, NetSetActivity.class);
                                startActivityForResult(intent, 0);
                                mHomeNetRemindDialog.dismiss();
                            }
                        }, R.drawable.no_network_btn_selector, View.VISIBLE);
                mHomeNetRemindDialog.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {

                    }
                });
                if (!mHomeNetRemindDialog.isShowing()) {
                    mHomeNetRemindDialog.show();
                }
            }
        }

    }

    private void showFreeFlowConfirmDialog() {
        // There are two ordering routes, chosen by whether a network-detected phone number is
        // known. With a number, confirming quick-creates an order (request 91), and its success
        // chains request 24 and then 25 in processTaskFinish. Without a number, confirming sends
        // an SMS order and polls its status (request 92).
        String netPhone = UserDataController.getInstance().getNetMobile();
        if (!StringUtils.isEmpty(netPhone)) {
            mFreeFlowConfirmDialog = new YinyuetaiFreeFlowDialog(HomeActivity.this, R.style.InputDialogStyle,
                    getString(R.string.yyt_freeflow_dialog_dinggou), View.VISIBLE, getString(
                            R.string.freeflow_net_success_text, netPhone), new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            mFreeFlowConfirmDialog.dismiss();

                            mLoadingDialog.show();
                            // The number is read again at click time rather than captured, then
                            // passed with the device uid and aid through the native
                            // encryptYytCodeJni to form the order code. The loading dialog stays
                            // up until request 91 finishes.
                            String netPhone = UserDataController.getInstance().getNetMobile();
                            String code = YytJni.encryptYytCodeJni(DeviceInfoUtils.getUid(), DeviceInfoUtils.getAid(),
                                    netPhone);
                            TaskHelper.quickCreateOrder(HomeActivity.this, mListener,
                                    91, "1", netPhone, code);
                        }
                    }, R.drawable.freeflow_quick_create_selector, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFreeFlowConfirmDialog.dismiss();
                            mFreeFlowConfirmDialog.cancel();
                        }
                    }, R.drawable.freeflow_cancel_selector, View.VISIBLE, null, R.drawable.freeflow_cancel_selector,
                    View.GONE);

        } else {
            mFreeFlowConfirmDialog = new YinyuetaiFreeFlowDialog(HomeActivity.this, R.style.InputDialogStyle,
                    getString(R.string.yyt_freeflow_dialog_dinggou), View.VISIBLE, getString(
                            R.string.freeflow_net_success_text, netPhone), new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            mFreeFlowConfirmDialog.dismiss();

                            // After the SMS order is sent, the status request 92 reports success
                            // or failure to SMSOderNotifier from processTaskFinish.
                            SMSSender.smsOrder(DeviceInfoUtils.getClid(), 1,
                                    DeviceInfoUtils.getUid(), DeviceInfoUtils.getAid());
                            TaskHelper.getSMSOrderStatus(HomeActivity.this, mListener,
                                    92);
                        }
                    }, R.drawable.freeflow_quick_create_selector, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFreeFlowConfirmDialog.dismiss();
                            mFreeFlowConfirmDialog.cancel();
                        }
                    }, R.drawable.freeflow_cancel_selector, View.VISIBLE, null, R.drawable.freeflow_cancel_selector,
                    View.GONE);
        }
        // Non-cancelable, so only the confirm and cancel buttons close it.
        mFreeFlowConfirmDialog.setCancelable(false);
        mFreeFlowConfirmDialog.show();
    }

    private void jumpActivity(final RecommendEntity entity) {

        // Default entry point: opens the recommended video without entering full-screen play.
        jumpActivity(entity, false);

    }

    private void jumpActivity(final RecommendEntity entity, final boolean enterFullPlay) {
        // Gate used when Helper.isNeedRemind holds. A non-plan user for whom
        // Helper.isUnicomOrTelecom holds gets the free-flow dialog: right opens the order page,
        // left plays. A plan user gets the confirm dialog: right dismisses, left plays. Anyone
        // else gets the network warning, where left plays. Without the remind, playback starts at
        // once. These dialogs are shared base-class instances, and each call replaces their
        // listener, so the last tapped entity is what plays.
        if (Helper.isNeedRemind()) {
            if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
                IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
                mFreeFlowDialog.setContent(getResources().getString(
                        Helper.isTelecom()?R.string.yyt_freeflow_dialog_guide_paly_telecom:R.string.yyt_freeflow_dialog_guide_paly));
                mFreeFlowDialog.setMyOnclickListener(new ProcessFreeFlowListener() {
                    @Override
                    public void processRightListener() {
                        Intent intent = new Intent();
                        intent.setClass(HomeActivity.this, FreeFlowWebViewActivity.class);
                        startActivity(intent);

                        IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                        IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
                    }

                    @Override
                    public void processLeftListener() {
                        // Prefixing "" turns the id into a string. A null id becomes the text
                        // "null".
                        String VideoId = "" + entity.getId();
                        String fullPlayUrl = entity.getFullPlayUrl();
                        String clickUrl = entity.getClickUrl();
                        String traceUrl = entity.getTraceUrl();
                        String playUrl = entity.getPlayUrl();
                        Intent mIntent = new Intent();
                        // The player controller gets a fresh VideoEntity holding only the id,
                        // title and both stream URLs. The detail screen receives the remaining
                        // URLs through intent extras.
                        VideoEntity playEntity = new VideoEntity();
                        playEntity.setId("" + entity.getId());
                        playEntity.setTitle(entity.getTitle());
                        playEntity.setUrl(entity.getUrl());
                        playEntity.setHdUrl(entity.getHdUrl());
                        PlayerController.getInstance().setVideo(playEntity);
                        mIntent.putExtra("videoId", VideoId);
                        mIntent.putExtra("fullPlayUrl", fullPlayUrl);
                        mIntent.putExtra("clickUrl", clickUrl);
                        // The cast requires getTraceUrls to return an ArrayList; any other List
                        // implementation throws ClassCastException here.
                        mIntent.putStringArrayListExtra("traceUrls", (ArrayList<String>) entity.getTraceUrls());
                        mIntent.putExtra("playUrl", playUrl);
                        mIntent.putExtra("enterFullPlay", enterFullPlay);
                        mIntent.setClass(HomeActivity.this, VideoPlayerDetailActivity.class);
                        startActivity(mIntent);

                        // The detail screen slides in with push_left_in while the home screen has
                        // no exit animation.
                        overridePendingTransition(R.anim.push_left_in, 0);
                    }

                    @Override
                    public void processCenterListener() {

                    }
                });
                mFreeFlowDialog.show();
            } else {
                if (Helper.isFreeUser()) {
                    mConfirmDiglog.setMyOnclickListener(new ProcessDialogListener() {
                        @Override
                        public void processRightListener() {
                            mConfirmDiglog.dismiss();
                        }

                        @Override
                        public void processLeftListener() {

                            String VideoId = "" + entity.getId();
                            String fullPlayUrl = entity.getFullPlayUrl();
                            String clickUrl = entity.getClickUrl();
                            String traceUrl = entity.getTraceUrl();
                            String playUrl = entity.getPlayUrl();

                            Intent mIntent = new Intent();

                            VideoEntity playEntity = new VideoEntity();
                            playEntity.setId("" + entity.getId());
                            playEntity.setTitle(entity.getTitle());
                            playEntity.setUrl(entity.getUrl());
                            playEntity.setHdUrl(entity.getHdUrl());
                            PlayerController.getInstance().setVideo(playEntity);
                            mIntent.putExtra("videoId", VideoId);
                            mIntent.putExtra("fullPlayUrl", fullPlayUrl);
                            mIntent.putExtra("clickUrl", clickUrl);
                            mIntent.putStringArrayListExtra("traceUrls", (ArrayList<String>) entity.getTraceUrls());
                            mIntent.putExtra("playUrl", playUrl);
                            mIntent.putExtra("enterFullPlay", enterFullPlay);
                            mIntent.setClass(HomeActivity.this, VideoPlayerDetailActivity.class);
                            startActivity(mIntent);

                            overridePendingTransition(R.anim.push_left_in, 0);
                        }

                    });
                    mConfirmDiglog.show();
                } else {
                    mNetWarnDialog.setMyOnclickListener(new ProcessDialogListener() {

                        @Override
                        public void processRightListener() {

                        }

                        @Override
                        public void processLeftListener() {
                            String VideoId = "" + entity.getId();
                            String fullPlayUrl = entity.getFullPlayUrl();
                            String clickUrl = entity.getClickUrl();
                            String traceUrl = entity.getTraceUrl();
                            String playUrl = entity.getPlayUrl();

                            Intent mIntent = new Intent();
                            VideoEntity playEntity = new VideoEntity();
                            playEntity.setId("" + entity.getId());
                            playEntity.setTitle(entity.getTitle());
                            playEntity.setUrl(entity.getUrl());
                            playEntity.setHdUrl(entity.getHdUrl());
                            PlayerController.getInstance().setVideo(playEntity);
                            mIntent.putExtra("videoId", VideoId);
                            mIntent.putExtra("fullPlayUrl", fullPlayUrl);
                            mIntent.putExtra("clickUrl", clickUrl);
                            mIntent.putStringArrayListExtra("traceUrls", (ArrayList<String>) entity.getTraceUrls());
                            mIntent.putExtra("playUrl", playUrl);
                            mIntent.putExtra("enterFullPlay", enterFullPlay);
                            mIntent.setClass(HomeActivity.this, VideoPlayerDetailActivity.class);
                            startActivity(mIntent);

                            overridePendingTransition(R.anim.push_left_in, 0);
                        }

                    });
                    mNetWarnDialog.show();
                }

            }

        } else {
            // Direct path with no remind needed. It builds the same player entity and extras as
            // the dialog branches, then opens the detail screen.
            String videoId = "" + entity.getId();
            String fullPlayUrl = entity.getFullPlayUrl();
            String clickUrl = entity.getClickUrl();
            String traceUrl = entity.getTraceUrl();
            String playUrl = entity.getPlayUrl();

            Intent mIntent = new Intent();
            VideoEntity playEntity = new VideoEntity();
            playEntity.setId("" + entity.getId());
            playEntity.setTitle(entity.getTitle());
            playEntity.setUrl(entity.getUrl());
            playEntity.setHdUrl(entity.getHdUrl());
            PlayerController.getInstance().setVideo(playEntity);
            mIntent.putExtra("videoId", videoId);
            mIntent.putExtra("fullPlayUrl", fullPlayUrl);
            mIntent.putExtra("clickUrl", clickUrl);
            mIntent.putStringArrayListExtra("traceUrls", (ArrayList<String>) entity.getTraceUrls());
            mIntent.putExtra("playUrl", playUrl);
            mIntent.putExtra("enterFullPlay", enterFullPlay);
            mIntent.setClass(this, VideoPlayerDetailActivity.class);
            startActivity(mIntent);

            overridePendingTransition(R.anim.push_left_in, 0);
        }

    }

    private void jumpYListActivity(String yplId, String clickUrl, ArrayList<String> traceUrl) {

        // Default playlist entry point: opens the playlist without entering full-screen play.
        jumpYListActivity(yplId, clickUrl, traceUrl, false);
    }

    private void jumpYListActivity(final String yplId, final String clickUrl, final ArrayList<String> traceUrls,
            final boolean enterFullPlay) {
        // Same three-way remind gate as jumpActivity for recommend entries. Here the detail screen
        // receives only the playlist id, trace list, click URL and full-play flag, and the player
        // controller is left untouched.
        if (Helper.isNeedRemind()) {
            if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
                IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
                mFreeFlowDialog.setContent(getResources().getString(
                        Helper.isTelecom()?R.string.yyt_freeflow_dialog_guide_paly_telecom:R.string.yyt_freeflow_dialog_guide_paly));
                mFreeFlowDialog.setMyOnclickListener(new ProcessFreeFlowListener() {
                    @Override
                    public void processRightListener() {
                        Intent intent = new Intent();
                        intent.setClass(HomeActivity.this, FreeFlowWebViewActivity.class);
                        startActivity(intent);

                        IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                        IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
                    }

                    @Override
                    public void processLeftListener() {
                        Intent mIntent = new Intent();

                        mIntent.putExtra("yplId", yplId);
                        mIntent.putStringArrayListExtra("traceUrls", traceUrls);
                        mIntent.putExtra("clickUrl", clickUrl);
                        mIntent.putExtra("enterFullPlay", enterFullPlay);
                        mIntent.setClass(HomeActivity.this, VideoPlayerDetailActivity.class);
                        startActivity(mIntent);

                        overridePendingTransition(R.anim.push_left_in, 0);
                    }

                    @Override
                    public void processCenterListener() {

                    }
                });
                mFreeFlowDialog.show();
            } else {
                if (Helper.isFreeUser()) {
                    mConfirmDiglog.setMyOnclickListener(new ProcessDialogListener() {
                        @Override
                        public void processRightListener() {
                            mConfirmDiglog.dismiss();
                        }

                        @Override
                        public void processLeftListener() {
                            Intent mIntent = new Intent();

                            mIntent.putExtra("yplId", yplId);
                            mIntent.putStringArrayListExtra("traceUrls", traceUrls);
                            mIntent.putExtra("clickUrl", clickUrl);
                            mIntent.putExtra("enterFullPlay", enterFullPlay);
                            mIntent.setClass(HomeActivity.this, VideoPlayerDetailActivity.class);
                            startActivity(mIntent);

                            overridePendingTransition(R.anim.push_left_in, 0);
                        }

                    });
                    mConfirmDiglog.show();
                } else {
                    mNetWarnDialog.setMyOnclickListener(new ProcessDialogListener() {

                        @Override
                        public void processRightListener() {

                        }

                        @Override
                        public void processLeftListener() {
                            Intent mIntent = new Intent();

                            mIntent.putExtra("yplId", yplId);
                            mIntent.putStringArrayListExtra("traceUrls", traceUrls);
                            mIntent.putExtra("clickUrl", clickUrl);
                            mIntent.putExtra("enterFullPlay", enterFullPlay);
                            mIntent.setClass(HomeActivity.this, VideoPlayerDetailActivity.class);
                            startActivity(mIntent);

                            overridePendingTransition(R.anim.push_left_in, 0);
                        }

                    });
                    mNetWarnDialog.show();
                }

            }
        } else {
            Intent mIntent = new Intent();

            mIntent.putExtra("yplId", yplId);
            mIntent.putStringArrayListExtra("traceUrls", traceUrls);
            mIntent.putExtra("clickUrl", clickUrl);
            mIntent.putExtra("enterFullPlay", enterFullPlay);
            mIntent.setClass(HomeActivity.this, VideoPlayerDetailActivity.class);
            startActivity(mIntent);

            overridePendingTransition(R.anim.push_left_in, 0);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // Dispatches by request code. Any success re-enables the tab buttons that a pull-down
        // refresh disabled. On failure the loading dialog closes, request 1 with "net_none" shows
        // the no-network layout, and request 92 reports SMS failure. The superclass handler runs
        // last in every case.
        if (result == 0) {
            setRadioGroupEnable(true);
            if (request == 1) {
                // Finds the position of initIdByNo in the freshly loaded list. The first matching
                // id wins, and indexOf returns the index of the first element equal to that item.
                if (!StringUtils.isEmpty(initIdByNo)) {
                    List<RecommendEntity> list = DataManager.getInstance().getRecommendList();

                    for (RecommendEntity item : list) {
                        if (TextUtils.equals("" + item.getId(), initIdByNo)) {
                            initPositionByNo = list.indexOf(item);
                            break;
                        }
                    }
                }
                int count = DataManager.getInstance().getRecommendList().size();
                LogUtil.i(TAG + "", "new GalleryAdapter Height:" + mHeight);
                // Only the recommend tab updates its views. A recommend result that arrives after
                // the user switched tabs therefore cannot replace the MV adapter. The pull state
                // is closed regardless.
                if (mPageIndex == 0) {
                    // An empty recommend list hides the content and shows the no-network layout,
                    // just like a "net_none" failure.
                    if (count == 0) {
                        mLoadingDialog.dismiss();
                        mVectView.setVisibility(View.GONE);
                        mNoNetLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Reuses the adapter if one exists. initRecommendView nulls it, so
                        // returning to the tab builds a new one sized to the current count.
                        if (mGalleryAdapter == null) {
                            mGalleryAdapter = new HomeRecommendAdapter(mContext, mWidth, mHeight, count);
                        }
                        mGalleryAdapter.setListData(DataManager.getInstance().getRecommendList());
                        mHomeLv.setAdapter(mGalleryAdapter);
                        mVectView.setVisibility(View.VISIBLE);
                        mNoNetLayout.setVisibility(View.GONE);
                        mLoadingDialog.dismiss();
                    }
                }

                mHomeRefreshLv.onRefreshComplete();
            } else if (request == 2) {
                // Request 2 is the pull-up load-more. The adapter takes the whole, now longer
                // recommend list and is notified, or is created and attached if the tab was
                // rebuilt meanwhile.
                if (mGalleryAdapter == null) {
                    mGalleryAdapter = new HomeRecommendAdapter(mContext, mWidth, mHeight, DataManager.getInstance()
                            .getRecommendList().size());
                    mGalleryAdapter.setListData(DataManager.getInstance().getRecommendList());
                    mHomeLv.setAdapter(mGalleryAdapter);
                    mHomeRefreshLv.onRefreshComplete();
                } else {
                    mGalleryAdapter.setListData(DataManager.getInstance().getRecommendList());
                    mGalleryAdapter.notifyDataSetChanged();
                    mHomeRefreshLv.onRefreshComplete();
                }

            } else if (request == 8 || request == 166 || request == 165 || request == 9 || request == 168
                    || request == 167) {
                // Fan and program results (8, 9, 165 to 168) update the list only while tab 3 or 4
                // is active. mOffset becomes the new video count for the next load-more.
                if (mPageIndex == 3) {
                    mOffset = VideoDataController.getInstance().getMVList().getVideos().size();
                    mMvAdapter.setData(VideoDataController.getInstance().getMVList().getVideos());
                    mLoadingDialog.dismiss();
                    mHomeRefreshLv.onRefreshComplete();
                } else if (mPageIndex == 4) {
                    mOffset = VideoDataController.getInstance().getMVList().getVideos().size();
                    mMvAdapter.setData(VideoDataController.getInstance().getMVList().getVideos());
                    mLoadingDialog.dismiss();
                    mHomeRefreshLv.onRefreshComplete();
                }

            } else if (request == 10 || request == 4 || request == 11) {
                // MV list results (4 from the gallery, 10 from pull-down, 11 from load-more)
                // refresh the adapter with no tab check.
                mOffset = VideoDataController.getInstance().getMVList().getVideos().size();
                mMvAdapter.setData(VideoDataController.getInstance().getMVList().getVideos());
                mLoadingDialog.dismiss();
                mHomeRefreshLv.onRefreshComplete();
            } else if (request == 91) {
                // Successful quick order: the loading dialog closes and the user data is reloaded
                // (request 24), whose success then requests the product status (request 25).
                mLoadingDialog.cancel();
                TaskHelper.getUserShow(this, mListener, 24);
            } else if (request == 24) {
                TaskHelper.getProStatus(this, mListener, 25);
            } else if (request == 92) {
                mLoadingDialog.dismiss();
                SMSOderNotifier.smsOrderNotify(true);
            } else if (request == 3) {
                // Menu results build a gallery with menuCount * 100 virtual items and select item
                // menuCount * 100, so position % menuCount starts at category 0 and the user can
                // scroll both ways. With 5 categories, that gives 500 items, selection 500, and
                // 500 % 5 = 0. Fling callbacks are off, so selection is reported only once the
                // gallery settles.
                mFlipperAdapter = new FlipperAdapter(YytApplication.getApplication(), (Config.getMvMenuCount() * 100),
                        DataManager.getInstance().getTypeAreaEntity());
                mHomeGallery.setAdapter(mFlipperAdapter);
                mHomeGallery.setSelection(Config.getMvMenuCount() * 100);
                mHomeGallery.setCallbackDuringFling(false);
                mHomeGallery.setOnItemSelectedListener(new OnMVGalleryListener());
            }
            
            else if(request == 172){
                // A JSON parse failure leaves the ad null, which skips the display below.
                String json = (String)entity;
            	Gson gson = new Gson();
                try {
					mAdMvRecommendEntity = gson.fromJson(json, AdMvRecommendEntity.class);
				} catch (Exception e) {
					
					mAdMvRecommendEntity=null;
				}
                if(mAdMvRecommendEntity != null){
                try {
                    String poster = mAdMvRecommendEntity.getImg();
                    // The last three characters of the image URL choose the view. "…/banner.gif"
                    // gives "gif" and the GIF view, and anything else loads into the JPG view
                    // through FileController. Trace URLs are reported as kind 0 after display. A
                    // NullPointerException, such as from a null image URL, is swallowed and leaves
                    // both views as they were.
                    String extension = poster.substring(poster.length() - 3, poster.length());
                    if ("gif".equals(extension)) {
                        mHomeAdGif.setVisibility(View.VISIBLE);
                        mHomeAdJpg.setVisibility(View.GONE);
                        ImageUtil.getGifBitmap(poster, mHomeAdGif);
                    } else {
                        mHomeAdGif.setVisibility(View.GONE);
                        mHomeAdJpg.setVisibility(View.VISIBLE);
                        FileController.getInstance().loadImage(mHomeAdJpg, poster,
                                12);
                    }
                    IntentServiceAgent.onAdEventList(mContext,mAdMvRecommendEntity.getTraceUrls(),0);

                } catch (NullPointerException exception) {

                } 
                }
                
            }
            else if(request == 173){
                // Same handling as request 172. The "pop" tab requests its ad with this code, the
                // "fs" tab with 172.
                String json = (String)entity;
            	Gson gson = new Gson();
                try {
					mAdMvRecommendEntity = gson.fromJson(json, AdMvRecommendEntity.class);
				} catch (Exception e) {
					
					mAdMvRecommendEntity=null;
				}
                if(mAdMvRecommendEntity != null){
                	try {
                		String poster = mAdMvRecommendEntity.getImg();
                		String extension = poster.substring(poster.length() - 3, poster.length());
                		if ("gif".equals(extension)) {
                			mHomeAdGif.setVisibility(View.VISIBLE);
                			mHomeAdJpg.setVisibility(View.GONE);
                			ImageUtil.getGifBitmap(poster, mHomeAdGif);
                		} else {
                			mHomeAdGif.setVisibility(View.GONE);
                			mHomeAdJpg.setVisibility(View.VISIBLE);
                			FileController.getInstance().loadImage(mHomeAdJpg, poster,
                					12);
                		}
                		IntentServiceAgent.onAdEventList(mContext,mAdMvRecommendEntity.getTraceUrls(),0);

                	} catch (NullPointerException exception) {

                	} 
                }
                
            }
            
        } else {
        	mLoadingDialog.dismiss();
            if (request == 1) {
                if ("net_none".equals(entity)) {
                    mVectView.setVisibility(View.GONE);
                    mNoNetLayout.setVisibility(View.VISIBLE);
                } 
            } else if (request == 92) {
                SMSOderNotifier.smsOrderNotify(false);
            }
        }

        super.processTaskFinish(result, request, entity);
    }

    public void onClick(View v) {
        // Each tab button logs an event, rebuilds its tab and switches the analytics page. The
        // recommend tab rebuilds only when it is not already current, while the others always
        // rebuild.
        if (v == mRecommendBtn) {
        	IntentServiceAgent.onMobclickEvent("Home_BottomNavigation_Change","首页官方推荐点击量");
            if (mPageIndex != 0) {
                initRecommendView();
            }
            startPageAndEndLastPage("首页");
        } else if (v == mMvFirstBtn) {
        	IntentServiceAgent.onMobclickEvent("Home_BottomNavigation_Change","首页MV首播点击量");
            initMvFirstView("fs");
            startPageAndEndLastPage("MV首播");
        } else if (v == mPopularBtn) {
        	IntentServiceAgent.onMobclickEvent("Home_BottomNavigation_Change","首页音悦节目点击量");
            initProgramMvView();
            startPageAndEndLastPage("音悦节目");
        } else if (v == mHotPlayBtn) {
        	IntentServiceAgent.onMobclickEvent("Home_BottomNavigation_Change","首页正在流行击量");
            initMvFirstView("pop");
            startPageAndEndLastPage("正在流行");
        } else if (v == mGuessLikeBtn) {
        	IntentServiceAgent.onMobclickEvent("Home_BottomNavigation_Change","首页粉丝聚焦点击量");
            initGuessYouLikeView();
            startPageAndEndLastPage("粉丝聚焦");
        }
        else if(v==mHomeMengbanRight){
            // Persists the dismissal so the overlay never returns, then runs the launch dialogs
            // that were held back while it was visible.
            SharedPreferences sp = getSharedPreferences("yyt_sp", MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putBoolean("show_home_mengban_right", true);
            editor.commit();
            mHomeMengbanRight.setVisibility(View.GONE);
            showHomeDialog();
        }else if(v == mGotoTop){

                // Jumps to the first row only when the current tab's adapter exists and has items.
                if (mPageIndex == 0) {
                    if (mGalleryAdapter != null && mGalleryAdapter.getCount() > 0) {

                        mHomeLv.setSelection(0);

                    }

                } else {
                    if (mMvAdapter != null && mMvAdapter.getCount() > 0) {

                        mHomeLv.setSelection(0);
                    }
                }

        }
        // Runs after the handling above for every view, so base-class buttons still get their
        // clicks.
        super.onClick(v);
    }

    Animation mGroupBtnUpAnimation;
    Animation mGroupBtnDownAnimation;

    @Override
    public void activityStartAndEnd() {
        overridePendingTransition(0, 0);
    }

    private void jumpActivity(final VideoEntity entity) {
        // Not gated by the remind dialogs; callers that need the gate apply it first. A "PLAYLIST"
        // link type opens the playlist named by the link id. Any other type, including a null one,
        // plays the video by its own id and adds the title. Ad clicks pass an entity holding only
        // an id, so they take the video branch.
        if ("PLAYLIST".equals(entity.getLinkType())) {
            Intent mIntent = new Intent();

            mIntent.putExtra("yplId", entity.getLinkId());
            mIntent.putStringArrayListExtra("traceUrls", (ArrayList<String>) entity.getTraceUrls());
            mIntent.putExtra("clickUrl", entity.getClickUrl());
            mIntent.putExtra("enterFullPlay", false);
            mIntent.setClass(this, VideoPlayerDetailActivity.class);
            startActivity(mIntent);

            overridePendingTransition(R.anim.push_left_in, 0);
        } else {
            String videoId = entity.getId();
            String fullPlayUrl = entity.getFullPlayUrl();
            String clickUrl = entity.getClickUrl();
            ArrayList<String> traceUrls = (ArrayList<String>) entity.getTraceUrls();
            String playUrl = entity.getPlayUrl();
            String title = entity.getTitle();
            Intent mIntent = new Intent();

            VideoEntity playEntity = new VideoEntity();
            playEntity.setId("" + entity.getId());
            playEntity.setTitle(entity.getTitle());
            playEntity.setUrl(entity.getUrl());
            playEntity.setHdUrl(entity.getHdUrl());
            PlayerController.getInstance().setVideo(playEntity);
            mIntent.putExtra("videoId", "" + videoId);
            mIntent.putExtra("fullPlayUrl", fullPlayUrl);
            mIntent.putExtra("clickUrl", clickUrl);
            mIntent.putStringArrayListExtra("traceUrls", traceUrls);
            mIntent.putExtra("playUrl", playUrl);
            mIntent.putExtra("title", title);
            mIntent.setClass(this, VideoPlayerDetailActivity.class);
            startActivity(mIntent);

            overridePendingTransition(R.anim.push_left_in, 0);
        }

    }

    /**
     * Disabled when a pull-down refresh starts and re-enabled by any successful result in
     * processTaskFinish, so tabs cannot be switched mid-reload.
     */
    private void setRadioGroupEnable(boolean isenable) {
        mRecommendBtn.setEnabled(isenable);
        mMvFirstBtn.setEnabled(isenable);
        mPopularBtn.setEnabled(isenable);
        mHotPlayBtn.setEnabled(isenable);
        mGuessLikeBtn.setEnabled(isenable);
    }

    /**
     * @Description 设置底部按钮image
     */
    private void setBottomButtonImg(int index) {

        // Highlights one button and resets the other four. Index 2 maps to the hot button and 3 to
        // the popular button, matching the tabs those buttons open. Any index other than 0 to 3
        // (in practice 4) selects the guess-like button.
        if (index == 0) {
            mRecommendBtn.setBackgroundResource(R.drawable.home_recommend_select);

            mMvFirstBtn.setBackgroundResource(R.drawable.home_mv_first_normal);

            mHotPlayBtn.setBackgroundResource(R.drawable.home_hot_normal);

            mPopularBtn.setBackgroundResource(R.drawable.home_popular_normal);

            mGuessLikeBtn.setBackgroundResource(R.drawable.home_guesslike_normal);

        } else if (index == 1) {

            mMvFirstBtn.setBackgroundResource(R.drawable.home_mv_first_select);

            mRecommendBtn.setBackgroundResource(R.drawable.home_recommend_normal);

            mHotPlayBtn.setBackgroundResource(R.drawable.home_hot_normal);

            mPopularBtn.setBackgroundResource(R.drawable.home_popular_normal);

            mGuessLikeBtn.setBackgroundResource(R.drawable.home_guesslike_normal);

        } else if (index == 2) {

            mHotPlayBtn.setBackgroundResource(R.drawable.home_hot_select);

            mRecommendBtn.setBackgroundResource(R.drawable.home_recommend_normal);

            mMvFirstBtn.setBackgroundResource(R.drawable.home_mv_first_normal);

            mPopularBtn.setBackgroundResource(R.drawable.home_popular_normal);

            mGuessLikeBtn.setBackgroundResource(R.drawable.home_guesslike_normal);
        } else if (index == 3) {

            mPopularBtn.setBackgroundResource(R.drawable.home_popular_select);

            mRecommendBtn.setBackgroundResource(R.drawable.home_recommend_normal);

            mMvFirstBtn.setBackgroundResource(R.drawable.home_mv_first_normal);

            mHotPlayBtn.setBackgroundResource(R.drawable.home_hot_normal);

            mGuessLikeBtn.setBackgroundResource(R.drawable.home_guesslike_normal);

        } else {
            mGuessLikeBtn.setBackgroundResource(R.drawable.home_guesslike_select);
            
            mRecommendBtn.setBackgroundResource(R.drawable.home_recommend_normal);

            mMvFirstBtn.setBackgroundResource(R.drawable.home_mv_first_normal);

            mHotPlayBtn.setBackgroundResource(R.drawable.home_hot_normal);

            mPopularBtn.setBackgroundResource(R.drawable.home_popular_normal);

        }

    }

    private void initRecommendView() {
        mPageIndex = 0;
        setBottomButtonImg(mPageIndex);
        mHomeAdGif.setVisibility(View.GONE);
        mHomeAdJpg.setVisibility(View.GONE);
        mTitleImage.setImageResource(R.drawable.title_first);
        isUp = false;
        isDown = false;
        mLoadingDialog.show();
        mHomeRefreshLv.onRefreshComplete();
        // Nulls the adapter so the list is empty until request 1 returns, and hides the gallery
        // and ads, which only the MV tabs use.
        mGalleryAdapter = null;
        mHomeLv.setAdapter(mGalleryAdapter);
        DataManager.getInstance().loadRecommendList(mContext, mListener);
        mHomeLv.setOnItemClickListener(new RecommendOnItemListener());
        mHomeLv.setOnItemLongClickListener(new RecommendLongItemListener());
        mHomeRlGallery.setVisibility(View.GONE);
        mHomeRefreshLv.setPullToRefreshEnabled(true);
        mHomeRefreshLv.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // A negative scroll offset means the list was pulled down from the top. That
                    // reloads from offset 0 as request 1 and locks the tabs. Otherwise it is a
                    // load-more (request 2) starting at the current list size, so 30 entries
                    // request offset 30.
                    if (mHomeRefreshLv.getScrollY() < 0) {
                        setRadioGroupEnable(false);
                        TaskHelper.loadRecommendList(HomeActivity.this, mListener,
                                1, 0);
                    } else {
                        TaskHelper.loadRecommendList(HomeActivity.this, mListener,
                                2, DataManager.getInstance()
                                        .getRecommendList().size());
                    }
                } else {
                    Helper.DisplayFailedToastDialog(HomeActivity.this,
                            getResources().getString(R.string.no_network_state));
                    mHomeRefreshLv.onRefreshComplete();
                }
            }
        });
    }

    private void initGuessYouLikeView() {
        // Created lazily and shared with the program tab. It supplies the fan category list that
        // drives the gallery.
        if (mHomeHelper == null) {
            mHomeHelper = new HomeActivityHelper();
        }
        isUp = false;
        isDown = false;
        mPageIndex = 4;
        setBottomButtonImg(mPageIndex);
        mOffset = 0;
        mHomeAdGif.setVisibility(View.GONE);
        mHomeAdJpg.setVisibility(View.GONE);
        mHomeRlGallery.setVisibility(View.VISIBLE);
        // Virtual gallery of size * 100 items, starting at size * 100, so the modulo in
        // mvGalleryRunner starts at category 0.
        mFlipperAdapter = new FlipperAdapter(YytApplication.getApplication(), mHomeHelper.getFansList().size() * 100,
                mHomeHelper.getFansList());
        mHomeGallery.setAdapter(mFlipperAdapter);
        mHomeGallery.setSelection(mHomeHelper.getFansList().size() * 100);
        mHomeGallery.setCallbackDuringFling(false);
        mHomeGallery.setOnItemSelectedListener(new OnMVGalleryListener());
        mHomeRefreshLv.setPullToRefreshEnabled(true);
        mHomeRefreshLv.setVisibility(View.VISIBLE);
        // Old listeners and adapter are cleared before new ones are attached, so no callback from
        // the previous tab can act on the new adapter.
        mHomeLv.setOnItemClickListener(null);
        mHomeRefreshLv.setOnRefreshListener(null);
        mHomeLv.setAdapter(null);

        mMvAdapter = null;
        mMvAdapter = new HomeMVBaseAdapter(this, mWidth, mHelper, mListener);
        if (mMvAdapter != null) {
            mHomeLv.setAdapter(mMvAdapter);
            mHomeLv.setOnItemClickListener(new MyOnItemListener());
            mHomeRefreshLv.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh() {
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    // Clears the adapter's selected position before reloading. Pull-down reloads
                    // from 0 as request 165 and locks the tabs; load-more uses mOffset as request
                    // 166. Both use the category code last stored in Config.code.
                    mMvAdapter.setmPos(-1);
                    if (info != null && info.isConnected()) {
                        if (mHomeRefreshLv.getScrollY() < 0) {
                            setRadioGroupEnable(false);
                            TaskHelper.getMVFans(HomeActivity.this, mListener, 165, 0,
                                    Config.code);
                        } else {
                            TaskHelper.getMVFans(HomeActivity.this, mListener, 166,
                                    mOffset, Config.code);
                        }
                    } else {
                        Helper.DisplayFailedToastDialog(HomeActivity.this,
                                getResources().getString(R.string.no_network_state));
                        mHomeRefreshLv.onRefreshComplete();
                    }
                }
            });
        }
    }

    private void initOperatorHelper() {
        // Bundles the base-class dialogs and the loading dialog into one helper, which every MV
        // adapter receives.
        mHelper = new OperatorHelper(HomeActivity.this, mFreeDownloadDialog, mNetWarnDownDialog, mLoadingDialog,
                mFreeFlowDialog, mConfirmDiglog, mNetWarnDialog);
        mHelper.setmMain(dl);
    }

    private void jumpActivity(YplayListEntity entity) {
        // Opens the player with only the "myyplId" extra. There is no remind gate and no trace
        // reporting.
        Intent intent = new Intent();
        intent.setClass(mContext, VideoPlayerDetailActivity.class);
        intent.putExtra("myyplId", entity.getId());
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, 0);

    }

    private class MyOnItemListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 1 maps to index 0 of the MV video list. Position 0 and any index at or
            // beyond the list size are ignored, as is an entry with id "0".
            List<VideoEntity> videos = VideoDataController.getInstance().getMVList().getVideos();
            if (videos != null && videos.size() > position - 1 && position - 1 >= 0) {
                final VideoEntity finalyEntity = videos.get(position - 1);
                if (finalyEntity != null && !"0".equals(finalyEntity.getId())) {
                    String clickUrl = finalyEntity.getClickUrl();
                    // An ad with a click URL and link type "WEBVIEW" opens the web view with no
                    // remind. Every other entry goes through the same three-way remind gate as
                    // jumpActivity, ending in jumpActivity for video entities.
                    if (finalyEntity.isAd() && clickUrl != null && "WEBVIEW".equals(finalyEntity.getLinkType())) {
                        Intent webIntent = new Intent();
                        webIntent.putExtra("url", clickUrl);
                        webIntent.setClass(HomeActivity.this, MyWebViewDetailActivity.class);
                        startActivity(webIntent);
                    } else {
                        if (Helper.isNeedRemind()) {
                            if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
                                IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
                                mFreeFlowDialog.setContent(getResources().getString(
                                        Helper.isTelecom()?R.string.yyt_freeflow_dialog_guide_paly_telecom:R.string.yyt_freeflow_dialog_guide_paly));
                                mFreeFlowDialog.setMyOnclickListener(new ProcessFreeFlowListener() {
                                    @Override
                                    public void processRightListener() {
                                        Intent intent = new Intent();
                                        intent.setClass(HomeActivity.this, FreeFlowWebViewActivity.class);
                                        startActivity(intent);

                                        IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                                        IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
                                    }

                                    @Override
                                    public void processLeftListener() {
                                        jumpActivity(finalyEntity);
                                    }

                                    @Override
                                    public void processCenterListener() {

                                    }
                                });
                                mFreeFlowDialog.show();
                            } else {
                                if (Helper.isFreeUser()) {
                                    mConfirmDiglog.setMyOnclickListener(new ProcessDialogListener() {
                                        @Override
                                        public void processRightListener() {
                                            mConfirmDiglog.dismiss();
                                        }

                                        @Override
                                        public void processLeftListener() {
                                            jumpActivity(finalyEntity);
                                        }

                                    });
                                    mConfirmDiglog.show();
                                } else {
                                    mNetWarnDialog.setMyOnclickListener(new ProcessDialogListener() {

                                        @Override
                                        public void processRightListener() {

                                        }

                                        @Override
                                        public void processLeftListener() {
                                            jumpActivity(finalyEntity);
                                        }

                                    });
                                    mNetWarnDialog.show();
                                }

                            }
                        } else {
                            jumpActivity(finalyEntity);
                        }

                    }

                }
            }

        }
    }

    private void initProgramMvView() {
        if (mHomeHelper == null) {
            mHomeHelper = new HomeActivityHelper();
        }
        isUp = false;
        isDown = false;
        // Program tab: same setup as the fan tab, but driven by the program category list and
        // using refresh codes 167 and 168.
        mPageIndex = 3;
        setBottomButtonImg(mPageIndex);
        mOffset = 0;
        mHomeAdGif.setVisibility(View.GONE);
        mHomeAdJpg.setVisibility(View.GONE);
        mHomeRlGallery.setVisibility(View.VISIBLE);
        mFlipperAdapter = new FlipperAdapter(YytApplication.getApplication(), mHomeHelper.getProgramList().size() * 100,
                mHomeHelper.getProgramList());
        mHomeGallery.setAdapter(mFlipperAdapter);
        mHomeGallery.setSelection(mHomeHelper.getProgramList().size() * 100);
        mHomeGallery.setCallbackDuringFling(false);
        mHomeGallery.setOnItemSelectedListener(new OnMVGalleryListener());
        mHomeRefreshLv.setPullToRefreshEnabled(true);
        mHomeRefreshLv.setVisibility(View.VISIBLE);
        mHomeLv.setOnItemClickListener(null);
        mHomeRefreshLv.setOnRefreshListener(null);
        mHomeLv.setAdapter(null);

        mMvAdapter = null;
        mMvAdapter = new HomeMVBaseAdapter(this, mWidth, mHelper, mListener);
        if (mMvAdapter != null) {
            mHomeLv.setAdapter(mMvAdapter);
            mHomeLv.setOnItemClickListener(new MyOnItemListener());
            mHomeRefreshLv.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh() {
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    // Pull-down reloads from 0 as request 167 and locks the tabs; load-more sends
                    // mOffset as request 168. Both use Config.code.
                    mMvAdapter.setmPos(-1);
                    if (info != null && info.isConnected()) {
                        if (mHomeRefreshLv.getScrollY() < 0) {
                            setRadioGroupEnable(false);
                            TaskHelper.getMVProgram(HomeActivity.this, mListener,
                                    167, 0, Config.code);
                        } else {
                            TaskHelper.getMVProgram(HomeActivity.this, mListener, 168,
                                    mOffset, Config.code);
                        }
                    } else {
                        Helper.DisplayFailedToastDialog(HomeActivity.this,
                                getResources().getString(R.string.no_network_state));
                        mHomeRefreshLv.onRefreshComplete();
                    }
                }
            });
        }
    }

    private void initMvFirstView(String sortType) {

        isUp = false;
        isDown = false;
        mHomeAdGif.setVisibility(View.GONE);
        mHomeAdJpg.setVisibility(View.GONE);
        // "fs" sets page 1 and requests its ad as 172; "pop" sets page 2 and requests 173. Any
        // other sortType leaves mPageIndex unchanged. The ad views stay hidden until the ad result
        // arrives.
        if (sortType.equalsIgnoreCase("fs")) {
            mPageIndex = 1;
            mTitleImage.setImageResource(R.drawable.title_first);
            TaskHelper.getMvRecommendAd(mContext, mListener,
                    172);
        } else if (sortType.equalsIgnoreCase("pop")) {
            mPageIndex = 2;
            TaskHelper.getMvRecommendAd(mContext, mListener,
                    173);
        }
        setBottomButtonImg(mPageIndex);
        mOffset = 0;
        // Kept for the menu request below, which loads the category list for this sort.
        type = sortType;
        mHomeRlGallery.setVisibility(View.VISIBLE);
        mHomeRefreshLv.setPullToRefreshEnabled(true);
        mHomeRefreshLv.setVisibility(View.VISIBLE);
        mMvAdapter = null;
        mHomeLv.setAdapter(null);
        mHomeAdGif.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				IntentServiceAgent.onMobclickEvent("AD_MVPremiere", "MV首播含有广告的MV点击量");
				// Link types match case-insensitively. "webview" opens the click URL without an ad
				// event. "video" and "playlist" first report the click URL as ad event kind 1,
				// then open the linked item. Other link types only log the analytics event.
				if(mAdMvRecommendEntity.getLinkType().equalsIgnoreCase("webview")){
						Intent webIntent = new Intent();
                        webIntent.putExtra("url", mAdMvRecommendEntity.getClickUrl());
                        webIntent.setClass(mContext, MyWebViewDetailActivity.class);
                        startActivity(webIntent);
                    } else if(mAdMvRecommendEntity.getLinkType().equalsIgnoreCase("video")){
                        IntentServiceAgent.onAdEvent(mContext,
                                mAdMvRecommendEntity.getClickUrl(),
                                1 );
                        VideoEntity entity = new VideoEntity();
                        entity.setId("" + mAdMvRecommendEntity.getLinkId());
                        jumpActivity(entity);
                    } else if(mAdMvRecommendEntity.getLinkType().equalsIgnoreCase("playlist")){
                        IntentServiceAgent.onAdEvent(mContext,
                                mAdMvRecommendEntity.getClickUrl(),
                                1 );
                        YplayListEntity entity = new YplayListEntity();
                        entity.setId(""+mAdMvRecommendEntity.getLinkId());
                        jumpActivity(entity);
                   }    }
        });
        // Identical to the GIF handler, so the ad behaves the same whichever image format was
        // shown.
        mHomeAdJpg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				IntentServiceAgent.onMobclickEvent("AD_MVPremiere", "MV首播含有广告的MV点击量");
				if(mAdMvRecommendEntity.getLinkType().equalsIgnoreCase("webview")){
						Intent webIntent = new Intent();
                        webIntent.putExtra("url", mAdMvRecommendEntity.getClickUrl());
                        webIntent.setClass(mContext, MyWebViewDetailActivity.class);
                        startActivity(webIntent);
                    } else if(mAdMvRecommendEntity.getLinkType().equalsIgnoreCase("video")){
                        IntentServiceAgent.onAdEvent(mContext,
                                mAdMvRecommendEntity.getClickUrl(),
                                1 );
                        VideoEntity entity = new VideoEntity();
                        entity.setId("" + mAdMvRecommendEntity.getLinkId());
                        jumpActivity(entity);
                    } else if(mAdMvRecommendEntity.getLinkType().equalsIgnoreCase("playlist")){
                        IntentServiceAgent.onAdEvent(mContext,
                                mAdMvRecommendEntity.getClickUrl(),
                                1);
                        YplayListEntity entity = new YplayListEntity();
                        entity.setId("" + mAdMvRecommendEntity.getLinkId());
                        jumpActivity(entity);
                   }    }
        });
        mHomeLv.setOnItemClickListener(new MyOnItemListener());
        mHomeRefreshLv.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                mMvAdapter.setmPos(-1);
                if (info != null && info.isConnected()) {

                    if (mHomeRefreshLv.getScrollY() < 0) {
                        // The category code comes from the current gallery position modulo the
                        // menu count, so 503 with 5 categories picks category 3. Pull-down reloads
                        // from 0 as request 10 and locks the tabs; load-more sends mOffset as
                        // request 11. An empty category list sends nothing.
                        if (DataManager.getInstance().getTypeAreaEntity() != null
                                && DataManager.getInstance().getTypeAreaEntity().size() > 0) {
                            String code = DataManager.getInstance().getTypeAreaEntity()
                                    .get(galleryPosition % Config.getMvMenuCount()).getCode();
                            setRadioGroupEnable(false);
                            TaskHelper.getMVList(HomeActivity.this, mListener, 10, 0,
                                    code);
                        }

                    } else {
                        if (DataManager.getInstance().getTypeAreaEntity() != null
                                && DataManager.getInstance().getTypeAreaEntity().size() > 0) {
                            String code = DataManager.getInstance().getTypeAreaEntity()
                                    .get(galleryPosition % Config.getMvMenuCount()).getCode();
                            TaskHelper.getMVList(HomeActivity.this, mListener, 11,
                                    mOffset, code);
                        }

                    }
                } else {
                    Helper.DisplayFailedToastDialog(HomeActivity.this, getResources().getString(R.string.no_network_state));
                    mHomeRefreshLv.onRefreshComplete();
                }
            }
        });
        // The adapter is created after the listeners. The menu request 3 then builds the gallery,
        // whose selection drives the first list load.
        mMvAdapter = new HomeMVBaseAdapter(this, mWidth, mHelper, mListener);
        if (mMvAdapter != null) {
            mHomeLv.setAdapter(mMvAdapter);
            TaskHelper.getMVMenuList(this, mListener, 3, 0, type);
            mLoadingDialog.show();
        }
    }

    class OnMVGalleryListener implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Forwards every settled gallery selection to the debounce logic in mvGalleryControls.
            mvGalleryControls(position);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private class RecommendOnItemListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 1 maps to index 0 of the recommend list.
            RecommendEntity entity = DataManager.getInstance().getRecommendList().get(position - 1);
            if (entity != null) {
                String clickUrl = entity.getClickUrl();
                String type = entity.getType();
                String subType = entity.getSubType();
                // Types are checked in order: video-like, playlist-like, web entries, the LIVE
                // subtype, then the live types. An entry that matches an earlier test never
                // reaches the later ones.
                if ("FANART".equals(type) || "VIDEO".equals(type) || "PROGRAM".equals(type) && "VIDEO".equals(subType)) {
                    if (entity != null && !"0".equals("" + entity.getId())) {
                    	IntentServiceAgent.onMobclickEvent("Sidebar_Click", " 首页官方推荐MV广告点击次数");
                        jumpActivity(entity);
                    }

                }  else if ("PLAYLIST".equals(type) || "WEEK_MAIN_STAR".equals(type) || "PROGRAM".equals(type)
                        && "PLAYLIST".equals(subType)) {

                    if (entity != null && !"0".equals("" + entity.getId())) {
                        String clickUrl1 = entity.getClickUrl();
                        jumpYListActivity("" + entity.getId(), clickUrl1, (ArrayList<String>) entity.getTraceUrls());
                    }
                } else if ("AD".equals(type) || "ACTIVITY".equals(type) || "ANNOUNCEMENT".equals(type)
                        || "INVENTORY".equals(type)) {
                	// All four web types open the entry URL. Only ACTIVITY and INVENTORY also
                	// report the click URL as ad event kind 0.
                	if("ACTIVITY".equals(type)||"INVENTORY".equals(type)){
                		IntentServiceAgent.onAdEvent(HomeActivity.this, entity.getClickUrl(), 0);
                	}
                    IntentServiceAgent.onMobclickEvent("Sidebar_Click", " 首页官方推荐广告点击事件");
                    Intent it = new Intent(HomeActivity.this, MyWebViewDetailActivity.class);
                    it.putExtra("url", entity.getUrl());
                    startActivity(it);
                } else if ("LIVE".equals(subType)) {
                    Intent it = new Intent(HomeActivity.this, LiveListActivity.class);
                    startActivity(it);
                } else if("LIVENEWLIST".equals(type)){
                	// Reports the click and trace URLs, opens the trailer list, then finishes the
                	// home activity so it leaves the back stack.
                	IntentServiceAgent.onAdEvent(HomeActivity.this, entity.getClickUrl(), 0);
                	IntentServiceAgent.onAdEventList(HomeActivity.this, entity.getTraceUrls(), 0);
                    Intent intent = new Intent(HomeActivity.this, LiveLvActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("list_type", "trailer");
                    startActivity(intent);
                    finish();            
                }
                else if("LIVENEW".equals(type)){
                	IntentServiceAgent.onAdEvent(HomeActivity.this, entity.getClickUrl(), 0);
                	IntentServiceAgent.onAdEventList(HomeActivity.this, entity.getTraceUrls(), 0);
                	
                	// Logs out all IM sessions before entering a live room. The room id is passed
                	// as an int only when the entry has one.
                	IMMessageHelper.logoutAll();
                    Intent intent = new Intent(HomeActivity.this, LiveActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    if (entity.getId() != null)
                        intent.putExtra("LIVE_ROOM_ID", entity.getId().intValue());
                    startActivity(intent);
                
                }
                
            }
        }
    }

    private class RecommendLongItemListener implements OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Long press offers to save the entry's poster under its title, through a popup
            // anchored to the main layout.
            RecommendEntity myentity = DataManager.getInstance().getRecommendList().get(position - 1);
            if (myentity != null) {
                String picLocal = myentity.getPosterPic();
                String picName = myentity.getTitle();

                SavePopUtil sharedPop = new SavePopUtil(HomeActivity.this, picLocal, picName);

                sharedPop.showSharedPopWindow(mMain);
            }
            // Returning true reports the long press as consumed.
            return true;
        }
    }

    private void mvGalleryControls(int position) {
        // Debounces gallery selections. Each one cancels the pending runner and schedules a new
        // one 300 ms later, so selections at 0, 100 and 250 ms run only once, at 550 ms. It also
        // clears the MV adapter's selected position, which requires mMvAdapter to be set.
        galleryPosition = position;
        mHandler.removeCallbacks(mvGalleryRunner);
        mHandler.postDelayed(mvGalleryRunner, 300);
        mMvAdapter.setmPos(-1);
    }

    Runnable mvGalleryRunner = new Runnable() {

        @Override
        public void run() {
            // Highlights the selected item and shows the loading dialog, which the matching result
            // in processTaskFinish closes.
            mFlipperAdapter.notifyDataSetChanged(galleryPosition);

            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }

            if (1 == mPageIndex || 2 == mPageIndex) {
                List<TypeAreaEntity> typeAreaList = DataManager.getInstance().getTypeAreaEntity();
                if (typeAreaList != null) {
                    // The MV tabs reduce the position by Config.getMvMenuCount, while the program
                    // and fan tabs below use their list size. With 5 categories, position 503
                    // picks index 3.
                    TypeAreaEntity typeEntity = typeAreaList.get(galleryPosition % Config.getMvMenuCount());
                    if (typeEntity != null) {
                        // Config.code is a shared static. The program and fan refresh listeners
                        // read it, so it must hold the category last chosen here.
                        Config.code = typeEntity.getCode();
                        String title = typeEntity.getName();
                        if(title.equalsIgnoreCase("日本")){
                        	IntentServiceAgent.onMobclickEvent("Home_TopbarArea_change","首页日本点击次数");
                        }else if(title.equalsIgnoreCase("内地")){
                        	IntentServiceAgent.onMobclickEvent("Home_TopbarArea_change","首页内地点击次数");
                        }else if(title.equalsIgnoreCase("韩国")){
                        	IntentServiceAgent.onMobclickEvent("Home_TopbarArea_change","首页韩国点击次数");
                        }else if(title.equalsIgnoreCase("港台")){
                        	IntentServiceAgent.onMobclickEvent("Home_TopbarArea_change","首页港台点击次数");
                        }else if(title.equalsIgnoreCase("欧美")){
                        	IntentServiceAgent.onMobclickEvent("Home_TopbarArea_change","首页欧美点击次数");
                        }
                        
                    }
                }

                // The list is requested only when a code is known; else the loading dialog closes
                // again. If the list or entry above was null, the code can be left over from an
                // earlier selection.
                if (!StringUtils.isEmpty(Config.code)) {
                    // Loads the first page for the category as request 4, which processTaskFinish
                    // applies on any tab.
                    TaskHelper.getMVList(HomeActivity.this, mListener, 4, 0, Config.code);
                } else if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

            } else if (3 == mPageIndex) {
                List<TypeAreaEntity> typeAreaList = mHomeHelper.getProgramList();
                if (typeAreaList != null) {
                    TypeAreaEntity typeEntity = typeAreaList.get(galleryPosition % typeAreaList.size());
                    if (typeEntity != null) {
                        Config.code = typeEntity.getCode();
                        
                        String title = typeEntity.getName();
                        IntentServiceAgent.onMobclickEvent("Audio_Program",title);
                        // Program and fan category names also become the analytics page name.
                        startPageAndEndLastPage(title);
                    }
                }

                if (!StringUtils.isEmpty(Config.code)) {
                    // Loads the program category as request 9, which processTaskFinish applies
                    // only while the program or fan tab is active.
                    TaskHelper.getMVProgram(HomeActivity.this, mListener, 9, 0,
                            Config.code);
                } else if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

            } else if (4 == mPageIndex) {
                List<TypeAreaEntity> typeAreaList = mHomeHelper.getFansList();
                if (typeAreaList != null) {
                    TypeAreaEntity typeEntity = typeAreaList.get(galleryPosition % typeAreaList.size());
                    if (typeEntity != null) {
                        Config.code = typeEntity.getCode();
                        String title = typeEntity.getName();
                        IntentServiceAgent.onMobclickEvent("Fans_Focus",title);
                        startPageAndEndLastPage(title);
                    }
                }

                if (!StringUtils.isEmpty(Config.code)) {
                    // Loads the fan category as request 8, under the same page 3 or 4 condition.
                    TaskHelper.getMVFans(HomeActivity.this, mListener, 8, 0, Config.code);
                } else if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

            }

        }
    };

    public void setVideoId(String id) {
        // Stores the id in addVideoId, a field inherited from the base activity.
        addVideoId = id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void netWorkTry() {
        // Rebuilds whichever tab mPageIndex names from scratch, including its adapters, listeners
        // and first request.
        if (mPageIndex == 0) {
            initRecommendView();
        }else if (mPageIndex == 1) {
            initMvFirstView("fs");
        } else if (mPageIndex == 2) {
            initMvFirstView("pop");
        } else if (mPageIndex == 3) {
            initProgramMvView();
        } else if (mPageIndex == 4) {
            initGuessYouLikeView();
        }
    }

}

/*
 * Builds the personal page as a refreshable list that serves mainly as the host for one header
 * view: user details and sign-in, message badges, recent downloads, created and collected
 * YueDanEntity lists, and server-driven navigation blocks. Clicks, onUserVisible and
 * requestMainData start numbered ServiceApi and AccountApi tasks, and querySuccess routes each
 * result by task id into render methods that write into view fields bound once by assignViews.
 * Login state is read from UserSession and followed through EventBus events, while screens opened
 * for a result come back through onActivityResult by request code. Message counts persist in
 * AppPreferences, and download changes arrive through DownloadManager2 callbacks. onDestroy stops
 * the auto-scroll loop, the listeners and the pending tasks.
 */
package com.quaviro.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.AppPreferences;
import com.quaviro.account.MobileConfig;
import com.quaviro.account.PlayHistoryManager;
import com.quaviro.account.UserSession;
import com.quaviro.api.AccountApi;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.ServiceApi;
import com.quaviro.api.SubscribeCountManager;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.download.DownloadManager;
import com.quaviro.download.DownloadManager2;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.fragment.LiveListFragment;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.MessageEntity;
import com.quaviro.task.entity.NavigationEntity;
import com.quaviro.task.entity.NavigationFunctionsProductsEntity;
import com.quaviro.task.entity.OperatorEntity;
import com.quaviro.task.entity.ProductStatusEntity;
import com.quaviro.task.entity.SignInEntity;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.CollectionYueDanModel;
import com.quaviro.task.entity.model.MessageModel;
import com.quaviro.task.entity.model.NavigationModel;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.task.entity.model.ProductStatusModel;
import com.quaviro.task.entity.model.SignInModel;
import com.quaviro.task.entity.model.UserDetailModel;
import com.quaviro.task.entity.model.VipTitleModel;
import com.quaviro.task.entity.model.YueDanListModel;
import com.quaviro.task.entity.model.YueDanPlayList;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.navigation.NavigationFunctionsPagerAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.LoadingPageRecyclerViewFragment;
import com.quaviro.ui.fragment.download.DownLoadFinishFragment;
import com.quaviro.ui.fragment.download.DownLoadIngFragment;
import com.quaviro.ui.fragment.home.MoreMvTabFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.login.QuickRegisterFragment;
import com.quaviro.ui.fragment.navigation.Artist.NavigationArtistFragment;
import com.quaviro.ui.fragment.navigation.NavigationListFragment;
import com.quaviro.ui.fragment.navigation.NavigationPrefectureFragment;
import com.quaviro.ui.fragment.playlist.PlaylistFragment;
import com.quaviro.ui.fragment.setting.MainSettingFragment;
import com.quaviro.ui.fragment.setting.SettingAccountFragment;
import com.quaviro.ui.fragment.subscribe.SubscribeFragment;
import com.quaviro.ui.fragment.subscribe.SubscribeUpdateFragment;
import com.quaviro.ui.fragment.vlist.VChart10TimerManager;
import com.quaviro.ui.fragment.webview.FreeFlowWebViewFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.upload.fragment.UploadMainFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.UnicodeUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.BaseInputDialog;
import com.quaviro.view.dialog.ChoiceDialog;
import com.quaviro.view.dialog.SignInSuccessDialog;
import com.quaviro.view.dialog.SmallInputDialog;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.widget.NavigationFunctionViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Uses the paged-list base with YueDanListModel and YueDanEntity types, but draws its visible
 * content into the header. It also handles its own header clicks, download progress callbacks and
 * the create dialog's input result.
 */
public class MyFragment extends LoadingPageRecyclerViewFragment<YueDanListModel, YueDanEntity> implements View.OnClickListener, DownloadManager2.DownloadListener2, BaseInputDialog.InputListener {

    /**
     * The view fields below are bound by assignViews from the header and the title bar, and stay
     * null until initExRecyclerView has run.
     */
    private SimpleDraweeView userAvatar;
    private FrameLayout userDetailLayout;
    private TextView usernameText;
    private TextView signInDaysText;
    private TextView signInText;
    private TextView pointText;
    private TextView loginText;
    private LinearLayout loadingLayout2;
    private LinearLayout downloadManagerLayout;
    private LinearLayout showAllDownloadedLayout;
    private ImageView loadingImage;
    private ImageView noDownloadImage;
    private ExRecyclerView downloadRecyclerView;
    private TextView subscribeText;
    private TextView collectionText;
    private TextView historyText;
    private TextView shopText;
    private RelativeLayout signInLayout;
    private TextView addYueDanLabel;
    private TextView notYueDanLabel;
    private LinearLayout createYueDanContainer;
    private LinearLayout collectionYueDanContainer;
    private LinearLayout collectionMoreContainer;
    private LinearLayout createMoreContainer;
    private LinearLayout discoverContainer;
    private LinearLayout functionContainer;
    private ImageView createYueDanImage;
    private ImageView backImage;
    private ImageView settingImage;
    private ImageView messageImage;
    private TextView boxMessageNumber;
    private TextView headMessageNumber;
    private ImageView uploadImage;
    private ImageView vipLevelImage;
    private ImageView woLevelImage;
    private TextView vipTextView;
    private TextView woTextView;
    private TextView freeFlowStatusText;// 免流量文字
    private ImageView createYueDanNewImage;
    private ImageView yueDanToggleImage;
    private RelativeLayout yueDanToggleLayout;
    private RelativeLayout collectionToggleLayout;
    private ImageView collectionToggleImage;
    private RelativeLayout titleLeftLayout;
    private TextView yueDanMoreText;
    private TextView collectionYueDanMoreText;
    private TextView yueDanMoreBg;
    private TextView collectionYueDanMoreBg;
    private LinearLayout noLoginYueDanLayout;// 未登录
    private LinearLayout noLoginCollectionLayout;// 未登录
    /**
     * Delete button of the created row that is waiting for task 107. On success, its parent's
     * parent is removed from createYueDanContainer.
     */
    private View pendingDeleteView;
    /**
     * Delete button of the collected row that is waiting for task 113. The result only checks that
     * it is still attached, then reloads the first collected page.
     */
    private View pendingCollectionDeleteView;
    private LinearLayout vipLayout;
    private LinearLayout freeFlowLayout;
    private LinearLayout loginLayout;
    /**
     * Makes onLoginSuccess request message counts (task 101) only once. Event type 0 clears it so
     * that a later login asks again.
     */
    private boolean messageNotifyRequested = false;
    /**
     * Page size for the first created and collected requests. A total above it shows the 'more'
     * text; for example, 7 created entries with size 5 show it.
     */
    private int yueDanPageSize = 5;
    /**
     * Null until a list result arrives. updateUserDetailStatus treats null like a non-empty list
     * and keeps the created container shown.
     */
    private List<YueDanEntity> createdYueDans;//创建的歌单
    private List<YueDanEntity> collectedYueDans;//收藏的歌单
    /**
     * Set from the server total in the 102 result, not from the rows drawn, and compared with
     * yueDanPageSize.
     */
    private int createdYueDanCount;//创建的歌单总数
    private int collectedYueDanCount;//收藏的歌单总数
    /**
     * Created in initLayout and filled by initFunction so that onDestroy can call onDestory on
     * each pager. initFunction therefore relies on initLayout having run first.
     */
    private List<NavigationFunctionViewPager> functionPagers;
    /**
     * VIP title from task 108. When non-empty, it takes precedence over the default VIP string in
     * updateUserDetailStatus.
     */
    private String vipTitle;
    /**
     * Created lazily by getSubUpdateCount and released in onDestroy.
     */
    private SubscribeCountManager subscribeCountTask;
    /**
     * Built on the first call that finds finished downloads. Later calls only replace its data.
     */
    private ExCommonAdapter<DownLoadVideoEntity> downloadAdapter;
    /**
     * At most one create dialog is kept: showCreateYueDanDialog dismisses the previous one, and
     * onResult reads this one's content.
     */
    private SmallInputDialog createYueDanDialog;
    /**
     * Shown after a successful sign-in (task 100) and dismissed by a post delayed 2000 ms.
     */
    private SignInSuccessDialog signInDialog;
    //自动滚动handler
    Handler autoScrollHandler = new Handler() {
        // Adds no message handling of its own. The handler only runs the Runnables that
        // initFunction posts for auto-scrolling.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Set first in onDestroy. Each auto-scroll runnable checks it before advancing its pager,
     * which ends the chain of reposts.
     */
    private boolean destroyed;

    /**
     * Attaches an empty argument Bundle.
     */
    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化头部所有控件
     */
    private void assignViews(View v) {
        // The first five lookups use the fragment's findViewById and reach title-bar views outside
        // the header. The rest search only the header view v. Many render methods call these
        // fields directly, so this must run before them.
        settingImage = (ImageView) findViewById(R.id.iv_title_right);
        titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_rl);
        messageImage = (ImageView) findViewById(R.id.tv_message);
        boxMessageNumber = (TextView) findViewById(R.id.tv_box_message_number);
        uploadImage = (ImageView) findViewById(R.id.iv_upload);
        userDetailLayout = (FrameLayout) v.findViewById(R.id.fl_user_detail);
        backImage = (ImageView) v.findViewById(R.id.iv_back);
        userAvatar = (SimpleDraweeView) v.findViewById(R.id.sdv_user);
        headMessageNumber = (TextView) v.findViewById(R.id.tv_head_message_number);
        usernameText = (TextView) v.findViewById(R.id.tv_username);
        vipLevelImage = (ImageView) v.findViewById(R.id.my_head_yinyue_huiyuan_level);
        woLevelImage = (ImageView) v.findViewById(R.id.my_head_wo_liuliang_level);
        pointText = (TextView) v.findViewById(R.id.tv_point);
        vipLayout = (LinearLayout) v.findViewById(R.id.my_head_yinyue_huiyuan_ll);
        freeFlowLayout = (LinearLayout) v.findViewById(R.id.my_head_wo_liuliang_ll);
        signInDaysText = (TextView) v.findViewById(R.id.tv_take_days);
        signInText = (TextView) v.findViewById(R.id.tv_take);
        signInLayout = (RelativeLayout) v.findViewById(R.id.rl_take);
        loginLayout = (LinearLayout) v.findViewById(R.id.rl_login);
        loginText = (TextView) v.findViewById(R.id.tv_login);
        showAllDownloadedLayout = (LinearLayout) v.findViewById(R.id.tv_show_all_dowloaded_ll);
        downloadManagerLayout = (LinearLayout) v.findViewById(R.id.ll_download_manager);
        loadingLayout2 = (LinearLayout) v.findViewById(R.id.ll_loading);
        loadingImage = (ImageView) v.findViewById(R.id.iv_loading);
        noDownloadImage = (ImageView) v.findViewById(R.id.iv_no_download_mv);
        downloadRecyclerView = (ExRecyclerView) v.findViewById(R.id.erv_loading);
        collectionText = (TextView) v.findViewById(R.id.tv_collection);
        subscribeText = (TextView) v.findViewById(R.id.tv_subscribe);
        historyText = (TextView) v.findViewById(R.id.tv_history);
        shopText = (TextView) v.findViewById(R.id.tv_shopping);
        createYueDanImage = (ImageView) v.findViewById(R.id.tv_create_yuedan);
        createYueDanNewImage = (ImageView) v.findViewById(R.id.tv_create_yuedan_new);
        yueDanToggleImage = (ImageView) v.findViewById(R.id.tv_stop_yuedan_new);
        yueDanToggleLayout = (RelativeLayout) v.findViewById(R.id.tv_my_yuedan_new_rl);
        collectionToggleLayout = (RelativeLayout) v.findViewById(R.id.stop_yuedan_collection_rl);
        collectionToggleImage = (ImageView) v.findViewById(R.id.tv_stop_yuedan_collection);
        addYueDanLabel = (TextView) v.findViewById(R.id.tv_add_yuedan_label);
        notYueDanLabel = (TextView) v.findViewById(R.id.tv_not_yuedan_label);
        discoverContainer = (LinearLayout) v.findViewById(R.id.rv_navigation_discover);
        functionContainer = (LinearLayout) v.findViewById(R.id.layout_navication_function);
        createYueDanContainer = (LinearLayout) v.findViewById(R.id.create_yuedan_ll);
        collectionMoreContainer = (LinearLayout) v.findViewById(R.id.collection_and_more_yuedan_ll);
        createMoreContainer = (LinearLayout) v.findViewById(R.id.create_and_more_yuedan_ll);
        noLoginYueDanLayout = (LinearLayout) v.findViewById(R.id.my_head_no_login_yuedan);
        noLoginCollectionLayout = (LinearLayout) v.findViewById(R.id.my_head_no_login_yuedan_collection);
        collectionYueDanContainer = (LinearLayout) v.findViewById(R.id.collection_yuedan_ll);
        yueDanMoreText = (TextView) v.findViewById(R.id.my_yuedan_more_tv);
        yueDanMoreBg = (TextView) v.findViewById(R.id.my_yuedan_more_bg);
        collectionYueDanMoreText = (TextView) v.findViewById(R.id.my_collection_yuedan_more_tv);
        collectionYueDanMoreBg = (TextView) v.findViewById(R.id.my_collection_yuedan_more_bg);
        vipTextView = (TextView) v.findViewById(R.id.my_head_yinyue_huiyuan_tv);
        freeFlowStatusText = (TextView) v.findViewById(R.id.my_head_wo_liuliang);
        woTextView = (TextView) v.findViewById(R.id.my_head_wo_liuliang_tv);
        // Starts the VIP label at R.string.my_web_text_not until user detail or task 108 replaces
        // it.
        ViewUtils.setTextView(vipTextView, getString(R.string.my_web_text_not));
    }

    /**
     * 检查下载的文件是否存在
     */
    private boolean checkVideoIsExit(String filePath) {
        // Only checks that a file exists at the stored path. The download thumbnails use it so
        // that a missing file shows a toast instead of starting local playback.
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 清除头部消息数并通知更新消息提示
     */
    private void clearBoxMessage() {
        // Zeroes the head message value, which initHeadAndBoxMessage fills with the fans count. It
        // then hides or redraws headMessageNumber from the stored value and posts EventMessage
        // type 12 with true. The box counts are left as stored.
        AppPreferences.setHeadMessageValue(0);
        ViewUtils.setViewState(headMessageNumber, AppPreferences.isHaveHeadMessage() ? View.VISIBLE : View.GONE);
        ViewUtils.setTextView(headMessageNumber, MyResourceHelper.getMaxMessageValues(AppPreferences.getHeadMessageValue()));
        EventBus.getDefault().post(new EventMessage(12, true));
    }

    /**
     * 重新计算并显示盒子消息数
     */
    private void clearHeadMessage() {
        // Rebuilds the box total from the stored comment, notice and remind counts and redraws
        // boxMessageNumber; onActivityResult runs it for request 4. Totals above 99 get
        // R.mipmap.messages with no padding (for example 60+30+15=105), otherwise R.mipmap.message
        // with 1 dp padding on each side.
        AppPreferences.setBoxMessageValue(AppPreferences.getCommentMessageValue() + AppPreferences.getNoticeMessageValue() + AppPreferences.getRemindMessageValue());
        ViewUtils.setViewState(boxMessageNumber, AppPreferences.isHaveBoxMessage() ? View.VISIBLE : View.GONE);
        ViewUtils.setTextView(boxMessageNumber, MyResourceHelper.getMaxMessageValue(AppPreferences.getBoxMessageValue()));
        if (AppPreferences.getBoxMessageValue() > 99) {
            boxMessageNumber.setBackgroundResource(R.mipmap.messages);
            boxMessageNumber.setPadding(0, 0, 0, 0);
        } else {
            boxMessageNumber.setBackgroundResource(R.mipmap.message);
            int padding = DisplayUtils.dip2px(getBaseActivity(), 1f);
            boxMessageNumber.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * 跳到收藏页面
     */
    private void doCollection() {
        // A logged-out user goes to login with request code 2, and onActivityResult then opens the
        // collection page. The analytics event is sent in both cases.
        if (UserSession.isLogin()) {
            MainCollectionFragment.launch(getBaseActivity(), -1);
        } else {
            LoginFragment.launchForResult(this, getClass(), 2);
        }
        MobclickAgent.onEvent(getBaseActivity(), "2016_i_keep");
    }

    /**
     * 点击"创建新歌单"时触发的事件
     */
    private void doCreateYueDan() {
        // A logged-out user goes to login with request code 7, and onActivityResult then opens the
        // same create dialog. A logged-in user sees the dialog at once.
        if (!UserSession.isLogin()) {
            doLoginAndReturnCreateYueDan();
        } else {
            showCreateYueDanDialog();
        }
        MobclickAgent.onEvent(getBaseActivity(), "2016_i_createMlist");
    }

    /**
     * 跳到历史页面
     */
    private void doHistory() {
        // Opens history without a login check, unlike collection and subscribe.
        PlayHistoryFragment.launch(getBaseActivity());
        MobclickAgent.onEvent(getBaseActivity(), "2016_i_history", "我的");
    }

    /**
     * 跳到登录页面
     */
    private void doLoginAndReturn() {
        // A plain launch without a request code, so onActivityResult receives nothing from it.
        LoginFragment.launch(getBaseActivity());
    }


    /**
     * 登录后显示发布歌单对话框
     */
    private void doLoginAndReturnCreateYueDan() {
        LoginFragment.launchForResult(this, getClass(), 7);
    }

    /**
     * 跳到消息中心
     */
    private void doMessage() {
        // Logged in, opens the message box at the first category with a positive count, checked in
        // the order comment, notice, remind. With no counts it passes the same 100 as the comment
        // case; for example, comment 0 and notice 3 picks 101. The trailing 4 matches case 4 in
        // onActivityResult, which recomputes the box badge.
        MobclickAgent.onEvent(getActivity(), "2016_i_message");
        if (UserSession.isLogin()) {
            int commentValue = AppPreferences.getCommentMessageValue();
            int noticeValue = AppPreferences.getNoticeMessageValue();
            int remindValue = AppPreferences.getRemindMessageValue();
            if (commentValue > 0) {
                MessageBoxFragment.launchForResult(this, 100, 4);
            } else if (noticeValue > 0) {
                MessageBoxFragment.launchForResult(this, 101, 4);
            } else if (remindValue > 0) {
                MessageBoxFragment.launchForResult(this, 102, 4);
            } else {
                MessageBoxFragment.launchForResult(this, 100, 4);
            }
        } else {
            LoginFragment.launch(getBaseActivity());
        }
    }

    /**
     * 跳到个人资料页面
     */
    private void doMyPage() {
        if (UserSession.isLogin()) {
            SettingAccountFragment.launch(getBaseActivity());
        } else {
            LoginFragment.launch(getBaseActivity());
        }
        MobclickAgent.onEvent(getBaseActivity(), "2016_i_info");
    }

    /**
     * 跳到注册页面
     */

    private void doRegister() {
        // Request code 1 makes onActivityResult run onLoginSuccess and a reset refresh when
        // registration returns RESULT_OK.
        QuickRegisterFragment.launchForResult(this, this.getClass(), 1, "register");
    }

    /**
     * 跳到设置页面
     */
    private void doSetting() {
        MainSettingFragment.launch(getBaseActivity());
        MobclickAgent.onEvent(getBaseActivity(), "2016_i_setup");
    }

    /**
     * 跳到商城页面
     */
    private void doShop() {
        WebViewFragment.launch(getBaseActivity(), "http://shop.m.example");
    }

    /**
     * 显示所有已下载MV
     */
    private void doShowAllDownloaded() {
        DownLoadFinishFragment.launch(getBaseActivity());
        MobclickAgent.onEvent(getBaseActivity(), "2016_i_download");
    }

    /**
     * 显示所有下载MV
     */
    private void doShowAllLoading() {
        DownLoadIngFragment.launch(getBaseActivity());
        MobclickAgent.onEvent(getBaseActivity(), "2016_i_downloading");
    }

    /**
     * 跳到订阅页面
     */
    private void doSubscribe() {
        // Logged in, opens the update screen when isGotoSubUpdate finds nonzero subscription
        // counts, otherwise the plain subscribe list. Logged out, login uses request code 3 and
        // onActivityResult calls doSubscribe again, so the analytics event is sent a second time.
        if (UserSession.isLogin()) {
            if (isGotoSubUpdate()) {
                SubscribeUpdateFragment.launch(getBaseActivity());
            } else {
                SubscribeFragment.launch(getBaseActivity(), false);
            }
        } else {
            LoginFragment.launchForResult(this, getClass(), 3);
        }
        MobclickAgent.onEvent(getBaseActivity(), "2016_i_subscriptionmanage", "我的");
    }

    /**
     * 跳到上传页面
     */
    private void doUpload() {
        BaseActivity baseActivity = getBaseActivity();
        // When the host is a VideoContainerActivity, its video fragment is removed before the
        // upload or login screen opens.
        if (baseActivity != null && (baseActivity instanceof VideoContainerActivity)) {
            ((VideoContainerActivity) baseActivity).removeVideoFragment();
        }

        // Sent before the login check, so it counts taps by logged-out users too.
        MobclickAgent.onEvent(getActivity(), "2016_i_upload");

        if (UserSession.isLogin()) {
            UploadMainFragment.launch(getBaseActivity());
        } else {
            LoginFragment.launch(getBaseActivity());
        }
    }

    /**
     * 执行签到任务
     */
    private void doUserTake() {
        // Task 100. querySuccess stores the returned SignInEntity, redraws the sign-in area and
        // shows the success dialog.
        ServiceApi.getSignIn(this, getCommTaskListener(), 100);
    }

    /**
     * 获取订阅更新数量
     */
    private void getSubUpdateCount() {
        // Reuses one manager across calls. isGotoSubUpdate reads SubscribeCountManager's static
        // artist and user counts.
        if (subscribeCountTask == null) {
            subscribeCountTask = new SubscribeCountManager();
        }
        subscribeCountTask.getSubscribeCount();
    }

    /***
     * 初始化导航发现
     */
    private void initDiscover(NavigationModel model) {
        // Rebuilds the discover row on every navigation result (task 112): old children are
        // removed, then one inflated item per entry is appended in list order. A click sends the
        // entry's extend style to TitleBarHelper.checkJumpStyle with -1 as the id, and the
        // matching callback opens the screen; isButton and isMv do nothing here.
        List<NavigationEntity> discoverys = model.getData().getDiscoverys();
        discoverContainer.removeAllViews();
        for (int i = 0; i < discoverys.size(); i++) {
            // Inflated with a null root, so the layout params from the item's root tag are dropped
            // and addView applies the container's defaults.
            RelativeLayout discover = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_navigation_discover, null);
            final NavigationEntity navigation = discoverys.get(i);
            TextView title = (TextView) discover.findViewById(R.id.tv_diacover_title);
            SimpleDraweeView bubbleType = (SimpleDraweeView) discover.findViewById(R.id.sdv_diacover_bubbleType);
            SimpleDraweeView bg = (SimpleDraweeView) discover.findViewById(R.id.tv_diacover_bg);
            title.setText(navigation.getTitle());
            ViewUtils.setSimpleDraweeView(bg, navigation.getIcon());

            // The bubble shows only when a bubble type is set, and its image comes from
            // getBubbleIcon, not from the type.
            if (!TextUtils.isEmpty(navigation.getBubbleType())) {
                ViewUtils.setViewState(bubbleType, View.VISIBLE);
                ViewUtils.setSimpleDraweeView(bubbleType, navigation.getBubbleIcon());
            } else {
                ViewUtils.setViewState(bubbleType, View.GONE);
            }
            ViewUtils.setClickListener(discover, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TitleBarHelper.checkJumpStyle(navigation.getExtend().getStyle(), -1,
                            new TitleBarHelper.JumpListener() {
                                @Override
                                public void isArtist() {
                                    VideoContainerActivity.launch(getBaseActivity(),
                                            NavigationArtistFragment.class, null);
                                }

                                @Override
                                public void isButton() {

                                }

                                @Override
                                public void isList() {
                                    FragmentArgs args = new FragmentArgs();
                                    args.add("extend", navigation.getExtend());
                                    args.add("title", navigation.getTitle());
                                    VideoContainerActivity.launch(getBaseActivity(),
                                            NavigationListFragment.class, args);
                                }

                                @Override
                                public void isLiveList() {
                                    VideoContainerActivity.launch(getBaseActivity(), LiveListFragment.class, null);
                                }

                                @Override
                                public void isLiveRoom(int rid) {
                                    LiveActivity.launch(getBaseActivity(), rid);
                                }

                                @Override
                                public void isMv() {

                                }

                                @Override
                                public void isPlaylist() {
                                    // Passes the fragment's pagePath rather than anything from the
                                    // entry.
                                    PlaylistFragment.launch(getBaseActivity(), pagePath);
                                }

                                @Override
                                public void isPrefecture() {
                                    // Unlike NavigationJumpListener, this calls
                                    // NavigationPrefectureFragment.launch directly, with an empty
                                    // fourth argument and the fragment's pagePath.
                                    NavigationPrefectureFragment.launch(getBaseActivity(), navigation.getExtend().getUrl(), navigation.getTitle(), "", pagePath);
                                }

                                @Override
                                public void isProductOrder() {
                                    FreeFlowWebViewFragment.lunch(getBaseActivity(), 101);
                                }

                                @Override
                                public void isWeb() {
                                    WebViewFragment.launch(getBaseActivity(), navigation.getExtend().getUrl());
                                }
                            });
                }
            });
            discoverContainer.addView(discover);
        }
    }

    /***
     * 初始化导航功能
     */
    private void initFunction(NavigationModel model) {
        // For each function entry, inflates a block with a title, an optional icon and bubble, a
        // product pager and a more button, and appends it after the container is cleared. The
        // title and the more button jump through NavigationJumpListener, while product taps go
        // through ProductJumpListener using the product's type. Each pager is recorded in
        // functionPagers for onDestroy, so functionPagers must already exist when task 112
        // returns.
        List<NavigationEntity> functions = model.getData().getFunctions();
        functionContainer.removeAllViews();
        for (int i = 0; i < functions.size(); i++) {
            LinearLayout function = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_navigation_function, null);
            TextView functionTitle = (TextView) function.findViewById(R.id.tv_function_title);
            final SimpleDraweeView bubbleType = (SimpleDraweeView) function.findViewById(R.id.sdv_bubbleType);
            SimpleDraweeView functionIcon = (SimpleDraweeView) function.findViewById(R.id.tv_function_icon);
            final NavigationFunctionViewPager pager = (NavigationFunctionViewPager) function.findViewById(R.id.vp_function_sale);
            ImageView functionMore = (ImageView) function.findViewById(R.id.btn_function_more);

            functionPagers.add(pager);

            final NavigationEntity navigation = functions.get(i);
            functionTitle.setText(navigation.getTitle());
            functionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getContext(), "2016_navigation_features", navigation.getTitle());
                    TitleBarHelper.checkJumpStyle(navigation.getExtend().getStyle(), -1, new NavigationJumpListener(navigation));
                }
            });
            if (!TextUtils.isEmpty(navigation.getIcon())) {
                ViewUtils.setViewState(functionIcon, View.VISIBLE);
                ViewUtils.setSimpleDraweeView(functionIcon, navigation.getIcon());
            } else {
                ViewUtils.setViewState(functionIcon, View.GONE);
            }

            if (!TextUtils.isEmpty(navigation.getBubbleType())) {
                ViewUtils.setViewState(bubbleType, View.VISIBLE);
                ViewUtils.setSimpleDraweeView(bubbleType, navigation.getBubbleIcon());
            } else {
                ViewUtils.setViewState(bubbleType, View.GONE);
            }

            // The adapter receives the entry's product list, and its onTouch callback hands each
            // tapped product to the jump logic below.
            NavigationFunctionsPagerAdapter functionsAdapter = new NavigationFunctionsPagerAdapter(navigation.getProducts(), getContext(), new NavigationFunctionsPagerAdapter.OnFunctionClickListener() {
                @Override
                public void onTouch(final NavigationFunctionsProductsEntity entity) {
                    MobclickAgent.onEvent(getContext(), "2016_navigation_activity", entity.getTitle());
                    // Gives the product the fragment's pagePath so that
                    // ProductJumpListener.isPrefecture can pass it on.
                    entity.setPagePath(pagePath);
                    // A product with no video id (a web or prefecture one) passes -1.
                    TitleBarHelper.checkJumpStyle(entity.getType(), TextUtils.isEmpty(entity.getVideoId()) ? -1 : Integer.parseInt(entity.getVideoId()), new ProductJumpListener(entity));
                }
            });

            pager.setAdapter(functionsAdapter);
            // Both move callbacks are left empty.
            pager.setOnMoveTouch(new NavigationFunctionViewPager.MoveTouchListener() {
                @Override
                public void firstView(NavigationFunctionsProductsEntity productsEntity) {
                }

                @Override
                public void secondView(NavigationFunctionsProductsEntity productsEntity) {
                }
            });

            // Only blocks with two or more products auto-advance. A runnable moves the pager
            // forward one item every 3300 ms and reposts itself until destroyed is set. Each such
            // pager gets its own runnable.
            if (navigation.getProducts().size() > 1) {
                autoScrollHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            autoScrollHandler = null;
                        } else {
                            int index = pager.getCurrentItem();
                            pager.setCurrentItem(index + 1);
                            autoScrollHandler.postDelayed(this, 3300L);
                        }
                    }
                }, 3300L);
            }

            ViewUtils.setClickListener(functionMore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TitleBarHelper.checkJumpStyle(navigation.getExtend().getStyle(), -1, new NavigationJumpListener(navigation));
                }
            });

            if (i == functions.size() - 1) { //最后一个Item隐藏分割条
                ViewUtils.setViewState(function.findViewById(R.id.driver_function), View.GONE);
            }

            functionContainer.addView(function);
        }
    }

    /**
     * 初始化头部及盒子消息层
     */
    private void initHeadAndBoxMessage(int fansValue, int commentValue, int noticeValue, int remindValue) {
        // Persists the counts from a message result (task 101) into AppPreferences, then draws
        // both badges from the stored values. The head badge shows the fans count, and the box
        // badge shows comment+notice+remind; for example, 2+1+0=3 uses the padded R.mipmap.message
        // background. EventMessage type 11 is posted only if either total is positive.
        int boxValue = commentValue + noticeValue + remindValue;
        AppPreferences.setHeadMessageValue(fansValue);
        AppPreferences.setBoxMessageValue(boxValue);
        AppPreferences.setCommentMessageValue(commentValue);
        AppPreferences.setNoticeMessageValue(noticeValue);
        AppPreferences.setRemindMessageValue(remindValue);
        ViewUtils.setViewState(boxMessageNumber, AppPreferences.isHaveBoxMessage() ? View.VISIBLE : View.GONE);
        ViewUtils.setTextView(boxMessageNumber, MyResourceHelper.getMaxMessageValue(AppPreferences.getBoxMessageValue()));
        if (AppPreferences.getBoxMessageValue() > 99) {
            boxMessageNumber.setBackgroundResource(R.mipmap.messages);
            boxMessageNumber.setPadding(0, 0, 0, 0);
        } else {
            boxMessageNumber.setBackgroundResource(R.mipmap.message);
            int padding = DisplayUtils.dip2px(getBaseActivity(), 1f);
            boxMessageNumber.setPadding(padding, padding, padding, padding);
        }
        ViewUtils.setViewState(headMessageNumber, AppPreferences.isHaveHeadMessage() ? View.VISIBLE : View.GONE);
        ViewUtils.setTextView(headMessageNumber, MyResourceHelper.getMaxMessageValues(AppPreferences.getHeadMessageValue()));
        if (fansValue > 0 || boxValue > 0) {
            EventBus.getDefault().post(new EventMessage(11, true));
        }
    }

    /**
     * 是否跳到订阅更新屏
     */
    private boolean isGotoSubUpdate() {
        // True only when logged in and the artist and user subscription counts sum to nonzero; for
        // example, 0+2 leads doSubscribe to the update screen.
        boolean isUpdate = false;
        if (UserSession.isLogin()) {
            int subCount = SubscribeCountManager.subArtistCount + SubscribeCountManager.subUserCount;
            AppLogger.i("sub:" + subCount);
            if (subCount != 0)
                isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * 通知更新歌单排行
     */
    private void notifyAlbumChartUpdate() {
        // Posts EventMessage type 2 with true. onLoginSuccess calls it on every run.
        EventBus.getDefault().post(new EventMessage(2, true));
    }

    /**
     * 控制"收藏歌单"图下拉列表
     */
    private void onCollectionYuDanVisibility() {
        // Works only while user detail exists. Collapsing hides collectionMoreContainer and shows
        // the background strip. Expanding shows the container and shows the strip only when the
        // 'more' text is hidden.
        if (UserSession.getUserDetailEntity() != null) {
            if (collectionMoreContainer.getVisibility() == View.VISIBLE) {
                collectionToggleImage.setImageResource(R.mipmap.tv_stop_yuedan_new_up);
                collectionMoreContainer.setVisibility(View.GONE);
                collectionYueDanMoreBg.setVisibility(View.VISIBLE);
            } else {
                collectionToggleImage.setImageResource(R.mipmap.tv_stop_yuedan_new_down);
                collectionMoreContainer.setVisibility(View.VISIBLE);
                if (collectionYueDanMoreText.getVisibility() == View.VISIBLE) {
                    collectionYueDanMoreBg.setVisibility(View.GONE);
                } else {
                    collectionYueDanMoreBg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 处理"我收藏的歌单"列表
     */
    private void onCollectionYueDan(List<YueDanEntity> yueDanEntities) {
        // Redraws the collected section from one result list. Null or empty input shows
        // noLoginCollectionLayout and hides both containers; null also leaves collectedYueDans
        // unchanged, while an empty list replaces it. Each entry gets a row with cover, title,
        // video count, creator nickname, a delete button and a tap that plays it.
        if (collectionYueDanContainer != null) {
            collectionYueDanContainer.removeAllViews();
        }

        if (yueDanEntities != null) {
            collectedYueDans = yueDanEntities;
            if (yueDanEntities.size() > 0) {
                noLoginCollectionLayout.setVisibility(View.GONE);
                collectionYueDanContainer.setVisibility(View.VISIBLE);
                collectionMoreContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < yueDanEntities.size(); i++) {
                    final YueDanEntity yueDan = yueDanEntities.get(i);
                    LinearLayout collectionYueDan = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_collection_my_yuedan, null);
                    SimpleDraweeView image = (SimpleDraweeView) collectionYueDan.findViewById(R.id.sdv_mv);
                    LinearLayout collectionYueDanll = (LinearLayout) collectionYueDan.findViewById(R.id.my_collection_ll);
                    TextView title = (TextView) collectionYueDan.findViewById(R.id.tv_title);
                    TextView number = (TextView) collectionYueDan.findViewById(R.id.tv_mv_num);
                    TextView username = (TextView) collectionYueDan.findViewById(R.id.tv_username);
                    image.setImageURI(Uri.parse(yueDan.getPlayListBigPic()));
                    title.setText(yueDan.getTitle());
                    number.setText(yueDan.getVideoCount() + "");
                    if (yueDan.getCreator() == null) {
                        return;
                    }
                    // The last row hides its divider line, and the other rows show theirs.
                    if (i == yueDanEntities.size() - 1) {
                        collectionYueDan.findViewById(R.id.my_collection_yuedan_line).setVisibility(View.GONE);
                    } else {
                        collectionYueDan.findViewById(R.id.my_collection_yuedan_line).setVisibility(View.VISIBLE);
                    }
                    username.setText(yueDan.getCreator().getNickName());

                    // 删除歌单方法
                    collectionYueDan.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // A confirmed delete remembers the tapped button and sends task 113
                            // with the id formatted by MyResourceHelper.transformParams. If that
                            // string is empty, no request is made. The listener returns true in
                            // both branches.
                            new ActionDialog(getBaseActivity(), new ChoiceDialog.ChoiceListener() {
                                @Override
                                public boolean onResult(boolean cancel) {
                                    if (!cancel) {
                                        pendingCollectionDeleteView = v;
                                        String sendedIds = MyResourceHelper.transformParams(getSelectMVIds(yueDan.getId()));
                                        if (!TextUtils.isEmpty(sendedIds)) {
                                            ServiceApi.removeCollectionYueDans(MyFragment.this, getCommTaskListener(), 113, sendedIds);
                                        }
                                    }
                                    return true;
                                }
                            }, "确认删除悦单?").show();
                        }
                    });
                    // 点击此图时触发
                    collectionYueDanll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An entry with zero videos only shows a warning toast. Otherwise
                            // playback starts with a null cover, whereas created rows pass their
                            // cover URL.
                            if (yueDan.getVideoCount() > 0) {
                                VideoPlayerFragment.launch(getBaseActivity(), null,
                                        "playlist", yueDan.getId(),
                                        "ANDROIDI-SC-YD");
                            } else {
                                ToastUtils.showWarnToast("该悦单中还未添加MV");
                            }
                        }
                    });
                    collectionYueDanContainer.addView(collectionYueDan);
                }
            } else {
                noLoginCollectionLayout.setVisibility(View.VISIBLE);
                collectionYueDanContainer.setVisibility(View.GONE);
                collectionToggleImage.setImageResource(R.mipmap.tv_stop_yuedan_new_down);
                collectionMoreContainer.setVisibility(View.GONE);
            }
        } else {
            noLoginCollectionLayout.setVisibility(View.VISIBLE);
            collectionYueDanContainer.setVisibility(View.GONE);
            collectionMoreContainer.setVisibility(View.GONE);
            collectionToggleImage.setImageResource(R.mipmap.tv_stop_yuedan_new_down);
        }
    }

    /**
     * 显示创建的歌单列表
     *
     * @param clear 是否先清空已有列表
     * @param add   true时追加到末尾，否则插入到最前
     */
    private void onCreateYueDan(List<YueDanEntity> createYueDanEntitys, boolean clear, boolean add) {
        // Draws created entries into createYueDanContainer. Results 102 and 109 pass clear=true,
        // so the rows are rebuilt; task 105 passes clear=false and add=false with one new entry,
        // which goes above the existing rows. Each row is tagged with its id for onUpdateYuDan and
        // gets edit, delete and play handlers. Null or empty input shows the empty layout, hides
        // the container and resets the toggle image.
        if (clear && createYueDanContainer != null) {
            createYueDanContainer.removeAllViews();
        }


        if (createYueDanEntitys != null) {
            // A redraw (clear) replaces createdYueDans; otherwise the entries are added where their
            // rows go, so task 105's new playlist goes first. updateUserDetailStatus and event 9
            // read it. A null list leaves it unchanged and shows the empty layout.
            if (clear || createdYueDans == null) {
                createdYueDans = createYueDanEntitys;
            } else {
                createdYueDans.addAll(add ? createdYueDans.size() : 0, createYueDanEntitys);
            }
            if (createYueDanEntitys.size() > 0) {
                noLoginYueDanLayout.setVisibility(View.GONE);
                createMoreContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < createYueDanEntitys.size(); i++) {
                    final YueDanEntity yueDan = createYueDanEntitys.get(i);
                    LinearLayout createYueDan = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_yuedan, null);
                    SimpleDraweeView image = (SimpleDraweeView) createYueDan.findViewById(R.id.sdv_mv);
                    LinearLayout createYueDanll = (LinearLayout) createYueDan.findViewById(R.id.my_dudan_ll);
                    TextView title = (TextView) createYueDan.findViewById(R.id.tv_title);
                    TextView number = (TextView) createYueDan.findViewById(R.id.tv_mv_num);

                    if (yueDan == null) {
                        return;
                    }

                    image.setImageURI(Uri.parse(yueDan.getPlayListBigPic()));
                    title.setText(yueDan.getTitle());
                    number.setText(yueDan.getVideoCount() + "");
                    // onUpdateYuDan reads back this Integer tag to find the row of an edited
                    // entry.
                    createYueDan.setTag(yueDan.getId());
                    if (i == createYueDanEntitys.size() - 1) {
                        createYueDan.findViewById(R.id.my_yuedan_line).setVisibility(View.GONE);
                    } else {
                        createYueDan.findViewById(R.id.my_yuedan_line).setVisibility(View.VISIBLE);
                    }
                    // 编辑歌单方法
                    createYueDan.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 6: on return, onActivityResult either reloads the first
                            // page after a delete or redraws this row from the returned entity.
                            EditYueDanFragment.launchForResult(MyFragment.this, yueDan, 6);
                            MobclickAgent.onEvent(getBaseActivity(), "2016_i_editMlist");
                        }
                    });


                    // 删除歌单方法
                    createYueDan.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            new ActionDialog(getBaseActivity(), new ChoiceDialog.ChoiceListener() {
                                @Override
                                public boolean onResult(boolean cancel) {
                                    if (!cancel) {
                                        // Remembered so that the 107 result knows which row to
                                        // remove. A second confirmed delete before that result
                                        // replaces it.
                                        pendingDeleteView = v;
                                        ServiceApi.deletePlayList(MyFragment.this, getCommTaskListener(), 107,
                                                yueDan.getId());
                                    }
                                    return true;
                                }
                            }, "确认删除悦单?").show();
                        }
                    });

                    // 点击此图时触发
                    createYueDanll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Entries without videos only show a toast. Otherwise playback starts
                            // with the cover URL and the entry id.
                            if (yueDan.getVideoCount() > 0) {
                                VideoPlayerFragment.launch(getBaseActivity(), yueDan.getPlayListBigPic(), "playlist",
                                        yueDan.getId(), "ANDROIDI-YD-list");
                            } else {
                                ToastUtils.showWarnToast("该悦单中还未添加MV");
                            }
                        }
                    });

                    // add=true appends rows in list order; add=false inserts at index 0, which
                    // puts a single new entry at the top.
                    if (add) {
                        createYueDanContainer.addView(createYueDan);
                    } else {
                        createYueDanContainer.addView(createYueDan, 0);
                    }
                }
            } else {
                noLoginYueDanLayout.setVisibility(View.VISIBLE);
                createMoreContainer.setVisibility(View.GONE);
                yueDanToggleImage.setImageResource(R.mipmap.tv_stop_yuedan_new_down);
            }
        } else {
            noLoginYueDanLayout.setVisibility(View.VISIBLE);
            createMoreContainer.setVisibility(View.GONE);
            yueDanToggleImage.setImageResource(R.mipmap.tv_stop_yuedan_new_down);
        }
    }

    /**
     * 修改歌单时更新歌单内容
     */
    private void onUpdateYuDan(final YueDanEntity yueDanEntity) {
        // Walks the created rows and updates the one whose Integer tag equals the edited entry's
        // id: cover, title, count, and new edit and play listeners bound to the returned entity.
        // The play listener is set on the cover image. createdYueDans is left unchanged.
        if (createYueDanContainer != null) {
            for (int i = 0; i < createYueDanContainer.getChildCount(); i++) {
                LinearLayout createYueDan = (LinearLayout) createYueDanContainer.getChildAt(i);
                int playListId = (Integer) createYueDan.getTag();
                if (playListId == yueDanEntity.getId()) {
                    SimpleDraweeView image = (SimpleDraweeView) createYueDan.findViewById(R.id.sdv_mv);
                    TextView title = (TextView) createYueDan.findViewById(R.id.tv_title);
                    TextView number = (TextView) createYueDan.findViewById(R.id.tv_mv_num);
                    image.setImageURI(Uri.parse(yueDanEntity.getPlayListBigPic()));
                    title.setText(yueDanEntity.getTitle());
                    number.setText(yueDanEntity.getVideoCount() + "");
                    // 编辑悦单
                    createYueDan.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditYueDanFragment.launchForResult(MyFragment.this, yueDanEntity, 6);
                            MobclickAgent.onEvent(getBaseActivity(), "2016_i_editMlist");
                        }
                    });
                    // 点开悦单
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (yueDanEntity.getVideoCount() > 0) {
                                VideoPlayerFragment.launch(getBaseActivity(), yueDanEntity.getPlayListBigPic(), "playlist",
                                        yueDanEntity.getId(), "ANDROIDI-YD-list");
                            } else {
                                ToastUtils.showWarnToast("该悦单中还未添加MV");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 控制"创建歌单"图下拉列表
     */
    private void onYuDanVisibility() {
        // Works only while user detail exists. Collapsing hides createMoreContainer and shows the
        // background strip. Expanding shows the container and shows the strip only when the 'more'
        // text is hidden.
        if (UserSession.getUserDetailEntity() != null) {
            if (createMoreContainer.getVisibility() == View.VISIBLE) {
                yueDanToggleImage.setImageResource(R.mipmap.tv_stop_yuedan_new_up);
                createMoreContainer.setVisibility(View.GONE);
                yueDanMoreBg.setVisibility(View.VISIBLE);
            } else {
                createMoreContainer.setVisibility(View.VISIBLE);
                yueDanToggleImage.setImageResource(R.mipmap.tv_stop_yuedan_new_down);
                if (yueDanMoreText.getVisibility() == View.VISIBLE) {
                    yueDanMoreBg.setVisibility(View.GONE);
                } else {
                    yueDanMoreBg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces any open create dialog with a fresh SmallInputDialog whose listener is this
     * fragment, so onResult receives its input. The dialog starts with empty content.
     */
    private void showCreateYueDanDialog() {
        if (createYueDanDialog != null) {
            createYueDanDialog.dismiss();
            createYueDanDialog = null;
        }
        String title = getResources().getString(R.string.more_new_create_playlist);
        String hint = getResources().getString(R.string.more_input_playlist_name);
        createYueDanDialog = new SmallInputDialog(getBaseActivity(), this, title, "", hint, 0);
        createYueDanDialog.show();
    }

    /**
     * 更新下载物件状态
     */
    private void updateDownloadManagerStatus() {
        // Syncs the download block with DownloadManager's finished and in-progress lists. When
        // both are null or empty, only noDownloadImage shows. Otherwise the block shows, the
        // in-progress row appears only while downloads are active, and up to three finished items
        // fill a horizontal list. With no finished items the method returns before touching the
        // adapter, which keeps its previous items.
        LinkedList<DownLoadVideoEntity> alreadyHaveDownlist = DownloadManager.getInstance().getAlreadyDownloadList();
        LinkedList<DownLoadVideoEntity> downloadingList = DownloadManager.getInstance().getDownLoadIngList();
        if ((alreadyHaveDownlist == null || alreadyHaveDownlist.size() <= 0) && (downloadingList == null || downloadingList.size() <= 0)) {
            ViewUtils.setViewState(downloadManagerLayout, View.GONE);
            ViewUtils.setViewState(noDownloadImage, View.VISIBLE);
        } else {
            ViewUtils.setViewState(downloadManagerLayout, View.VISIBLE);
            ViewUtils.setViewState(noDownloadImage, View.GONE);
            if (downloadingList == null || downloadingList.size() == 0) {
                ViewUtils.setViewState(loadingLayout2, View.GONE);
            } else {
                ViewUtils.setViewState(loadingLayout2, View.VISIBLE);
            }

            if (alreadyHaveDownlist == null || alreadyHaveDownlist.size() == 0) {
                return;
            }

            List<DownLoadVideoEntity> entities;
            // subList(0, 3) is a view of the first three entries of the manager's list; for
            // example, five finished items show indexes 0 to 2.
            if (alreadyHaveDownlist.size() > 3) {
                entities = alreadyHaveDownlist.subList(0, 3);
            } else {
                entities = alreadyHaveDownlist;
            }
            if (downloadAdapter == null) {
                LinearLayoutManager manager = new LinearLayoutManager(getBaseActivity());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                downloadRecyclerView.setHasFixedSize(true);
                downloadRecyclerView.setLayoutManager(manager);
                downloadRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                //列表内容Item高度
                Paint mPaint = new Paint();
                mPaint.setTextSize(DisplayUtils.sp2px(11f));
                Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
                // Three items share the screen width minus 40 dp. Image height is width×200/360,
                // and text takes 3.5 line heights at 11 sp. For example, on a 1080 px screen at
                // density 3: (1080-120)/3 = 320 px wide and 177.8 px image height. With 10 dp = 30
                // px spacing and a 40 px line giving 140 px of text, the item height is 347.8,
                // cast to 347.
                final float itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(40)) * 1f / 3;
                final float itemImageHeight = itemWidth * (200f / 360);
                final float itemLineSpace = DisplayUtils.dip2px(10);
                final float textHeight = (fontMetricsInt.bottom - fontMetricsInt.top) * 3.5f;
                final float itemHeight = itemLineSpace + itemImageHeight + textHeight;

                //调整正在下载图标及列表高度
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) loadingImage.getLayoutParams();
                // The in-progress icon becomes a square whose side is the image height, and the
                // recycler gets the full item height. These params are set only once, when the
                // adapter is first built.
                imageParams.width = (int) itemImageHeight;
                imageParams.height = (int) itemImageHeight;

                LinearLayout.LayoutParams rvLayoutParams = (LinearLayout.LayoutParams) downloadRecyclerView.getLayoutParams();
                rvLayoutParams.height = (int) itemHeight;

                downloadAdapter = new ExCommonAdapter<DownLoadVideoEntity>(getBaseActivity(), R.layout.item_my_download) {

                    @Override
                    protected void convert(RecyclerViewHolder holder, final DownLoadVideoEntity entity) {
                        LinearLayout itemRootLayout = (LinearLayout) holder.getView(R.id.ll_root);
                        // The item at adapter position 2 loses its padding.
                        if (holder.getAdapterPosition() == 2) {
                            itemRootLayout.setPadding(0, 0, 0, 0);
                        }

                        //图片宽高设定;
                        SimpleDraweeView itemImage = (SimpleDraweeView) holder.getView(R.id.sdv_mv);
                        LinearLayout.LayoutParams itemImageParams = (LinearLayout.LayoutParams) itemImage.getLayoutParams();
                        itemImageParams.height = (int) itemImageHeight;
                        itemImageParams.width = (int) itemWidth;
                        itemImage.setLayoutParams(itemImageParams);

                        holder.setSimpleDraweView(R.id.sdv_mv, entity.getThumbnailPic());
                        holder.setText(R.id.tv_title, entity.getTitle());
                        holder.setText(R.id.tv_username, entity.getArtistName());

                        holder.setOnClickListener(R.id.sdv_mv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkVideoIsExit(entity.getVideoPath())) {
                                    VideoPlayerFragment.launch(getBaseActivity(), entity.getThumbnailPic(), "downloaded_list_local", entity.getId(), "ANDROIDI-XZ-list");
                                } else {
                                    ToastUtils.showWarnToast(getString(R.string.download_file_no_find));
                                }
                            }
                        });
                    }
                };
                downloadRecyclerView.addFooterView(null);
                downloadRecyclerView.setAdapter(downloadAdapter);
                downloadAdapter.setData(entities);
            } else {
                downloadAdapter.setData(entities);
            }
        }
    }

    /**
     * 更新签到状态
     */
    private void updateSignInStatus() {
        // Does nothing without user detail. Once signed in, the layout is disabled and drawn with
        // Ca4a4a4 text and the pressed background; before that, it is enabled with C0fc584 text
        // and the normal background. The continuous-day and currency texts are refreshed in both
        // cases.
        UserDetailEntity userDetailEntity = UserSession.getUserDetailEntity();
        if (userDetailEntity != null) {
            ViewUtils.setViewEnableState(signInLayout, !userDetailEntity.isSignIn());
            ViewUtils.setTextView(signInDaysText, userDetailEntity.getSignInContinuousDays());
            if (userDetailEntity.isSignIn()) {
                ViewUtils.setTextColor(signInDaysText, getBaseActivity().getResources().getColor(R.color.Ca4a4a4));
                ViewUtils.setTextColor(signInText, getBaseActivity().getResources().getColor(R.color.Ca4a4a4));
                ViewUtils.setBackgroud(signInLayout, R.mipmap.my_take_btn_pressed);
            } else {
                ViewUtils.setTextColor(signInDaysText, getBaseActivity().getResources().getColor(R.color.C0fc584));
                ViewUtils.setTextColor(signInText, getBaseActivity().getResources().getColor(R.color.C0fc584));
                ViewUtils.setBackgroud(signInLayout, R.mipmap.my_take_btn_normal);
            }
            ViewUtils.setTextView(pointText, userDetailEntity.getCurrency());
        }
    }

    /**
     * 更新顶部显示
     */
    private void updateTopShowStatus() {
        // Both parts read UserSession, so they show whatever entities the latest tasks stored.
        updateUserDetailStatus();
        updateSignInStatus();
    }

    /**
     * 更新用户信息
     */
    private void updateUserDetailStatus() {
        // Redraws everything that depends on login. The header switches between user details and
        // the login prompt, and each list section chooses between rows, its empty layout and its
        // 'more' text. The avatar, nickname, level badges and VIP text are filled in. Logged out,
        // both sections' rows are removed and the toggles reset, but createdYueDans and
        // collectedYueDans keep their values.
        UserDetailEntity entity = UserSession.getUserDetailEntity();
        ViewUtils.setViewState(userDetailLayout, entity != null ? View.VISIBLE : View.GONE);
        ViewUtils.setViewState(loginLayout, entity == null ? View.VISIBLE : View.GONE);
        ViewUtils.setTextView(addYueDanLabel, entity != null ? getString(R.string.yuedan_login_label) : getString(R.string.yuedan_not_login_label));
        if (entity != null) {
            // A null list (no result yet) falls into the else branch, as if entries existed. The
            // 'more' text shows only when the stored total exceeds yueDanPageSize, for example 6
            // against 5.
            if (createdYueDans != null && createdYueDans.size() <= 0) {
                ViewUtils.setViewState(createMoreContainer, View.GONE);
                ViewUtils.setViewState(noLoginYueDanLayout, View.VISIBLE);
                ViewUtils.setViewState(yueDanMoreText, View.GONE);
            } else {
                ViewUtils.setViewState(createMoreContainer, View.VISIBLE);
                ViewUtils.setViewState(noLoginYueDanLayout, View.GONE);
                if (createdYueDanCount > yueDanPageSize) {
                    yueDanMoreText.setVisibility(View.VISIBLE);
                    yueDanMoreBg.setVisibility(View.GONE);
                } else {
                    yueDanMoreText.setVisibility(View.GONE);
                    yueDanMoreBg.setVisibility(View.VISIBLE);
                }
            }

            if (collectedYueDans != null && collectedYueDans.size() <= 0) {
                ViewUtils.setViewState(collectionYueDanContainer, View.GONE);
                ViewUtils.setViewState(noLoginCollectionLayout, View.VISIBLE);
                collectionYueDanMoreText.setVisibility(View.GONE);
            } else {
                ViewUtils.setViewState(collectionYueDanContainer, View.VISIBLE);
                ViewUtils.setViewState(noLoginCollectionLayout, View.GONE);
                if (collectedYueDanCount > yueDanPageSize) {
                    collectionYueDanMoreText.setVisibility(View.VISIBLE);
                    collectionYueDanMoreBg.setVisibility(View.GONE);
                } else {
                    collectionYueDanMoreText.setVisibility(View.GONE);
                    collectionYueDanMoreBg.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ViewUtils.setViewState(createMoreContainer, View.GONE);
            ViewUtils.setViewState(noLoginYueDanLayout, View.VISIBLE);
            ViewUtils.setViewState(noLoginCollectionLayout, View.VISIBLE);
            ViewUtils.setViewState(yueDanMoreText, View.GONE);
            ViewUtils.setViewState(collectionYueDanMoreText, View.GONE);
            ViewUtils.setViewState(collectionYueDanContainer, View.GONE);
        }
        if (entity != null) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(entity.getLargeAvatar())).build();
            // setOldController lets Fresco reuse the existing controller for the new avatar
            // request.
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setOldController(userAvatar.getController());
            AbstractDraweeController controller = controllerBuilder.setImageRequest(request).build();
            userAvatar.setController(controller);
            ViewUtils.setTextView(usernameText, entity.getNickName());
            // Each level badge shows only when its isVipLoad or isWoLoad flag is set. Its image
            // comes from MyResourceHelper by level.
            ViewUtils.setViewState(vipLevelImage, entity.isVipLoad() ? View.VISIBLE : View.GONE);
            ViewUtils.setImageResource(vipLevelImage, MyResourceHelper.getLevelResId(entity.getVipLevel()));
            ViewUtils.setViewState(woLevelImage, entity.isWoLoad() ? View.VISIBLE : View.GONE);
            ViewUtils.setImageResource(woLevelImage, MyResourceHelper.getWoResId(entity.getWoLevel()));
            ViewUtils.setTextView(pointText, entity.getCurrency());
            // A VIP title cached from task 108 takes precedence. Without one, the text follows
            // isVipLoad.
            if (!TextUtils.isEmpty(vipTitle)) {
                ViewUtils.setTextView(vipTextView, vipTitle);
            } else {
                ViewUtils.setTextView(vipTextView, getActivity().getResources().getString(
                        entity.isVipLoad() ? R.string.my_web_text_is
                                : R.string.my_web_text_not));
            }

        } else {
            ViewUtils.setTextView(vipTextView, getActivity().getResources().getString(
                    R.string.my_web_text_not));
            ViewUtils.setViewState(vipLevelImage, View.GONE);
            yueDanMoreBg.setVisibility(View.VISIBLE);
            collectionYueDanMoreBg.setVisibility(View.VISIBLE);

            if (createYueDanContainer != null) {
                createYueDanContainer.removeAllViews();
            }
            if (collectionYueDanContainer != null) {
                collectionYueDanContainer.removeAllViews();
            }
            yueDanToggleImage.setImageResource(R.mipmap.tv_stop_yuedan_new_down);
            collectionToggleImage.setImageResource(R.mipmap.tv_stop_yuedan_new_down);
        }

        // Independent of login: the status text comes from any stored ProductStatusEntity,
        // otherwise from a fixed not-ordered label.
        ProductStatusEntity productStatusEntity = UserSession.getProductStatusEntity();
        if (productStatusEntity != null) {
            ViewUtils.setTextView(freeFlowStatusText, MyResourceHelper.getProductStatusInfo(productStatusEntity));
        } else {
            ViewUtils.setTextView(freeFlowStatusText, "免流量服务(未订购)");
        }
    }

    /***
     * 控制"我新创建的歌单"与"创建歌单入口"显示
     */
    private void updateYueDanLabelStatus() {
        // Reads the base list adapter's size, not createdYueDans. With data it shows the add
        // button and hides both labels; otherwise it shows the create button and the not-created
        // label.
        if (getAdapter().getDataSize() > 0) {
            ViewUtils.setImageResource(createYueDanImage, R.drawable.yuedan_add_btn);
            ViewUtils.setViewState(addYueDanLabel, View.GONE);
            ViewUtils.setViewState(notYueDanLabel, View.GONE);
        } else {
            ViewUtils.setImageResource(createYueDanImage, R.drawable.yuedan_create_btn);
            ViewUtils.setViewState(notYueDanLabel, View.VISIBLE);
        }
    }

    /**
     * DownloadManager2 callback. The redraw is posted to the fragment's handler and skipped once
     * the fragment is no longer added.
     */
    @Override
    public void downloadProgress(DownLoadVideoEntity downLoadVideoEntity) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    updateDownloadManagerStatus();
                }
            }
        });
    }

    /**
     * List rows use item_my_yuedan but bind nothing; the visible entries are drawn into the header
     * containers instead.
     */
    @Override
    protected ExCommonAdapter<YueDanEntity> getExCommonAdapter() {
        return new ExCommonAdapter<YueDanEntity>(getBaseActivity(), R.layout.item_my_yuedan) {


            @Override
            protected void convert(RecyclerViewHolder holder, YueDanEntity entity) {

            }
        };
    }

    /**
     * Wraps one id in a list for MyResourceHelper.transformParams, for the collected-entry delete.
     */
    protected ArrayList<Integer> getSelectMVIds(int id) {
        ArrayList<Integer> deletes = new ArrayList<>();
        deletes.add(id);
        return deletes;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_my;
    }

    /**
     * Turns off the base list's end-of-data label.
     */
    @Override
    protected void initConfigRefresh(RefreshConfig refreshConfig) {
        super.initConfigRefresh(refreshConfig);
        refreshConfig.hideNoLoadMoreDataLabel = true;
    }

    /**
     * Adds item_my_head as the list header, binds its views and routes clicks on those views to
     * onClick. Load-more is turned off by passing null, so reaching the end of the list requests
     * no further pages.
     */
    @Override
    protected void initExRecyclerView(ExRecyclerView exRecyclerView) {
        super.initExRecyclerView(exRecyclerView);
        View headerView = View.inflate(getBaseActivity(), R.layout.item_my_head, null);
        exRecyclerView.addHeaderView(headerView);
        assignViews(headerView);
        ViewUtils.setClickListener(settingImage, this);
        ViewUtils.setClickListener(titleLeftLayout, this);
        ViewUtils.setClickListener(uploadImage, this);
        ViewUtils.setClickListener(loginText, this);
        ViewUtils.setClickListener(showAllDownloadedLayout, this);
        ViewUtils.setClickListener(collectionText, this);
        ViewUtils.setClickListener(subscribeText, this);
        ViewUtils.setClickListener(historyText, this);
        ViewUtils.setClickListener(shopText, this);
        ViewUtils.setClickListener(messageImage, this);
        ViewUtils.setClickListener(loadingImage, this);
        ViewUtils.setClickListener(signInLayout, this);
        ViewUtils.setClickListener(userAvatar, this);
        ViewUtils.setClickListener(createYueDanImage, this);
        ViewUtils.setClickListener(vipLayout, this);
        ViewUtils.setClickListener(freeFlowLayout, this);
        ViewUtils.setClickListener(createYueDanNewImage, this);
        ViewUtils.setClickListener(yueDanToggleLayout, this);
        ViewUtils.setClickListener(collectionToggleLayout, this);
        ViewUtils.setClickListener(yueDanMoreText, this);
        ViewUtils.setClickListener(collectionYueDanMoreText, this);
        getExRecyclerView().setOnLoadingMoreListener(null);
    }

    /**
     * Shows the content layout, shows the upload icon only when MobileConfig's upload report flag
     * is 1, creates functionPagers, starts the subscription count fetch and registers for download
     * callbacks.
     */
    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        ViewUtils.setViewState(getContentLayout(), View.VISIBLE);
        // 需判断是否显示上传
        if (MobileConfig.getInstance().getUploadReport() == 1) {
            ViewUtils.setViewState(uploadImage, View.VISIBLE);
        } else {
            ViewUtils.setViewState(uploadImage, View.GONE);
        }

        functionPagers = new ArrayList<>();
        getSubUpdateCount();
        DownloadManager2.getInstance().addDownLoadListener(this);
    }

    /**
     * Only RESULT_OK returns are handled. Request codes match the launches above: 1 registration,
     * 2 collection login, 3 subscribe login, 4 message box, 6 edit, 7 create-dialog login. Case 5
     * runs clearBoxMessage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    onLoginSuccess();
                    requestData(RefreshMode.reset);
                    break;
                case 2:
                    MainCollectionFragment.launch(getBaseActivity(), -1);
                    break;
                case 3:
                    doSubscribe();
                    break;
                case 4:
                    clearHeadMessage();
                    break;
                case 5:
                    clearBoxMessage();
                    break;
                case 6:
                    // An edit result carries either the yuedandelete flag, which reloads the first
                    // created page (task 102), or the edited entity under "yuedan" for an in-place
                    // row update. A null Intent does nothing.
                    if (data != null) {
                        boolean hasDeleted = data.getBooleanExtra("yuedandelete", false);
                        if (hasDeleted) {
                            ServiceApi.getYueDanList(this, getTaskListener(), 102, "0", yueDanPageSize);
                        } else {
                            YueDanEntity yueDan = (YueDanEntity) data.getSerializableExtra("yuedan");
                            onUpdateYuDan(yueDan);
                        }
                    }
                    break;
                case 7:
                    showCreateYueDanDialog();
                    break;
            }
        }
    }


    /**
     * Dispatches header and title-bar clicks by view id; the ids match the views registered in
     * initExRecyclerView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_loading:
                doShowAllLoading();
                break;
            case R.id.iv_title_right:
                doSetting();
                break;
            case R.id.iv_upload:
                doUpload();
                break;
            case R.id.rl_take:
                doUserTake();
                break;
            case R.id.sdv_user:
                doMyPage();
                break;
            case R.id.tv_collection:
                doCollection();
                break;
            case R.id.tv_create_yuedan:
                doCreateYueDan();
                break;
            case R.id.tv_history:
                doHistory();
                break;
            case R.id.tv_login:
                doLoginAndReturn();
                break;
            case R.id.tv_subscribe:
                doSubscribe();
                break;
            case R.id.tv_message:
                doMessage();
                break;
            case R.id.my_head_yinyue_huiyuan_ll:
                WebViewFragment.launch(getBaseActivity(), "http://vip.beta.example/wapnew");
                MobclickAgent.onEvent(getBaseActivity(), "2016_vip_entrance", "我的页面");
                break;
            case R.id.my_head_wo_liuliang_ll:
                FreeFlowWebViewFragment.lunch(getBaseActivity(), 101);
                break;
            case R.id.tv_shopping:
                doShop();
                break;
            case R.id.tv_show_all_dowloaded_ll:
                doShowAllDownloaded();
                break;
            case R.id.tv_my_yuedan_new_rl:
                onYuDanVisibility();
                break;
            case R.id.tv_create_yuedan_new:
                doCreateYueDan();
                break;
            case R.id.my_yuedan_more_tv:
                // Asks for up to 100 created entries as task 109. Its result replaces the
                // first-page rows and hides the 'more' text.
                ServiceApi.getYueDanList(this, getTaskListener(), 109, "0", 100);
                break;
            case R.id.stop_yuedan_collection_rl:
                onCollectionYuDanVisibility();
                break;
            case R.id.my_collection_yuedan_more_tv:
                // Asks for up to 100 collected entries as task 111. Its result replaces the
                // first-page rows and hides the 'more' text.
                ServiceApi.getCollectioniYueDanList(this, getTaskListener(), 111, "0", 100,-1);
                break;
        }
    }

    /**
     * Registration here pairs with the unregister in onDestroy, so events are received for the
     * fragment's whole lifetime.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * destroyed is set first so that pending auto-scroll runnables stop. Then
     * removeAllDownLoadListener is called, this fragment's API tasks are cancelled,
     * VChart10TimerManager's alarm is cancelled and EventBus is unregistered. The download list,
     * the count manager and the pagers are released before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        DownloadManager2.getInstance().removeAllDownLoadListener();
        ApiRequests.cancelTask(this);
        VChart10TimerManager.cancelAlarmManager(getBaseActivity());
        EventBus.getDefault().unregister(this);
        if (downloadRecyclerView != null) {
            downloadRecyclerView.onDestroy();
            downloadRecyclerView = null;
        }

        if (subscribeCountTask != null) {
            subscribeCountTask.onDestroy();
            subscribeCountTask = null;
        }

        if (functionPagers != null) {
            for (NavigationFunctionViewPager functionPager : functionPagers) {
                functionPager.onDestory();
            }
            functionPagers.clear();
            functionPagers = null;
        }

        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread because of its method name. Type 0 runs the login
     * path, 1 the logout path, 5 and 10 redraw user details, 18 redraws the header and downloads,
     * and 9 hands createdYueDans to a BasicEditFragment sent as the event result. Other types are
     * ignored.
     */
    public void onEventMainThread(EventMessage event) {
        switch (event.getEventsType()) {
            case 0:
                // Cleared so that onLoginSuccess asks for message counts again for this login.
                messageNotifyRequested = false;
                onLoginSuccess();
                requestData(RefreshMode.reset);
                break;
            case 1:
                onLogoutSuccess();
                break;
            case 5:
            case 10:
                updateUserDetailStatus();
                break;
            case 18:
                updateTopShowStatus();
                updateDownloadManagerStatus();
                break;
            case 9:
                Object object = event.getEventsResult();
                // Only a BasicEditFragment result receives the list. Any other result object is
                // ignored.
                if (object instanceof BasicEditFragment) {
                    ((BasicEditFragment) object).setDatas((ArrayList<YueDanEntity>) createdYueDans);
                }
                break;
        }
    }

    /**
     * Redraws the header, requests VIP text (108) and sends the play history update as task 106,
     * whose success deletes local history in querySuccess. It then posts chart event 2 and
     * requests message counts once per login. Task 104 also calls it, so each logged-in visit
     * reaches it after user detail and product status load.
     */
    public void onLoginSuccess() {
        updateTopShowStatus();
        AccountApi.getVipText(this, getTaskListener(), 108);
        PlayHistoryManager.getInstance().updateUserPlayHistory(this, getCommTaskListener(), 106);
        notifyAlbumChartUpdate();
        ViewUtils.setTextView(addYueDanLabel, getString(R.string.yuedan_login_label));
        if (!messageNotifyRequested) {
            messageNotifyRequested = true;
            ServiceApi.getMessageNotify(this, getCommTaskListener(), 101);
        }
    }

    /**
     * Clears the list adapter data and the head badge, and resets the create label to its
     * logged-out text. The box counts in AppPreferences are left as stored.
     */
    public void onLogoutSuccess() {
        updateTopShowStatus();
        AccountApi.getVipText(this, getTaskListener(), 108);
        getAdapter().clearData();
        clearBoxMessage();
        ViewUtils.setViewState(addYueDanLabel, View.VISIBLE);
        ViewUtils.setTextView(addYueDanLabel, getString(R.string.yuedan_not_login_label));
    }

    /**
     * Called by the create dialog. A create request (task 105) is sent only when the dialog
     * reports false and the content is non-empty. Content with emoji gets a warning and returns
     * false; every other path returns true. The 105 result puts the new entry's row at the top.
     */
    @Override
    public boolean onResult(boolean confirm) {
        if (!confirm && !TextUtils.isEmpty(createYueDanDialog.getContent())) {
            if (UnicodeUtils.isContainsEmoji(createYueDanDialog.getContent())) {
                ToastUtils.showWarnToast("暂不支持emoji表情或者特殊字符");
                return false;
            }
            // 创建悦单
            ApiRequests.getCreatePlaylist(this, getCommTaskListener(), 105, createYueDanDialog.getContent());
        }
        return true;
    }

    /**
     * Runs each time the page becomes visible. When logged in, it requests user detail (103, which
     * chains 104 and onLoginSuccess) and the first created (102) and collected (110) pages.
     * Navigation (112) is requested in every state. The header is redrawn at once from cached
     * session data and again as results arrive.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (UserSession.isLogin()) {
            AccountApi.getUserDetail(this, getTaskListener(), 103);
            ServiceApi.getYueDanList(this, getTaskListener(), 102, "0", yueDanPageSize);
            ServiceApi.getCollectioniYueDanList(this, getTaskListener(), 110, "0", yueDanPageSize,-1);
        }
        ApiRequests.getNavigationInfo(this, getTaskListener(), 112);
        updateTopShowStatus();
        updateDownloadManagerStatus();

    }

    /**
     * Tasks 106, 102, 109, 110, 111 and 112 are handled here without calling super. Every other id
     * goes to super.querySuccess first and then to the switch below.
     */
    @Override
    protected void querySuccess(int taskId, int requestMode, int totalCount, Object entity) {
        if (taskId == 106) {
            // Runs after the play history update succeeds and deletes the locally kept history.
            PlayHistoryManager.getInstance().deleteUserAllPlayHistory();
        } else if (taskId == 102) {
            if (entity != null && ((YueDanListModel) entity).getData() != null) {
                YueDanPlayList yueDanModel = ((YueDanListModel) entity).getData();
                List<YueDanEntity> yueDanList = yueDanModel.getPlayLists();
                createdYueDanCount = yueDanModel.getTotalCount();
                // For example, a total of 12 with page size 5 shows the 'more' text, while a total
                // of 5 shows the background strip.
                if (yueDanModel.getTotalCount() > yueDanPageSize) {
                    yueDanMoreText.setVisibility(View.VISIBLE);
                    yueDanMoreBg.setVisibility(View.GONE);
                } else {
                    yueDanMoreText.setVisibility(View.GONE);
                    yueDanMoreBg.setVisibility(View.VISIBLE);
                }
                onCreateYueDan(yueDanList, true, true);
            }
        } else if (taskId == 109) {
            // Results with requestMode 1 are ignored. Otherwise the rows are redrawn from the
            // returned list and the 'more' text is hidden.
            if (requestMode != 1 && entity != null
                    && ((YueDanListModel) entity).getData() != null) {
                List<YueDanEntity> yueDanList = ((YueDanListModel) entity).getData()
                        .getPlayLists();
                yueDanMoreText.setVisibility(View.GONE);
                yueDanMoreBg.setVisibility(View.VISIBLE);
                onCreateYueDan(yueDanList, true, true);
            }
        } else if( taskId == 110){
            // Same handling as 102 for the collected section, with collectedYueDanCount taken from
            // the server total.
            if (entity != null && ((CollectionYueDanModel) entity).getData() != null) {
                YueDanPlayList yueDanModel = ((CollectionYueDanModel) entity).getData();
                List<YueDanEntity> yueDanList = yueDanModel.getPlayLists();
                collectedYueDanCount = yueDanModel.getTotalCount();
                if (yueDanModel.getTotalCount() > yueDanPageSize) {
                    collectionYueDanMoreText.setVisibility(View.VISIBLE);
                    collectionYueDanMoreBg.setVisibility(View.GONE);
                } else {
                    collectionYueDanMoreText.setVisibility(View.GONE);
                    collectionYueDanMoreBg.setVisibility(View.VISIBLE);
                }
                onCollectionYueDan(yueDanList);
            }
        } else if (taskId == 111){
            if (requestMode != 1 && entity != null
                    && ((CollectionYueDanModel) entity).getData() != null) {
                List<YueDanEntity> yueDanList = ((CollectionYueDanModel) entity).getData()
                        .getPlayLists();
                collectionYueDanMoreText.setVisibility(View.GONE);
                collectionYueDanMoreBg.setVisibility(View.VISIBLE);
                onCollectionYueDan(yueDanList);
            }
        } else if (taskId == 112) {
            // A null model leaves the previous navigation blocks in place. Functions are rebuilt
            // before discover items.
            NavigationModel model = (NavigationModel) entity;
            if (model != null) {
                initFunction(model);
                initDiscover(model);
            }
        } else {
            super.querySuccess(taskId, requestMode, totalCount, entity);
            switch (taskId) {
                case 100:
                    // Stores the sign-in result in UserSession before the redraw, so
                    // updateSignInStatus reads the new state. The dialog then shows the total and
                    // the credits gained.
                    SignInEntity signInEntity = ((SignInModel) entity).getData();
                    UserSession.setUserSignInEntity(signInEntity);
                    updateSignInStatus();
                    signInDialog = new SignInSuccessDialog(getBaseActivity(), R.style.LiveInputDialogStyle);
                    signInDialog.show();
                    signInDialog.setRankandCredits(signInEntity.getSignTotal(), signInEntity.getIncreasedCredits());
                    // 2000 ms later the dialog is dismissed if the field still holds one. A newer
                    // sign-in replaces the field before this runs.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (signInDialog != null) {
                                signInDialog.dismiss();
                                signInDialog.cancel();
                            }
                        }
                    }, 2000);
                    break;
                case 103:
                    assert (entity != null);
                    // Stores user detail, then chains product status as task 104, whose result
                    // runs onLoginSuccess.
                    UserSession.setUserDetailEntity(((UserDetailModel) entity).getData());
                    AccountApi.getProductStatus(this, getTaskListener(), 104);
                    break;
                case 104:
                    UserSession.setProductStatusEntity(((ProductStatusModel) entity).getData());
                    onLoginSuccess();
                    break;
                case 101:
                    List<MessageEntity> messageEntities = ((MessageModel) entity).getData();
                    int noticeValue = 0, commentValue = 0, fansValue = 0, remindValue = 0;
                    // Counts are summed per source; artist messages and unknown sources add
                    // nothing. For example, comment 2 and fans 3 give head 3 and box 2.
                    for (MessageEntity messageEntity : messageEntities) {
                        if (MessageEntity.MESSAGE_SOURCE_ARTIST.equals(messageEntity.getSource())) {
                            // 艺人消息不计入头部及盒子消息
                        } else if (MessageEntity.MESSAGE_SOURCE_COMMENT.equals(messageEntity.getSource())) {
                            commentValue += messageEntity.getCount();
                        } else if (MessageEntity.MESSAGE_SOURCE_NOTICE.equals(messageEntity.getSource())) {
                            noticeValue += messageEntity.getCount();
                        } else if (MessageEntity.MESSAGE_SOURCE_REMIND.equals(messageEntity.getSource())) {
                            remindValue += messageEntity.getCount();
                        } else if (MessageEntity.MESSAGE_SOURCE_FANS.equals(messageEntity.getSource())) {
                            fansValue += messageEntity.getCount();
                        }
                    }
                    initHeadAndBoxMessage(fansValue, commentValue, noticeValue, remindValue);
                    break;
                case 105:
                    // Wraps the created entry in a one-item list, inserts its row at the top
                    // without clearing, and shows the server's message.
                    OperatorEntity operatorEntity = ((OperatorModel) entity).getData();
                    List<YueDanEntity> playListEntities = new ArrayList<>();
                    playListEntities.add(operatorEntity.getPlaylist());
                    onCreateYueDan(playListEntities, false, false);
                    ToastUtils.showToast(operatorEntity.getMessage());
                    break;
                case 107:
                    // Removes the deleted row only while the remembered button is still attached.
                    // The row removed is the button's parent's parent.
                    if (createYueDanContainer != null && pendingDeleteView != null && pendingDeleteView.getParent() != null) {
                        createYueDanContainer.removeView((View) pendingDeleteView.getParent().getParent());
                    }
                    break;
                case 108:
                    // Empty titles keep the current labels. A non-empty VIP title is also cached
                    // in the field for later redraws.
                    String vipTitle = ((VipTitleModel) entity).getData().getVipTitle();
                    if (!DisplayUtils.isEmpty(vipTitle)) {
                        this.vipTitle = vipTitle;
                        ViewUtils.setTextView(vipTextView, vipTitle);
                    }
                    String woTitle = ((VipTitleModel) entity).getData().getWoTitle();
                    if (!DisplayUtils.isEmpty(woTitle)) {
                        ViewUtils.setTextView(woTextView, woTitle);
                    }
                    break;
                case 113:
                    // Reloads the first collected page (110) instead of removing a row, so the
                    // totals and the 'more' text are refreshed too.
                    if (collectionYueDanContainer != null && pendingCollectionDeleteView != null  && pendingCollectionDeleteView.getParent() != null) {
                        ServiceApi.getCollectioniYueDanList(this, getTaskListener(), 110, "0", yueDanPageSize,-1);
                    }
                    break;
            }
        }
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
    }

    /**
     * Base refresh entry. It requests user detail when logged in, redraws the header from session
     * data and asks for VIP text (108) in every state.
     */
    @Override
    protected void requestMainData() {
        super.requestMainData();
        if (UserSession.isLogin()) {
            AccountApi.getUserDetail(this, getTaskListener(), 103);
        }
        updateTopShowStatus();
        AccountApi.getVipText(this, getTaskListener(), 108);
    }

    /**
     * The list loads no pages itself; the header content comes from the numbered tasks.
     */
    @Override
    protected void requestMainListData(RefreshMode mode, String timestamp, int count) {

    }

    /**
     * Only success states matter: the created-entry label and the button image are recomputed.
     */
    @Override
    protected void taskStateChanged(TaskState taskState, int requestMode, String taskName) {
        if (TaskState.success == taskState) {
            updateYueDanLabelStatus();
        }
    }

    /**
     * Jump targets for a function block's title and more button, bound to one NavigationEntity.
     * TitleBarHelper.checkJumpStyle calls the method matching the entry's style. isButton and isMv
     * do nothing.
     */
    public class NavigationJumpListener implements TitleBarHelper.JumpListener {
        NavigationEntity navigation;

        public NavigationJumpListener(NavigationEntity navigation) {
            this.navigation = navigation;
        }

        @Override
        public void isArtist() {
            VideoContainerActivity.launch(getBaseActivity(),
                    NavigationArtistFragment.class, null);
        }

        @Override
        public void isButton() {

        }

        @Override
        public void isList() {
            // Entries with the transverse slider flag open MoreMvTabFragment only when their
            // params exist. It receives the first position in brackets (position 2 becomes "[2]"),
            // the first selected parent and child keys, url, type and title; without params
            // nothing opens. Other entries record "more" in StatTagBuilder and open
            // NavigationListFragment with extend and title.
            if (navigation.getExtend().isSupportTransverseSlider()) {
                if (navigation.getExtend().getParams().isExist()) {
                    MoreMvTabFragment.launch(getBaseActivity(), "[" + navigation.getExtend().getParams().getPosition().get(0) + "]",
                            navigation.getExtend().getParams().getSelected().get(0).getParentKey(),
                            navigation.getExtend().getParams().getSelected().get(0).getChildKey(),
                            navigation.getExtend().getUrl(), navigation.getExtend().getType() + ""
                            , navigation.getTitle(), pagePath);
                }
            } else {
                StatTagBuilder.getInstance().addNext("more");//埋点
                FragmentArgs args = new FragmentArgs();
                args.add("extend", navigation.getExtend());
                args.add("title", navigation.getTitle());
                VideoContainerActivity.launch(getBaseActivity(),
                        NavigationListFragment.class, args);
            }
        }

        @Override
        public void isLiveList() {
            // Opens in FragmentContainerActivity, while discover items and products use
            // VideoContainerActivity.
            FragmentContainerActivity.launch(getBaseActivity(), LiveListFragment.class, null);
        }

        @Override
        public void isLiveRoom(int rid) {
            LiveActivity.launch(getBaseActivity(), rid);
        }

        @Override
        public void isMv() {

        }

        @Override
        public void isPlaylist() {
            PlaylistFragment.launch(getBaseActivity(), pagePath);
        }

        @Override
        public void isPrefecture() {
            // Builds the prefecture arguments by key, with the page path taken from the entry
            // itself.
            FragmentArgs args = new FragmentArgs();
            args.add("url", navigation.getExtend().getUrl());
            args.add("title", navigation.getTitle());
            args.add("extra_from_page_path", navigation.getPagePath());
            VideoContainerActivity.launch(getBaseActivity(), NavigationPrefectureFragment.class, args);
        }

        @Override
        public void isProductOrder() {
            FreeFlowWebViewFragment.lunch(getBaseActivity(), 101);
        }

        @Override
        public void isWeb() {
            WebViewFragment.launch(getBaseActivity(), navigation.getExtend().getUrl());
        }
    }

    /**
     * Jump targets for a product tapped in a function pager. The url, title and pagePath come from
     * the product, which onTouch gave the fragment's pagePath. isButton, isList and isMv do
     * nothing.
     */
    public class ProductJumpListener implements TitleBarHelper.JumpListener {
        NavigationFunctionsProductsEntity product;

        public ProductJumpListener(NavigationFunctionsProductsEntity product) {
            this.product = product;
        }

        @Override
        public void isArtist() {
            VideoContainerActivity.launch(getBaseActivity(),
                    NavigationArtistFragment.class, null);
        }

        @Override
        public void isButton() {

        }

        @Override
        public void isList() {

        }

        @Override
        public void isLiveList() {
            VideoContainerActivity.launch(getBaseActivity(), LiveListFragment.class, null);
        }

        @Override
        public void isLiveRoom(int rid) {
            LiveActivity.launch(getBaseActivity(), rid);
        }

        @Override
        public void isMv() {

        }

        @Override
        public void isPlaylist() {
            PlaylistFragment.launch(getBaseActivity(), pagePath);
        }

        @Override
        public void isPrefecture() {
            FragmentArgs args = new FragmentArgs();
            args.add("url", product.getUrl());
            args.add("title", product.getTitle());
            args.add("extra_from_page_path", product.getPagePath());
            VideoContainerActivity.launch(getBaseActivity(), NavigationPrefectureFragment.class, args);
        }

        @Override
        public void isProductOrder() {
            FreeFlowWebViewFragment.lunch(getBaseActivity(), 101);
        }

        @Override
        public void isWeb() {
            WebViewFragment.launch(getBaseActivity(), product.getUrl());
        }
    }
}

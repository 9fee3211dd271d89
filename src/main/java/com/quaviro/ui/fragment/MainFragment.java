/*
 * Hosts a five-tab bottom navigation screen, creating each tab's child fragment only when that tab
 * is first selected and then showing or hiding the children in a single transaction per switch.
 * Setup registers the fragment on the event bus, restores saved user data in the background,
 * starts push and AR data loading, asks for the latest version info and registers a broadcast
 * receiver. All network results come back through one shared TaskCallback, where the taskId (0
 * history sync, 1 product status, 2 version) selects the handling. The fragments array, tabViews
 * and currentIndex are shared by switchFragment, the tab listeners, the receiver and
 * switchVrankFragment, and onDestroy releases them.
 */
package com.quaviro.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.AppPreferences;
import com.quaviro.YytApplication;
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.PlayHistoryManager;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.AccountApi;
import com.quaviro.api.SubscribeCountManager;
import com.quaviro.ar.ArManager;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.statistics.StatisticsReporter;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.entity.NewVersionLatestEntity;
import com.quaviro.task.entity.model.NewVersionLatestModel;
import com.quaviro.task.entity.model.ProductStatusModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.JumpActivity;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.classify.ClassifyFragment;
import com.quaviro.ui.fragment.home.HomePageFragment;
import com.quaviro.ui.fragment.my.MyFragment;
import com.quaviro.ui.fragment.vlist.MainListFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.verticalvideo.fragment.VerticalVideoFragment;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.CheckDialog;
import com.quaviro.view.dialog.DualChoiceDialog;

import de.greenrobot.event.EventBus;

/**
 * 说明：主页
 */
public class MainFragment extends BaseFragment {
    /**
     * Set in onAttach from the host activity, so switchFragment can only run after the fragment is
     * attached.
     */
    private FragmentManager fragmentManager;

    /**
     * Indexed like tabViews. Slot i stays null until tab i is first selected, and the array is
     * cleared in onDestroy.
     */
    BaseFragment[] fragments;
    ViewGroup[] tabViews;
    /**
     * When true, the next switchFragment removes every child in the same transaction and empties
     * the array before building the selected tab again.
     */
    boolean fragmentsReset;
    private ActionDialog loadingDialog;
    /**
     * Time of the back press that last showed the exit toast. onBackClick measures a 2000 ms
     * window from it.
     */
    private long lastBackPressTime;
    private SubscribeReceiver subscribeReceiver;
    private StatisticsReporter pushHelper;
    /**
     * Selected tab, 0 to 4. It defaults to 0, so initMenu opens the first tab unless
     * switchVrankFragment set it to 2 beforehand.
     */
    int currentIndex;

    //消息数
    TextView messageNumber;
    private boolean dialogShown = false;
    private boolean isFirstLoad = true;

    @Override
    protected int inflateContentView() {
        // The layout must contain the five tab views, frag_main_container and tv_message_number,
        // all of which are looked up by id below.
        return R.layout.activity_main;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, final Bundle savedState) {
        super.initLayout(inflater, savedState);
        // Paired with the unregister in onDestroy. Events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        // Runs asynchronously, so the calls after it do not wait for user data to be restored.
        recoveryUserData();
        initPush();
        // Needs fragmentManager, which onAttach set earlier in the lifecycle.
        initMenu();
        getVersionUpdate();
        getArData();
        initMessage();
        regSubReceiver();
        PushManager.getInstance().initialize(getBaseActivity().getApplicationContext());
    }

    private void getArData() {
        ArManager.getInstance().init(getBaseActivity());
        ArManager.getInstance().reqArData();
    }

    private void initMenu() {
        // Array position defines the tab index, and it must match the index cases in
        // switchFragment.
        tabViews = new ViewGroup[]{(LinearLayout) findViewById(R.id.ll_main_tab_one),
                (LinearLayout) findViewById(R.id.ll_main_tab_two),
                (LinearLayout) findViewById(R.id.ll_main_tab_three),
                (LinearLayout) findViewById(R.id.ll_main_tab_four),
                (RelativeLayout) findViewById(R.id.ll_main_tab_five)};
        for (int i = 0; i < tabViews.length; i++) {
            // Captures a fixed copy of the loop counter for the listener, which runs after the
            // loop has finished.
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping another tab switches to it. Tapping the selected tab asks its
                    // fragment to refresh instead of rebuilding it.
                    if (currentIndex != index)
                        switchFragment(index);
                    else
                        fragments[currentIndex].refreshUI();
                }
            });
        }

        // Must exist before the switchFragment call below, which reads and fills its slots. Its
        // size matches the five tab views.
        fragments = new BaseFragment[5];
        switchFragment(currentIndex);
    }

    /**
     * 初始化消息数控件
     */
    private void initMessage() {
        messageNumber = (TextView) findViewById(R.id.tv_message_number);
    }

    /**
     * 初始化推送
     */
    private void initPush() {

        // Reuses an existing reporter so a second call does not create another one.
        if (pushHelper == null) {
            pushHelper = new StatisticsReporter();
        }
        pushHelper.initPush();
    }

    /**
     * Starts VideoContainerActivity with no extras. It is static, so callers need no instance of
     * this fragment.
     */
    public static void launch(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, VideoContainerActivity.class);
        baseActivity.startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses the activity's manager rather than a child manager, so the tab fragments live in
        // the activity's frag_main_container.
        this.fragmentManager = getBaseActivity().getSupportFragmentManager();
    }

    /**
     * Updates currentIndex first, then builds one transaction that resets, creates, shows and
     * hides the children, records analytics and commits. The position must be 0 to 4.
     */
    public void switchFragment(int position) {
        this.currentIndex = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();


        // A reset drops every cached child, so the selected tab is created fresh in the loop
        // below.
        if (fragmentsReset) {//是否需要重置
            final int length = fragments.length;
            for (int i = 0; i < length; i++) {
                transaction.remove(fragments[i]);
                fragments[i] = null;
            }
            fragmentsReset = false;
        }

        // The selected tab is marked and shown, and each other tab is unmarked and its existing
        // fragment hidden, so exactly one child is visible after the commit.
        for (int i = 0; i < tabViews.length; i++) {//循环计算是否需要显示
            BaseFragment fragment = fragments[i];
            if (position == i) {
                tabViews[i].setSelected(true);
                // Whenever a tab other than 1 is chosen while the tab-1 fragment already exists,
                // an event of type 28 carrying false is posted.
                if (i != 1 && fragments[1] != null) {
                    EventBus.getDefault().post(
                            new EventMessage(28, false));
                }
                // Each tab gets an empty Bundle except tab 2, whose bundle carries SET_INDEX with
                // the string "0".
                if (fragments[i] == null) {
                    switch (i) {
                        case 0:
                            Bundle bundle0 = new Bundle();
                            fragment = new HomePageFragment();
                            fragment.setArguments(bundle0);
                            break;
                        case 1:
                            Bundle bundle1 = new Bundle();
                            fragment = new ClassifyFragment();
                            fragment.setArguments(bundle1);
                            break;
                        case 2:
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable(
                                    "com.quaviro.ui.SET_INDEX", "0");
                            fragment = MainListFragment.newInstance();
                            fragment.setArguments(bundle2);
                            break;
                        case 3:
                            Bundle bundle3 = new Bundle();
                            fragment = VerticalVideoFragment.newInstance();
                            fragment.setArguments(bundle3);
                            break;
                        case 4:
                            Bundle bundle4 = new Bundle();
                            fragment = MyFragment.newInstance();
                            fragment.setArguments(bundle4);
                            break;
                    }
                    // Cached so later switches show and hide this same instance instead of adding
                    // it again.
                    fragments[i] = fragment;
                    transaction.add(R.id.frag_main_container, fragment);
                }
                transaction.show(fragment);

                // Changes the hint only when it differs, and sets it before the
                // VerticalVideoFragment extra call below.
                if (!fragments[i].getUserVisibleHint()) {
                    fragments[i].setUserVisibleHint(true);
                }
                // A VerticalVideoFragment also gets the no-argument setUserVisibleHint call every
                // time its tab is selected, not only when it is created.
                if (fragments[i] instanceof VerticalVideoFragment) {
                    fragments[i].setUserVisibleHint();
                }
            } else {
                tabViews[i].setSelected(false);
                if (fragments[i] != null) {
                    transaction.hide(fragment);
                    if (fragments[i].getUserVisibleHint()) {
                        fragments[i].setUserVisibleHint(false);
                    }
                }
            }
            //广告
            if (fragments[i] != null && fragments[i] instanceof HomePageFragment) {
                ((HomePageFragment) fragment).hideAdVideo();
            }
        }


        // Logs an analytics event naming the chosen tab. Only tabs 0 and 1 also set the first-item
        // statistics tag.
        switch (position) {
            case 0:
                MobclickAgent.onEvent(YytApplication.getApplication(),
                        "2016_navigation_change", "首页");
                StatTagBuilder.getInstance().firstItem("SY");
                break;
            case 1:
                MobclickAgent.onEvent(YytApplication.getApplication(),
                        "2016_navigation_change", "导航");
                StatTagBuilder.getInstance().firstItem("DH");
                break;
            case 2:
                MobclickAgent.onEvent(YytApplication.getApplication(),
                        "2016_navigation_change", "V榜");
                break;
            case 3:
                MobclickAgent.onEvent(YytApplication.getApplication(),
                        "2016_navigation_change", "竖拍");
                break;
            case 4:
                MobclickAgent.onEvent(YytApplication.getApplication(),
                        "2016_navigation_change", "我的");
                break;
            default:
                break;
        }

        // commitAllowingStateLoss lets switches triggered by broadcasts or deep links commit even
        // after the activity state is saved. Such a commit is not kept if that saved state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Example: on a cold-start deep link tabViews is null, so only currentIndex becomes 2 and
     * initMenu later opens tab 2. When already on tab 2 it refreshes instead, otherwise it
     * switches.
     */
    public void switchVrankFragment() {
        if (tabViews == null) // 冷启动的深度链接：页面尚未初始化，初始化时直接打开V榜
            currentIndex = 2;
        else if (currentIndex != 2)
            switchFragment(2);
        else
            fragments[currentIndex].refreshUI();
    }

    @Override
    public boolean onBackClick() {
        // Example: a press at t=0 shows the toast. A press at t=1500 exits. A press at t=2500
        // instead shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast(R.string.click_exit_tips);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Sends JumpActivity the "finish" action with CLEAR_TOP, then finishes the host
            // activity.
            Intent intent = new Intent(getBaseActivity(), JumpActivity.class);
            intent.setAction("finish");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getBaseActivity().finish();
            BaseActivity.shouldNotes = false;
        }
        // Returns true in both branches, so the back press is always consumed here.
        return true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes the same visibility on to the target fragment.
        getTargetFragment().setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        // Cancels requests owned by this fragment, so queryCallback is not called after
        // destruction.
        ApiRequests.cancelTask(this);
        EventBus.getDefault().unregister(this);
        // The null check skips unregistering if regSubReceiver never ran, and clearing the field
        // stops it from being unregistered twice.
        if (subscribeReceiver != null) {
            getBaseActivity().unregisterReceiver(subscribeReceiver);
            subscribeReceiver = null;
        }
        pushHelper=null;
        fragments=null;
        tabViews=null;
        loadingDialog = null;
        super.onDestroy();
    }


	/* ------------------以下为涉及的网络请求数据回调----------------------- */

    private TaskCallback queryCallback = new TaskCallback() {
        @Override
        public void queryFailed(int taskId, int what, int order, Object data) {
        }

        @Override
        public void querySuccess(int taskId, int what, int order, Object data) {
            // TaskId 0 comes from the history sync in onEventMainThread. Once the server accepts
            // the sync, local play history is deleted.
            if (taskId == 0) {
                AppLogger.debug("querySuccess() called with: " + "同步播放历史成功");
                PlayHistoryManager.getInstance().deleteUserAllPlayHistory();
            } else if (taskId == 1) {
                // TaskId 1 comes from recoveryUserData and stores the product status payload in
                // UserSession.
                UserSession.setProductStatusEntity(((ProductStatusModel) data)
                        .getData());
            } else if (taskId == 2) {

                // Example: the device aid is "120" and the server appid is "125", so 125 > 120. If
                // the stored appid is "125" with its flag set, no dialog appears. A stored "124"
                // or an empty stored appid shows the dialog.
                NewVersionLatestModel mNewVersionLatestModel = (NewVersionLatestModel) data;
                if (mNewVersionLatestModel != null) {
                    NewVersionLatestEntity mNewVersionLatestEntity = mNewVersionLatestModel
                            .getData();
                    if (mNewVersionLatestEntity != null) {
                        String old_version = DeviceInfo.getAid();
                        String new_version = mNewVersionLatestEntity.getAppid();
                        if (!TextUtils.isEmpty(old_version)
                                && !TextUtils.isEmpty(new_version)) {
                            int newVersion = Integer.parseInt(new_version);
                            int oldVersion = Integer.parseInt(old_version);
                            if (newVersion > oldVersion) { // 提示用户可以更新
                                NewVersionLatestEntity mNewVersionLatest = AppPreferences
                                        .getNewVersionUpdate();
                                if (!TextUtils.isEmpty(mNewVersionLatest.getAppid())) {// 数据已存在，判断是否是同一个版本更新
                                    if (mNewVersionLatest
                                            .getAppid()
                                            .equals(mNewVersionLatestEntity
                                                    .getAppid())) { // 同一版本，判断用户是否勾选不再提示
                                        if (!mNewVersionLatest.isFlag()) { // 未勾选，需要提示
                                            showDialog(mNewVersionLatestEntity);
                                        }
                                    } else { // 与上次记录的版本不一致，显示弹窗提示更新版本
                                        showDialog(mNewVersionLatestEntity);
                                    }
                                } else { // 用户第一次使用更有版本提示
                                    showDialog(mNewVersionLatestEntity);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void onFinish() {
        }
    };


    /**
     * 同步播放历史记录
     */
    public void onEventMainThread(EventMessage event) {
        // Only event type 15 starts the play history sync, reported back under taskId 0. Other
        // types are ignored.
        switch (event.getEventsType()) {
            case 15:
                PlayHistoryManager.getInstance().updateUserPlayHistory(this,
                        queryCallback, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 请求新版本更新
     */
    public void getVersionUpdate() {
        // TaskId 2 sends the reply into the version-check branch of queryCallback.
        ApiRequests.getNewVersionLatest(this, queryCallback, 2);
    }


    /**
     * 显示更新弹层
     */
    public void showDialog(final NewVersionLatestEntity mNewVersionLatestEntity) {
        String Description = getBaseActivity().getResources().getString(
                R.string.new_version_update);
        CheckDialog mDialog = new CheckDialog(getBaseActivity(),
                new DualChoiceDialog.DualChoiceListener() {
                    @Override
                    public boolean onResult(boolean outside, boolean isCheck) {
                        // The update starts only when outside is false. The checkbox state is
                        // saved for this appid in every case, so a later check for the same appid
                        // stays silent when it was checked.
                        if (!outside) {
                            CommonUtils.getNewVersionLatest(
                                    mNewVersionLatestEntity, getBaseActivity()); // 更新操作
                        }
                        // 保存勾选状态
                        AppPreferences.setNewVersionUpdate(
                                mNewVersionLatestEntity.getAppid(), isCheck);
                        return true;
                    }
                }, Description);
        mDialog.show();
    }


    //注册订阅广播
    private void regSubReceiver() {
        // Registered on the host activity, so onDestroy must unregister it through that same
        // activity.
        subscribeReceiver = new SubscribeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("subscribe.receiver");
        getBaseActivity().registerReceiver(subscribeReceiver, intentFilter);
    }


    class SubscribeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The matching broadcast switches straight to tab 3.
            if ("subscribe.receiver".equals(intent.getAction())) {
                switchFragment(3);
                AppLogger.error("");
            }
        }
    }

    /**
     * Returns true only when a user is logged in and the static artist and user subscription
     * counts do not add up to zero.
     */
    private boolean isGotoSubUpdate() {
        if (UserSession.isLogin()) {
            int subCount = SubscribeCountManager.subArtistCount + SubscribeCountManager.subUserCount;
            AppLogger.info("sub:" + subCount);
            if (subCount == 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void recoveryUserData() {
        // Restoring token and user detail happens off the main thread. The login check and product
        // status request wait for it in onPostExecute, which runs on the main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                //恢复用户信息
                UserSession.recoveryTokenEntity();
                UserSession.recoveryUserDetailEntity();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (UserSession.isLogin()) {//判断状态
                    AccountApi.getProductStatus(MainFragment.this,
                            queryCallback, 1);
                }

            }
        }.execute();
    }

}

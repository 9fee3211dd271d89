/*
 * Runs the login screen, where a user signs in by phone number with an area code, by email and
 * password, or through Weibo, WeChat or a web login page, then loads the account data before
 * closing. Every network call goes through AccountApi with a numeric tag. querySuccess and
 * queryFailed branch on that tag and start the next request, so a login runs as a chain: token (0
 * or 3), then user detail (1), then product status (4), and only then the screen finishes. Results
 * of child screens come back through onActivityResult as request codes 100, 101 and 300. WeChat
 * authorization comes back through EventBus events. Two SharedPreferences files hold a per-minute
 * login attempt counter that doLogin checks before sending anything.
 */
package com.quaviro.ui.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaviro.AppPreferences;
import com.quaviro.account.MobileConfig;
import com.quaviro.account.UserSession;
import com.quaviro.api.AccountApi;
import com.quaviro.api.SubscribeCountManager;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.share.SinaTokenStore;
import com.quaviro.statistics.StatisticsReporter;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.task.entity.model.LoginAreaCodeModel;
import com.quaviro.task.entity.model.LoginModel2;
import com.quaviro.task.entity.model.LoginWeiXinModel;
import com.quaviro.task.entity.model.ProductStatusModel;
import com.quaviro.task.entity.model.UserDetailModel;
import com.quaviro.task.entity.model.videoplay.LoginAreaCodeEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.classify.ClassifyChannelFragment;
import com.quaviro.ui.fragment.my.MyFragment;
import com.quaviro.ui.fragment.subscribe.SubscribeRecommendFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.KeyboardUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.videoplayer.VideoPlayerActivity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 登录界面
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code of the area-code wheel dialog; the dialog reports through onActivityResult
     * because this fragment is set as its target.
     */
    private static final int REQUEST_TP_WHEEL = 300;

    private TextView loginButton;
    private TextView registerText;
    private TextView retrievePasswordText;
    private ImageView backButton;
    private EditText accountInput;
    private EditText passwordInput;
    private TextView woLoginText;
    private TextView weixinLoginText;

    /**
     * 刪除密碼按鈕
     */
    private ImageButton clearPasswordButton;
    /**
     * 刪除賬號按鈕
     */
    private ImageButton clearAccountButton;
    private ImageView loginTypeIcon;

    /**
     * 头部标题
     */
    private TextView titleText;
    /**
     * Loading overlay shown while a WeChat login is in progress and hidden when a third-party step
     * finishes or is cancelled.
     */
    private LinearLayout loadingLayout;
    /**
     * 账号
     */
    private String account;
    /**
     * 密码
     */
    private String password;
    /**
     * 页面跳转页面
     */
    private Class fromClass;
    private TextView weiboLoginText;
    private TextView changeLoginTypeText;
    /**
     * 登录方式
     */
    private Integer loginType;
    /**
     * Last WeChat token response, kept after querySuccess tag 5 reads the access token and openid
     * from it.
     */
    private LoginWeiXinModel weixinModel;
    /**
     * 获取订阅更新数
     */
    private SubscribeCountManager subscribeApi;
    /**
     * 新浪微博：第三方登录后的access token保存在这个对象中
     */
    private Oauth2AccessToken weiboToken;

    /**
     * 获取地区信息
     */
    private LoginAreaCodeModel areaCodeModel;
    /**
     * 修改地区
     */
    private LinearLayout changeAreaLayout;
    /**
     * Shows the selected nation name, padded with spaces so it never gets shorter than the first
     * name shown.
     */
    private TextView areaText;
    /**
     * 地区文本长度
     */
    private int areaTextLength;
    /**
     * 记录登录时间
     */
    private SharedPreferences loginTimePrefs;
    /**
     * 记录第一次登录时间
     */
    private SharedPreferences firstTimePrefs;
    //登录时间的间隔(ms)
    private long loginIntervalMillis = 60 * 1000;
    //登录的最大次数
    private int maxLoginAttempts = 10;
    //当前选择的地区对象
    private LoginAreaCodeEntity currentArea;
    //微博授权信息
    private AuthInfo weiboAuth;
    //新浪微博的Sso授权的Handler
    private SsoHandler ssoHandler;
    /**
     * Created lazily by initPush the first time a password login succeeds, then reused.
     */
    private StatisticsReporter pushManager;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_login;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        // 200 means phone login and 201 means email login; phone is the starting mode, and
        // changeLoginType flips between the two values.
        loginType = 200;
        // One file holds the attempt count in the current window and the other holds the window
        // start time; doLogin, querySuccess and queryFailed all read and write them.
        loginTimePrefs = getContext().getSharedPreferences("login_time", Context.MODE_PRIVATE);
        firstTimePrefs = getContext().getSharedPreferences("login_first", Context.MODE_PRIVATE);
        //初始化地区对象
        if (MobileConfig.getInstance().getLoginAreaObj() != null) {
            // Reuses the area saved after the last successful phone login; otherwise the code
            // falls back to 86 mainland China.
            currentArea = (LoginAreaCodeEntity) MobileConfig.getInstance().getLoginAreaObj();
        } else {
            currentArea = new LoginAreaCodeEntity();
            currentArea.setNation("中国大陆");
            currentArea.setCode("86");
        }
        loadingLayout = (LinearLayout) findViewById(R.id.loading_ll);
        //地区框
        changeAreaLayout = (LinearLayout) findViewById(R.id.ll_change_area);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.account_manager_hint);
        areaText = (TextView) findViewById(R.id.tv_change_area);
        accountInput = (EditText) findViewById(R.id.et_nickname);
        passwordInput = (EditText) findViewById(R.id.et_password);
        accountInput.addTextChangedListener(new LoginInputWatcher());
        passwordInput.addTextChangedListener(new LoginInputWatcher());
        //添加点击事件
        loginButton = (TextView) findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this);

        clearAccountButton = (ImageButton) findViewById(R.id.ib_yyt_nickname_delete);
        clearPasswordButton = (ImageButton) findViewById(R.id.ib_password_delete);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        changeAreaLayout.setOnClickListener(this);

        registerText = (TextView) findViewById(R.id.tv_register_account);
        retrievePasswordText = (TextView) findViewById(R.id.tv_retrieve_password);
        loginTypeIcon = (ImageView) findViewById(R.id.ic_username);

        weiboLoginText = (TextView) findViewById(R.id.tv_weibo_login);
        changeLoginTypeText = (TextView) findViewById(R.id.tv_change_login);
        weixinLoginText = (TextView) findViewById(R.id.tv_weixin_login);
        woLoginText = (TextView) findViewById(R.id.tv_wo_login);

        registerText.setOnClickListener(this);
        retrievePasswordText.setOnClickListener(this);
        changeLoginTypeText.setOnClickListener(this);
        weiboLoginText.setOnClickListener(this);
        weixinLoginText.setOnClickListener(this);
        woLoginText.setOnClickListener(this);
        // 拦截加载层的点击
        loadingLayout.setOnClickListener(this);
        if (getArguments() != null) {
            // Set by launchForResult under this key; it is null when the screen was opened with
            // launch.
            fromClass = (Class) getArguments().getSerializable("extra_from_clazz");
        }
        // The order matters. The mode view sets the hint and area box, refreshAreaCode(true)
        // records the baseline text length for later padding, and the button update hides the
        // clear buttons and disables login while both fields are empty.
        refreshLoginTypeView();
        //第一次刷新
        refreshAreaCode(true);
        updateLoginBtnStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //刷新第三方登录回调
        if (ssoHandler != null) {
            /**
             * 当SSO授权Activity推出时，该函数被调用。
             */
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            // 100 is the web login page. On success the result is passed on only when the caller
            // was MyFragment, but the screen closes either way.
            if (requestCode == 100) {
                if (fromClass != null) {
                    Intent resultIntent = new Intent();
                    if (fromClass.equals(MyFragment.class)) {
                        getBaseActivity().setResult(Activity.RESULT_OK, resultIntent);
                    }
                }
                getBaseActivity().finish();
            } else if (requestCode == 101) {
                //设置账号完成后获取产品信息
                AccountApi.getProductStatus(this, getTaskListener(), 4);
            } else if (requestCode == REQUEST_TP_WHEEL) {
                processWheelReturnData(data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // 101 is the set-phone-or-email screen opened after a third-party login. Cancelling it
            // leaves the session unfinished and shows a cancel toast.
            if (requestCode == 101) {
                //设置账号取消时，隐藏加载层
                loadingLayout.setVisibility(View.GONE);
                ToastUtils.showToast(getResources().getString(R.string.login_errcode_cancel));
            }
        }
    }

    /**
     * 第三方微博认证回调
     */
    private class WeiboAuthCallback implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            //微博授权成功，回调onComplete(Bundle values)方法
            weiboToken = Oauth2AccessToken.parseAccessToken(bundle);
            // An invalid session skips the server login. The returned token is saved locally only
            // later, in querySuccess tag 3.
            if (weiboToken.isSessionValid()) {
                AccountApi.loginByWeiBo(LoginFragment.this, getTaskListener(), 3, weiboToken);
            } else {
                ToastUtils.showToast(getString(R.string.weibosdk_toast_auth_failed));
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {

        }

        @Override
        public void onCancel() {

        }
    }


    @Override
    public boolean onBackClick() {
        // Hides the soft keyboard from whichever view has focus before the base class handles the
        // back action.
        if (getBaseActivity().getCurrentFocus() != null) {
            com.quaviro.utils.KeyboardUtils.hideKeyboard(getBaseActivity().getCurrentFocus());
        }
        return super.onBackClick();
    }

    @Override
    public void onClick(View v) {
        // The loading overlay's own id has no case here, so taps on it are swallowed and do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                com.quaviro.utils.KeyboardUtils.hideKeyboard(getActivity().getCurrentFocus());
                getBaseActivity().finish();
                break;
            case R.id.tv_login:// 点击登录
                doLogin();
                break;
            case R.id.tv_register_account:// 注册新账号
                doRegisterAccount();
                break;
            case R.id.tv_retrieve_password:// 找回密码
                doRetrievePassword();
                break;
            case R.id.tv_weibo_login:// 微博
                doWeiboLogin();
                break;
            case R.id.tv_wo_login:// 联通沃号登录
                doWoLogin();
                break;
            case R.id.ll_change_area:// 修改地区
                changePhoneArea();
                break;
            case R.id.tv_weixin_login: //微信登录
                doWeiXinLogin();
                break;
            case R.id.tv_change_login: //切换登录方式
                changeLoginType();
                break;
            case R.id.ib_yyt_nickname_delete: //清空账号输入框
                // Clearing the field hides its clear button again and disables the login button,
                // because the length drops below 4.
                accountInput.setText("");
                updateLoginBtnStatus();
                break;
            case R.id.ib_password_delete://清空密码框
                passwordInput.setText("");
                updateLoginBtnStatus();
                break;
        }
    }

    private void doLogin() {
        /**
         * 一段时间内登录次数达到上限时，需要间隔一段时间再登录
         */
        long currentTime = System.currentTimeMillis();
        // Fixed window of 60000 ms. With a window start of 1,000,000 and now at 1,030,000, 970,000
        // < 1,000,000, so the call is still inside the window and blocked if 10 attempts are
        // counted. At 1,060,000 the window restarts with a count of 0. The default start of 0
        // always restarts on the first run.
        if (currentTime - loginIntervalMillis >= firstTimePrefs.getLong("first_time", 0)) {
            SharedPreferences.Editor firstEditor = firstTimePrefs.edit();
            firstEditor.putLong("first_time", currentTime);
            firstEditor.commit();
            SharedPreferences.Editor editor = loginTimePrefs.edit();
            editor.putInt("login_time", 0);
            editor.commit();
        } else {
            // The count only goes up in querySuccess and queryFailed for tag 0, so successful and
            // failed password logins both count toward the limit of 10.
            if (loginTimePrefs.getInt("login_time", 0) >= maxLoginAttempts) {
                ToastUtils.showToast("操作频繁，请稍后再试");
                return;
            }
        }

        password = passwordInput.getText().toString().trim();
        account = accountInput.getText().toString().trim();

        // A general phone-or-email format check runs first. The mode-specific check then uses the
        // area code for phones.
        if (!StringUtils.isAccountReg(account)) {
            ToastUtils.showToast(getString(R.string.account_regex));//手机号或者邮箱错误
        } else {
            if (loginType == 200) {
                if (!StringUtils.phoneCheck(account, currentArea.getCode(), false)) {
                    ToastUtils.showToast(getString(R.string.please_input_right_account));//请输入正确的手机号
                    return;
                }
                // Tag 0 sends the result to querySuccess or queryFailed. The area is saved only if
                // this phone login succeeds.
                AccountApi.loginByPhone(this, getTaskListener(), 0, account, password, currentArea.getCode());
            }

            if (loginType == 201) {
                if (!StringUtils.emailCheck(account)) {
                    ToastUtils.showToast(getString(R.string.please_input_right_account));//请输入正确的邮箱
                } else {
                    AccountApi.login(this, getTaskListener(), 0, account, password);
                }
            }
        }
    }

    /**
     * 注册新账号
     */
    private void doRegisterAccount() {
        // Opens registration in a new container activity; this screen stays open underneath.
        QuickRegisterFragment.launch(getBaseActivity());
    }

    /**
     * 找回密码
     */
    private void doRetrievePassword() {
        FindPasswordFragment.launch(getBaseActivity());
    }

    /**
     * 第三方微博登录
     */
    private void doWeiboLogin() {
        // 创建微博实例
        weiboAuth = new AuthInfo(getBaseActivity(), "YOUR_WEIBO_APP_KEY", "http://www.music-video.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // 创建SsoHandler
        ssoHandler = new SsoHandler(getBaseActivity(), weiboAuth);
        // The result comes back through onActivityResult, which forwards it to this handler. The
        // callback then logs in to the server with tag 3.
        ssoHandler.authorize(new WeiboAuthCallback());
    }

    /**
     * 联通沃号登录
     */
    private void doWoLogin() {
        // Opens the third-party web login page for result 100; onActivityResult closes this screen
        // when it returns OK.
        WebViewFragment.launchForResult(this, LoginFragment.class,
                "http://fx.17wo.cn:8080/wap/ThirdLogin.action?backurl=http://m.music-video.example/blank&c=musicvideo", 100);
    }

    /**
     * 微信登录
     */
    private void doWeiXinLogin() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxAPIFactory = WXAPIFactory.createWXAPI(getBaseActivity(), "YOUR_WEIXIN_APP_ID");
        // The app must be registered with the SDK before the install check and sendReq. The
        // authorization code comes back later as EventBus event 29.
        wxAPIFactory.registerApp("YOUR_WEIXIN_APP_ID");
        //  判断是否安装了微信客户端
        if (wxAPIFactory.isWXAppInstalled()) {
            //发送授权请求
            SendAuth.Req req = new SendAuth.Req();
            // Asks for user-info scope. The state value is returned with the authorization
            // response.
            req.scope = "snsapi_userinfo";
            req.state = "login_state";
            wxAPIFactory.sendReq(req);
        } else {
            ToastUtils.showToast("请安装微信客户端");
        }
    }

    /**
     * 修改电话地区
     */
    private void changePhoneArea() {
        //获取地区数据
        if (areaCodeModel == null) {
            // The first tap fetches the list as tag 104, and querySuccess then opens the wheel.
            // Later taps reuse the cached areaCodeModel without another request.
            getAreaList();
        } else {
            showAreaWheelView(areaCodeModel);
        }
    }

    /**
     * 切换登录方式(邮箱或电话)
     */
    private void changeLoginType() {
        // Any value other than 200 switches back to phone mode.
        if (loginType == 200) {
            loginType = 201;
        } else {
            loginType = 200;
        }
        refreshLoginTypeView();
    }

    /**
     * 更新登录按钮状态
     */
    private void updateLoginBtnStatus() {
        // Each clear button is visible only while its trimmed field is non-empty.
        clearAccountButton.setVisibility(accountInput.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        clearPasswordButton.setVisibility(passwordInput.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        // Both trimmed fields need at least 4 characters: "abc" plus "secret" leaves the button
        // disabled, and "abcd" plus "1234" enables it.
        boolean isAccount = accountInput.getText().toString().trim().length() >= 4;
        boolean isPassword = passwordInput.getText().toString().trim().length() >= 4;
        if (loginButton != null) {
            loginButton.setEnabled(isAccount && isPassword);
        }
    }

    /**
     * 获取用户订阅的更新数
     */
    private void getSubUpdateCount() {
        // Created on first use and kept for later logins on the same screen.
        if (subscribeApi == null) {
            subscribeApi = new SubscribeCountManager();
        }
        subscribeApi.getSubscribeCount();
    }

    /**
     * 获取地区列表
     */
    private void getAreaList() {
        // Tag 104 is handled in querySuccess, which caches the list and shows the wheel.
        AccountApi.getAreaList(this, getTaskListener(), 104);
    }

    @Override
    protected void querySuccess(int where, int arg1, int arg2, Object obj) {
        // Tags: 0 is a password login, 1 is the user detail, 3 is a third-party login, 4 is the
        // product status, 5 is the WeChat token exchange and 104 is the area list. Each step
        // starts the next one until tag 4 finishes the screen.
        super.querySuccess(where, arg1, arg2, obj);
        //登录
        if (where == 0) {
            assert obj != null;
            assert ((LoginModel2) obj).getData() != null;
            //存储tokenEntity对象
            UserSession.setTokenEntity(((LoginModel2) obj).getData());
            //获取用户信息对象
            AccountApi.getUserDetail(this, getTaskListener(), 1);
            //初始化push
            initPush();
            //获取用户订阅的更新数
            getSubUpdateCount();
            //登录次数累加
            int number = loginTimePrefs.getInt("login_time", 0);
            // The success also counts toward the per-window attempt limit checked in doLogin.
            SharedPreferences.Editor editor = loginTimePrefs.edit();
            editor.putInt("login_time", number + 1);
            editor.commit();
            //存储地区对象到配置文件(仅手机登录时存储)
            if (loginType == 200) {
                // Saving only for phone login means initLayout restores the last area used for a
                // phone login.
                MobileConfig.getInstance().putLoginAreaObj(currentArea);
            }
        } else if (1 == where) {//将用户信息对象存储到本地
            assert obj != null;
            UserDetailEntity userDetailEntity = ((UserDetailModel) obj).getData();
            assert userDetailEntity != null;
            UserSession.setUserDetailEntity(userDetailEntity);
            // The product status is the last step; tag 4 ends the login.
            AccountApi.getProductStatus(this, getTaskListener(), 4);
        } else if (4 == where) {//获取产品信息
            assert obj != null;
            assert ((ProductStatusModel) obj).getData() != null;
            UserSession.setProductStatusEntity(((ProductStatusModel) obj).getData());
            AppLogger.debug("querySuccess() called with: 获取完产品信息后，代表登录成功!");
            if (fromClass != null) {
                Intent intent = new Intent();
                // An explicit result is set only for these callers. The call below sets RESULT_OK
                // for every caller anyway.
                if (fromClass.equals(MyFragment.class) || fromClass.equals(SubscribeRecommendFragment.class) || fromClass.equals(LiveActivity.class) || fromClass.equals(VideoPlayerActivity.class) || fromClass.equals(ClassifyChannelFragment.class)) {
                    getBaseActivity().setResult(Activity.RESULT_OK, intent);
                }
            }
            //发送登录成功通知
            EventBus.getDefault().post(new EventMessage(0, true));
            if (getBaseActivity() != null) {
                com.quaviro.utils.KeyboardUtils.hideKeyboard(getBaseActivity().getCurrentFocus());
                getBaseActivity().setResult(Activity.RESULT_OK);
                getBaseActivity().finish();
            }
        } else if (3 == where) {//第三方登录
            LoginModel2 loginModel = (LoginModel2) obj;
            // The Weibo token is saved whenever one exists, including on a WeChat login that also
            // arrives as tag 3 if an earlier Weibo attempt left a token.
            if (weiboToken != null) {
                AppPreferences.setSinaAccessToken(weiboToken);//存储token到本地
                SinaTokenStore.writeAccessToken(getBaseActivity(), weiboToken);//存储token到本地
            }
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (loginModel != null && loginModel.getData() != null && loginModel.getData().getUser() != null) {
                //未设置手机或者邮箱
                if ((TextUtils.isEmpty(loginModel.getData().getUser().getPhone())) && TextUtils.isEmpty((loginModel.getData().getUser().getEmail()))) {
                    UserSession.setTokenEntityByOpen(loginModel.getData());
                    //去设置手机或邮箱
                    SetYYTAccountFragment.launch(getBaseActivity(), loginModel.getData().getUser().getNickName(), 101);
                } else {
                    //存储tokenEntity对象
                    UserSession.setTokenEntity(loginModel.getData());
                    //获取用户信息对象
                    AccountApi.getUserDetail(this, getTaskListener(), 1);
                }
            }
        } else if (5 == where) {// 微信
            if (obj != null) {
                weixinModel = (LoginWeiXinModel) obj;
                String token = weixinModel.getAccess_token();//微信第三方登录的票据
                String openId = weixinModel.getOpenid();//第三方登录的 OpenId
                // If the token or openid is missing the chain stops here and the loading overlay
                // stays visible.
                if (token != null && openId != null) {
                    AccountApi.loginByWeiXin(this, getTaskListener(), 3, token, openId);
                }
            }
        } else if (104 == where) {//获取地区列表
            if (obj != null) {
                // Cached so changePhoneArea can reopen the wheel without a new request.
                areaCodeModel = (LoginAreaCodeModel) obj;
                //打开地区参数编辑
                showAreaWheelView(areaCodeModel);
            }
        }
    }

    @Override
    protected void queryFailed(int where, int arg1, int arg2, Object obj) {
        // Only a failed password login (tag 0) is handled here: it counts toward the attempt limit
        // and refreshes the button state.
        super.queryFailed(where, arg1, arg2, obj);
        // 登录失败时刷新登录按钮状态
        if (0 == where) {
            //登录次数累加
            int number = loginTimePrefs.getInt("login_time", 0);
            SharedPreferences.Editor editor = loginTimePrefs.edit();
            editor.putInt("login_time", number + 1);
            editor.commit();
            updateLoginBtnStatus();
        }
    }

    /**
     * 添加展示地区编码数据
     */
    private void showAreaWheelView(LoginAreaCodeModel data) {
        // Looks the dialog up by tag so that a second request updates the open dialog instead of
        // stacking a new one.
        WheelAreaCodeFragment fragment = (WheelAreaCodeFragment) getBaseActivity().getSupportFragmentManager()
                .findFragmentByTag("wheelfragment");
        if (fragment == null) {
            // The list from the model is cast to ArrayList; any other List type would throw
            // ClassCastException.
            fragment = WheelAreaCodeFragment.newInstance((ArrayList<LoginAreaCodeEntity>) data.getData());
            // Makes the dialog's result arrive in this fragment's onActivityResult as
            // REQUEST_TP_WHEEL.
            fragment.setTargetFragment(this, REQUEST_TP_WHEEL);
            fragment.show(getBaseActivity().getSupportFragmentManager(), "wheelfragment");
        } else {
            fragment.setData((ArrayList<LoginAreaCodeEntity>) data.getData());
        }
    }

    /**
     * 处理编码回调数据
     */
    private void processWheelReturnData(Intent data) {
        // If the extra is missing, currentArea becomes null, refreshAreaCode does nothing, and
        // later phone login would fail on getCode.
        currentArea = (LoginAreaCodeEntity) data.getSerializableExtra("KEY_AREA_CODE_DATA");
        // 刷新地区范围
        refreshAreaCode(false);
    }

    /**
     * 刷新区域范围
     */
    private void refreshAreaCode(boolean isFirst) {
        if (currentArea != null) {
            areaText.setText(currentArea.getNation());

            // The first call stores the starting length as the baseline. Later calls pad shorter
            // names up to that baseline so the layout width stays steady.
            if (isFirst) {
                areaTextLength = areaText.getText().toString().length();
            } else {
                // 文本变短时用空格补齐到初始长度
                int differentLength = areaTextLength - areaText.getText().toString().length();
                // Example: a baseline of 4 from "中国大陆" and a new name of 2 characters appends the
                // space string twice. Longer names are not trimmed.
                if (differentLength > 0) {
                    String space = getResources().getString(R.string.space);
                    for (int i = 0; i < differentLength; i++) {
                        areaText.append(space);
                    }
                }
            }
        }
    }

    /**
     * 刷新登录方式布局
     */
    private void refreshLoginTypeView() {
        // Phone mode shows the area box and offers a switch to email; email mode hides it and
        // offers a switch to phone.
        Drawable leftDraw;
        if (loginType == 200) {
            loginTypeIcon.setImageResource(R.mipmap.icon_login_phone);
            accountInput.setHint(getResources().getString(R.string.please_input_phone_label));
            changeAreaLayout.setVisibility(View.VISIBLE);//显示地区框
            leftDraw = getResources().getDrawable(R.drawable.login_change_email_btn);
            changeLoginTypeText.setText(getResources().getString(R.string.email_login));
        } else {
            changeAreaLayout.setVisibility(View.GONE);//隐藏地区框
            loginTypeIcon.setImageResource(R.mipmap.icon_login_email);
            accountInput.setHint(getResources().getString(R.string.please_input_email_label));
            leftDraw = getResources().getDrawable(R.drawable.login_change_phone_btn);
            changeLoginTypeText.setText(getResources().getString(R.string.phone_login));
        }
        // setCompoundDrawables draws using the drawable's own bounds, so without this the icon
        // would have zero size.
        leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(), leftDraw.getMinimumHeight());
        // The icon goes in the top slot, above the switch text.
        changeLoginTypeText.setCompoundDrawables(null, leftDraw, null, null);
    }


    /**
     * 处理微信登录相关事件
     *
     * @param event 事件消息
     */
    public void onEventMainThread(EventMessage event) {
        // EventBus calls this method on the main thread because of its name. Type 29 carries the
        // WeChat authorization code, and type 30 marks the end of a login.
        switch (event.getEventsType()) {
            //微信授权返回消息
            case 29:
                // If the view is gone the code is dropped and no token exchange starts.
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    String code = (String) event.getEventsResult();
                    getAccessToken(code);
                }
                break;
            //登陆返回消息
            case 30:
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    protected void requestData() {
        super.requestData();
        // Subscribes this fragment so the WeChat events reach onEventMainThread; onDestroy removes
        // the subscription.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 反注册EventBus
    }


    /**
     * 获取 access_token
     */
    private void getAccessToken(String code) {
        // Builds the OAuth token exchange request from the app credentials and the one-time
        // authorization code. Tag 5 then yields the access token and openid in querySuccess.
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token?appid=");
        sb.append("YOUR_WEIXIN_APP_ID");
        sb.append("&secret=");
        sb.append("YOUR_WEIXIN_APP_SECRET");
        sb.append("&code=");
        sb.append(code);
        sb.append("&grant_type=authorization_code");
        AccountApi.loginByWeiXinToken(this, getTaskListener(), 5, sb.toString());
    }

    /**
     * 初始化push
     */
    private void initPush() {
        // Created once and reused.
        if (pushManager == null) {
            pushManager = new StatisticsReporter();
        }
        pushManager.initPush();
    }

    /**
     * 编辑框输入事件
     */
    private class LoginInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Called on every edit to either field, so the clear buttons and the login button
            // follow the typed text.
            updateLoginBtnStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public static void launch(BaseActivity context) {
        // No arguments are passed, so fromClass stays null and no caller-specific result is set.
        FragmentContainerActivity.launch(context, LoginFragment.class, null);
    }

    public static void launchForResult(BaseActivity context, Class<?> fromClass, int requestCode) {
        FragmentArgs args = new FragmentArgs();
        // Stored under the same key that initLayout reads back into fromClass; it decides which
        // callers get an explicit OK result.
        args.add("extra_from_clazz", fromClass);
        FragmentContainerActivity.launchForResult(context, LoginFragment.class, args, requestCode);
    }

    public static void launchForResult(BaseFragment fragment, Class<?> fromClass, int requestCode) {
        FragmentArgs args = new FragmentArgs();
        // Same as the activity version, except the result goes to the calling fragment.
        args.add("extra_from_clazz", fromClass);
        FragmentContainerActivity.launchForResult(fragment, LoginFragment.class, args, requestCode);
    }
}

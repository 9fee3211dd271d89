/*
 * Runs the account login screen. The user signs in either with an account name, a password and an
 * image captcha, or through Weibo single sign-on. Password login and Weibo login each start an
 * async task through TaskHelper. Each result comes back to processTaskFinish under its request
 * code, so the steps chain: login or open login, then the user profile, then the pro status. After
 * that the screen routes on the "from" extra it was started with. A broadcast receiver, registered
 * in initialize and unregistered in onDestroy, lets other screens close this one.
 */
package com.quaviro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;
import com.quaviro.controller.FileController;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.LiveItem;
import com.quaviro.data.UserShowEntity;
import com.quaviro.data.WeiboTokenParam;
import com.quaviro.live.im.IMMessageHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.fragment.webview.FreeFlowConfig;
import com.quaviro.utils.Config;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;
import com.quaviro.widget.YinyuetaiDialog;

import roboguice.inject.InjectView;

/**
 * Implements the focus listener only to swap the email and password icons; clicks go through the
 * base class listener, which this class overrides in onClick.
 */
public class AccountActivity extends BaseActivity implements View.OnFocusChangeListener{

    @InjectView(R.id.title_textview) ImageView titleIV;
    @InjectView(R.id.title_return_btn) ImageView titleReturn;
    @InjectView(R.id.account_email_icon_imageview)ImageView mEmailIcon;
    @InjectView(R.id.account_psw_icon_imageview) ImageView mPswIcon;
    @InjectView(R.id.account_email_editText1) EditText mEmail_edit;
    @InjectView(R.id.account_psw_editText1) EditText mPsw_edit;
    @InjectView(R.id.account_forget_btn) ImageButton mForgetBtn;
    @InjectView(R.id.account_weibo_login_btn) ImageButton mWeiboLoginBtn;
    @InjectView(R.id.account_17wo_login_btn) ImageButton m17woLoginBtn;
    @InjectView(R.id.account_login_btn) ImageButton mLoginBtn;
    @InjectView(R.id.account_register_btn) ImageButton mRegisterBtn;
    private YinyuetaiDialog mDialog;
    private CloseBroadcastReciver mCloseReceiver;
    private LiveItem item;
    @InjectView(R.id.search_delete_emailedit_imageView3) ImageView mDelEmail;
    @InjectView(R.id.search_delete_pswedit_imageView3) ImageView mDelPsw;
    @InjectView(R.id.account_delete_validateedit_imageView3) ImageView mDelValidate;
    @InjectView(R.id.account_retry_validateedit_imageView3) ImageView mValidateRefreshBtn;
    @InjectView(R.id.account_validate_imageView3) ImageView mValidateImg;
    @InjectView(R.id.account_validate_editText1) EditText mValidate_edit;
    
    /**
     * Request codes tag each TaskHelper call so that processTaskFinish can tell the results apart;
     * the push-binding call uses the literal 103, which has no branch of its own there.
     */
    private final static int REQUEST_LOGIN = 21;
    protected static final int REQUEST_LOGIN_WEIBO = 22;
    private final static int REQUEST_USER_SHOW = 24;
    private final static int REQUEST_PRO_STATUS = 25;
    private Weibo mWeibo;
    /**
     * Static, so the latest Weibo token set by either auth listener outlives this activity
     * instance.
     */
    public static Oauth2AccessToken accessToken;
    /**
     * Set by the Weibo auth listeners; copied into Config in the REQUEST_LOGIN_WEIBO branch only
     * when Config lacks a token or expiry.
     */
    String expires_in;// access token有效期
    String token;// access token凭证
    private String from;
    private UMSocialService mController;
    /**
     * Single result intent that gets a "model" extra naming the caller before setResult, for the
     * callers that expect one.
     */
    private Intent BackIntent = new Intent();
    /**
     * Created anew on each Weibo button tap; onActivityResult must forward results to it, or the
     * SSO listener callbacks never run.
     */
    SsoHandler mSsoHandler;  //认证执行类
    /**
     * initialize touches the injected views, so it must run after setContentView has inflated the
     * layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.account);
    	
    	initialize(savedInstanceState);
    	
    }
    @Override
    protected void initialize(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Decides where to go after a successful login; a null or unknown value falls through to
        // the final else branch, which sends the free-flow close broadcast.
        from = intent.getStringExtra("from");
        // Not used on this screen except to pass it unchanged to the registration screen.
        item = (LiveItem) intent.getSerializableExtra("live_item");

        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        mWeibo = Weibo.getInstance("YOUR_SINA_APP_KEY", "http://www.musicapp.example");
        
        titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_account_manager));
        
        titleReturn.setOnClickListener(this);
        mEmail_edit.addTextChangedListener(new MyTextWatcher());
        mPsw_edit.addTextChangedListener(new MyTextWatcher());
        mValidate_edit.addTextChangedListener(new MyValidateWatcher());
        // Caps the captcha field at 6 bytes as measured in GB18030, not at 6 characters.
        mValidate_edit.setFilters(new InputFilter[] {new WMTextFilter(6)}); 
        mLoginBtn.setOnClickListener(this);
        // Stays disabled until a text watcher sees enough input in all three fields.
        mLoginBtn.setEnabled(false);
        mWeiboLoginBtn.setOnClickListener(this);
        m17woLoginBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mForgetBtn.setOnClickListener(this);
        mDelEmail.setOnClickListener(this);
        // Clear buttons start hidden and are shown by the watchers once their field has text.
        mDelEmail.setVisibility(View.INVISIBLE);
        mDelPsw.setOnClickListener(this);
        mDelPsw.setVisibility(View.INVISIBLE);
        mDelValidate.setOnClickListener(this);
        mDelValidate.setVisibility(View.INVISIBLE);
        mValidateRefreshBtn.setOnClickListener(this);
        
        mEmail_edit.setOnFocusChangeListener(this);
        mPsw_edit.setOnFocusChangeListener(this);

        // The loading dialog comes from the base activity; it is dismissed here so the form is
        // usable at once.
        mLoadingDialog.dismiss();
                                                         
        IntentFilter closefilter_msg=new IntentFilter();//关闭界面
        closefilter_msg.addAction("com.quaviro.ui.accountactivityclosebroadcast");
        mCloseReceiver=new CloseBroadcastReciver();
        // Paired with unregisterReceiver in onDestroy; the receiver only reacts to this one close
        // action.
        registerReceiver(mCloseReceiver, closefilter_msg);
        // Loads the captcha at startup, so an image is on screen before the first login attempt.
        getValidateCode();
        super.initialize(savedInstanceState);
    }
    
    @Override
    protected void onDestroy() {
        // Must mirror the registration in initialize, or the activity leaks its receiver.
        unregisterReceiver(mCloseReceiver);
        super.onDestroy();
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	// Shows the focused icon while a field has focus and the plain icon otherwise; other views
    	// are ignored.
    	switch (v.getId()) {
		case R.id.account_email_editText1:
			if(hasFocus)
			{
				mEmailIcon.setBackgroundResource(R.drawable.account_email_icon_forcus);
			}
			else{
				mEmailIcon.setBackgroundResource(R.drawable.account_email_icon);
			}
			break;

		case R.id.account_psw_editText1:
			if(hasFocus)
			{
				mPswIcon.setBackgroundResource(R.drawable.account_psw_icon_forcus);
			}
			else{
				mPswIcon.setBackgroundResource(R.drawable.account_psw_icon);
			}
			break;
		default:
			break;
		}
    }
    
    @Override
    public void onBackPressed() {
        // Hides the keyboard before finishing so it does not stay over the previous screen; the
        // slide-out animation replaces the default transition.
        Utils.HideSoftInput(this);
        finish();
        overridePendingTransition(0, R.anim.push_left_out);
        super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
        if (v.equals(titleReturn)) {
            onBackPressed();
        }
        else if (v.equals(mLoginBtn)) {
            // The dialog is shown before the network check; the no-network path dismisses it,
            // otherwise it stays up until processTaskFinish.
            mLoadingDialog.show();
            String username = mEmail_edit.getText().toString().trim();
            String password = mPsw_edit.getText().toString().trim();
            String code = mValidate_edit.getText().toString().trim();
            if (Utils.isNetValid()) {
                // The result comes back to processTaskFinish under REQUEST_LOGIN; the trimmed
                // values are sent as entered.
                TaskHelper.login(AccountActivity.this, mListener, REQUEST_LOGIN, username, password, code);
            } else {
                mLoadingDialog.dismiss();
                Helper.DisplayNoNetToast(this);
            }
            
            // Hides the keyboard once the request is started, whatever the network state.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        else if (v.equals(mRegisterBtn)) {
            Intent mIntent = new Intent();
            // The registration screen gets the same "from" and live item, so it can send the user
            // on to the same place.
            mIntent.putExtra("phoneType", "register");
            mIntent.putExtra("from", from);
            mIntent.putExtra("live_item", item);
            mIntent.setClass(this, RegisterFastActivity.class);
            startActivity(mIntent);
        }
        else if (v.equals(mForgetBtn)) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, FindPswWayActivity.class);
            startActivity(mIntent);

        }
        else if (v.equals(mDelEmail)) {
            mEmail_edit.setText("");   
        }
        else if (v.equals(mDelPsw))
        {
            mPsw_edit.setText("");    
        }
        else if (v.equals(m17woLoginBtn))
        {
            // Opens a third-party login page in the in-app web view and finishes this screen, so
            // pressing back does not return here.
            Intent intent = new Intent();
            intent.putExtra("url", "http://wap.17wo.cn/ThirdLogin.action?backurl=http://m.musicapp.example/blank&c=musicapp");
            intent.putExtra("showShareBtn", false);
            intent.setClass(this, MyWebViewDetailActivity.class);
            startActivity(intent);
            finish();
        }
        else if (v.equals(mWeiboLoginBtn))
        {
            // Analytics event counting Weibo sign-in taps.
            IntentServiceAgent.onMobclickEvent("Weibo_Signin", "新浪微博登录用户数量");
            mSsoHandler = new SsoHandler(this, mWeibo);
            // If the share SDK already holds a SINA authorization, AuthDialogListener only logs
            // in; otherwise AuthDialogListener2 also posts a fixed share message before it logs
            // in.
            if (OauthHelper.isAuthenticated(AccountActivity.this, SHARE_MEDIA.SINA))
			{
				LogUtil.e("wangwu", "微博已授权AuthDialogListener");
				
				mSsoHandler.authorize(new AuthDialogListener());
			}
			else
			{
				LogUtil.e("wangwu", "微博未授权！AuthDialogListener2");
				
				mSsoHandler.authorize(new AuthDialogListener2());
			}
        }
        else if (v.equals(mDelValidate))
        {
            mValidate_edit.setText("");   
        } 
        else if (v.equals(mValidateRefreshBtn))
        {
        	// Clears the old image at once, so a stale code is not shown while the new one loads.
        	mValidateImg.setImageDrawable(null);
            getValidateCode();  
        }
        // The base class handles the click after this method's own branches.
        super.onClick(v);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
    	// mSsoHandler exists only after the Weibo button has been tapped; forwarding the result is
    	// what triggers the auth listener.
    	if(mSsoHandler != null){
    		mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    	}
    }
    
    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        if (result == 0) {
            if(request==REQUEST_LOGIN) {
                String jsonStr = (String) entity;
                LogUtil.e("wangwu", "Login_jsonStr received");
                // Password login success leads to the profile fetch (REQUEST_USER_SHOW), the same
                // step Weibo login reaches, and starts push binding in parallel.
                TaskHelper.getUserShow(AccountActivity.this, mListener,REQUEST_USER_SHOW);
                TaskHelper.bindApnsTask(AccountActivity.this, mListener, 103);
                
            } else if (request == REQUEST_USER_SHOW) {
                String jsonStr = (String) entity;
                UserShowEntity userShowEntity = null;
                try {
                    // A parse failure is logged and leaves the entity null, which leads to the
                    // failure toast below.
                    userShowEntity = new Gson().fromJson(jsonStr, UserShowEntity.class);
                } catch (Exception ex) {
                    LogUtil.e("AccountActivity", ex);
                }
                if (userShowEntity != null) {
                	//新浪微博绑定验证
                	LogUtil.e("wangwu", "userShowEntity.getPhone():" + userShowEntity.getPhone() + "  userShowEntity.isEmailVerified():" + userShowEntity.isEmailVerified());
                	// A profile with a phone or an email counts as a full account and moves on to
                	// the pro-status step; with neither, the user is sent to BindAccountActivity
                	// with the Weibo nickname.
                	if(!StringUtils.isEmpty(userShowEntity.getPhone()) || !StringUtils.isEmpty(userShowEntity.getEmail()))
                	{
                		UserDataController.getInstance().setUserShowConfig(userShowEntity);
                    	
                        TaskHelper.getProStatus(AccountActivity.this, mListener, REQUEST_PRO_STATUS);
                	}
                	else
                	{
                		//新浪微博绑定验证 
                		LogUtil.e("wangwu", "判空成功");
                		// Dismissed before leaving, because this branch ends the chain without
                		// reaching REQUEST_PRO_STATUS.
                		mLoadingDialog.dismiss();
                		Intent intent = new Intent();
                		intent.putExtra("weiboName", userShowEntity.getNickName());
                		intent.setClass(this, BindAccountActivity.class);
                		startActivity(intent);
                		finish();
                	}
                } else {
                	// Reached when the profile JSON was missing or could not be parsed.
                	mLoadingDialog.dismiss();
                	Helper.DisplayFailedToastDialog(AccountActivity.this, "登录失败，请重试！");
                }
                
                LogUtil.e("wangwu", "REQUEST_USER_SHOW_jsonStr:"+jsonStr);
                }else if (request == REQUEST_PRO_STATUS) {
                    // Last step of a successful login: analytics, free-flow config, then routing
                    // on "from" and finishing.
                    mLoadingDialog.dismiss();
                    if (mEmail_edit!=null&&mEmail_edit.getText()!=null) {
                        if(mEmail_edit.getText().toString().contains("@")) {
                            IntentServiceAgent.onMobclickEvent("Login_Successful_Methods", "邮箱登陆成功的用户量");
                        } else {
                            IntentServiceAgent.onMobclickEvent("Login_Successful_Methods", "手机登陆成功的用户量");
                        }
                    }
                
            	// Stays empty when there is no token entity or no user, and FreeFlowConfig is then
            	// set up with an empty uid.
            	String uid = "";
            	if(UserDataController.getInstance().getTokenEntity() != null && UserDataController.getInstance().getTokenEntity().getUser() != null) {
            		uid = UserDataController.getInstance().getTokenEntity().getUser().getUid()+"";
            	}
            	FreeFlowConfig.initConfig(getApplicationContext(), uid);

                Intent mIntent = new Intent();
                // Standalone if, not part of the chain below. With from = "LiveLvActivity" the
                // result is set here, no branch below matches, and the final else also sends the
                // free-flow broadcast.
                if ("LiveLvActivity".equals(from)) {
                    BackIntent.putExtra("model", "LiveLvActivity");
                    setResult(RESULT_OK,BackIntent);
                }
                // Empty branches such as this one, slidingMenu and myartist only reach the finish
                // call below.
                if ("LiveListActivity".equals(from)) {

                }
                else if ("LiveActivity".equals(from)) {
                    // Logs out all IM sessions before returning RESULT_OK with no data.
                    IMMessageHelper.logoutAll();
                    setResult(RESULT_OK, null);
                }

                else if ("Mvdetail".equals(from))
                {
                    BackIntent.putExtra("model", "Mvdetail");
                    setResult(RESULT_OK,BackIntent);
                }
                else if ("Yuedetail".equals(from))
                {
                    BackIntent.putExtra("model", "Yuedetail");
                    setResult(RESULT_OK,BackIntent);
                }
                else if ("MVCollection".equals(from))
                {
                    BackIntent.putExtra("model", "MVCollection");
                    setResult(RESULT_OK,BackIntent);
                }
                else if ("MVAddYue".equals(from))
                {
                    BackIntent.putExtra("model", "MVAddYue");
                    setResult(RESULT_OK,BackIntent);
                }
                else if ("slidingMenu".equals(from))
                {

                }
                else if ("mySubscribe".equals(from))
                {
                    // Opens the screen the user was heading to; the slide-in animation replaces
                    // the default transition.
                    mIntent.setClass(this, MySubscribeMVActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.push_left_in,0);
                }
                else if ("MyMusic".equals(from))
                {
                    mIntent.setClass(this, MyMusicActivity.class);
                    mIntent.putExtra("from", "AccountActivity");
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.push_left_in,0);
                }
                else if ("myartist".equals(from))
                {

                }
                else if ("myMessage".equals(from))
                {
                    mIntent.setClass(this, MyMessageActivity.class);
                    mIntent.putExtra("from", "AccountActivity");
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.push_left_in,0);
                }
                else if ("more".equals(from))
                {
                    mIntent.setClass(this, AccountManagerActivity.class);
                    mIntent.putExtra("from", "AccountActivity");
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.push_left_in,0);
                }
                else 
                {
                    // Reached for a null or unmatched "from", and also for LiveLvActivity; it asks
                    // a free-flow web screen to close.
                    Intent intent = new Intent();
                    intent.setAction("com.quaviro.ui.freeflowwebclosebroadcast");
                    sendBroadcast(intent);
                }
                // Runs after every routing branch, so a successful login always closes this
                // screen.
                finish();
            }else if (request == REQUEST_LOGIN_WEIBO) {
                String jsonStr = (String) entity;
                LogUtil.e("wangwu", "login_weibo_jsonStr received");
                
                // Existing Config values are kept; the fresh token and expiry are stored only when
                // either one is missing.
                if(StringUtils.isEmpty(Config.getSina_access_token()) || StringUtils.isEmpty( Config.getSina_expires_in())){
    				Config.setSina_access_token(token);
    				Config.setSina_expires_in(expires_in);
    			}
                
                // Weibo login joins the password path at the profile step, so the bind-account
                // check also applies to it.
                TaskHelper.getUserShow(AccountActivity.this, mListener,REQUEST_USER_SHOW);
            }
        }
        else{
            mLoadingDialog.dismiss();
            if (request == REQUEST_LOGIN) {
                // A failed password login fetches a new captcha image for the next attempt.
                getValidateCode();
            }
        }
        // Called on every path, so the base class sees every task result.
        super.processTaskFinish(result, request, entity);
    }
   
    /**
     * Watches only the captcha field; it toggles that field's clear button and applies the same
     * enable rule as MyTextWatcher.
     */
    private class MyValidateWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

            // All three lengths are read from the fields, not from s, because the enable rule
            // depends on every field.
            int emailLength = mEmail_edit.getText().toString().trim().length();
            int pswLength = mPsw_edit.getText().toString().trim().length();
            int validateLength = mValidate_edit.getText().toString().trim().length();
            if (validateLength > 0) {
                mDelValidate.setVisibility(View.VISIBLE);
            } else {
                mDelValidate.setVisibility(View.INVISIBLE);
            }
            // Enable rule: at least 4 trimmed characters in both the account and the password, and
            // at least one captcha character; an account of "abc" keeps the button disabled.
            if (emailLength >= 4 && pswLength >= 4 && validateLength > 0) {
                mLoginBtn.setEnabled(true);
            } else {
                mLoginBtn.setEnabled(false);
            }
        }
    }

    /**
     * Shared by the account and password fields; each edit re-checks the password, the login
     * button and both clear buttons.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

            int emailLength = mEmail_edit.getText().toString().trim().length();
            int pswLength = mPsw_edit.getText().toString().trim().length();
            int validateLength = mValidate_edit.getText().toString().trim().length();
            String psw = mPsw_edit.getText().toString().trim();

            // A password with Chinese characters is rejected and cleared; setText fires
            // onTextChanged again with empty text, which disables login and hides the clear
            // button.
            if (pswLength != 0 && StringUtils.checkChinese(psw)) {
                Helper.DisplayFailedToastDialog(AccountActivity.this, "密码不能为中文！");
                mPsw_edit.setText("");
            }

            if (emailLength >= 4 && pswLength >= 4 && validateLength > 0) {
                mLoginBtn.setEnabled(true);
            } else {
                mLoginBtn.setEnabled(false);
            }

            if (emailLength > 0) {
                mDelEmail.setVisibility(View.VISIBLE);
            } else {
                mDelEmail.setVisibility(View.INVISIBLE);
            }

            if (pswLength > 0) {
                mDelPsw.setVisibility(View.VISIBLE);
            } else {
                mDelPsw.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Limits input by its encoded byte length in GB18030, so wide characters use up more of the
     * limit than ASCII.
     */
    private class WMTextFilter implements InputFilter{
        /**最大输入长度*/
        private int wMaxLength;
        public WMTextFilter(int maxLength){
            wMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // desc(已经输入部分)的字节长度，不算被替换的部分
                int d = dest.toString().getBytes("GB18030").length
                        - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
                // source(要新输入)部分的字节长度
                int s = source.toString().getBytes("GB18030").length;
                // 如果输入后总的字节长度>最大限制，则返回空
                if (d + s > wMaxLength) {
                    // Returning an empty string drops the new input entirely.
                    return "";
                }
            } catch (Exception e) {
                // On an encoding error the edit falls through to null and is accepted unchecked.
                e.printStackTrace();
            }
            // Null tells the framework to keep the source text unchanged.
            return null;
        }

    }
    /**
     * Reloads the captcha image for this device. Any pending load into the view is cancelled and
     * the cached bitmap for this URL is removed before loading. The URL stays the same for a
     * device, so without the removal a cached image could come back.
     */
    public void getValidateCode()
    {
        mValidateImg.setImageBitmap(null);
        FileController.getInstance().cancelWork(mValidateImg);
        String urlImg = "http://mapi.musicapp.example/account/code_image?uniqueId=" + DeviceInfoUtils.getDeviceId() + "&os=Android";
        FileController.getInstance().removeBitmapFrommImageCache(this, urlImg);
        FileController.getInstance().loadImage(mValidateImg, urlImg, 0, ImageView.ScaleType.FIT_XY);
    }
    
    /**
     * Finishes the activity when another component sends the close action; registered only while
     * the activity lives.
     */
    private class CloseBroadcastReciver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, even though the filter only lets this action through.
            if (intent.getAction().equals("com.quaviro.ui.accountactivityclosebroadcast")) {
                finish();
            }
        }
    }
    /**
    * 微博认证授权回调类。
    * SSO授权时，需要在onActivityResult中调用mSsoHandler.authorizeCallBack后，
    * 该回调才会被执行。
    */
    class AuthDialogListener implements WeiboAuthListener {
	    /**
	     * Stores the Weibo uid, token and expiry with the share SDK, then starts the open-login
	     * task only if the token is still valid; with an invalid token nothing further happens.
	     */
	    @Override
	    public void onComplete(Bundle values) {
	        token = values.getString("access_token");
	        expires_in = values.getString("expires_in");
	        
	        String opuid = values.getString("uid");
	        String optype ="SINA";
	        OauthHelper.setUsid(AccountActivity.this, SHARE_MEDIA.SINA, opuid);
	        
	        // The same token string is passed for both token arguments.
	        OauthHelper.saveAccessToken(AccountActivity.this, SHARE_MEDIA.SINA, token, token);
	        OauthHelper.saveTokenExpiresIn(AccountActivity.this, SHARE_MEDIA.SINA, expires_in);
	    	
	        accessToken = new Oauth2AccessToken(token, expires_in);
	        if (accessToken.isSessionValid())
	        {
	        	// Shows the dialog only if it is not already up; processTaskFinish dismisses it
	        	// later.
	        	if(!mLoadingDialog.isShowing())
	        	{
	        		mLoadingDialog.show();
	        	}
	        	WeiboTokenParam wbtoken = new WeiboTokenParam(optype,opuid,token,null,expires_in);
	        	// The result comes back under REQUEST_LOGIN_WEIBO, where the token and expiry may
	        	// be copied into Config.
	        	TaskHelper.loginByOpen(AccountActivity.this, mListener, REQUEST_LOGIN_WEIBO, wbtoken);
	        }
		}
	    @Override
	    public void onError(WeiboDialogError e) {
	        // Auth errors, cancel and exceptions only show a toast; no loading dialog has been
	        // shown yet on these paths.
	        Toast.makeText(getApplicationContext(),"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
	
	    @Override
	    public void onCancel() {
	        Toast.makeText(getApplicationContext(),"Auth cancel", Toast.LENGTH_LONG).show();
        }
	
	    @Override
	    public void onWeiboException(WeiboException e) {
	        Toast.makeText(getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Used when the share SDK has no SINA authorization yet; it saves the credentials like
     * AuthDialogListener but posts a fixed share message before logging in.
     */
    class AuthDialogListener2 implements WeiboAuthListener {
	    @Override
	    public void onComplete(Bundle values) {
	        token = values.getString("access_token");
	        expires_in = values.getString("expires_in");
	        
	        String opuid = values.getString("uid");
	        String optype ="SINA";
	        OauthHelper.setUsid(AccountActivity.this, SHARE_MEDIA.SINA, opuid);
	        
	        OauthHelper.saveAccessToken(AccountActivity.this, SHARE_MEDIA.SINA, token, token);
	        OauthHelper.saveTokenExpiresIn(AccountActivity.this, SHARE_MEDIA.SINA, expires_in);
	        // 直接分享到新浪微博
	        final String shareMessage = "我刚才下载了乐库手机客户端，最新、最全、最高清的MV，就在你手中。马上和我一起，看好音乐吧，下载地址：http://www.musicapp.example/apps/app/v2?name=app&channel=100003009";
	        
	        // The share content and image are set on the shared controller just before the direct
	        // post to SINA.
	        mController.setShareContent(shareMessage);
	        mController.setShareMedia(new UMImage(AccountActivity.this, "http://www.musicapp.example/mini/appads640.png"));
	        // Both callbacks are empty, so the share outcome does not affect the login that
	        // follows.
	        mController.directShare(AccountActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
					
				}
			});
	        
	        // Login goes ahead on a valid token whether or not the share succeeded.
	        accessToken = new Oauth2AccessToken(token, expires_in);
	        if (accessToken.isSessionValid())
	        {
	        	if(!mLoadingDialog.isShowing())
	        	{
	        		mLoadingDialog.show();
	        	}
	        	WeiboTokenParam wbtoken = new WeiboTokenParam(optype,opuid,token,null,expires_in);
	        	TaskHelper.loginByOpen(AccountActivity.this, mListener, REQUEST_LOGIN_WEIBO, wbtoken);
	        }
		}
	    @Override
	    public void onError(WeiboDialogError e) {
	        Toast.makeText(getApplicationContext(),"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
	
	    @Override
	    public void onCancel() {
	        Toast.makeText(getApplicationContext(),"Auth cancel", Toast.LENGTH_LONG).show();
        }
	
	    @Override
	    public void onWeiboException(WeiboException e) {
	        Toast.makeText(getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Account management screen: shows the signed-in user's email, phone, Sina Weibo binding, nickname
 * and free-data product status, all read from the UserDataController singleton. onStart and the
 * task-result handler both redraw these rows through UpdateUserShow. Clicks open other activities
 * or pop-up windows, or start TaskHelper requests tagged with numeric request codes, and
 * processTaskFinish dispatches on the same codes. Weibo binding runs from the bind click through
 * SsoHandler.authorize and AuthDialogListener.onComplete to request 23. That request ends in
 * processTaskFinish, which stores the BindEntity and redraws. The fields token, expires_in and
 * email carry values between the click, the auth callback and result handling.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SNSPair;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;
import com.quaviro.R;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.entity.BindEntity;
import com.quaviro.data.MsgEntity;
import com.quaviro.data.ProStatusEntity;
import com.quaviro.data.TokenEntity;
import com.quaviro.data.UserShowEntity;
import com.quaviro.data.WeiboTokenParam;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.BindEmailAccountPopUtil;
import com.quaviro.utils.Config;
import com.quaviro.utils.EditAccountPopUtil;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.RegisterActivityStack;
import com.quaviro.utils.StringUtils;
import com.quaviro.widget.FreeFlowHintDialog;
import com.quaviro.widget.YinyuetaiDialog;

import roboguice.inject.InjectView;

/**
 * mLoadingDialog, mListener and mHandler are not declared here; they are inherited and shared with
 * the base class's click and task dispatch.
 */
public class AccountManagerActivity extends BaseActivity {
	@InjectView(R.id.title_textview)
	ImageView titleIV;
	@InjectView(R.id.title_refresh_btn)
	ImageButton titleEdit;
	@InjectView(R.id.title_return_btn)
	ImageButton titleReturn;
	@InjectView(R.id.ib_bind_email)
	ImageView ib_bind_email;
	@InjectView(R.id.ib_change_mobile)
	ImageButton ib_change_mobile;
	@InjectView(R.id.ib_bind_mobile)
	ImageView ib_bind_mobile;
	@InjectView(R.id.ib_bind_sina)
	ImageView ib_bind_sina;
	@InjectView(R.id.tv_bind_email)
	TextView tv_bind_email;
	@InjectView(R.id.tv_bind_mobile)
	TextView tv_bind_mobile;
	@InjectView(R.id.tv_bind_sina)
	TextView tv_bind_sina;
	@InjectView(R.id.ib_bind_status)
	ImageView ib_bind_status;
	@InjectView(R.id.account_activity_view)
	RelativeLayout mMain;
	@InjectView(R.id.ll_freeflow)
	LinearLayout freeflowLL;
	@InjectView(R.id.img_state_mianliuliang)
    ImageView img_state_mianliuliang;
	@InjectView(R.id.tv_nickName)
	TextView tv_nickName;
	/**
	 * Nickname of the bound Weibo account; it is only overwritten when a source is found, so
	 * otherwise the previous value stays.
	 */
	private String sina;
	/**
	 * Null until the first Sina bind click; onActivityResult forwards to it only when it is set.
	 */
	SsoHandler mSsoHandler;
	public static Oauth2AccessToken accessToken;
	private Weibo mWeibo;
	private UMSocialService mController;
	/**
	 * token and expires_in are filled by AuthDialogListener.onComplete and copied into Config when
	 * request 23 succeeds.
	 */
	String token;
	String expires_in;
	/**
	 * Address quoted in the verification toast; click handlers set it before a request, and
	 * UpdateUserShow may replace it with a truncated form.
	 */
	String email;
	/**
	 * Read by the token-upload listener: the bind toast is shown only while this is false. It is
	 * not assigned in this class.
	 */
	public static boolean isBinded;
	@InjectView(R.id.tv_remark)
	TextView tv_remark;
	@InjectView(R.id.ib_change_email)
	ImageButton ib_change_email;
	@InjectView(R.id.account_manager_white)
	RelativeLayout white;

	/**
	 * Caller tag from the intent extra "from"; it triggers the login dialogs in initialize and
	 * selects the return-button path.
	 */
	private String from;
	private YinyuetaiDialog mDialog;
	private FreeFlowHintDialog mHomeFreeFlowDialog;
	/**
	 * Passed to EditAccountPopUtil; UpdateUserShow sets it false only when Sina is bound and both
	 * email and phone are empty.
	 */
	private boolean mIsShowPsw = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initialize, because RoboGuice fills the @InjectView fields
		// when the content view is set.
		setContentView(R.layout.account_manager);
		initialize(savedInstanceState);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		ib_bind_email.setOnClickListener(this);
		ib_bind_mobile.setOnClickListener(this);
		ib_bind_sina.setOnClickListener(this);
		ib_bind_status.setOnClickListener(this);
		titleIV.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.title_account_manager));

		titleEdit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mymusic_edit_btn_selector));
		titleEdit.setVisibility(View.VISIBLE);
		titleReturn.setOnClickListener(this);
		titleEdit.setOnClickListener(this);
		ib_change_mobile.setOnClickListener(this);
		ib_change_email.setOnClickListener(this);
		mLoadingDialog.dismiss();

		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY",
				"http://www.musicsite.example");
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		from = getIntent().getStringExtra("from");
		// Login feedback is shown only when arriving from AccountActivity or BindAccountActivity.
		// showDialog(true) handles the telecom case and showDialog(false) the unicom case, and
		// each returns without effect on other networks.
		if ("AccountActivity".equals(from)
				|| "BindAccountActivity".equals(from)) {
			showDialog(true);
			showDialog(false);
			// On a mobile network a free user gets the mismatch dialog and anyone else a success
			// toast. On a network that is neither unicom nor telecom only the toast appears,
			// because unicom and telecom feedback already came from showDialog.
			if(Helper.isMobile()){
				if(Helper.isFreeUser())
					showDialogNotMatchFree();
				else
				    Helper.DisplaySuccessToastDialog(AccountManagerActivity.this, "登录成功！");		
			}else if(!Helper.isUnicomOrTelecom()){
				Helper.DisplaySuccessToastDialog(AccountManagerActivity.this, "登录成功！");
			}
		}
		// The base initialize runs after the listeners and dialogs are set up.
		super.initialize(savedInstanceState);
	}

    private void setMianliuliang() {
    	// Each check can overwrite the logo set by an earlier one, so the last matching line wins.
    	// Example: with a telecom network and Config.isUnicomCarrier true, the first test fails
    	// and the third sets wo_logo. If nothing matches, the image is left unchanged.
    	if(Helper.isTelecom() && !Config.isUnicomCarrier())
    		img_state_mianliuliang.setImageResource(R.drawable.yi_logo);
    	if(Helper.isUnicomOrTelecom() && Config.isTelecomCarrier())
    		img_state_mianliuliang.setImageResource(R.drawable.yi_logo);
    	if(Config.isUnicomCarrier())
    		img_state_mianliuliang.setImageResource(R.drawable.wo_logo);
    	if(Config.isTelecomCarrier())
    		img_state_mianliuliang.setImageResource(R.drawable.yi_logo);
	}

	private void showDialog(boolean type){		
		// type true tests the telecom network and false the unicom network; on any other network
		// nothing happens.
		if((type)?Helper.isTelecom():Helper.isUnicom()){
			// A free user on the telecom path is checked against Config.isTelecomCarrier; every
			// other case is checked against Config.isUnicomCarrier. A true result means the
			// carrier setting does not match.
			if((Helper.isFreeUser() && type)?!Config.isTelecomCarrier():!Config.isUnicomCarrier()){
				// On a mismatch, a free user gets the not-match dialog; anyone else gets the order
				// reminder if Helper.isNeedRemind, otherwise a plain login toast.
				if(Helper.isFreeUser())
					showDialogNotMatchFree();
				else{
					if(Helper.isNeedRemind()){
					IntentServiceAgent.onMobclickEvent(
							"Order_Prompt", "登陆成功订购提示的提醒数量");
					// The dialog text depends on type. The four listeners are, in order: dismiss,
					// open FreeFlowWebViewActivity and dismiss, dismiss, and a no-op.
					mHomeFreeFlowDialog = new FreeFlowHintDialog(AccountManagerActivity.this, R.style.InputDialogStyle,
							getResources().getString((type)?R.string.yyt_freeflow_dialog_firstcontent_telecom:R.string.yyt_freeflow_dialog_firstcontent), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mHomeFreeFlowDialog.dismiss();
								}
							}, R.drawable.freeflow_enough_selector, // 我已经不需要免流量了
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									IntentServiceAgent.onMobclickEvent(
											"Order_Prompt", "登陆成功订购提示我要免流量按钮的点击数");
									Intent intent = new Intent();				
									intent.setClass(AccountManagerActivity.this, FreeFlowWebViewActivity.class);
									startActivity(intent);
									mHomeFreeFlowDialog.dismiss();
								}
							},R.drawable.freeflow_open_selector,  new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mHomeFreeFlowDialog.dismiss();
								}
							},new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
					if (!mHomeFreeFlowDialog.isShowing()) {
						mHomeFreeFlowDialog.show();
					}
				}
					else
						Helper.DisplaySuccessToastDialog(AccountManagerActivity.this, "登录成功！");
				}
			}else{
				// A matching carrier gets a welcome toast that names the carrier chosen by type.
				Helper.DisplaySuccessToastDialog(AccountManagerActivity.this, (type)?"亲爱的电信4G流量包月用户，欢迎回到音悦台!":"亲爱的联通3G流量包月用户，欢迎回到音悦台!");
			}
		}	 
	 }
	    private void showDialogNotMatchFree() {
	    	// The message text follows Config.isUnicomCarrier, otherwise the telecom wording. Both
	    	// buttons dismiss, cancel and null mDialog, so the next dialog built into this shared
	    	// field starts fresh.
	    	mDialog = new YinyuetaiDialog(
	    			AccountManagerActivity.this,
					R.style.InputDialogStyle,
					getResources().getString(
							R.string.yyt_freeflow_dialog_title),
					0,
					Config.isUnicomCarrier()?"亲爱的联通3G流量包月用户，您当前使用的不是联通网络，不能免流量哦!":"亲爱的电信4G流量包月用户，您当前使用的不是电信网络，不能免流量哦!",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							mDialog.cancel();
							mDialog = null;
						}
					},
					R.drawable.dialog_commit_selector,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							mDialog.cancel();
							mDialog = null;
						}
					},
					R.drawable.dialog_cancel_selector,
					8
					);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}

		}
	@Override
	protected void onStart() {
		ProStatusEntity statusEntity = null;
		// The free-flow section is shown only when an access token exists and a product status is
		// stored; otherwise its layout visibility is left alone.
		if (!StringUtils.isEmpty(UserDataController.getInstance()
				.getTokenEntity().getAccess_token())) {
			statusEntity = UserDataController.getInstance().getProStatus();
			if (statusEntity != null) {
				freeflowLL.setVisibility(View.VISIBLE);
			}
		}
		if (!StringUtils.isEmpty(UserDataController.getInstance().getUserShow()
				.getNickName())) {
			tv_nickName.setText(UserDataController.getInstance().getUserShow()
					.getNickName());
		}
		UserShowEntity userEntity = UserDataController.getInstance()
				.getUserShowEntity();
		BindEntity bindEntity = null;
		if (userEntity != null && userEntity.getBind() != null) {
			// The loop keeps the first bind entry whose optype equals SINA, ignoring case.
			// Non-matching entries reset bindEntity to null, so it ends null when no SINA entry
			// exists. Example: binds [QQ, SINA] breaks at index 1 holding the SINA entry.
			for (int i = 0; i < userEntity.getBind().size(); i++) {
				bindEntity = userEntity.getBind().get(i);
				if (bindEntity != null && bindEntity.getOptype() != null
						&& bindEntity.getOptype().equalsIgnoreCase("SINA")) {
					break;
				} else {
					bindEntity = null;
				}
			}
		}

		UpdateUserShow(bindEntity, userEntity);
		TokenEntity tokenEntity = UserDataController.getInstance()
				.getToken();
		// A non-empty remark is rendered as HTML. An empty remark hides the white panel, and a
		// null token entity leaves both untouched.
		if (tokenEntity != null) {
			String remark = tokenEntity.getRemark();
			LogUtil.v("devlog", "remark:" + remark);
			if (!StringUtils.isEmpty(remark)) {
				tv_remark.setText(Html.fromHtml(remark));
			} else {
				white.setVisibility(View.GONE);
			}
		}
		super.onStart();
	}

	/** 友盟统计 */
	@Override
	protected void onResume() {
		super.onResume();
		// Page-level analytics: onPageStart/onResume here are paired with onPageEnd/onPause in
		// onPause under the same page name.
		MobclickAgent.onPageStart("账号管理页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("账号管理页面");
		MobclickAgent.onPause(this);
	}

	protected void UpdateUserShow(BindEntity bindEntity,
			UserShowEntity userShowEntity) {
		// Email, phone and nickname always come from getUserShow(); the parameters only supply the
		// Sina nickname. When bindEntity is null, the first bind entry of any type becomes the
		// fallback.
		UserShowEntity user = UserDataController.getInstance().getUserShow();
		if (bindEntity==null&&user!=null&&user.getBind()!=null&&user.getBind().size()>0)
			bindEntity=user.getBind().get(0);
		if (user != null) {
			email = user.getEmail();
			if (!StringUtils.isEmpty(email)) {
				// Long addresses are cut for display. Example: a 30-character address becomes its
				// first 26 characters plus "...", 29 in all. The toasts then quote this shortened
				// value.
				if (email.length() > 26) {
					email = email.substring(0, 26) + "...";
				}
				tv_bind_email.setText(email);
				// A verified email shows the ok badge and hides the change button. An unverified
				// one shows the verify button and the change button.
				if (UserDataController.getInstance().getUserShow().isEmailVerified()) {
					ib_bind_email.setBackgroundResource(R.drawable.account_manager_yanzheng_btn_ok);
					ib_bind_email.setVisibility(View.VISIBLE);
					ib_change_email.setVisibility(View.GONE);
					
				} else {
					ib_bind_email
							.setBackgroundResource(R.drawable.account_manager_yanzheng_btn);
					ib_bind_email.setVisibility(View.VISIBLE);
					ib_change_email.setVisibility(View.VISIBLE);
					
				}
			} else {
				// With no email, only the bind button is shown.
				tv_bind_email.setText("（无）");
				ib_bind_email
						.setBackgroundResource(R.drawable.account_manager_bind_btn_selector);
				ib_bind_email.setVisibility(View.VISIBLE);
				ib_change_email.setVisibility(View.GONE);
			}
			String phone = user.getPhone();
			if (!StringUtils.isEmpty(phone)) {
				// A phone number swaps the bind button for the change button.
				tv_bind_mobile.setText(phone);
				ib_bind_mobile.setVisibility(View.GONE);
				ib_change_mobile.setVisibility(View.VISIBLE);
			} else {
				tv_bind_mobile.setText("（无）");
				ib_bind_mobile.setVisibility(View.VISIBLE);
				ib_change_mobile.setVisibility(View.GONE);
			}
			// If bindEntity is null and userShowEntity has no bind entries, sina keeps its earlier
			// value.
			if (bindEntity != null || userShowEntity != null) {
				if (bindEntity != null) {
					sina = bindEntity.getNickName();
				} else if ((userShowEntity.getBind() != null)
						&& (userShowEntity.getBind().size() != 0)) {
					sina = userShowEntity.getBind().get(0).getNickName();
				}
				LogUtil.e("devlog",
						"user.getBind().get(0).getNickName():" + sina);
				if (!StringUtils.isEmpty(sina)) {
					tv_bind_sina.setText(sina);
					ib_bind_sina.setVisibility(View.INVISIBLE);	
					// 绑定了邮箱或手机时才显示密码项
					if (StringUtils.isEmpty(email)
							&& StringUtils.isEmpty(phone)) {
						mIsShowPsw = false;
					} else {
						mIsShowPsw = true;
					}
				} else {
					tv_bind_sina.setText("（无）");
					ib_bind_sina.setVisibility(View.VISIBLE);
					
				}
			}

			String nickName = user.getNickName();
			tv_nickName.setText(nickName);
		}

		// 绑定状态
		ProStatusEntity entity = UserDataController.getInstance()
				.getProStatus();
		// The carrier logo is set before the switch so that case 3 can overwrite it.
		setMianliuliang();
		if (entity != null) {
			// 0 and 1 show unopen, 2 open, 5 trial, and 3 depends on spare time and network. Any
			// other value leaves the button background unchanged.
			switch (entity.getProductStatus()) {
			case 0:
				// 已退订（到期）
				ib_bind_status
						.setBackgroundResource(R.drawable.account_unopen_selector);
				break;
			case 1:
				// 未开通
				ib_bind_status
						.setBackgroundResource(R.drawable.account_unopen_selector);
				break;
			case 2:
				// 已开通
				ib_bind_status
						.setBackgroundResource(R.drawable.account_open_selector);
				break;
			case 3:
				// Remaining spare time above zero means unsubscription is still in progress.
				if (UserDataController.getInstance().getProStatus()
						.getSpareTime() > 0) {
					ib_bind_status
							.setBackgroundResource(R.drawable.account_unsubscribing_selector);
				} else {
					// With no spare time, a telecom or unicom network shows unsubscribed only when
					// Config names the same carrier, else unopen. A mobile network shows unopen
					// and any other network unsubscribed, each with the logo chosen here.
					if (Helper.isTelecom()) {
						if (Config.isTelecomCarrier()) {
							img_state_mianliuliang.setImageResource(R.drawable.yi_logo);
							ib_bind_status.setBackgroundResource(R.drawable.account_unsubscribed_selector);
						}else{
							img_state_mianliuliang.setImageResource(R.drawable.yi_logo);
							ib_bind_status.setBackgroundResource(R.drawable.account_unopen_selector);
						}
					} else if (Helper.isUnicom()) {
						if (Config.isUnicomCarrier()) {
							img_state_mianliuliang.setImageResource(R.drawable.wo_logo);
							ib_bind_status.setBackgroundResource(R.drawable.account_unsubscribed_selector);
						}else{
							img_state_mianliuliang.setImageResource(R.drawable.wo_logo);
							ib_bind_status.setBackgroundResource(R.drawable.account_unopen_selector);
						}

					} else if (Helper.isMobile()) {
						img_state_mianliuliang.setImageResource(R.drawable.wo_logo);
						ib_bind_status
								.setBackgroundResource(R.drawable.account_unopen_selector);
					} else {
						img_state_mianliuliang.setImageResource(R.drawable.wo_logo);
						ib_bind_status
								.setBackgroundResource(R.drawable.account_unsubscribed_selector);
					}
				}

				break;
			case 5:
				// 试用中
				ib_bind_status
						.setBackgroundResource(R.drawable.account_on_trial_selector);
				break;

			}
		} else {
			// With no stored status, the button shows unopen.
			ib_bind_status
					.setBackgroundResource(R.drawable.account_unopen_selector);
		}
	}

	/**
	 * Receives the Weibo SSO result started by the ib_bind_sina click.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// Stored in fields so that processTaskFinish can save them to Config after request 23.
			token = values.getString("access_token");
			expires_in = values.getString("expires_in");
			String opuid = values.getString("uid");
			String optype = "SINA";
			UMToken UMTOken = UMToken
					.buildToken(new SNSPair(SHARE_MEDIA.SINA.toString(), opuid),
							token);
			// The upload's status argument is not checked; the toast depends only on isBinded.
			mController.uploadToken(AccountManagerActivity.this, UMTOken,
					new SocializeListeners.SocializeClientListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(int status, SocializeEntity arg1) {
							if (isBinded==false) {
								Helper.DisplaySuccessToastDialog(AccountManagerActivity.this, "绑定成功！");
							}
								
						}
					});
			LogUtil.i("expires_in:" + expires_in + ",uid:" + opuid);

			// The token is stored in AccountActivity's static field, not in this class's
			// accessToken.
			AccountActivity.accessToken = new Oauth2AccessToken(token,
					expires_in);
			// An invalid session skips the server bind request 23; only the token upload above has
			// been made.
			if (AccountActivity.accessToken.isSessionValid()) {

				WeiboTokenParam wbtoken = new WeiboTokenParam(optype, opuid,
						token, null, expires_in);
				TaskHelper.weiboBind(AccountManagerActivity.this, mListener,
						23, wbtoken);
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			// Each failure path only shows a long Toast; no state is changed.
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理新浪微博 SSO 授权的回调
		if (mSsoHandler != null) {
			// SSO authorization returns through the activity result, so the handler must receive
			// it to fire AuthDialogListener.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The broadcast lets receivers of this action close before this screen finishes with the
		// slide-out animation.
		intent.setAction("com.quaviro.ui.accountactivityclosebroadcast");
		sendBroadcast(intent);
		finish();
		overridePendingTransition(0, R.anim.push_left_out);
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no repeat count goes to onBackPressed. Home and menu are consumed and ignored.
		// Other keys, including a held back key, return false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		} else if (keyCode == KeyEvent.KEYCODE_HOME
				|| keyCode == KeyEvent.KEYCODE_MENU) {

		} else
			return false;
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.ib_change_email:
			// With no pending new email, ResetEmailActivity is opened. Otherwise a verification
			// request (156) is sent for the pending address and a dialog offers cancel (request
			// 181) or resend (request 177).
			if (UserDataController.getInstance().getUserShow().getNewEmail()==null) {
				mIntent =  new Intent();
				mIntent.setClass(AccountManagerActivity.this, ResetEmailActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_left_in,0);
			} else {
				TaskHelper.emainBind(AccountManagerActivity.this,mListener,
					156,
					UserDataController.getInstance().getUserShow().getNewEmail());
				// email holds the pending address so the 155/177 success toast quotes it.
				email = UserDataController.getInstance().getUserShow().getNewEmail();
				mDialog = new YinyuetaiDialog(
								AccountManagerActivity.this,
								R.style.InputDialogStyle,
								getResources().getString(
										R.string.yyt_freeflow_dialog_change_email),
								0,
								"已向您更换的邮箱（"
										+ UserDataController.getInstance()
												.getUserShow().getNewEmail()
										+ "）发送了一封验证邮件，请查收（别忘记检查垃圾邮件），验证后方能更换成功。",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										TaskHelper.cancelEmail(AccountManagerActivity.this, mListener,
												181);
										mDialog.dismiss();
										mDialog.cancel();
										mDialog = null;
									}
								},
								R.drawable.dialog_cancel_change_selector,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// 继续验证 请求验证请求
										TaskHelper.changeEmail(
												AccountManagerActivity.this,
												mListener,
												177,
												null,null,true);
										email = UserDataController
												.getInstance().getUserShow()
												.getNewEmail();
										mDialog.dismiss();
										mDialog.cancel();
										mDialog = null;										
									}
								},
								R.drawable.dialog_resentbutton_selector, 0);
				if (!mDialog.isShowing()) {
					mDialog.show();
					// The close control is made visible only after show.
					mDialog.setCloseVisiable(true);
				}
			}
			break;
		case R.id.ib_bind_email:
			IntentServiceAgent.onMobclickEvent("Verify_Email",
					"账号管理_验证邮箱");
			// An existing email gets a verification request 155; with none, the bind-email pop-up
			// opens and reports back through mHandler.
			if (!StringUtils.isEmpty(UserDataController.getInstance()
					.getUserShow().getEmail())) {
				email = UserDataController.getInstance().getUserShow()
						.getEmail();
				TaskHelper.emainBind(AccountManagerActivity.this, mListener,
						155,
						UserDataController.getInstance().getUserShow()
								.getEmail());
			} else {
				BindEmailAccountPopUtil bindEmailAccountPop = new BindEmailAccountPopUtil(
						AccountManagerActivity.this, mHandler);
				bindEmailAccountPop.showSharedPopWindow(mMain);
			}

			break;
		case R.id.ib_bind_mobile:
			// This activity is pushed onto RegisterActivityStack before RegisterFastActivity opens
			// in bind mode (phoneType "bind").
			RegisterActivityStack.push(AccountManagerActivity.this);
			Intent intent1 = new Intent();
			intent1.putExtra("phoneType", "bind");
			intent1.setClass(AccountManagerActivity.this,
					RegisterFastActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.push_left_in,0);
			break;
		case R.id.ib_change_mobile:
			mIntent =  new Intent();
			mIntent.setClass(AccountManagerActivity.this, ResetPhoneActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_left_in,0);
			break;
		case R.id.ib_bind_sina:
			// A new handler is made on each click, so onActivityResult forwards to the latest one.
			mSsoHandler = new SsoHandler(AccountManagerActivity.this, mWeibo);
			mSsoHandler.authorize(new AuthDialogListener());
			break;
		case R.id.ib_bind_status:
			mIntent =  new Intent();
			mIntent.setClass(AccountManagerActivity.this, FreeFlowWebViewActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_left_in,0);
			break;
		case R.id.title_return_btn:
			// Arrivals from anywhere but BindAccountActivity act like back. Arrivals from
			// BindAccountActivity broadcast the close action and open MyMusicActivity without
			// finishing this screen.
			if (!"BindAccountActivity".equals(from)) {
				onBackPressed();
			} else {
				Intent intent = new Intent();
				intent.setAction("com.quaviro.ui.accountactivityclosebroadcast");
				sendBroadcast(intent);
				mIntent = new Intent();
				mIntent.setClass(AccountManagerActivity.this,
						MyMusicActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_left_in,0);
			}
			// Clearing from makes any later return click behave like back.
			from = null;
			break;
		case R.id.title_refresh_btn:
			// The nickname falls back to "" when no user is stored.
			String oldNickName = "";
			if (UserDataController.getInstance().getUserShow() != null) {
				oldNickName = UserDataController.getInstance().getUserShow()
						.getNickName();
			}
			EditAccountPopUtil editAccountPop = new EditAccountPopUtil(
					mLoadingDialog, AccountManagerActivity.this, mListener,
					mIsShowPsw, oldNickName);
			editAccountPop.showSharedPopWindow(mMain);
			break;

		}
		// The base class also receives every click after this switch.
		super.onClick(v);
	}

	@Override
	protected void processTaskFinish(int result, int request, Object entity) {
		// result 0 is success; the request codes match those passed to TaskHelper.
		if (result == 0) {
			if (request == 30) {
				// Request 30 starts request 103 and then closes this screen.
				TaskHelper.bindApnsTask(AccountManagerActivity.this, mListener,
						103);
				finish();
			} else if (request == 107) {
				Helper.DisplaySuccessToastDialog(AccountManagerActivity.this, "修改成功！");
				// After an edit (107), the view is redrawn from the stored bind entity.
				UpdateUserShow(UserDataController.getInstance().getBindEntity(),
						null);
			} else if (request == 23) {
				String jsonStr = (String) entity;
				Gson gson = new Gson();

				// The bind response JSON becomes the stored BindEntity. Config keeps any existing
				// Sina token and takes the new one only when either stored value is empty.
				BindEntity bindEntity = gson.fromJson(jsonStr, BindEntity.class);
				UserDataController.getInstance().setBindEntity(bindEntity);
				LogUtil.e("devlog", "bind_weibo_jsonStr:" + jsonStr);
				if (StringUtils.isEmpty(Config.getSina_access_token())
						|| StringUtils.isEmpty(Config.getSina_expires_in())) {
					Config.setSina_access_token(token);
					Config.setSina_expires_in(expires_in);
				}
				UpdateUserShow(bindEntity, null);
			} else if (request==155||request==177) {
				String jsonStr = (String) entity;
				Gson gson = new Gson();
				MsgEntity mMsgEntity;
				try {
					// The verification reply toasts success with email, or shows the server
					// message on failure. A null parse result shows nothing, and parse exceptions
					// are swallowed.
					mMsgEntity = gson.fromJson(
							jsonStr, MsgEntity.class);
					if (mMsgEntity != null) {
						if (mMsgEntity.isSuccess()) {
							Helper.DisplaySuccessToastDialog(
									AccountManagerActivity.this,
									"已向您的邮箱(" + email + ")发送了一封验证邮件，请查收(别忘了检查垃圾箱)");
						} else {
							Helper.DisplayFailedToastDialog(
									AccountManagerActivity.this,
									mMsgEntity.getMessage());
						}
					}
				} catch (Exception e) {
				}
			} else if ( request==181) {
				showSuccessToast("取消修改成功");
				// Clearing the pending new email makes the next change-email click open
				// ResetEmailActivity.
				UserDataController.getInstance().getUserShow().setNewEmail(null);				
			}
		} else if (request == 107) {
			Helper.DisplayFailedToastDialog(AccountManagerActivity.this, "修改失败");
		}
		// The base handler runs for every result, successful or not.
		super.processTaskFinish(result, request, entity);
	}

}

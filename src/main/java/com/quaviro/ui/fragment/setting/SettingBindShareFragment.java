/*
 * Settings screen with two switches that bind or unbind the app's QQ and Sina Weibo accounts. Each
 * switch starts in the selected state only when AppPreferences holds a stored token whose session
 * is still valid. A click checks the switch state: a selected switch starts unbinding and an
 * unselected one starts authorization. The switch changes only when that work finishes. QQ
 * authorization runs through a Tencent login listener, and QQ unbinding just clears local
 * preferences. Sina authorization runs through an SsoHandler whose activity results must be
 * forwarded from onActivityResult; Sina unbinding sends a server request tagged with loading type
 * 0 and clears the token only when querySuccess sees a "true" result.
 */
package com.quaviro.ui.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quaviro.AppPreferences;
import com.quaviro.YytApplication;
import com.quaviro.api.ServiceApi;
import com.quaviro.share.SinaTokenStore;
import com.quaviro.task.entity.QQTokenEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

import org.json.JSONException;

public class SettingBindShareFragment extends BaseFragment implements View.OnClickListener{
	private ImageView backButton;
	private TextView titleView;
	/**
	 * Selected means a valid token is stored for that service, and the click handlers branch on
	 * it, so it must stay in step with AppPreferences.
	 */
	private OffOnImageView qqSwitch, sinaSwitch;
	/**
	 * Assigned only by sinaAuth, so it stays null until the first Sina bind attempt on this
	 * screen.
	 */
	private SsoHandler         ssoHandler;
	/**
	 * Recreated on every qqAuth call rather than kept from earlier attempts.
	 */
	private Tencent   tencent;

	public static void launch(BaseActivity fromActivity) {
		FragmentContainerActivity.launch(fromActivity, SettingBindShareFragment.class, new FragmentArgs());
	}

	@Override
	protected int inflateContentView() {
		return R.layout.frag_bind_share;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		assignViews();
		ViewUtils.setTextView(titleView,getString(R.string.setting_bind_share));
		ViewUtils.setClickListener(backButton, this);
		qqSwitch.setOnClickListener(this);
		sinaSwitch.setOnClickListener(this);
		// A missing token and an expired session both leave the switch off.
		qqSwitch.setSelected(AppPreferences.getQQAccessToken() != null&& AppPreferences.getQQAccessToken().isSessionValid()? true: false);
		sinaSwitch.setSelected(AppPreferences.getSinaAccessToken() != null && AppPreferences.getSinaAccessToken().isSessionValid()? true: false);
		// Copies a valid Sina token into SinaTokenStore each time the screen is built, so that
		// store matches AppPreferences even if it was written elsewhere.
		if(AppPreferences.getSinaAccessToken() != null && AppPreferences.getSinaAccessToken().isSessionValid()){
			SinaTokenStore.writeAccessToken(YytApplication.getApplication(), AppPreferences.getSinaAccessToken());
		}
	}
	
	private void assignViews() {
		backButton = (ImageView)findViewById(R.id.iv_title_left);
		titleView = (TextView)findViewById(R.id.tv_title);
		qqSwitch = (OffOnImageView) findViewById(R.id.oniv_qq);
        sinaSwitch = (OffOnImageView) findViewById(R.id.oniv_sina);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
    }
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:{
			getBaseActivity().finish();
		}break;
		case R.id.oniv_sina:{
			doSinaShare();
		}break;
		case R.id.oniv_qq:{
			doQQZoneShare();
		}break;
		}
	}

	/**
	 * 新浪分享
	 */
	private void doSinaShare() {
		// The switch is not flipped here; it becomes unselected only after the logout request
		// succeeds.
		if (sinaSwitch.isSelected()) {
			sinaLogout();
		} else {
			sinaAuth();
		}
	}

	/**
	 * QQ空间分享
	 */
	private void doQQZoneShare() {
		// Same pattern as Sina: a selected switch means bound, so the click unbinds, and anything
		// else starts authorization.
		if (qqSwitch.isSelected()) {
			qqLogout();
		} else {
			qqAuth();
		}
	}

	/**
	 * QQ登陆
	 */
	private void qqAuth() {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getBaseActivity());
		// If the new instance already reports a valid session, no login is started and the switch
		// keeps its current state.
		if (!tencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(Object response) {
					// The response's toString is parsed by fastjson into a QQTokenEntity, and that
					// entity is stored as the bound token. A null response only shows the failure
					// toast, and onError and onCancel show nothing and leave the switch off.
					if (null != response) {
						QQTokenEntity entity = JSONObject.parseObject(response.toString(), QQTokenEntity.class);
						ToastUtils.showToast(getString(R.string.qq_toast_auth_success));
						qqSwitch.setSelected(true);
						AppPreferences.setQQAccessToken(entity);
					} else {
						ToastUtils.showToast(getString(R.string.qq_toast_auth_failed));
					}
				}

				@Override
				public void onCancel() {
				}
			};
			tencent.loginWithOEM(getBaseActivity(), "all", listener, "10000144", "10000144", "xxxx");
		}
	}
	/**
	 * qq登出
	 */
    private void qqLogout() {
        // Unbinding QQ is purely local with no server call. Nothing changes when the stored token
        // is missing or its session has expired.
        QQTokenEntity tokenEntity = AppPreferences.getQQAccessToken();
        //授权过
        if (tokenEntity != null && tokenEntity.isSessionValid()) {
            //退出登陆
            AppPreferences.clearQQ();
            //取消选中状态
            qqSwitch.setSelected(false);
        }
    }
	/**
	 * 新浪登陆
	 */
	private void sinaAuth() {
		// AuthInfo carries the app key, the redirect URL and a comma-separated list of requested
		// permission scopes.
		AuthInfo authInfo = new AuthInfo(getBaseActivity(), "YOUR_WEIBO_APP_KEY",
                "http://www.musicsite.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Stored in the field so onActivityResult can forward results to this same handler.
		ssoHandler = new SsoHandler(getBaseActivity(), authInfo);
		ssoHandler.authorizeWeb(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				// Success needs a parsed token with a valid session. The token is then written
				// both to AppPreferences, which drives the switch, and to SinaTokenStore.
				Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
				if (accessToken != null && accessToken.isSessionValid()) {
					ToastUtils.showToast(getString(R.string.weibosdk_toast_auth_success));
					sinaSwitch.setSelected(true);
					AppPreferences.setSinaAccessToken(accessToken);
					SinaTokenStore.writeAccessToken(getBaseActivity(), accessToken);
				} else {
					ToastUtils.showToast(getString(R.string.weibosdk_toast_auth_failed));
				}
			}

			// Cancellation and SDK exceptions show the same failure toast as an invalid token, and
			// the switch stays off.
			@Override
			public void onCancel() {
				ToastUtils.showToast(getString(R.string.weibosdk_toast_auth_failed));
			}

			@Override
			public void onWeiboException(WeiboException e) {
				ToastUtils.showToast(getString(R.string.weibosdk_toast_auth_failed));
			}
		});
	}
	
	private void sinaLogout() {
		Oauth2AccessToken accessToken = AppPreferences.getSinaAccessToken();
		// When there is no token or its session has expired, no request is sent and nothing
		// visible happens.
		if (accessToken != null && accessToken.isSessionValid()) {
			// 0: 新浪注销请求
			ServiceApi.logoutSina(SettingBindShareFragment.this, getTaskListener(), 0,accessToken.getToken());
		}
	}
	
	
	@Override
	protected void queryFailed(int loadingType, int identity, int statusCode, Object value) {
		super.queryFailed(loadingType, identity, statusCode, value);
		// Only loading type 0, the Sina logout request, shows a failure message.
		switch (loadingType) {
		case 0:
			ToastUtils.showToast("新浪授权注销失败");
			break;
		}
	}
	
	@Override
	protected void querySuccess(int loadingType, int identity, int statusCode, Object value) {
		super.querySuccess(loadingType, identity, statusCode, value);
		switch (loadingType) {
		case 0:
			// The reply is read as JSON, and the token is cleared only when "result" equals "true"
			// ignoring case. For example, {"result":"TRUE"} unbinds, while {"result":"false"}
			// keeps the binding and shows nothing. An empty reply is skipped, and a missing
			// "result" key throws a JSONException that is printed and swallowed.
			String json = value.toString();
			if(!TextUtils.isEmpty(json)){
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject(json);
					String result = jsonObject.getString("result");
					if("true".equalsIgnoreCase(result)){
						AppPreferences.clearSina();
						sinaSwitch.setSelected(false);
						ToastUtils.showToast("新浪授权注销成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

}

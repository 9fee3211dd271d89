/*
 * Settings screen that shows and toggles the sharing-account binding for four social platforms. On
 * create it attaches a click listener to the back button and to each of the four platform buttons,
 * fetches the social service controller, and paints each button on or off from the stored OAuth
 * state. A click re-reads that state: a bound platform gets a confirmation dialog whose confirm
 * button revokes the authorization, and an unbound one starts OAuth. The callbacks then show a
 * toast and repaint the button. Resume and pause report the page and session to the analytics
 * agent.
 */
package com.quaviro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.utils.Helper;
import com.quaviro.widget.YinyuetaiDialog;

import roboguice.inject.InjectView;

public class SharedActivity extends BaseActivity {
	/**
	 * Cached OAuth state per platform, read in initBtnDrawable and again on every click before
	 * choosing between binding and unbinding.
	 */
	private boolean isAuthenticated_sina;
	private boolean isAuthenticated_qzone;
	private boolean isAuthenticated_tencent;
	private boolean isAuthenticated_renren;

	@InjectView(R.id.title_textview)
	ImageView titleIV;
	@InjectView(R.id.title_return_btn)
	ImageButton titleReturn;

	@InjectView(R.id.setting_shared_sina_btn)
	ImageView mSinaBtn;
	@InjectView(R.id.setting_shared_qzone_btn)
	ImageView mQzoneBtn;
	@InjectView(R.id.setting_shared_tencent_btn)
	ImageView mTencentBtn;
	@InjectView(R.id.setting_shared_renren_btn)
	ImageView mRenrenBtn;
	/**
	 * Set in initialize; getOauth and RemovePlatform both depend on it.
	 */
	private UMSocialService mController;
	/**
	 * The currently built unbind confirmation dialog; both of its buttons close it and set this
	 * back to null.
	 */
	private YinyuetaiDialog mShareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shared);
		initialize(savedInstanceState);
		initBtnDrawable();
		// mLoadingDialog is inherited from the base activity and is dismissed once the buttons
		// have been painted.
		mLoadingDialog.dismiss();
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);

		titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_shared_title));
		titleReturn.setOnClickListener(new MyOnClickListener());

		mSinaBtn.setOnClickListener(new MyOnClickListener());
		mQzoneBtn.setOnClickListener(new MyOnClickListener());
		mTencentBtn.setOnClickListener(new MyOnClickListener());
		mRenrenBtn.setOnClickListener(new MyOnClickListener());

		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	}

	/**
	 * Sets each platform button to the on image when OAuth state is stored for it, and to the off
	 * image otherwise.
	 */
	private void initBtnDrawable() {
		isAuthenticated_sina = OauthHelper.isAuthenticated(SharedActivity.this, SHARE_MEDIA.SINA);
		isAuthenticated_qzone = OauthHelper.isAuthenticated(SharedActivity.this, SHARE_MEDIA.QZONE);
		isAuthenticated_tencent = OauthHelper.isAuthenticated(SharedActivity.this, SHARE_MEDIA.TENCENT);
		isAuthenticated_renren = OauthHelper.isAuthenticated(SharedActivity.this, SHARE_MEDIA.RENREN);
		System.out.println("isAuthenticated_sina::" + isAuthenticated_sina);
		if (isAuthenticated_sina) {
			mSinaBtn.setImageResource(R.drawable.shared_on_btn);
		} else {
			mSinaBtn.setImageResource(R.drawable.shared_off_btn);
		}
		if (isAuthenticated_qzone) {
			mQzoneBtn.setImageResource(R.drawable.shared_on_btn);
		} else {
			mQzoneBtn.setImageResource(R.drawable.shared_off_btn);
		}
		if (isAuthenticated_tencent) {
			mTencentBtn.setImageResource(R.drawable.shared_on_btn);
		} else {
			mTencentBtn.setImageResource(R.drawable.shared_off_btn);
		}
		if (isAuthenticated_renren) {
			mRenrenBtn.setImageResource(R.drawable.shared_on_btn);
		} else {
			mRenrenBtn.setImageResource(R.drawable.shared_off_btn);
		}
	}

	/**
	 * Builds a two-button dialog: confirm revokes the platform and then closes, while cancel only
	 * closes. Both handlers use the field, so it must still be non-null when they run, which is
	 * why it is nulled last. A freshly built dialog is not showing yet, so it is shown on every
	 * call.
	 */
	private void RemovePlatformDialog(final SHARE_MEDIA platforms, final ImageView btn) {
		mShareDialog = new YinyuetaiDialog(SharedActivity.this, R.style.InputDialogStyle, getResources()
				.getString(R.string.playhistory_dialog_title), 0, getResources().getString(
				R.string.shareactivity_logout_share_content), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RemovePlatform(platforms, btn);
				mShareDialog.dismiss();
				mShareDialog.cancel();
				mShareDialog = null;
			}

		}, R.drawable.dialog_commit_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareDialog.dismiss();
				mShareDialog.cancel();
				mShareDialog = null;
			}

		}, R.drawable.dialog_cancel_selector, 0);
		if (!mShareDialog.isShowing()) {
			mShareDialog.show();
		}
	}
	
	/**
	 * Asks the controller to drop the stored OAuth for the platform. Status 200 counts as success
	 * and switches the button to off; any other status shows a failure toast and leaves the image
	 * unchanged.
	 */
	private void RemovePlatform(SHARE_MEDIA platforms, final ImageView btn) {
		mController.deleteOauth(SharedActivity.this, platforms, new SocializeListeners.SocializeClientListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {
				if (status == 200) {
					Helper.DisplaySuccessToastDialog(SharedActivity.this, "解除授权成功！");
					btn.setImageResource(R.drawable.shared_off_btn);
				} else {
					Helper.DisplayFailedToastDialog(SharedActivity.this, "解除授权失败");
				}
			}

		});
	}

	/**
	 * Installs a QZone SSO handler on the controller's config on every call, whatever the
	 * platform, then starts OAuth. Success switches the button to on, while error and cancel only
	 * show a failure toast.
	 */
	private void getOauth(Context context, SHARE_MEDIA platform, final ImageView btn) {
		QZoneSsoHandler qZonHandler = new QZoneSsoHandler(SharedActivity.this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		mController.getConfig().setSsoHandler(qZonHandler);
		mController.doOauthVerify(context, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {

			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Helper.DisplayFailedToastDialog(SharedActivity.this, "授权失败");
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Helper.DisplaySuccessToastDialog(SharedActivity.this, "授权成功");
				btn.setImageResource(R.drawable.shared_on_btn);
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Helper.DisplayFailedToastDialog(SharedActivity.this, "授权取消");
			}

		});
	}

	/**
	 * A new instance of this listener is attached to each of the five buttons, and the clicked
	 * view is matched with equals against the injected fields. Each platform branch re-reads OAuth
	 * state at click time, so a change made since the screen opened is picked up. The QZone branch
	 * sends no analytics event.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.equals(titleReturn)) {
				finish();
			} else if (v.equals(mSinaBtn)) {
				IntentServiceAgent.onMobclickEvent("Settings_share_Binding", "新浪微博分享绑定");
				isAuthenticated_sina = OauthHelper.isAuthenticated(SharedActivity.this, SHARE_MEDIA.SINA);
				if (isAuthenticated_sina) {
					RemovePlatformDialog(SHARE_MEDIA.SINA,mSinaBtn);
				} else {
					getOauth(SharedActivity.this, SHARE_MEDIA.SINA, mSinaBtn);
				}
			} else if (v.equals(mQzoneBtn)) {
				isAuthenticated_qzone = OauthHelper.isAuthenticated(SharedActivity.this, SHARE_MEDIA.QZONE);

				if (isAuthenticated_qzone) {
					RemovePlatformDialog(SHARE_MEDIA.QZONE,mQzoneBtn);
				} else {
					getOauth(SharedActivity.this, SHARE_MEDIA.QZONE, mQzoneBtn);

				}
			} else if (v.equals(mTencentBtn)) {
				IntentServiceAgent.onMobclickEvent("Settings_share_Binding", "腾讯微博分享绑定");
				isAuthenticated_tencent = OauthHelper.isAuthenticated(SharedActivity.this, SHARE_MEDIA.TENCENT);
				if (isAuthenticated_tencent) {
					RemovePlatformDialog(SHARE_MEDIA.TENCENT,mTencentBtn);
				} else {
					getOauth(SharedActivity.this, SHARE_MEDIA.TENCENT, mTencentBtn);

				}
			} else if (v.equals(mRenrenBtn)) {
				IntentServiceAgent.onMobclickEvent("Settings_share_Binding", "人人网分享绑定");
				isAuthenticated_renren = OauthHelper.isAuthenticated(SharedActivity.this, SHARE_MEDIA.RENREN);
				if (isAuthenticated_renren) {
					RemovePlatformDialog(SHARE_MEDIA.RENREN,mRenrenBtn);
				} else {
					getOauth(SharedActivity.this, SHARE_MEDIA.RENREN, mRenrenBtn);

				}
			}
		}
	}

	/**
	 * Page start and session resume pair with the page end and session pause in onPause under the
	 * same page name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("绑定分享页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("绑定分享页面");
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows a monthly data package page or a ring product page in a WebView and links that page to
 * native features. onCreate picks the page from the isRing extra and builds Authorization, tt and
 * pp headers. It loads the URL with those headers and registers receivers for incoming SMS and for
 * a close broadcast, and onDestroy unregisters both. The page calls the jsObj interface, whose
 * methods run on a WebView background thread, so UI work is posted to mHandler. mHandler also
 * sends native results back to the page as javascript: URLs, with each argument passed through
 * escapeJsString first.
 */
package com.quaviro.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmsc.cmmusic.init.GetAppInfo;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.R;
import com.quaviro.YytApplication;
import com.quaviro.receiver.SMSReceiver;
import com.quaviro.controller.UserDataController;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Config;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.EncryptJni;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.widget.YinyuetaiDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import roboguice.inject.InjectView;

@SuppressLint("NewApi")
public class FreeFlowWebViewActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "FreeFlowWeb";
	@InjectView(R.id.wv_detail)
	WebView mWebview;// webView控件

	@InjectView(R.id.frame_loading)
	FrameLayout frame_loading;// 加载中提示

	@InjectView(R.id.nonetwork_relativelayout)
	RelativeLayout mNonetLayout;// 无网络提示布局

	@InjectView(R.id.no_network_setting)
	ImageView mNetworkSet;// 无网络设置btn

	@InjectView(R.id.no_network_try)
	ImageView mNetworkTry;// 无网络重试btn

	@InjectView(R.id.title_textview)
	ImageView mTitleImage;// 标题图片

	@InjectView(R.id.title_return_btn)
	ImageButton mTitle_return_btn;// 返回button

	@InjectView(R.id.title_refresh_btn)
	ImageButton mTitle_refresh_btn;// 刷新button

	private GestureDetector mGestureDetector;
	/**
	 * Filled in onCreate before the first load, then reused by the retry button and by both unikey
	 * messages so every full load sends the same Authorization, tt and pp values.
	 */
	private Map<String, String> additionalHttpHeaders = new HashMap<String, String>();// 存放Header信息

	@InjectView(R.id.frame_bg)
	FrameLayout frame_bg;// 背景

	/**
	 * Read from the INTENT_KEY extra; only the value 0 makes the return button and the back key
	 * also start HomeActivity before finishing.
	 */
	private int mFrom = -1;// 从哪个界面进入

	/**
	 * Any value other than -1, read from the isRing extra, switches onCreate to the ring page and
	 * its title images.
	 */
	private int isRing = -1;// 简版还是炫铃

	/**
	 * intentSDKLogin starts PhoneNoLoginAuthActivity with this request code, and onActivityResult
	 * reacts only when that request comes back with RESULTSDKCODE.
	 */
	public static final int requestSDKCode = 101;
	public static final int RESULTSDKCODE = 102;

	private String URL = HttpUtils.getFreeFlowWebview(); // 默认加载流量包月简版

	/**
	 * The constants from 0 to 5 are the msg.what codes that mHandler's switch dispatches on, so
	 * they must stay distinct.
	 */
	private final int autuFillCode = 0;// 自动填充验证码

	private final int commit = 1;// 提交
	private final int cancel = 2;// 取消
	private final int getUnikeySeccess = 3;
	private final int getUnikeyFailed = 4;
	private final int getIMSI = 5;

	private CloseBroadcastReciver mCloseReceiver;

	private class CloseBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registered in onCreate lists only this action, so any other broadcast is
			// ignored here.
			if (intent.getAction().equals("com.quaviro.ui.freeflowwebclosebroadcast")) {
				finish();

			}
		}

	}

	@SuppressLint("NewApi")
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = true;
			// A fling slower than 100 in either x direction is reported as handled but does
			// nothing.
			if (Math.abs(velocityX) < 100) {
				return true;
			}
			if (e1 == null || e2 == null) {
				return false;
			}

			// When vertical travel is larger than horizontal travel, false is returned so the
			// gesture is treated as a scroll rather than a back swipe.
			if (Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX() - e1.getX())) {
				result = false;
			}

			else if (e2.getX() - e1.getX() > 400) {
				finish();
			} else {
				result = super.onFling(e1, e2, velocityX, velocityY);
			}
			return result;
		}

	}

	/**
	 * 初始化控件和webview设置
	 */
	@Override
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	protected void initialize(Bundle savedInstanceState) {
		mNetworkTry.setOnClickListener(this);
		mNetworkSet.setOnClickListener(this);
		mTitle_refresh_btn.setOnClickListener(this);
		mTitle_return_btn.setOnClickListener(this);
		String from = getIntent().getStringExtra("from");
		if (from != null && from.equals("sliding")) { // 手势-滑动返回上级页面
			// Swipe-to-close is enabled only when the caller passes from=sliding.
			mGestureDetector = new GestureDetector(this, new MyGestureListener());
			mWebview.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (mGestureDetector != null) { // 如果activty中的控件调用了该方法，则mGestureDetector不为空
						mGestureDetector.onTouchEvent(event);
					}
					// Returning false lets the WebView still scroll and click, because the
					// detector only observes the events.
					return false;
				}
			});
		}

		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The loading frame and the disabled refresh button stay in this state until
				// onPageFinished or onReceivedError resets them.
				frame_loading.setVisibility(View.VISIBLE);
				mTitle_refresh_btn.setEnabled(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mTitle_refresh_btn.setEnabled(false);
				Log.d("webviewURL", url);
				return super.shouldOverrideUrlLoading(view, url);

			}

			// Shows the no-network layout. Because onPageFinished shows the WebView only while
			// that layout is GONE, a failed load keeps the error view on screen until the retry
			// button hides it.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.d("webviewError", errorCode + ":" + description + ":" + failingUrl);
				frame_loading.setVisibility(View.GONE);
				mNonetLayout.setVisibility(View.VISIBLE);// 无网络提示布局
				frame_bg.setVisibility(View.GONE);
				mTitle_refresh_btn.setEnabled(true);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling makes a page with a certificate error stop loading instead of showing
				// its content.
				handler.cancel(); // 证书错误时不继续加载
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mTitle_refresh_btn.setEnabled(true);
				if (mNonetLayout.getVisibility() == View.GONE) {
					mWebview.setVisibility(View.VISIBLE);
					mWebview.requestFocus();
				}
				frame_loading.setVisibility(View.GONE);
			}

		});

		mWebview.setWebChromeClient(new WebChromeClient());

		mWebview.requestFocusFromTouch();
		WebSettings ws = mWebview.getSettings();

		ws.setPluginState(WebSettings.PluginState.ON);// 开启Plugin类型的插件

		ws.setJavaScriptEnabled(true); // 设置支持javascript
		ws.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
		ws.setLoadWithOverviewMode(true);// 页面自动适应屏幕大小
		ws.setDomStorageEnabled(true);
		// The page reaches the JsObject methods below through the name jsObj, so renaming it
		// breaks the page scripts.
		mWebview.addJavascriptInterface(new JsObject(), "jsObj");

		mTitle_refresh_btn.setEnabled(false);
		// mLoadingDialog is not declared here; it is dismissed because this screen shows its own
		// loading frame instead.
		mLoadingDialog.dismiss();
		super.initialize(savedInstanceState);
	}

	private class JsObject {
		@JavascriptInterface
		public void showSource(String html) {
			Log.d("content:", "====>html=" + html);
		}

		@JavascriptInterface
		public void addUmeng(String type, String parm) {
			IntentServiceAgent.onMobclickEvent(type, parm);

		}

		/**
		 * webview显示吐司提示
		 */
		@JavascriptInterface
		public void toastOnAndroid(String type, String msg) {
			Log.d("content:", "====>msg=" + msg);
			// Only the types error and success show anything; any other type only logs the
			// message.
			if ("error".equals(type)) {
				Helper.DisplayFailedToastDialog(FreeFlowWebViewActivity.this, msg);
			}
			if ("success".equals(type)) {
				Helper.DisplaySuccessToastDialog(FreeFlowWebViewActivity.this, msg);
			}

		}

		/**
		 * 获取已使用流量
		 */
		@JavascriptInterface
		public String getFreeFlow() {
			String YesUsed = "";
			try {
				double flowcount = Config.getStatistics();
				// Divides the Config statistic by 1048576 and keeps at most one decimal. Example:
				// 1572864 gives "1.5". Any exception returns the empty string.
				double YesFlowcount = flowcount / (1024.0 * 1024.0);
				DecimalFormat df = new DecimalFormat("#.#");
				YesUsed = df.format(YesFlowcount) + "";

			} catch (Exception e) {
			}
			return YesUsed;
		}

		/**
		 * 获取已产生的资费
		 */
		@JavascriptInterface
		public String getFreeFee() {
			String fee = "";
			try {
				double flowcount = Config.getStatistics();
				// Charges 0.0003 per 1024 units of the statistic. Example: 1048576 gives 1024 ×
				// 0.0003 = 0.3072, which formats as "0.3". A failure returns the empty string.
				double feeAll = 0.0003 * (flowcount / 1024.0);
				DecimalFormat df = new DecimalFormat("#.#");
				fee = df.format(feeAll) + "";
			} catch (Exception e) {
			}
			return fee;
		}

		/**
		 * 进行登录
		 */
		@JavascriptInterface
		public void intentToLogin() {
			// 登录
			Intent intent = new Intent();
			// Request code 0 is not handled by onActivityResult, so returning from the login
			// screen triggers nothing here.
			intent.putExtra("isFromWebView", true);
			intent.setClass(FreeFlowWebViewActivity.this, AccountActivity.class);
			FreeFlowWebViewActivity.this.startActivityForResult(intent, 0); // 带返回值的跳转
			Helper.DisplayFailedToastDialog(FreeFlowWebViewActivity.this, "请登录后再订购业务");
		};

		@JavascriptInterface
		public void intentSDKLogin() {
			Intent intent = new Intent();
			intent.setClass(FreeFlowWebViewActivity.this, PhoneNoLoginAuthActivity.class);
			FreeFlowWebViewActivity.this.startActivityForResult(intent, requestSDKCode);

		};

		@JavascriptInterface
		public void updateProductStatus(String access_token) {
			// Requests user_show with id 24 only when no token entity exists yet, then always
			// requests product status with id 25 using the token from the page.
			LogUtil.i("updateProduct", access_token);
			// 如果是同步登陆，这里再调一次user_show
			if (UserDataController.getInstance().getTokenEntity() == null)
				TaskHelper.getUserShow(FreeFlowWebViewActivity.this, mListener, 24, access_token);

			TaskHelper.getProStatus(FreeFlowWebViewActivity.this, mListener, 25, access_token);

		}

		@JavascriptInterface
		public String encryptPhone(String phone) {
			// Combines the device uid and aid with the phone number inside EncryptJni and returns
			// that result unchanged to the page.
			String encryptCode = EncryptJni.encryptCode(DeviceInfoUtils.getUid(), DeviceInfoUtils.getAid(), phone);
			return encryptCode;
		}

		@JavascriptInterface
		public String getTT() {
			return DeviceInfoUtils.getTime();

		}

		@JavascriptInterface
		public String getPP() {
			return DeviceInfoUtils.getPp();

		};

		/**
		 * 弹窗dialog
		 */
		@JavascriptInterface
		public void displayDialog(final String displayMsg, final String action, final int type) {

			android.util.Log.d("test", displayMsg + action + type);

			// Dialogs must be built on the UI thread, and this method runs on the WebView bridge
			// thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
			// Set on the UI thread, where the commit and cancel handler messages read it later, and
			// before the dialog can be clicked.
			mAction = action;
			// The two types build identical dialogs except for the last constructor argument, GONE
			// or VISIBLE. Any other type shows nothing, although mAction is still overwritten.
			switch (type) {
			case 1:
				mAccountDialog = new YinyuetaiDialog(FreeFlowWebViewActivity.this, R.style.InputDialogStyle,
						getResources().getString(R.string.playhistory_dialog_title),
						0, displayMsg, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The message is sent before the dialog is cleared, so the later
								// commit message still reads the mAction that was set when this
								// dialog opened.
								mHandler.sendEmptyMessage(commit);
								mAccountDialog.dismiss();
								mAccountDialog.cancel();
								mAccountDialog = null;
							}
						}, R.drawable.dialog_commit_selector, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mHandler.sendEmptyMessage(cancel);
								mAccountDialog.dismiss();
								mAccountDialog.cancel();
								mAccountDialog = null;
							}
						}, R.drawable.dialog_cancel_selector, View.GONE);
				if (!mAccountDialog.isShowing()) {
					mAccountDialog.show();
				}
				break;
			case 2:
				mAccountDialog = new YinyuetaiDialog(FreeFlowWebViewActivity.this, R.style.InputDialogStyle,
						getResources().getString(R.string.playhistory_dialog_title),
						0, displayMsg, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mHandler.sendEmptyMessage(commit);
								mAccountDialog.dismiss();
								mAccountDialog.cancel();
								mAccountDialog = null;
							}
						}, R.drawable.dialog_commit_selector, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mHandler.sendEmptyMessage(cancel);
								mAccountDialog.dismiss();
								mAccountDialog.cancel();
								mAccountDialog = null;
							}
						}, R.drawable.dialog_cancel_selector, View.VISIBLE);
				if (!mAccountDialog.isShowing()) {
					mAccountDialog.show();
				}
				break;
			}
				}
			});

		}

	};
	// 关闭Dialog回调的js方法参数
	private String mAction;

	/**
	 * 初始化控件，默认加载一个URL。与消息控制有关
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_flow_webview);

		// initialize uses the injected views, so it must run after setContentView.
		initialize(savedInstanceState);

		if (getIntent().getExtras() != null) {
			mFrom = getIntent().getExtras().getInt("INTENT_KEY", -1);
			isRing = getIntent().getExtras().getInt("isRing", -1);

		}

		mTitle_refresh_btn.setEnabled(false);

		// A token entity with an empty access token is treated the same as being logged out.
		if (UserDataController.getInstance().getTokenEntity() == null
				|| TextUtils.isEmpty(UserDataController.getInstance().getTokenEntity().getAccess_token())) {// 非登陆状态

			additionalHttpHeaders.put("Authorization", Config.OAUTH_BASE64_HEADER);// 默认token值为client_id的值

		} else {// 登陆状态
			additionalHttpHeaders.put("Authorization", "Bearer "
					+ UserDataController.getInstance().getTokenEntity().getAccess_token());

		}

		// This choice also sets the title image, and Helper.isUnicom() picks between the two
		// drawables for each page.
		if (isRing == -1) {
			URL = HttpUtils.getFreeFlowWebview(); // 默认加载流量包月简版
			if (Helper.isUnicom()) {
				mTitleImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_freeweb));
			} else {
				mTitleImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_freeweb_telecom));

			}
		} else {
			URL = HttpUtils.getRingWebview(); // 加载炫铃
			if (Helper.isUnicom()) {
				mTitleImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_xuanling));
			} else {
				mTitleImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_ring));

			}
		}

		// tt and pp are read once here. The page can get fresh values later through getTT and
		// getPP.
		additionalHttpHeaders.put("tt", DeviceInfoUtils.getTime() + "");
		additionalHttpHeaders.put("pp", DeviceInfoUtils.getPp());

		mWebview.loadUrl(URL, additionalHttpHeaders);
		Log.d(TAG, URL);

		// The product status request uses id 25, the same id updateProductStatus uses, so both
		// requests end up in the same mListener path.
		if (UserDataController.getInstance().getTokenEntity() != null) {
			TaskHelper.getProStatus(this, mListener, 25);

		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE); // 优先级为最大

		// The receiver is given mHandler, and case 0 of that handler expects msg.obj to hold the
		// code as a String.
		this.mSMSReceiver = new SMSReceiver(mHandler);

		registerReceiver(mSMSReceiver, filter);

		IntentFilter closefilter = new IntentFilter();
		closefilter.addAction("com.quaviro.ui.freeflowwebclosebroadcast");
		mCloseReceiver = new CloseBroadcastReciver();
		registerReceiver(mCloseReceiver, closefilter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Forwards touches outside the WebView to the swipe detector, which exists only for the
		// sliding entry. The method always reports that the event was not consumed.
		if (mGestureDetector != null) {

			mGestureDetector.onTouchEvent(event);

		}
		return false;
	}

	// 消息管理机制。
	private Handler mHandler = new Handler() {
		// The handler is created on the UI thread as a field, so every case runs there and can
		// touch the WebView.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both unikey outcomes simply reload the main URL with the stored headers.
			case getUnikeyFailed:
				mWebview.loadUrl(URL, additionalHttpHeaders);
				break;
			case getUnikeySeccess:
				mWebview.loadUrl(URL, additionalHttpHeaders);
				break;
			// Passes the received SMS code to the page's receiveSMS function after escaping it.
			case autuFillCode: // 自动填充
				mCode = (String) msg.obj;
				Log.d("mCode", mCode);
				mWebview.loadUrl("javascript:receiveSMS('" + escapeJsString(mCode) + "')");
				break;
			case commit:
				mWebview.loadUrl("javascript:dialogConfirmCallback('" + escapeJsString(mAction) + "')");
				break;
			case cancel:
				mWebview.loadUrl("javascript:dialogCancelCallback('" + escapeJsString(mAction) + "')");
				break;
			case getIMSI:
				android.util.Log.d("FreeFlowWeb", "getIMSI");
				// Calls receiveIMSI only when a token exists, so an auth result without a token
				// produces no callback.
				if (HttpUtils.isTokenExist(YytApplication.getApplication())) {
					android.util.Log.d("FreeFlowWeb", GetAppInfo.getToken(YytApplication.getApplication()));
					mWebview.loadUrl("javascript:receiveIMSI('"
							+ escapeJsString(GetAppInfo.getToken(YytApplication.getApplication())) + "')");

				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 将文本转为可放入js单引号字符串中的形式
	 */
	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	private String mCode;
	private SMSReceiver mSMSReceiver;
	private YinyuetaiDialog mAccountDialog;

	/**
	 * 从第三方界面返回到取数据
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The handler message does the work, so the result Intent is ignored.
		if (requestCode == requestSDKCode && resultCode == RESULTSDKCODE) {
			mHandler.sendEmptyMessage(getIMSI);

		}

	}

	/**
	 * 延迟销毁webview
	 */
	protected void webviewDestroy() {
		// The WebView is destroyed only after the zoom controls timeout, through mHandler, instead
		// of immediately.
		long delayTime = ViewConfiguration.getZoomControlsTimeout();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mWebview.destroy();
			}
		}, delayTime);
	}

	/**
	 * 事件监听。
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return_btn:// 返回
			// The return button starts the delayed destroy and then finishes. When mFrom is 0 it
			// also opens HomeActivity first.
			webviewDestroy();
			if (mFrom == 0) {
				Intent mIntent = new Intent();
				mIntent.setClass(this, HomeActivity.class);
				startActivity(mIntent);
			}
			finish();
			break;

		case R.id.no_network_try:// 无网络重试
			// Retry repeats the full first load with the original headers and shows the loading
			// and background frames again.
			mWebview.loadUrl(URL, additionalHttpHeaders);// 利用webView加载url
			frame_loading.setVisibility(View.VISIBLE);
			frame_bg.setVisibility(View.VISIBLE);
			mNonetLayout.setVisibility(View.GONE);
			break;
		case R.id.no_network_setting:
			// If the wireless settings screen cannot be started, the general settings screen is
			// opened instead.
			try {
				startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
			} catch (Exception e) {
				startActivity(new Intent("android.settings.SETTINGS"));
			}
			break;

		case R.id.title_refresh_btn:// 刷新
			// Reload reuses the current page rather than calling loadUrl with
			// additionalHttpHeaders.
			mWebview.reload();
			break;
		}
	}

	/**
	 * 防止内存泄漏，释放资源。当销毁一个活动时的操作
	 */
	@Override
	protected void onDestroy() {
		// Both receivers are registered unconditionally in onCreate, so each is unregistered
		// exactly once here.
		unregisterReceiver(mSMSReceiver);
		unregisterReceiver(mCloseReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one in onPause so the analytics start and end events pair
		// up.
		MobclickAgent.onPageStart("流量包月—Webview页面"); // 手动统计页面,
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * 页面暂停时结束统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("流量包月—Webview页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * 当点击系统按键时的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back key event acts, and repeats from holding the key are ignored. Unlike
		// the return button, this path destroys the WebView immediately.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mWebview.destroy();

			if (mFrom == 0) {
				Intent mIntent = new Intent();
				mIntent.setClass(this, HomeActivity.class);
				startActivity(mIntent);
			}

			// For one manufacturer string, finish is posted to a new Handler instead of being
			// called directly.
			if (Build.MANUFACTURER.endsWith("Xiaomi")) {
				Handler handler = new Handler();
				handler.postAtTime(new Runnable() {
					public void run() {
						finish();
					}
				}, 100);
			} else {
				finish();
			}
		}
		// Every key, back included, is still passed to the superclass.
		return super.onKeyDown(keyCode, event);
	}

}

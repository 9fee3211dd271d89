/*
 * Shows a web page named in the launching Intent inside a WebView, with a title bar for back,
 * close, refresh and share, and links page JavaScript to native sharing, image upload and in-app
 * payment. onCreate reads the extras, then either sends one special URL to another screen or loads
 * the page with extra request headers. initialize has already set up the WebView's clients,
 * settings and JavaScript objects by then. Page callbacks keep mShareHtmlEntity and loadFinish
 * current, so the share button knows when to share and what. A page that finishes at one marker
 * URL starts a login chain whose task results arrive in processTaskFinish, while chooser and
 * payment results return through onActivityResult, onApplyComplete and onResp.
 */
package com.quaviro.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.entity.ShareHtmlEntity;
import com.quaviro.data.UserShowEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.data.WeiboTokenParam;
import com.quaviro.data.WeixinPayEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.helper.SharedHelper;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.DownArtistAppHelper;
import com.quaviro.task.TaskHelper;
import com.quaviro.task.WebviewCopyPhotoTask;
import com.quaviro.ui.wxapi.WXPayEntryActivity;
import com.quaviro.utils.Config;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Acts as the click listener for the title bar. It also implements OperatorHelper.ImageResource
 * with two empty hooks, receives payment result codes through WXPayEntryActivity.OnRespInterface,
 * and receives the copied image Uri through WebviewCopyPhotoTask.OnApply.
 */
public class MyWebViewDetailActivity extends BaseActivity implements
        View.OnClickListener, OperatorHelper.ImageResource, WXPayEntryActivity.OnRespInterface,
        WebviewCopyPhotoTask.OnApply {

    /**
     * These view fields are injected by annotation, and initialize also assigns each of them with
     * findViewById before onCreate reads them.
     */
    @InjectView(R.id.wv_detail)
    WebView webview;
    @InjectView(R.id.title_textview)
    TextView title_textview;
    @InjectView(R.id.tv_url)
    TextView tv_url;
    @InjectView(R.id.btnGo)
    ImageButton btnGo;
    @InjectView(R.id.title_refresh_btn)
    ImageButton title_refresh_btn;
    @InjectView(R.id.title_share_btn)
    ImageButton title_share_btn;
    @InjectView(R.id.title_return_btn)
    ImageButton title_return_btn;
    @InjectView(R.id.close_textview)
    TextView close_textview;
    /**
     * Container that holds the page's full-screen video view while DefaultWebChromeClient is
     * showing it.
     */
    @InjectView(R.id.video)
    FrameLayout videoFrameLayout;
    /**
     * Confirmation bar that stays visible when Helper.isWebViewFree() and Helper.is3G() are both
     * true; btnGo hides it and starts the load.
     */
    @InjectView(R.id.ll_Confirm)
    LinearLayout ll_Confirm;
    @InjectView(R.id.linearLayout)
    LinearLayout mLinearLayout;
    private SharedHelper sharedhelper;
    private String url;
    private WebSettings ws;
    private IWXAPI api;
    /**
     * Rebuilt before every explicit loadUrl, so a token that has appeared or changed since the
     * last load is picked up.
     */
    private Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
    /**
     * isKoudai and isShop choose which analytics page name onResume and onPause report.
     */
    private boolean isKoudai;
    private boolean isShop;
    /**
     * When true, downloads go to DownArtistAppHelper; when false, they are handed to a browser.
     */
    private boolean isDownCheak;
    private String TAG = "MyWebViewDetailActivity";
    private GestureDetector mGestureDetector;
    /**
     * Created fresh in onPageStarted holding the page URL, then filled in by onReceivedTitle and
     * by the page through setShareContent; showSharePop passes it on.
     */
    private ShareHtmlEntity mShareHtmlEntity;
    /**
     * The custom view currently added to videoFrameLayout, kept so onHideCustomView can remove
     * that same view.
     */
    View videoView;

    /**
     * Gates the share button. It is reset to false in onPageStarted and set to true in
     * onPageFinished or when the page calls setShareContent.
     */
    private boolean loadFinish = false;

    /**
     * Posts the delayed WebView destroy from webviewDestroy.
     */
    protected Handler mHanlder = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_webview_detail);
        initialize(savedInstanceState);
        Intent intent = getIntent();
        // The Intent must carry extras, because getExtras() is dereferenced directly here and at
        // the two calls below.
        url = intent.getExtras().getString("url");
        String from = intent.getStringExtra("from");
        isKoudai = intent.getBooleanExtra("koudai", false);
        isShop = intent.getBooleanExtra("shop", false);
        // A missing extra reads as false, which means the browser download path.
        isDownCheak = intent.getExtras().getBoolean("isDownCheak");
        // The share button is shown unless the caller passes showShareBtn=false.
        boolean showShareBtn = intent.getExtras()
                .getBoolean("showShareBtn", true);
        if (!showShareBtn) {
            title_share_btn.setVisibility(View.GONE);
        }
        LogUtil.i("=========url=========" + url);
        // Only the exact literal checked in isRing takes this branch; any other URL, including an
        // empty one, is loaded in this WebView.
        if (isRing(url)) {// 来电秀跳转
            // With a SIM card and either carrier check true, the ring page opens in
            // FreeFlowWebViewActivity with the URL from HttpUtils.getRingWebview() and isRing=1,
            // and this screen closes at once.
            if (DeviceInfoUtils.hasSimCard()
                    && (Helper.isUnicom() || Helper.isMobile())) {// 联通和移动用免流浏览器打开，其他手机直接进入应用
                Intent mIntent = new Intent();
                mIntent.setClass(MyWebViewDetailActivity.this,
                        FreeFlowWebViewActivity.class);
                mIntent.putExtra("url", HttpUtils.getRingWebview());
                mIntent.putExtra("isRing", 1);
                MyWebViewDetailActivity.this.startActivity(mIntent);
                MyWebViewDetailActivity.this.finish();
            } else {
                // Otherwise the content is hidden, a hint is shown, and finish is delayed 1500 ms
                // so the hint stays readable before the screen closes.
                mLinearLayout.setVisibility(View.GONE);
                Helper.DisplayFailedToastDialog(MyWebViewDetailActivity.this,
                        getString(R.string.mymusic_ring_hint));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        MyWebViewDetailActivity.this.finish();
                    }
                }, 1500);
            }
        } else {
            LogUtil.i(TAG, url + "isDownCheak:" + isDownCheak);
            tv_url.setText(url);
            // 非免流或非3G网络时直接加载
            if (!(Helper.isWebViewFree() && Helper.is3G())) {
                ll_Confirm.setVisibility(View.GONE);
                title_refresh_btn.setEnabled(true);
                additionalHttpHeaders = new HashMap<String, String>();
                // The bearer token is attached only when one exists and the target host matches
                // the API host, so other sites never receive it.
                if (!TextUtils.isEmpty(Config.getAccess_token()) && isApiHost(url)) {
                    additionalHttpHeaders.put("Authorization",
                            "Bearer " + Config.getAccess_token());
                }
                additionalHttpHeaders.put("appname", "musicsite-app-android");
                additionalHttpHeaders.put("appversion",
                        DeviceInfoUtils.getAid());
                // dealUrl appends a time parameter, so each load requests a distinct URL.
                webview.loadUrl(dealUrl(url), additionalHttpHeaders);
            }
        }

        // The swipe-to-close gesture is turned on only when the caller passes from="sliding".
        if (from != null && from.equals("sliding")) {
            mGestureDetector = new GestureDetector(this,
                    new MyGestureListener());
            webview.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mGestureDetector != null) {
                        mGestureDetector.onTouchEvent(event);
                    }
                    // Returns false so the WebView still gets every touch for scrolling and
                    // clicks; the detector only observes them.
                    return false;
                }
            });
        }
        // Dismisses the loading dialog inherited from BaseActivity.
        mLoadingDialog.dismiss();
        // WEIXIN
        api = WXAPIFactory.createWXAPI(MyWebViewDetailActivity.this, null);
        api.registerApp("YOUR_WEIXIN_APP_ID");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking runs only for these two modes, and isKoudai wins if both are
        // set. onPause mirrors the same choice so each page start is paired with a page end.
        if (isKoudai) {
            MobclickAgent.onPageStart("口袋饭—Webview页面");
            MobclickAgent.onResume(this);

        } else if (isShop) {
            MobclickAgent.onPageStart("商城页面");
            MobclickAgent.onResume(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (isKoudai) {
            MobclickAgent.onPageEnd("口袋饭—Webview页面");
            MobclickAgent.onPause(this);
        } else if (isShop) {
            MobclickAgent.onPageEnd("商城页面");
            MobclickAgent.onPause(this);
        }
    }

    /**
     * Touches that reach the activity itself also feed the fling detector when it exists;
     * returning false leaves normal handling unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Compares the whole string exactly, so extra query text or a trailing character does not
     * match.
     */
    private boolean isRing(String url) {
        return !TextUtils.isEmpty(url) && url.equals("http://mymusicmsg://");
    }

    /** Only the API host, where HttpUtils builds the app's own pages, gets the user's token. */
    private static boolean isApiHost(String url) {
        // Uri.getHost() returns null for a string with no authority, such as a bare relative path,
        // and the check then yields false. The comparison ignores letter case.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(HttpUtils.URL_HEAD).getHost());
    }

    /**
     * Wires listeners, the WebView clients, settings and JavaScript bridges, and density-based
     * zoom, then defers to the base class last.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initialize(Bundle savedInstanceState) {
        webview = (WebView) findViewById(R.id.wv_detail);
        title_textview = (TextView) findViewById(R.id.title_textview);
        tv_url = (TextView) findViewById(R.id.tv_url);
        btnGo = (ImageButton) findViewById(R.id.btnGo);
        btnGo.setOnClickListener(this);
        title_refresh_btn = (ImageButton) findViewById(R.id.title_refresh_btn);
        title_refresh_btn.setOnClickListener(this);
        title_share_btn = (ImageButton) findViewById(R.id.title_share_btn);
        title_share_btn.setOnClickListener(this);
        title_return_btn = (ImageButton) findViewById(R.id.title_return_btn);
        title_return_btn.setOnClickListener(this);
        title_refresh_btn.setVisibility(View.VISIBLE);

        close_textview = (TextView) findViewById(R.id.close_textview);
        close_textview.setOnClickListener(this);

        ll_Confirm = (LinearLayout) findViewById(R.id.ll_Confirm);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page starts a share entity holding only its URL and greys out the share
                // icon until the page finishes or supplies share content.
                mShareHtmlEntity = new ShareHtmlEntity();
                mShareHtmlEntity.setUrl(url);
                super.onPageStarted(view, url, favicon);
                loadFinish = false;
                title_share_btn.setImageResource(R.drawable.titile_share_gray);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default decision, so navigation keeps loading inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished:" + url);

                loadFinish = true;
                title_share_btn.setImageResource(R.drawable.play_share_selector);

                // Finishing at this marker URL means the page has produced a session for login, so
                // the loading dialog stays up until processTaskFinish reaches type 25.
                if (url.contains("http://m.musicsite.example/blank?c=musicsite")) {

                    mLoadingDialog.show();

                    // The marker URL is expected to carry "jsessionid=". The value taken is the
                    // text after its first occurrence: "...c=musicsite&jsessionid=AB12" gives
                    // "AB12".
                    String[] temp = url.split("jsessionid=");
                    String jsessionid = temp[1];

                    Log.d(TAG, "onPageFinished_jsessionid:" + temp[1]);

                    // The session id goes into the third constructor slot. Notify type 22 routes
                    // the login result to processTaskFinish, which starts the follow-up requests.
                    final WeiboTokenParam wo17_token = new WeiboTokenParam(
                            "WO17", null, jsessionid, null, null);

                    // 请求联通登录
                    TaskHelper.loginByOpen(MyWebViewDetailActivity.this,
                            mListener, 22, wo17_token);

                }

                super.onPageFinished(view, url);
            }

        });

        // Extends the video handling of DefaultWebChromeClient with image pickers. The three
        // single-Uri variants store mUploadMessage and use FILECHOOSER_RESULTCODE;
        // onShowFileChooser stores the Uri[] callback under INPUT_FILE_REQUEST_CODE.
        webview.setWebChromeClient(new DefaultWebChromeClient() {
            // 选择图片上传
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // The stored callback stays pending until onApplyComplete hands it the copied
                // image.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg,
                    String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                    String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"),
                        FILECHOOSER_RESULTCODE);

            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"),
                        INPUT_FILE_REQUEST_CODE);
                // Returning true tells the WebView this activity will call filePathCallback, which
                // onActivityResult does.
                return true;
            }

        });

        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                // A file link the WebView cannot display arrives here instead of loading as a
                // page.
                Uri uri = Uri.parse(url);
                LogUtil.e("webview_debug", "isDownCheak:" + isDownCheak
                        + " down_app_url:" + url);
                if (isDownCheak) {
                    // The app name is taken from between "mini/" and the first underscore:
                    // ".../mini/artist_2.apk" becomes ".../mini/artist", which gives "artist". The
                    // URL must contain "mini/" before that underscore.
                    String[] temp = url.split("_")[0].split("mini/");
                    LogUtil.e("webview_debug", "down_app_url:" + url + " name:"
                            + temp[1]);
                    DownArtistAppHelper.down(temp[1], url, true);
                } else {
                    // First tries the stock browser component by explicit class. If that start
                    // throws, the same VIEW Intent is resolved by the system instead. Either way
                    // the screen then closes and its WebView is destroyed.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setClassName("com.android.browser",
                                "com.android.browser.BrowserActivity");
                        MyWebViewDetailActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        MyWebViewDetailActivity.this.startActivity(intent);
                    }
                    Toast.makeText(MyWebViewDetailActivity.this, "准备下载",
                            Toast.LENGTH_LONG).show();
                    webviewDestroy();
                    MyWebViewDetailActivity.this.finish();
                }
            }
        });
        webview.requestFocusFromTouch();
        ws = webview.getSettings();
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // JavaScript and DOM storage are required by the pages that call the bridges below.
        ws.setDomStorageEnabled(true);// 加这句html里的localStorage才能使用

        // Pages call jsObj.setShareContent(json) and yinyueMobile.wxAppPay(json). Bridge methods
        // run on a WebView background thread, not the UI thread.
        webview.addJavascriptInterface(new JsObject(), "jsObj"); // 绑定混惨JS暴露给JS，jsObj为对象名
        webview.addJavascriptInterface(new JsObjectForWeixinPay(),
                "yinyueMobile");// 为微信支付暴露接口
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Default zoom by screen density: 120 dpi uses CLOSE, 160 uses MEDIUM, 240 and
        // DENSITY_XHIGH (320) use FAR, and any other density keeps the WebView default.
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        // Refresh stays disabled until a load is started, either directly in onCreate or through
        // btnGo.
        title_refresh_btn.setEnabled(false);
        super.initialize(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no back history, this case has no break and falls through to the close case, so
            // the return button then closes the screen.
            case R.id.title_return_btn:
                if (webview != null && webview.canGoBack()) {
                    webview.goBack();
                    return;
                }
            case R.id.close_textview:
                webviewDestroy();
                // Result code 8 reports to the caller that the screen was closed by the user.
                setResult(8);
                finish();
                break;
            case R.id.btnGo:
                ll_Confirm.setVisibility(View.GONE);
                title_refresh_btn.setEnabled(true);
                // Same header rules as onCreate: the token goes only to the API host, and the app
                // name and id go everywhere.
                additionalHttpHeaders = new HashMap<String, String>();
                if (!TextUtils.isEmpty(Config.getAccess_token()) && isApiHost(url)) {
                    additionalHttpHeaders.put("Authorization",
                            "Bearer " + Config.getAccess_token());
                }
                additionalHttpHeaders.put("appname", "musicsite-app-android");
                additionalHttpHeaders.put("appversion",
                        DeviceInfoUtils.getAid());
                webview.loadUrl(dealUrl(url), additionalHttpHeaders);
                break;
            case R.id.title_refresh_btn:
                webview.reload();

                break;
            case R.id.title_share_btn:
                IntentServiceAgent.onMobclickEvent("H5_Share_Btn", "网页右上角分享点击");
                // Taps before the page finishes or supplies share content only log the analytics
                // event.
                if (loadFinish) {
                    showSharePop();
                }
                break;
        }
    }

    /**
     * Destroys the WebView after the platform's zoom-controls timeout instead of at once. Callers
     * call finish straight after, so the destroy runs after the activity has begun finishing.
     */
    protected void webviewDestroy() {
        long zoomControlsTimeout = ViewConfiguration
                .getZoomControlsTimeout();
        mHanlder.postDelayed(new Runnable() {

            @Override
            public void run() {
                webview.destroy();
            }
        }, zoomControlsTimeout);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Drops the pending single-Uri chooser callback so it is not delivered after the activity
        // is gone.
        mUploadMessage = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts; repeats of a held key go straight to super. A first press
        // steps back in page history when possible, and otherwise destroys the WebView and closes
        // with result 8 before still passing the key to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (webview != null && webview.canGoBack()) {
                webview.goBack();
                return true;
            }
            webviewDestroy();
            setResult(8);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Successful results (what == 0) form a chain: login (22) requests the user profile (24),
     * which is stored and then requests pro status (25). That final step decides where the user
     * goes.
     */
    @Override
    protected void processTaskFinish(int what, int notifyType, Object obj) {
        if (what == 0) {
            if (notifyType == 22) {
                TaskHelper.getUserShow(MyWebViewDetailActivity.this, mListener,
                        24);
                String jsonStr = (String) obj;
                LogUtil.e("webview_debug", "login_17wo_jsonStr:" + jsonStr);
            } else if (notifyType == 24) {
                TaskHelper.getProStatus(MyWebViewDetailActivity.this,
                        mListener, 25);
                String jsonStr = (String) obj;
                LogUtil.e("webview_debug", "login_17wo_REQUEST_USER_SHOW_jsonStr:"
                        + jsonStr);
                UserShowEntity userShowEntity = new Gson().fromJson(jsonStr,
                        UserShowEntity.class);
                UserDataController.getInstance().setUserShowConfig(
                        userShowEntity);
            } else if (notifyType == 25) {
                mLoadingDialog.dismiss();
                UserShowEntity userEntity = UserDataController.getInstance()
                        .getUserShow();
                // A profile with neither phone nor email is treated as a failed login. The stored
                // OAuth state is cleared and the screen closes, returning before
                // super.processTaskFinish.
                if (StringUtils.isEmpty(userEntity.getPhone())
                        && StringUtils.isEmpty(userEntity.getEmail())) {
                    UserDataController.getInstance().clearOauth();
                    Toast.makeText(this, "没有绑定手机号跟邮箱，登陆错误",
                            Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Otherwise the login succeeded and the user moves to AccountManagerActivity, with
                // this screen closing behind it.
                Intent mIntent = new Intent();
                mIntent.setClass(MyWebViewDetailActivity.this,
                        AccountManagerActivity.class);
                mIntent.putExtra("from", "AccountActivity");
                MyWebViewDetailActivity.this.startActivity(mIntent);
                MyWebViewDetailActivity.this.overridePendingTransition(
                        R.anim.push_left_in, 0);
                finish();
            }
        }
        super.processTaskFinish(what, notifyType, obj);
    }

    /**
     * Passes this activity and the current mShareHtmlEntity to the shared popup, reusing one
     * lazily built helper.
     */
    private void showSharePop() {
        mLoadingDialog.dismiss();
        sharedhelper = getSharedHelperInstance();
        sharedhelper.setmMai(mMain);
        sharedhelper
                .showSharePop(this, null, null, null, null, "", this, mShareHtmlEntity);

    }

    /**
     * Created at most once per activity and bound to the inherited loading dialog.
     */
    private SharedHelper getSharedHelperInstance() {
        if (sharedhelper == null) {
            sharedhelper = new SharedHelper(this, mLoadingDialog);
        }
        return sharedhelper;
    }

    /**
     * Both ImageResource hooks are intentionally empty here.
     */
    @Override
    public void loadStatistics(VideoEntity data) {

    }

    @Override
    public void shareStatics(int id, String from) {

    }

    /**
     * Adds a timestamp query parameter with the right separator: "page.html" becomes
     * "page.html?time=<millis>", and "page.html?id=3" becomes "page.html?id=3&time=<millis>". A
     * null or empty URL returns "".
     */
    private String dealUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.contains("?")) {
            url = url + "&time=" + System.currentTimeMillis();
        } else {
            url = url + "?time=" + System.currentTimeMillis();
        }
        return url;
    }

    /**
     * Hides the status bar for the full-screen video view; quitFullScreen reverses it.
     */
    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * Clears FLAG_FULLSCREEN through the window attributes and also clears FLAG_LAYOUT_NO_LIMITS,
     * so the layout returns to normal window bounds.
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

    /**
     * Payment bridge. The page's JSON is parsed into WeixinPayEntity, copied field by field into a
     * PayReq, and sent through api. Any exception, such as malformed JSON, is silently ignored.
     */
    private class JsObjectForWeixinPay {
        @JavascriptInterface
        public void wxAppPay(String jsonStr) {
            try {
                if (api.isWXAppInstalled()) {
                    // Registers this activity as the static receiver before sending, so
                    // WXPayEntryActivity can deliver the outcome to onResp, which clears the
                    // reference again.
                    WXPayEntryActivity.yOnRespInterface = MyWebViewDetailActivity.this;
                    Gson gson = new Gson();
                    WeixinPayEntity weixinPayEntity = gson.fromJson(jsonStr,
                            WeixinPayEntity.class);
                    PayReq req = new PayReq();
                    req.appId = weixinPayEntity.getAppid();
                    req.partnerId = weixinPayEntity.getPartnerid();
                    req.prepayId = weixinPayEntity.getPrepayid();
                    req.nonceStr = weixinPayEntity.getNoncestr();
                    req.timeStamp = weixinPayEntity.getTimestamp();
                    req.packageValue = weixinPayEntity.getPackageStr();
                    req.sign = weixinPayEntity.getSign();
                    api.sendReq(req);
                } else {
                    Helper.DisplayFailedToastDialog(
                            MyWebViewDetailActivity.this, "请您安装微信");
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Lets the page override share data. Only non-empty fields replace those on mShareHtmlEntity,
     * so a JSON holding only a title keeps the page URL and any picture already set.
     */
    private class JsObject {
        @JavascriptInterface
        public void setShareContent(String shareContent) {
            try {
                Gson gson = new Gson();
                ShareHtmlEntity shareHtmlEntity = gson.fromJson(shareContent,
                        ShareHtmlEntity.class);
                if (!TextUtils.isEmpty(shareHtmlEntity.getTitle())) {
                    mShareHtmlEntity.setTitle(shareHtmlEntity.getTitle());
                }
                if (!TextUtils.isEmpty(shareHtmlEntity.getPic())) {
                    mShareHtmlEntity.setPic(shareHtmlEntity.getPic());
                }
                if (!TextUtils.isEmpty(shareHtmlEntity.getUrl())) {
                    mShareHtmlEntity.setUrl(shareHtmlEntity.getUrl());
                }
                if (!TextUtils.isEmpty(shareHtmlEntity.getContent())) {
                    mShareHtmlEntity.setContent(shareHtmlEntity.getContent());
                }
            } catch (Exception e) {

            }
            // Share is enabled even if parsing failed. The icon change is posted to the button
            // because this method runs off the UI thread.
            loadFinish = true;
            title_share_btn.post(new Runnable() {
                @Override
                public void run() {
                    title_share_btn
                            .setImageResource(R.drawable.play_share_selector);
                }
            });
        }
    }

    /**
     * Shows page video full screen by swapping the WebView for the provided view in
     * videoFrameLayout, forcing landscape and hiding the status bar, then restores all of it on
     * hide.
     */
    private class DefaultWebChromeClient extends WebChromeClient {
        CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            try {
                customViewCallback = callback;
                webview.setVisibility(View.GONE);
                videoView = view;
                videoFrameLayout.addView(videoView);
                MyWebViewDetailActivity.this
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
                MyWebViewDetailActivity.this.setFullScreen(); // 隐藏标题、状态栏
            } catch (Exception e) {

            }
        }

        @Override
        public void onHideCustomView() {
            try {
                // The WebView is told the view is hidden first. The restore steps sit in their own
                // try block, so they still run if that callback throws.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }

            } catch (Exception e) {
            }
            try {
                MyWebViewDetailActivity.this
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER); // 恢复用户方向
                videoFrameLayout.removeView(videoView);
                MyWebViewDetailActivity.this.quitFullScreen(); // 退出全屏
                webview.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The share entity keeps the full title, while the title bar shows at most 18
            // characters: a 25-character title appears as its first 18 plus "...".
            mShareHtmlEntity.setTitle(title);

            if (title.length() > 18) {
                title = title.substring(0, 18) + "...";
            }
            title_textview.setText(title);
        }
    }

    /**
     * Closes the screen on a fast rightward swipe. Slow flings (|velocityX| < 100) are consumed
     * without effect, and mostly vertical ones return false. A horizontal fling closes only when
     * it moved more than 400 px to the right: from x=50 to x=500 with 30 px of vertical travel
     * gives dx=450, so the screen closes.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            boolean result = true;
            if (Math.abs(velocityX) < 100) {
                return result;
            } else if (e1 != null && e2 != null
                    && Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX()
                    - e1.getX())) {
                return false;
            } else if (e1 != null && e2 != null) {
                if (Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX()
                        - e1.getX())) {
                    return false;
                }
                if ((e2.getX() - e1.getX()) > 400) {
                    finish();
                    return result;
                } else {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            }
            return result;
        }

    }

    /*
     * 选择相册
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Pending callback for the single-Uri chooser variants, answered in onApplyComplete.
     */
    private ValueCallback<Uri> mUploadMessage;
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Pending callback for onShowFileChooser, answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Even a cancelled pick (a null result) goes through WebviewCopyPhotoTask, so
        // onApplyComplete always answers mUploadMessage. The loading dialog stays up until that
        // happens.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
            WebviewCopyPhotoTask webviewCopyPhotoTask = new WebviewCopyPhotoTask(
                    this, result);
            webviewCopyPhotoTask.execute();

        } else if (requestCode == INPUT_FILE_REQUEST_CODE
                && mFilePathCallback != null) {
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == RESULT_OK) {
                // With no returned data, a set mCameraPhotoPath is used instead; otherwise results
                // stay null.
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[] { Uri.parse(mCameraPhotoPath) };
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[] { Uri.parse(dataString) };
                    }
                }
            }

            // The callback is answered exactly once, with null meaning cancel, and then cleared so
            // the page can open the chooser again.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else {
            // Request codes not used by the choosers go to the base activity.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onResp(int errCode) {
        if (webview != null) {
            // Hands the payment error code to the page's wxAppPayResult function: code 0 runs
            // "javascript: wxAppPayResult(0)".
            webview.loadUrl("javascript: wxAppPayResult(" + errCode + ")");
        }
        WXPayEntryActivity.yOnRespInterface = null;
    }

    @Override
    public void onApplyComplete(Uri uri) {
        // Closes the dialog opened in onActivityResult, then passes the copied image Uri, possibly
        // null, to the WebView and clears the pending callback.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mUploadMessage.onReceiveValue(uri);
        mUploadMessage = null;
    }

}

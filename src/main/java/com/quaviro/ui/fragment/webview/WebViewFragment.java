/*
 * Hosts an Android WebView inside a fragment: it reads the target URL and flags from the fragment
 * arguments, wraps the URL in a redirect address and loads it with extra request headers.
 * initLayout binds the views, then initWebView installs the page, chrome and download clients plus
 * four JavaScript bridges, and then loadWeb decides whether to load now, wait behind a free-user
 * prompt, or hand ring URLs to FreeFlowWebViewFragment. Page scripts call the bridges to set share
 * data, start payments, record audio, show dialogs and trigger account queries, and results go
 * back to the page as javascript: URLs. Share fields, load-error flags and pending picker
 * callbacks are fields shared by the client callbacks, the bridges and onClick, and onDestroyView
 * destroys the WebView and recorder and nulls them.
 */
package com.quaviro.ui.fragment.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaviro.UserPrefs;
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.api.AccountApi;
import com.quaviro.config.ApiUrlBuilder;
import com.quaviro.config.NetworkCodes;
import com.quaviro.startv.video.view.popuad.PopAdLayout;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.task.entity.ShareHtmlEntity;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.task.entity.model.LoginModel2;
import com.quaviro.task.entity.model.ProductStatusModel;
import com.quaviro.task.entity.model.UserDetailModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.WebViewActivity;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.SharePopup;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.wxapi.WXPayEntryActivity;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.CarrierUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.utils.jni.YytJni;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase_;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the title bar and empty-state views, and pay results that WXPayEntryActivity
 * delivers through its static payResultListener field.
 */
public class WebViewFragment extends BaseFragment implements View.OnClickListener, BackPressHandler,
        WXPayEntryActivity.PayResultListener {

    private WebView mWebView;
    private String mUrl;

    private ImageButton btnShare;
    private ImageButton btnReturn;
    private TextView tvUrl;

    private SharePopup sharePopup;
    private ShareEntity shareEntity;
    private RelativeLayout layoutWeb;
    /**
     * Headers for the non-ad load path. loadWeb or the prompt button fills them, and jsHandler's
     * reload messages reuse them, so entries persist for the life of this fragment instance.
     */
    private Map<String, String> extraHeaders = new HashMap();
    private WebSettings webSettings;

    private String TAG = "WebViewFragment";

    /**
     * Class of the launching screen from the "extra_from_clazz" argument, or null without it;
     * loadWeb compares it with PopAdLayout and querySuccess with LoginFragment.
     */
    private Class<?> from;
    // 是否是广告
    private boolean isAd;
    /**
     * True only when DeviceInfo.getAs() equals the Wi-Fi code; in that case the free-user prompt
     * is never shown.
     */
    private boolean isVipEntrence;
    private boolean isKoudai;
    private IWXAPI wxApi;
    /**
     * Read from the arguments; when true, download starts open no browser.
     */
    private boolean isDownCheak;
    private boolean isRing;
    /**
     * Request codes chain from 100: user detail 100, product status 101, SDK login 102, pay 103.
     */
    private static int USER_DETAIL_REQUEST = 100;
    private static int PRODUCT_STATUS_REQUEST = USER_DETAIL_REQUEST + 1;
    public static final int SDK_LOGIN_REQUEST = PRODUCT_STATUS_REQUEST + 1;
    public static final int WX_PAY_REQUEST = SDK_LOGIN_REQUEST + 1;
    private LinearLayout layoutNoFree;
    private TextView urlTextView;
    private ImageButton noFreeGoButton;
    private TextView closeTextView;
    private TextView titleTextView;

    private View customView;
    private FrameLayout videoLayout;
    private ImageButton refreshImageButton;

    /**
     * Passes only the url, so in loadWeb isAd, isKoudai, isDownCheak and isRing read as false and
     * showShareBtn as true.
     */
    public static void launch(BaseActivity activity, String url) {
        FragmentArgs args = new FragmentArgs();
        args.add("url", url);
        VideoContainerActivity.launch(activity, WebViewFragment.class, args);
    }

    /**
     * Also passes isAd, which makes loadWeb and the prompt button send the full header map from
     * getHeader instead of extraHeaders.
     */
    public static void launch(BaseActivity activity, String url, boolean isAd) {
        FragmentArgs args = new FragmentArgs();
        args.add("url", url);
        args.add("isAd", isAd);
        VideoContainerActivity.launch(activity, WebViewFragment.class, args);
    }

    /**
     * Builds the same arguments and target as launch(activity, url).
     */
    public static void launchByVideo(BaseActivity activity, String url) {
        FragmentArgs args = new FragmentArgs();
        args.add("url", url);
        VideoContainerActivity.launch(activity, WebViewFragment.class, args);
    }

    /**
     * Opens through WebViewActivity for a result and records the caller class; querySuccess sets
     * RESULT_OK only when that class is LoginFragment and the login chain has finished.
     */
    public static void launchForResult(BaseFragment fragment, Class<?> fromClass, String url, int requestCode) {
        FragmentArgs args = new FragmentArgs();
        args.add("extra_from_clazz", fromClass);
        args.add("url", url);
        WebViewActivity.launchForResult(fragment, WebViewFragment.class, args, requestCode);
    }

    /**
     * Reads the arguments into fields and decides how the page opens. A blank url only shows a
     * warning toast. A URL that UrlUtils.isRing accepts is either refused (toast, then back after
     * 1500 ms) or opened in FreeFlowWebViewFragment. Any other URL loads at once on Wi-Fi or for
     * users CarrierUtils does not mark as free; free users off Wi-Fi see layoutNoFree, and loading
     * waits for btn_nofree_go.
     */
    private void loadWeb() {

        // Passing true also clears the disk cache, and history is cleared before anything loads.
        mWebView.clearCache(true);
        mWebView.clearHistory();

        Bundle mBundle = getArguments();
        // A missing extra_from_clazz leaves from null, and both later checks against it test for
        // null first.
        from = (Class) getArguments().getSerializable("extra_from_clazz");
        mUrl = mBundle.getString("url");
        isAd = mBundle.getBoolean("isAd");
        isKoudai = mBundle.getBoolean("isKoudai", false);
        isDownCheak = mBundle.getBoolean("isDownCheak", false);
        isRing = mBundle.getBoolean("isRing", false);

        // showShareBtn defaults to true, so the share button is hidden only when a caller passes
        // false.
        if (!mBundle.getBoolean("showShareBtn", true)) {
            ViewUtils.setViewState(btnShare, View.GONE);
            btnShare.setClickable(false);
        }

        if (TextUtils.isEmpty(mUrl)) {
            ToastUtils.showWarnToast(getString(R.string.webview_url_null));

        } else {

            if (UrlUtils.isRing(mUrl)) {
                // Needs a SIM and one of the two carriers CarrierUtils checks; otherwise the user
                // sees a toast and the screen closes itself.
                if (!DeviceInfo.hasSimCard() || (!CarrierUtils.isUnicom() && !CarrierUtils.isMobile())) {
                    ToastUtils.showToast(getString(R.string.webview_only_yidongliantong));
                    // The delay leaves time to read the toast, and the null check covers the
                    // fragment being detached during the 1500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                        }
                    }, 1500);
                } else {
                    // Forwards the same url with isRing as the int 1. This fragment stays open
                    // behind the new screen with nothing loaded in its WebView.
                    FragmentArgs args = new FragmentArgs();
                    args.add("url", mBundle.getString("url"));
                    args.add("isRing", 1);
                    VideoContainerActivity.launch(getActivity(), FreeFlowWebViewFragment.class, args);
                }
            } else {
                AppLogger.info(TAG, "url = " + mUrl + "   isDownCheak:" + isDownCheak);
                ViewUtils.setTextView(urlTextView, mUrl);
                String token = null;
                String acess_token = UserPrefs.getAccessToken();
                String as = DeviceInfo.getAs();
                if (NetworkCodes.NETWORK_WIFI.equals(as)) {
                    ViewUtils.setViewState(layoutNoFree, View.GONE);
                    isVipEntrence = true;
                } else {
                    isVipEntrence = false;
                }

                // The prompt shows only for free users off Wi-Fi; in that branch no headers are
                // set and nothing loads until onClick handles btn_nofree_go.
                if (CarrierUtils.isFreeUser() && !isVipEntrence) {
                    ViewUtils.setViewState(layoutNoFree, View.VISIBLE);
                } else {
                    ViewUtils.setViewState(layoutNoFree, View.GONE);
                    // token
                    if (TextUtils.isEmpty(acess_token)) {
                        token = "";
                    } else {
                        token = "Bearer " + acess_token;
                        extraHeaders.put("Authorization", token);
                    }
                    // app name
                    extraHeaders.put("appname", "musichub-android");
                    // appversion carries DeviceInfo.getAid(), the same value getHeader sends as
                    // App-Id.
                    extraHeaders.put("appversion", DeviceInfo.getAid());
                    // Ad pages get a fresh map from getHeader, which always has an Authorization
                    // value, falling back to ApiUrlBuilder.BASIC_AUTH_HEADER when logged out;
                    // other pages use extraHeaders. In both cases getRedirectUrl wraps the page
                    // URL.
                    if (!isAd) {
                        mWebView.loadUrl(getRedirectUrl(mUrl), extraHeaders);
                    } else {
                        mWebView.loadUrl(getRedirectUrl(mUrl), getHeader());
                        AppLogger.error("====yUrl====" + mUrl);
                    }
                }

            }
            // Runs for ring and normal URLs alike; only a blank url skips it, and then wxApi stays
            // null. WxPayJsBridge.wxAppPay relies on this object.
            wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            // When opened from PopAdLayout, the title bar is hidden and the WebView itself is
            // posted on the EventBus with code 22, so a subscriber receives the live view.
            if (from != null && from.equals(PopAdLayout.class)){
                ViewUtils.setViewState(findViewById(R.id.title_web),View.GONE);
                EventBus.getDefault().post(new EventMessage(22,mWebView));
            }
        }
    }

    /**
     * Builds a new map on each call, so every ad load carries current DeviceInfo values. One
     * DeviceInfo.getOrigTime() result feeds both getTime and getPp, so tt and pp come from the
     * same instant.
     */
    private Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<String, String>();
        String token = null;
        StringBuilder builder = new StringBuilder();
        String acessToken = UserPrefs.getAccessToken();
        if (!TextUtils.isEmpty(acessToken)) {
            builder.append("Bearer ").append(acessToken);
            token = builder.toString();
        } else {
            token = ApiUrlBuilder.BASIC_AUTH_HEADER;
        }
        header.put("Authorization", token);
        header.put("DeviceInfo", DeviceInfo.getDeviceInfo());
        header.put("App-Id", DeviceInfo.getAid());
        header.put("Device-Id", DeviceInfo.getDeviceId());
        header.put("Device-N", DeviceInfo.getDeviceN());
        header.put("Device-V", DeviceInfo.getDeviceV());
        String currentTime = DeviceInfo.getOrigTime();
        header.put("tt", DeviceInfo.getTime(currentTime));
        header.put("pp", DeviceInfo.getPp(currentTime));
        header.put("yinyuetai_uid",DeviceInfo.getUid());
        header.put("imei",DeviceInfo.getIMEI());
        header.put("anid",DeviceInfo.getAndroidId());
        return header;

    }

    /**
     * Percent-encodes the whole target URL as the url query parameter of a fixed redirect
     * endpoint; for example the text "a b&c" would be encoded as "a+b%26c". If UTF-8 were
     * unsupported, the unwrapped url would be returned.
     */
    private String getRedirectUrl(String url) {
        try {
            url = "http://m.musichub.example/cli/redirect?url=" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            AppLogger.error(TAG, "getRedirectUrl --- " + e.getMessage());
        }
        return url;
    }

    /**
     * Passes the pay result code to the page's wxAppPayResult function, then clears the static
     * listener that wxAppPay set, so later results do not reach this fragment.
     */
    @Override
    public void onResp(int code) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript: wxAppPayResult(" + code + ")");
        }
        WXPayEntryActivity.payResultListener = null;
    }

    private void initWebView() {

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!DisplayUtils.isEmpty(url)) {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("intent://")) {
                        Intent it = null;
                        try {
                            it = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        if (it != null) {
                            // Adding BROWSABLE and clearing the explicit component limits the
                            // launch to activities that accept browser links, not whatever
                            // component the link names.
                            it.addCategory(Intent.CATEGORY_BROWSABLE);
                            it.setComponent(null);
                            // A request code of -1 asks for no result; the call returns false
                            // without launching when the current activity would handle the intent
                            // itself.
                            getBaseActivity().startActivityIfNeeded(it, -1);
                        }
                        return true;
                    } else if (url.startsWith("alipays://")) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                        return true;
                    }

                    if (shouldOverrideUrlLoadingByApp(view, url)) {
                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            /**
             * 非 http/https/ftp 链接尝试交给外部应用打开。
             */
            private boolean shouldOverrideUrlLoadingByApp(WebView webView, String url) {
                // Any URL that starts with "http" (which also covers https) or "ftp" stays in the
                // WebView.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    return false;
                } else {
                    Intent intent;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException ex) {
                        return false;
                    }
                    // Both component and selector are cleared so the parsed intent resolves only
                    // through BROWSABLE filters; NEW_TASK starts it in its own task.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no activity handles the intent, false lets the default WebView handling
                    // run.
                    try {
                        getContext().startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                    }
                    return false;
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Each new page resets state: sharing is off, the error flag is cleared, and the share
            // URL and content fall back to the page address until setShareContent changes them.
            // The share title keeps its previous value until onReceivedTitle fires.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                shareEnabled = false;
                hasLoadError = false;
                shareUrl = url;
                shareContent = url;
                refreshImageButton.setClickable(true);
            }

            // Sharing turns on only if onReceivedError did not fire since onPageStarted. The
            // button's icon and clickability are set here because initLayout leaves it
            // unclickable.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!hasLoadError) {
                    ViewUtils.setViewState(findViewById(R.id.layoutEmpty), View.GONE);
                    shareEnabled = true;
                    btnShare.setImageResource(R.drawable.web_share_selector);
                    btnShare.setClickable(true);
                } else {
                    shareEnabled = false;
                }
                AppLogger.debug(TAG, "onPageFinished:" + url);

                // A finished page at the blank address starts the login chain that querySuccess
                // continues, query id 0. The session is the text after the first "jsessionid=", so
                // a URL ending in "jsessionid=ABC" yields "ABC".
                if (url.contains("http://m.musichub.example/blank?c=musichub")) {
                    String[] strings = url.split("jsessionid=");
                    String jsession = strings[1];
                    AccountApi.loginByWo(WebViewFragment.this, getTaskListener(), 0, jsession);

                }

                super.onPageFinished(view, url);
            }

            // Each certificate error cancels the request, so pages with certificate problems do
            // not load.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Raises hasLoadError so onPageFinished keeps sharing off. The empty layout is hidden
            // and then shown again by showNoData in both branches, because showNoData does not
            // depend on its argument.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AppLogger.debug(TAG, "onReceivedError:" + failingUrl);
                ViewUtils.setViewState(findViewById(R.id.layoutEmpty), View.GONE);
                hasLoadError = true;

                if (!NetworkUtils.isNetValid()) {
                    showNoData(false);
                } else {
                    showNoData(true);
                }
            }

        });

        // Handles the Uri[] file-chooser API: it stores the callback and opens an image picker,
        // and the answer arrives in onActivityResult under FILECHOOSER_RESULTCODE. Returning true
        // tells the WebView that the callback will be answered.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.d(TAG, "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                WebViewFragment.this.filePathCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "选择图片"), FILECHOOSER_RESULTCODE);
                return true;
            }

            // The single-Uri overloads pass empty accept type and capture to the three-argument
            // version, which stores uploadMessage and opens the same image picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                WebViewFragment.this.uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "选择图片"), FILECHOOSER_RESULTCODE);
            }

            // 自定义View，用于播放视频或者全屏显示网页
            CustomViewCallback customViewCallback;

            // 自定义view隐藏后将被回调
            @Override
            public void onHideCustomView() {
                // Undoes onShowCustomView: it tells the page the custom view is gone, returns to
                // portrait, removes the stored customView from videoLayout, leaves full screen and
                // shows the WebView again.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoLayout.removeView(customView);
                videoLayout.setVisibility(View.GONE);
                quitFullScreen();
                mWebView.setVisibility(View.VISIBLE);
            }

            // 自定义view显示时将被回调
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Keeps the callback so onHideCustomView can release it. The WebView is hidden
                // while the supplied view fills videoLayout in full-screen landscape.
                customViewCallback = callback;
                mWebView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                customView = view;
                videoLayout.addView(view);
                setFullScreen();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The full title becomes the share title, but the bar shows at most 18 characters
                // plus "..."; a 25-character title shows its first 18 characters and "...", and
                // one of 18 or fewer shows unchanged.
                super.onReceivedTitle(view, title);
                shareTitle = title;

                if (title != null) {
                    String ctitle = title.length() > 18 ? title.substring(0, 18) + "..." : title;
                    ViewUtils.setTextView(titleTextView, ctitle);
                }
            }
        });

        // 添加Download 监听器
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Empty URLs are ignored. When isDownCheak is false, the download goes to the
                // stock browser activity by class name, and if that launch throws, a plain
                // ACTION_VIEW lets the system choose an app.
                if (!DisplayUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    AppLogger.error("==1=", "isDownCheak:" + isDownCheak + " down_app_url:" + url);
                    if (isDownCheak) {
                        String[] bb = null;
                        String aa = url.split("_")[0];
                        bb = aa.split("mini/");

                    } else {

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Gives the WebView touch and input focus so page form fields can take keyboard input.
        mWebView.requestFocusFromTouch();
        mWebView.requestFocus();

        webSettings = mWebView.getSettings();
        // JavaScript has to be on for the bridges below to be reachable; wide viewport with
        // overview mode fits pages to the screen width when they first load.
        webSettings.setPluginState(PluginState.ON);//使的支持插件

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 添加Android-Js交互接口
        mWebView.addJavascriptInterface(new GeneralJsBridge(), "jsObj");
        mWebView.addJavascriptInterface(new WxPayJsBridge(), "yinyueMobile");
        mWebView.addJavascriptInterface(new RecordShareBridge(), "jsAdObj");
        mWebView.addJavascriptInterface(new MmPayJsBridge(), "jsMMpayObj");

        // 判断densityDpi
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Maps screen density to the default zoom: 240 and DENSITY_XHIGH (320) get FAR, 160 gets
        // MEDIUM, 120 gets CLOSE, and any other density keeps the WebView default.
        int densityDpi = dm.densityDpi;
        if (densityDpi == 240) {
            webSettings.setDefaultZoom(ZoomDensity.FAR);
        } else if (densityDpi == 160) {
            webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
        } else if (densityDpi == 120) {
            webSettings.setDefaultZoom(ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(ZoomDensity.FAR);
        }


    }

    /**
     * Passes recorder notices, a URL string and a status code, to the page through sendInfoToJs.
     */
    AudioRecorder.NoticeListener noticeListener = new AudioRecorder.NoticeListener() {
        @Override
        public void noticeTojs(String s, int status) {
            sendInfoToJs(s, status);
        }
    };

    /**
     * Reachable from page script as jsAdObj. It offers recording controls over one shared
     * AudioRecorder, plus user info and share content.
     */
    private class RecordShareBridge {
        @JavascriptInterface
        public void startRecord() {
            // The recorder is created only on the first startRecord; stop, upload and play calls
            // made before that do nothing.
            if (voiceRecorder == null) {
                voiceRecorder = new AudioRecorder(getBaseActivity());
                voiceRecorder.setNoticeJsImpl(noticeListener);
            }
            voiceRecorder.startRecorder();
        }

        @JavascriptInterface
        public void stopRecord() {
            if (voiceRecorder != null)
                voiceRecorder.stopRecorder();
        }

        @JavascriptInterface
        public void uploadRecord() {
            if (voiceRecorder != null)
                voiceRecorder.upload();
        }

        @JavascriptInterface
        public void listenAudio() {
            if (voiceRecorder != null)
                voiceRecorder.startPlay();
        }

        @JavascriptInterface
        public void stopPlay() {
            if (voiceRecorder != null)
                voiceRecorder.stopPlay();
        }

        /**
         * Returns JSON with the MD5 of the user id plus nickname and avatar URLs, which stay empty
         * strings when no UserDetailEntity is set. A JSON failure returns an empty string.
         */
        @JavascriptInterface
        public String getUserInfo() {
            String userId = UserSession.getUserId();
            String userId2 = StringUtils.getMD5(userId);
            String nickname = "";
            String smallImg = "";
            String bigImg = "";
            if (UserSession.getUserDetailEntity() != null) {
                nickname = UserSession.getUserDetailEntity().getNickName();
                smallImg = UserSession.getUserDetailEntity().getSmallAvatar();
                bigImg = UserSession.getUserDetailEntity().getLargeAvatar();
            }
            JSONObject object = null;
            String userInfo = "";
            try {
                object = new JSONObject();
                object.put("userId", userId2);
                object.put("userName", nickname);
                object.put("headImg", smallImg);
                object.put("bigHeadImg", bigImg);
                userInfo = object.toString();
            } catch (JSONException e) {
            }
            return userInfo;
        }

        /**
         * Parses the page's JSON with fastjson and overwrites only the share fields that arrive
         * non-empty, keeping earlier values for the rest. Sharing is turned on even when parsing
         * throws, so the button then shares the current field values.
         */
        @JavascriptInterface
        public void setShareContent(String shareParams) {
            try {
                ShareHtmlEntity shareHtmlEntity = com.alibaba.fastjson.JSONObject.parseObject(shareParams, ShareHtmlEntity.class);
                if (!TextUtils.isEmpty(shareHtmlEntity.getTitle()))
                    shareTitle = shareHtmlEntity.getTitle();
                if (!TextUtils.isEmpty(shareHtmlEntity.getPic()))
                    sharePicUrl = shareHtmlEntity.getPic();
                if (!TextUtils.isEmpty(shareHtmlEntity.getUrl()))
                    shareUrl = shareHtmlEntity.getUrl();
                if (!TextUtils.isEmpty(shareHtmlEntity.getContent()))
                    shareContent = shareHtmlEntity.getContent();
            } catch (Exception e) {

            }

            shareEnabled = true;
        }
    }

    /**
     * Reachable from page script as yinyueMobile; lets the page start a payment through the WeChat
     * SDK.
     */
    private class WxPayJsBridge {
        public WxPayJsBridge() {

        }

        /**
         * Expects JSON with appid, partnerid, prepayid, noncestr, timestamp, packageStr and sign.
         * A missing key throws inside the try, which is swallowed, and no request is sent. This
         * fragment is set as the static pay listener before parsing, so onResp can report back.
         * Without the app installed, the page gets wxAppPayResult(-10) at once.
         */
        @JavascriptInterface
        public void wxAppPay(String param) {
            try {
                if (wxApi.isWXAppInstalled()) {
                    WXPayEntryActivity.payResultListener = WebViewFragment.this;
                    JSONObject obj = new JSONObject(param);
                    PayReq req = new PayReq();
                    req.appId = obj.getString("appid");
                    req.partnerId = obj.getString("partnerid");
                    req.prepayId = obj.getString("prepayid");
                    req.nonceStr = obj.getString("noncestr");
                    req.timeStamp = obj.getString("timestamp");
                    req.packageValue = obj.getString("packageStr");
                    req.sign = obj.getString("sign");
                    wxApi.sendReq(req);

                } else {
                    ToastUtils.showToast("请您安装微信");
                    mWebView.loadUrl("javascript: wxAppPayResult(" + -10 + ")");
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Reachable from page script as jsMMpayObj. It wraps Purchase_ for ordering and unsubscribing,
     * and results arrive in purchaseListener.
     */
    private class MmPayJsBridge {
        public MmPayJsBridge() {

        }

        @JavascriptInterface
        public void orderError(String info) {
            ToastUtils.showWarnToast(info);
        }

        @JavascriptInterface
        public String getPayPhoneNumber() {
            String MMPhone = DeviceInfo.MMGetPhoneNumber();
            AppLogger.info("phone", MMPhone);
            return MMPhone;

        }

        /**
         * Rejects an empty id, "0" or "undefined" with a toast. Otherwise it places an order
         * through Purchase_ with the id and purchaseListener, and stores the id in tradeId even if
         * the order call threw.
         */
        @JavascriptInterface
        public void toMMPaySDK(String id) {
            Log.d("11111111111111","tradeId:"+id);
            if (!TextUtils.isEmpty(id) && !"0".equals(id) && !id.equals("undefined")) {
                try {
                    AppLogger.error("tradeId",id);
                    try{
                        Purchase_.getInstance().order(getContext(),"YOUR_MM_PAYCODE", id,1,true,purchaseListener);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    tradeId = id;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showToast("订单号错误：" + id);
            }
        }

        /**
         * The result arrives in purchaseListener.onUnsubscribeFinish; SDK exceptions are only
         * printed.
         */
        @JavascriptInterface
        public void toMMUnsubscribeSDK() {
            try{
                Purchase_.getInstance().unsubscribe(getContext(), "YOUR_MM_PAYCODE", purchaseListener);
            }catch (Exception e){

                e.printStackTrace();
            }
        }

    }

    private String tradeId = null;
    private String pendingText = null;
    /**
     * These defaults hold until onPageStarted replaces the URL and content with the page address
     * and onReceivedTitle replaces the title; sharePicUrl stays null until a page sends one.
     */
    private String shareUrl = "http://www.musichub.example/";
    private String shareTitle = "乐享汇";
    private String shareContent = "让娱乐更美好";
    private String sharePicUrl;
    Handler mainHandler = new Handler();

    /**
     * Only the billing, query and unsubscribe callbacks do anything: each toasts the SDK's
     * description of the returned code, and the listed billing codes and the unsubscribe code load
     * a fixed VIP page in the WebView.
     */
    private OnPurchaseListener purchaseListener = new OnPurchaseListener() {
        @Override
        public void onAfterApply() {
        }

        @Override
        public void onAfterDownload() {
        }

        @Override
        public void onBeforeApply() {
        }

        @Override
        public void onBeforeDownload() {

        }

        @Override
        public void onBillingFinish(String OrderId, HashMap<String, String> arg1) {
            ToastUtils.showToast(Purchase_.getDescription(OrderId));
            // compareTo returning 0 is an exact string match, so any one of these three codes
            // triggers the reload.
            if (OrderId.compareTo("1030000") == 0 || OrderId.compareTo("1020000") == 0 || OrderId.compareTo("1090003") == 0) {
                try {
                    mWebView.loadUrl("http://vip.beta.musichub.example/wapnew");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onInitFinish(String OrderId) {
        }

        @Override
        public void onQueryFinish(String OrderId, HashMap<String, Object> arg1) {
            ToastUtils.showToast(Purchase_.getDescription(OrderId));

            if(OrderId.compareTo("1050000")==0){
            }
        }

        @Override
        public void onUnsubscribeFinish(String OrderId) {

            ToastUtils.showToast(Purchase_.getDescription(OrderId));
            if (OrderId.equals("1080000")){
                mWebView.loadUrl("http://vip.beta.musichub.example/wapnew");
            }
        }

    };

    /**
     * filePathCallback is set by onShowFileChooser and uploadMessage by openFileChooser; the
     * picker result must answer and then clear each one.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;

    private static final int FILECHOOSER_RESULTCODE = 100;

    /**
     * Sends picker results to the matching callback, and the Uri[] callback wins when both are
     * pending. Other request codes, such as SDK_LOGIN_REQUEST, reach only the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (filePathCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                onActivityResultAboveLM(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Builds the Uri[] answer: null when the pick is cancelled or returns no data, otherwise the
     * ClipData items, replaced by a one-element array whenever getDataString is non-null. The
     * callback is answered even with null and then cleared, so the next chooser starts with no
     * callback pending.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE || filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }


    /**
     * resultCode -1 is Activity.RESULT_OK; any other result, or missing data, delivers null to the
     * callback before it is cleared.
     */
    private void onActivityResultAboveLM(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE || uploadMessage == null) {
            return;
        }

        Uri result = null;
        if (data != null && resultCode == -1) {
            result = data.getData();
        }
        uploadMessage.onReceiveValue(result);
        uploadMessage = null;
    }

    /**
     * True when the page has history to go back to, and also when the WebView has already been
     * destroyed.
     */
    @Override
    public boolean canBackPressed() {
        return mWebView != null ? mWebView.canGoBack() : true;
    }


    /**
     * js调用安卓提供的交互方法
     */
    private class GeneralJsBridge {
        private GeneralJsBridge() {

        }

        /**
         * Only logs the HTML the page passes in.
         */
        @JavascriptInterface
        public void showSource(String html) {
            Log.d("content:", "====>html=" + html);
        }

        /**
         * Only the types "error" and "success" show a toast; the "" + prefix turns a null content
         * into the text "null".
         */
        @JavascriptInterface
        public void toastOnAndroidtoastOnAndroid(String type, String content) {
            Log.d("content:", "====>msg=" + content);
            if ("error".equals(type)) {
                ToastUtils.showWarnToast("" + content);
            }

            if ("success".equals(type)) {
                ToastUtils.showSuccessToast("" + content);
            }
        }

        /**
         * Opens the login screen and shows a toast; the page is not told when login finishes.
         */
        @JavascriptInterface
        public void intentToLogin() {
            LoginFragment.launch(getBaseActivity());
            ToastUtils.showToast("请登录后再订购业务");
        }

        /**
         * getTT and getPP use DeviceInfo's no-argument variants, unlike getHeader, which derives
         * both from one getOrigTime() value.
         */
        @JavascriptInterface
        public String getTT() {
            return DeviceInfo.getTime();
        }

        @JavascriptInterface
        public String getPP() {
            return DeviceInfo.getPp();
        }

        /**
         * Opens PhoneNoLoginAuthFragment for a result under SDK_LOGIN_REQUEST, with no arguments.
         */
        @JavascriptInterface
        public void intentSDKLogin() {
            VideoContainerActivity.launchForResult(WebViewFragment.this, PhoneNoLoginAuthFragment.class, null, SDK_LOGIN_REQUEST);
        }

        /**
         * Ignores its argument and starts user detail and product status queries with ids 100 and
         * 101; querySuccess branches only on 0, 1 and 2, so only the superclass handles these
         * results.
         */
        @JavascriptInterface
        public void updateProductStatus(String result) {
            AccountApi.getUserDetail(WebViewFragment.this, getTaskListener(), USER_DETAIL_REQUEST);
            AccountApi.getProductStatus(WebViewFragment.this, getTaskListener(), PRODUCT_STATUS_REQUEST);
        }

        @JavascriptInterface
        public void addUmeng(String eventId, String mLabel) {
        }

        /**
         * Stores the page's code and builds the dialog on the main thread through jsHandler,
         * because bridge methods run on a WebView background thread. Button types 1 and 2 build
         * the same ActionDialog, and other values show nothing. The answer is posted back to
         * jsHandler, which calls the page with dialogCallbackCode; a second dialog opened before
         * the first is answered replaces that code.
         */
        @JavascriptInterface
        public void displayDialog(final String message, String code, final int buttonType) {
            Log.d("test", message+code+buttonType);
            dialogCallbackCode = code;
            jsHandler.post(new Runnable() {
                @Override
                public void run() {
            switch (buttonType) {
                case 1:
                    commonDialog = new ActionDialog(getActivity(), new ChoiceDialog.ChoiceListener() {
                        @Override
                        public boolean onResult(boolean result) {
                            if (!result) {
                                jsHandler.sendEmptyMessage(1);
                                return false;
                            } else {
                                jsHandler.sendEmptyMessage(2);
                                return true;
                            }
                        }
                    }, message);
                    if (!commonDialog.isShowing()) {
                        commonDialog.show();
                    }

                    break;
                case 2:
                    commonDialog = new ActionDialog(getActivity(), new ChoiceDialog.ChoiceListener() {
                        @Override
                        public boolean onResult(boolean result) {
                            if (!result) {
                                jsHandler.sendEmptyMessage(1);
                                return false;
                            } else {
                                jsHandler.sendEmptyMessage(2);
                                return true;
                            }
                        }
                    }, message);
                    if (!commonDialog.isShowing()) {
                        commonDialog.show();
                    }

                    break;
            }
                }
            });
        }

        /**
         * Passes the uid, the aid and the number to the native YytJni routine and returns its
         * string as is.
         */
        @JavascriptInterface
        public String encryptPhone(String number) {
            String qq = YytJni.encryptStarOrderCodeJni(DeviceInfo.getUid(), DeviceInfo.getAid(), number);
            return qq;
        }

        /**
         * Divides the TrafficStatistics value by 1,048,576 and formats it with at most one
         * decimal; 3,670,016 gives "3.5" and 2,097,152 gives "2". Any exception returns an empty
         * string.
         */
        @JavascriptInterface
        public String getFreeFlow() {
            String flow = "";
            try {
                double resl = TrafficStatistics.getStatistics();
                // 1MB
                resl = resl / (1024 * 1024);
                DecimalFormat df = new DecimalFormat("#.#");
                flow = df.format(resl) + "";
            } catch (Exception e) {

            }
            return flow;
        }

        /**
         * Divides by 1024, multiplies by 0.0003 and formats to at most one decimal; 10,485,760
         * gives 10,240 × 0.0003 = 3.072, shown as "3.1". Any exception returns an empty string.
         */
        @JavascriptInterface
        public String getFreeFee() {
            String freeFee = "";
            try {
                double resl = TrafficStatistics.getStatistics();
                resl = (resl / 1024) * 0.0003;
                DecimalFormat df = new DecimalFormat("#.#");
                freeFee = df.format(resl) + "";
            } catch (Exception e) {

            }
            return freeFee;
        }

        /**
         * Same behaviour as RecordShareBridge.setShareContent, reachable from page script through
         * jsObj instead.
         */
        @JavascriptInterface
        public void setShareContent(String shareParams) {
            try {
                ShareHtmlEntity shareHtmlEntity = com.alibaba.fastjson.JSONObject.parseObject(shareParams, ShareHtmlEntity.class);
                if (!TextUtils.isEmpty(shareHtmlEntity.getTitle()))
                    shareTitle = shareHtmlEntity.getTitle();
                if (!TextUtils.isEmpty(shareHtmlEntity.getPic()))
                    sharePicUrl = shareHtmlEntity.getPic();
                if (!TextUtils.isEmpty(shareHtmlEntity.getUrl()))
                    shareUrl = shareHtmlEntity.getUrl();
                if (!TextUtils.isEmpty(shareHtmlEntity.getContent()))
                    shareContent = shareHtmlEntity.getContent();
            } catch (Exception e) {

            }

            shareEnabled = true;
        }
    }

    private ActionDialog commonDialog;

    /**
     * Set by displayDialog and sent back to the page by jsHandler's dialog messages.
     */
    private String dialogCallbackCode;

    /**
     * What codes for jsHandler; the dialog listener sends 1 and 2 as literals, which match
     * MSG_DIALOG_CONFIRM and MSG_DIALOG_CANCEL.
     */
    private final int MSG_SMS = 0;
    private final int MSG_DIALOG_CONFIRM = 1;
    private final int MSG_DIALOG_CANCEL = 2;
    private final int MSG_LOAD_URL = 3;
    private final int MSG_LOAD_URL_RETRY = 4; // 重新加载
    private final int MSG_UNUSED = 5;

    private String smsCode;

    /**
     * Bound to the Looper of the thread that constructs the fragment, normally the main thread, so
     * its loadUrl calls run where the WebView expects them. SMS messages carry the code in msg.obj
     * and pass it quoted to receiveSMS. Both load-url messages load mUrl directly with
     * extraHeaders, without the redirect wrapper.
     */
    private Handler jsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String callbackStr = "";

            switch (msg.what) {
                case MSG_SMS:
                    smsCode = (String) msg.obj;
                    Log.d("mCode", smsCode);
                    mWebView.loadUrl("javascript:receiveSMS('" + smsCode + "')");
                    break;
                case MSG_DIALOG_CONFIRM:
                    callbackStr = "dialogConfirmCallback('" + dialogCallbackCode + "')";
                    mWebView.loadUrl("javascript:" + callbackStr);
                    break;
                case MSG_DIALOG_CANCEL:
                    callbackStr = "dialogCancelCallback('" + dialogCallbackCode + "')";
                    mWebView.loadUrl("javascript:" + callbackStr);
                    break;
                case MSG_LOAD_URL:
                    mWebView.loadUrl(mUrl, extraHeaders);
                    break;
                case MSG_LOAD_URL_RETRY:
                    mWebView.loadUrl(mUrl, extraHeaders);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Adds FLAG_FULLSCREEN to the activity window while a custom view is showing.
     */
    private void setFullScreen() {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Removes FLAG_FULLSCREEN by editing and reapplying the window attributes, and also clears
     * FLAG_LAYOUT_NO_LIMITS.
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Wraps status and info as JSON with "code" and "url" keys, then calls uploadResponse through
     * mWebView.post, so the call runs on the UI thread whatever thread the notice came from. The
     * JSON is placed inside single quotes, and a JSON failure sends an empty string.
     */
    @JavascriptInterface
    private void sendInfoToJs(final String info, final int status) {
        JSONObject object = null;
        String jsonValue = "";
        try {
            object = new JSONObject();
            object.put("code", status);
            object.put("url", info);
            jsonValue = object.toString();
        } catch (JSONException e) {
        }

        final String finalJsonValue = jsonValue;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:uploadResponse('" + finalJsonValue + "')");
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set only when onUserInvisible paused the WebView, so onUserVisible resumes only what this
     * fragment paused; onDestroyView resets it.
     */
    boolean pausedByUser;

    @Override
    public void onUserInvisible() {
        try {
            if (mWebView != null) {
                mWebView.onPause();
                pausedByUser = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserVisible() {
        try {
            if (pausedByUser) {
                if (mWebView != null) {
                    mWebView.onResume();
                }
                pausedByUser = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hasLoadError is raised by onReceivedError and cleared by onPageStarted; shareEnabled gates
     * the share popup and is set on an error-free page finish or by setShareContent.
     */
    private boolean hasLoadError = false;
    private boolean shareEnabled = false;
    private boolean stateFlag = false;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_webview;
    }

    /**
     * Binds views and listeners. mWebView has to be bound before initWebView, and initWebView has
     * to run before loadWeb, because loadWeb starts a load that needs the clients and bridges
     * already installed.
     */
    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        tvUrl = (TextView) findViewById(R.id.tv_url);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        layoutNoFree = (LinearLayout) findViewById(R.id.layout_web_nofree);
        urlTextView = (TextView) findViewById(R.id.tv_nofree_url);
        noFreeGoButton = (ImageButton) findViewById(R.id.btn_nofree_go);
        noFreeGoButton.setOnClickListener(this);
        closeTextView = (TextView) findViewById(R.id.close_textview);
        refreshImageButton = (ImageButton) findViewById(R.id.title_refresh_btn);
        ViewUtils.setClickListener(closeTextView, this);
        ViewUtils.setClickListener(refreshImageButton, this);
        btnShare = (ImageButton) findViewById(R.id.title_share_btn);
        btnReturn = (ImageButton) findViewById(R.id.title_return_btn);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        ViewUtils.setClickListener(btnShare, this);
        // The share button stays unclickable until a page finishes without an error.
        btnShare.setClickable(false);
        ViewUtils.setClickListener(btnReturn, this);
        ViewUtils.setClickListener(findViewById(R.id.btnLoadEmpty), this);
        ViewUtils.setClickListener(findViewById(R.id.txtLoadEmpty), this);

        mWebView = (WebView) findViewById(R.id.wb_webview);
        layoutWeb = (RelativeLayout) findViewById(R.id.layout_web);
        initWebView();
        loadWeb();
    }

    /**
     * Continues the login chain begun in onPageFinished. Query 0 stores the token and requests
     * user detail as 1. Query 1 stores the user; if both phone and email are empty it logs out and
     * closes, otherwise it requests product status as 2. Query 2 stores the status, sets RESULT_OK
     * when opened from LoginFragment, and closes the screen.
     */
    @Override
    protected void querySuccess(int queryId, int listId, int pageIndex, Object result) {
        super.querySuccess(queryId, listId, pageIndex, result);
        if (queryId == 0) {
            UserSession.setTokenEntity(((LoginModel2) result).getData());
            AccountApi.getUserDetail(this, getTaskListener(), 1);
        } else if (queryId == 1) {
            UserDetailEntity entity = ((UserDetailModel) result).getData();
            UserSession.setUserDetailEntity(entity);
            if (TextUtils.isEmpty(entity.getPhone()) && TextUtils.isEmpty(entity.getEmail())) {
                ToastUtils.showToast("没有绑定手机号跟邮箱，登陆错误");
                UserSession.completeLogout();
                getBaseActivity().onBackPressed();
            } else {
                AccountApi.getProductStatus(this, getTaskListener(), 2);
            }
        } else if (queryId == 2) {
            UserSession.setProductStatusEntity(((ProductStatusModel) result).getData());
            if (from != null) {
                Intent intent = new Intent();
                if (from.equals(LoginFragment.class)) {
                    getBaseActivity().setResult(Activity.RESULT_OK, intent);
                }
            }
            getBaseActivity().onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The three empty-state and refresh views reload the current page; return goes back in
        // page history before it closes the screen, and close always closes.
        switch (v.getId()) {

            case R.id.txtLoadEmpty:
            case R.id.title_refresh_btn:
            case R.id.btnLoadEmpty:
                mWebView.reload();
                break;
            case R.id.btn_webview_back:
                VideoPlayHelper.hideSoftInput(getBaseActivity());
                getActivity().onBackPressed();
                break;
            case R.id.title_return_btn:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    VideoPlayHelper.hideSoftInput(getBaseActivity());
                    getActivity().onBackPressed();
                }
                break;
            case R.id.close_textview:
                VideoPlayHelper.hideSoftInput(getBaseActivity());
                getActivity().onBackPressed();
                break;
            // Does nothing while shareEnabled is false. Otherwise the popup gets the current share
            // fields, and bg_share_color is shown behind it until the popup's close listener hides
            // it.
            case R.id.title_share_btn:
                if (shareEnabled) {
                    sharePopup = new SharePopup(getBaseActivity(), layoutWeb);
                    sharePopup.setCloseSharePopListener(new SharePopup.CloseListener() {
                        @Override
                        public void close() {
                            ViewUtils.setViewState(findViewById(R.id.bg_share_color), View.GONE);
                        }
                    });
                    shareEntity = new ShareEntity();
                    shareEntity.setData(shareUrl, shareTitle, sharePicUrl, shareContent, 10090);
                    ViewUtils.setViewState(findViewById(R.id.bg_share_color), View.VISIBLE);
                    sharePopup.showSharePop(shareEntity, false);
                }
                break;
            // Does the load that loadWeb skipped when it showed the prompt, with the same headers,
            // the same ad/non-ad choice and the same redirect wrapping.
            case R.id.btn_nofree_go:
                ViewUtils.setViewState(layoutNoFree, View.GONE);
                String token = null;
                String acess_token = UserPrefs.getAccessToken();

                // token
                if (TextUtils.isEmpty(acess_token)) {
                    token = "";
                } else {
                    token = "Bearer " + acess_token;
                    extraHeaders.put("Authorization", token);
                }
                // app name
                extraHeaders.put("appname", "musichub-android");
                extraHeaders.put("appversion", DeviceInfo.getAid());
                if (!isAd) {
                    mWebView.loadUrl(getRedirectUrl(mUrl), extraHeaders);
                } else {
                    mWebView.loadUrl(getRedirectUrl(mUrl), getHeader());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the empty layout whatever the argument is.
     */
    protected void showNoData(boolean isNetAvailable) {
        ViewUtils.setViewState(findViewById(R.id.layoutEmpty), View.VISIBLE);
    }

    /**
     * Steps back in page history; goBack does nothing when there is no history.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    /**
     * Clears cache and history, removes layoutWeb's children, then destroys mWebView and nulls it,
     * so the null checks in onResp, onUserInvisible, canBackPressed and onBackPressed skip it. It
     * then releases the recorder before the superclass call.
     */
    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            layoutWeb.removeAllViews();
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        pausedByUser = false;
        if (voiceRecorder != null) {
            voiceRecorder.onDestroy();
            voiceRecorder = null;
        }
        super.onDestroyView();
    }

    /**
     * Created lazily by RecordShareBridge.startRecord and released in onDestroyView.
     */
    private AudioRecorder voiceRecorder;

}

/*
 * Fragment that hosts a WebView and loads a page through a redirect URL, sending authorization and
 * device headers with it. The page calls a JavaScript bridge named jsObj to show toasts and
 * dialogs, read device values and traffic figures, start login screens and refresh the stored
 * account state. onCreate reads isRing from the arguments before initLayout runs initWebView and
 * then loadWeb, which depends on that flag. loadWeb also registers an SMS receiver and a
 * close-broadcast receiver, and onDestroy unregisters both. handler6 pushes SMS codes and dialog
 * results back into the page as javascript: URLs.
 */
package com.quaviro.ui.fragment.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.api.AccountApi;
import com.quaviro.receiver.SMSReceiver;
import com.quaviro.task.entity.model.ProductStatusModel;
import com.quaviro.task.entity.model.UserDetailModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.CarrierUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.HeaderUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.jni.YytJni;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class FreeFlowWebViewFragment extends BaseFragment  implements
        View.OnClickListener {
    private String TAG = "FreeFlowWebViewFragment";
    /**
     * Sent with every load of url; loadWeb fills it, and handler6's MSG_LOAD_URL and
     * MSG_RELOAD_URL cases reuse it.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Built through getRedirect when the fragment is constructed; loadWeb rebuilds it the same way
     * only when isRingFlag is 101.
     */
    private String url = getRedirect(UrlUtils.getFreeFlowWebview());
    private TextView titleView;
    private TextView urlTitle;
    private WebView webView;
    private ImageButton backButton;
    private ImageView titleImage;

    /**
     * Message codes that handler6 handles; MSG_LOAD_URL and MSG_RELOAD_URL trigger the same
     * reload.
     */
    private final int MSG_SMS_CODE = 0;
    private final int MSG_DIALOG_CONFIRM = 1;
    private final int MSG_DIALOG_CANCEL = 2;
    private final int MSG_LOAD_URL = 3;
    private final int MSG_RELOAD_URL = 4;
    /**
     * Both are set in onCreate from the arguments; if there are no arguments they stay at -1, and
     * loadWeb then skips its 101 branch.
     */
    private int intentValue = -1;
    private int isRingFlag = -1;
    /**
     * Captured in inflateContentView; intentToLogin casts it to BaseActivity, so the host must be
     * a BaseActivity.
     */
    private Context hostContext;
    private String smsCode;
    private ActionDialog dialog;
    /**
     * Id passed to the most recent displayDialog call and echoed to the page in the confirm and
     * cancel callbacks; a newer dialog replaces it.
     */
    private String dialogId;
    private SMSReceiver smsReceiver;
    private CloseBroadcastReceiver closeReceiver;


    @Override
    protected int inflateContentView() {
        hostContext = getActivity();
        return R.layout.frag_freeflow_webview;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        urlTitle = (TextView) findViewById(R.id.tv_url);
        backButton = (ImageButton) findViewById(R.id.btn_webview_back);
        titleView = (TextView) findViewById(R.id.tv_webview_title);
        ViewUtils.setClickListener(backButton, this);
        titleImage = (ImageView) findViewById(R.id.title_textview);

        webView = (WebView) findViewById(R.id.wb_webview);
        // Touching the title shows the WebView's current URL, percent-decoded, in urlTitle;
        // returning false lets the touch reach other handlers.
        titleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String url = webView.getUrl();
                try {
                    urlTitle.setText(URLDecoder.decode(url, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // initWebView must run first so the clients, settings and jsObj bridge are in place before
        // loadWeb starts the first load.
        initWebView();
        loadWeb();
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("webviewError", errorCode + ":" + description + ":" + failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the request rather than continuing the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("webviewURL", url);
                // Only logs the URL and returns the default result, so navigation stays inside
                // this WebView.
                return super.shouldOverrideUrlLoading(view, url);

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Long titles are cut to 18 characters
                String s;
                // An empty title is passed through unchanged; a 25-character title becomes its
                // first 18 characters plus "...", 21 characters in all.
                if (DisplayUtils.isEmpty(title))
                    s = title;
                else if (title.length() > 18) {
                    s = title.substring(0, 18) + "...";
                } else {
                    s = title;
                }
                ViewUtils.setTextView(titleView, s);
            }
        });
        webView.setDownloadListener(new DownloadListener() {//实现web的下载功能

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if(DisplayUtils.isEmpty(url)){
                    return;
                }
                // First tries the stock browser activity by class name; if starting it throws, a
                // plain ACTION_VIEW intent lets the system pick a handler.
                Uri uri = Uri.parse(url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }

                ToastUtils.showToast("准备下载");
                // Once the download is handed off, the WebView is destroyed after a delay and the
                // host activity closes.
                webviewDestroy();
                getActivity().finish();
            }
        });
        webView.requestFocusFromTouch(); // 支持获取手势焦点  
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行 JavaScript 脚本
        webSettings.setPluginState(WebSettings.PluginState.ON);  // 设置可以支持 PlugIn 插件  
        // JavaScript must be on for the jsObj bridge and for the javascript: URLs that handler6
        // loads.
        webSettings.setJavaScriptEnabled(true);
        // Together with overview mode, the page is laid out at its own viewport width and zoomed
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Page scripts reach JsBridge as window.jsObj; only methods annotated with
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JsBridge(), "jsObj");

    }

    private class CloseBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Finishes the host activity when the close action registered in loadWeb arrives.
            if (action.equals("com.quaviro.ui.freeflowwebclosebroadcast")) {
                getActivity().finish();

            }
        }
    }

    private String getRedirect(String url) {
        try {
            url = "http://m.quaviro.com/cli/redirect?url=" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    private void loadWeb() {
        getArguments();
        // A non-empty access token gives a Bearer header; otherwise the fixed basic credentials
        // from HeaderUtils are sent.
        if (UserSession.getTokenEntity() != null
                && !TextUtils.isEmpty(UserSession.getTokenEntity()
                .getAccess_token())) {
            headers.put("Authorization", "Bearer " + UserSession.getTokenEntity().getAccess_token());
        } else {
            headers.put("Authorization", HeaderUtils.BASIC_AUTH);
        }
        // 101 is also onCreate's default when the arguments have no isRing; in this case the title
        // image depends on the carrier, with Unicom getting its own image and every other carrier
        // the telecom one.
        if (isRingFlag == 101) {

            url = getRedirect(UrlUtils.getFreeFlowWebview());
            if (CarrierUtils.isUnicom()) {
                titleImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.title_freeweb));
            } else {
                titleImage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.title_freeweb_telecom));
            }

        }
            // tt and pp are derived from the same origTime, so the two headers agree with each
            // other.
            String origTime = DeviceInfo.getOrigTime();
            headers.put("tt", DeviceInfo.getTime(origTime));
            headers.put("pp", DeviceInfo.getPp(origTime));
        AppLogger.error("URL", "URL:" + url);
        webView.loadUrl(url, headers);
        Log.d(TAG, url);
        // Product status is requested only when a token entity exists.
        if (UserSession.getTokenEntity() != null) {
            AccountApi.getProductStatus(this, getTaskListener(), 0);
        }
        //注册监听短信广播消息
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Maximum priority asks the system to deliver the ordered SMS broadcast to this receiver
        // ahead of lower-priority receivers.
        filter.setPriority(Integer.MAX_VALUE);
        // The receiver gets handler6, whose MSG_SMS_CODE case passes a code string on to the page.
        smsReceiver = new SMSReceiver(handler6);
        getActivity().registerReceiver(smsReceiver, filter);
        //注册关闭广播
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.quaviro.ui.freeflowwebclosebroadcast");
        closeReceiver = new CloseBroadcastReceiver();
        // Each call registers both receivers; onDestroy unregisters them.
        getActivity().registerReceiver(closeReceiver, filter2);


    }


    /**
     * A user who is not logged in gets the login screen and a toast instead; otherwise the
     * container activity starts with isRing in its arguments, which onCreate reads back.
     */
    public static void lunch(Activity activity, int isRing) {
        if (!UserSession.isLogin()) {
            LoginFragment.launch((BaseActivity) activity);
            ToastUtils.showToast("请登录后再订购业务");
        } else {
            FragmentArgs args = new FragmentArgs();
            args.add("isRing", isRing);
            VideoContainerActivity.launch(activity,
                    FreeFlowWebViewFragment.class, args);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_webview_back:
                getActivity().onBackPressed();

                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments that lack isRing give 101, the value loadWeb checks; with no arguments the -1
        // defaults remain.
        if (getArguments() != null) {
            intentValue = getArguments().getInt("INTENT_KEY", -1);
            isRingFlag = getArguments().getInt("isRing", 101);
        }

    }

    /**
     * Methods that page JavaScript calls through jsObj; they run on a WebView background thread,
     * so displayDialog posts its UI work to handler6.
     */
    private class JsBridge {// js接口
        @JavascriptInterface
        public void showSource(String html) {
            Log.d("content:", "====>html=" + html);
        }

        @JavascriptInterface
        public void toastOnAndroid(String type, String msg) {
            Log.d("content:", "====>msg=" + msg);
            // The type picks a warning or a success toast; any other type is only logged.
            if ("error".equals(type)) {
                ToastUtils.showWarnToast(msg);
            }
            if ("success".equals(type)) {
                ToastUtils.showSuccessToast(msg);
            }
        }

        @JavascriptInterface
        public String getPP() {
            return DeviceInfo.getPp();
        }

        @JavascriptInterface
        public String getTT() {
            return DeviceInfo.getTime();
        }

        @JavascriptInterface
        public void displayDialog(final String msg, final String id, final int type) {
            Log.d("test", msg + id + type);
            // Posted to handler6 so the dialog is created and shown on the thread that owns the
            // views.
            handler6.post(new Runnable() {
                @Override
                public void run() {
            // Set before the dialog is built so the confirm or cancel callback reports this id.
            dialogId = id;
            // Types 1 and 2 build the same dialog, and any other type shows nothing.
            switch (type) {
                case 1:
                    dialog = new ActionDialog(getActivity(), new ChoiceDialog.ChoiceListener() {
                        @Override
                        public boolean onResult(boolean result) {
                            // A false result is sent as confirm and dismissed here, while a true
                            // result is sent as cancel.
                            if (!result) {
                                handler6.sendEmptyMessage(MSG_DIALOG_CONFIRM);
                                dialog.dismiss();
                                return false;
                            } else {
                                handler6.sendEmptyMessage(MSG_DIALOG_CANCEL);
                                return true;
                            }
                        }
                    }, msg);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                case 2:
                    dialog = new ActionDialog(getActivity(), new ChoiceDialog.ChoiceListener() {
                        @Override
                        public boolean onResult(boolean result) {
                            if (!result) {
                                handler6.sendEmptyMessage(MSG_DIALOG_CONFIRM);
                                dialog.dismiss();
                                return false;
                            } else {
                                handler6.sendEmptyMessage(MSG_DIALOG_CANCEL);
                                return true;
                            }
                        }
                    }, msg);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                default:
                    break;

            }
                }
            });

        }

        @JavascriptInterface
        public String getFreeFlow() {
            String flow = "";
            try {
                double s = (double) TrafficStatistics.getStatistics();
                // The statistic is divided by 1024*1024 and formatted to one decimal place, so
                // 1572864 gives "1.5" and 2097152 gives "2"; any exception returns an empty
                // string.
                flow = "" + new DecimalFormat("#.#").format(s / (1024 * 1024));
            } catch (Exception e) {
            }
            return flow;
        }

        @JavascriptInterface
        public String getFreeFee() {
            String fee = "";
            try {
                // The statistic is divided by 1024 and then multiplied by 0.0003, so 10240000
                // gives 10000, then 3.0, formatted as "3"; an exception returns an empty string.
                double s = ((double) TrafficStatistics.getStatistics()) / 1024;
                double d = s * 0.0003;
                fee = "" + new DecimalFormat("#.#").format(d);
            } catch (Exception e) {

            }
            return fee;
        }

        @JavascriptInterface
        public void updateProductStatus(String content) {
            // Both requests are sent; querySuccess sends another product status request once the
            // user detail arrives, so product status is fetched twice.
            AccountApi.getUserDetail(FreeFlowWebViewFragment.this, getTaskListener(), REQ_USER_DETAIL);
            AccountApi.getProductStatus(FreeFlowWebViewFragment.this, getTaskListener(), REQ_PRODUCT_STATUS);

        }

        @JavascriptInterface
        public void intentToLogin() {
            // Needs hostContext, captured in inflateContentView, to be a BaseActivity.
            LoginFragment.launch((BaseActivity) hostContext);
            ToastUtils.showToast("请登录后再订购业务");

        }



        @JavascriptInterface
        public String encryptPhone(String phone) {
            // A native call combines the device uid and aid with the phone number, and its result
            // goes back to the page unchanged.
            String content = YytJni.encryptStarOrderCodeJni(DeviceInfo.getUid(), DeviceInfo.getAid(), phone);
            return content;
        }

        @JavascriptInterface
        public void intentSDKLogin(){//调用SDK登录界面
            // Starts the SMS-code form under REQ_SDK_LOGIN; onActivityResult only calls the
            // superclass.
            VideoContainerActivity.launchForResult(FreeFlowWebViewFragment.this, PhoneNoLoginAuthFragment.class, null, REQ_SDK_LOGIN);
        }

        @JavascriptInterface
        public void addUmeng(String event, String param) {
        }
    }

    /**
     * Request codes chain from 100: user detail is 100, product status 101, SDK login 102 and
     * login other 103.
     */
    private static int REQ_USER_DETAIL = 100;
    private static int REQ_PRODUCT_STATUS = REQ_USER_DETAIL + 1;
    public static final int REQ_SDK_LOGIN = REQ_PRODUCT_STATUS + 1;
    public static final int REQ_LOGIN_OTHER = REQ_SDK_LOGIN + 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void querySuccess(int requestCode, int args2, int args3, Object data) {
        super.querySuccess(requestCode, args2, args3, data);
        // Null data is ignored; user detail is stored and then followed by a product status
        // request, and product status is stored directly.
        if (data != null) {
            if (requestCode == REQ_USER_DETAIL) {
                UserDetailModel model = (UserDetailModel) data;
                UserSession.setUserDetailEntity(model.getData());
                AccountApi.getProductStatus(this, getTaskListener(), REQ_PRODUCT_STATUS);
            } else if (requestCode == REQ_PRODUCT_STATUS) {
                ProductStatusModel model = (ProductStatusModel) data;
                UserSession.setProductStatusEntity(model.getData());
            }
        }

    }

    @Override
    public void onDestroy() {
        // The null checks cover the case where the fragment is destroyed before loadWeb registered
        // the receivers.
        if (smsReceiver != null) {
            getActivity().unregisterReceiver(smsReceiver);
        }
        if (closeReceiver != null) {
            getActivity().unregisterReceiver(closeReceiver);

        }
        super.onDestroy();
    }

    /**
     * Bound to the looper of the thread that creates the fragment; every javascript: call back
     * into the page goes through it.
     */
    private Handler handler6 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SMS_CODE:
                    smsCode = (String) msg.obj;
                    Log.d("mCode", "sms code received");
                    // Passes the code to the page's receiveSMS function.
                    webView.loadUrl("javascript:receiveSMS('" + smsCode + "')");
                    break;
                case MSG_DIALOG_CONFIRM:
                    // Reports the stored dialogId, so the page learns which dialog was answered.
                    webView.loadUrl("javascript:dialogConfirmCallback('" + dialogId + "')");
                    break;
                case MSG_DIALOG_CANCEL:
                    webView.loadUrl("javascript:dialogCancelCallback('" + dialogId + "')");
                    break;
                case MSG_LOAD_URL:
                    // Reloads url with the headers built in loadWeb.
                    webView.loadUrl(url, headers);
                    break;
                case MSG_RELOAD_URL:
                    webView.loadUrl(url, headers);
                    break;
                default:
                    break;

            }

        }
    };

    /**
     * WebView 销毁
     */
    protected void webviewDestroy() {
        // The delay is the platform zoom-controls timeout; destroy then runs on handler6's thread.
        final long delayMillis = ViewConfiguration.getZoomControlsTimeout();
        handler6.postDelayed(new Runnable() {

            @Override
            public void run() {
                webView.destroy();
            }
        }, delayMillis);

    }

}

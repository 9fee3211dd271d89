package com.quaviro.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.quaviro.AppPreferences;
import com.quaviro.account.UserSession;
import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.task.entity.LoginEntity2;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.MyWebViewDetailActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.webview.FreeFlowWebViewFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.DeviceInfoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;

/** MyFragment's VIP entry (WebViewFragment, MM pay stays unpaid), free-data entry (FreeFlowWebViewFragment, login-gated) and the web detail page (MyWebViewDetailActivity). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebPagesTest {

    @After
    public void forgetToken() throws Exception {
        Field f = UserSession.class.getDeclaredField("tokenEntity");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static Activity myTabClick(int viewId) throws Exception {
        Activity home = StartApp.start(null);
        home.findViewById(R.id.ll_main_tab_five).performClick();
        Loop.until(() -> home.findViewById(viewId) != null, 5);
        home.findViewById(viewId).performClick();
        return Nav.next();
    }

    private static WebView webView(Activity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static void callJs(WebView web, String bridge, String method, Object... args) throws Exception {
        Object o = shadowOf(web).getJavascriptInterface(bridge);
        assertNotNull(bridge, o);
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(o, args);
                return;
            }
        }
        throw new AssertionError(bridge + "." + method);
    }

    @Test
    public void vipEntryOpensPayCenterAndMmPayStaysUnpaid() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            AppPreferences.setAccessToken("t1");
            Activity page = myTabClick(R.id.my_head_yinyue_huiyuan_ll);
            assertNotNull(Nav.fragment(page, WebViewFragment.class));
            WebView web = webView(page);
            String payCenter = "http://m.musichub.example/cli/redirect?url=" + URLEncoder.encode("http://vip.beta.example/wapnew", "UTF-8");
            assertEquals(payCenter, shadowOf(web).getLastLoadedUrl());
            assertEquals("Bearer t1", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));

            // the page orders through the MM bridge: the billing service answers unpaid, the VIP page is not reloaded
            callJs(web, "jsMMpayObj", "toMMPaySDK", "T100");
            Loop.until(() -> false, 1);
            assertEquals(payCenter, shadowOf(web).getLastLoadedUrl());

            // after an order the page asks the app to refresh the account and the product status
            callJs(web, "jsObj", "updateProductStatus", "ok");
            assertTrue(Loop.until(() -> api.received("/account/show.json") && api.received("/product/statusnew.json"), 10));
        }
    }

    @Test
    public void freeDataEntryWithoutLoginOpensLogin() throws Exception {
        Activity next = myTabClick(R.id.my_head_wo_liuliang_ll);
        assertNotNull(Nav.fragment(next, LoginFragment.class));
    }

    /** The subscribe page's dialog bridge is called on the web view's bridge thread; its dialog still shows. */
    @Test
    public void freeDataPageDialogAskedFromTheBridgeThreadShows() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            UserSession.setTokenEntity(JSON.parseObject("{\"access_token\":\"t1\",\"user\":{\"uid\":5}}", LoginEntity2.class));
            Activity page = myTabClick(R.id.my_head_wo_liuliang_ll);
            assertNotNull(Nav.fragment(page, FreeFlowWebViewFragment.class));
            askDialogFromTheBridgeThread(webView(page));
            assertTrue(Loop.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10));
        }
    }

    /** The free-data activity's dialog bridge, called on the bridge thread, shows its dialog; its OK answers the page's action. */
    @Test
    public void freeDataActivityDialogAskedFromTheBridgeThreadAnswersItsAction() throws Exception {
        Activity page = Robolectric.buildActivity(com.quaviro.ui.FreeFlowWebViewActivity.class).setup().get();
        WebView web = webView(page);
        askDialogFromTheBridgeThread(web);
        assertTrue(Loop.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(Loop.until(() -> "javascript:dialogConfirmCallback('d1')".equals(shadowOf(web).getLastLoadedUrl()), 5));
    }

    /** The page's dialog bridge (action d1), called on a thread of its own as the web view's bridge thread calls it. */
    private static void askDialogFromTheBridgeThread(WebView web) throws Exception {
        Throwable[] failed = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                callJs(web, "jsObj", "displayDialog", "确认订购?", "d1", 1);
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        bridge.start();
        bridge.join(10000);
        assertEquals(null, failed[0]);
    }

    @Test
    public void freeDataEntryLoadsTheSubscribePageForTheUser() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            UserSession.setTokenEntity(JSON.parseObject("{\"access_token\":\"t1\",\"user\":{\"uid\":5}}", LoginEntity2.class));
            Activity page = myTabClick(R.id.my_head_wo_liuliang_ll);
            assertNotNull(Nav.fragment(page, FreeFlowWebViewFragment.class));
            WebView web = webView(page);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.startsWith("http://m.quaviro.com/cli/redirect?url=" + URLEncoder.encode("http://mapiv2.example/product/subscribe-new?", "UTF-8")));
            assertTrue(url, url.contains(URLEncoder.encode("access_token=t1", "UTF-8")));
            assertEquals("Bearer t1", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
            assertTrue(Loop.until(() -> api.received("/product/statusnew.json"), 10));
        }
    }

    /** An ad's click URL on another host opens in the detail page without the user's token. */
    @Test
    public void detailPageOfAnotherHostGetsNoToken() throws Exception {
        // on Wi-Fi, as on a device (Robolectric's default mobile network has no subtype name, which getAs() returns)
        Field cm = DeviceInfoUtils.class.getDeclaredField("cm");
        cm.setAccessible(true);
        cm.set(null, null);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppPreferences.setAccessToken("t1");
        Activity page = Robolectric.buildActivity(MyWebViewDetailActivity.class,
                new Intent().putExtra("url", "http://ads.example/click")).setup().get();
        WebView web = webView(page);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://ads.example/click?time="));
        assertEquals(null, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }
}

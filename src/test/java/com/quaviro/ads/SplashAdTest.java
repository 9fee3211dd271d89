package com.quaviro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaviro.ad.view.SplashAdView;
import com.quaviro.search.Nav;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.SplashActivity;
import com.quaviro.ui.fragment.webview.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The splash ad of place 0, its countdown and skip button; no ad goes straight home. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashAdTest {

    private static final String HOME = "com.quaviro.ui.activity.basic.VideoContainerActivity";

    private SplashActivity startSplash(FakeApi api) throws Exception {
        // the ad is asked for on every launch after the first (guide flag set)
        RuntimeEnvironment.getApplication().getSharedPreferences("show_guide_3.7", Context.MODE_PRIVATE)
                .edit().putBoolean("show_guide_3.7_isnotfirst", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(untilOnTheRealClock(() -> api.received("/ad/getByPlaceId.json"), 10));
        return splash;
    }

    /**
     * Runs what is due on the main looper, its clock held, until the condition holds: the ad's answer comes on the
     * real clock, while the splash's 3 s timer runs on the looper's, which Loop.until moves on 100 ms a turn.
     */
    private static boolean untilOnTheRealClock(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void imageAdShowsCountdownThenSkipGoesHome() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/ad/getByPlaceId.json", "{\"code\":0,\"data\":[{\"adId\":7,\"type\":\"web\",\"resourceType\":\"img\","
                    + "\"resourceUrls\":[\"http://mapiv2.videosite.example/ad.jpg\"],\"showTime\":5,\"showCloseBtnTime\":2,"
                    + "\"showLogo\":true,\"from\":\"测试\"}]}");
            SplashActivity splash = startSplash(api);
            assertTrue(api.requests.stream().anyMatch(r -> r.uri.contains("placeId=0")));
            SplashAdView adView = (SplashAdView) splash.findViewById(R.id.splash_adview);
            assertTrue(untilOnTheRealClock(adView::shouldShow, 10)); // the answer is bound before the splash's 3 s are up
            assertTrue(Loop.until(adView::shouldShow, 10)); // the answer is bound
            idle(3000); // the splash's timed message shows the ad instead of going home
            assertEquals(View.VISIBLE, adView.getVisibility());
            assertEquals(View.GONE, splash.findViewById(R.id.sdv_splash).getVisibility());
            assertEquals("广告测试", ((TextView) adView.findViewById(R.id.tv_ad_icon)).getText().toString());
            assertEquals("5", ((TextView) adView.findViewById(R.id.tv_time)).getText().toString());
            View skip = adView.findViewById(R.id.bt_skip);
            assertEquals(View.GONE, skip.getVisibility());
            assertNull(nextStarted());
            idle(2000); // skip appears once showCloseBtnTime seconds have passed
            assertEquals("3", ((TextView) adView.findViewById(R.id.tv_time)).getText().toString());
            assertEquals(View.VISIBLE, skip.getVisibility());
            skip.performClick();
            Intent next = nextStarted();
            assertNotNull(next);
            assertEquals(HOME, next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void countdownEndGoesHome() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/ad/getByPlaceId.json", "{\"code\":0,\"data\":[{\"adId\":7,\"type\":\"web\",\"resourceType\":\"img\","
                    + "\"resourceUrls\":[\"http://mapiv2.videosite.example/ad.jpg\"],\"showTime\":2,\"showCloseBtnTime\":-1}]}");
            SplashActivity splash = startSplash(api);
            assertTrue(untilOnTheRealClock(((SplashAdView) splash.findViewById(R.id.splash_adview))::shouldShow, 10));
            assertTrue(Loop.until(((SplashAdView) splash.findViewById(R.id.splash_adview))::shouldShow, 10));
            idle(3000);
            assertNull(nextStarted());
            idle(4000);
            Intent next = nextStarted();
            assertNotNull(next);
            assertEquals(HOME, next.getComponent().getClassName());
        }
    }

    @Test
    public void noAdGoesStraightHome() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/ad/getByPlaceId.json", "{\"code\":0,\"data\":[]}");
            SplashActivity splash = startSplash(api);
            Loop.until(() -> false, 1);
            idle(3000);
            assertEquals(View.GONE, splash.findViewById(R.id.splash_adview).getVisibility());
            Intent next = nextStarted();
            assertNotNull(next);
            assertEquals(HOME, next.getComponent().getClassName());
        }
    }

    @Test
    public void returningAfterHalfAnHourShowsTheSplashAdOverHome() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            org.robolectric.android.controller.ActivityController<com.quaviro.ui.activity.basic.VideoContainerActivity> home =
                    Robolectric.buildActivity(com.quaviro.ui.activity.basic.VideoContainerActivity.class).setup();
            assertTrue(Loop.until(() -> api.received("/ad/getByPlaceId.json"), 10)); // home's own ad places, answered with none
            com.quaviro.start.StartApp.settle(10); // before the answer below is set
            String page = "http://mapiv2.videosite.example/files/ad/901.html";
            api.on("/ad/getByPlaceId.json", "{\"code\":0,\"data\":[{\"adId\":901,\"name\":\"夏日音乐节\",\"type\":\"web\",\"resourceType\":\"img\","
                    + "\"resourceUrls\":[\"http://mapiv2.videosite.example/ad.jpg\"],\"clickUrl\":\"" + page + "\",\"showTime\":5,\"showCloseBtnTime\":2,"
                    + "\"clickTrackUrls\":[\"http://mapiv2.videosite.example/ad/track.json?adId=901&event=click\"]}]}");
            android.app.ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class);
            shadowOf(am).setProcesses(java.util.Collections.emptyList()); // the app has gone to the background
            home.pause().stop();
            Class<?> base = com.quaviro.ui.activity.basic.BaseActivity.class;
            assertTrue(Loop.until(() -> ReflectionHelpers.<Long>getStaticField(base, "backgroundTime") > 0, 10));
            ReflectionHelpers.setStaticField(base, "backgroundTime",
                    ReflectionHelpers.<Long>getStaticField(base, "backgroundTime") - 31 * 60 * 1000L); // half an hour and more away
            home.restart().start().resume();
            View adView = home.get().findViewById(R.id.splash_adview);
            assertTrue(api.requests.toString(), Loop.until(() -> adView.getVisibility() == View.VISIBLE, 10));
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.uri.contains("placeId=0&") || r.uri.endsWith("placeId=0")));

            // a tap on the ad's picture opens its page in the running home, which stays, and hides the ad as 跳过 does
            adView.findViewById(R.id.iv_img).performClick();
            assertFalse("home was finished", home.get().isFinishing());
            for (Intent next = nextStarted(); next != null; next = nextStarted()) { // singleTask: a device hands it to the running home
                ReflectionHelpers.callInstanceMethod(home.get(), "onNewIntent", ClassParameter.from(Intent.class, next));
            }
            assertTrue(Loop.until(() -> Nav.fragment(home.get(), WebViewFragment.class) != null, 10));
            assertEquals(page, Nav.fragment(home.get(), WebViewFragment.class).getArguments().getString("url"));
            assertEquals(View.GONE, adView.getVisibility());
            assertFalse(home.get().isFinishing());
            assertTrue(api.requests.toString(), Loop.until(() -> api.requests.stream().anyMatch(r -> r.uri.equals("/ad/track.json?adId=901&event=click")), 10));
        }
    }

    @Test
    public void aVideoAdWithTenCachedVideosDropsTheOldestFromTheList() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            android.content.SharedPreferences prefs =
                    android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            StringBuilder cached = new StringBuilder();
            for (int i = 1; i <= 10; i++) {
                cached.append("/sdcard/ad/old").append(i).append(".mp4,");
            }
            prefs.edit().putString("splash_ad_video_path", cached.toString()).commit();
            api.on("/ad/getByPlaceId.json", "{\"code\":0,\"data\":[{\"adId\":8,\"type\":\"web\",\"resourceType\":\"video\","
                    + "\"resourceUrls\":[\"http://mapiv2.videosite.example/ad8.mp4\"],\"showTime\":5,\"showCloseBtnTime\":2}]}");
            SplashActivity splash = startSplash(api);
            assertTrue(untilOnTheRealClock(((SplashAdView) splash.findViewById(R.id.splash_adview))::shouldShow, 10));
            idle(3000); // the video is not cached yet: room is made in the list of ten before it is fetched
            String list = prefs.getString("splash_ad_video_path", "");
            assertFalse(list, list.contains("/old1.mp4,"));
            assertTrue(list, list.contains("/old2.mp4,") && list.split(",").length <= 10);
        }
    }

    @Test
    public void returningToADeepLinkAdWithOnlyAPageOpensThePageOverHome() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            org.robolectric.android.controller.ActivityController<com.quaviro.ui.activity.basic.VideoContainerActivity> home =
                    Robolectric.buildActivity(com.quaviro.ui.activity.basic.VideoContainerActivity.class).setup();
            assertTrue(Loop.until(() -> api.received("/ad/getByPlaceId.json"), 10));
            com.quaviro.start.StartApp.settle(10);
            String page = "http://mapiv2.videosite.example/files/ad/902.html";
            api.on("/ad/getByPlaceId.json", "{\"code\":0,\"data\":[{\"adId\":902,\"type\":\"deeplink\",\"resourceType\":\"img\","
                    + "\"resourceUrls\":[\"http://mapiv2.videosite.example/ad.jpg\"],\"clickUrl\":\"" + page + "\",\"deeplinkUrl\":\"\","
                    + "\"showTime\":5,\"showCloseBtnTime\":2}]}");
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class))
                    .setProcesses(java.util.Collections.emptyList());
            home.pause().stop();
            Class<?> base = com.quaviro.ui.activity.basic.BaseActivity.class;
            assertTrue(Loop.until(() -> ReflectionHelpers.<Long>getStaticField(base, "backgroundTime") > 0, 10));
            ReflectionHelpers.setStaticField(base, "backgroundTime",
                    ReflectionHelpers.<Long>getStaticField(base, "backgroundTime") - 31 * 60 * 1000L);
            home.restart().start().resume();
            View adView = home.get().findViewById(R.id.splash_adview);
            assertTrue(api.requests.toString(), Loop.until(() -> adView.getVisibility() == View.VISIBLE, 10));

            // a deep-link ad without a deep link opens its page in the running home, which stays
            adView.findViewById(R.id.iv_img).performClick();
            assertFalse("home was finished", home.get().isFinishing());
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                ReflectionHelpers.callInstanceMethod(home.get(), "onNewIntent", ClassParameter.from(Intent.class, next));
            }
            assertTrue(Loop.until(() -> Nav.fragment(home.get(), WebViewFragment.class) != null, 10));
            assertEquals(page, Nav.fragment(home.get(), WebViewFragment.class).getArguments().getString("url"));
        }
    }

    @Test
    public void signedInUsersSplashAdImpressionReachesAnOutsideTrackerWithoutTheirToken() throws Exception {
        com.sun.net.httpserver.HttpServer tracker = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(System.getProperty("fakeapi.address", "127.0.0.1"), 0), 0);
        java.util.List<com.sun.net.httpserver.Headers> seen = new java.util.concurrent.CopyOnWriteArrayList<>();
        tracker.createContext("/", exchange -> {
            seen.add(exchange.getRequestHeaders());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        tracker.start();
        try (FakeApi api = FakeApi.start()) {
            com.quaviro.AppPreferences.setAccessToken("t1");
            api.on("/ad/getByPlaceId.json", "{\"code\":0,\"data\":[{\"adId\":7,\"type\":\"web\",\"resourceType\":\"img\","
                    + "\"resourceUrls\":[\"http://mapiv2.videosite.example/ad.jpg\"],\"showTime\":5,\"showCloseBtnTime\":2,"
                    + "\"impresionTrackUrls\":[\"http://" + tracker.getAddress().getHostString() + ":" + tracker.getAddress().getPort() + "/imp?adId=7\"]}]}");
            SplashActivity splash = startSplash(api);
            assertTrue(untilOnTheRealClock(((SplashAdView) splash.findViewById(R.id.splash_adview))::shouldShow, 10));
            idle(3000); // the ad shows and its impression is reported
            assertTrue(untilOnTheRealClock(() -> !seen.isEmpty(), 10));
            assertNull(seen.get(0).getFirst("Authorization"));
            assertNull(seen.get(0).getFirst("Device-Id"));
        } finally {
            tracker.stop(0);
        }
    }

    @Test
    public void signedInNonVipUserTappingTheHomeVideoAdsCountdownOpensThePayCenterOverHttps() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            com.quaviro.AppPreferences.setAccessToken("t1"); // signed in, no VIP details
            api.on("/ad/getByPlaceId.json", "{\"code\":0,\"data\":[{\"adId\":9,\"type\":\"web\",\"resourceType\":\"video\","
                    + "\"resourceUrls\":[\"http://mapiv2.videosite.example/ad9.mp4\"],\"showTime\":5,\"showCloseBtnTime\":2}]}");
            android.app.Activity home = Robolectric.buildActivity(com.quaviro.ui.activity.basic.VideoContainerActivity.class).setup().get();
            View adView = home.findViewById(R.id.main_video_play_ad_view);
            assertTrue(Loop.until(() -> adView.getVisibility() == View.VISIBLE, 10));
            adView.findViewById(R.id.rl_countdown_layout).performClick();
            android.app.Activity page = Nav.next();
            assertNotNull(Nav.fragment(page, WebViewFragment.class));
            assertEquals("https://vip.videosite.example/paycenter",
                    Nav.fragment(page, WebViewFragment.class).getArguments().getString("url"));
        }
    }
}

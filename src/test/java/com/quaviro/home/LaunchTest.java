package com.quaviro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.quaviro.AppPreferences;
import com.quaviro.account.MobileConfig;
import com.quaviro.api.ServerTimeManager;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** The launcher loads server time and mobile config, then reaches home; deep links pick the tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchTest {

    private static final String HOME = "com.quaviro.ui.fragment.home.HomePageFragment";
    private static final String VCHART = "com.quaviro.ui.fragment.vlist.MainListFragment";

    @Test
    public void launchStoresServerTimeConfigAndChannelLogoThenShowsHome() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            long serverTime = System.currentTimeMillis() - 3_600_000L;
            api.on("/common/time.json", "{\"code\":0,\"data\":{\"timestamp\":\"" + serverTime + "\"}}")
                    .on("/mobile/anyconfig.json", "{\"code\":0,\"data\":[{\"name\":\"rootReport\",\"levle\":3},"
                            + "{\"name\":\"upload\",\"levle\":0},{\"name\":\"migu\",\"levle\":2}]}")
                    .on("/mv/get_channel_logo.json", "{\"code\":0,\"data\":{\"logo\":\"http://img.example/logo.png\"}}");
            Activity front = StartApp.start(null);
            assertEquals("com.quaviro.ui.activity.basic.VideoContainerActivity", front.getClass().getName());
            assertTrue(showing(front).contains(HOME));
            assertTrue(Loop.until(() -> "http://img.example/logo.png".equals(AppPreferences.getChannelLogo())
                    && MobileConfig.getInstance().getMiguSwitch() == 2, 10));
            assertEquals(3, MobileConfig.getInstance().getMobileRootReport());
            assertEquals(0, MobileConfig.getInstance().getUploadReport());
            long offset = ServerTimeManager.timeOffset;
            assertTrue("offset " + offset, offset > 3_590_000L && offset < 3_700_000L);
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.uri.contains("type=app_switch")));
        }
    }

    @Test
    public void vrankDeepLinkOpensTheChartTab() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            List<String> shown = showing(StartApp.start("webyinyuetai://open?type=vrank"));
            assertTrue(shown.toString(), shown.contains(VCHART));
            assertFalse(shown.toString(), shown.contains(HOME));
        }
    }

    @Test
    public void deepLinkOfUnknownTypeStaysOnHome() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            List<String> shown = showing(StartApp.start("webyinyuetai://open?type=nosuch"));
            assertTrue(shown.toString(), shown.contains(HOME));
            assertFalse(shown.toString(), shown.contains(VCHART));
        }
    }

    @Test
    public void homeRecreatedWithItsSavedStateShowsOneMainPage() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            ActivityController<VideoContainerActivity> home = Robolectric.buildActivity(VideoContainerActivity.class).setup();
            StartApp.settle(5);
            home.recreate();
            StartApp.settle(5);
            int mainPages = 0;
            for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof MainFragment) {
                    mainPages++;
                }
            }
            assertEquals(1, mainPages);
        }
    }

    private static List<String> showing(Activity activity) {
        List<String> out = StartApp.fragmentsShowing(activity);
        out.replaceAll(String::trim);
        return out;
    }
}

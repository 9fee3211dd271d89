package com.quaviro.subscribe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.subscribe.SubscribeUpdateFragment;
import com.quaviro.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubscribeJobTest {

    @Test
    public void loggedInUserWithSubscriptionsOpensTheUpdatesFeed() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/user/sub/count.json", "{\"data\":{\"subArtistCount\":2,\"subUserCount\":1}}");
            api.on("/box/subscribe/me.json", "{\"data\":{\"subArtistCount\":2,\"subUserCount\":1,\"subList\":[]}}");
            AppPreferences.setAccessToken("t1");
            Activity home = StartApp.start(null);
            home.findViewById(R.id.ll_main_tab_five).performClick();
            Loop.until(() -> home.findViewById(R.id.tv_subscribe) != null, 5);
            home.findViewById(R.id.tv_subscribe).performClick();
            Activity sub = Nav.next();
            assertNotNull(Nav.fragment(sub, SubscribeUpdateFragment.class));
            assertTrue(Loop.until(() -> api.received("/box/subscribe/me.json"), 10));
        }
    }
}

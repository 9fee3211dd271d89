package com.quaviro.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quaviro.api.SubscribeCountManager;
import com.quaviro.account.SubscribeTabCache;
import com.quaviro.task.entity.SearchConditionDetailEntity;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.library.Screens;
import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.subscribe.SubscribeArtistFragment;
import com.quaviro.ui.fragment.subscribe.SubscribeFragment;
import com.quaviro.ui.fragment.subscribe.SubscribeUpdateFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.AppPreferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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
            Activity home = openMyTab();
            assertTrue(Loop.until(() -> SubscribeCountManager.subArtistCount == 2, 5));
            home.findViewById(R.id.tv_subscribe).performClick();
            Activity sub = Nav.next();
            assertNotNull(Nav.fragment(sub, SubscribeUpdateFragment.class));
            assertTrue(Loop.until(() -> api.received("/box/subscribe/me.json"), 10));
            // 订阅管理: the 艺人 tab empty at first, then asked again (back on the tab) with a row, shows its list again
            api.on("/artist/subscribe/me.json", "{\"data\":[]}");
            Nav.fragment(sub, SubscribeUpdateFragment.class).getView().findViewById(R.id.iv_title_right).performClick();
            Activity manager = Nav.next();
            View artists = Nav.fragment(manager, SubscribeArtistFragment.class).getView().findViewById(R.id.comm_swipeRefreshLayout);
            assertTrue(Loop.until(() -> api.received("/artist/subscribe/me.json") && !artists.isShown(), 10));
            api.on("/artist/subscribe/me.json", "{\"data\":[{\"artistId\":203,\"name\":\"星河组合\",\"sub\":true}]}");
            ViewPager pager = manager.findViewById(R.id.comm_viewPager_subscribe);
            pager.setCurrentItem(1);
            pager.setCurrentItem(0);
            assertTrue(Loop.until(() -> artists.isShown() && Screens.findText(artists, "星河组合") != null, 10));
        }
    }

    @Test
    public void loggedInUserWithoutSubscriptionsOpensRecommendations() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/user/sub/count.json", "{\"data\":{\"subArtistCount\":0,\"subUserCount\":0}}");
            AppPreferences.setAccessToken("t1");
            Activity home = openMyTab();
            Loop.until(() -> api.received("/user/sub/count.json"), 5);
            home.findViewById(R.id.tv_subscribe).performClick();
            assertNotNull(Nav.fragment(Nav.next(), SubscribeFragment.class));
        }
    }

    @Test
    public void subscribingOnTheRecommendationsShowsTheRefreshHint() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            recommendations(api);
            AppPreferences.setAccessToken("t1");
            Activity home = openMyTab();
            Loop.until(() -> api.received("/user/sub/count.json"), 5);
            home.findViewById(R.id.tv_subscribe).performClick();
            Activity sub = Nav.next();
            assertTrue(Loop.until(() -> sub.findViewById(R.id.rl_sub_button_layout) != null, 10));
            // the row already subscribed shows its button at the expanded width: the collapsed width plus one fifth
            View subscribed = ((View) Screens.findText(sub.getWindow().getDecorView(), "林晓").getParent()).findViewById(R.id.rl_sub_button_layout);
            int collapsed = DisplayUtils.dip2px(sub, 65);
            assertTrue(Loop.until(() -> subscribed.getWidth() == collapsed + collapsed / 5, 5));
            sub.findViewById(R.id.rl_sub_button_layout).performClick();
            View hint = sub.findViewById(R.id.rl_refresh_bg_layout);
            assertTrue(Loop.until(() -> hint.isShown() && hint.getWidth() > 0, 10));
        }
    }

    /** Leaving the recommendations while a tapped subscribe button still widens ends its animation without a crash. */
    @Test
    @Config(qualifiers = "xxxhdpi") // a dense screen: the button widens by 52px, in 2px steps of 30ms
    public void leavingTheRecommendationsWhileAButtonWidensDoesNotCrash() throws Exception {
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try (FakeApi api = FakeApi.start()) {
            recommendations(api);
            ActivityController<Activity> screen = openRecommendations();
            View decor = screen.get().getWindow().getDecorView();
            View row = (View) Screens.findText(decor, "星河组合").getParent();
            TextView button = row.findViewById(R.id.tv_sbscribe);
            row.findViewById(R.id.rl_sub_button_layout).performClick();
            // subscribed: the button gets its mark and starts to widen
            assertTrue(Loop.until(() -> button.getCompoundDrawables()[0] != null, 10));
            screen.destroy();
            Loop.until(() -> crash[0] != null, 1);
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    /** Leaving the recommendations before a tapped subscribe is answered: the late answer finds no screen to redraw. */
    @Test
    public void aSubscribeAnsweredAfterLeavingTheRecommendationsDoesNotCrash() throws Exception {
        leaveBeforeTheSubscribeIsAnswered("{\"data\":{\"success\":true,\"message\":\"订阅成功\"}}");
    }

    /** The same with a failed subscribe: no failure is shown for a screen that is gone. */
    @Test
    public void aSubscribeFailingAfterLeavingTheRecommendationsDoesNotCrash() throws Exception {
        leaveBeforeTheSubscribeIsAnswered("{\"error_code\":20001,\"display_message\":\"订阅失败\"}");
    }

    /** Signed in, the recommendations opened from the start, as their own screen, with their rows shown. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> openRecommendations() throws Exception {
        AppPreferences.setAccessToken("t1");
        SubscribeFragment.launch((BaseActivity) StartApp.start(null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<Activity> screen = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        assertTrue(Loop.until(() -> Screens.findText(screen.get().getWindow().getDecorView(), "星河组合") != null, 10));
        return screen;
    }

    private static void leaveBeforeTheSubscribeIsAnswered(String answer) throws Exception {
        try (FakeApi api = FakeApi.start()) {
            recommendations(api);
            api.on("/artist/subscribe/create_batch.json", answer);
            ActivityController<Activity> screen = openRecommendations();
            View decor = screen.get().getWindow().getDecorView();
            ((View) Screens.findText(decor, "星河组合").getParent()).findViewById(R.id.rl_sub_button_layout).performClick();
            screen.destroy();
            assertTrue(Loop.until(() -> api.received("/artist/subscribe/create_batch.json"), 10));
            StartApp.settle(2);
        }
    }

    /** The recommendations of a user without subscriptions: one artist to subscribe, one subscribed; a subscribe succeeds. */
    private static void recommendations(FakeApi api) {
        api.on("/user/sub/count.json", "{\"data\":{\"subArtistCount\":0,\"subUserCount\":0}}")
                .on("/common/params.json", "{\"data\":[{\"parentKey\":\"area\",\"children\":[{\"key\":\"ALL\",\"value\":\"全部\",\"selected\":true}]}]}")
                .on("/artist/hot.json", "{\"data\":{\"subArtistCount\":0,\"subUserCount\":0,\"artistList\":[{\"artist\":"
                        + "{\"artistId\":203,\"name\":\"星河组合\",\"videoCount\":2,\"fanCount\":8801,\"sub\":false},\"contents\":[]},{\"artist\":"
                        + "{\"artistId\":201,\"name\":\"林晓\",\"videoCount\":2,\"fanCount\":1521,\"sub\":true},\"contents\":[]}]}}")
                .on("/artist/subscribe/create_batch.json", "{\"data\":{\"success\":true,\"message\":\"订阅成功\"}}");
    }

    @Test
    public void subscribeWithoutLoginOpensLogin() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            AppPreferences.setAccessToken("");
            Activity home = openMyTab();
            home.findViewById(R.id.tv_subscribe).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginFragment.class.getName(), next.getStringExtra("className"));
            assertFalse(api.received("/user/sub/count.json"));
        }
    }

    @Test
    public void updatesFeedShowsItsListWhenAReloadBringsItemsAfterAnEmptyPage() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/box/subscribe/me.json", "{\"data\":{\"subArtistCount\":2,\"subUserCount\":1,\"subList\":[]}}");
            AppPreferences.setAccessToken("t1");
            Activity home = StartApp.start(null);
            SubscribeUpdateFragment.launch((BaseActivity) home);
            Activity sub = Nav.next();
            View list = Nav.fragment(sub, SubscribeUpdateFragment.class).getView().findViewById(R.id.comm_swipeRefreshLayout);
            assertTrue(Loop.until(() -> api.received("/box/subscribe/me.json") && !list.isShown(), 10));
            api.on("/box/subscribe/me.json", "{\"data\":{\"subArtistCount\":2,\"subUserCount\":1,\"subList\":[{\"user\":"
                    + "{\"uid\":201,\"nickName\":\"林晓\"},\"content\":{\"type\":\"play\",\"videoId\":7,\"title\":\"晴天现场\"}}]}}");
            EventBus.getDefault().post(new EventMessage(21, null));
            assertTrue(Loop.until(() -> list.isShown() && Screens.findText(list, "晴天现场") != null, 10));
        }
    }

    @Test
    public void recommendationsOpenOnTheSelectedArea() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/common/params.json", "{\"data\":[{\"parentKey\":\"area\",\"children\":[{\"key\":\"ALL\",\"value\":\"全部\"},"
                    + "{\"key\":\"HT\",\"value\":\"港台\",\"selected\":true}]}]}");
            SubscribeTabCache.getInstance().setSubscribeRecommend(new ArrayList<SearchConditionDetailEntity>());
            AppPreferences.setAccessToken("t1");
            Activity home = StartApp.start(null);
            SubscribeFragment.launch((BaseActivity) home);
            Activity sub = Nav.next();
            ViewPager pager = sub.findViewById(R.id.viewpager);
            assertTrue(Loop.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 10));
            assertEquals(1, pager.getCurrentItem());
        }
    }

    private static Activity openMyTab() throws Exception {
        SubscribeCountManager.subArtistCount = 0;
        SubscribeCountManager.subUserCount = 0;
        Activity home = StartApp.start(null);
        home.findViewById(R.id.ll_main_tab_five).performClick();
        Loop.until(() -> home.findViewById(R.id.tv_subscribe) != null, 5);
        return home;
    }
}

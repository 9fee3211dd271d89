package com.quaviro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.quaviro.task.entity.MoreEntity;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.MorePopup;
import com.quaviro.ui.fragment.my.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The "My" tab hub: profile, VIP text, message count, daily sign-in, login gate. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyPageTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void loggedInHubShowsProfileVipMessagesAndSignsIn() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/show.json", "{\"data\":{\"uid\":45,\"nickName\":\"阿乐\",\"currency\":50,\"signInContinuousDays\":3,\"signIn\":false,\"largeAvatar\":\"http://img.example/b.jpg\"}}")
                    .on("/product/statusnew.json", "{\"data\":[]}")
                    .on("/vip/title.json", "{\"data\":{\"vipTitle\":\"开通会员享高清\"}}")
                    .on("/account/message_notify.json", "{\"data\":[{\"source\":\"comment\",\"count\":3},{\"source\":\"notice\",\"count\":2},{\"source\":\"fans\",\"count\":4},{\"source\":\"sub_artist\",\"count\":9}]}")
                    .on("/account/sign_in.json", "{\"data\":{\"continuousDays\":4,\"increasedCredits\":5,\"signTotal\":100}}");
            Screens.storedLogin("tk-my");
            MyFragment my = Screens.myTab();
            View page = my.getView();
            assertTrue(Loop.until(() -> "5".equals(Screens.text(page, R.id.tv_box_message_number)), 10));
            assertTrue(Screens.sent(api, "/account/show.json").contains("access_token=tk-my"));
            assertEquals("阿乐", Screens.text(page, R.id.tv_username));
            assertEquals("开通会员享高清", Screens.text(page, R.id.my_head_yinyue_huiyuan_tv));
            assertEquals(View.VISIBLE, page.findViewById(R.id.tv_box_message_number).getVisibility());
            assertEquals("4", Screens.text(page, R.id.tv_head_message_number));
            assertTrue(page.findViewById(R.id.rl_take).isEnabled());

            page.findViewById(R.id.rl_take).performClick();
            assertTrue(Loop.until(() -> !page.findViewById(R.id.rl_take).isEnabled(), 10));
            assertEquals("4", Screens.text(page, R.id.tv_take_days));
            assertEquals("55", Screens.text(page, R.id.tv_point));
            assertTrue(Screens.sent(api, "/account/sign_in.json").contains("access_token=tk-my"));
        }
    }

    @Test
    public void loggedOutHubOffersLoginAndGatesCollection() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            MyFragment my = Screens.myTab();
            View page = my.getView();
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_login).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.fl_user_detail).getVisibility());
            assertFalse(api.received("/account/show.json"));

            page.findViewById(R.id.tv_collection).performClick();
            Screens.idle();
            Activity home = my.getActivity();
            assertEquals("com.quaviro.ui.fragment.login.LoginFragment",
                    shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("className"));
        }
    }

    /** The more menu, opened once for a vertical video, opens for a plain MV with the plain menu again. */
    @Test
    public void moreMenuAfterAVerticalVideoShowsThePlainMenuForAnMv() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            MyFragment my = Screens.myTab();
            MorePopup menu = new MorePopup(my.getActivity(), my.getView());
            MoreEntity vertical = new MoreEntity();
            vertical.setVertical(true);
            menu.showMorePop(vertical);
            menu.showMorePop(vertical);
            menu.showMorePop(new MoreEntity());
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertNotNull(pop.findViewById(R.id.tv_more_add_playlist));
        }
    }

    /** A web product in the navigation's ticker has no video id: a tap opens its page. */
    @Test
    public void tappingAWebProductWithNoVideoIdOpensItsPage() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/navigation/config.json", "{\"data\":{\"discoverys\":[],\"functions\":[{\"title\":\"活动\",\"extend\":{\"style\":\"WEB\"},"
                    + "\"products\":[{\"type\":\"WEB\",\"title\":\"夏日活动页\",\"url\":\"http://m.example/summer\",\"videoId\":\"\"}]}]}}");
            MyFragment my = Screens.myTab();
            View page = my.getView();
            assertTrue(Loop.until(() -> com.quaviro.library.Screens.findText(page, "夏日活动页") != null, 10));
            com.quaviro.library.Screens.findText(page, "夏日活动页").performClick();
            Screens.idle();
            assertEquals("com.quaviro.ui.fragment.webview.WebViewFragment",
                    shadowOf(my.getActivity()).getNextStartedActivity().getStringExtra("className"));
        }
    }
}

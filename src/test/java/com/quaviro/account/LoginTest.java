package com.quaviro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quaviro.AppPreferences;
import com.quaviro.start.StartApp;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.fragment.my.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Log in from the "My" tab with the app's own account API. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void phoneLoginStoresTokenAndMyTabShowsUser() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/login_by_phone.json", "{\"data\":{\"access_token\":\"tk-login\",\"expires_in\":\"7200\",\"user\":{\"uid\":42}}}")
                    .on("/account/show.json", "{\"data\":{\"uid\":42,\"nickName\":\"小鹿\",\"largeAvatar\":\"http://img.example/a.jpg\"}}")
                    .on("/product/statusnew.json", "{\"data\":[]}");
            MyFragment my = Screens.myTab();
            Activity login = Screens.open(my.getView().findViewById(R.id.tv_login));
            assertTrue(Screens.shows(login), Screens.shows(login).contains("login.LoginFragment"));

            Screens.type(login, R.id.et_nickname, "13800138000");
            Screens.type(login, R.id.et_password, "secret42");
            login.findViewById(R.id.tv_login).performClick();

            assertTrue(Loop.until(login::isFinishing, 10));
            String sent = Screens.sent(api, "/account/login_by_phone.json");
            assertTrue(sent, sent.contains("phone=13800138000") && sent.contains("nation=86"));
            assertTrue(Screens.sent(api, "/account/show.json").contains("access_token=tk-login"));
            assertEquals("tk-login", AppPreferences.getAccessToken());
            assertTrue(UserSession.isLogin());
            assertTrue(Loop.until(() -> DatabaseManager.getInstance().getTokenEntity("42") != null, 5));
            assertTrue(Loop.until(() -> "小鹿".equals(Screens.text(my.getView(), R.id.tv_username)), 5));
            assertEquals(View.VISIBLE, my.getView().findViewById(R.id.fl_user_detail).getVisibility());
            assertEquals(View.GONE, my.getView().findViewById(R.id.rl_login).getVisibility());
        }
    }

    /** The area list answered with OK, unscrolled, gives the area it shows, and the phone login sends its code. */
    @Test
    public void areaChosenWithoutScrollingIsTheOneShown() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/nation.json", "{\"data\":[{\"nation\":\"中国香港\",\"code\":\"852\"},{\"nation\":\"中国大陆\",\"code\":\"86\"}]}");
            MyFragment my = Screens.myTab();
            Activity login = Screens.open(my.getView().findViewById(R.id.tv_login));
            login.findViewById(R.id.ll_change_area).performClick();
            FragmentManager fm = ((FragmentActivity) login).getSupportFragmentManager();
            assertTrue(Loop.until(() -> fm.findFragmentByTag("wheelfragment") != null, 10));
            fm.findFragmentByTag("wheelfragment").getView().findViewById(R.id.ib_ok).performClick();
            assertTrue(Screens.text(login.getWindow().getDecorView(), R.id.tv_change_area).startsWith("中国香港"));

            Screens.type(login, R.id.et_nickname, "91234567");
            Screens.type(login, R.id.et_password, "secret42");
            login.findViewById(R.id.tv_login).performClick();
            String sent = Screens.sent(api, "/account/login_by_phone.json");
            assertTrue(sent, sent.contains("phone=91234567") && sent.contains("nation=852"));
        }
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysLoggedOut() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/login.json", "{\"error_code\":\"20012\",\"display_message\":\"密码错误\"}");
            MyFragment my = Screens.myTab();
            Activity login = Screens.open(my.getView().findViewById(R.id.tv_login));
            login.findViewById(R.id.tv_change_login).performClick(); // 切换为邮箱登录
            Screens.type(login, R.id.et_nickname, "fan@mail.example");
            Screens.type(login, R.id.et_password, "wrong1");
            login.findViewById(R.id.tv_login).performClick();

            assertTrue(Loop.until(() -> "密码错误".equals(Screens.toast()), 10));
            assertTrue(Screens.sent(api, "/account/login.json").contains("username=fan@mail.example"));
            assertFalse(login.isFinishing());
            assertFalse(UserSession.isLogin());
            assertFalse(api.received("/account/show.json"));
            assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        }
    }

    /** A success status with no body at all still ends the login with a message, not with nothing at all. */
    @Test
    public void emptyLoginAnswerShowsTheParseErrorAndStaysLoggedOut() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/login.json", "");
            MyFragment my = Screens.myTab();
            Activity login = Screens.open(my.getView().findViewById(R.id.tv_login));
            login.findViewById(R.id.tv_change_login).performClick(); // 切换为邮箱登录
            Screens.type(login, R.id.et_nickname, "fan@mail.example");
            Screens.type(login, R.id.et_password, "secret42");
            StartApp.settle(5); // the start's own requests, which this server does not answer, toast before the login
            ShadowToast.reset();
            login.findViewById(R.id.tv_login).performClick();

            assertTrue(Loop.until(() -> "数据解析失败".equals(Screens.toast()), 10));
            assertFalse(login.isFinishing());
            assertFalse(UserSession.isLogin());
        }
    }

    @Test
    public void sdkLoginsNeverSignIn() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            MyFragment my = Screens.myTab();
            Activity login = Screens.open(my.getView().findViewById(R.id.tv_login));

            assertNull(Screens.open(login.findViewById(R.id.tv_weibo_login))); // 授权被取消
            login.findViewById(R.id.tv_weixin_login).performClick();
            assertEquals("请安装微信客户端", Screens.toast());

            login.findViewById(R.id.tv_wo_login).performClick();
            Intent wo = shadowOf(login).getNextStartedActivityForResult().intent;
            assertNotNull(wo);
            String url = FragmentArgs.transToBundle((FragmentArgs) wo.getSerializableExtra("args")).getString("url");
            assertTrue(url, url.contains("ThirdLogin.action"));
            shadowOf(login).receiveResult(wo, Activity.RESULT_CANCELED, null);
            Screens.idle();

            assertFalse(login.isFinishing());
            assertFalse(UserSession.isLogin());
            assertFalse(api.received("/account/login_by_open.json"));
        }
    }
}

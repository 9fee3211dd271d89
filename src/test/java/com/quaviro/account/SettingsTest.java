package com.quaviro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quaviro.AppPreferences;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.my.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Settings from the "My" tab, the account page and logout. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    private MyFragment loggedInMyTab(FakeApi api) throws Exception {
        api.on("/account/show.json", "{\"data\":{\"uid\":44,\"nickName\":\"小鹿\",\"phone\":\"13800138000\",\"largeAvatar\":\"http://img.example/a.jpg\"}}")
                .on("/product/statusnew.json", "{\"data\":[]}");
        Screens.storedLogin("tk-set");
        MyFragment my = Screens.myTab();
        assertTrue(Loop.until(() -> "小鹿".equals(Screens.text(my.getView(), R.id.tv_username)), 10));
        // the tab asks the user twice; a later answer would set the user again after a step of the test (a logout)
        StartApp.settle(5);
        return my;
    }

    @Test
    public void accountPageRenamesUser() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/settings/profile.json", "{\"data\":{}}");
            MyFragment my = loggedInMyTab(api);
            Activity settings = Screens.open(my.getView().findViewById(R.id.iv_title_right));
            assertTrue(Screens.shows(settings), Screens.shows(settings).contains("MainSettingFragment"));
            assertEquals("小鹿", Screens.text(settings.getWindow().getDecorView(), R.id.tv_account));

            Activity account = Screens.open(settings.findViewById(R.id.rl_account));
            assertEquals("13800138000", Screens.text(account.getWindow().getDecorView(), R.id.tv_account_phone));
            Activity rename = Screens.open(account.findViewById(R.id.rl_account_nickname));
            Screens.type(rename, R.id.et_nickname, "小鹿鹿");
            rename.findViewById(R.id.btn_submit).performClick();

            assertTrue(Loop.until(rename::isFinishing, 10));
            String sent = Screens.sent(api, "/account/settings/profile.json");
            assertTrue(sent, sent.contains("nickname=小鹿鹿") && sent.contains("access_token=tk-set"));
            assertEquals("小鹿鹿", Screens.text(settings.getWindow().getDecorView(), R.id.tv_account));
            assertEquals("小鹿鹿", Screens.text(my.getView(), R.id.tv_username));
        }
    }

    /** A nickname with a slash is none of letters, digits, _ or -: the toast asks again and nothing is sent. */
    @Test
    public void renameRefusesNicknameWithSlash() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/settings/profile.json", "{\"data\":{}}");
            MyFragment my = loggedInMyTab(api);
            Activity settings = Screens.open(my.getView().findViewById(R.id.iv_title_right));
            Activity account = Screens.open(settings.findViewById(R.id.rl_account));
            Activity rename = Screens.open(account.findViewById(R.id.rl_account_nickname));
            Screens.type(rename, R.id.et_nickname, "小鹿/鹿");
            rename.findViewById(R.id.btn_submit).performClick();
            Screens.idle();

            assertEquals("请输入1-30个中英文,数字,_或-", Screens.toast());
            assertFalse(rename.isFinishing());
            assertFalse(api.received("/account/settings/profile.json"));
        }
    }

    /** With no second storage volume the play settings show no storage card block. */
    @Test
    public void playSettingsShowNoCardWithoutSecondVolume() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity settings = Screens.open(Screens.myTab().getView().findViewById(R.id.iv_title_right));
            Activity play = Screens.open(settings.findViewById(R.id.rl_play));
            assertTrue(Screens.shows(play), Screens.shows(play).contains("SettingPlayFragment"));
            assertEquals(View.GONE, play.findViewById(R.id.sv_sd).getVisibility());
        }
    }

    /** The change of phone asks the new number's code under the new number's area. */
    @Test
    public void newPhoneCodeAskedInNewArea() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/nation.json", "{\"data\":[{\"nation\":\"中国香港\",\"code\":\"852\"},{\"nation\":\"中国大陆\",\"code\":\"86\"}]}")
                    .on("/account/check_phone.json", "{\"data\":{\"actionInterval\":60}}");
            MyFragment my = loggedInMyTab(api);
            Activity settings = Screens.open(my.getView().findViewById(R.id.iv_title_right));
            Activity account = Screens.open(settings.findViewById(R.id.rl_account));
            Activity change = Screens.open(account.findViewById(R.id.rl_account_phone));
            change.findViewById(R.id.tv_change_area_new).performClick();
            FragmentManager fm = ((FragmentActivity) change).getSupportFragmentManager();
            assertTrue(Loop.until(() -> fm.findFragmentByTag("wheelfragment") != null, 10));
            fm.findFragmentByTag("wheelfragment").getView().findViewById(R.id.ib_ok).performClick();

            Screens.type(change, R.id.et_old_phone_number, "13800138000");
            Screens.type(change, R.id.et_password, "secret42");
            Screens.type(change, R.id.et_phone_number, "91234567");
            change.findViewById(R.id.btn_obtain_validate_code).performClick();
            String sent = Screens.sent(api, "/account/check_phone.json");
            assertTrue(sent, sent.contains("phone=91234567") && sent.contains("nation=852"));
        }
    }

    /** A user without an email binds one: the answer's account is kept, the toast tells of the mail and the screen closes. */
    @Test
    public void bindEmailKeepsTheBoundAccountAndCloses() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/check_email_account.json", "{\"data\":{\"exist\":false,\"message\":\"该邮箱未注册\"}}")
                    .on("/account/bind_email.json", "{\"data\":{\"access_token\":\"tk-set\",\"expires_in\":\"7200\",\"user\":{\"uid\":44,"
                            + "\"nickName\":\"小鹿\",\"phone\":\"13800138000\",\"email\":\"lu@mail.example\",\"bindStatus\":3}}}");
            MyFragment my = loggedInMyTab(api);
            Activity settings = Screens.open(my.getView().findViewById(R.id.iv_title_right));
            Activity account = Screens.open(settings.findViewById(R.id.rl_account));
            Activity bind = Screens.open(account.findViewById(R.id.rl_account_email));
            bind.findViewById(R.id.et_email).requestFocus();
            Screens.type(bind, R.id.et_email, "lu@mail.example");
            // leaving the field checks the email with the server
            bind.findViewById(R.id.et_password).requestFocus();
            assertTrue(Loop.until(() -> "该邮箱尚未绑定，请输入新密码".equals(Screens.toast()), 10));
            Screens.type(bind, R.id.et_password, "secret42");
            bind.findViewById(R.id.btn_change_email).performClick();

            assertTrue(Loop.until(bind::isFinishing, 10));
            assertEquals("邮件已发送至lu@mail.example，请查收", Screens.toast());
            assertEquals("lu@mail.example", UserSession.getUserDetailEntity().getEmail());
        }
    }

    /** The push time row and its picker show the window the user chose last. */
    @Test
    public void pushTimeRowShowsTheStoredWindow() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            AppPreferences.setPushNoticeTimeLabel("夜间");
            AppPreferences.setPushNoticeIndex(1);
            Activity settings = Screens.open(Screens.myTab().getView().findViewById(R.id.iv_title_right));
            Activity push = Screens.open(settings.findViewById(R.id.rl_push_msg));
            assertEquals("夜间", Screens.text(push.getWindow().getDecorView(), R.id.tv_push_time));

            // the picker opens on 夜间; its 确定 unscrolled keeps it
            push.findViewById(R.id.tv_push_time).performClick();
            FragmentManager fm = ((FragmentActivity) push).getSupportFragmentManager();
            assertTrue(Loop.until(() -> fm.findFragmentByTag("wheelfragment") != null, 10));
            fm.findFragmentByTag("wheelfragment").getView().findViewById(R.id.ib_ok).performClick();
            assertEquals("夜间", AppPreferences.getPushNoticeTimeLabel());
            assertEquals(1, AppPreferences.getPushNoticeIndex());
        }
    }

    @Test
    public void logoutClearsSessionAndMyTabOffersLogin() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            MyFragment my = loggedInMyTab(api);
            Activity settings = Screens.open(my.getView().findViewById(R.id.iv_title_right));
            settings.findViewById(R.id.rl_logout).performClick();
            Screens.idle();

            assertTrue(settings.isFinishing());
            assertFalse(UserSession.isLogin());
            assertEquals("", AppPreferences.getAccessToken());
            assertNull(UserSession.getUserDetailEntity());
            assertEquals(View.VISIBLE, my.getView().findViewById(R.id.rl_login).getVisibility());
            assertEquals(View.GONE, my.getView().findViewById(R.id.fl_user_detail).getVisibility());

            // logged in again, the new fans count shows beside the avatar again
            api.on("/account/login_by_phone.json", "{\"data\":{\"access_token\":\"tk-set\",\"expires_in\":\"7200\",\"user\":{\"uid\":44}}}")
                    .on("/account/message_notify.json", "{\"data\":[{\"source\":\"fans\",\"count\":2}]}");
            Activity login = Screens.open(my.getView().findViewById(R.id.tv_login));
            Screens.type(login, R.id.et_nickname, "13800138000");
            Screens.type(login, R.id.et_password, "secret42");
            login.findViewById(R.id.tv_login).performClick();
            assertTrue(Loop.until(() -> "2".equals(Screens.text(my.getView(), R.id.tv_head_message_number)), 10));
            assertEquals(View.VISIBLE, my.getView().findViewById(R.id.tv_head_message_number).getVisibility());
        }
    }

    @Test
    public void loggedOutAccountRowOpensLogin() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity settings = Screens.open(Screens.myTab().getView().findViewById(R.id.iv_title_right));
            assertEquals(View.GONE, settings.findViewById(R.id.rl_logout).getVisibility());
            Activity login = Screens.open(settings.findViewById(R.id.rl_account));
            assertTrue(Screens.shows(login), Screens.shows(login).contains("login.LoginFragment"));
        }
    }
}

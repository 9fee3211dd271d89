package com.quaviro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaviro.AppPreferences;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Register with a phone number and an SMS code (login page "register"). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    private Activity validateScreen(FakeApi api) throws Exception {
        api.on("/account/check_phone.json", "{\"data\":{\"actionInterval\":60}}");
        Activity login = Screens.open(Screens.myTab().getView().findViewById(R.id.tv_login));
        Activity register = Screens.open(login.findViewById(R.id.tv_register_account));
        assertTrue(Screens.shows(register), Screens.shows(register).contains("QuickRegisterFragment"));
        Screens.type(register, R.id.et_phone, "13800138001");
        register.findViewById(R.id.btn_next).performClick();
        Activity validate = Screens.awaitNext();
        assertTrue(Screens.shows(validate), Screens.shows(validate).contains("RegisterValidatePhoneFragment"));
        String sent = Screens.sent(api, "/account/check_phone.json");
        assertTrue(sent, sent.contains("phone=13800138001") && sent.contains("type=register") && sent.contains("nation=86"));
        return validate;
    }

    @Test
    public void phoneCodeRegistrationLogsIn() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/register_by_phone.json", "{\"data\":{\"access_token\":\"tk-reg\",\"expires_in\":\"7200\",\"user\":{\"uid\":43}}}")
                    .on("/account/show.json", "{\"data\":{\"uid\":43,\"nickName\":\"新用户\",\"phone\":\"13800138001\",\"largeAvatar\":\"http://img.example/c.jpg\"}}")
                    .on("/product/statusnew.json", "{\"data\":[]}");
            Activity validate = validateScreen(api);
            Screens.type(validate, R.id.et_validate_code, "2468");
            validate.findViewById(R.id.btn_complete).performClick();

            assertTrue(Loop.until(validate::isFinishing, 10));
            assertTrue(Screens.sent(api, "/account/register_by_phone.json").contains("code=2468"));
            assertEquals("tk-reg", AppPreferences.getAccessToken());
            assertEquals("新用户", UserSession.getUserDetailEntity().getNickName());
        }
    }

    @Test
    public void wrongCodeShowsServerMessage() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/register_by_phone.json", "{\"error_code\":\"20020\",\"display_message\":\"验证码错误\"}");
            Activity validate = validateScreen(api);
            Screens.type(validate, R.id.et_validate_code, "0000");
            validate.findViewById(R.id.btn_complete).performClick();

            assertTrue(Loop.until(() -> "验证码错误".equals(Screens.toast()), 10));
            assertFalse(validate.isFinishing());
            assertFalse(UserSession.isLogin());
        }
    }
}

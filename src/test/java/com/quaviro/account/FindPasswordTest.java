package com.quaviro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Reset the password from the login page, by phone code or by e-mail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FindPasswordTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    private Activity findPassword() throws Exception {
        Activity login = Screens.open(Screens.myTab().getView().findViewById(R.id.tv_login));
        Activity find = Screens.open(login.findViewById(R.id.tv_retrieve_password));
        assertTrue(Screens.shows(find), Screens.shows(find).contains("FindPasswordFragment"));
        return find;
    }

    @Test
    public void resetByPhoneCode() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/check_phone.json", "{\"data\":{\"actionInterval\":60}}")
                    .on("/account/reset/password.json", "{\"data\":{\"success\":true}}");
            Activity phone = Screens.open(findPassword().findViewById(R.id.btn_find_by_phone));
            Screens.type(phone, R.id.et_phone_number, "13800138002");
            phone.findViewById(R.id.btn_obtain_validate_code).performClick();
            assertTrue(Loop.until(() -> "验证码已发送".equals(Screens.toast()), 10));
            assertTrue(Screens.sent(api, "/account/check_phone.json").contains("type=resetPassword"));
            assertFalse(phone.findViewById(R.id.btn_obtain_validate_code).isEnabled());

            Screens.type(phone, R.id.et_new_password, "newpass1");
            Screens.type(phone, R.id.et_message_validate_code, "1357");
            phone.findViewById(R.id.btn_reset_password_complete).performClick();

            assertTrue(Loop.until(phone::isFinishing, 10));
            String sent = Screens.sent(api, "/account/reset/password.json");
            assertTrue(sent, sent.contains("phone=13800138002") && sent.contains("password=newpass1") && sent.contains("code=1357"));
            assertEquals("密码重置成功", Screens.toast());
        }
    }

    @Test
    public void resetByEmailSendsMail() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/forgot/password.json", "{\"data\":{\"email\":\"fan@mail.example\",\"nextActionTime\":0}}");
            Activity email = Screens.open(findPassword().findViewById(R.id.btn_find_by_email));
            Screens.type(email, R.id.et_email, "fan@mail.example");
            email.findViewById(R.id.btn_find_passwrod).performClick();

            assertTrue(Loop.until(email::isFinishing, 10));
            assertTrue(Screens.sent(api, "/account/forgot/password.json").contains("email=fan@mail.example"));
            assertTrue(Screens.toast(), Screens.toast().startsWith("密码重置邮件已发送"));
        }
    }
}

package com.quaviro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    @Test
    public void explore() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity home = StartApp.start(null);
            home.findViewById(R.id.ll_main_tab_five).performClick();
            Loop.until(() -> false, 2);
            System.out.println("FRAGS " + StartApp.fragmentsShowing(home));
            View login = home.findViewById(R.id.tv_login);
            System.out.println("LOGINVIEW " + login + " shown=" + (login != null && login.isShown()));
            login.performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("NEXT " + next + " " + next.getExtras());
            Activity la = Robolectric.buildActivity(FragmentActivity.class.getClassLoader().loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Loop.until(() -> false, 1);
            System.out.println("FRAGS2 " + StartApp.fragmentsShowing(la));
            System.out.println("REQS " + api.requests);
        }
    }
}

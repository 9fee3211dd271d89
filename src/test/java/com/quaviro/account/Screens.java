package com.quaviro.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.login.RegisterValidatePhoneFragment;
import com.quaviro.ui.fragment.my.MyFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Steps shared by the account tests: reach the "My" tab, follow the screens a click starts, read what shows. */
final class Screens {

    private Screens() {
    }

    /** Static state of app classes outlives a test: clear the session and the event bus of earlier tests. */
    static void reset() throws Exception {
        // the app's one Toast is built once per process; each test has a new application
        Field appToast = com.quaviro.utils.ToastUtils.class.getDeclaredField("toast");
        appToast.setAccessible(true);
        appToast.set(null, null);
        com.quaviro.utils.ToastUtils.initialize(org.robolectric.RuntimeEnvironment.getApplication());
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        UserSession.completeLogout();
        UserSession.setTokenEntityByOpen(null);
        RegisterValidatePhoneFragment.savedRemainingMillis = 0;
    }

    /** Starts the app from the launcher and taps the fifth tab ("My"). */
    static MyFragment myTab() throws Exception {
        Activity home = StartApp.start(null);
        home.findViewById(R.id.ll_main_tab_five).performClick();
        idle();
        MyFragment my = find(((FragmentActivity) home).getSupportFragmentManager().getFragments());
        assertNotNull(StartApp.fragmentsShowing(home).toString(), my);
        return my;
    }

    private static MyFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof MyFragment && f.isVisible()) {
                return (MyFragment) f;
            }
            MyFragment child = f == null ? null : find(f.getChildFragmentManager().getFragments());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and brings up the activity it starts, as Android would; null if it starts none. */
    static Activity open(View view) throws Exception {
        view.performClick();
        idle();
        return next();
    }

    @SuppressWarnings("unchecked")
    static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits for a screen that a server reply starts, and brings it up. */
    static Activity awaitNext() throws Exception {
        Loop.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10);
        return next();
    }

    /** The session the app keeps between runs: a stored token (the "My" tab then fetches the user). */
    static void storedLogin(String token) {
        com.quaviro.AppPreferences.setAccessToken(token);
    }

    static String shows(Activity activity) {
        return String.valueOf(StartApp.fragmentsShowing(activity));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Text of the app's last toast (ToastUtils puts it in toast_tip_message). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : text(t.getView(), R.id.toast_tip_message);
    }

    /** The first request for the path: query plus body, so that GET and POST parameters read alike. */
    static String sent(FakeApi api, String path) throws Exception {
        Loop.until(() -> api.received(path), 10);
        for (FakeApi.Request r : api.requests) {
            if (r.path().equals(path)) {
                return java.net.URLDecoder.decode(r.uri + "&" + r.body, "UTF-8");
            }
        }
        return null;
    }
}

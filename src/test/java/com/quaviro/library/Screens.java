package com.quaviro.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.ui.activity.basic.VideoContainerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Small helpers for the library jobs' tests: follow the screen the app opened, find a bound text. */
final class Screens {

    private Screens() {
    }

    /** Starts the activity the app asked for last (a VideoContainerActivity hosting the fragment). */
    static Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(VideoContainerActivity.class, next).setup().get();
    }

    static TextView findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && String.valueOf(((TextView) v).getText()).contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The view with this id in the list row that holds the given view. */
    static View inRow(View inside, int id) {
        View row = inside;
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    static void onWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The bottom tab "My" of the home screen (MyFragment). */
    static void tapMyTab(Activity front) throws InterruptedException {
        click(front, com.quaviro.ui.R.id.ll_main_tab_five);
    }

    static void click(Activity a, int id) throws InterruptedException {
        com.quaviro.testing.Loop.until(() -> a.findViewById(id) != null && a.findViewById(id).isShown(), 5);
        a.findViewById(id).performClick();
        com.quaviro.testing.Loop.until(() -> false, 1);
    }

    /** Static singletons of the app outlive a test's application: drop them. */
    static void reset(Class<?> cls, String field) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}

package com.quaviro.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.download.DownloadManager;
import com.quaviro.download.db.DownloadTableHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** Small helpers for the library jobs' tests: follow the screen the app opened, find a bound text. */
public final class Screens {

    private Screens() {
    }

    /** Starts the activity the app asked for last (a VideoContainerActivity or FragmentContainerActivity hosting the fragment). */
    @SuppressWarnings("unchecked")
    static Activity follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** The list row (a child of the RecyclerView) that holds this view. */
    static View row(View inside) {
        View row = inside;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    public static TextView findText(View v, String text) {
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

    public static void onWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A finger drags the list down from its top by 600 px and lifts, as a pull to refresh. */
    public static void pullDown(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 50, 610, 0));
    }

    /** The bottom tab "My" of the home screen (MyFragment). */
    static void tapMyTab(Activity front) throws InterruptedException {
        click(front, com.quaviro.ui.R.id.ll_main_tab_five);
    }

    /** A finger's tap through the window at the view's top left corner, as a user's tap reaches what lies there. */
    public static void touch(Activity a, View v) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View decor = a.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        com.quaviro.testing.Loop.until(() -> false, 1);
    }

    static void click(Activity a, int id) throws InterruptedException {
        com.quaviro.testing.Loop.until(() -> a.findViewById(id) != null && a.findViewById(id).isShown(), 5);
        a.findViewById(id).performClick();
        com.quaviro.testing.Loop.until(() -> false, 1);
    }

    /** Downloads as on a new install: a new download manager, an empty download table, mounted storage with room. */
    public static void freshDownloads() throws Exception {
        reset(DownloadManager.class, "instance");
        java.lang.reflect.Field dbPath = DownloadTableHelper.class.getDeclaredField("dbPath"); // fixed once per JVM
        dbPath.setAccessible(true);
        File db = new File((String) dbPath.get(null));
        db.delete();
        db.getParentFile().mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** Static singletons of the app outlive a test's application: drop them. */
    public static void reset(Class<?> cls, String field) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}

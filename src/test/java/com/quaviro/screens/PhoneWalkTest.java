package com.quaviro.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.home.HomePageFragment;
import com.quaviro.ui.fragment.my.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The walk from the start on a phone of 360x740 dp, by touch: the home feed, each tab, the My page and its sign-in.
 * On each screen every shown control (a view that takes a tap) and every shown text has a size, lies on the screen
 * (or inside a list or scroll view that brings it there) and, for a control, is the view that a touch at its centre
 * reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {

    private static final String FEED = "{\"code\":0,\"data\":[{\"type\":2,\"size\":2,\"pathKey\":\"entrance\",\"data\":["
            + "{\"type\":\"button\",\"title\":\"艺人\",\"extend\":{\"style\":\"ARTIST\",\"custom\":false}},"
            + "{\"type\":\"button\",\"title\":\"直播\",\"extend\":{\"style\":\"LIVE\",\"custom\":false}}]},"
            + "{\"type\":3,\"size\":1,\"title\":\"热播\",\"enTitle\":\"HOT\",\"showTitle\":true,\"pathKey\":\"hot\",\"data\":["
            + "{\"videoId\":7,\"title\":\"新歌首发\",\"artists\":[{\"artistName\":\"歌手甲\"}],\"totalView\":5}]}]}";

    @Test
    public void eachTabAndTheSignInAreUsableByTouch() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/component/prefecture.json", FEED);
            StartApp.framesOnTheClock();
            Activity home = StartApp.start(null);
            assertNotNull(Nav.fragment(home, HomePageFragment.class));
            List<String> faults = new ArrayList<>();
            check(home, "home", faults);
            int[] tabs = {R.id.ll_main_tab_two, R.id.ll_main_tab_three, R.id.ll_main_tab_four, R.id.ll_main_tab_five};
            for (int tab : tabs) {
                touch(home, home.findViewById(tab));
                assertTrue(home.findViewById(tab).isSelected());
                if (tab == R.id.ll_main_tab_four) {
                    // the vertical videos' first-run guide lies over the page until its close mark is touched
                    View guide = home.findViewById(R.id.vertical_video_guide);
                    assertTrue(guide.isShown());
                    touch(home, home.findViewById(R.id.iv_guide_close));
                    assertFalse(guide.isShown());
                }
                check(home, home.getResources().getResourceEntryName(tab), faults);
            }
            MyFragment my = Nav.fragment(home, MyFragment.class);
            assertTrue(my.isVisible());
            touch(home, my.getView().findViewById(R.id.tv_login));
            Activity signIn = Nav.next();
            assertNotNull("登录 opened nothing", signIn);
            StartApp.settle(5);
            check(signIn, "sign-in", faults);
            assertEquals(faults.toString(), 0, faults.size());
        }
    }

    /** Touches the centre of the view through its window, as a finger does, and lets the screen settle. */
    private static void touch(Activity activity, View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartApp.settle(5);
    }

    private static void check(Activity activity, String screen, List<String> faults) {
        View decor = activity.getWindow().getDecorView();
        List<String> found = new ArrayList<>();
        check(decor, decor, false, found);
        for (String fault : found) {
            faults.add(screen + ": " + fault);
        }
    }

    private static void check(View decor, View view, boolean inScroller, List<String> faults) {
        if (!view.isShown()) {
            return;
        }
        // a text that the code has not filled (its request failed) is no control yet
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        boolean control = view.isClickable() && (text || !(view instanceof TextView));
        if (control || text) {
            String name = name(view);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is " + view.getWidth() + "x" + view.getHeight());
            } else if (!inScroller && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > decor.getWidth()
                    || at[1] + view.getHeight() > decor.getHeight())) {
                faults.add(name + " lies off the screen at " + at[0] + "," + at[1]);
            } else if (control && !inScroller) {
                View reached = reached(decor, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
                if (reached != view && !isInside(reached, view)) {
                    faults.add(name + " is covered by " + (reached == null ? "nothing that takes the touch" : name(reached)));
                }
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = inScroller || view instanceof AdapterView || view instanceof ScrollView
                    || view instanceof HorizontalScrollView || view.getClass().getName().contains("RecyclerView")
                    || view.getClass().getName().contains("ViewPager");
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(decor, group.getChildAt(i), scrolls, faults);
            }
        }
    }

    /** The view that a touch at this point of the window goes to: the topmost shown child first, as a ViewGroup dispatches. */
    private static View reached(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                if (child.isShown() && x >= at[0] && y >= at[1] && x < at[0] + child.getWidth() && y < at[1] + child.getHeight()) {
                    View found = reached(child, x, y);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean isInside(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : "#" + id) + text;
    }
}

package com.quaviro.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Follows the screens the app opens: starts the activity it last asked for, finds a fragment showing in it. */
public final class Nav {

    private Nav() {
    }

    /** Starts, as Android would, the activity the app asked for last (null when none), and runs the looper. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The added fragment of this class in the activity, nested ones included (null when none). */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        return find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T inner = find(f.getChildFragmentManager().getFragments(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}

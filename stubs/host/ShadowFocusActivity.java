/*
 * Stand-in for the part of a device's Activity.getCurrentFocus() that Robolectric's ShadowActivity replaces with a field
 * of its own (which only its setCurrentFocus fills): under Robolectric (robolectric.properties names this shadow) an
 * activity answers, as on a device, the focused view of its window (the decor view's findFocus()), by running the
 * framework's own Activity.getCurrentFocus().
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

@Implements(Activity.class)
public class ShadowFocusActivity extends ShadowActivity {

    @Implementation
    @Override
    protected View getCurrentFocus() {
        return reflector(FrameworkActivity.class, realActivity).getCurrentFocus();
    }

    @ForType(value = Activity.class, direct = true)
    interface FrameworkActivity {
        View getCurrentFocus();
    }
}

package com.quaviro.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.classify.ClassifyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Job 3: the classify tab asks the https classify host for the user's channels. That host is not served here, so this
 * checks what runs: the tab opens, the request fails and the failure state shows with channel management still locked.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassifyTest {

    @Test
    public void classifyTabShowsFailureWhenTheChannelListCannotLoad() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            front.findViewById(R.id.ll_main_tab_two).performClick();
            Loop.until(() -> false, 1);
            ClassifyFragment classify = (ClassifyFragment) ((FragmentActivity) front).getSupportFragmentManager()
                    .getFragments().stream().filter(f -> f instanceof ClassifyFragment).findFirst().get();
            assertTrue(classify.isVisible());
            View failed = classify.getView().findViewById(R.id.layoutLoadFailed);
            assertTrue(Loop.until(() -> failed.getVisibility() == View.VISIBLE, 20));
            assertTrue(((TextView) failed.findViewById(R.id.txtLoadFailed)).getText().length() > 0);
            assertEquals(false, classify.getView().findViewById(R.id.iv_add_channel).isClickable());
        }
    }
}

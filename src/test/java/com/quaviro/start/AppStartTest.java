package com.quaviro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenHomeTabOfMainFragment() throws Exception {
        Activity front = StartApp.start(null);
        assertEquals("com.quaviro.ui.activity.basic.VideoContainerActivity", front.getClass().getName());
        List<String> fragments = StartApp.fragmentsShowing(front);
        assertTrue(fragments.toString(), fragments.contains("com.quaviro.ui.fragment.MainFragment"));
        assertTrue(fragments.toString(), fragments.stream().anyMatch(f -> f.trim().equals("com.quaviro.ui.fragment.home.HomePageFragment")));
    }
}

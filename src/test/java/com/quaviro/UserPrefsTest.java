package com.quaviro;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quaviro.task.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserPrefsTest {

    @Test
    public void savedUserAgentIsReadBackAndEmptyBeforehand() {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        assertEquals("", UserPrefs.getUserAgent());
        UserPrefs.setUserAgent("Mozilla/5.0 (Linux; Android 15)");
        assertEquals("Mozilla/5.0 (Linux; Android 15)", UserPrefs.getUserAgent());
    }
}

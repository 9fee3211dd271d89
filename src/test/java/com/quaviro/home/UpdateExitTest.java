package com.quaviro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.quaviro.AppPreferences;
import com.quaviro.account.DeviceInfo;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.view.dialog.CheckDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The home screen offers a newer version in a dialog; Back twice leaves through JumpActivity "finish". */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateExitTest {

    /** The app's own version id, from the manifest's YYTAPPID meta-data, plus one. */
    private static int newerThanApp() {
        String aid = DeviceInfo.getAid();
        assertFalse("no YYTAPPID meta-data in the manifest", aid == null || aid.isEmpty());
        return Integer.parseInt(aid) + 1;
    }

    private static String update(int appid) {
        return "{\"code\":0,\"data\":{\"appid\":\"" + appid + "\",\"number\":1}}";
    }

    @Test
    public void newerVersionOnServerShowsTheUpdateDialog() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/mobile/android_update.json", update(newerThanApp()));
            StartApp.start(null);
            assertTrue(Loop.until(() -> ShadowDialog.getLatestDialog() instanceof CheckDialog, 10));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void backOnTheUpdateDialogDownloadsNothing() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/mobile/android_update.json", "{\"code\":0,\"data\":{\"appid\":\"" + newerThanApp()
                    + "\",\"number\":1,\"patch\":\"http://mapiv2.videosite.example/files/new.apk\"}}");
            StartApp.start(null);
            assertTrue(Loop.until(() -> ShadowDialog.getLatestDialog() instanceof CheckDialog, 10));
            ShadowDialog.getLatestDialog().onBackPressed();
            Loop.until(() -> false, 2);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(api.received("/files/new.apk"));
        }
    }

    @Test
    public void versionTheUserMutedShowsNoDialog() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            int newer = newerThanApp();
            AppPreferences.setNewVersionUpdate(String.valueOf(newer), true);
            api.on("/mobile/android_update.json", update(newer));
            StartApp.start(null);
            assertTrue(Loop.until(() -> api.received("/mobile/android_update.json"), 10));
            Loop.until(() -> false, 2);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertFalse(dialog instanceof CheckDialog && dialog.isShowing());
        }
    }

    @Test
    public void backOnceWarnsBackTwiceExitsThroughJumpActivity() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity home = StartApp.start(null);
            home.onBackPressed();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(home.isFinishing());
            home.onBackPressed();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.quaviro.ui.activity.JumpActivity", next.getComponent().getClassName());
            assertEquals("finish", next.getAction());
            assertTrue(home.isFinishing());
        }
    }
}

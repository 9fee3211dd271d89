package com.quaviro.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.api.AccountApi;
import com.quaviro.start.StartApp;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.model.LoginAreaCodeModel;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.AboutActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.events.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/** The libraries run inside the app: roboguice's view injection, Fresco, EventBus and a loopj request. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LibrariesAtRunTimeTest {

    @Test
    public void roboguiceInjectsTheViewsOfAnOldScreen() throws Exception {
        ShadowChoreographer.setPaused(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Field f = AboutActivity.class.getDeclaredField("versionTV");
        f.setAccessible(true);
        TextView version = (TextView) f.get(about);
        assertNotNull(version);
        assertSame(about.findViewById(R.id.about_version_textview), version);
        assertEquals("4.1.0", version.getText().toString());
    }

    @Test
    public void frescoIsInitialisedByTheAppAndBindsADraweeView() throws Exception {
        Activity front = StartApp.start(null);
        SimpleDraweeView drawee = new SimpleDraweeView(front);
        drawee.setImageURI(Uri.parse("http://mapiv2.videosite.example/img/1.jpg"));
        assertNotNull(drawee.getController());
    }

    @Test
    public void eventPostedOnTheBusReachesTheHomeScreen() throws Exception {
        Activity front = StartApp.start(null);
        // the event the image fetcher posts when the free-flow proxy answers its agent code
        EventBus.getDefault().post(new EventMessage(23, null));
        Loop.until(() -> ShadowDialog.getLatestDialog() != null, 2);
        assertNotNull("VideoContainerActivity's subscriber shows the free-flow dialog", ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.quaviro.ui.close.telecom".equals(i.getAction())));
    }

    @Test
    public void loopjRequestThroughTheTaskLayerIsParsedIntoItsModel() throws Exception {
        StartApp.start(null);
        try (FakeApi api = FakeApi.start()) {
            api.on("/account/nation.json", "{\"code\":0,\"data\":[{\"code\":\"86\",\"nation\":\"中国\"}]}");
            AtomicReference<Object> got = new AtomicReference<>();
            AccountApi.getAreaList(new TaskKey() { }, new TaskCallback() {
                public void querySuccess(int queryIndex, int source, int code, Object result) { got.set(result); }
                public void queryFailed(int queryIndex, int source, int code, Object result) { got.set("failed " + code + " " + result); }
                public void onPrepare() { }
                public void onFinish() { }
            }, 3);
            assertTrue(Loop.until(() -> got.get() != null, 10));
            assertTrue(String.valueOf(got.get()), got.get() instanceof LoginAreaCodeModel);
            assertEquals("中国", ((LoginAreaCodeModel) got.get()).getData().get(0).getNation());
            assertTrue(api.received("/account/nation.json"));
        }
    }
}

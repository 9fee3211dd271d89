package com.quaviro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quaviro.AppPreferences;
import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.JumpActivity;
import com.quaviro.ui.fragment.my.MessageBoxCommentChildFragment;
import com.quaviro.ui.fragment.my.MessageBoxFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;

/** Getui broadcasts to PushSdkMsgReceiver -> notification -> JumpActivity; MyFragment "message" -> MessageBoxFragment. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushMessageTest {

    private static final String GETUI_ACTION = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";
    private static final String STATS = "http://statisticsv2.videosite.example";

    /** As the Getui service delivers a pass-through message (action 10001) to the manifest receiver. */
    private static void push(String json) {
        Intent intent = new Intent(GETUI_ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(1541);
    }

    @Test
    public void noticePushOpensMessageBoxOnItsTab() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/notice/announcement/list.json", "{\"code\":0,\"data\":{\"totalCount\":1,\"data\":[{\"subject\":\"新版上线\","
                    + "\"content\":\"内容\",\"dateCreated\":\"2016-05-01\"}]}}");
            push("{\"dataType\":\"notice\",\"aps\":{\"alert\":\"新公告\"},\"data\":{\"title\":\"标题\","
                    + "\"clickUrl\":\"" + STATS + "/push/click?id=5\",\"traceUrl\":\"" + STATS + "/push/trace?id=5\"}}");
            Notification n = posted();
            assertNotNull(n);
            assertTrue(Loop.until(() -> api.received("/push/trace"), 10));
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(JumpActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("notice", tap.getStringExtra("toWhere"));

            Activity jump = Robolectric.buildActivity(JumpActivity.class, tap).setup().get();
            assertTrue(jump.isFinishing());
            assertTrue(Loop.until(() -> api.received("/push/click"), 10));
            Activity box = Nav.next();
            MessageBoxFragment fragment = Nav.fragment(box, MessageBoxFragment.class);
            assertNotNull(fragment);
            // toWhere=notice opens the box on its announcement tab, which loads the announcements
            assertTrue(Loop.until(() -> api.received("/notice/announcement/list.json"), 10));
            assertTrue(StartApp.fragmentsShowing(box).toString().contains("MessageBoxNoticeChildFragment"));
        }
    }

    @Test
    public void liveRoomPushOpensTheRoom() throws Exception {
        push("{\"dataType\":\"liveNew\",\"aps\":{\"alert\":\"开播了\"},\"data\":{\"id\":42}}");
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        Robolectric.buildActivity(JumpActivity.class, tap).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.quaviro.live.activity.LiveActivity", next.getComponent().getClassName());
        assertEquals(42, next.getIntExtra("LIVE_ROOM_ID", 0));
    }

    /** The tap of a later push reaches the JumpActivity still on top (single top): it opens that push's room. */
    @Test
    public void laterPushTapOpensItsOwnRoom() throws Exception {
        push("{\"dataType\":\"liveNew\",\"aps\":{\"alert\":\"开播了\"},\"data\":{\"id\":42}}");
        ActivityController<JumpActivity> jump = Robolectric.buildActivity(JumpActivity.class,
                shadowOf(posted().contentIntent).getSavedIntent()).setup();
        assertEquals(42, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("LIVE_ROOM_ID", 0));
        push("{\"dataType\":\"liveNew\",\"aps\":{\"alert\":\"又开播了\"},\"data\":{\"id\":43}}");
        jump.newIntent(shadowOf(posted().contentIntent).getSavedIntent());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(43, next.getIntExtra("LIVE_ROOM_ID", 0));
    }

    @Test
    public void noticePushIsDroppedWhenSystemNoticesAreOff() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("setting_system_notice", false).commit();
        push("{\"dataType\":\"notice\",\"aps\":{\"alert\":\"新公告\"},\"data\":{\"title\":\"标题\"}}");
        assertNull(posted());
        // a push with an empty alert shows nothing either
        push("{\"dataType\":\"h5\",\"aps\":{\"alert\":\"\"},\"data\":{\"url\":\"http://m.quaviro.com/a\"}}");
        assertNull(posted());
    }

    @Test
    public void pushesWithoutTheirTargetShowNothing() throws Exception {
        // a video push with id 0 names no video
        push("{\"dataType\":\"video\",\"aps\":{\"alert\":\"新视频\"},\"data\":{\"id\":0,\"title\":\"标题\"}}");
        assertNull(posted());
        // a notice push that carries no data
        push("{\"dataType\":\"notice\",\"aps\":{\"alert\":\"新公告\"}}");
        assertNull(posted());
    }

    @Test
    public void clientIdIsBoundToTheServer() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Intent intent = new Intent(GETUI_ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            intent.putExtra("action", 10002);
            intent.putExtra("clientid", "cid77");
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
            assertTrue(Loop.until(() -> api.received("/apns/bind.json"), 10));
            FakeApi.Request bind = api.requests.stream().filter(r -> r.path().equals("/apns/bind.json")).findFirst().get();
            assertTrue(bind.uri + " " + bind.body, (bind.uri + bind.body).contains("device_token=gt-cid77"));
            assertEquals("cid77", AppPreferences.getGeTuiClientID());
        }
    }

    @Test
    public void myMessageOpensMessageBoxForLoggedInUser() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/notice/comment2/list.json", "{\"code\":0,\"data\":{\"commentCount\":0,\"comments\":[]}}");
            AppPreferences.setAccessToken("t1");
            Activity home = StartApp.start(null);
            home.findViewById(R.id.ll_main_tab_five).performClick();
            Loop.until(() -> home.findViewById(R.id.tv_message) != null, 5);
            home.findViewById(R.id.tv_message).performClick();
            Activity box = Nav.next();
            assertNotNull(Nav.fragment(box, MessageBoxFragment.class));
            assertTrue(Loop.until(() -> api.received("/notice/comment2/list.json"), 10));
        }
    }

    /** A signed-in user's message box with one comment notice, whose reply bar the user has opened. */
    private static View replyOpenInTheMessageBox(FakeApi api) throws Exception {
        api.on("/notice/comment2/list.json", "{\"code\":0,\"data\":{\"commentCount\":1,\"comments\":[{\"type\":1,"
                + "\"belongId\":7,\"commentId\":31,\"canReply\":true,\"content\":\"好听\",\"dateCreated\":\"2016-05-01 10:00:00\","
                + "\"user\":{\"userId\":2,\"userName\":\"小明\"}}]}}");
        AppPreferences.setAccessToken("t1");
        Activity home = StartApp.start(null);
        home.findViewById(R.id.ll_main_tab_five).performClick();
        Loop.until(() -> home.findViewById(R.id.tv_message) != null, 5);
        home.findViewById(R.id.tv_message).performClick();
        // a phone is in touch mode once the user taps
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity box = Nav.next();
        View comments = Nav.fragment(box, MessageBoxCommentChildFragment.class).getView();
        assertTrue(Loop.until(() -> comments.findViewById(R.id.item_main_layout) != null, 10));
        comments.findViewById(R.id.item_main_layout).performClick();
        return comments;
    }

    @Test
    public void replyThroughTheCommentBarReachesTheServer() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/notice/comment/create.json", "{\"code\":0,\"data\":{\"commentId\":32}}");
            View comments = replyOpenInTheMessageBox(api);
            ((EditText) comments.findViewById(R.id.comment_scence_footer_contentEdit)).setText("thanks a lot");
            comments.findViewById(R.id.comment_scence_footer_sentBtn).performClick();
            assertTrue(Loop.until(() -> api.received("/notice/comment/create.json"), 10));
            assertTrue(api.requests.stream().anyMatch(r -> (r.uri + r.body).contains("repliedId=31")));
        }
    }

    @Test
    public void pasteThatOverrunsTheReplyLimitIsCutToTheLimit() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            View comments = replyOpenInTheMessageBox(api);
            EditText edit = (EditText) comments.findViewById(R.id.comment_scence_footer_contentEdit);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 148; i++) {
                text.append('a');
            }
            edit.setText(text);
            edit.setSelection(148);
            // five characters pasted at the end: a reply holds at most 150
            edit.getText().insert(148, "bcdef");
            assertEquals(150, edit.getText().length());
            assertEquals(150, edit.getSelectionStart());
        }
    }
}

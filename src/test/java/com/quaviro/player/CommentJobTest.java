package com.quaviro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quaviro.AppPreferences;
import com.quaviro.account.UserSession;
import com.quaviro.library.Screens;
import com.quaviro.start.StartApp;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.videoplayer.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The MV's comments show under the player; a sent comment goes to the comment host and shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    private static final String LIST = "{\"code\":0,\"data\":{\"commentCount\":1,\"comments\":[{\"commentId\":11,"
            + "\"content\":\"前奏一响就哭了\",\"commentUser\":{\"uid\":2,\"nickName\":\"丙\"},\"dateCreated\":\"1分钟前\"}]}}";

    private static Activity player(FakeApi api) throws Exception {
        api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30))
                .on("/video/comment/list_v1.json", LIST)
                .on("/video/comment/create.json", "{\"code\":0,\"data\":{\"commentId\":12,\"content\":\"副歌太好听了吧\","
                        + "\"commentUser\":{\"uid\":5,\"nickName\":\"丁\"}}}");
        Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
        assertTrue(Loop.until(() -> Screens.findText(front.getWindow().getDecorView(), "前奏一响就哭了") != null, 10));
        return front;
    }

    private static void signInWithAnAvatar() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        UserDetailEntity me = new UserDetailEntity();
        me.setSmallAvatar(Player.MEDIA + "me.jpg");
        UserSession.setUserDetailEntity(me);
    }

    private static void send(Activity front, String text) {
        EditText input = front.findViewById(R.id.edit_text);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void sentCommentGoesToTheCommentHostAndShowsInTheList() throws Exception {
        signInWithAnAvatar(); // the comment bar shows the signed-in user's avatar
        try (FakeApi api = FakeApi.start()) {
            Activity front = player(api);
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/video/comment/list_v1.json") && r.uri.contains("videoId=7")));
            send(front, "副歌太好听了吧");
            assertTrue(Loop.until(() -> Screens.findText(front.getWindow().getDecorView(), "副歌太好听了吧") != null, 10));
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/video/comment/create.json")
                    && "commentv2.videosite.example".equals(r.host) && r.uri.contains("videoId=7")), 5));
        }
    }

    @Test
    public void typedCommentIsSentWithTheSendButton() throws Exception {
        signInWithAnAvatar();
        try (FakeApi api = FakeApi.start()) {
            Activity front = player(api);
            front.findViewById(R.id.fl_comment_top).performClick(); // the comment bar opens the box
            EditText input = front.findViewById(R.id.edit_text);
            input.setText("副歌太好听了吧");
            View sendButton = front.findViewById(R.id.create_comment_btn);
            assertTrue("no send button beside the typed comment", Loop.until(sendButton::isShown, 3));
            sendButton.performClick();
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/video/comment/create.json")
                    && r.uri.contains("videoId=7")), 5));
        }
    }

    @Test
    public void emptyOrShortCommentIsRefusedWithoutARequest() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            Activity front = player(api);
            send(front, "");
            assertEquals("评论不能为空", Player.toast());
            send(front, "好听");
            assertEquals("评论不能少于5个字", Player.toast());
            Loop.until(() -> false, 1);
            assertFalse(api.received("/video/comment/create.json"));
        }
    }

    @Test
    public void typingOverASelectionNearTheLimitIsAccepted() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            Activity front = player(api);
            EditText input = front.findViewById(R.id.edit_text);
            input.setText(new String(new char[498]).replace('\0', '好'));
            input.getText().replace(0, 498, "副歌太好听了吧"); // the whole text selected, then typed over
            assertEquals("副歌太好听了吧", input.getText().toString());
        }
    }

    @Test
    public void withoutLoginTheCommentBarOpensTheLoginScreen() throws Exception {
        Player.reset();
        try (FakeApi api = FakeApi.start()) {
            Activity front = player(api);
            front.findViewById(R.id.fl_comment_top).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginFragment.class.getName(), next.getStringExtra("className"));
        }
    }

    @Test
    public void signedInUserRepliesInsideTheThreadPopup() throws Exception {
        signInWithAnAvatar(); // the reply box shows the signed-in user's avatar
        StringBuilder floor = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            floor.append(i == 0 ? "" : ",").append("{\"commentId\":").append(21 + i).append(",\"content\":\"楼层回复").append(i)
                    .append("\",\"commentUser\":{\"uid\":3,\"nickName\":\"乙\"},\"repliedUser\":{\"uid\":2,\"nickName\":\"丙\"}}");
        }
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30))
                    .on("/video/comment/list_v1.json", "{\"code\":0,\"data\":{\"commentCount\":4,\"comments\":[{\"commentId\":11,"
                            + "\"content\":\"前奏一响就哭了\",\"commentUser\":{\"uid\":2,\"nickName\":\"丙\"},\"floorComment\":[" + floor + "]}]}}")
                    .on("/video/comment/reply_list.json", "{\"code\":0,\"data\":[" + floor + "]}");
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            assertTrue(Loop.until(() -> Screens.findText(front.getWindow().getDecorView(), "查看更多回复") != null, 10));
            Screens.findText(front.getWindow().getDecorView(), "查看更多回复").performClick(); // 评论详情
            View thread = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertTrue(Loop.until(() -> Screens.findText(thread, "楼层回复0") != null, 10));
            // the header's tv_cancel only takes its taps (close_btn closes): it must not read 取消
            assertNull(Screens.findText(thread, "取消"));
            View row = Screens.findText(thread, "楼层回复0");
            while (row.getId() != R.id.ll_main) {
                row = (View) row.getParent();
            }
            row.performClick(); // the reply box, its field focused 400 ms later
            EditText box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.edit_text_second);
            assertTrue(Loop.until(box::isFocused, 5));
            assertEquals("回复:乙", String.valueOf(box.getHint()));
        }
    }

    /** The playlist player (VideoPlayerActivity): typed text shows its send button, which sends it to the playlist. */
    @Test
    public void playlistPlayerShowsTheSendButtonForTypedText() throws Exception {
        signInWithAnAvatar();
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30))
                    .on("/playlist/detail.json", "{\"code\":0,\"data\":{\"playListId\":3,\"title\":\"夏日歌单\",\"creator\":{\"uid\":5,\"nickName\":\"乙\"},"
                            + "\"playListVideos\":[{\"videoId\":7,\"title\":\"晴天\",\"videoTypes\":[1]}]}}")
                    .on("/playlist/comment/list_v1.json", LIST)
                    .on("/playlist/comment/create.json", "{\"code\":0,\"data\":{\"commentId\":12,\"content\":\"副歌太好听了吧\","
                            + "\"commentUser\":{\"uid\":5,\"nickName\":\"丁\"}}}");
            StartApp.start(null);
            Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                    .putExtra(VideoPlayerActivity.EXTRA_TYPE, 2).putExtra(VideoPlayerActivity.EXTRA_MV_ID, 3);
            Activity front = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
            assertTrue(Loop.until(() -> Screens.findText(front.getWindow().getDecorView(), "前奏一响就哭了") != null, 10));
            ((EditText) front.findViewById(R.id.edit_text)).setText("副歌太好听了吧");
            View sendButton = front.findViewById(R.id.create_comment_btn);
            assertEquals(View.VISIBLE, sendButton.getVisibility());
            sendButton.performClick();
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/playlist/comment/create.json")
                    && r.uri.contains("playListId=3")), 5));
        }
    }
}

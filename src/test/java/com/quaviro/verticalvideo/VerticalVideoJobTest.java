package com.quaviro.verticalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quaviro.AppPreferences;
import com.quaviro.account.UserSession;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.verticalvideo.fragment.VerticalVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VerticalVideoJobTest {

    private static final String LIST = "{\"data\":[{\"videoId\":3,\"title\":\"竖屏一\",\"totalLikes\":8,\"artists\":[{\"artistId\":5,\"artistName\":\"林一\"}]},"
            + "{\"videoId\":4,\"title\":\"竖屏二\",\"artists\":[]}]}";

    @Test
    public void fourthTabShowsVerticalVideosAndALikeIsSent() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/vertical_screen_video_list.json", LIST);
            api.on("/video/add_video_like.json", "{\"data\":{\"success\":true}}");
            AppPreferences.setAccessToken("t1");
            Activity home = openTab();
            home.findViewById(R.id.ic_vertical_likestate).performClick();
            assertTrue(Loop.until(() -> api.received("/video/add_video_like.json"), 10));
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.path().equals("/video/add_video_like.json")
                    && r.uri.contains("vid=3") && r.uri.contains("count=1")));
        }
    }

    @Test
    public void likeWithoutLoginOpensLogin() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/vertical_screen_video_list.json", LIST);
            AppPreferences.setAccessToken("");
            Activity home = openTab();
            home.findViewById(R.id.ic_vertical_likestate).performClick();
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginFragment.class.getName(), login.getStringExtra("className"));
            assertFalse(api.received("/video/add_video_like.json"));
        }
    }

    @Test
    public void signedInUserWithAnAvatarOpensTheTab() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/vertical_screen_video_list.json", LIST);
            AppPreferences.setAccessToken("t1");
            UserDetailEntity me = new UserDetailEntity();
            me.setUid(77);
            me.setSmallAvatar("http://127.0.0.1/avatar.jpg");
            UserSession.setUserDetailEntity(me);
            openTab();
        }
    }

    @Test
    public void typedCommentShowsTheSendButton() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/vertical_screen_video_list.json", LIST);
            AppPreferences.setAccessToken("t1");
            Activity home = openTab();
            View page = Nav.fragment(home, VerticalVideoFragment.class).getView();
            page.findViewById(R.id.ic_vertical_comment).performClick();
            ((EditText) page.findViewById(R.id.edit_text)).setText("好听");
            assertEquals(View.VISIBLE, page.findViewById(R.id.create_comment_btn).getVisibility());
        }
    }

    private static Activity openTab() throws Exception {
        Activity home = StartApp.start(null);
        home.findViewById(R.id.ll_main_tab_four).performClick();
        assertTrue(Loop.until(() -> Nav.fragment(home, VerticalVideoFragment.class) != null, 5));
        RecyclerView list = (RecyclerView) Nav.fragment(home, VerticalVideoFragment.class).getView().findViewById(R.id.comm_exRecyclerView);
        assertTrue(Loop.until(() -> list.getAdapter() != null && ((ExCommonAdapter<?>) list.getAdapter()).getDataSize() >= 2
                && home.findViewById(R.id.ic_vertical_likestate) != null, 10));
        return home;
    }
}

package com.quaviro.personalpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.library.Screens;
import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.personalpage.UserFollowAndFansFragment;
import com.quaviro.ui.fragment.personalpage.UserUpLoadPlayListFragment;
import com.quaviro.videolib.YYTVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserPageJobTest {

    @Test
    public void avatarOpensUserPageWithNicknameAndFollowList() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/user/info.json", "{\"data\":{\"uid\":9,\"nickName\":\"小北\",\"subCount\":4,\"fanCount\":6}}");
            api.on("/user/sub/alluser.json", "{\"data\":[{\"uid\":10,\"nickName\":\"阿南\"}]}");
            Activity home = StartApp.start(null);
            YytApplication.getApplication().gotoUserPage((BaseActivity) home, 9, false);
            Activity page = Nav.next();
            TextView title = (TextView) page.findViewById(R.id.tv_title);
            assertTrue(Loop.until(() -> "小北".equals(title.getText().toString()), 10));
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.uri.startsWith("/user/info.json") && r.uri.contains("friendId=9")));
            assertTrue(Loop.until(() -> page.findViewById(R.id.tv_userpage_guanzhucount) != null, 5));
            page.findViewById(R.id.tv_userpage_guanzhucount).performClick();
            Activity follow = Nav.next();
            assertNotNull(Nav.fragment(follow, UserFollowAndFansFragment.class));
            assertTrue(api.requests.toString(), Loop.until(() -> api.requests.stream().anyMatch(r -> r.uri.startsWith("/user/sub/alluser.json") && r.uri.contains("otherUid=9")), 10));
        }
    }

    @Test
    public void createdPlaylistRowsShowTheirPlays() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/user/info.json", "{\"data\":{\"uid\":9,\"nickName\":\"小北\"}}");
            api.on("/playlist/me.json", "{\"data\":{\"playLists\":[{\"id\":31,\"title\":\"夏夜\",\"videoCount\":3,\"totalViews\":4923}]}}");
            Activity home = StartApp.start(null);
            YytApplication.getApplication().gotoUserPage((BaseActivity) home, 9, false);
            Activity page = Nav.next();
            assertTrue(Loop.until(() -> page.findViewById(R.id.tv_userpage_more_mv_footer) != null, 10));
            page.findViewById(R.id.tv_userpage_more_mv_footer).performClick();
            Activity list = Nav.next();
            assertNotNull(Nav.fragment(list, UserUpLoadPlayListFragment.class));
            assertTrue(Loop.until(() -> list.findViewById(R.id.tv_play_times_num) != null, 10));
            assertEquals("播放4923次", ((TextView) list.findViewById(R.id.tv_play_times_num)).getText().toString());
        }
    }

    @Test
    public void userPageListsTheApprovedUploadsAndOnePlays() throws Exception {
        // against the server stand-in: 小悦 (uid 501) has the approved upload 9001 and the rejected 9002 (演唱会饭拍)
        server.ApiServer.start();
        try {
            Screens.onWifi();
            StartApp.framesOnTheClock(); // the player's first-run guide animates until tapped
            Activity home = StartApp.start(null);
            YytApplication.getApplication().gotoUserPage((BaseActivity) home, 501, false);
            Activity page = Nav.next();
            View screen = page.getWindow().getDecorView();
            assertTrue(Loop.until(() -> Screens.findText(screen, "我的翻唱：夏日晚风") != null, 10));
            assertNull(Screens.findText(screen, "演唱会饭拍"));
            assertNotNull(Screens.findText(screen, "上传的视频（1）"));
            Screens.findText(screen, "我的翻唱：夏日晚风").performClick();
            Activity player = Nav.next();
            assertTrue(Loop.until(() -> player.findViewById(R.id.video_view) != null
                    && ((YYTVideoView) player.findViewById(R.id.video_view)).isPlaying(), 10));
        } finally {
            server.ApiServer.stop();
        }
    }
}

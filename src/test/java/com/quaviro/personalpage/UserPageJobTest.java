package com.quaviro.personalpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.my.MVCollectionFragment;
import com.quaviro.ui.fragment.personalpage.UserFollowAndFansFragment;
import com.quaviro.ui.fragment.personalpage.UserLikeFragment;
import com.quaviro.ui.fragment.personalpage.UserUpLoadPlayListFragment;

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
            assertTrue(Loop.until(() -> "小北".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()), 5)); // the user's page has come
            assertTrue(Loop.until(() -> page.findViewById(R.id.tv_userpage_more_mv_footer) != null, 10));
            page.findViewById(R.id.tv_userpage_more_mv_footer).performClick();
            Activity list = Nav.next();
            assertNotNull(Nav.fragment(list, UserUpLoadPlayListFragment.class));
            assertTrue(Loop.until(() -> list.findViewById(R.id.tv_play_times_num) != null, 10));
            assertEquals("播放4923次", ((TextView) list.findViewById(R.id.tv_play_times_num)).getText().toString());
        }
    }

    @Test
    public void collectionPageOpensOnItsVideoTab() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/favorites.json", "{\"data\":[]}");
            Activity home = StartApp.start(null);
            FragmentArgs args = new FragmentArgs();
            args.add("uid", 9);
            VideoContainerActivity.launch(home, UserLikeFragment.class, args);
            Activity page = Nav.next();
            assertNotNull(Nav.fragment(page, MVCollectionFragment.class));
            assertTrue(api.requests.toString(), Loop.until(() -> api.requests.stream().anyMatch(r -> r.uri.startsWith("/video/favorites.json") && r.uri.contains("userId=9")), 10));
        }
    }
}

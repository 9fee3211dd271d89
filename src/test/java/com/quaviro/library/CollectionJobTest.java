package com.quaviro.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaviro.AppPreferences;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.my.MainCollectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionJobTest {

    @Test
    public void ownCollectionListsFavouriteMvs() throws Exception {
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/favorites.json", "{\"code\":0,\"data\":[{\"videoId\":7,\"title\":\"晴天\",\"totalView\":5}]}");
            Activity front = StartApp.start(null);
            MainCollectionFragment.launch((BaseActivity) front, -1);
            Activity collection = Screens.follow();
            assertTrue(Loop.until(() -> Screens.findText(collection, "晴天") != null, 5));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/video/favorites.json") && !r.uri.contains("userId")));
        }
    }

    @Test
    public void collectionWithoutLoginOpensLogin() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            Screens.tapMyTab(front);
            Screens.click(front, R.id.tv_collection);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.quaviro.ui.fragment.login.LoginFragment", next.getStringExtra("className"));
        }
    }

    /** MVs deleted in the collection editor leave the collection behind it. */
    @Test
    public void collectionEditorDeletesLeaveTheList() throws Exception {
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/favorites.json", "{\"code\":0,\"data\":[{\"videoId\":7,\"title\":\"晴天\"},{\"videoId\":8,\"title\":\"稻香\"}]}");
            api.on("/video/favorites/delete_batch.json", "{\"code\":0,\"data\":{\"success\":true,\"message\":\"删除成功\"}}");
            Activity front = StartApp.start(null);
            MainCollectionFragment.launch((BaseActivity) front, -1);
            Activity collection = Screens.follow();
            assertTrue(Loop.until(() -> Screens.findText(collection, "稻香") != null, 5));

            collection.findViewById(R.id.container_middle).findViewById(R.id.iv_title_right).performClick();
            Activity edit = Screens.follow();
            assertTrue(Loop.until(() -> Screens.findText(edit, "稻香") != null, 5));
            Screens.row(Screens.findText(edit, "稻香")).performClick();
            edit.findViewById(R.id.iv_del).performClick();
            assertTrue(Loop.until(() -> Screens.findText(collection, "稻香") == null, 5));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/video/favorites/delete_batch.json") && r.uri.contains("ids=8")));
            assertTrue(Screens.findText(collection, "晴天") != null);
        }
    }

    /** A user's collected playlists (their page → 喜欢的 更多 → 悦单收藏): each figure of a row has its label. */
    @Test
    public void friendsCollectedPlaylistsLabelTheirFigures() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/playlist/favorites.json", "{\"code\":0,\"data\":{\"playLists\":[{\"id\":301,\"title\":\"晚安歌单\","
                    + "\"videoCount\":4,\"totalFavorites\":1,\"totalViews\":39252}]}}");
            Activity front = StartApp.start(null);
            MainCollectionFragment.launch((BaseActivity) front, 9);
            Activity collection = Screens.follow();
            Screens.findText(collection, "悦单收藏").performClick();
            assertTrue(Loop.until(() -> Screens.findText(collection, "晚安歌单") != null, 5));
            android.view.ViewGroup figures = (android.view.ViewGroup) Screens.inRow(Screens.findText(collection, "晚安歌单"), R.id.tv_play_num).getParent();
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < figures.getChildCount(); i++) {
                line.append(((android.widget.TextView) figures.getChildAt(i)).getText());
            }
            assertEquals("视频 4收藏 1播放 39,252", line.toString());
        }
    }
}

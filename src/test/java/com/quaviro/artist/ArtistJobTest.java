package com.quaviro.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaviro.AppPreferences;
import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.artistsinfo.ArtistChildrenFragment2;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.navigation.Artist.NavigationArtistFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArtistJobTest {

    @Test
    public void artistPageShowsTheArtistInfo() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/artist/info.json", "{\"data\":{\"artistId\":5,\"artistName\":\"林一\",\"subCount\":12,\"videoCount\":3,\"artistMVs\":[]}}");
            openArtist(StartApp.start(null));
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.uri.startsWith("/artist/info.json") && r.uri.contains("artistId=5")));
        }
    }

    @Test
    public void subscribeButtonAsksForLoginThenTogglesTheSubscription() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/artist/info.json", "{\"data\":{\"artistId\":5,\"artistName\":\"林一\",\"sub\":false,\"artistMVs\":[]}}");
            api.on("/artist/subscribe/create_batch.json", "{\"data\":{\"success\":true}}");
            api.on("/artist/subscribe/delete_batch.json", "{\"data\":{\"success\":true}}");
            AppPreferences.setAccessToken("");
            Activity home = StartApp.start(null);
            Activity artist = openArtist(home);
            artist.findViewById(R.id.tv_artistpage_subscribe).performClick();
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginFragment.class.getName(), login.getStringExtra("className"));
            assertFalse(api.received("/artist/subscribe/create_batch.json"));

            AppPreferences.setAccessToken("t1");
            UserDetailEntity me = new UserDetailEntity();
            me.setUid(77);
            UserSession.setUserDetailEntity(me);
            artist.findViewById(R.id.tv_artistpage_subscribe).performClick();
            assertTrue(Loop.until(() -> api.received("/artist/subscribe/create_batch.json"), 10));
            FakeApi.Request create = api.requests.stream().filter(r -> r.path().equals("/artist/subscribe/create_batch.json")).findFirst().get();
            assertTrue(create.body, create.body.contains("artistIds=5") && create.body.contains("userIds=77"));
            ImageButton subscribe = artist.findViewById(R.id.tv_artistpage_subscribe);
            assertTrue(Loop.until(() -> shadowOf(subscribe.getDrawable()).getCreatedFromResId() == R.drawable.is_sub, 5)); // 已订阅 shows
            subscribe.performClick();
            assertTrue(Loop.until(() -> api.received("/artist/subscribe/delete_batch.json"), 10));
        }
    }

    @Test
    public void artistDirectoryListsTheGroups() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/artist/groups.json", "{\"data\":[{\"name\":\"内地男艺人\",\"groupType\":\"ML\"},{\"name\":\"内地女艺人\",\"groupType\":\"FL\"}]}");
            Activity home = StartApp.start(null);
            VideoContainerActivity.launch(home, NavigationArtistFragment.class, null);
            Activity directory = Nav.next();
            RecyclerView groups = (RecyclerView) directory.findViewById(R.id.rv_artist);
            assertTrue(Loop.until(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() >= 2, 10));
        }
    }

    /** The 竖拍 tab's grid is set after its adapter: the list's footer still takes the whole row. */
    @Test
    public void verticalVideoGridFooterTakesAWholeRow() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/artist/info.json", "{\"data\":{\"artistId\":5,\"artistName\":\"林一\",\"artistMVs\":[]}}");
            api.on("/video/vertical_screen_video_list_by_artist.json", "{\"data\":[{\"id\":71,\"title\":\"清唱\",\"artists\":[{\"artistId\":5,\"artistName\":\"林一\"}]}]}");
            Activity artist = openArtist(StartApp.start(null));
            ArtistChildrenFragment2 tab = Nav.fragment(artist, ArtistChildrenFragment2.class);
            assertTrue(Loop.until(() -> tab.getExRecyclerView().getAdapter() != null && tab.getExRecyclerView().getAdapter().getItemCount() >= 2, 10));
            GridLayoutManager grid = (GridLayoutManager) tab.getExRecyclerView().getLayoutManager();
            int footer = tab.getExRecyclerView().getAdapter().getItemCount() - 1;
            assertEquals(3, grid.getSpanSizeLookup().getSpanSize(footer));
            assertEquals(1, grid.getSpanSizeLookup().getSpanSize(0));
        }
    }

    private static Activity openArtist(Activity home) throws Exception {
        YytApplication.getApplication().gotoUserPage((BaseActivity) home, 5, true);
        Activity artist = Nav.next();
        TextView title = (TextView) artist.findViewById(R.id.tv_title);
        assertTrue(Loop.until(() -> "林一".equals(title.getText().toString()), 10));
        return artist;
    }
}

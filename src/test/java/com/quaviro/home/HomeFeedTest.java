package com.quaviro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaviro.database.RecommendEntity;
import com.quaviro.library.Screens;
import com.quaviro.search.Nav;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.HomeRecommendAdapter;
import com.quaviro.ui.fragment.home.HomePageFragment;
import com.quaviro.ui.fragment.navigation.Artist.NavigationArtistFragment;
import com.quaviro.ui.fragment.navigation.ListAdapter;
import com.quaviro.ui.fragment.navigation.NavigationListFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * The home tab loads its floors from the feed server and binds them; a failed load shows the failure state;
 * each entrance label opens its own screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeFeedTest {

    private static final String FEED = "{\"code\":0,\"data\":[{\"type\":3,\"size\":1,\"title\":\"热播\",\"enTitle\":\"HOT\","
            + "\"showTitle\":true,\"pathKey\":\"hot\",\"data\":[{\"videoId\":7,\"title\":\"新歌首发\","
            + "\"posterPic\":\"http://img.example/p.jpg\",\"artists\":[{\"artistName\":\"歌手甲\"}],\"totalView\":5}]}]}";

    /** Each test is a new install: the database singleton, with the feed it caches, must not outlive the last test. */
    @Before
    public void freshDatabase() throws Exception {
        Screens.reset(DatabaseManager.class, "instance");
    }

    @Test
    public void homeTabBindsTheFeedFloorsAndNoEmptyAdCoversThem() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/component/prefecture.json", FEED);
            Activity front = StartApp.start(null);
            HomePageFragment home = home(front);
            assertTrue(Loop.until(() -> home.getAdapter().getDataSize() == 1 && findText(home.getView(), "新歌首发") != null, 10));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/component/prefecture.json")
                    && "wmapi.videosite.example".equals(r.host) && r.uri.contains("type=1")));
            assertEquals("歌手甲", ((TextView) findText(home.getView(), "歌手甲")).getText().toString());
            // no ad came back: the home video ad view must not cover the list
            assertNotEquals(View.VISIBLE, home.getView().findViewById(R.id.main_video_play_ad_view).getVisibility());
        }
    }

    private static final String ENTRANCES = "{\"code\":0,\"data\":[{\"type\":2,\"size\":2,\"pathKey\":\"entrance\",\"data\":["
            + "{\"type\":\"button\",\"title\":\"艺人\",\"extend\":{\"style\":\"ARTIST\",\"custom\":false}},"
            + "{\"type\":\"button\",\"title\":\"MV首播\",\"extend\":{\"style\":\"LIST\",\"custom\":false,"
            + "\"url\":\"http://wmapi.videosite.example/component/list.json?floor=new\"}}]}]}";

    @Test
    public void eachEntranceLabelOpensItsOwnScreenAndMvFirstListsTheFloorsMvs() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/component/prefecture.json", ENTRANCES).on("/component/list.json", "{\"code\":0,\"data\":["
                    + "{\"type\":\"play\",\"videoId\":8,\"title\":\"旧时光\",\"artists\":[{\"artistName\":\"陈雨\"}]}]}");
            Activity front = StartApp.start(null);
            HomePageFragment home = home(front);
            assertTrue(Loop.until(() -> findText(home.getView(), "MV首播") != null, 10));
            findText(home.getView(), "艺人").performClick();
            assertNotNull(Nav.fragment(Nav.next(), NavigationArtistFragment.class));
            findText(home.getView(), "MV首播").performClick();
            NavigationListFragment list = Nav.fragment(Nav.next(), NavigationListFragment.class);
            assertTrue(Loop.until(() -> findText(list.getView(), "旧时光") != null, 10));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/component/list.json") && r.uri.contains("floor=new")));
        }
    }

    @Test
    public void nextPageAfterPullToRefreshShowsItsFloorsOnce() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/component/prefecture.json", FEED);
            HomePageFragment home = home(StartApp.start(null));
            home.onLoadingMore();
            assertTrue(Loop.until(() -> home.getAdapter().getDataSize() == 2, 10));
            home.onRefresh();
            assertTrue(Loop.until(() -> home.getAdapter().getDataSize() == 1, 10));
            StartApp.settle(5);
            // screen 2 now answers from the cache first, then from the network: the network page replaces the cached one
            home.onLoadingMore();
            assertTrue(Loop.until(() -> api.requests.stream().filter(r -> r.uri.contains("screen=2")).count() == 2, 10));
            StartApp.settle(5);
            assertEquals(2, home.getAdapter().getDataSize());
        }
    }

    @Test
    public void failedFeedShowsTheLoadFailedState() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            HomePageFragment home = home(front);
            View failed = home.getView().findViewById(R.id.layoutLoadFailed);
            assertTrue(Loop.until(() -> failed.getVisibility() == View.VISIBLE, 10));
            assertEquals(View.GONE, home.getView().findViewById(R.id.layoutContent).getVisibility());
            assertEquals(0, home.getAdapter().getDataSize());
        }
    }

    private static final String FLOOR_WITH_MORE = "{\"code\":0,\"data\":[{\"type\":3,\"size\":1,\"title\":\"热播\",\"enTitle\":\"HOT\","
            + "\"showTitle\":true,\"pathKey\":\"hot\",\"moreData\":{\"title\":\"更多\",\"show\":true,\"style\":\"LIST\","
            + "\"url\":\"http://wmapi.videosite.example/component/list.json?floor=hot\",\"params\":{\"exist\":false,\"position\":[]}},"
            + "\"data\":[{\"videoId\":7,\"title\":\"新歌首发\",\"artists\":[{\"artistName\":\"歌手甲\"}]}]}]}";

    @Test
    public void moreOfAFloorWithoutAStatisticMarkOpensItsList() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/component/prefecture.json", FLOOR_WITH_MORE);
            HomePageFragment home = home(StartApp.start(null));
            assertTrue(Loop.until(() -> findText(home.getView(), "更多") != null, 10));
            findText(home.getView(), "更多").performClick();
            assertNotNull(Nav.fragment(Nav.next(), com.quaviro.ui.fragment.home.MoreMvFragment.class));
        }
    }

    private static final String FLOOR_WITH_NAMED_AD = "{\"code\":0,\"data\":[{\"type\":3,\"size\":1,\"title\":\"热播\",\"enTitle\":\"HOT\","
            + "\"showTitle\":true,\"pathKey\":\"hot\",\"namedAdList\":[{}],\"data\":[{\"videoId\":7,\"title\":\"新歌首发\","
            + "\"posterPic\":\"http://img.example/p.jpg\",\"artists\":[{\"artistName\":\"歌手甲\"}],\"totalView\":5}]}]}";

    @Test
    public void aFloorWithANamedAdListStillShowsItsBigPoster() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/component/prefecture.json", FLOOR_WITH_NAMED_AD);
            HomePageFragment home = home(StartApp.start(null));
            assertTrue(Loop.until(() -> home.getAdapter().getDataSize() == 1, 10));
            StartApp.settle(2);
            assertNotNull(findText(home.getView(), "新歌首发"));
            assertNotNull(findText(home.getView(), "歌手甲"));
        }
    }

    private static final String ODD_PLAYLIST_FLOOR = "{\"code\":0,\"data\":[{\"type\":5,\"size\":3,\"title\":\"歌单\",\"enTitle\":\"LIST\","
            + "\"showTitle\":true,\"pathKey\":\"list\",\"data\":["
            + "{\"type\":\"playlist\",\"videoId\":1,\"title\":\"歌单一\",\"artists\":[{\"artistName\":\"歌手甲\"}]},"
            + "{\"type\":\"playlist\",\"videoId\":2,\"title\":\"歌单二\"},"
            + "{\"type\":\"playlist\",\"videoId\":3,\"title\":\"歌单三\"}]}]}";

    @Test
    public void anOddPlaylistFloorPairsTheItemsAfterItsBigImage() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/component/prefecture.json", ODD_PLAYLIST_FLOOR);
            HomePageFragment home = home(StartApp.start(null));
            assertTrue(Loop.until(() -> home.getAdapter().getDataSize() == 1 && findText(home.getView(), "歌单二") != null, 10));
            assertNotNull(findText(home.getView(), "歌单三"));
            assertEquals(1, countText(home.getView(), "歌单一"));
        }
    }

    private static final String TWO_CAROUSELS = "{\"code\":0,\"data\":["
            + "{\"type\":1,\"size\":2,\"pathKey\":\"top\",\"data\":[{\"type\":\"MV\",\"videoId\":1,\"title\":\"甲\"},"
            + "{\"type\":\"MV\",\"videoId\":2,\"title\":\"乙\"}]},"
            + "{\"type\":1,\"size\":3,\"pathKey\":\"second\",\"data\":[{\"type\":\"MV\",\"videoId\":3,\"title\":\"丙\"},"
            + "{\"type\":\"MV\",\"videoId\":4,\"title\":\"丁\"},{\"type\":\"MV\",\"videoId\":5,\"title\":\"戊\"}]}]}";

    @Test
    public void aCarouselAfterATwoPageOneCountsItsOwnPages() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/component/prefecture.json", TWO_CAROUSELS);
            HomePageFragment home = home(StartApp.start(null));
            assertTrue(Loop.until(() -> findText(home.getView(), "丙") != null, 10));
            assertNotNull(findText(home.getView(), "1/3"));
        }
    }

    /** One bind of a recommend entry with a GIF poster and an id reports its impression once. */
    @Test
    public void aGifRecommendEntryBoundOnceReportsItsImpressionOnce() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            List<RecommendEntity> entries = new Gson().fromJson("[{\"id\":5,\"type\":\"AD\",\"title\":\"动图\","
                    + "\"posterPic\":\"http://img.example/a.gif\","
                    + "\"traceUrls\":[\"http://mapiv2.videosite.example/ad/track.json?adId=5&event=impression\"]}]",
                    new TypeToken<List<RecommendEntity>>() { }.getType());
            HomeRecommendAdapter adapter = new HomeRecommendAdapter(front, 320, 180, 1);
            adapter.setListData(entries);
            adapter.getView(0, null, new FrameLayout(front));
            assertTrue(Loop.until(() -> api.received("/ad/track.json"), 5));
            StartApp.settle(2);
            assertEquals(1, api.requests.stream().filter(r -> r.path().equals("/ad/track.json")).count());
        }
    }

    /** A navigation list row shows its MV's artists, description and play count, not the title in each. */
    @Test
    public void aNavigationListRowShowsEachFieldOfItsMv() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ListAdapter adapter = ListAdapter.getAdapter(app);
        adapter.setData(new Gson().<List<PlayEntity>>fromJson("[{\"videoId\":7,\"title\":\"新歌首发\",\"artistName\":\"歌手甲\","
                + "\"desc\":\"夏日单曲\",\"totalView\":5}]", new TypeToken<List<PlayEntity>>() { }.getType()));
        ListAdapter.Holder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("歌手甲", ((TextView) row.itemView.findViewById(R.id.tv_mv_artists)).getText().toString());
        assertEquals("夏日单曲", ((TextView) row.itemView.findViewById(R.id.tv_mv_desc)).getText().toString());
        assertEquals("5", ((TextView) row.itemView.findViewById(R.id.tv_mv_playtime)).getText().toString());
    }

    static int countText(View view, String text) {
        int count = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }

    static HomePageFragment home(Activity activity) {
        return (HomePageFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomePageFragment).findFirst().get();
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

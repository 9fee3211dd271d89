package com.quaviro.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quaviro.account.AppPrefs;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.search.SearchArtistFragment;
import com.quaviro.ui.fragment.search.SearchFragment;
import com.quaviro.ui.fragment.search.SearchResultFragment;
import com.quaviro.ui.fragment.search.SearchVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchRulesTest {

    @Test
    public void typedKeywordIsKeptInHistoryAndOpensItsResults() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            AppPrefs.getInstance().clearAllSearchText();
            Activity home = StartApp.start(null);
            VideoContainerActivity.launch(home, SearchFragment.class, null);
            Activity search = Nav.next();
            EditText box = (EditText) search.findViewById(R.id.et_search_box);
            box.setText("稻香");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(Arrays.asList(AppPrefs.getInstance().getSearchText()).contains("稻香"));
            Activity result = Nav.next();
            assertNotNull(Nav.fragment(result, SearchResultFragment.class));
            assertEquals("稻香", ((EditText) result.findViewById(R.id.et_search_box)).getText().toString());
        }
    }

    @Test
    public void searchingAfterTheOnlyHistoryEntryWasDeletedAddsNoBlankEntry() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            AppPrefs.getInstance().clearAllSearchText();
            AppPrefs.getInstance().putSearchText("晴天");
            AppPrefs.getInstance().clearSearchText("晴天"); // what the history list's delete button calls
            Activity home = StartApp.start(null);
            VideoContainerActivity.launch(home, SearchFragment.class, null);
            EditText box = (EditText) Nav.next().findViewById(R.id.et_search_box);
            box.setText("稻香");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals(Arrays.asList("稻香", null), Arrays.asList(AppPrefs.getInstance().getSearchText()));
        }
    }

    @Test
    public void searchWithNoNetworkShowsTheNoNetworkPage() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity home = StartApp.start(null);
            shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
            SearchResultFragment.launch((BaseActivity) home, "晴天");
            Activity result = Nav.next();
            View page = Nav.fragment(result, SearchVideoFragment.class).getView();
            assertTrue(Loop.until(() -> page.findViewById(R.id.layoutLoadFailed).getVisibility() == View.VISIBLE, 10));
        }
    }

    @Test
    public void emptyMvResultShowsTheNoResultPage() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/search/video_param.json", "{\"data\":[{\"key\":\"order\",\"name\":\"排序\",\"params\":[{\"name\":\"最多播放\",\"value\":\"hot\"}]}]}");
            api.on("/search/video_new.json", "{\"cost\":\"1\",\"data\":[]}");
            Activity home = StartApp.start(null);
            SearchResultFragment.launch((BaseActivity) home, "无此歌");
            Activity result = Nav.next();
            View page = Nav.fragment(result, SearchVideoFragment.class).getView();
            assertTrue(Loop.until(() -> page.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE, 10));
        }
    }

    @Test
    public void artistTabListsTheArtistsFoundForTheKeyword() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/common/params.json", "{\"data\":[{\"parentKey\":\"area\",\"parentValue\":\"地区\",\"show\":true,"
                    + "\"children\":[{\"key\":\"ML\",\"value\":\"内地\"}]}]}");
            api.on("/search/artist.json", "{\"cost\":\"2\",\"data\":[{\"artistId\":5,\"name\":\"林一\"}]}");
            Activity home = StartApp.start(null);
            SearchResultFragment.launch((BaseActivity) home, "林");
            Activity result = Nav.next();
            RecyclerView list = (RecyclerView) Nav.fragment(result, SearchArtistFragment.class).getView().findViewById(R.id.comm_exRecyclerView);
            assertTrue(Loop.until(() -> list.getAdapter() != null && ((ExCommonAdapter<?>) list.getAdapter()).getDataSize() > 0, 10));
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.path().equals("/search/artist.json")
                    && r.uri.contains("keyword=%E6%9E%97")));
        }
    }

    @Test
    public void tappingTheSearchBarAfterASearchOpensTheBoxAgain() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/search/top_keyword.json", "{\"data\":[\"晴天\"]}");
            Activity home = StartApp.start(null);
            VideoContainerActivity.launch(home, SearchFragment.class, null);
            View page = Nav.fragment(Nav.next(), SearchFragment.class).getView();
            EditText box = (EditText) page.findViewById(R.id.et_search_box);
            ViewGroup hot = (ViewGroup) page.findViewById(R.id.wl_label_text_layout);
            assertTrue(Loop.until(() -> box.isEnabled() && hot.getChildCount() == 1, 10));
            hot.getChildAt(0).findViewById(R.id.lable_text).performClick();
            assertNotNull(Nav.fragment(Nav.next(), SearchResultFragment.class));
            assertTrue(Loop.until(() -> !box.isEnabled() && box.getVisibility() == View.GONE, 5));
            page.findViewById(R.id.ll_search_box).performClick();
            assertTrue(Loop.until(() -> box.isEnabled() && box.getVisibility() == View.VISIBLE, 5));
        }
    }

    @Test
    public void pullToRefreshShowsTheNewMvResults() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/search/video_param.json", "{\"data\":[{\"key\":\"order\",\"name\":\"排序\",\"params\":[{\"name\":\"最多播放\",\"value\":\"hot\"}]}]}");
            api.on("/search/video_new.json", "{\"cost\":\"1\",\"data\":[{\"videoId\":7,\"title\":\"晴天现场\",\"totalView\":10}]}");
            Activity home = StartApp.start(null);
            SearchResultFragment.launch((BaseActivity) home, "晴天");
            Activity result = Nav.next();
            SearchVideoFragment videos = Nav.fragment(result, SearchVideoFragment.class);
            RecyclerView list = (RecyclerView) videos.getView().findViewById(R.id.comm_exRecyclerView);
            assertTrue(Loop.until(() -> list.getAdapter() != null && ((ExCommonAdapter<?>) list.getAdapter()).getDataSize() == 1, 10));
            api.on("/search/video_new.json", "{\"cost\":\"1\",\"data\":[{\"videoId\":8,\"title\":\"晴天新版\",\"totalView\":3},"
                    + "{\"videoId\":7,\"title\":\"晴天现场\",\"totalView\":10}]}");
            videos.onRefresh();
            assertTrue(Loop.until(() -> ((ExCommonAdapter<?>) list.getAdapter()).getDataSize() == 2, 10));
        }
    }
}

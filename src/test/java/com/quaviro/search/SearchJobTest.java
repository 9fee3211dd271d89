package com.quaviro.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.search.SearchFragment;
import com.quaviro.ui.fragment.search.SearchResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchJobTest {

    @Test
    public void homeSearchBarShowsHotKeywordsAndAKeywordShowsItsMvResults() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/search/top_keyword.json", "{\"data\":[\"晴天\",\"稻香\"]}");
            api.on("/search/video_param.json", "{\"data\":[{\"key\":\"order\",\"name\":\"排序\",\"params\":[{\"name\":\"最多播放\",\"value\":\"hot\"}]}]}");
            api.on("/search/video_new.json", "{\"cost\":\"3\",\"data\":[{\"videoId\":7,\"title\":\"晴天现场\",\"totalView\":10}]}");
            Activity home = StartApp.start(null);
            home.findViewById(R.id.ll_search_box).performClick();
            Activity search = Nav.next();
            assertNotNull(Nav.fragment(search, SearchFragment.class));
            // the hot keywords are a header of the history list: in the window once the list has laid it out
            assertTrue(Loop.until(() -> search.findViewById(R.id.wl_label_text_layout) != null
                    && ((ViewGroup) search.findViewById(R.id.wl_label_text_layout)).getChildCount() == 2, 10));
            ViewGroup hot = (ViewGroup) search.findViewById(R.id.wl_label_text_layout);

            hot.getChildAt(0).findViewById(R.id.lable_text).performClick();
            Activity result = Nav.next();
            assertNotNull(Nav.fragment(result, SearchResultFragment.class));
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/search/video_new.json")), 10));
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.path().equals("/search/video_new.json")
                    && r.uri.contains("keyword=%E6%99%B4%E5%A4%A9") && r.uri.contains("order=hot")));
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) Nav.fragment(result,
                    com.quaviro.ui.fragment.search.SearchVideoFragment.class).getView().findViewById(R.id.comm_exRecyclerView);
            assertTrue(Loop.until(() -> list.getAdapter() != null && ((ExCommonAdapter<?>) list.getAdapter()).getDataSize() > 0, 10));
        }
    }
}

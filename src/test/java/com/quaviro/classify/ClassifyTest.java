package com.quaviro.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quaviro.config.ApiDomains;
import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.classify.ClassifyFragment;
import com.quaviro.ui.fragment.classify.UserGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The classify tab asks the https classify host for the user's channels. That host is not served here, so this
 * checks what runs: the tab opens, the request fails and the failure state shows with channel management still locked.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassifyTest {

    @Test
    public void classifyTabShowsFailureWhenTheChannelListCannotLoad() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            front.findViewById(R.id.ll_main_tab_two).performClick();
            Loop.until(() -> false, 1);
            ClassifyFragment classify = (ClassifyFragment) ((FragmentActivity) front).getSupportFragmentManager()
                    .getFragments().stream().filter(f -> f instanceof ClassifyFragment).findFirst().get();
            assertTrue(classify.isVisible());
            View failed = classify.getView().findViewById(R.id.layoutLoadFailed);
            assertTrue(Loop.until(() -> failed.getVisibility() == View.VISIBLE, 20));
            assertTrue(((TextView) failed.findViewById(R.id.txtLoadFailed)).getText().length() > 0);
            assertEquals(false, classify.getView().findViewById(R.id.iv_add_channel).isClickable());
        }
    }

    /** The channel screen opens from the Classify tab's add icon and lays out the user's channels. */
    @Test
    public void channelScreenOpensFromTheClassifyTabAndShowsTheUserChannels() throws Exception {
        String domain = ApiDomains.PRODUCTION_DOMAIN;
        ApiDomains.PRODUCTION_DOMAIN = "http://mvmapi.videosite.example"; // the classify host, here on this test's port 80
        try (FakeApi api = FakeApi.start()) {
            api.on("/classify/user.json", "{\"data\":{\"userClassifys\":[{\"id\":1,\"dataId\":\"ML\",\"dataType\":\"AREA\",\"title\":\"内地\"},"
                    + "{\"id\":2,\"dataId\":\"US\",\"dataType\":\"AREA\",\"title\":\"欧美\"}],"
                    + "\"waitingClassifys\":[{\"id\":3,\"dataId\":\"KR\",\"dataType\":\"AREA\",\"title\":\"韩国\"}]}}");
            Activity front = StartApp.start(null);
            front.findViewById(R.id.ll_main_tab_two).performClick();
            assertTrue(Loop.until(() -> front.findViewById(R.id.iv_add_channel) != null
                    && front.findViewById(R.id.iv_add_channel).isClickable(), 20));
            front.findViewById(R.id.iv_add_channel).performClick();
            Activity channels = Nav.next();
            UserGridView mine = (UserGridView) channels.findViewById(R.id.user_grid_view);
            assertTrue(Loop.until(() -> mine.getChildCount() == 2, 5));
            assertEquals("欧美", ((TextView) mine.getChildAt(1).findViewById(R.id.tv_channel)).getText().toString());
        } finally {
            ApiDomains.PRODUCTION_DOMAIN = domain;
        }
    }

    /** A video ad in a channel's list that came without a picture URL; a tap on it opens nothing and does not crash. */
    @Test
    public void aVideoAdWithoutResourceUrlsInAChannelListCanBeTapped() throws Exception {
        String domain = ApiDomains.PRODUCTION_DOMAIN;
        ApiDomains.PRODUCTION_DOMAIN = "http://mvmapi.videosite.example";
        try (FakeApi api = FakeApi.start()) {
            api.on("/classify/list.json", "{\"data\":[{\"ad\":true,\"contentAdList\":[{\"adId\":5,\"name\":\"新歌\",\"type\":\"video\","
                    + "\"dataId\":9,\"resourceType\":\"img\",\"resourceUrls\":[]}]}]}");
            Activity front = StartApp.start(null);
            com.quaviro.task.entity.classify.ClassifySubEntity channel = new com.quaviro.task.entity.classify.ClassifySubEntity();
            channel.setDataId("ML");
            channel.setDataType("AREA");
            channel.setTitle("内地");
            com.quaviro.ui.fragment.classify.ClassifyListFragment.launchForResult((com.quaviro.ui.activity.basic.BaseActivity) front, 0, channel);
            Activity list = Nav.next();
            assertTrue(Loop.until(() -> list.findViewById(R.id.banner_ad_item) != null
                    && list.findViewById(R.id.banner_ad_item).getVisibility() == View.VISIBLE, 20));
            list.findViewById(R.id.banner_ad_item).findViewById(R.id.iv_img).performClick();
            Loop.until(() -> false, 1);
            assertEquals(null, org.robolectric.Shadows.shadowOf(list).getNextStartedActivity());
        } finally {
            ApiDomains.PRODUCTION_DOMAIN = domain;
        }
    }

    /** A channel list row reused for a video that names no creator and no artists keeps none of the row before. */
    @Test
    public void aReusedChannelRowDropsTheCreatorAndArtistsOfTheRowBefore() throws Exception {
        Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.quaviro.ui.adapter.classify.ClassifyListAdapter adapter =
                new com.quaviro.ui.adapter.classify.ClassifyListAdapter(activity, R.layout.item_classify_list);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        adapter.setData(java.util.Arrays.asList(
                gson.fromJson("{\"videoId\":1,\"title\":\"夏\",\"creator\":{\"nickName\":\"甲\"},\"artists\":[{\"artistName\":\"乙\"}]}",
                        com.quaviro.task.entity.classify.ClassifyListEntity.class),
                gson.fromJson("{\"videoId\":2,\"title\":\"冬\"}", com.quaviro.task.entity.classify.ClassifyListEntity.class)));
        android.support.v7.widget.RecyclerView list = new android.support.v7.widget.RecyclerView(activity);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        com.quaviro.view.recyclerview.RecyclerViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        TextView artist = (TextView) row.itemView.findViewById(R.id.tv_artist_name);
        TextView byUser = (TextView) row.itemView.findViewById(R.id.tv_by_user);
        assertEquals("乙", artist.getText().toString());
        adapter.onBindViewHolder(row, 1);
        assertEquals("", artist.getText().toString());
        assertEquals("", byUser.getText().toString());
    }
}

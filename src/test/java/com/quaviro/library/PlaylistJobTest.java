package com.quaviro.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.AppPreferences;
import com.quaviro.account.UserSession;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.PlaylistPopup;

import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.adapter.playlist.PlaylistRecommendAdapter;
import com.quaviro.ui.fragment.playlist.PlaylistFragment;
import com.quaviro.videoplayer.widget.VideoSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PlaylistJobTest {

    @Test
    public void playlistHomeListsRecommendedYueDan() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            // a full first page of 20, so that the list scrolls to its end
            StringBuilder page = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                page.append(i == 0 ? "" : ",").append("{\"playListId\":").append(3 + i).append(",\"title\":\"")
                        .append(i == 0 ? "夏日歌单" : "歌单" + i).append("\",\"desc\":\"好听\",\"totalView\":9,\"creator\":{\"nickName\":\"乙\"}}");
            }
            api.on("/playlist/promo.json", "{\"code\":0,\"data\":[" + page + "]}");
            Activity front = StartApp.start(null);
            PlaylistFragment.launch((BaseActivity) front, "home");
            Activity playlists = Screens.follow();
            assertTrue(Loop.until(() -> Screens.findText(playlists, "夏日歌单") != null, 5));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/playlist/promo.json") && r.uri.contains("offset=0")));

            // Scrolled to its end, the recommend tab asks the recommend list's next page.
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) Screens.row(Screens.findText(playlists, "夏日歌单")).getParent();
            list.scrollBy(0, 10000);
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/playlist/promo.json") && r.uri.contains("offset=20")), 5));
            assertFalse(api.requests.stream().anyMatch(r -> r.path().equals("/playlist/rank.json") && r.uri.contains("offset=20")));
        }
    }

    /** The recommend grid, torn down: the blurred posters its adapter kept are let go. */
    @Test
    public void yueDanRecommendGridTornDownLetsGoOfItsBlurredPosters() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/playlist/promo.json", "{\"code\":0,\"data\":[{\"playListId\":3,\"title\":\"夏日歌单\",\"totalView\":9}]}");
            Activity front = StartApp.start(null);
            PlaylistFragment.launch((BaseActivity) front, "home");
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<?> grid = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            assertTrue(Loop.until(() -> Screens.findText((Activity) grid.get(), "夏日歌单") != null, 5));
            Object adapter = ((android.support.v7.widget.RecyclerView) Screens.row(Screens.findText((Activity) grid.get(), "夏日歌单")).getParent()).getAdapter();
            Field blurs = PlaylistRecommendAdapter.class.getDeclaredField("yMap");
            blurs.setAccessible(true);
            Map<?, ?> kept = (Map<?, ?>) blurs.get(adapter);
            assertFalse(kept.isEmpty());
            grid.destroy();
            assertTrue(kept.isEmpty());
        }
    }

    @Test
    public void myPageCreatesYueDanWithTheTypedName() throws Exception {
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/playlist/create.json", "{\"code\":0,\"data\":{\"success\":true,\"message\":\"创建成功\","
                    + "\"playlist\":{\"id\":5,\"title\":\"跑步歌单\",\"playListBigPic\":\"http://mapiv2.videosite.example/c.jpg\"}}}");
            Activity front = StartApp.start(null);
            Screens.tapMyTab(front);
            Screens.click(front, R.id.tv_create_yuedan);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_dlg_content)).setText("跑步歌单");
            dialog.findViewById(R.id.tv_dlg_right).performClick();
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/playlist/create.json")
                    && r.body.contains("title=" + URLEncoder.encode("跑步歌单", StandardCharsets.UTF_8))
                    && r.body.contains("access_token=tk")), 5));
            assertTrue(Loop.until(() -> Screens.findText(front, "跑步歌单") != null, 5));
        }
    }

    @Test
    public void addToYueDanSendsTheMvToTheChosenYueDan() throws Exception {
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/playlist/batch_add_video.json", "{\"code\":0,\"data\":{\"success\":true,\"message\":\"已添加\"}}");
            Activity front = StartApp.start(null);
            MoreEntity mv = new MoreEntity();
            mv.setId(7);
            YueDanEntity mine = new YueDanEntity();
            mine.setId(5);
            mine.setTitle("跑步歌单");
            PlaylistPopup pop = new PlaylistPopup(front, front.findViewById(android.R.id.content));
            pop.showPlaylistPop(mv, new ArrayList<>(Arrays.asList(mine)));
            Field window = PlaylistPopup.class.getDeclaredField("popupWindow");
            window.setAccessible(true);
            View content = ((PopupWindow) window.get(pop)).getContentView();
            assertTrue(Loop.until(() -> Screens.findText(content, "跑步歌单") != null, 5));
            Screens.inRow(Screens.findText(content, "跑步歌单"), R.id.ll_layout).performClick();
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/playlist/batch_add_video.json")
                    && r.uri.contains("id=5") && r.uri.contains("vids=7") && r.uri.contains("access_token=tk")), 5));
        }
    }

    /** The add sheet's + closes the sheet and opens the name dialog; confirmed with no name, it warns. */
    @Test
    public void addSheetsNewYueDanWithNoNameWarnsForTheName() throws Exception {
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            Screens.onWifi();
            MoreEntity mv = new MoreEntity();
            mv.setId(7);
            PlaylistPopup pop = new PlaylistPopup(front, front.findViewById(android.R.id.content));
            pop.showPlaylistPop(mv, new ArrayList<YueDanEntity>());
            Field window = PlaylistPopup.class.getDeclaredField("popupWindow");
            window.setAccessible(true);
            ((PopupWindow) window.get(pop)).getContentView().findViewById(R.id.iv_add_playlist).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.tv_dlg_right).performClick();
            android.widget.Toast said = org.robolectric.shadows.ShadowToast.getLatestToast();
            assertEquals(front.getString(R.string.more_create_playlist_null),
                    ((TextView) said.getView().findViewById(R.id.toast_tip_message)).getText().toString());
            assertFalse(api.received("/playlist/create.json"));
        }
    }

    @Test
    public void signedInUserOpensARecommendedYueDanInThePlayer() throws Exception {
        UserDetailEntity me = new UserDetailEntity();
        me.setSmallAvatar("http://mapiv2.videosite.example/me.jpg");
        UserSession.setUserDetailEntity(me);
        Screens.onWifi();
        try (FakeApi api = FakeApi.start()) {
            api.on("/playlist/promo.json", "{\"code\":0,\"data\":[{\"playListId\":3,\"title\":\"夏日歌单\",\"totalView\":9}]}");
            // the player shows the signed-in user's avatar beside its comment box
            Activity player = openSummerYueDan();
            assertTrue(player.findViewById(R.id.img_user).isShown());
        } finally {
            UserSession.completeLogout();
        }
    }

    @Test
    public void playlistPlayersDownloadPopUpCoversTheAreaUnderTheVideo() throws Exception {
        VideoSurfaceView.loadingHeight = 0; // static, also set by the MV player of an earlier test
        Screens.onWifi();
        try (FakeApi api = FakeApi.start()) {
            api.on("/playlist/promo.json", "{\"code\":0,\"data\":[{\"playListId\":3,\"title\":\"夏日歌单\",\"totalView\":9}]}")
                    .on("/playlist/detail.json", "{\"code\":0,\"data\":{\"playListId\":3,\"title\":\"夏日歌单\",\"creator\":{\"uid\":5,\"nickName\":\"乙\"},"
                            + "\"playListVideos\":[{\"videoId\":7,\"title\":\"晴天\",\"videoTypes\":[1]}]}}");
            Activity player = openSummerYueDan();
            assertTrue(Loop.until(() -> Screens.findText(player, "晴天") != null, 5)); // the playlist's detail has come
            Screens.click(player, R.id.img_btn_four); // 下载
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertEquals("悦单下载", ((TextView) pop.getContentView().findViewById(R.id.tv_title_pop)).getText().toString());
            // as high as the page under the video (ll_main), bottom bars included
            assertEquals(player.findViewById(R.id.ll_main).getHeight(), pop.getHeight());
            assertTrue(pop.getHeight() > 0);
        }
    }

    /** 我的悦单 → 编辑 → 添加视频 opens the picker of one's own MVs; the playlist it hands back is the one 保存 sends. */
    @Test
    public void editYueDanAddsTheVideosPickedForIt() throws Exception {
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/playlist/me.json", "{\"code\":0,\"data\":{\"playLists\":[{\"id\":5,\"title\":\"跑步歌单\",\"playListPic\":\"http://mapiv2.videosite.example/p.jpg\",\"playListBigPic\":\"http://mapiv2.videosite.example/p.jpg\",\"videos\":[{\"id\":7}]}]}}");
            Activity front = StartApp.start(null);
            Screens.tapMyTab(front);
            assertTrue(Loop.until(() -> Screens.findText(front, "跑步歌单") != null, 5));
            Screens.inRow(Screens.findText(front, "跑步歌单"), R.id.tv_edit).performClick();
            int editRequest = shadowOf(front).peekNextStartedActivityForResult().requestCode;
            Activity edit = Screens.follow();
            edit.findViewById(R.id.rl_yuedan_videos).performClick();
            Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
            assertEquals("com.quaviro.ui.fragment.my.MainAddToYueDanFragment", picker.getStringExtra("className"));
            YueDanEntity picked = com.alibaba.fastjson.JSON.parseObject("{\"id\":5,\"title\":\"跑步歌单\",\"videos\":[{\"id\":7},{\"id\":8}]}", YueDanEntity.class);
            shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("yuedan", picked));
            edit.findViewById(R.id.tv_save).performClick();
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/playlist/update.json")
                    && r.body.contains("videoData=7%2C8")), 5));

            // the saved playlist (now with two MVs) back on the My page: its title row does not say it has none, its poster plays it
            api.on("/playlist/update.json", "{\"code\":0,\"data\":{\"success\":true}}").on("/playlist/show.json",
                    "{\"code\":0,\"data\":{\"id\":5,\"title\":\"跑步歌单\",\"videoCount\":2,\"playListBigPic\":\"http://mapiv2.videosite.example/p.jpg\"}}");
            edit.findViewById(R.id.tv_save).performClick();
            assertTrue(Loop.until(edit::isFinishing, 5));
            shadowOf(front).callOnActivityResult(editRequest, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            TextView title = Screens.findText(front, "跑步歌单");
            assertEquals("2", ((TextView) Screens.inRow(title, R.id.tv_mv_num)).getText().toString());
            int[] at = new int[2];
            title.getLocationInWindow(at);
            ((android.support.v7.widget.RecyclerView) Screens.row(title).getParent()).scrollBy(0, at[1] - 100);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Screens.onWifi();
            Screens.touch(front, title);
            android.widget.Toast said = org.robolectric.shadows.ShadowToast.getLatestToast();
            assertFalse("该悦单中还未添加MV".equals(((TextView) said.getView().findViewById(R.id.toast_tip_message)).getText().toString()));
            Screens.touch(front, Screens.inRow(title, R.id.sdv_mv));
            assertEquals("com.quaviro.videoplayer.VideoPlayerFragment", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("className"));
        }
    }

    /** 编辑悦单 → 悦单名 left by its return button before 提交: the edit screen opened again still hands its name row the title. */
    @Test
    public void yueDanNameEditorLeftWithoutCommitKeepsTheTitle() throws Exception {
        Screens.onWifi();
        try (FakeApi api = FakeApi.start()) {
            Activity edit = org.robolectric.Robolectric.buildActivity(com.quaviro.ui.MyYueListEditActivity.class,
                    new Intent().putExtra("YueId", "5").putExtra("YueTitle", "跑步歌单")).setup().get();
            edit.findViewById(R.id.myylist_listname_rl).performClick();
            Activity name = Screens.follow();
            name.findViewById(R.id.title_return_btn).performClick();
            Activity again = Screens.follow();
            again.findViewById(R.id.myylist_listname_rl).performClick();
            Activity nameAgain = Screens.follow();
            assertEquals("跑步歌单", ((EditText) nameAgain.findViewById(R.id.myylist_edit_name_et)).getText().toString());
        }
    }

    /** 编辑悦单 → 悦单描述 for a playlist with no description at hand: the description editor opens, counting 0. */
    @Test
    public void yueDanDescriptionEditorOpensWithoutADescription() throws Exception {
        Screens.onWifi();
        try (FakeApi api = FakeApi.start()) {
            Activity edit = org.robolectric.Robolectric.buildActivity(com.quaviro.ui.MyYueListEditActivity.class,
                    new Intent().putExtra("YueId", "5").putExtra("YueTitle", "跑步歌单")).setup().get();
            edit.findViewById(R.id.myylist_listdescription_rl).performClick();
            Activity description = Screens.follow();
            assertEquals("0", ((TextView) description.findViewById(R.id.myylist_edit_des_count_tv)).getText().toString());
        }
    }

    /** 悦单 精选 tab pulled down while its list can't be had: the pull ends, the list leaves its loading state. */
    @Test
    public void yueDanChoicePullThatFailsEndsThePull() throws Exception {
        Screens.onWifi();
        try (FakeApi api = FakeApi.start()) {
            Activity yue = org.robolectric.Robolectric.buildActivity(com.quaviro.ui.YueListActivitys.class).setup().get();
            com.quaviro.widget.PullToLoadListView list = yue.findViewById(R.id.msg_frg_listView);
            assertTrue(Loop.until(() -> list.getRefreshableView().getChildCount() > 0, 5));
            Screens.pullDown(list);
            assertTrue(list.isRefreshing());
            assertTrue(Loop.until(() -> !list.isRefreshing(), 10));
        }
    }

    /** From the home's 悦单 list (promo answered with 夏日歌单), that playlist opened in the playlist player. */
    private static Activity openSummerYueDan() throws Exception {
        Activity front = StartApp.start(null);
        PlaylistFragment.launch((BaseActivity) front, "home");
        Activity playlists = Screens.follow();
        assertTrue(Loop.until(() -> Screens.findText(playlists, "夏日歌单") != null, 5));
        Screens.inRow(Screens.findText(playlists, "夏日歌单"), R.id.rl_layout).performClick();
        return Screens.follow();
    }
}

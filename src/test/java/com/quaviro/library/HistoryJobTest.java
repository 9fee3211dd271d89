package com.quaviro.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaviro.AppPreferences;
import com.quaviro.start.StartApp;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.my.PlayHistoryFragment;
import com.quaviro.task.entity.MvPlayHistoryEntity;
import com.quaviro.task.entity.model.videoplay.PlayMvModel;
import com.quaviro.task.entity.model.videoplay.VideoDetailModel;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {

    private static final String PLAY = "{\"code\":0,\"data\":{\"videoId\":7,\"title\":\"晴天\",\"hdUrl\":\"http://mapiv2.videosite.example/v.mp4\",\"videoTypes\":[1]}}";
    private static final String DETAIL = "{\"code\":0,\"data\":{\"videoId\":7,\"title\":\"晴天\",\"totalView\":5,\"creator\":{\"nickName\":\"乙\"},\"artists\":[{\"artistName\":\"甲\"}]}}";

    @Before
    public void freshDatabase() throws Exception {
        Screens.reset(DatabaseManager.class, "instance");
        Screens.onWifi();
    }

    /**
     * The player, once both its requests for MV 7 have answered, hands the two halves to VideoPlayHelper, which
     * records the play. (The player itself is exercised by the player job's tests.)
     */
    private static Activity playMv() throws Exception {
        Activity front = StartApp.start(null);
        MvPlayHistoryEntity half = VideoPlayHelper.savePlayHistory(
                JSON.parseObject(PLAY, PlayMvModel.class).getData(), null);
        VideoPlayHelper.savePlayHistory(JSON.parseObject(DETAIL, VideoDetailModel.class).getData(), half);
        return front;
    }

    @Test
    public void playedMvIsKeptLocallyAndListedInHistory() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = playMv();
            assertTrue(Loop.until(() -> DatabaseManager.getInstance().getLocalPlayHistorys().size() == 1, 5));

            PlayHistoryFragment.launch((BaseActivity) front);
            Activity history = Screens.follow();
            assertTrue(Loop.until(() -> Screens.findText(history, "晴天") != null, 5));
            assertTrue(Screens.findText(history, "甲") != null);
        }
    }

    @Test
    public void loggedInPlayUploadsRecordAndHistoryComesFromServer() throws Exception {
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/play/record_upload.json", "{\"code\":0,\"success\":true}");
            api.on("/play/record_list.json", "{\"code\":0,\"data\":[{\"videoId\":9,\"title\":\"七里香\"}]}");
            Activity front = playMv();
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/play/record_upload.json")
                    && r.uri.contains("videoIds=%5B7%5D") && r.uri.contains("access_token=tk")), 5));
            assertTrue(DatabaseManager.getInstance().getLocalPlayHistorys().isEmpty());

            PlayHistoryFragment.launch((BaseActivity) front);
            Activity history = Screens.follow();
            assertTrue(Loop.until(() -> Screens.findText(history, "七里香") != null, 5));
        }
    }

    /** The history screen of the listed records, whose first row ("七里香") the user deletes by a long press. */
    private static Activity historyWithTheFirstRowDeleted(FakeApi api) throws Exception {
        api.on("/play/record_delete.json", "{\"code\":0,\"data\":{\"success\":true,\"message\":\"删除成功\"}}");
        Activity front = StartApp.start(null);
        PlayHistoryFragment.launch((BaseActivity) front);
        Activity history = Screens.follow();
        assertTrue(Loop.until(() -> Screens.findText(history, "七里香") != null, 5));

        Screens.row(Screens.findText(history, "七里香")).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_btn_right).performClick();
        return history;
    }

    /** A long-pressed row goes through the history's own delete; rows deleted in the editor leave the history behind it. */
    @Test
    public void deletedHistoryRowsLeaveServerAndList() throws Exception {
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/play/record_list.json", "{\"code\":0,\"data\":[{\"videoId\":9,\"title\":\"七里香\"},"
                    + "{\"videoId\":8,\"title\":\"稻香\"},{\"videoId\":6,\"title\":\"晴天\"}]}");
            Activity history = historyWithTheFirstRowDeleted(api);
            assertTrue(Loop.until(() -> Screens.findText(history, "七里香") == null, 5));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/play/record_delete.json") && r.uri.contains("videoIds=%5B9%5D")));
            assertFalse(api.received("/video/favorites/delete_batch.json"));

            history.findViewById(R.id.container_middle).findViewById(R.id.iv_title_right).performClick();
            Activity edit = Screens.follow();
            assertTrue(Loop.until(() -> Screens.findText(edit, "稻香") != null, 5));
            Screens.row(Screens.findText(edit, "稻香")).performClick();
            edit.findViewById(R.id.iv_del).performClick();
            assertTrue(Loop.until(() -> Screens.findText(history, "稻香") == null, 5));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/play/record_delete.json") && r.uri.contains("videoIds=%5B8%5D")));
            assertTrue(Screens.findText(history, "晴天") != null);
        }
    }

    /** A row tapped while the server still works on a long-press delete is not the one that leaves the list. */
    @Test
    public void rowTappedWhileADeleteIsPendingStays() throws Exception {
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/play/record_list.json", "{\"code\":0,\"data\":[{\"videoId\":9,\"title\":\"七里香\"},"
                    + "{\"videoId\":8,\"title\":\"稻香\"}]}");
            Activity history = historyWithTheFirstRowDeleted(api);
            Screens.row(Screens.findText(history, "稻香")).performClick();
            assertTrue(Loop.until(() -> Screens.findText(history, "七里香") == null, 5));
            assertTrue(Screens.findText(history, "稻香") != null);
        }
    }
}

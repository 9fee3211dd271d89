package com.quaviro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.quaviro.AppPreferences;
import com.quaviro.library.Screens;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.setting.SettingDanmuFragment;
import com.quaviro.videolib.YYTVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/** The MV's danmaku fill the danmaku view on the video's clock; one is reported, one sent; the settings page turns them off. */
@RunWith(RobolectricTestRunner.class)
public class DanmakuJobTest {

    @Test
    public void danmakuListFillsTheViewOnTheVideosClock() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(120))
                    .on("/barrage/list.json", "{\"code\":0,\"data\":[{\"id\":1,\"text\":\"来了来了\",\"time\":2000,"
                            + "\"textColor\":\"ffffff\",\"textSize\":25}]}")
                    .on("/barrage/report.json", "{\"code\":0,\"data\":{\"success\":true,\"message\":\"举报成功\"}}");
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            assertTrue(Loop.until(() -> Player.video(front) != null, 10));
            YYTVideoView video = Player.video(front);
            assertTrue(Loop.until(() -> Player.find(front.getWindow().getDecorView(), DanmakuView.class) != null, 10));
            DanmakuView danmaku = (DanmakuView) Player.find(front.getWindow().getDecorView(), DanmakuView.class);
            assertTrue(Loop.until(() -> has(danmaku.getItems(), "来了来了") && danmaku.getCurrentTime() > 0, 10));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/barrage/list.json") && r.uri.contains("videoId=7")));
            long lag = Math.abs(danmaku.getCurrentTime() - video.getCurrentPosition());
            assertTrue("danmaku clock " + danmaku.getCurrentTime() + " video " + video.getCurrentPosition(), lag < 1000);

            // a long press on the danmaku on screen pauses the video and offers the report reasons; the reason picked
            // last (one picked, then changed for another) goes out
            assertTrue(Loop.until(() -> danmaku.getCurrentTime() > 2000, 5));
            danmaku.performLongClick();
            assertTrue(Loop.until(() -> !video.isPlaying(), 3));
            View report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            Screens.findText(report, "色情低俗").performClick();
            Screens.findText(report, "垃圾广告").performClick();
            report.findViewById(R.id.iv_report).performClick();
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/barrage/report.json")), 5));
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.path().equals("/barrage/report.json")
                    && r.uri.contains("videoId=7") && r.uri.contains("barrageId=1") && r.uri.contains("type=AD")));
            assertFalse(api.requests.stream().anyMatch(r -> r.path().equals("/barrage/report.json") && r.uri.contains("type=PORN")));
        }
    }

    @Test
    public void danmakuAfterOneWithoutTextStillShows() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(120))
                    .on("/barrage/list.json", "{\"code\":0,\"data\":[{\"id\":1,\"text\":\"\",\"time\":1000,"
                            + "\"textColor\":\"ffffff\",\"textSize\":25},{\"id\":2,\"text\":\"来了来了\",\"time\":2000,"
                            + "\"textColor\":\"ffffff\",\"textSize\":25}]}");
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            assertTrue(Loop.until(() -> Player.find(front.getWindow().getDecorView(), DanmakuView.class) != null, 10));
            DanmakuView danmaku = (DanmakuView) Player.find(front.getWindow().getDecorView(), DanmakuView.class);
            assertTrue(Loop.until(() -> has(danmaku.getItems(), "来了来了"), 10));
        }
    }

    @Test
    public void sentDanmakuGoesToTheServerAndShowsInTheView() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(120))
                    .on("/barrage/list.json", "{\"code\":0,\"data\":[]}")
                    .on("/barrage/publish.json", "{\"code\":0,\"data\":{\"success\":true,\"message\":\"发送成功\"}}");
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            // a danmaku is sent at a point on the timeline: once the controller's bar has moved and the player has
            // recorded its play time (a tick on the real clock, late on a loaded machine)
            assertTrue(Loop.until(() -> {
                View controller = Player.controller(front.getWindow().getDecorView());
                return controller != null && ((SeekBar) Player.find(controller, SeekBar.class)).getProgress() > 0
                        && VideoPlayManager.getInstance().getVideoPlayTime() > 0;
            }, 10));
            EditText input = front.findViewById(R.id.et_danmu_portrait_content);
            input.setText("前方高能");
            View send = front.findViewById(R.id.iv_danmu_portrait_send);
            assertEquals(View.VISIBLE, send.getVisibility());
            send.performClick();
            assertTrue(Loop.until(() -> {
                DanmakuView danmaku = (DanmakuView) Player.find(front.getWindow().getDecorView(), DanmakuView.class);
                return danmaku != null && has(danmaku.getItems(), "前方高能");
            }, 10));
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.path().equals("/barrage/publish.json")
                    && r.uri.contains("videoId=7") && r.uri.contains("time=")));
            assertEquals("", input.getText().toString());
        }
    }

    @Test
    public void danmakuSwitchedOffInSettingsLeavesThePlayerWithout() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(120));
            Activity settings = Robolectric.buildActivity(FragmentContainerActivity.class, new Intent().putExtra("className",
                    SettingDanmuFragment.class.getName())).setup().get();
            View onOff = settings.findViewById(R.id.oniv_danmu);
            assertTrue(onOff.isSelected());
            onOff.performClick();
            assertFalse(onOff.isSelected());

            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            assertTrue(Loop.until(() -> Player.video(front) != null && Player.video(front).isPlaying(), 10));
            assertEquals(View.GONE, front.findViewById(R.id.layout_danmu_send_portrait).getVisibility());
            assertFalse(api.received("/barrage/list.json"));
        }
    }

    private static boolean has(List<BaseDanmaku> items, String text) {
        return items.stream().anyMatch(d -> String.valueOf(d.text).equals(text));
    }
}

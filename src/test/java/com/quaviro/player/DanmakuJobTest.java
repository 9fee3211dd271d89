package com.quaviro.player;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaviro.AppPreferences;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.videolib.YYTVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.c;
import master.flame.danmaku.ui.widget.DanmakuView;

/** Job 6: the MV's danmaku fill the danmaku view, which runs on the video's clock. */
@RunWith(RobolectricTestRunner.class)
public class DanmakuJobTest {

    @Test
    public void danmakuListFillsTheViewOnTheVideosClock() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(120))
                    .on("/barrage/list.json", "{\"code\":0,\"data\":[{\"id\":1,\"text\":\"来了来了\",\"time\":2000,"
                            + "\"textColor\":\"ffffff\",\"textSize\":25}]}");
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            YYTVideoView video = Player.video(front);
            DanmakuView danmaku = (DanmakuView) Player.find(front.getWindow().getDecorView(), DanmakuView.class);
            assertTrue(Loop.until(() -> has(danmaku.getItems(), "来了来了") && danmaku.getCurrentTime() > 0, 10));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/barrage/list.json") && r.uri.contains("videoId=7")));
            long lag = Math.abs(danmaku.getCurrentTime() - video.getCurrentPosition());
            assertTrue("danmaku clock " + danmaku.getCurrentTime() + " video " + video.getCurrentPosition(), lag < 1000);
        }
    }

    private static boolean has(List<BaseDanmaku> items, String text) {
        // the parser fills the fork's item class (text in d, time in c_3)
        return items.stream().anyMatch(d -> String.valueOf(d instanceof c ? ((c) d).d : d.text).equals(text));
    }
}

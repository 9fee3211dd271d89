package com.quaviro.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.quaviro.AppPreferences;
import com.quaviro.library.Screens;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The MV's reward popup shows the gifts and sends the chosen one; a playlist is rewarded with fan coins. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobTest {

    @Test
    public void mvRewardPopupShowsTheGiftsAndSendsTheChosenOne() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            roseSentFromTheMvRewardPopup(api);
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/reward/video.json")
                    && r.uri.contains("videoId=7") && r.uri.contains("giftId=21")), 5));
        }
    }

    @Test
    public void mvRewardClosedBeforeTheReplyStillShowsTheResult() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            View pop = roseSentFromTheMvRewardPopup(api);
            pop.findViewById(R.id.rl_layout).performClick(); // closed before the server answers
            assertTrue(Loop.until(() -> "打赏成功，经验值+10，人气值+100".equals(Player.toast()), 5));
        }
    }

    @Test
    public void playlistAwardSendsTheTypedFanCoins() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        String videos = "[{\"videoId\":7,\"title\":\"晴天\",\"videoTypes\":[1]}]";
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30))
                    .on("/playlist/detail.json", "{\"code\":0,\"data\":{\"playListId\":3,\"title\":\"夏日歌单\","
                            + "\"creator\":{\"uid\":5,\"nickName\":\"乙\"},\"playListVideos\":" + videos + "}}")
                    .on("/playlist/all_videos.json", "{\"code\":0,\"data\":" + videos + "}")
                    .on("/playlist/award_info.json", "{\"code\":0,\"data\":{\"integral\":100,\"totalUser\":2}}")
                    .on("/playlist/award.json", "{\"code\":0,\"data\":{\"success\":true,\"message\":\"打赏成功\"}}");
            Activity front = StartApp.start("webyinyuetai://open?type=playlist&id=3");
            View award = front.findViewById(R.id.img_btn_three);
            assertTrue(Loop.until(() -> award.isShown() && Player.video(front).isPlaying(), 10));
            award.performClick();
            assertTrue(Loop.until(() -> api.received("/playlist/award_info.json")
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5));
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) Player.find(pop, EditText.class)).setText("20");
            pop.findViewById(R.id.tv_dlg_btn_right).performClick();
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/playlist/award.json")
                    && r.uri.contains("id=3") && r.uri.contains("integral=20")), 5));
        }
    }

    /** MV 7 plays, its 打赏 opens the reward popup, and the rose (gift 21) is picked and sent; returns the popup. */
    private static View roseSentFromTheMvRewardPopup(FakeApi api) throws Exception {
        api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30))
                .on("/reward/gift.json", "{\"code\":0,\"data\":{\"score\":100,\"fanticket\":0,\"free\":true,"
                        + "\"freeGifts\":[{\"id\":21,\"title\":\"玫瑰\",\"image\":\"" + Player.MEDIA + "rose.png\",\"price\":10,\"payType\":\"score\"}],\"vipGifts\":[]}}")
                .on("/reward/video.json", "{\"code\":0,\"data\":{\"score\":90,\"fanticket\":0,\"expScore\":10,\"popScore\":100}}");
        Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
        assertTrue(Loop.until(() -> Player.video(front) != null && Player.video(front).isPlaying(), 10));
        Player.tapControllerButton(front, "打赏"); // the controller hides by itself 3 s after the MV starts: a tap on the video brings it back
        assertTrue(Loop.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Loop.until(() -> Screens.findText(pop, "玫瑰") != null, 3));
        row(Screens.findText(pop, "玫瑰")).performClick();
        pop.findViewById(R.id.tv_grant_mv).performClick();
        return pop;
    }

    private static View row(View inside) {
        View row = inside;
        while (row.getId() != R.id.ll_layout) {
            row = (View) row.getParent();
        }
        return row;
    }
}

package com.quaviro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.support.v4.app.FragmentActivity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.quaviro.library.Screens;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.home.HomePageFragment;
import com.quaviro.videolib.VideoPlayer;
import com.quaviro.videolib.YYTVideoView;
import com.quaviro.videoplayer.widget.MediaController;
import com.quaviro.videoplayer.widget.SuperVideoPlayer;
import com.quaviro.videoplayer.widget.VideoDragGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** An MV tapped on the home tab plays; an MV opened by the deep link plays; the controller's time and seek bar follow it; a seek moves it. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobTest {

    @Test
    public void mvDeepLinkPlaysTheMvAndTheControllerFollowsAndSeeks() throws Exception {
        Player.reset();
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30));
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            assertTrue(Loop.until(() -> Player.video(front) != null, 10));
            YYTVideoView video = Player.video(front);
            assertTrue(Loop.until(() -> video.isPlaying() && video.getDuration() == 30_000, 10));
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.path().equals("/video/play_en.json")
                    && r.uri.contains("id=7") && r.uri.contains("type=1")));
            // first run: the drag guide loops until the user taps it away
            View guide = Player.find(front.getWindow().getDecorView(), VideoDragGuideView.class);
            assertEquals(View.VISIBLE, guide.getVisibility());
            guide.performClick();
            assertEquals(View.GONE, guide.getVisibility());
            MediaController controller = Player.controller(front.getWindow().getDecorView());
            // the controller hides by itself 3 s after the MV starts, which may be gone when the answers were slow: a tap on the video brings it back
            if (!controller.isShown()) {
                Player.tapVideo(front);
            }
            long at = video.getCurrentPosition();
            assertTrue(Loop.until(() -> video.getCurrentPosition() >= at + 2000
                    && Screens.findText(controller, "/00:30") != null, 5));
            SeekBar bar = (SeekBar) Player.find(controller, SeekBar.class);
            assertTrue(Loop.until(() -> bar.getProgress() > 0, 3));

            controller.onStartTrackingTouch(bar);
            bar.setProgress(900);
            controller.onStopTrackingTouch(bar);
            assertTrue(String.valueOf(video.getCurrentPosition()), video.getCurrentPosition() >= 27_000);
            assertTrue(Loop.until(() -> Screens.findText(controller, "00:30/00:30") != null, 5));
        }
    }

    /** A vertical video's 全屏 is the portrait full screen, and its 退出全屏 returns to the page with its detail. */
    @Test
    public void verticalVideosFullScreenIsPortraitAndItsExitReturnsToThePage() throws Exception {
        Player.reset();
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "竖屏").replace("\"videoTypes\"", "\"specialType\":\"vertical\",\"videoTypes\""))
                    .on("/files/7h.mp4", Player.mp4(30));
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            assertTrue(Loop.until(() -> Player.video(front) != null && Player.video(front).isPlaying(), 10));
            Player.find(front.getWindow().getDecorView(), VideoDragGuideView.class).performClick();
            SuperVideoPlayer player = (SuperVideoPlayer) Player.find(front.getWindow().getDecorView(), SuperVideoPlayer.class);
            Player.tapControllerButton(front, "全屏");
            assertTrue(Loop.until(() -> player.inPortraitFull(), 3));
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, front.getRequestedOrientation());
            Player.tapControllerButton(front, "退出全屏");
            assertTrue("still in portrait full screen", Loop.until(() -> !player.inPortraitFull()
                    && front.findViewById(R.id.ly_coordinator).isShown(), 3));
            StartApp.settle(3);
        }
    }

    @Test
    public void mvTappedOnTheHomeTabPlays() throws Exception {
        Player.reset();
        try (FakeApi api = FakeApi.start()) {
            api.on("/component/prefecture.json", "{\"code\":0,\"data\":[{\"type\":3,\"size\":1,\"title\":\"热播\","
                    + "\"enTitle\":\"HOT\",\"showTitle\":true,\"pathKey\":\"hot\",\"data\":[{\"videoId\":7,\"type\":\"play\","
                    + "\"title\":\"晴天\",\"posterPic\":\"http://img.example/p.jpg\",\"artists\":[{\"artistName\":\"甲\"}]}]}]}")
                    .on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30));
            Activity home = StartApp.start(null);
            HomePageFragment tab = (HomePageFragment) ((FragmentActivity) home).getSupportFragmentManager().getFragments()
                    .stream().filter(f -> f instanceof HomePageFragment).findFirst().get();
            assertTrue(Loop.until(() -> tab.getView().findViewById(R.id.iv_prefecture_odd) != null, 10));
            tab.getView().findViewById(R.id.iv_prefecture_odd).performClick();
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity front = Robolectric.buildActivity(home.getClass(), open).setup().get();
            assertTrue(Loop.until(() -> Player.video(front) != null && Player.video(front).isPlaying()
                    && Player.video(front).getDuration() == 30_000, 10));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/video/play_en.json")
                    && r.uri.contains("id=7") && r.uri.contains("type=1")));
        }
    }

    /** A video asked for at its start after another has played a while starts at its start, not where the other was. */
    @Test
    public void videoAskedForAtItsStartAfterAnotherStartsThere() throws Exception {
        Player.reset();
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30))
                    .on("/files/8h.mp4", Player.mp4(30));
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            assertTrue(Loop.until(() -> Player.video(front) != null, 10));
            YYTVideoView video = Player.video(front);
            assertTrue(Loop.until(() -> video.isPlaying() && video.getCurrentPosition() >= 10_000, 15));
            video.pause();
            video.playVideo(0, Player.MEDIA + "8h.mp4", 3, 0, true);
            assertTrue(Loop.until(() -> api.received("/files/8h.mp4") && video.isPlaying(), 10));
            assertTrue(String.valueOf(video.getCurrentPosition()), video.getCurrentPosition() < 5_000);
        }
    }

    /** The error listener set on a VideoPlayer hears that its file is missing. */
    @Test
    public void videoPlayersErrorListenerHearsAMissingFile() throws Exception {
        Player.reset();
        try (FakeApi api = FakeApi.start()) {
            VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
            List<Exception> errors = new ArrayList<>();
            player.setErrorListener((e, message) -> errors.add(e));
            player.setSurface(0, new Surface(new SurfaceTexture(0)));
            player.playVideo(0, Player.MEDIA + "9h.mp4", 3, 0, true);
            assertTrue(Loop.until(() -> !errors.isEmpty(), 10));
            player.releaseViews();
        }
    }

    private static String detail(int id, String lists) {
        return "{\"code\":0,\"data\":{\"videoId\":" + id + ",\"title\":\"晴天\",\"creator\":{\"uid\":9,\"nickName\":\"小北\"},"
                + "\"artistOtherVideos\":[{\"videoId\":8,\"title\":\"七里香\",\"posterPic\":\"" + Player.MEDIA + "8.jpg\",\"videoTypes\":[1]}],\"relatedPlayList\":[" + lists + "]}}";
    }

    /** Taps the first MV of 同艺人其他MV (七里香, MV 8), answered with this detail. */
    private static void playTheFirstSameArtistMv(FakeApi api, Activity front, String detail) throws Exception {
        api.on("/video/play_en.json", Player.playMv(8, "七里香")).on("/files/8h.mp4", Player.mp4(30))
                .on("/video/detail.json", detail);
        ((ViewGroup) front.findViewById(R.id.ll_video_layout)).getChildAt(0).performClick();
    }

    private static String playlist(int id, String title) {
        return "{\"playListId\":" + id + ",\"title\":\"" + title + "\",\"posterPic\":\"" + Player.MEDIA + id + ".jpg\",\"creator\":{\"uid\":5,\"nickName\":\"乙\"}}";
    }

    /** 收录这首MV的悦单 after another MV is played from the detail shows each playlist of the new MV. */
    @Test
    public void mvPlayedFromTheDetailShowsAllItsPlaylists() throws Exception {
        Player.reset();
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30))
                    .on("/video/detail.json", detail(7, playlist(31, "夏日歌单")));
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            View decor = front.getWindow().getDecorView();
            assertTrue(Loop.until(() -> Screens.findText(decor, "夏日歌单") != null, 10));
            Player.find(decor, VideoDragGuideView.class).performClick();
            // the description starts collapsed (展开): its counts row and the 电脑/手机 marks show once it is expanded
            View counts = front.findViewById(R.id.rl_expend);
            assertFalse(counts.isShown() || front.findViewById(R.id.img_pc_icon).isShown());
            front.findViewById(R.id.img_btn_show_des).performClick();
            assertTrue(counts.isShown() && front.findViewById(R.id.img_pc_icon).isShown());
            playTheFirstSameArtistMv(api, front, detail(8, playlist(31, "夏日歌单") + "," + playlist(32, "雨天歌单")));
            assertTrue(Loop.until(() -> Screens.findText(decor, "雨天歌单") != null, 10));
            assertTrue("the second playlist is bound but hidden", Screens.findText(decor, "雨天歌单").isShown());
            StartApp.settle(2);
        }
    }

    /** 收录这首MV的悦单 shows for an MV played from the detail of an MV that is in no playlist. */
    @Test
    public void mvPlayedAfterOneInNoPlaylistShowsItsPlaylists() throws Exception {
        Player.reset();
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30))
                    .on("/video/detail.json", detail(7, ""));
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            View decor = front.getWindow().getDecorView();
            assertTrue(Loop.until(() -> Screens.findText(decor, "七里香") != null, 10));
            Player.find(decor, VideoDragGuideView.class).performClick();
            playTheFirstSameArtistMv(api, front, detail(8, playlist(31, "夏日歌单")));
            assertTrue("the playlists are not on the page", Loop.until(() -> Screens.findText(decor, "夏日歌单") != null, 10));
            StartApp.settle(2);
        }
    }

    /** 大部分人还看了 shows both MVs of an MV played from the detail of an MV that had one there. */
    @Test
    public void mvPlayedAfterOneWithOneRelatedMvShowsBothOfItsOwn() throws Exception {
        Player.reset();
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30))
                    .on("/video/detail.json", detail(7, "").replace("\"relatedPlayList\"", "\"mostPeopleVideos\":[" + mv(11, "稻香") + "],\"relatedPlayList\""));
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            View decor = front.getWindow().getDecorView();
            assertTrue(Loop.until(() -> Screens.findText(decor, "稻香") != null, 10));
            Player.find(decor, VideoDragGuideView.class).performClick();
            playTheFirstSameArtistMv(api, front, detail(8, "").replace("\"relatedPlayList\"", "\"mostPeopleVideos\":[" + mv(12, "夜曲") + "," + mv(13, "枫") + "],\"relatedPlayList\""));
            assertTrue(Loop.until(() -> Screens.findText(decor, "夜曲") != null, 10));
            assertTrue("the second MV is bound but hidden", Screens.findText(decor, "枫") != null);
            StartApp.settle(2);
        }
    }

    private static String mv(int id, String title) {
        return "{\"videoId\":" + id + ",\"title\":\"" + title + "\",\"posterPic\":\"" + Player.MEDIA + id + ".jpg\",\"videoTypes\":[1]}";
    }
}

package com.quaviro.player;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.videolib.YYTVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A playlist: the deep link plays its first MV, and the end of one MV plays the next. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPlayTest {

    private static final String VIDEOS = "[{\"videoId\":7,\"title\":\"晴天\",\"videoTypes\":[1]},"
            + "{\"videoId\":8,\"title\":\"七里香\",\"videoTypes\":[1]}]";

    @Test
    public void playlistDeepLinkPlaysItsMvsInTurn() throws Exception {
        Player.reset();
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(3))
                    .on("/playlist/detail.json", "{\"code\":0,\"data\":{\"playListId\":3,\"title\":\"夏日歌单\",\"creator\":{\"uid\":5,\"nickName\":\"乙\"},"
                            + "\"playListVideos\":" + VIDEOS + "}}")
                    .on("/playlist/all_videos.json", "{\"code\":0,\"data\":" + VIDEOS + "}");
            Activity front = StartApp.start("webyinyuetai://open?type=playlist&id=3");
            assertTrue(Loop.until(() -> Player.video(front) != null, 10));
            YYTVideoView video = Player.video(front);
            assertTrue(Loop.until(() -> video.isPlaying() && video.getDuration() == 3000, 10));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/video/play_en.json")
                    && r.uri.contains("id=3") && r.uri.contains("type=2")));
            // the first MV ends at its duration: the player asks for the playlist's next MV and plays it
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/video/play_en.json")
                    && r.uri.contains("id=8") && r.uri.contains("type=1")), 10));
            assertTrue(Loop.until(() -> video.isPlaying() && video.getCurrentPosition() < 3000, 10));
        }
    }
}

package com.quaviro.startv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer.ExoPlayer;
import com.quaviro.start.StartApp;
import com.quaviro.startv.video.StarTvVideoActivity;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.videolib.YYTVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** The deep link type=live opens StarTvVideoActivity, which loads the show and asks for its stream. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StarTvShowTest {

    @Test
    public void liveDeepLinkOpensTheShowAndBindsItsDetail() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/startv/video_detail.json", "{\"code\":0,\"data\":{\"videoId\":5,\"videoType\":1,\"videoName\":\"星光夜\","
                    + "\"liveStatus\":2,\"channel\":{\"channelId\":1,\"channelName\":\"频道\"},\"streamType\":\"00\",\"streams\":[{\"streamName\":\"00\",\"url\":\"http://lapi.videosite.example/s.m3u8\"}]}}");
            Activity show = StartApp.start("webyinyuetai://open?type=live&id=5&screenOrientation=0");
            assertEquals(StarTvVideoActivity.class, show.getClass());
            assertTrue(Loop.until(() -> api.received("/startv/video_detail.json"), 10));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/startv/video_detail.json") && r.uri.contains("videoId=5")));
            assertTrue(Loop.until(() -> "星光夜".equals(((TextView) show.findViewById(R.id.title_tv)).getText().toString()), 10));
            // a show of orientation 0 is played in portrait with the page below hidden: the player has the whole screen
            View player = show.findViewById(R.id.top_view);
            assertEquals(View.GONE, show.findViewById(R.id.bottom_view).getVisibility());
            assertEquals(((View) player.getParent()).getHeight(), player.getHeight());
        }
    }

    @Test
    public void liveShowPlaysItsPlaylistAndDoesNotEndAtOnce() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/startv/video_detail.json", "{\"code\":0,\"data\":{\"videoId\":5,\"videoType\":1,\"videoName\":\"星光夜\","
                    + "\"liveStatus\":2,\"channel\":{\"channelId\":1,\"channelName\":\"频道\"},\"streamType\":\"00\",\"streams\":[{\"streamName\":\"00\",\"url\":\"http://lapi.videosite.example/s.m3u8\"}]}}");
            api.on("/s.m3u8", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:7\n"
                    + "#EXTINF:10.0,\ns-7.ts\n#EXTINF:10.0,\ns-8.ts\n#EXTINF:10.0,\ns-9.ts\n");
            Activity show = StartApp.start("webyinyuetai://open?type=live&id=5&screenOrientation=0");
            // the host's network is a mobile one: the show asks before it plays, 继续播放
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_btn_right)).performClick();
            YYTVideoView player = show.findViewById(R.id.player);
            assertTrue(Loop.until(() -> api.received("/s.m3u8") && player.isPlaying(), 10));
            assertTrue(Loop.until(() -> show.findViewById(R.id.loading).getVisibility() == View.GONE, 5)); // the playlist has come: the show plays
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertTrue(player.isPlaying());
            assertEquals(View.GONE, show.findViewById(R.id.warn_layout).getVisibility());
            assertEquals(View.GONE, show.findViewById(R.id.loading).getVisibility());
        }
    }

    @Test
    public void showWhoseDetailAnswerHasNoDataStaysOpen() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/startv/video_detail.json", "{\"code\":0,\"data\":null}");
            Activity show = StartApp.start("webyinyuetai://open?type=live&id=5&screenOrientation=0");
            assertTrue(Loop.until(() -> api.received("/startv/video_detail.json"), 10));
            StartApp.settle(5);
            assertFalse(show.isFinishing());
        }
    }

    @Test
    public void upcomingShowOnTodaysDayOfALaterMonthShowsItsDate() throws Exception {
        // same day of the month as today, in the next month that has that day: not today
        Calendar onAir = Calendar.getInstance();
        int day = onAir.get(Calendar.DATE);
        onAir.set(Calendar.DATE, 1);
        do {
            onAir.add(Calendar.MONTH, 1);
        } while (onAir.getActualMaximum(Calendar.DATE) < day);
        onAir.set(Calendar.DATE, day);
        onAir.set(Calendar.HOUR_OF_DAY, 20);
        onAir.set(Calendar.MINUTE, 0);
        try (FakeApi api = FakeApi.start()) {
            api.on("/startv/video_detail.json", "{\"code\":0,\"data\":{\"videoId\":5,\"videoType\":1,\"videoName\":\"星光夜\","
                    + "\"liveStatus\":1,\"onAirTime\":" + onAir.getTimeInMillis() + ",\"channel\":{\"channelId\":1,\"channelName\":\"频道\"}}}");
            Activity show = StartApp.start("webyinyuetai://open?type=live&id=5&screenOrientation=0");
            TextView time = show.findViewById(R.id.wait_play_time);
            assertTrue(Loop.until(() -> time.getVisibility() == View.VISIBLE, 10));
            assertEquals(String.format("%02d日 20:00", day), time.getText().toString().replaceAll("^.*月", ""));
        }
    }

    @Test
    public void recordedShowThatPlaysToItsEndKeepsOnePollingChain() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/startv/video_detail.json", "{\"code\":0,\"data\":{\"videoId\":5,\"videoType\":2,\"videoName\":\"星光夜\","
                    + "\"liveStatus\":3,\"channel\":{\"channelId\":1,\"channelName\":\"频道\"},\"streamType\":\"00\",\"streams\":[{\"streamName\":\"00\",\"url\":\"http://lapi.videosite.example/s.m3u8\"}]}}");
            api.on("/startv/video_polling.json", "{\"code\":0,\"data\":{\"playStart\":false,\"pollingTime\":2,\"liveStatus\":3}}");
            api.on("/s.m3u8", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXTINF:3.0,\ns-0.ts\n#EXT-X-ENDLIST\n");
            Activity show = StartApp.start("webyinyuetai://open?type=live&id=5&screenOrientation=0");
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_btn_right)).performClick();
            YYTVideoView player = show.findViewById(R.id.player);
            assertTrue(Loop.until(() -> api.received("/s.m3u8") && player.isPlaying(), 10));
            // the 3 s recording ends and starts again from its start: still one poll every 2 s
            long before = api.requests.stream().filter(r -> r.path().equals("/startv/video_polling.json")).count();
            for (int s = 0; s < 20; s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                StartApp.settle(1);
            }
            // one chain polls ten times in 20 s, give or take a request in flight at either end; two would poll about twenty
            long polls = api.requests.stream().filter(r -> r.path().equals("/startv/video_polling.json")).count() - before;
            assertTrue("polls " + polls, polls <= 13);
        }
    }

    @Test
    public void showWithFewerStreamsThanTheOneBeforePlays() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            // the first show's main stream is its third; the next show has one stream, none marked main
            api.on("/startv/video_detail.json", "{\"code\":0,\"data\":{\"videoId\":5,\"videoType\":1,\"videoName\":\"星光夜\",\"liveStatus\":2,"
                    + "\"channel\":{\"channelId\":1,\"channelName\":\"频道\"},\"streamType\":\"00\",\"streams\":["
                    + "{\"streamName\":\"标清\",\"url\":\"http://lapi.videosite.example/s0.m3u8\"},"
                    + "{\"streamName\":\"高清\",\"url\":\"http://lapi.videosite.example/s1.m3u8\"},"
                    + "{\"streamName\":\"超清\",\"profileType\":\"MAIN\",\"url\":\"http://lapi.videosite.example/s2.m3u8\"}]}}");
            StartApp.start("webyinyuetai://open?type=live&id=5&screenOrientation=0");
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_btn_right)).performClick();
            assertTrue(Loop.until(() -> api.received("/s2.m3u8"), 10));
            api.on("/startv/video_detail.json", "{\"code\":0,\"data\":{\"videoId\":6,\"videoType\":1,\"videoName\":\"月光夜\",\"liveStatus\":2,"
                    + "\"channel\":{\"channelId\":1,\"channelName\":\"频道\"},\"streamType\":\"00\",\"streams\":["
                    + "{\"streamName\":\"流畅\",\"url\":\"http://lapi.videosite.example/t0.m3u8\"}]}}");
            StartApp.start("webyinyuetai://open?type=live&id=6&screenOrientation=0");
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_btn_right)).performClick();
            assertTrue(Loop.until(() -> api.received("/t0.m3u8"), 10));
        }
    }

    /** An RTMP show plays on the KSY player: its ready reads the duration through the player proxy, and playing it
     *  reports the ready state that the show's resume and restart compare against. */
    @Test
    public void liveRtmpShowPlays() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/startv/video_detail.json", "{\"code\":0,\"data\":{\"videoId\":5,\"videoType\":1,\"videoName\":\"星光夜\","
                    + "\"liveStatus\":2,\"channel\":{\"channelId\":1,\"channelName\":\"频道\"},\"streamType\":\"RTMP\",\"streams\":[{\"streamName\":\"00\",\"url\":\"rtmp://lapi.videosite.example/live/s\"}]}}");
            Activity show = StartApp.start("webyinyuetai://open?type=live&id=5&screenOrientation=0");
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_btn_right)).performClick();
            YYTVideoView player = show.findViewById(R.id.player);
            assertTrue(Loop.until(() -> player.isPlaying() && show.findViewById(R.id.loading).getVisibility() == View.GONE, 10));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("the playing show does not report the ready state", ExoPlayer.STATE_READY, player.getPlaybackState());
        }
    }
}

package com.quaviro.startv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quaviro.start.StartApp;
import com.quaviro.startv.video.StarTvVideoActivity;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 23: the deep link type=live opens StarTvVideoActivity, which loads the show and asks for its stream. */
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
        }
    }
}

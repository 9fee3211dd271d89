package com.quaviro.library;

import android.app.Activity;

import com.quaviro.start.StartApp;
import com.quaviro.task.database.DatabaseManager;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", "{\"code\":0,\"data\":{\"videoId\":7,\"title\":\"T\",\"url\":\"http://mapiv2.videosite.example/v.mp4\",\"videoTypes\":[1,2]}}");
            api.on("/video/detail.json", "{\"code\":0,\"data\":{\"videoId\":7,\"title\":\"T\",\"posterPic\":\"http://x/p.jpg\",\"totalView\":5}}");
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            Loop.until(() -> false, 3);
            System.out.println("PROBE fragments " + StartApp.fragmentsShowing(front));
            System.out.println("PROBE reqs " + api.requests);
            System.out.println("PROBE local " + DatabaseManager.getInstance().getLocalPlayHistorys());
        }
    }
}

package com.quaviro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import java.io.File;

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

/** The MV's share button hands its title, link and image to QQ, whose answer is counted; 截图 shares a picture. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void shareButtonHandsTheMvToQqAndCountsTheShare() throws Exception {
        Player.reset();
        AppPreferences.setAccessToken("tk");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30))
                    .on("/video/detail.json", "{\"code\":0,\"data\":{\"videoId\":7,\"title\":\"晴天\",\"desc\":\"故事的小黄花\","
                            + "\"posterPic\":\"" + Player.MEDIA + "7.jpg\",\"artists\":[{\"artistId\":3,\"artistName\":\"周\"}],"
                            + "\"creator\":{\"uid\":5,\"nickName\":\"乙\"}}}")
                    .on("/share/statistics.json", "{\"code\":0,\"data\":{}}");
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            View shareButton = front.findViewById(R.id.img_btn_five);
            assertTrue(Loop.until(() -> shareButton.isShown() && Screens.findText(front.getWindow().getDecorView(), "故事的小黄花") != null, 10));
            shareButton.performClick();
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            pop.findViewById(R.id.layout_share_qq).performClick();

            Intent toQq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.tencent.mobileqq", toQq.getPackage());
            assertEquals("晴天", toQq.getStringExtra("title"));
            assertEquals("http://v.videoshare.example/video/7", toQq.getStringExtra("targetUrl"));
            // a deep link brings no poster: the share carries the app's default image
            assertTrue(new File(toQq.getStringExtra("imageUrl")).length() > 0);
            // QQ answers that it was sent: the share is counted
            assertTrue(Loop.until(() -> api.requests.stream().anyMatch(r -> r.path().equals("/share/statistics.json")
                    && r.uri.contains("QQ")), 5));

            // a tap shows the controller: full screen, then a screenshot of the MV
            Player.tapControllerButton(front, "全屏");
            // the device turns to landscape and hands the change to the activity (the player handles it itself)
            RuntimeEnvironment.setQualifiers("+land");
            front.onConfigurationChanged(front.getResources().getConfiguration());
            Player.tapControllerButton(front, "截图");
            // a screenshot is shared as a picture: no capture is asked for, and QQ is handed the 美图 text
            assertFalse(Loop.until(() -> api.received("/video/capture/create.json"), 3));
            front.findViewById(R.id.tv_share_qq).performClick();
            assertEquals("我分享了一张来自<<晴天>>的美图",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("summary"));
        }
    }
}

package com.quaviro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quaviro.download.DownloadManager;
import com.quaviro.library.Screens;
import com.quaviro.start.StartApp;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.DownloadPop;
import com.quaviro.ui.fragment.download.DownLoadFinishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** A downloaded MV: tapped in the finished-downloads list, the player plays its local file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedPlayTest {

    @Test
    public void finishedDownloadPlaysItsLocalFile() throws Exception {
        Player.reset();
        Screens.freshDownloads();
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/download_batch_en.json", "{\"code\":0,\"data\":[{\"videoId\":9,\"title\":\"晴天\",\"videoSize\":" + Player.mp4(20).length() + ","
                    + "\"url\":\"" + Player.MEDIA + "9.mp4\",\"artists\":[{\"artistName\":\"甲\"}]}]}").on("/files/9.mp4", Player.mp4(20));
            Activity front = StartApp.start(null);
            MoreEntity mv = new MoreEntity();
            mv.setId(9);
            mv.setVideoTypes(new ArrayList<>(Arrays.asList(1)));
            DownloadPop pop = new DownloadPop(front, front.findViewById(android.R.id.content));
            pop.showDownLoadPop(mv);
            Field popView = DownloadPop.class.getDeclaredField("popView");
            popView.setAccessible(true);
            ((View) popView.get(pop)).findViewById(R.id.rl_stander_layout).performClick();
            assertTrue(api.requests.toString(), Loop.until(() -> !DownloadManager.getInstance().getAlreadyDownloadList().isEmpty(), 20));

            DownLoadFinishFragment.launch((BaseActivity) front);
            Activity list = follow();
            assertTrue(Loop.until(() -> Screens.findText(list.getWindow().getDecorView(), "晴天") != null, 5));
            View row = Screens.findText(list.getWindow().getDecorView(), "晴天");
            while (row.findViewById(R.id.iv_img) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.iv_img).performClick();
            Activity player = follow();
            assertTrue(Loop.until(() -> Player.video(player) != null && Player.video(player).isPlaying()
                    && Player.video(player).getDuration() == 20_000, 10));
            assertEquals(1, api.requests.stream().filter(r -> r.path().equals("/files/9.mp4")).count());
            assertTrue(api.requests.stream().noneMatch(r -> r.path().equals("/video/play_en.json")));
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
    }
}

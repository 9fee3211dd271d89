package com.quaviro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.quaviro.library.Screens;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.personalpage.UserFollowAndFansFragment;
import com.quaviro.ui.fragment.personalpage.UserPersonalPageFragment;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.videoplayer.widget.VideoDragGuideView;
import com.quaviro.videoplayer.widget.drag.YoutubeLayout;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A page opened from the MV player leaves the player small at the bottom right (above the tab bar), over the page shown. */
@RunWith(RobolectricTestRunner.class)
public class SmallWindowTest {

    @Test
    public void publisherPageLeavesThePlayerSmallOverThePage() throws Exception {
        Player.reset();
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/play_en.json", Player.playMv(7, "晴天")).on("/files/7h.mp4", Player.mp4(30))
                    .on("/video/detail.json", "{\"code\":0,\"data\":{\"videoId\":7,\"title\":\"晴天\","
                            + "\"creator\":{\"uid\":9,\"nickName\":\"小北\"}}}")
                    .on("/user/info.json", "{\"data\":{\"uid\":9,\"nickName\":\"小北\",\"subCount\":4,\"fanCount\":6}}");
            Activity front = StartApp.start("webyinyuetai://open?type=mv&id=7");
            View poster = front.findViewById(R.id.ll_poster);
            assertTrue(Loop.until(() -> poster.getTag() != null, 10));
            Player.find(front.getWindow().getDecorView(), VideoDragGuideView.class).performClick();
            poster.performClick();
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(UserPersonalPageFragment.class.getName(), open.getStringExtra("className"));
            // singleTask: a device hands the intent to the running activity
            ReflectionHelpers.callInstanceMethod(front, "onNewIntent", ClassParameter.from(Intent.class, open));
            Player.frames(front, 1000);

            YoutubeLayout drag = front.findViewById(R.id.dragLayout);
            View player = front.findViewById(R.id.fl_player);
            assertFalse("the player is still at full size", drag.isMax());
            assertEquals(0.5f, player.getScaleX(), 0.001f);
            assertEquals(drag.getWidth(), player.getRight());
            assertEquals(drag.getHeight() - front.getResources().getDimensionPixelSize(R.dimen.player_small_window_bottom),
                    player.getBottom());
            Fragment page = ((FragmentActivity) front).getSupportFragmentManager().findFragmentByTag("middle_fragment");
            assertTrue(String.valueOf(page), page instanceof UserPersonalPageFragment && page.isVisible());

            // a tap beside the small window reaches the page: its 关注 count opens the follow list
            View follow = front.findViewById(R.id.tv_userpage_guanzhucount);
            assertTrue(Loop.until(() -> follow.isShown() && follow.getWidth() > 0, 10));
            Screens.touch(front, follow);
            StartApp.settle(2);
            assertEquals(UserFollowAndFansFragment.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("className"));

            // a drag up brings the player back to full size, and the next MV played there offers the danmaku report
            float x = player.getRight() - 40, y = player.getBottom() - 30;
            View decor = front.getWindow().getDecorView();
            long t = SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
            }
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 300, 0));
            Player.frames(front, 1500);
            assertTrue("the player is still small", drag.isMax());
            api.on("/video/play_en.json", Player.playMv(8, "稻香")).on("/files/8h.mp4", Player.mp4(30))
                    .on("/barrage/list.json", "{\"code\":0,\"data\":[{\"id\":1,\"text\":\"来了\",\"time\":1000,\"textColor\":\"ffffff\",\"textSize\":25}]}");
            VideoPlayerFragment.launch((BaseActivity) front, null, "8", 8);
            ReflectionHelpers.callInstanceMethod(front, "onNewIntent", ClassParameter.from(Intent.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
            DanmakuView danmaku = (DanmakuView) Player.find(decor, DanmakuView.class);
            assertTrue(Loop.until(() -> api.received("/barrage/list.json") && danmaku.getCurrentTime() > 1500, 10));
            danmaku.performLongClick();
            assertTrue("no report offered", Loop.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && Screens.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "色情低俗") != null, 3));
            StartApp.settle(2);
        }
    }
}

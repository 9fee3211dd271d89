package com.quaviro.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaviro.data.VideoEntity;
import com.quaviro.start.StartApp;
import com.quaviro.task.entity.model.videoplay.VideoCaptureModel;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.utils.OperatorHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.SharePreviewView;
import com.quaviro.videoplayer.widget.VideoSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    /** The operator share of a platform that is not authorized asks for authorization first, and shares nothing. */
    @Test
    public void operatorShareAsksForAuthorizationWhenNotAuthorized() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            OperatorHelper helper = new OperatorHelper(front, null, null, null, null, null, null);
            helper.setmMain(front.getWindow().getDecorView());
            helper.showSharePop(front, null, new VideoEntity(), null, null, "", null);

            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            pop.getContentView().findViewById(R.id.videoplayer_share_sina_btn).performClick();
            Loop.until(() -> false, 1);
            assertFalse(pop.isShowing());
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            assertEquals("授权已过期，请重新授权", ((TextView) ask.findViewById(R.id.point_content)).getText().toString());

            ask.findViewById(R.id.btn_left).performClick();
            assertTrue(Loop.until(() -> "授权取消".equals(ShadowToast.getTextOfLatestToast()), 5));
            assertFalse(ask.isShowing());
        }
    }

    /** A clip of an online MV names its id; one of the downloaded list (id = MV id + definition digit) the MV's own id. */
    @Test
    public void clipShareNamesThePlayingMvsOwnId() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            assertEquals(123, clipShareId(front, 1, 123));
            assertEquals(123, clipShareId(front, VideoSurfaceView.sourceOnline, 1233));
        }
    }

    private static int clipShareId(Activity front, int playType, int videoId) throws Exception {
        PlayMVEntity playing = new PlayMVEntity();
        playing.setVideoId(videoId);
        set(VideoPlayManager.getInstance(), "playVideoType", playType);
        set(VideoPlayManager.getInstance(), "playMvEntity", playing);
        SharePreviewView preview = new SharePreviewView(front);
        preview.querySuccess(200, 0, 4, JSON.parseObject("{\"data\":{\"playUrl\":\"http://clip.example/c.mp4\"}}", VideoCaptureModel.class));
        Field shared = SharePreviewView.class.getDeclaredField("shareData");
        shared.setAccessible(true);
        return ((ShareData) shared.get(preview)).getId();
    }

    private static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}

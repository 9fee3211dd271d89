package com.quaviro.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.account.UserSession;
import com.quaviro.library.Screens;
import com.quaviro.start.StartApp;
import com.quaviro.utils.ToastUtils;
import com.quaviro.videoplayer.state.VideoPlayManager;

import com.quaviro.ui.R;
import com.quaviro.videolib.YYTVideoView;
import com.quaviro.testing.Loop;
import com.quaviro.videoplayer.widget.MediaController;
import com.quaviro.videoplayer.widget.SuperVideoPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the player jobs' tests: the network, a media file, and the player's views. */
final class Player {

    static final String MEDIA = "http://mapiv2.videosite.example/files/";

    private Player() {
    }

    /** The head of an MP4 file (ftyp, then moov holding a version-0 mvhd) of this many seconds. */
    static String mp4(int seconds) {
        return "\0\0\0\u0010ftypisom\0\0\0\0" + "\0\0\0\u0024moov" + "\0\0\0\u001cmvhd\0\0\0\0\0\0\0\0\0\0\0\0"
                + "\0\0\0\u0001" + "\0\0\0" + (char) seconds;
    }

    /** The answer of /video/play_en.json for an MV with a standard and a high definition file. */
    static String playMv(int id, String title) {
        return "{\"code\":0,\"data\":{\"videoId\":" + id + ",\"title\":\"" + title + "\",\"videoTypes\":[1,2],"
                + "\"hdUrl\":\"" + MEDIA + id + ".mp4\",\"uhdUrl\":\"" + MEDIA + id + "h.mp4\"}}";
    }

    /** App singletons outlive a test's application: a fresh player manager, toast, event bus and session. */
    static void reset() throws Exception {
        Screens.reset(VideoPlayManager.class, "instance");
        Screens.reset(ToastUtils.class, "toast");
        ToastUtils.initialize(RuntimeEnvironment.getApplication());
        Screens.reset(EventBus.class, "defaultInstance");
        UserSession.completeLogout();
        StartApp.framesOnTheClock();
        Screens.onWifi();
    }

    /** Text of the app's last toast (ToastUtils puts it in toast_tip_message). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_tip_message)).getText().toString();
    }

    static YYTVideoView video(Activity front) {
        return front.findViewById(R.id.video_view);
    }

    static MediaController controller(View view) {
        return (MediaController) find(view, MediaController.class);
    }

    /** The display's frames for this long: the clock advances 16 ms a frame and the window draws (YoutubeLayout settles in draw). */
    static void frames(Activity front, int ms) {
        View decor = front.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new Canvas(frame));
        }
    }

    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the video itself, which shows the controller when it is hidden (and hides it when shown). */
    static void tapVideo(Activity front) {
        View player = Player.find(front.getWindow().getDecorView(), SuperVideoPlayer.class);
        long t = SystemClock.uptimeMillis();
        player.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 60, 0));
        player.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 60, 0));
    }

    /** Taps the video to show the controller when it is hidden, then the controller's button. */
    static void tapControllerButton(Activity front, String text) throws Exception {
        View decor = front.getWindow().getDecorView();
        if (Screens.findText(Player.controller(decor), text) == null) {
            tapVideo(front);
        }
        assertTrue(Loop.until(() -> Screens.findText(Player.controller(decor), text) != null, 3));
        Screens.findText(Player.controller(decor), text).performClick();
    }
}

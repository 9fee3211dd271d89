package com.quaviro.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.task.TaskManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does: the manifest's Application, then its launcher activity (or, with
 * -Dstart.uri=..., a VIEW intent for that uri), runs the main looper so that each started activity follows,
 * then lets the requests started be answered and bound (bounded), prints the activity and fragments showing and
 * saves the screen to target/start-screen.png. The API server
 * stand-in (stubs/server) starts first, before the Application is created, with the catalogue -Dserver.data names.
 * Run: mvn -B -q test -Dtest=StartApp [-Dstart.uri=...] [-Dserver.data=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    /** Starts the app and returns the activity in front once the looper has run; prints what shows. */
    public static Activity start(String uri) throws Exception {
        // The host's display: a laid-out TextureView gets its SurfaceTexture, as a device's display gives it.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Display());
        Intent intent;
        if (uri == null || uri.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).getComponentInfo().getComponentName());
        }
        Activity front = launch(intent);
        for (int hop = 0; hop < 5; hop++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println("start: " + front.getClass().getName() + " starts " + next.getComponent().getClassName());
            front = launch(next);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(20);
        System.out.println("start: showing activity " + front.getClass().getName());
        for (String f : fragmentsShowing(front)) {
            System.out.println("start: showing fragment " + f);
        }
        return front;
    }

    /**
     * Runs the main looper until the requests started are answered and bound: the app's request pools (TaskManager's
     * and AsyncTask's, whose threads do the HTTP) run nothing and hold nothing, and the main looper has nothing due,
     * for five turns running; at most the given seconds.
     */
    public static void settle(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean idle = idle(TaskManager.executor) && idle(AsyncTask.THREAD_POOL_EXECUTOR)
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    private static boolean idle(Executor executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** Once a screen is laid out, hands each laid-out TextureView without a surface its SurfaceTexture. */
    private static final class Display implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPostCreated(Activity activity, Bundle state) {
            View decor = activity.getWindow().getDecorView();
            decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> giveSurfaces(decor));
        }

        private static void giveSurfaces(View view) {
            if (view instanceof TextureView) {
                TextureView texture = (TextureView) view;
                if (texture.isShown() && texture.getWidth() > 0 && texture.getHeight() > 0 && texture.getSurfaceTexture() == null
                        && texture.getSurfaceTextureListener() != null) {
                    SurfaceTexture surface = new SurfaceTexture(0);
                    texture.setSurfaceTexture(surface);
                    texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    giveSurfaces(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        @Override public void onActivityCreated(Activity a, Bundle b) {}
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityResumed(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        @Override public void onActivityDestroyed(Activity a) {}
    }

    /** The visible fragments, nested ones indented under their parent. */
    public static List<String> fragmentsShowing(Activity activity) {
        List<String> out = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            collect(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "", out);
        }
        return out;
    }

    private static void collect(List<Fragment> fragments, String indent, List<String> out) {
        for (Fragment f : fragments) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                out.add(indent + f.getClass().getName());
                collect(f.getChildFragmentManager().getFragments(), indent + "  ", out);
            }
        }
    }

    public static File saveScreen(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screen saved to " + file.getAbsolutePath());
        return file;
    }

    @BeforeClass
    public static void server() throws Exception {
        server.ApiServer.start();
    }

    /** The display draws its frames as the clock advances, so an endless view animation does not hold the looper. */
    public static void framesOnTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void start() throws Exception {
        framesOnTheClock();
        Activity front = start(System.getProperty("start.uri"));
        saveScreen(front, new File("target/start-screen.png"));
    }
}

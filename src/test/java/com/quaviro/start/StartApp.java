package com.quaviro.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does: the manifest's Application, then its launcher activity (or, with
 * -Dstart.uri=..., a VIEW intent for that uri), runs the main looper so that each started activity follows,
 * then prints the activity and fragments showing and saves the screen to target/start-screen.png. The API server
 * stand-in (stubs/server) starts first, before the Application is created, with the catalogue -Dserver.data names.
 * Run: mvn -B -q test -Dtest=StartApp [-Dstart.uri=...] [-Dserver.data=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    /** Starts the app and returns the activity in front once the looper has run; prints what shows. */
    public static Activity start(String uri) throws Exception {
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
        System.out.println("start: showing activity " + front.getClass().getName());
        for (String f : fragmentsShowing(front)) {
            System.out.println("start: showing fragment " + f);
        }
        return front;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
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

    @Test
    public void start() throws Exception {
        Activity front = start(System.getProperty("start.uri"));
        saveScreen(front, new File("target/start-screen.png"));
    }
}

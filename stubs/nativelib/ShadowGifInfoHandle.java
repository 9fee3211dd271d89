/*
 * Stand-in for the native GIF decoder of the library gif-drawable (libpl_droidsonroids_gif.so, behind its class
 * pl.droidsonroids.gif.GifInfoHandle), which is built for Android's ABIs only and so absent on this JVM: under
 * Robolectric (robolectric.properties names this shadow) its loading is skipped and a GIF file opens as an animation
 * of one frame: its size read from the file's header (a file that is not a GIF refused), its picture drawn by the
 * host's image decoder. The first render shows the picture; each later one renders the loop's last (its only) frame,
 * so the drawable tells its AnimationListeners that the loop ends; once the loops set (0: endless) are played, a
 * render answers -1: the animation is complete. The other native methods answer nothing (0, null), as they would
 * with no library behind them.
 */
package nativelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /** How long the frame shows in each loop, in ms. */
    private static final long FRAME_MS = 1000;

    /** The open GIFs by the handle's pointer, as the decoder keeps them in native memory. */
    private static final Map<Long, Gif> OPEN = new ConcurrentHashMap<>();
    private static final AtomicLong OPENED = new AtomicLong();

    private static final class Gif {
        String path;
        int width, height, loopCount, renders;
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        byte[] header = new byte[10];
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            in.readFully(header);
        }
        if (header[0] != 'G' || header[1] != 'I' || header[2] != 'F') {
            throw new IOException("not a GIF file: " + path);
        }
        Gif gif = new Gif();
        gif.path = path;
        gif.width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
        gif.height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
        long pointer = OPENED.incrementAndGet();
        OPEN.put(pointer, gif);
        return pointer;
    }

    @Implementation
    protected static int getWidth(long pointer) {
        return OPEN.get(pointer).width;
    }

    @Implementation
    protected static int getHeight(long pointer) {
        return OPEN.get(pointer).height;
    }

    @Implementation
    protected static int getNumberOfFrames(long pointer) {
        return 1;
    }

    @Implementation
    protected static void setLoopCount(long pointer, char loopCount) {
        OPEN.get(pointer).loopCount = loopCount;
    }

    /** Draws the frame into the drawable's buffer; answers the ms until the next render, -1 when complete. */
    @Implementation
    protected static long renderFrame(long pointer, Bitmap frame) {
        Gif gif = OPEN.get(pointer);
        if (gif.renders++ == 0) {
            new Canvas(frame).drawBitmap(BitmapFactory.decodeFile(gif.path), 0, 0, null);
        }
        return gif.loopCount != 0 && gif.renders > gif.loopCount + 1 ? -1 : FRAME_MS;
    }

    @Implementation
    protected static void free(long pointer) {
        OPEN.remove(pointer);
    }
}

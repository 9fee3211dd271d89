// Stand-in for the fork's bitmap cache master.flame.danmaku.danmaku.c.b: decodes a drawable resource once and
// keeps it; id 0 (no such resource) gives null.
package master.flame.danmaku.danmaku.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

public class b {
    private static final b INSTANCE = new b();
    private final SparseArray<Bitmap> cache = new SparseArray<Bitmap>();

    public static b getInstance() { return INSTANCE; }

    public synchronized Bitmap getBitmap(int resId, Context context) {
        if (resId == 0) return null;
        Bitmap bitmap = cache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap != null) cache.put(resId, bitmap);
        }
        return bitmap;
    }

    public synchronized void clearCache() { cache.clear(); }
}

// Stand-in for the fork's bitmap cache (danmaku.util): decodes a drawable resource once and
// keeps it; id 0 (no such resource) gives null.
package master.flame.danmaku.danmaku.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

public class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();
    private final SparseArray<Bitmap> cache = new SparseArray<Bitmap>();

    public static BitmapCache getInstance() { return INSTANCE; }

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

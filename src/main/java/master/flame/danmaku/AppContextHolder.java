/*
 * Keeps the application context from any given context, for static use such as preference reads.
 */
package master.flame.danmaku;

import android.content.Context;

public class AppContextHolder {
    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context appContext) {
        AppContextHolder.appContext = appContext.getApplicationContext();
    }
}

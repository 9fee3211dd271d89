/*
 * Lazily creates and caches two shared Handlers. One is bound to the looper of the thread that
 * first calls handlerMainThread. The other runs on a dedicated background HandlerThread, which is
 * started on the first call to handlerUserThread.
 */
package com.quaviro.videoplayer.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class AsynchronousHandler {
    private static Handler yGHandlerMainThread = null;
    private static Handler wGHandlerUserThread = null;
    private static HandlerThread wHandlerThread = null;
    private static Looper wUserLooper = null;

    public static final Handler handlerMainThread() {
	// The first call must come from a thread that has a Looper, normally the main thread, because
	// new Handler() throws otherwise.
	if (yGHandlerMainThread == null) {
	    yGHandlerMainThread = new Handler();
	}
	return yGHandlerMainThread;
    }

    public static final  Handler handlerUserThread() {
	if (wGHandlerUserThread == null) {
	    wHandlerThread  = new HandlerThread("YYTGlobalThreadHandler");
	    wHandlerThread.start();
	    wUserLooper = wHandlerThread.getLooper();
	    wGHandlerUserThread = new Handler(wUserLooper);
	}
	return wGHandlerUserThread;
    }

    @Override
    protected void finalize()  {
	try {
	    super.finalize();
	    // Quits the background looper; any Throwable, including a NullPointerException when no
	    // thread was ever started, is swallowed.
	    wUserLooper.quit();
	}catch (Throwable e){
	}
    }
}

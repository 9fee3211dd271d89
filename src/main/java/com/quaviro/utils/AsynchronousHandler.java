/*
 * Lazily creates two shared Handlers: one bound to the looper of the thread that first asks for
 * it, and one bound to a single background HandlerThread started on first use.
 */
package com.quaviro.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 異步處理類。
 */
public class AsynchronousHandler {

	private static Handler yGHandlerMainThread = null;
	private static Handler wGHandlerUserThread = null;

	private static HandlerThread wHandlerThread = null;
	private static Looper wUserLooper = null;

	/**
	 * 主線程
	 */
	public final static Handler handlerMainThread(){
		// new Handler() binds to the calling thread's looper, so the first call decides which
		// thread this handler posts to.
		if( yGHandlerMainThread == null ){
			yGHandlerMainThread = new Handler();
		}
		return yGHandlerMainThread;
	}

	/**
	 * 用戶線程
	 */
	public final static Handler handlerUserThread(){
		if( wGHandlerUserThread == null ){
			wHandlerThread = new HandlerThread("WtMkGlobalThreadHandler");
			wHandlerThread.start();
			wUserLooper = wHandlerThread.getLooper();
			wGHandlerUserThread = new Handler( wUserLooper );
		}
		return wGHandlerUserThread;
	}

	@Override
	protected void finalize()
	{
		try{
			super.finalize();
			wUserLooper.quit();
		}catch( Throwable e ) {

		}
	}

}

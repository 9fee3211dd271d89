/*
 * Lazily creates two shared static Handlers: one bound to the looper of the first thread that asks
 * for it, and one running on its own background HandlerThread. Later calls reuse them.
 */
package com.quaviro.videoplayer.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * @ClassName: ThreadHandlers
 * @Description: 将线程放在一个HandlerThread里运行
 * 
 */
public class ThreadHandlers {

  private static Handler mainHandler = null;
  private static Handler userHandler = null;
  private static HandlerThread userThread = null;
  private static Looper userLooper = null;

  /**
   * new Handler() takes the calling thread's Looper, so whichever thread calls first decides where
   * this handler posts.
   */
  public static final Handler handlerMainThread() {
    if (mainHandler == null) {
      mainHandler = new Handler();
    }
    return mainHandler;
  }

  public static final Handler handlerUserThread() {
    if (userHandler == null) {
      userThread = new HandlerThread("YYTGlobalThreadHandler");// 创建一个新的线程
      userThread.start();// 此线程开始运行
      // getLooper waits until the started thread has prepared its Looper, so start must come
      // first.
      userLooper = userThread.getLooper();
      userHandler = new Handler(userLooper);
    }
    return userHandler;
  }

  @Override
  protected void finalize() {
    try {
      super.finalize();
      // If no user thread was ever created, the exception this throws is swallowed by the catch.
      userLooper.quit();
    } catch (Throwable e) {}
  }
}

package com.quaviro.tools.live;

/**
 * 直播播放器的 native 接口（libxplayer）。库不存在时 loadOk 为 false，调用方提示不支持直播。
 */
public class XPlayer {

    public static boolean loadOk;

    static {
        try {
            System.loadLibrary("xplayer");
            loadOk = true;
        } catch (Throwable e) {
            loadOk = false;
        }
    }

    /** 播放器事件回调 */
    public interface CallBackFun {
        void onPrepare();

        void onError(int code);
    }

    public native void initCall(CallBackFun callBack);

    /** 返回播放句柄，0 为失败 */
    public native int initVideo(String vid);

    public native void xplayerPlay(int handle);

    public native void xplayerStop(int handle);

    public native void openglRend();

    public native void openglResize(int width, int height, int displayWidth, int displayHeight);
}

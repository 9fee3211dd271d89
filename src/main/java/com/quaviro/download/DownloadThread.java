package com.quaviro.download;

/**
 * 下载线程的电信代理日志标记：播放停止时置为 true，表示有一次日志待上报。
 */
public class DownloadThread {

    public static boolean reportPending = false;
}

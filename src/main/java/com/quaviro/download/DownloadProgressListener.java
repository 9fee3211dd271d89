/*
 * Callbacks through which a background download reports its start, progress as block size and
 * speed, finish and failure.
 */
package com.quaviro.download;

/**
 * description: 下载进度 Listener
 */
public interface DownloadProgressListener {

    public void onBackgroundDownloadStart();

    public void onBackgroundDownloadSize(final int perBlock, final long speed);

    public void onBackgroundDownloadFinish();

    public void onBackgroundDownloadException(Exception e);
}

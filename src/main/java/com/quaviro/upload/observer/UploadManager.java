/*
 * Contract for the upload coordinator. It holds the queued and waiting jobs, starts, pauses,
 * resumes and removes uploads, and fans its notify methods out to registered UploadObserver
 * instances. The fragments here register, deregister and submit through it.
 */
package com.quaviro.upload.observer;

import com.quaviro.task.entity.upload.UploadEntity;
import com.quaviro.upload.UploadJob;

import java.util.LinkedList;

public interface UploadManager {
    LinkedList<UploadJob> getQueuedUploads();

    LinkedList<UploadJob> getWaitUploads();

    void registerUploadObserver(UploadObserver observer);

    void deregisterUploadObserver(UploadObserver observer);

    void notifyObservers(UploadJob job);

    /**
     * UploadMainFragment calls this with an entity whose id is already built from uid, file name
     * and size.
     */
    void upload(UploadEntity entity);

    void uploadCompleted();

    void pauseAllUploadJob();

    void resumeAllUploadJob();

    void pauseUpload(UploadEntity entity);

    void resumeUpload(UploadEntity entity);

    void remove(String uploadId);

    void notifyUpLoadAdd();

    void repeatUploadCallback();

    void notifyUpLoadStart(UploadJob job);

    void notifyUpLoadEnd(UploadJob job);
}

/*
 * Keeps a list of upload observers and forwards upload commands to the UploadQueue singleton. Each
 * notify method sends one event to every registered observer. It iterates over a copy of the list
 * taken under the list's lock, so the callbacks run without holding that lock. Commands that
 * change the queue (upload, pause, resume, remove) are posted as Runnables to the handler from
 * ThreadHandlers.handlerUserThread(), so they return before the queue actually changes. The list
 * getters read the queue directly on the calling thread.
 */
package com.quaviro.upload;

import com.quaviro.task.entity.upload.UploadEntity;
import com.quaviro.upload.observer.UploadManager;
import com.quaviro.upload.observer.UploadObserver;
import com.quaviro.videoplayer.helper.ThreadHandlers;

import java.util.ArrayList;
import java.util.LinkedList;

public class UploadManagerImpl implements UploadManager {
    /**
     * Guarded by its own monitor: registration, deregistration and snapshots all lock on this
     * list.
     */
    private ArrayList<UploadObserver> observers = new ArrayList<UploadObserver>();

    /**
     * Copying under the lock means an observer that registers or deregisters from inside a
     * callback changes the live list, not the copy being iterated, so the loop cannot hit a
     * ConcurrentModificationException.
     */
    private ArrayList<UploadObserver> snapshotObservers() {
        synchronized (observers) {
            return new ArrayList<UploadObserver>(observers);
        }
    }

    @Override
    public void deregisterUploadObserver(UploadObserver observer){
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    @Override
    public LinkedList<UploadJob> getQueuedUploads() {
        return UploadQueue.getInstance().getUploadList();
    }

    @Override
    public LinkedList<UploadJob> getWaitUploads() {
        return UploadQueue.getInstance().getUploadWaitList();
    }

    @Override
    public void notifyObservers(UploadJob uploadJob) {
        for (UploadObserver observer : snapshotObservers()) {
            observer.onUploadChanged(this, uploadJob);
        }
    }

    @Override
    public void notifyUpLoadAdd() {
        for (UploadObserver observer : snapshotObservers()) {
            observer.onUploadAdd();
        }
    }

    @Override
    public void notifyUpLoadEnd(UploadJob uploadJob) {
        for (UploadObserver observer : snapshotObservers()) {
            observer.onUploadEnd(UploadManagerImpl.this, uploadJob);
        }
    }

    @Override
    public void notifyUpLoadStart(final UploadJob uploadJob) {
        for (UploadObserver observer : snapshotObservers()) {
            observer.onUploadStart(UploadManagerImpl.this, uploadJob);
        }
    }

    @Override
    public void pauseAllUploadJob() {
        // The Runnable runs later on the handler thread, so a caller that reads the queue right
        // after this call may still see jobs that are running.
        ThreadHandlers.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                UploadQueue.getInstance().pauseAllUploadJob();
            }
        });
    }

    @Override
    public void pauseUpload(final UploadEntity uploadEntity) {
        ThreadHandlers.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                UploadQueue.getInstance().pauseUploadJob(uploadEntity);
            }
        });
    }

    @Override
    public void registerUploadObserver(UploadObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    @Override
    public void remove(final String uploadId) {
        ThreadHandlers.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                UploadQueue.getInstance().deleteUpload(uploadId);
            }
        });
    }

    @Override
    public void repeatUploadCallback() {
        for (UploadObserver observer : snapshotObservers()) {
            observer.onUploadRepeat();
        }
    }

    @Override
    public void resumeAllUploadJob() {

    }

    @Override
    public void resumeUpload(final UploadEntity uploadEntity) {
        ThreadHandlers.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                UploadQueue.getInstance().resumeUploadJob(uploadEntity);
            }
        });
    }

    @Override
    public void upload(final UploadEntity uploadEntity) {
        ThreadHandlers.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the Runnable executes on the handler thread, not when upload
                // is called. If the active list is empty the entity goes straight into it. If,
                // say, one job is already listed, this entity goes to the wait queue instead.
                if (UploadQueue.getInstance().getUploadList().size() > 0) {
                    UploadQueue.getInstance().addToWaitUploadQueue(uploadEntity);
                } else {
                    UploadQueue.getInstance().addToUploadQueue(uploadEntity);
                }
            }
        });
    }

    @Override
    public void uploadCompleted() {

    }

}

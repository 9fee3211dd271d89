/*
 * Callbacks an UploadManager delivers; UploadMainChirdFragment posts each one to its handler
 * before updating views.
 */
package com.quaviro.upload.observer;

import com.quaviro.upload.UploadJob;

public interface UploadObserver {
    void onUploadChanged(UploadManager manager, UploadJob job);

    void onUploadStart(UploadManager manager, UploadJob job);

    void onUploadEnd(UploadManager manager, UploadJob job);

    void onUploadAdd();

    void onUploadRepeat();
}

/*
 * Per-upload progress as a percentage and speed, an error status, and completion.
 */
package com.quaviro.upload.observer;

public interface UploadProgressListener {
    void upLoading(float percent, long speed);

    void uploadError(int status);

    void upLoadComplete();
}

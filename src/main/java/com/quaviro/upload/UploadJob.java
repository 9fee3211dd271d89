/*
 * Wraps one upload record as a job that runs an UploadTask on a shared thread pool and reports
 * back into the UploadQueue singleton. The progress setters store the record through
 * UploadQueue.updateDB and push the job to the application's UploadManager, when one is set. When
 * the upload ends, the job removes itself from the running list, keeps or deletes its row,
 * notifies the manager and asks the queue to start the next waiting job.
 */
package com.quaviro.upload;

import com.quaviro.YytApplication;
import com.quaviro.task.entity.upload.UploadEntity;
import com.quaviro.upload.observer.UploadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class UploadJob {
	/**
	 * Null until start() runs; cancel, pause and both end notifications check it first, so a job
	 * that never started ignores them.
	 */
	private FutureTask<String> future;
	private UploadEntity uploadEntity;
	private String progress;
	private String speed;
	private int status;
	private static ExecutorService executor = Executors.newCachedThreadPool();

	public UploadJob(UploadEntity uploadEntity) {
		this.uploadEntity = uploadEntity;
	}

	public void cancel() {
		if (future != null) {
			future.cancel(true);
		}
	}

	public String getSpeed() {
		return speed;
	}

	public int getStatus() {
		return status;
	}

	public String getmProgress() {
		return progress;
	}

	public UploadEntity getmUploadEntity() {
		return uploadEntity;
	}

	public void notifyErrorUploadEnded(String message) {
		notifyErrorUploadEnded(message, -1);
	}

	/**
	 * Does nothing once the future is cancelled, as pause and cancel leave it. Otherwise the
	 * record gets ERROR_STATUS and the file code, moves from the running list to the waiting list,
	 * is stored, and the next waiting job starts.
	 */
	public void notifyErrorUploadEnded(String message, int fileCode) {
		if (future != null) {
			if (!future.isCancelled()) {
				uploadEntity.setFileStatus(UploadJob.ERROR_STATUS);
				uploadEntity.setMessage(message);
				uploadEntity.setFileCode(fileCode);
				UploadQueue.getInstance().getUploadList().remove(this);
				UploadQueue.getInstance().getUploadWaitList().add(this);
				UploadQueue.getInstance().updateDB(uploadEntity);
				UploadManager mUploadManager = YytApplication.getApplication().getUploadManager();
				if (mUploadManager != null) {
					mUploadManager.notifyUpLoadEnd(this);
				}
				UploadQueue.getInstance().startNextJobFromWait();
			}

		}
	}

	public void notifyUploadAdd() {
		UploadManager mUploadManager = YytApplication.getApplication().getUploadManager();
		if (mUploadManager != null) {
			mUploadManager.notifyUpLoadAdd();
		}
	}

	/**
	 * Same guard as the error path, but the row is deleted instead of kept.
	 */
	public void notifyUploadEnded() {
		if (future != null) {
			if (!future.isCancelled()) {
				UploadQueue.getInstance().getUploadList().remove(this);
				UploadQueue.getInstance().deleteDB(uploadEntity.getId());
				UploadManager mUploadManager = YytApplication.getApplication().getUploadManager();
				if (mUploadManager != null) {
					mUploadManager.notifyUpLoadEnd(this);
				}
				UploadQueue.getInstance().startNextJobFromWait();
			}

		}
	}

	public void notifyUploadStart() {
		UploadManager mUploadManager = YytApplication.getApplication().getUploadManager();
		if (mUploadManager != null) {
			mUploadManager.notifyUpLoadStart(this);
		}
	}

	/**
	 * Works the same way as cancel: the task is interrupted and nothing else changes, so the
	 * caller sets the status and moves the job between lists.
	 */
	public void pause() {
		if (future != null) {
			future.cancel(true);
		}
	}

	public void repeatUploadCallback() {
		UploadManager mUploadManager = YytApplication.getApplication().getUploadManager();
		if (mUploadManager != null) {
			mUploadManager.repeatUploadCallback();
		}
	}

	public void setSpeed(long speed) {
		// Values below 1024 keep the KB/s unit; larger ones are integer-divided, so 512 gives
		// "512KB/s" and 2600 gives "2MB/s".
		this.speed = speed < 1024 ? speed + "KB/s" : (speed / 1024) + "MB/s";
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Each call writes the whole record to the database, so callers also use it to store a status
	 * they have just set on the entity.
	 */
	public void setmProgress(String progress) {
		this.progress = progress;
		uploadEntity.setFileProgresSize(progress);
		UploadQueue.getInstance().updateDB(uploadEntity);
		UploadManager mUploadManager = YytApplication.getApplication().getUploadManager();
		if (mUploadManager != null) {
			mUploadManager.notifyObservers(this);
		}
	}

	public void setmProgress(String progress, long speed) {
		setSpeed(speed);
		setmProgress(progress);
	}

	public void setmUploadEntity(UploadEntity uploadEntity) {
		this.uploadEntity = uploadEntity;
	}

	/**
	 * Stores the record the same way as setmProgress, but the manager gets an end notification
	 * instead of a progress one.
	 */
	public void setmWiFiToGPRSStatus(String progress) {
		this.progress = progress;
		uploadEntity.setFileProgresSize(progress);
		UploadQueue.getInstance().updateDB(uploadEntity);
		UploadManager mUploadManager = YytApplication.getApplication().getUploadManager();
		if (mUploadManager != null) {
			mUploadManager.notifyUpLoadEnd(this);
		}
	}

	public void start() {
		// A new FutureTask on each call lets a cancelled or paused job be started again.
		future = new FutureTask<String>(new UploadTask(this));
		executor.execute(future);
	}

	/**
	 * These codes are also used as UploadEntity.fileStatus and stored with each database row.
	 */
	public static final int UPLOAD_WAITING = 1;
	public static final int UPLOAD_STARTED = 2;
	public static final int UPLOAD_PAUSE = 5;

	public static final int UPLOAD_WIFITOGPRS = 6;
	public static final int ERROR_STATUS = 8;
}

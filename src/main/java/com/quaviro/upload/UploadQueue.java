/*
 * Keeps the in-memory lists of running and waiting upload jobs in step with database rows, each
 * row holding the whole UploadEntity as Base64-encoded JSON plus its status. Both lists load from
 * the database the first time they are read, and again whenever they are empty. Jobs enter the
 * lists through addUploadList and queueWaitUpload, which turn away duplicate ids and write the row
 * before adding the job in memory. Several paths treat the running list as a single slot: they
 * clear it when moving its job to waiting, and startNextJobFromWait fills it with the first
 * WAITING job.
 */
package com.quaviro.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.task.entity.upload.UploadEntity;
import com.quaviro.upload.db.UploadDbHelper;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.CryptoUtils.Base64Utils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadQueue {
	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile UploadQueue instance;
	/**
	 * Running jobs; null until first read, and replaced as a whole by getUploadIngDBList and
	 * getUploadIngDBAllList.
	 */
	private LinkedList<UploadJob> uploadList = null;
	/**
	 * Waiting, paused, failed and network-held jobs, filled from the database by
	 * getUploadWaitDBList.
	 */
	private LinkedList<UploadJob> uploadWaitList = null;
	private Context context;

	private UploadQueue() {
		context = YytApplication.getApplication();
	}

	public static UploadQueue getInstance() {
		if (instance == null) {
			synchronized (UploadQueue.class) {
				if (instance == null) {
					instance = new UploadQueue();
				}
			}
		}
		return instance;
	}

	public void addToWaitUploadQueue(UploadEntity uploadEntity) {
		UploadJob uploadJob = new UploadJob(uploadEntity);
		uploadJob.setStatus(UploadJob.UPLOAD_WAITING);
		queueWaitUpload(uploadJob);
	}

	/**
	 * An id that is already waiting is not started; the manager only gets repeatUploadCallback.
	 * Otherwise the stored progress is written back first, and the task starts only if
	 * addUploadList accepted the job.
	 */
	public void addToUploadQueue(UploadEntity uploadEntity) {
		UploadJob uploadJob = new UploadJob(uploadEntity);
		uploadJob.setStatus(UploadJob.UPLOAD_STARTED);
		boolean isHas = false;
		for (UploadJob job : getUploadWaitList()) {
			if (uploadEntity.getId().equals(job.getmUploadEntity().getId())) {
				isHas = true;
				uploadJob.repeatUploadCallback();
				break;
			}
		}
		if (!isHas) {
			uploadJob.setmProgress(uploadEntity.getFileProgresSize());
			boolean ret = addUploadList(uploadJob);
			if (ret) {
				uploadJob.start();
			}

		}

	}

	/**
	 * Returns without changes when no user id is signed in.
	 */
	public void pauseWifiToGPRSUploadJob() {
		if (TextUtils.isEmpty(UserSession.getUserId()))
			return;
		LinkedList<UploadJob> uploadLists = getUploadList();
		if (uploadLists != null) {
			// Only the first running job is handled: it is interrupted, marked UPLOAD_WIFITOGPRS
			// and moved to waiting. The break must follow the clear, because the cleared list is
			// the one being iterated.
			for (UploadJob job : uploadLists) {
				job.pause();
				job.setStatus(UploadJob.UPLOAD_WIFITOGPRS);
				job.setmProgress(job.getmProgress());
				queueWaitUpload(job);
				getUploadList().clear();
				break;
			}
		}

		// Waiting entries, and failures with a file code other than 10001, are held as
		// UPLOAD_WIFITOGPRS. Paused entries keep their status, so a manual pause survives the
		// network switch.
		for (UploadJob uJob : getUploadWaitList()) {
			UploadEntity uploadEntity = uJob.getmUploadEntity();
			if (UploadJob.UPLOAD_WAITING == uploadEntity.getFileStatus()
					|| (UploadJob.ERROR_STATUS == uploadEntity.getFileStatus() && uploadEntity
							.getFileCode() != 10001)) {
				uploadEntity.setFileStatus(UploadJob.UPLOAD_WIFITOGPRS);
				uJob.setmWiFiToGPRSStatus(uJob.getmProgress());
				updateDB(uploadEntity);
			}
		}

	}

	public void resumeGprsToWifiUploadJob() {
		if (TextUtils.isEmpty(UserSession.getUserId()))
			return;

		LinkedList<UploadJob> uploadWaitingLists = getUploadWaitList();
		if (uploadWaitingLists == null || uploadWaitingLists.size() <= 0) {
			return;
		}
		// With nothing running, the first held job is promoted and started. The break right after
		// removing it keeps the iterator over that same list from going on.
		if (getUploadList().size() == 0) {
			for (UploadJob job : uploadWaitingLists) {
				UploadEntity uploadEntity = job.getmUploadEntity();
				if (uploadEntity != null
						&& UploadJob.UPLOAD_WIFITOGPRS == uploadEntity
								.getFileStatus()) {
					uploadEntity.setFileStatus(UploadJob.UPLOAD_STARTED);
					job.setStatus(UploadJob.UPLOAD_STARTED);
					boolean ret = addUploadList(job);
					// If the running list turns the job away, its progress is still written, and
					// the other held jobs stay UPLOAD_WIFITOGPRS.
					if (!ret) {
						job.setmProgress(uploadEntity.getFileProgresSize());
						System.out.println(":::没有存进去");
						return;
					}

					job.setmProgress(uploadEntity.getFileProgresSize());
					getUploadWaitList().remove(job);
					job.start();
					break;
				}
			}
			// Every other held job goes back to UPLOAD_WAITING. Its row is rewritten by
			// setmProgress, since the job is already in the wait list.
			for (UploadJob job : uploadWaitingLists) {
				UploadEntity mEntity = job.getmUploadEntity();
				if (mEntity != null
						&& UploadJob.UPLOAD_WIFITOGPRS == mEntity
								.getFileStatus()) {
					mEntity.setFileStatus(UploadJob.UPLOAD_WAITING);
					job.setStatus(UploadJob.UPLOAD_WAITING);
					job.setmProgress(mEntity.getFileProgresSize());
					queueWaitUpload(job);
				}
			}

		} else {
			// While a job is running, held jobs only return to waiting and none is started.
			for (UploadJob job : uploadWaitingLists) {
				UploadEntity mEntity = job.getmUploadEntity();
				if (mEntity != null
						&& UploadJob.UPLOAD_WIFITOGPRS == mEntity
								.getFileStatus()) {
					mEntity.setFileStatus(UploadJob.UPLOAD_WAITING);
					job.setStatus(UploadJob.UPLOAD_WAITING);
					job.setmProgress(mEntity.getFileProgresSize());
					queueWaitUpload(job);
				}
			}
		}
	}

	/**
	 * A single running job is first moved back to waiting to free the slot, and then the requested
	 * job is started. If that id is not in the wait list, nothing is started.
	 */
	public void resumeUploadJob(UploadEntity uploadEntity) {
		if (TextUtils.isEmpty(uploadEntity.getId())) {
			return;
		}

		LinkedList<UploadJob> uploadLists = getUploadList();

		if (uploadLists.size() == 1) {
			uploadToWait(uploadLists.get(0).getmUploadEntity());
		}
		UploadJob job = getWaitJobByID(uploadEntity.getId());
		if (job != null) {
			job.setStatus(UploadJob.UPLOAD_STARTED);
			job.setmProgress(uploadEntity.getFileProgresSize());
			boolean ret = addUploadList(job);
			if (ret) {
				getUploadWaitList().remove(job);
				job.start();
			} else {
				System.out.println(":::没有存进去");
			}

		}
	}

	/**
	 * Only the running job with a matching id is paused: it becomes UPLOAD_PAUSE, is stored and
	 * moved to waiting, and the running list is cleared.
	 */
	public void pauseUploadJob(UploadEntity uploadEntity) {

		if (TextUtils.isEmpty(uploadEntity.getId())) {
			return;
		}

		LinkedList<UploadJob> uploadLists = getUploadList();
		if (uploadLists == null || uploadLists.isEmpty()) {
			return;
		}

		for (UploadJob job : uploadLists) {
			if (!uploadEntity.getId().equals(job.getmUploadEntity().getId())) {
				continue;
			}
			job.pause();
			job.setStatus(UploadJob.UPLOAD_PAUSE);

			job.setmProgress(job.getmProgress());
			UploadEntity entity = job.getmUploadEntity();
			entity.setFileStatus(UploadJob.UPLOAD_PAUSE);
			job.setmUploadEntity(entity);
			queueWaitUpload(job);
			getUploadList().clear();
			break;
		}
		// The paused job now sits in the wait list, so only more than one entry can hold another
		// candidate. startNextJob skips the paused job by its status.
		if (getUploadWaitList().size() > 1) {
			startNextJobFromWait();
		}
	}

	/**
	 * The running jobs held in memory are paused and kept as the running list. Each started and
	 * waiting entry is then stored as UPLOAD_PAUSE through setmProgress.
	 */
	public void pauseAllUploadJob() {
		// getUploadIngDBAllList overwrites the uploadList field with jobs rebuilt from rows, so
		// the live jobs, whose futures can be interrupted, are saved here and put back.
		LinkedList<UploadJob> runningJobs = uploadList;
		LinkedList<UploadJob> uploadLists = getUploadIngDBAllList(UploadJob.UPLOAD_STARTED);
		uploadList = runningJobs;
		// With no started rows in the database, the method returns before any live job or waiting
		// row is touched.
		if (uploadLists == null || uploadLists.isEmpty()) {
			return;
		}
		// These jobs are new objects built from rows and have no task, so this loop only rewrites
		// their rows.
		for (UploadJob uploadJob : uploadLists) {
			uploadJob.getmUploadEntity().setFileStatus(
					UploadJob.UPLOAD_PAUSE);
			uploadJob.setmProgress(uploadJob.getmProgress());
		}
		if (runningJobs != null) {
			for (UploadJob uploadJob : runningJobs) {
				uploadJob.pause();
				uploadJob.setStatus(UploadJob.UPLOAD_PAUSE);
				uploadJob.getmUploadEntity().setFileStatus(
						UploadJob.UPLOAD_PAUSE);
				uploadJob.setmProgress(uploadJob.getmProgress());
			}
		}
		// Uses a fresh query of every waiting row rather than the wait list.
		for (UploadJob uploadJob : getUploadAllWaitDBList()) {
			uploadJob.getmUploadEntity().setFileStatus(
					UploadJob.UPLOAD_PAUSE);
			uploadJob.setmProgress(uploadJob.getmProgress());
		}
	}

	/**
	 * Returns false for a null job or entity, for an id already waiting (after
	 * repeatUploadCallback), or when the database write fails. On true, the job is in the wait
	 * list and its row carries the job's status and progress.
	 */
	public boolean queueWaitUpload(UploadJob uploadJob) {
		if (uploadJob == null)
			return false;
		if (uploadJob.getmUploadEntity() != null) {
			UploadEntity uploadEntity = uploadJob.getmUploadEntity();
			for (UploadJob job : getUploadWaitList()) {
				if (uploadJob.getmUploadEntity().getId()
						.equals(job.getmUploadEntity().getId())) {
					uploadJob.repeatUploadCallback();
					return false;
				}
			}
			// Stores the record and notifies observers before the row check, so observers see the
			// job even when the write below fails.
			uploadJob.setmProgress(uploadEntity.getFileProgresSize());

			// An existing row for this entity means update, no row means insert; only a new row
			// fires notifyUploadAdd.
			LinkedList<String> ret = UploadDbHelper.getInstance(context)
					.queryUploadJobIdList(uploadEntity);
			int count = 0;
			if (ret.size() != 0) {
				uploadEntity.setFileStatus(uploadJob.getStatus());
				uploadEntity.setFileProgresSize(uploadJob.getmProgress());
				count = updateDB(uploadEntity);
				if (count != 0) {
					uploadWaitList.add(uploadJob);
				} else {
					return false;
				}
			} else {
				uploadEntity.setFileStatus(uploadJob.getStatus());
				uploadEntity.setFileProgresSize(uploadJob.getmProgress());
				long r = insertDB(uploadEntity);
				if (r != -1) {
					uploadJob.notifyUploadAdd();
					uploadWaitList.add(uploadJob);
				} else {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Works like queueWaitUpload for the running list: a duplicate id there gets
	 * repeatUploadCallback and false, otherwise the row is set to UPLOAD_STARTED and the job is
	 * added.
	 */
	public boolean addUploadList(UploadJob uploadJob) {
		if (uploadJob == null)
			return false;
		UploadEntity uploadEntity = uploadJob.getmUploadEntity();
		if (uploadEntity == null)
			return false;
		for (UploadJob job : getUploadList()) {
			if (uploadEntity.getId().equals(job.getmUploadEntity().getId())) {
				uploadJob.repeatUploadCallback();
				return false;
			}
		}

		LinkedList<String> ret = UploadDbHelper.getInstance(context)
				.queryUploadJobIdList(uploadEntity);
		int count = 0;
		if (ret.size() != 0) {
			// An existing row may belong to a waiting job: its progress is copied over and that
			// job leaves the wait list, so the id is not in both lists.
			UploadJob uploadJo = getWaitJobByID(uploadEntity.getId());
			uploadEntity.setFileStatus(UploadJob.UPLOAD_STARTED);
			if (uploadJo != null && uploadJo.getmUploadEntity() != null) {
				uploadEntity.setFileProgresSize(uploadJo.getmProgress());
			}
			count = updateDB(uploadEntity);
			if (count != 0) {
				getUploadWaitList().remove(uploadJo);
				uploadList.add(uploadJob);
			} else {
				return false;
			}
		} else {
			uploadEntity.setFileStatus(UploadJob.UPLOAD_STARTED);
			long r = insertDB(uploadEntity);
			if (r != -1) {
				uploadJob.notifyUploadAdd();
				uploadList.add(uploadJob);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the helper's row id, which callers treat as failed when it is -1. An empty JSON
	 * string skips the write and returns 0.
	 */
	public long insertDB(UploadEntity uploadEntity) {
		String json = changeEntityToJson(uploadEntity);
		if (!DisplayUtils.isEmpty(json)) {
			long __id = UploadDbHelper.getInstance(context).insertUploadJob(
					uploadEntity.getId(), json, uploadEntity.getFileStatus());
			return __id;
		}
		return 0;
	}

	/**
	 * Returns the helper's count of updated rows. It is 0 both when no row matched and when
	 * serialisation gave an empty string, and callers treat 0 as failure.
	 */
	public int updateDB(UploadEntity uploadEntity) {
		String json = changeEntityToJson(uploadEntity);
		if (!DisplayUtils.isEmpty(json)) {
			int retc = UploadDbHelper.getInstance(context).update(
					uploadEntity.getId(), json, uploadEntity.getFileStatus());
			return retc;
		}
		return 0;
	}

	public int deleteDB(String id) {
		return UploadDbHelper.getInstance(context).delete(id);
	}

	/**
	 * Interrupts and drops any running job with this id, drops the id from the wait list, deletes
	 * its row and returns the deleted-row count. An empty running list afterwards triggers
	 * startNextJobFromWait.
	 */
	public int deleteUpload(String id) {
		LinkedList<UploadJob> uploadLists = getUploadList();
		for (int i = 0; i < uploadLists.size(); i++) {
			if (id.equals(uploadLists.get(i).getmUploadEntity().getId())) {
				uploadLists.get(i).pause();
				uploadList.remove(uploadLists.get(i));
			}
		}
		LinkedList<UploadJob> uploadWaitLists = getUploadWaitList();
		for (int i = 0; i < uploadWaitLists.size(); i++) {
			if (id.equals(uploadWaitLists.get(i).getmUploadEntity().getId())) {
				uploadWaitList.remove(uploadWaitLists.get(i));
			}
		}
		int count = deleteDB(id);
		if (getUploadList() != null && getUploadList().size() == 0) {
			startNextJobFromWait();
		}
		return count;
	}

	/**
	 * The chosen job is announced and started only if addUploadList accepted it, which also takes
	 * it out of the wait list.
	 */
	public void startNextJobFromWait() {
		UploadJob uploadJob = startNextJob();
		if (uploadJob == null) {
			Log.e("==uploadfromwait==", "等待队列中没有");

		} else {
			uploadJob.setStatus(UploadJob.UPLOAD_STARTED);
			boolean ret = addUploadList(uploadJob);

			if (ret) {
				uploadJob.notifyUploadStart();
				uploadJob.start();
			}
		}
	}

	public void uploadToWait(UploadEntity uploadEntity) {

		if (TextUtils.isEmpty(uploadEntity.getId())) {
			return;
		}

		LinkedList<UploadJob> uploadLists = getUploadList();
		if (uploadLists == null || uploadLists.isEmpty()) {
			return;
		}

		for (UploadJob job : uploadLists) {
			if (!uploadEntity.getId().equals(job.getmUploadEntity().getId())) {
				continue;
			}
			// The job is interrupted first, then stored as WAITING and queued. Clearing the
			// running list frees the slot, and the break must follow because that list is being
			// iterated.
			job.pause();
			job.setStatus(UploadJob.UPLOAD_WAITING);

			job.setmProgress(job.getmProgress());
			queueWaitUpload(job);
			getUploadList().clear();
			break;
		}
	}

	/**
	 * Picks without starting; UPLOAD_WAITING is the only test, so paused, failed and network-held
	 * jobs are skipped, and null means none was found.
	 */
	public UploadJob startNextJob() {
		LinkedList<UploadJob> storeLists = getUploadWaitList();
		for (UploadJob job : storeLists) {
			if (job.getStatus() == UploadJob.UPLOAD_WAITING) {
				return job;
			}
		}
		return null;
	}

	/**
	 * Key names must match parseJson: artist ids go under "artistName", the description under
	 * "artistIntroduction" and the file code under "code". The result is Base64 of the JSON text,
	 * or "" for a null entity or a JSONException.
	 */
	public String changeEntityToJson(UploadEntity uploadEntity) {
		String json = "";
		if (uploadEntity != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", uploadEntity.getId());
				jsonObject.put("uid", uploadEntity.getUid());
				jsonObject.put("fileName", uploadEntity.getFileName());
				jsonObject.put("filePath", uploadEntity.getFilePath());
				jsonObject.put("fileSize", uploadEntity.getFileSize());
				jsonObject.put("fileImage", uploadEntity.getFileImage());
				jsonObject.put("fileProgresSize",
						uploadEntity.getFileProgresSize());
				jsonObject.put("fileStatus", uploadEntity.getFileStatus());
				jsonObject.put("message", uploadEntity.getMessage());
				jsonObject.put("title", uploadEntity.getTitle());
				jsonObject.put("artistName", uploadEntity.getArtistIds());
				jsonObject.put("levelOneCataId",
						uploadEntity.getLevelOneCataId());
				jsonObject.put("levelTwoCataId",
						uploadEntity.getLevelTwoCataId());
				jsonObject.put("levelThreeCataId",
						uploadEntity.getLevelThreeCataId());
				jsonObject.put("artistIntroduction",
						uploadEntity.getDescription());
				jsonObject.put("code", uploadEntity.getFileCode());

				json = jsonObject.toString();
				// getBytes here and new String in parseJson both use the platform default charset,
				// so the round trip matches.
				byte[] jsonBytes = json.getBytes();
				json = Base64Utils.encodeToString(jsonBytes, Base64.DEFAULT);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * Reverses changeEntityToJson. Invalid JSON, or JSON without a "uid" key, gives null; other
	 * missing keys read as "" or 0 through optString and optInt.
	 */
	public UploadEntity parseJson(String json) {
		try {

			byte[] jsonBytes = Base64Utils.decode(json.getBytes(),
					Base64.DEFAULT);
			json = new String(jsonBytes);

			JSONObject jsonObject = new JSONObject(json);
			UploadEntity uploadEntity = new UploadEntity();
			if (jsonObject != null && jsonObject.has("uid")) {
				uploadEntity.setId(jsonObject.optString("id"));
				uploadEntity.setUid(jsonObject.optLong("uid"));
				uploadEntity.setFileName(jsonObject.optString("fileName"));
				uploadEntity.setFilePath(jsonObject.optString("filePath"));
				uploadEntity.setFileSize(jsonObject.optString("fileSize"));
				uploadEntity.setFileImage(jsonObject.optString("fileImage"));
				uploadEntity.setFileProgresSize(jsonObject
						.optString("fileProgresSize"));
				uploadEntity.setFileStatus(jsonObject.optInt("fileStatus"));
				uploadEntity.setMessage(jsonObject.optString("message"));
				uploadEntity.setTitle(jsonObject.optString("title"));
				uploadEntity.setArtistIds(jsonObject.optString("artistName"));
				uploadEntity.setLevelOneCataId(jsonObject
						.optString("levelOneCataId"));
				uploadEntity.setLevelTwoCataId(jsonObject
						.optString("levelTwoCataId"));
				uploadEntity.setLevelThreeCataId(jsonObject
						.optString("levelThreeCataId"));
				uploadEntity.setDescription(jsonObject
						.optString("artistIntroduction"));
				uploadEntity.setFileCode(jsonObject.optInt("code"));
				return uploadEntity;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Checks the running list, then the wait list; either getter may reload from the database
	 * first.
	 */
	public boolean isHasUpload(String uploadId) {
		LinkedList<UploadJob> uploadLists = getUploadList();

		if (uploadLists != null && uploadLists.size() > 0) {
			for (int i = 0; i < uploadLists.size(); i++) {
				if (uploadId.equals(uploadLists.get(i).getmUploadEntity()
						.getId())) {
					return true;
				}
			}

		}
		LinkedList<UploadJob> uploadWaitLists = getUploadWaitList();
		if (uploadWaitLists != null && uploadWaitLists.size() > 0) {
			for (int i = 0; i < uploadWaitLists.size(); i++) {
				if (uploadId.equals(uploadWaitLists.get(i).getmUploadEntity()
						.getId())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Null and empty ids return null at once; otherwise returns the first waiting job with that
	 * id, or null.
	 */
	public UploadJob getWaitJobByID(String id) {
		if (id == null) {
			return null;
		}
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		LinkedList<UploadJob> uploadLists = getUploadWaitList();
		for (UploadJob job : uploadLists) {
			if (job.getmUploadEntity().getId().equals(id)) {
				return job;
			}
		}
		return null;
	}

	/**
	 * Builds a new list on each call from every waiting row and never stores it in a field.
	 */
	private LinkedList<UploadJob> getUploadAllWaitDBList() {
		LinkedList<String> uploadList = UploadDbHelper
				.getInstance(context).queryAllWaitUploadJob();
		if (uploadList == null) {
			return new LinkedList<UploadJob>();
		} else {
			LinkedList<UploadJob> waitJobs = new LinkedList<UploadJob>();
			for (int i = 0; i < uploadList.size(); i++) {
				if (!DisplayUtils.isEmpty(uploadList.get(i))) {

					UploadEntity uploadEntity = UploadQueue.getInstance()
							.parseJson(uploadList.get(i));
					UploadJob uploadJob = new UploadJob(uploadEntity);
					uploadJob.setStatus(uploadEntity.getFileStatus());
					if (uploadEntity != null) {
						waitJobs.add(uploadJob);
					}
				}
			}
			return waitJobs;
		}
	}

	/**
	 * An empty list counts as not loaded, so each call made while it is empty queries the database
	 * again.
	 */
	public LinkedList<UploadJob> getUploadWaitList() {
		if (uploadWaitList == null) {
			uploadWaitList = getUploadWaitDBList();
		} else if (uploadWaitList != null) {
			if (uploadWaitList.size() == 0) {
				uploadWaitList = getUploadWaitDBList();
			}
		}
		return uploadWaitList;
	}

	/**
	 * Besides returning the list, it replaces the uploadWaitList field when the query gives a
	 * result.
	 */
	private LinkedList<UploadJob> getUploadWaitDBList() {
		LinkedList<String> uploadList = UploadDbHelper.getInstance(
				context).queryWaitUploadJob();
		if (uploadList == null) {
			return new LinkedList<UploadJob>();
		} else {
			uploadWaitList = new LinkedList<UploadJob>();
			for (int i = 0; i < uploadList.size(); i++) {
				if (!DisplayUtils.isEmpty(uploadList.get(i))) {

					UploadEntity uploadEntity = UploadQueue.getInstance()
							.parseJson(uploadList.get(i));
					UploadJob uploadJob = new UploadJob(uploadEntity);
					uploadJob.setStatus(uploadEntity.getFileStatus());
					if (uploadEntity != null) {
						uploadWaitList.add(uploadJob);
					}
				}
			}
			return uploadWaitList;
		}
	}

	/**
	 * As with the wait list, an empty list triggers a reload of the rows stored as UPLOAD_STARTED.
	 */
	public LinkedList<UploadJob> getUploadList() {
		if (uploadList == null) {
			uploadList = getUploadIngDBList(UploadJob.UPLOAD_STARTED);
		} else if (uploadList != null) {
			if (uploadList.size() == 0) {
				uploadList = getUploadIngDBList(UploadJob.UPLOAD_STARTED);
			}
		}
		return uploadList;
	}

	/**
	 * Rebuilds the uploadList field from the rows in the given state. A null query result leaves
	 * the field as it was and returns a separate empty list.
	 */
	public LinkedList<UploadJob> getUploadIngDBList(int state) {
		LinkedList<String> uploadList = UploadDbHelper.getInstance(
				context).queryUploadJobList(state);
		if (uploadList == null) {
			return new LinkedList<UploadJob>();
		} else {
			this.uploadList = new LinkedList<UploadJob>();
			for (int i = 0; i < uploadList.size(); i++) {
				if (!DisplayUtils.isEmpty(uploadList.get(i))) {

					UploadEntity uploadEntity = UploadQueue.getInstance()
							.parseJson(uploadList.get(i));
					UploadJob uploadJob = new UploadJob(uploadEntity);
					uploadJob.setStatus(uploadEntity.getFileStatus());
					if (uploadEntity != null) {
						this.uploadList.add(uploadJob);
					}
				}
			}
			return this.uploadList;
		}
	}

	/**
	 * Works like getUploadIngDBList but through queryUploadJobAllList(state); it also overwrites
	 * uploadList, which is why pauseAllUploadJob restores the field.
	 */
	public LinkedList<UploadJob> getUploadIngDBAllList(int state) {
		LinkedList<String> uploadList = UploadDbHelper.getInstance(
				context).queryUploadJobAllList(state);
		if (uploadList == null) {
			return new LinkedList<UploadJob>();
		} else {
			this.uploadList = new LinkedList<UploadJob>();
			for (int i = 0; i < uploadList.size(); i++) {
				if (!DisplayUtils.isEmpty(uploadList.get(i))) {

					UploadEntity uploadEntity = UploadQueue.getInstance()
							.parseJson(uploadList.get(i));
					UploadJob uploadJob = new UploadJob(uploadEntity);
					uploadJob.setStatus(uploadEntity.getFileStatus());
					if (uploadEntity != null) {
						this.uploadList.add(uploadJob);
					}
				}
			}
			return this.uploadList;
		}
	}

	/**
	 * Returns every stored row as new jobs in a separate list, leaving the running and wait lists
	 * untouched.
	 */
	public LinkedList<UploadJob> getUploadAllList() {
		LinkedList<String> uploadList = UploadDbHelper.getInstance(
				context).queryUploadJobAllList();
		if (uploadList == null) {
			return new LinkedList<UploadJob>();
		} else {
			LinkedList<UploadJob> allJobs = new LinkedList<UploadJob>();
			for (int i = 0; i < uploadList.size(); i++) {
				if (!DisplayUtils.isEmpty(uploadList.get(i))) {

					UploadEntity uploadEntity = UploadQueue.getInstance()
							.parseJson(uploadList.get(i));
					UploadJob uploadJob = new UploadJob(uploadEntity);
					uploadJob.setStatus(uploadEntity.getFileStatus());
					if (uploadEntity != null) {
						allJobs.add(uploadJob);
					}
				}
			}
			return allJobs;
		}
	}

}

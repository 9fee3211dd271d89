/*
 * Adapts raw task callbacks into the simpler AdResultListener events. The handler is its own
 * TaskKey and TaskCallback, and getHolder and getListener expose it to pass into AdDataRequest.
 * querySuccess unpacks an AdModel and forwards either the whole list or only its first entry;
 * every other outcome becomes noneData. setDataListener must be called before results arrive, and
 * onDestroy clears the listener so late results are silently dropped.
 */
package com.quaviro.ad.data;

import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.task.entity.ad.AdModel;
import com.quaviro.ad.config.AdConstants;

import java.util.ArrayList;

public class AdResultHandler implements TaskKey, TaskCallback {
	private TaskCallback listener = this;

	private TaskKey holder = this;

	public TaskKey getHolder() {
		return holder;
	}

	public TaskCallback getListener() {
		return listener;
	}

	public void onDestroy() {
		callback = null;
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void queryFailed(int code, int index, int id, Object ret) {
		if (callback != null) {
			callback.noneData();
		}
	}

	@Override
	public void querySuccess(int code, int index, int id, Object ret) {
		if (ret != null && ret instanceof AdModel) {
			AdModel model = (AdModel) ret;
			if (model != null) {
				ArrayList<AdEntity> lst = model.getData();
				// For this code the list is forwarded as-is, even when it is null or empty, and
				// noneData is not sent.
				if(code == AdConstants.CODE_OFFSET_9999){
					if(callback != null){
						callback.callBackData(code,lst);
					}
				}else{
					// For every other code only the first entry is delivered; a null or empty
					// list, or a null first entry, yields noneData.
					if (lst != null && lst.size() > 0) {
						if (lst.get(0) != null) {
							if (callback != null) {
								callback.callBackData(code,lst.get(0));
							}
						} else {
							if (callback != null) {
								callback.noneData();
							}
						}
					} else {
						if (callback != null) {
							callback.noneData();
						}
					}
				}
			} else {
				if (callback != null) {
					callback.noneData();
				}
			}
		} else {
			if (callback != null) {
				callback.noneData();
			}
		}
	}

	private AdResultListener callback;

	public void setDataListener(AdResultListener callbackIn) {
		callback = callbackIn;
	}

	public interface AdResultListener {

		public void callBackData(int code,AdEntity data);
		
		public void callBackData(int code,ArrayList<AdEntity> data);

		public void noneData();
	}
}

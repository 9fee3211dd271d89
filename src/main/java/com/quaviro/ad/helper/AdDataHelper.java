/*
 * Serves as both the task holder and the task listener for an ad request, and turns each result
 * into one of two callbacks on the registered DataListener. A successful AdModel whose list has a
 * non-null first item gives callBackData with that item and the command code. Anything else gives
 * noneData: a result that is not an AdModel, a null or empty list, a null first item, or a failed
 * query. getHolder and getListener both return this object, so it can be handed to a request in
 * both roles.
 */
package com.quaviro.ad.helper;

import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.task.entity.ad.AdModel;

import java.util.ArrayList;

/**
 * 广告请求对应的结果封装
 * 
 */

public class AdDataHelper implements ITaskHolder, ITaskListener {

	/**
	 * This may be unset; in that case every result callback is dropped without notice.
	 */
	private DataListener mDataListener;
	private ITaskListener mListener = this;
	private ITaskHolder mHolder = this;

	public interface DataListener {
		public void callBackData(int command, AdEntity entity);

		public void noneData();
	}

	public void setDataListener(DataListener listener) {
		mDataListener = listener;
	}

	public ITaskListener getListener() {
		return mListener;
	}

	public ITaskHolder getHolder() {
		return mHolder;
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void querySuccess(int command, int id, int result, Object entity) {
		if (entity != null && (entity instanceof AdModel)) {
			AdModel oad = (AdModel) entity;
			if (oad != null) {
                ArrayList<AdEntity> aas = oad.getData();
                if (aas!= null && aas.size() > 0 && aas.get(0) != null) {
                    // Only the first entity is passed on; any later entries in the list are
                    // ignored.
                    if(mDataListener != null) mDataListener.callBackData(command, aas.get(0));
                } else {
                    if(mDataListener != null) mDataListener.noneData();
                }
            } else {
                if(mDataListener != null) mDataListener.noneData();
            }
        } else {
            if(mDataListener != null) mDataListener.noneData();
        }
    }

	@Override
	public void queryFailed(int command, int id, int result, Object entity) {
		if(mDataListener != null) mDataListener.noneData();
	}

}

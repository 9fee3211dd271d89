/*
 * Singleton cache of a paged tip list, where TiplistOffset tracks how many tips are held for the
 * next page request. Pages are appended through addTipEntityItems, and getTipEntity lazily creates
 * an empty entity.
 */
package com.quaviro.controller;

import com.quaviro.data.TipEntity;

public class MessageDataController {

	private static MessageDataController mInstance;

	private TipEntity mTipEntity;
	private int TiplistOffset = 0;

	public static synchronized MessageDataController getInstance() {
		if (mInstance == null) {
			mInstance = new MessageDataController();
		}
		return mInstance;
	}

	public synchronized void setTipEntity(TipEntity tipEntity) {
		this.mTipEntity = tipEntity;
		// A new entity with null data keeps the earlier offset instead of resetting it.
		if (mTipEntity.getData() != null) {
			TiplistOffset = mTipEntity.getData().size();
		}
	}

	public synchronized TipEntity getTipEntity() {
		if (mTipEntity == null) {
			mTipEntity = new TipEntity();
		}
		return mTipEntity;
	}

	public void addTipEntityItems(TipEntity tipEntity) {
		if (tipEntity != null) {
			if (mTipEntity == null || mTipEntity.getData() == null) {
				setTipEntity(tipEntity);
			} else {
				// Example: 15 tips held plus a page of 15 gives an offset of 30.
				mTipEntity.getData().addAll(tipEntity.getData());
				TiplistOffset = mTipEntity.getData().size();
			}
		}
	}

	public int getTiplistOffset() {
		return TiplistOffset;
	}

	public void setTiplistOffset(int tiplistOffset) {
		TiplistOffset = tiplistOffset;
	}

}

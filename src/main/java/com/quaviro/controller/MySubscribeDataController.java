/*
 * Singleton cache of two paged subscription lists, a DataEntity list and an artist list, each with
 * an offset kept equal to its current size for the next page request. Adding a page appends it.
 * The first add, or an add onto a missing or empty list, replaces the entity instead. The delete
 * methods remove artists and recompute the artist offset.
 */
package com.quaviro.controller;

import com.quaviro.data.ArtistSubEntity;
import com.quaviro.data.DataEntity;

import java.util.List;

public class MySubscribeDataController {

	private static MySubscribeDataController mInstance;

	private DataEntity mDataEntity;
	private ArtistSubEntity mArtistSubEntity;

	private int mDataEntityOffset = 0;
	private int mArtistListOffset = 0;

	public static synchronized MySubscribeDataController getInstance() {
		if (mInstance == null) {
			mInstance = new MySubscribeDataController();
		}
		return mInstance;
	}

	public synchronized void setDataEntity(DataEntity subEntity) {
		this.mDataEntity = subEntity;
		if (mDataEntity.getData() != null) {
			mDataEntityOffset = mDataEntity.getData().size();
		}
	}

	public synchronized DataEntity getDataEntity() {
		if (mDataEntity == null) {
			mDataEntity = new DataEntity();
		}
		return mDataEntity;
	}

	public void addDataEntityItems(DataEntity subEntity) {
		if (subEntity != null) {
			if (mDataEntity == null || mDataEntity.getData() == null) {
				setDataEntity(subEntity);
			} else {
				mDataEntity.getData().addAll(subEntity.getData());
				mDataEntityOffset = mDataEntity.getData().size();
			}
		}
	}

	public int getDataEntityOffset() {
		return mDataEntityOffset;
	}

	public int getArtistListOffset() {
		return mArtistListOffset;
	}

	public synchronized void setArtistSubEntity(ArtistSubEntity subEntity) {
		this.mArtistSubEntity = subEntity;
		// Unlike setDataEntity, this assumes the artist list is non-null.
		mArtistListOffset = mArtistSubEntity.getArtist().size();
	}

	public synchronized void addArtistSubEntityItems(ArtistSubEntity subEntity) {
		if (subEntity != null) {
			// An empty artist list is replaced wholesale rather than appended to.
			if (mArtistSubEntity == null || mArtistSubEntity.getArtist().size() == 0) {
				setArtistSubEntity(subEntity);
			} else {
				mArtistSubEntity.getArtist().addAll(subEntity.getArtist());
				mArtistListOffset = mArtistSubEntity.getArtist().size();
			}
		}
	}

	public synchronized ArtistSubEntity getArtistSubEntity() {
		if (mArtistSubEntity == null) {
			mArtistSubEntity = new ArtistSubEntity();
		}
		return mArtistSubEntity;
	}

	/**
	 * location is a list index, so it must lie between 0 and size minus one, or remove throws.
	 */
	public synchronized void delOneArtistSubEntity(int location) {
		mArtistSubEntity.getArtist().remove(location);
		mArtistListOffset = mArtistSubEntity.getArtist().size();
	}

	public synchronized void delBatchArtistSubEntity(List<String> list) {
		// Each id in list is compared with the artist ids turned into strings, so numeric ids must
		// be passed in their decimal text form.
		for (int i = 0; i < list.size(); i++) {
			String mId = list.get(i);
			for (int j = 0; j < mArtistSubEntity.getArtist().size(); j++) {
				if ((mArtistSubEntity.getArtist().get(j).getId() + "").equals(mId)) {
					mArtistSubEntity.getArtist().remove(j);
				}
			}
		}
		mArtistListOffset = mArtistSubEntity.getArtist().size();
	}
}

/*
 * Supplies the row count and items for ProgramVideosAdapter from the program entity held by
 * DataManager. Both methods read it again on each call, so they reflect whatever entity
 * DataManager currently holds.
 */
package com.quaviro.ui.adapter;

import android.content.Context;

import com.quaviro.data.ProgramVideoEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.manager.DataManager;
import com.quaviro.task.ITaskListener;

import java.util.List;

public class ProgramAdapter extends ProgramVideosAdapter {

	public ProgramAdapter(Context context, int screenwidth,
			OperatorHelper helper, ITaskListener listener) {
		super(context, screenwidth, helper, listener);
	}

	@Override
	protected int count() {
		// Stays 0 when there is no program entity or it has no video list.
		int count = 0;
		ProgramVideoEntity entity = DataManager.getInstance()
				.getProgramVideoEntity();
		if (entity != null) {
			List<VideoEntity> list = entity.getVideos();
			if (list != null) {
				count = list.size();
			}
		}
		return count;
	}

	@Override
	protected VideoEntity item(int pos) {
		VideoEntity entity = null;
		ProgramVideoEntity programEntity = DataManager.getInstance()
				.getProgramVideoEntity();
		if (programEntity != null) {
			List<VideoEntity> list = programEntity.getVideos();
			// Returns null when the list is missing or empty; otherwise pos must stay below
			// count().
			if ((list != null) && (list.size() > 0)) {
				entity = list.get(pos);
			}
		}

		return entity;
	}

}

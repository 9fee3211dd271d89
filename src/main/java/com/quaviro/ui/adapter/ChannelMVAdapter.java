/*
 * Feeds the inherited video list UI from the channel video list held by the VideoDataController
 * singleton, by supplying count() and item() for the base adapter to draw.
 */
package com.quaviro.ui.adapter;

import android.content.Context;

import com.quaviro.controller.VideoDataController;
import com.quaviro.data.ChannelVideoEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.task.ITaskListener;

import java.util.ArrayList;
import java.util.List;

public class ChannelMVAdapter extends ProgramVideosAdapter {

	private List<VideoEntity> list;

	public ChannelMVAdapter(Context context, int itemWidth, OperatorHelper helper, ITaskListener listener) {
		super(context, itemWidth, helper, listener);
		list = new ArrayList<VideoEntity>();
	}

	/**
	 * Clears before refilling so repeated calls don't duplicate videos. A missing entity leaves
	 * the list empty, and notifyDataSetChanged redraws in either case.
	 */
	public void setData() {
		if (list == null) {
			list = new ArrayList<VideoEntity>();
		}
		list.clear();

		ChannelVideoEntity entity = VideoDataController.getInstance().getChannelMVList();
		if (entity != null) {
			list.addAll(entity.getVideos());
		}
		notifyDataSetChanged();
	}

	@Override
	protected int count() {
		return list != null ? list.size() : 0;
	}

	@Override
	protected VideoEntity item(int pos) {
		// Returns null only when the list is empty; otherwise pos must lie within the list.
		return list != null && list.size() > 0 ? list.get(pos) : null;
	}

}

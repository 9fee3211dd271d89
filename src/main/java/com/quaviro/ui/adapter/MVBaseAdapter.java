/*
 * Supplies HomeVideosAdapter's rows from the MV list held by the VideoDataController singleton.
 * Both hooks read that list on every call, so a changed list shows after notifyDataSetChanged
 * without rebuilding the adapter.
 */
package com.quaviro.ui.adapter;

import android.content.Context;

import com.quaviro.controller.VideoDataController;
import com.quaviro.data.MvListEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.task.ITaskListener;

import java.util.List;

/**
 * 
 * @ClassName: MVBaseAdapter
 * @Description: 基本的 mv adapter
 */
public class MVBaseAdapter extends HomeVideosAdapter {

	public MVBaseAdapter(Context context, int width,OperatorHelper helper,ITaskListener listener) {
		super(context, width,helper,listener);

	}

	@Override protected int count() {
		// A missing list or a missing video collection counts as zero rows.
		int size = 0;
		MvListEntity list = VideoDataController.getInstance().getMVList();
		if (list != null) {
			List<VideoEntity> videos = list.getVideos();
			if (videos != null) {
				size = videos.size();
			}
		}
		return size;
	}

	@Override protected VideoEntity item(int pos) {
		VideoEntity entity = null;
		MvListEntity list = VideoDataController.getInstance().getMVList();
		if (list != null) {
			List<VideoEntity> videos = list.getVideos();
			// An empty or missing list yields null; an index beyond the size throws
			// IndexOutOfBoundsException from List.get.
			if (videos != null && videos.size() > 0) {
				entity = videos.get(pos);
			}
		}
		return entity;
	}

}

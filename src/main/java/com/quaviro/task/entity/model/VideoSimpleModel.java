/*
 * Wraps a single VideoSimpleEntity in a BaseNetModel subclass, while VideosSimpleModel holds the
 * list form.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.VideoSimpleEntity;

public class VideoSimpleModel extends BaseNetModel {

	private VideoSimpleEntity data;

	public VideoSimpleEntity getData() {
		return data;
	}

	public void setData(VideoSimpleEntity data) {
		this.data = data;
	}

}

/*
 * Holds a notification as three parts: an aps entity, a data entity and a dataType string. Unlike
 * the other models here, it does not extend BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.NotificationApsEntity;
import com.quaviro.task.entity.NotificationDataEntity;

public class NotificationModel {
	private NotificationApsEntity aps;
	private NotificationDataEntity data;
	/**
	 * A free-form String; nothing in this class ties it to the values in NotificationType.
	 */
	private String                 dataType;

	public NotificationApsEntity getAps() {
		return aps;
	}

	public NotificationDataEntity getData() {
		return data;
	}

	public String getDataType() {
		return dataType;
	}

	public void setAps(NotificationApsEntity aps) {
		this.aps = aps;
	}

	public void setData(NotificationDataEntity data) {
		this.data = data;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}

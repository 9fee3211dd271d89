/*
 * Holds one instance of its own inner class as data on top of BaseNetModel. That inner class keeps
 * expired and succeeded dates and timestamps, a state name and a user id as plain fields with
 * accessors.
 */
package com.quaviro.task.entity.model;

public class MiguVipModel extends BaseNetModel {
	private MiguVipEntity data;

	public MiguVipEntity getData() {
		return data;
	}

	public void setData(MiguVipEntity data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so outside code must create it through an enclosing instance, as
	 * in model.new MiguVipEntity().
	 */
	public class MiguVipEntity {
		private String dateExpired;
		private String dateSuccessed;
		private String stateName;
		/**
		 * Both timestamps are kept as text, so callers must parse them before comparing them as
		 * numbers.
		 */
		private String timestampExpired;
		private String timestampSuccessed;
		/**
		 * Primitive int, so an id that is never set reads as 0.
		 */
		private int userId;

		public String getDateExpired() {
			return dateExpired;
		}

		public String getDateSuccessed() {
			return dateSuccessed;
		}

		public String getStateName() {
			return stateName;
		}

		public String getTimestampExpired() {
			return timestampExpired;
		}

		public String getTimestampSuccessed() {
			return timestampSuccessed;
		}

		public int getUserId() {
			return userId;
		}

		public void setDateExpired(String dateExpired) {
			this.dateExpired = dateExpired;
		}

		public void setDateSuccessed(String dateSuccessed) {
			this.dateSuccessed = dateSuccessed;
		}

		public void setStateName(String stateName) {
			this.stateName = stateName;
		}

		public void setTimestampExpired(String timestampExpired) {
			this.timestampExpired = timestampExpired;
		}

		public void setTimestampSuccessed(String timestampSuccessed) {
			this.timestampSuccessed = timestampSuccessed;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}
	}
}

/*
 * Singleton facade over new-item flags and unread counters persisted in Config, plus the request
 * for push notification counts. Each getter rereads its value from Config and refreshes its field,
 * and each setter writes both the field and Config, so Config holds the value and the fields only
 * keep the last one seen. The setters for notification, comment and notice counts also log an
 * analytics event under News_Push.
 */
package com.quaviro.controller;

import android.content.Context;

import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Config;

public class GexinDataController {

	private boolean mHasNew;
	private boolean yListHasNew;
	private boolean mMvHasNew;
	private int mHomeUnreadCount;
	private int mNotificationUnreadCount;
	private int mCommentUnreadCount;
	private int mNoticeUnresdCount;
	private int mRemindUnreadCount;

	private static GexinDataController mInstance;

	public static synchronized GexinDataController getInstance() {
		if (mInstance == null) {
			mInstance = new GexinDataController();
		}
		return mInstance;
	}

	public synchronized int getHomeUnreadCount() {
		mHomeUnreadCount = Config.getHomeUnreadCount();
		return mHomeUnreadCount;
	}

	public synchronized void setHomeUnreadCount(int mHomeUnreadCount) {
		this.mHomeUnreadCount = mHomeUnreadCount;
		Config.setHomeUnreadCount(mHomeUnreadCount);
	}

	public synchronized boolean isHasNew() {
		mHasNew = Config.getVrankHasNew();
		return mHasNew;
	}

	public synchronized void setHasNew(boolean mHasNew) {
		this.mHasNew = mHasNew;
		Config.setVrankHasNew(mHasNew);
	}

	public synchronized boolean isMVHasNew() {
		mMvHasNew = Config.getMVHasNew();
		return mMvHasNew;
	}

	public synchronized void setMVHasNew(boolean mHasNew) {
		this.mMvHasNew = mHasNew;
		// The field is assigned first, so Config receives the new value passed in.
		Config.setMVHasNew(mMvHasNew);
	}

	public synchronized boolean isYListHasNew() {
		yListHasNew = Config.getYListHasNew();
		return yListHasNew;
	}

	public synchronized void setYListHasNew(boolean yListHasNew) {
		this.yListHasNew = yListHasNew;
		Config.setYListHasNew(yListHasNew);
	}

	/**
	 * 推送新点获取
	 */
	public synchronized void loadMsgNofity(Context context, ITaskListener iTaskListener) {
		// When UserDataController holds no token entity, the request is skipped and the listener
		// never gets a callback.
		if (UserDataController.getInstance().getTokenEntity() == null) {
			return;
		}
		// Request code 104 identifies this request in the listener's onTaskFinish.
		TaskHelper.getMsgNotify(context, iTaskListener, 104);
	}

	public synchronized int getNotificationUnreadCount() {
		mNotificationUnreadCount = Config.getNotificationUnreadCount();
		return mNotificationUnreadCount;
	}

	public synchronized void setNotificationUnreadCount(int mNotificationUnreadCount) {
		// The event is logged on every call, including when the count is set to zero.
		IntentServiceAgent.onMobclickEvent("News_Push", "系统提醒");
		this.mNotificationUnreadCount = mNotificationUnreadCount;
		Config.setNotificationUnreadCount(mNotificationUnreadCount);
	}

	public synchronized int getmCommentUnreadCount() {
		mCommentUnreadCount = Config.getmCommentUnreadCount();
		return mCommentUnreadCount;
	}

	public synchronized void setmCommentUnreadCount(int mCommentUnreadCount) {
		IntentServiceAgent.onMobclickEvent("News_Push", "评论");
		this.mCommentUnreadCount = mCommentUnreadCount;
		Config.setmCommentUnreadCount(mCommentUnreadCount);
	}

	public synchronized int getmNoticeUnresdCount() {
		mNoticeUnresdCount = Config.getmNoticeUnresdCount();
		return mNoticeUnresdCount;
	}

	public synchronized void setmNoticeUnresdCount(int mNoticeUnresdCount) {
		IntentServiceAgent.onMobclickEvent("News_Push", "站内公告");
		this.mNoticeUnresdCount = mNoticeUnresdCount;
		Config.setmNoticeUnresdCount(mNoticeUnresdCount);
	}

	public synchronized int getmRemindunreadCount() {
		mRemindUnreadCount = Config.getmRemindunreadCount();
		return mRemindUnreadCount;
	}

	/**
	 * The parameter is stored as the remind unread count.
	 */
	public synchronized void setmRemindUnreadCount(int mNoticeUnresdCount) {
		this.mRemindUnreadCount = mNoticeUnresdCount;
		Config.setmRemindUnreadCount(mNoticeUnresdCount);
	}
}

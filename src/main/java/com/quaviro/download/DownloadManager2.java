/*
 * Runs video downloads through FinalHttp from one shared instance. It keeps a queue of in-flight
 * items, each pairing an entity with its task, and starts a new download only while fewer than two
 * are queued. Each status change writes a numeric load status, a message and a time onto the
 * entity, saves it through DownloadManager.updateDB, and repaints one shared custom notification.
 * The HTTP callbacks drive the flow: progress is throttled to once a second and pushed to
 * registered listeners, success and failure decide where the entity goes, and each path then calls
 * downLoadNext to start the next waiting entry. Network changes enter through lauchDownLoad, which
 * picks the Wi-Fi, mobile or no-network handler to restart queued work or to stop and clear the
 * queue.
 */
package com.quaviro.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.quaviro.YytApplication;
import com.quaviro.account.DeviceInfo;
import com.quaviro.ad.data.TelecomProxy;
import com.quaviro.config.NetworkCodes;
import com.quaviro.service.NetworkStateService;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.JumpActivity;
import com.quaviro.ui.fragment.DownloadPop;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.TimeUtils;
import com.quaviro.utils.events.EventMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.core.AsyncTask;
import net.tsz.afinal.http.AgentHttpHandler;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class DownloadManager2 {

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built object.
	 */
	private static volatile DownloadManager2 instance;

	/** 通知部分 */
	private NotificationManager notificationManager;
	private RemoteViews notificationViews;
	/**
	 * Serves as the id passed to notify, so every download shares one notification slot and each
	 * repaint replaces the previous one.
	 */
	private int downloadingTextId = R.string.download_ing;
	private PendingIntent contentIntent;
	private Notification notification;
	private Intent jumpIntent = null;

	/**
	 * Downloads that currently own a task, matched everywhere by entity id; isOthersLoading treats
	 * two or more entries as full.
	 */
	private LinkedList<DownloadItem> downItems = new LinkedList<DownloadItem>();
	private Context context;
	private Handler mainHandler;

	private ArrayList<DownloadListener2> listeners = new ArrayList<DownloadListener2>();

	/**
	 * The unsynchronized first check skips the lock once the instance exists; the second check
	 * inside the lock stops two threads from each building one.
	 */
	public static DownloadManager2 getInstance() {
		if (instance == null) {
			synchronized (DownloadManager2.class) {
				if (instance == null) {
					instance = new DownloadManager2();
				}
			}
		}
		return instance;
	}

	private DownloadManager2() {
		// The application context is kept rather than a caller's, and the main-looper handler lets
		// background threads post download starts onto the main thread.
		context = YytApplication.getApplication();
		mainHandler = new Handler(Looper.getMainLooper());
		initUpdateNotification();
	}

	/**
	 * 校验文件大小
	 * 
	 * @param downLoadVideoInfo
	 * @return
	 */
	public static boolean checkoutSize(DownLoadVideoEntity downLoadVideoInfo) {
		File file = new File(downLoadVideoInfo.getVideoPath());
		// File.length returns 0 for a missing file, so a file that does not exist passes only when
		// the server size is also 0.
		return downLoadVideoInfo.getSerVideoSize() == file.length();
	}

	/**
	 * 无网络情况下下载失败
	 * 
	 * @param entity
	 */
	private void downloadFailedByNoNetwork(DownLoadVideoEntity entity) {
		entity.setLoadStatusMsg(context.getResources().getString(R.string.download_no_network));
		entity.setCurTime(TimeUtils.hmsFormat.format(new Date(System.currentTimeMillis())));
		// Status 3 is the no-network state; updateNotificationViews shows a dedicated hint string
		// for it instead of the status message.
		entity.setLoadStatus(3);
		updateNotificationViews(entity);
		// 更新数据库
		DownloadManager.getInstance().updateDB(entity, 2);
	}

	/**
	 * 下载失败
	 * 
	 * @param entity
	 */
	private void downloadFailed(DownLoadVideoEntity entity) {
		entity.setLoadStatusMsg(context.getResources().getString(R.string.download_failed));
		entity.setCurTime(TimeUtils.hmsFormat.format(new Date(System.currentTimeMillis())));
		entity.setLoadStatus(6);

		updateNotificationViews(entity);
		// 更新数据库
		DownloadManager.getInstance().updateDB(entity, 2);
		// The queued item is stopped and dropped only if it has a task; an item without one stays
		// in the queue.
		if (downItems != null) {
			for (int i = 0; i < downItems.size(); i++) {
				DownloadItem item = downItems.get(i);
				if (item != null && item.entity != null && item.entity.getId() == entity.getId()
						&& item.task != null) {
					stopAsynctask(item.task);
					downItems.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * 下载进行中
	 */
	private void downloadIng(DownLoadVideoEntity entity, long speed, int finished) {
		entity.setCurPos(finished);
		// A speed of -1 keeps the last stored speed; download passes -1 when it marks an entity
		// running before any bytes arrive.
		if (-1 != speed) {
			entity.setLoadSpeed(getCurrentSpeed(speed));
		}
		entity.setLoadStatusMsg(context.getResources().getString(R.string.download_ing));
		entity.setCurTime(TimeUtils.hmsFormat.format(new Date(System.currentTimeMillis())));
		// Only the entity and database change here; onLoading repaints the notification and
		// notifies listeners right after this call.
		entity.setLoadStatus(1);
		// 更新数据库
		DownloadManager.getInstance().updateDB(entity, 2);
	}

	/**
	 * 下载暂停
	 * 
	 * @param entity
	 */
	private void downloadPause(DownLoadVideoEntity entity) {
		entity.setLoadStatusMsg(context.getResources().getString(R.string.download_pause));
		entity.setCurTime(TimeUtils.hmsFormat.format(new Date(System.currentTimeMillis())));
		entity.setLoadStatus(5);
		entity.setLoadSpeed("0kb/s");
		updateNotificationViews(entity);
		// 更新数据库
		DownloadManager.getInstance().updateDB(entity, 2);
	}

	/**
	 * 下载成功
	 * 
	 * @param entity
	 */
	private void downloadSuccess(DownLoadVideoEntity entity) {
		entity.setLoadStatusMsg(context.getResources().getString(R.string.download_success));
		entity.setCurTime(TimeUtils.hmsFormat.format(new Date(System.currentTimeMillis())));
		// Nothing is saved here; the callers follow with successDownLoadEntity, which moves the
		// entity to the finished list.
		entity.setLoadStatus(7);
		updateNotificationViews(entity);
	}

	/**
	 * Status 4 is the value downLoadNext and the save pass in generateDownloadStartAll look for;
	 * this method neither saves nor notifies, so callers call updateDB themselves.
	 */
	private void downloadWaiting(DownLoadVideoEntity entity) {
		entity.setLoadSpeed("0kb/s");
		entity.setLoadStatusMsg(context.getResources().getString(R.string.download_waiting));
		entity.setCurTime(TimeUtils.hmsFormat.format(new Date(System.currentTimeMillis())));
		entity.setLoadStatus(4);
	}

	/**
	 * 获取显示速度
	 * 
	 * @param l
	 * @return
	 */

	private String getCurrentSpeed(long l) {
		String currentSpeed = "";
		// The input is the bytes-per-millisecond figure from onLoading: 800 becomes "800kb/s", and
		// 2500 becomes "2mb/s" because of integer division.
		if (l < 1024) {
			currentSpeed = l + "kb/s";
		} else {
			currentSpeed = l / 1024 + "mb/s";
		}
		return currentSpeed;
	}

	/** 初始化通知栏: */

	private void initUpdateNotification() {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The views are rebuilt at construction and again in each task's onStart, so later
		// repaints begin from the layout's default visibility.
		notificationViews = new RemoteViews(context.getPackageName(), R.layout.notification_dowloading);
		jumpIntent = new Intent(context, JumpActivity.class);
		jumpIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notification = new Notification();

	}

	/**
	 * 是否有其他数据正在加载
	 * 
	 * @param entity
	 * @return
	 */
	private boolean isOthersLoading(DownLoadVideoEntity entity) {
		boolean hasOthers = false;
		// With two items queued the entity is marked waiting and refused. With one item of another
		// id it passes and becomes the second.
		if (downItems != null && downItems.size() >= 2) {
			hasOthers = true;
			// 等待状态
			downloadWaiting(entity);
		} else if (entity == null) {
			hasOthers = true;
		} else {
			if (downItems != null && downItems.size() == 1) {
				DownloadItem item = downItems.get(0);
				// A second request for the only running entity is refused without marking it
				// waiting, so it keeps its running status.
				if (item != null && item.entity != null && entity.getId() == item.entity.getId()) {
					AppLogger.e("=======执行特殊情况====");
					return true;
				}
			}
			AppLogger.i("可以下载~~");
			hasOthers = false;
		}
		return hasOthers;
	}

	/**
	 * 移动下载 提示
	 * 
	 * @param entity
	 */
	private void setDownloadOperatorNetwork(DownLoadVideoEntity entity) {
		entity.setLoadStatusMsg(context.getResources().getString(R.string.download_operator_network));
		entity.setCurTime(TimeUtils.hmsFormat.format(new Date(System.currentTimeMillis())));
		entity.setLoadStatus(2);
		updateNotificationViews(entity);
	}

	/** The queued item that downloads this entity, or null when none does. */
	private DownloadItem trackedItem(DownLoadVideoEntity entity) {
		// Callers pass the result straight to downItems.remove, so an entity that is not tracked
		// removes nothing.
		for (int i = 0; i < downItems.size(); i++) {
			DownloadItem item = downItems.get(i);
			if (item != null && item.entity != null && item.entity.getId() == entity.getId()) {
				return item;
			}
		}
		return null;
	}

	private void stopAsynctask(AsyncTask mAsyncTask) {
		// cancel(true) stops the AsyncTask, and the afinal handler types also get stop() to end
		// the transfer itself.
		mAsyncTask.cancel(true);
		if (mAsyncTask instanceof HttpHandler) {
			((HttpHandler) mAsyncTask).stop();
		} else if (mAsyncTask instanceof AgentHttpHandler) {
			((AgentHttpHandler) mAsyncTask).stop();
		}
	}

	/**
	 * 更新Notification的PendingIntent
	 * 
	 * @param flag
	 */
	private void updateNotificationIntent(String flag) {
		jumpIntent.putExtra("toWhere", flag);
		// The fixed request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in
		// the latest toWhere extra.
		contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The flags are ORed onto the same Notification object, so they stay set until onStart
		// builds a new one.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
		notification.contentView = notificationViews;
		notification.contentIntent = contentIntent;
		notification.icon = R.mipmap.ic_launcher;

	}

	/**
	 * 更新通知栏样式
	 * 
	 * @param downLoadVideoInfo
	 */
	private void updateNotificationViews(DownLoadVideoEntity downLoadVideoInfo) {

		int progressStstus = downLoadVideoInfo.getLoadStatus();
		if (notificationViews != null) {
			// Statuses 4 and 5 fall to default, so the views keep their last layout, but the
			// notification is still posted.
			switch (progressStstus) {
			case 1:
				notificationViews.setTextViewText(R.id.tv_download_title, downLoadVideoInfo.getTitle());
				notificationViews.setTextViewText(R.id.tv_download_speed, downLoadVideoInfo.getLoadSpeed());
				notificationViews.setProgressBar(R.id.pb_download, (int) downLoadVideoInfo.getVideoSize(), downLoadVideoInfo.getCurPos(), false);
				// 进度显示
				String progressStr = downLoadVideoInfo.getCurPos() / (1024 * 1024) + "M" + "/"
						+ downLoadVideoInfo.getVideoSize() / (1024 * 1024) + "M";
				notificationViews.setTextViewText(R.id.tv_download_progress, progressStr);
				notificationViews.setViewVisibility(R.id.tv_download_success, View.GONE);
				notificationViews.setViewVisibility(R.id.pb_download, View.VISIBLE);
				notificationViews.setViewVisibility(R.id.tv_download_speed, View.VISIBLE);
				notificationViews.setViewVisibility(R.id.tv_download_progress, View.VISIBLE);
				notificationViews.setViewVisibility(R.id.tv_download_time, View.INVISIBLE);
				updateNotificationIntent("download_ing");

				break;
			case 2:
				notificationViews.setTextViewText(R.id.tv_download_title, downLoadVideoInfo.getTitle());
				notificationViews.setTextViewText(R.id.tv_download_success, downLoadVideoInfo.getLoadStatusMsg());
				notificationViews.setTextViewText(R.id.tv_download_time, downLoadVideoInfo.getCurTime());
				notificationViews.setViewVisibility(R.id.tv_download_success, View.VISIBLE);
				notificationViews.setViewVisibility(R.id.pb_download, View.GONE);
				notificationViews.setViewVisibility(R.id.tv_download_speed, View.GONE);
				notificationViews.setViewVisibility(R.id.tv_download_progress, View.GONE);
				notificationViews.setViewVisibility(R.id.tv_download_time, View.VISIBLE);
				break;
			case 3:
				updateNotificationIntent("download_ing");
				notificationViews.setTextViewText(R.id.tv_download_title, downLoadVideoInfo.getTitle());
				notificationViews.setTextViewText(R.id.tv_download_success,
						context.getResources().getString(R.string.download_no_network_notification_hint));
				notificationViews.setTextViewText(R.id.tv_download_time, downLoadVideoInfo.getCurTime());
				notificationViews.setViewVisibility(R.id.tv_download_success, View.VISIBLE);
				notificationViews.setViewVisibility(R.id.pb_download, View.GONE);
				notificationViews.setViewVisibility(R.id.tv_download_speed, View.GONE);
				notificationViews.setViewVisibility(R.id.tv_download_time, View.VISIBLE);

				break;
			case 6:
			case 7:
				updateNotificationIntent("download_finish");
				notificationViews.setTextViewText(R.id.tv_download_title, downLoadVideoInfo.getTitle());
				notificationViews.setTextViewText(R.id.tv_download_success, downLoadVideoInfo.getLoadStatusMsg());
				notificationViews.setTextViewText(R.id.tv_download_time, downLoadVideoInfo.getCurTime());
				notificationViews.setViewVisibility(R.id.tv_download_success, View.VISIBLE);
				notificationViews.setViewVisibility(R.id.pb_download, View.GONE);
				notificationViews.setViewVisibility(R.id.tv_download_speed, View.GONE);
				notificationViews.setViewVisibility(R.id.tv_download_progress, View.GONE);
				notificationViews.setViewVisibility(R.id.tv_download_time, View.VISIBLE);
				break;
			default:
				break;
			}
			// Every call posts under the same id, whatever the status.
			notificationManager.notify(downloadingTextId, notification);
		}

	}

	/**
	 * 上传进展
	 * 
	 * @param entity
	 */
	private void uploadProgress(DownLoadVideoEntity entity) {
		// The HTTP callbacks call this after each throttled progress step and after every success
		// or failure.
		if (listeners != null) {
			for (DownloadListener2 listener : listeners) {
				listener.downloadProgress(entity);
			}
		}
	}

	public void addDownLoadListener(DownloadListener2 listener) {
		listeners.add(listener);
	}

	public void deleteDownLoadFinishEntity(DownLoadVideoEntity entity) {
		List<DownLoadVideoEntity> list = DownloadManager.getInstance().getAlreadyDownloadList();
		// Matching uses the entity's equals, not its id as the queue code does.
		if (list != null && list.contains(entity)) {
			list.remove(entity);
			DownloadManager.getInstance().deleteDB(entity);
		}

	}

	/**
	 * 删除正在下载任务
	 * 
	 * @param entity
	 */
	public void deleteDownLoadIngEntity(DownLoadVideoEntity entity) {
		if (downItems != null) {
			for (int i = 0; i < downItems.size(); i++) {
				DownloadItem item = downItems.get(i);
				if (item != null && item.entity != null && item.entity.getId() == entity.getId()
						&& item.task != null) {
					stopAsynctask(item.task);
					downItems.remove(i);
					AppLogger.i("download finish 删除正在下载的视频" + entity.getTitle());
					break;
				}
			}
			// All notifications are cleared only when the queue is empty after the removal.
			cancelNotificationView();
		}

		List<DownLoadVideoEntity> downLoadIngList = DownloadManager.getInstance().getDownLoadIngList();
		if (downLoadIngList != null && downLoadIngList.contains(entity)) {
			downLoadIngList.remove(entity);
			DownloadManager.getInstance().deleteDB(entity);
		}

	}

	private void cancelNotificationView() {
		if (downItems.size() <= 0) {
			if (notificationManager != null) {
				notificationManager.cancelAll();
			}
		}
	}

	/**
	 * 网络改变,不可用
	 */
	public void doByToNoneNetwork() {
		// Only items in status 1 have their task stopped and are marked no-network; the clear
		// below drops every item.
		for (int i = 0; i < downItems.size(); i++) {
			DownloadItem item = downItems.get(i);
			if (item != null) {
				DownLoadVideoEntity entity = item.entity;
				if (1 == entity.getLoadStatus()) {
					if (item.task != null) {
						stopAsynctask(item.task);
					}
					// 1.通知UI界面
					downloadFailedByNoNetwork(entity);
				}

			}
		}

		// 删除下载队列
		downItems.clear();

		// 1.分类视频信息
		DownloadManager.getInstance().generateNoNewwork();
	}

	/**
	 * 3G 网络，给出提示
	 */
	public void doByToOperator() {
		// Every tracked task is stopped, whatever its status, and only running items are marked
		// before the whole queue is cleared.
		for (int i = 0; i < downItems.size(); i++) {
			DownloadItem item = downItems.get(i);
			if (item != null) {
				DownLoadVideoEntity entity = item.entity;
				// 处理正在下载的数据
				AsyncTask mAsyncTask = item.task;
				if (mAsyncTask != null) {
					stopAsynctask(mAsyncTask);
				}
				if (1 == entity.getLoadStatus()) {
					// 1.通知UI界面
					setDownloadOperatorNetwork(entity);
				}

			}
		}

		// 删除下载列表队列
		downItems.clear();
		// 1.分类视频信息
		DownloadManager.getInstance().generateToOperate();
	}

	/**
	 * WiFi网络，开始工作
	 */
	public void doByToWifi() {
		// Entries that are running, waiting, on a mobile network or without network are restarted,
		// up to two; the rest are saved as waiting.
		LinkedList<DownLoadVideoEntity> list = DownloadManager.getInstance().getDownLoadIngList();
		if (list != null && list.size() > 0) {
			int counter = 0;
			for (int i = 0; i < list.size(); i++) {
				final DownLoadVideoEntity  entity = list.get(i);
				if(entity == null){
					// A null entry ends the whole pass, so later entries are neither started nor
					// marked.
					return;
				}
				if (1 == entity.getLoadStatus()
						|| 4 == entity.getLoadStatus()
						|| 3 == entity.getLoadStatus()
						|| 2 == entity.getLoadStatus()) {

					if (counter < 2) {
						if (mainHandler != null) {
							// lauchDownLoad calls this from a worker thread, so each start is
							// posted to the main thread.
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									download(context, entity);
								}
							});
						}
						counter++;
					} else if (counter >= 2) {
						// list.get(i) is the same object as entity.
						downloadWaiting(list.get(i));
						DownloadManager.getInstance().updateDB(entity, 2);
					}
				}
			}

		}

	}

	/**
	 * Starts only the first status-4 entry; download can still refuse it when two items are
	 * already queued.
	 */
	public void downLoadNext() {
		List<DownLoadVideoEntity> downIngEntitys = DownloadManager.getInstance().getDownLoadIngList();
		if (downIngEntitys != null) {
			for (int i = 0; i < downIngEntitys.size(); i++) {
				if (downIngEntitys.get(i) != null) {
					if (downIngEntitys.get(i).getLoadStatus() == 4) {
						download(context, downIngEntitys.get(i));
						break;
					}
				}
			}
		}
	}

	/**
	 * 下载处理
	 * 
	 * @param context
	 * @param entity
	 */
	public synchronized void download(final Context context, final DownLoadVideoEntity entity) {
		// Synchronized so concurrent starts check and add to the queue one at a time; a full queue
		// or a duplicate single entry returns here.
		if (isOthersLoading(entity)) {
			return;
		}
		try {
			AjaxCallBack<File> callBack = new AjaxCallBack<File>() {
				// Per-download state that onLoading uses to measure speed between throttled
				// updates.
				long lastLoaded = 0;
				long lastTime = 0;

				@Override
				public int getRate() {
					return super.getRate();
				}

				@Override
				public boolean isProgress() {
					return super.isProgress();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					AppLogger.e("===失败==errorNo:" + errorNo + " ,strMsg:" + strMsg);
					if (YytApplication.telecomEnabled && errorNo == TelecomProxy.agentCode) {
						EventBus.getDefault().post(new EventMessage(23, null));
					}
					// A 416 reply is taken as complete when the file on disk already has the
					// server's size.
					if (errorNo == 416 && checkoutSize(entity)) {
						downloadSuccess(entity);
						DownloadManager2.getInstance().successDownLoadEntity(entity);
						// 下载下一个视频
						DownloadManager2.getInstance().downLoadNext();
					} else if (errorNo == 0) {
						// An errorNo of 0 retries once at an internal save path; if it fails again
						// after that, the entity is marked no-network and dropped.
						if (entity.isLoadSecond()) {
							entity.setLoadStatus(3);
							entity.setLoadStatusMsg(DownloadManager2.this.context.getResources().getString(R.string.download_no_network));
							downItems.remove(trackedItem(entity));
							DownloadManager2.getInstance().downLoadNext();
							return;
						} else {
							// The new file name joins the encoded title and artist with the type
							// suffix and ".mp4".
							String videoPath = FileUtils.createSaveVideoInnerPath(StringUtils.encode(entity.getTitle() + "-"
									+ entity.getArtistName()) + DownloadPop.getSuffix(entity.getMvType()) + ".mp4");
							// isExt is set false when the path lies under external storage and
							// true otherwise.
							if (videoPath.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
								entity.setIsExt(false);
							} else {
								entity.setIsExt(true);
							}
							entity.setVideoPath(videoPath);
							entity.setLoadSecond(true);
							// The old item is dropped first so the retry passes isOthersLoading
							// and the queue's duplicate check.
							downItems.remove(trackedItem(entity));
							download(context, entity);
							// 下载下一个视频
							DownloadManager2.getInstance().downLoadNext();
						}

					} else {
						// 设置状态
						downloadFailed(entity);
						DownloadManager2.getInstance().downLoadNext();

					}
					uploadProgress(entity);
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onLoading(long total, long current) {
					// When the queue has items, only a tracked entity updates; when the queue is
					// empty, the else branch updates the entity anyway.
					if(downItems != null&&downItems.size()>0)
					for (int i = 0; i < downItems.size(); i++) {
						if (downItems.get(i) != null) {
							if (downItems.get(i).entity != null && downItems.get(i).entity.getId() == entity.getId()) {
								Long now = System.currentTimeMillis();
								// Updates at most once a second. The first tick reports speed 0
								// because lastTime is still 0; after that, 3,145,728 bytes in
								// 1,500 ms gives 2097, shown as "2mb/s".
								if (now - lastTime > 1000) {
									int speed = 0;
									if (lastTime != 0) {
										speed = (int) ((current - lastLoaded) / (now - lastTime));
										if (speed < 0) {
											speed = 0;
										}
									}

									downloadIng(entity, speed, (int) current);
									updateNotificationViews(entity);
									uploadProgress(entity);
									lastTime = now;
									lastLoaded = current;
								}
								// The loop stops at the matching item whether or not the throttle
								// let the update through.
								break;
							}
						}
					}
					else{
						long now = System.currentTimeMillis();
						if (now - lastTime > 1000) {
							int speed = 0;
							if (lastTime != 0) {
								speed = (int) ((current - lastLoaded) / (now - lastTime));
								if (speed < 0) {
									speed = 0;
								}
							}
							downloadIng(entity, speed, (int) current);
							updateNotificationViews(entity);
							uploadProgress(entity);
							lastTime = now;
							lastLoaded = current;
						}
					}
				
					super.onLoading(total, current);
				}

				@Override
				public void onStart() {
					// Clears earlier notifications and builds a fresh Notification and views for
					// this task.
					if(notificationManager != null)
					notificationManager.cancelAll();
					initUpdateNotification();
					super.onStart();
				}

				@Override
				public void onSuccess(File t) {
					// A finished transfer counts as success only if the file length matches the
					// server size; otherwise it is marked failed.
					if (DownloadManager2.checkoutSize(entity)) {
						downloadSuccess(entity);
						DownloadManager2.getInstance().successDownLoadEntity(entity);
						AppLogger.i("downloadHelper  download finish " + entity.getTitle());
					} else {
						downloadFailed(entity);
					}
					// 下载下一个视频
					DownloadManager2.getInstance().downLoadNext();
					uploadProgress(entity);
					super.onSuccess(t);
				}

				@Override
				public AjaxCallBack<File> progress(boolean progress, int rate) {
					return super.progress(progress, rate);
				}

			};
			// The entity is marked running and saved before the task exists, with the stored
			// position kept.
			downloadIng(entity, -1, entity.getCurPos());

			FinalHttp fb = new FinalHttp();
			AsyncTask task;
			// When the telecom proxy is enabled, the download goes through the agent handler with
			// the application's proxy settings.
			if (YytApplication.telecomEnabled) {
				task = fb.downloadByAgent(entity.getVideoUrl().trim(), entity.getVideoPath(), true, callBack, YytApplication.telecomPhone,
						"telecom".equals(YytApplication.proxyType), YytApplication.proxyHost, YytApplication.proxyPort);
			} else {
				task = fb.download(entity.getVideoUrl().trim(), entity.getVideoPath(), true, callBack);
			}
			// This check runs after the task is created; if the id is already tracked, the
			// existing item is kept and the new task is not added.
			for (int i = 0; i < downItems.size(); i++) {
				DownloadItem item = downItems.get(i);
				if (item != null && item.entity != null && entity.getId() == item.entity.getId()) {
					return;
				}
			}
			DownloadItem item = new DownloadItem();
			item.entity = entity;
			item.task = task;

			downItems.add(item);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 暂停
	 * 
	 * @param entity
	 */
	public void generateDownLoadPause(DownLoadVideoEntity entity) {
		// An item without a task is left in the queue and is not marked paused.
		if (downItems != null) {
			for (int i = 0; i < downItems.size(); i++) {
				DownloadItem item = downItems.get(i);
				if (item != null && item.entity != null && item.entity.getId() == entity.getId()) {
					if (item.task != null) {
						stopAsynctask(item.task);
						downItems.remove(item);
						downloadPause(entity);
						AppLogger.i("download pause 暂停视频" + entity.getTitle());
					}
					break;
				}
			}
		}
	}

	/**
	 * 全部暂停
	 */
	public void generateDownloadPauseAll() {
		// Every tracked task is stopped, and only running items are marked paused before the queue
		// is cleared.
		for (int i = 0; i < downItems.size(); i++) {
			DownloadItem item = downItems.get(i);
			if (item != null) {
				DownLoadVideoEntity entity = item.entity;
				// 处理正在下载的数据
				AsyncTask mAsyncTask = item.task;
				if (mAsyncTask != null) {
					stopAsynctask(mAsyncTask);
				}
				if (1 == entity.getLoadStatus()) {
					// 1.通知UI界面
					downloadPause(entity);
				}

			}
		}
		// 删除下载列表队列
		downItems.clear();
		// 1.分类视频信息
		DownloadManager.getInstance().generateAllPause();
	}

	/**
	 * 全部开始
	 */
	public void generateDownloadStartAll() {
		final LinkedList<DownLoadVideoEntity> entities = DownloadManager.getInstance().getDownLoadIngList();
		if (entities != null && entities.size() > 0) {
			int counter = 0;
			for (int i = 0; i < entities.size(); i++) {
				// Only the first two non-null entries start, and the rest that are not running are
				// marked waiting.
				if (entities.get(i) != null && counter < 2) {
					// download itself marks an entity waiting and refuses it when the queue
					// already holds two items.
					download(context, entities.get(i));
					counter++;
				} else if (counter >= 2 && entities.get(i) != null && trackedItem(entities.get(i)) == null) {
					downloadWaiting(entities.get(i));
				}

			}
		}
		// Waiting states are saved off the calling thread, from a copy of the list, and only status 4
		// entries are written.
		final List<DownLoadVideoEntity> snapshot = new LinkedList<DownLoadVideoEntity>(entities);
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < snapshot.size(); i++) {
					DownLoadVideoEntity entity = snapshot.get(i);
					if(entity != null && entity.getLoadStatus() == 4){
						DownloadManager.getInstance().updateDB(entity, 2);
					}
				}
			}
		}).start();

	}

	/**
	 * Returns the live queue itself, so changes made by the caller affect this manager.
	 */
	public LinkedList<DownloadItem> getDownItemList() {
		return downItems;
	}

	/**
	 * The network lookup runs on a worker thread; the Wi-Fi branch stays on it, and the other
	 * branches are posted to the main thread.
	 */
	public void lauchDownLoad() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 1.判断网络
				final String network = DeviceInfo.getAs();
				if (NetworkCodes.NETWORK_WIFI.equals(network)) {
					doByToWifi();
				} else {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// A mobile network stops everything with the operator prompt; any
							// other non-Wi-Fi result is treated as no network.
							if (NetworkStateService.isMobileNet(network)) {
								doByToOperator();
							} else {
								doByToNoneNetwork();
							}
						}
					});
				}
			}
		}).start();
	}

	public void removeAllDownLoadListener() {
		listeners.clear();
	}

	public void removeDownLoadListener(DownloadListener2 listener) {
		listeners.remove(listener);
	}

	public void startLoadCurrentEntity(DownLoadVideoEntity entity) {
		// Without a valid network nothing happens and the entity keeps its status.
		if (NetworkUtils.isNetValid()) {
			// When the queue is full, isOthersLoading has already set the waiting state; this
			// branch saves it.
			if (isOthersLoading(entity)) {
				downloadWaiting(entity);
				DownloadManager.getInstance().updateDB(entity, 2);
			} else {
				download(context, entity);
			}
		}
	}

	/**
	 * Called from the 416 and success callbacks after downloadSuccess. It adds the entity to the
	 * finished list once, and removes it from the downloading list and the queue.
	 */
	public void successDownLoadEntity(DownLoadVideoEntity entity) {
		LinkedList<DownLoadVideoEntity> finishList = DownloadManager.getInstance().getAlreadyDownloadList();
		if (finishList != null) {
			if (!finishList.contains(entity)) {
				DownloadManager.getInstance().setAlreadyDownLoadList(entity);
			}

		}
		List<DownLoadVideoEntity> downIngList = DownloadManager.getInstance().getDownLoadIngList();
		if (downIngList != null) {
			if (downIngList.contains(entity)) {
				downIngList.remove(entity);
			}
		}

		if (downItems != null) {
			for (int i = 0; i < downItems.size(); i++) {
				DownloadItem item = downItems.get(i);
				if (item != null && item.entity != null && item.entity.getId() == entity.getId()) {
					downItems.remove(i);
					AppLogger.i("download finish 下载完成移除" + entity.getTitle());
					break;
				}
			}

		}

	}

	/**
	 * Links a running task to its entity so it can be stopped and removed by id.
	 */
	public class DownloadItem {
		public AsyncTask task;
		public DownLoadVideoEntity entity;
	}

	/**
	 * Registered through addDownLoadListener; uploadProgress calls it after progress ticks,
	 * successes and failures.
	 */
	public interface DownloadListener2 {
		public void downloadProgress(DownLoadVideoEntity entity);
	}

}

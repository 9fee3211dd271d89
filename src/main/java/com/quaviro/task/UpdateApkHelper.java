/*
 * Downloads an update APK into Config.APK_LOAD_PATH, shows its progress in a notification, and
 * starts the system installer when the download finishes. A single helper instance is built lazily
 * inside the synchronized down method, which also builds the notification resources once. The
 * remote views, notification and PendingIntent are then reused by every download callback. down
 * takes the file name from the last URL segment and deletes any old copy unless resuming. It then
 * hands the transfer to FinalHttp, whose callbacks redraw notification id 1 and, on success, call
 * installApk.
 */
package com.quaviro.task;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.quaviro.YytApplication;
import com.quaviro.data.UpdateEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.Config;
import com.quaviro.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpdateApkHelper {
	private static final String TAG = "UpdateApkHelper";
	private FinalHttp fh;
	private Context context;
	/**
	 * Static and assigned in initUpdateNotification; the download callbacks reach it directly
	 * rather than through mInstance.
	 */
	private static NotificationManager updateManager = null;
	private RemoteViews updateView = null;
	private Notification updateNotification = new Notification();
	private Intent updateIntent = null;
	private PendingIntent updatePIntent = null;
	/**
	 * Created once, on the first call to down; its fh and context fields are set there rather than
	 * in a constructor.
	 */
	private static UpdateApkHelper mInstance;

	/**
	 * Relies on context already being set, so down assigns context before calling this; the views,
	 * intent and PendingIntent built here are shared by all later notifications.
	 */
	private void initUpdateNotification() {
		updateManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		updateView = new RemoteViews(context.getPackageName(), R.layout.notification_main);
		try {
			updateIntent = new Intent(context, Class.forName("com.quaviro.ui.MoreActivity"));
			updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		updatePIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, this.updateIntent, 32);
		updateNotification.icon = R.drawable.ic_launcher;
		// FLAG_AUTO_CANCEL makes a tap on the notification dismiss it as well as opening the
		// PendingIntent.
		updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		updateView.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);
	}

	/**
	 * 安装文件到手机用于更新
	 */
	private void installApk(File file) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// The package-archive MIME type on a file Uri routes the VIEW intent to the system
			// package installer.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// The context is the application object, not an activity, so starting an activity from
			// it needs FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// Reached only when startActivity returns without throwing; otherwise the flag keeps
			// its value.
			Config.newVersionFlag = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param update 。
	 * @param resume 是否断点续传 。
	 */
	public static synchronized void down(final UpdateEntity update, boolean resume) {
		// The method is synchronized, so concurrent first calls still build a single instance;
		// context is assigned before initUpdateNotification because that method reads it.
		if (mInstance == null) {
			mInstance = new UpdateApkHelper();
			mInstance.fh = new FinalHttp();
			mInstance.context = YytApplication.getApplication();
			mInstance.initUpdateNotification();
		}

		String filename = null;
		String url = update.getNewAppUrl();
		try {
			File file = new File(Config.APK_LOAD_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}

			// A null or blank URL returns before any download, though the download directory has
			// already been created.
			if (url == null || url.trim().equals("")) {
				return;
			}

			// The file name is the text after the last '/', e.g. "files/app/v3.apk" gives
			// "v3.apk".
			String[] downUrlArray = url.split("/");
			filename = downUrlArray[downUrlArray.length - 1];
			// 防止文件名是重复的
			File oldFile = new File(Config.APK_LOAD_PATH + filename);
			// Without resume an existing file with the same name is removed so the download starts
			// from zero; with resume the partial file is kept for FinalHttp to continue.
			if (!resume && oldFile.exists()) {
				oldFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String downUrl = update.getNewAppUrl();
		String target = Config.APK_LOAD_PATH + filename;
		mInstance.fh.download(downUrl, target, resume, new AjaxCallBack<File>() {

			@Override
			public void onLoading(long count, long current) {
				LogUtil.i("UpdateApkHelper", downUrl + ":" + current + "/" + count);
				mInstance.updateView.setTextViewText(R.id.notification_title, "新版本" + update.getNewVersion());
				mInstance.updateView.setViewVisibility(R.id.notification_title, View.VISIBLE);
				// count is the total size and current the bytes received so far, both narrowed to
				// int for the progress bar.
				mInstance.updateView.setProgressBar(R.id.notification_pb, (int) count, (int) current, false);
				mInstance.updateView.setViewVisibility(R.id.notification_pb, View.VISIBLE);
				// Percentage is current*100/count in long arithmetic, e.g. 512 of 2048 bytes gives
				// 51200/2048 = 25, shown as "25%".
				mInstance.updateView.setTextViewText(R.id.notification_speed_progress, (int) (current * 100 / count)
						+ "%");
				mInstance.updateView.setViewVisibility(R.id.notification_speed_progress, View.VISIBLE);
				mInstance.updateView.setViewVisibility(R.id.notification_speed_tv, View.GONE);
				mInstance.updateView.setViewVisibility(R.id.notification_downsuccess_tv, View.GONE);

				mInstance.updateNotification.icon = R.drawable.ic_launcher;
				mInstance.updateNotification.contentView = mInstance.updateView;
				mInstance.updateNotification.contentIntent = mInstance.updatePIntent;
				// Progress and completion both post id 1, so each call replaces the same
				// notification instead of adding a new one.
				updateManager.notify(1, mInstance.updateNotification);

				super.onLoading(count, current);
			}

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onSuccess(File t) {
				LogUtil.i(TAG, "onSuccess");
				// The completion time, e.g. "14:05:09", is shown in the slot that held the
				// percentage during loading.
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				mInstance.updateView.setTextViewText(R.id.notification_speed_progress, str);
				mInstance.updateView.setViewVisibility(R.id.notification_pb, View.GONE);
				mInstance.updateView.setViewVisibility(R.id.notification_speed_tv, View.GONE);
				mInstance.updateView.setViewVisibility(R.id.notification_downsuccess_tv, View.VISIBLE);
				mInstance.updateView.setTextViewText(R.id.notification_downsuccess_tv, "下载完成！");
				mInstance.updateView.setTextColor(R.id.notification_downsuccess_tv, mInstance.context.getResources()
						.getColor(R.color.white));

				mInstance.updateNotification.icon = R.drawable.ic_launcher;
				mInstance.updateNotification.contentView = mInstance.updateView;
				mInstance.updateNotification.contentIntent = mInstance.updatePIntent;
				updateManager.notify(1, mInstance.updateNotification);
				// 实现自动安装
				mInstance.installApk(t);
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure is only logged; the notification keeps its last progress state and
				// installApk is not called.
				LogUtil.i(TAG, "onFailure:" + strMsg);
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}
}

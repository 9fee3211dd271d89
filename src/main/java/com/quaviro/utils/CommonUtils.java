/*
 * Static helpers for an Android app: checking installed packages and the task stack, copying lists
 * through Java serialization, building random hex strings and highlighted text, gating push
 * messages by hour, sending broadcasts, and showing a nickname with VIP styling. The one
 * multi-step flow is the update download. getNewVersionLatest starts an HTTP download, and its
 * progress and success callbacks call updateNotificationViews, which rebuilds the three static
 * notification fields and reposts the same notification id. On success it opens the package
 * installer on the downloaded file and clears the stored update flag.
 */
package com.quaviro.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.AppPreferences;
import com.quaviro.YytApplication;
import com.quaviro.task.entity.NewVersionLatestEntity;
import com.quaviro.task.entity.NickNameEntity;
import com.quaviro.ui.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class CommonUtils {

	/**
	 * Each call to updateNotificationViews replaces all three fields, so they hold only the most
	 * recent notification.
	 */
	private static NotificationManager notificationManager;
	private static Notification notification;
	private static RemoteViews notificationViews;

	/**
	 * Checks every installed package for one exact package name, so the cost grows with the number
	 * of installed apps; a null list counts as not installed.
	 */
	public static boolean isStarTvClientAvailable(Context context) {
		PackageManager pckMan = context.getPackageManager();
		List<PackageInfo> packageInfo = pckMan.getInstalledPackages(0);
		if (packageInfo != null)
		{
			for (int i = 0; i < packageInfo.size(); i++) {
				String pn = packageInfo.get(i).packageName;
				if (pn.equals("com.quaviro.live"))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Copies by writing the whole list to an in-memory object stream and reading it back, so every
	 * element and everything it references must be Serializable. A non-serializable element raises
	 * an IOException, and the method returns null instead of throwing.
	 */
	public static List deepCopy(List src) {
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);

			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			List dest = (List) in.readObject();
			return dest;
		} catch (IOException e) {
			return null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Draws each of the 8 characters uniformly from HEX_DIGITS, giving a string such as
	 * "3fa09c1e".
	 */
	public static String getRandomStr() {
		final int maxNum = 8;
		int i;
		int count = 0;
		StringBuffer strVal = new StringBuffer();
		Random r = new Random();
		while (count < maxNum) {
			i = r.nextInt(HEX_DIGITS.length);
			if (i < HEX_DIGITS.length) {
				strVal.append(HEX_DIGITS[i]);
				count++;
			}
		}
		return strVal.toString();
	}

	/**
	 * Returns false only when the top task's root activity is not the app's MainActivity and that
	 * task holds exactly one activity. A task rooted elsewhere with 1 activity gives false; with 3
	 * activities it gives true; an empty task list gives true.
	 */
	public static boolean checkMain(Context context) {
		boolean isMain = true;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The list is capped at 10 entries, and only the first (most recent) task is examined.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
		if (taskInfo.size() > 0) {
			AppLogger.d("baseActivity: " + taskInfo.get(0).baseActivity.getClassName());
			AppLogger.d("num: " + taskInfo.get(0).numActivities);
			String mainActivity = context.getPackageName() + ".activity.MainActivity";
			if (!mainActivity.equals(taskInfo.get(0).baseActivity.getClassName())) {
				// one task exist
				if (1 == taskInfo.get(0).numActivities) {
					isMain = false;
				} else {
					isMain = true;
				}
			}
		} else {
			AppLogger.i("RunningTaskInfo:taskInfo.size()==0");
		}
		return isMain;
	}
	
	/**
	 * Colors only the first occurrence of searchStr. For text "hello world" and searchStr "wor",
	 * start is 6 and end is 9, so characters 6 to 8 are colored; an absent searchStr gives start
	 * -1, and the text comes back unstyled.
	 */
	public static SpannableString generateString(String text, String searchStr) {
		int textColor = YytApplication.getApplication().getResources().getColor(R.color.C0fc584);
		int start = text.indexOf(searchStr);
		int end = start + searchStr.length();
		SpannableString style = new SpannableString(text);
		if (start != -1 && end != -1) {
			style.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}
	
	/**
	 * True only for a non-empty run of ASCII digits, so "" and "-12" give false; the pattern is
	 * recompiled on every call.
	 */
	public static boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]+");
		 return pattern.matcher(str).matches();   
	 }
	
	/**
	 * 这个判断能不能push消息
	 */
	public static boolean isPushTime() {
		// Type 8 allows any hour, type 9 allows 18:00 to 05:59, and any other value allows 08:00
		// to 21:59, all in device local time. At 22:30, type 9 gives true and the default gives
		// false.
		int pushType = AppPreferences.getPushNoticeTimeType();
		boolean pushTime = true;
		if (pushType == 8) {
			// 类型8：任何时间都接收push
			pushTime = true;
		} else if (pushType == 9) {
			//判断是否在18点之后或6点之前，在这个区间内接收push，否则false
			Calendar calendar = Calendar.getInstance();
			int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
			if (currentHour >= 18 || currentHour < 6)
				pushTime = true;
			else
				pushTime = false;
		} else {
			//判断是否在8-22点之间，在这个区间内接收push，否则false
			Calendar calendar = Calendar.getInstance();
			int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
			// Hour 8 is included and hour 22 is excluded.
			if (currentHour < 22 && currentHour >= 8)
				pushTime = true;
			else
				pushTime = false;
		}
		return pushTime;
	}
	
	/**
	 * Sends a broadcast that carries only the action, with no extras and no target component.
	 */
	public static void sendBroadCast(Context context,String action){
		 Intent intent = new Intent();  
         intent.setAction(action);
         context.sendBroadcast(intent); 
	}
	
	public static void sendBroadCast(Context context,String action,boolean isShareVideo){
		 Intent intent = new Intent();  
		 // Receivers read the flag under the key "shareVideo".
		 intent.putExtra("shareVideo", isShareVideo);
         intent.setAction(action);
         context.sendBroadcast(intent);
	}

	/**
	 * The 16 entries set the bound passed to nextInt in getRandomStr.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Names a file by the MD5 of its URL, so equal URLs map to the same name; an empty hash result
	 * falls back to StringUtils.getImageName.
	 */
	public static String getFileName(String url) {
		String result = null;
		result = StringUtils.getMD5(url);
		if (StringUtils.isEmpty(result)) {
			result = StringUtils.getImageName(url);
		}
		return result;
	}
	
	public static void setNickName(Context context,TextView nickNameView,SimpleDraweeView nickNameLevelImg,NickNameEntity vipGrade){
		ViewUtils.setTextView(nickNameView, vipGrade.getNickName());
		// For a VIP level above zero, the name is recolored, and the level image is shown only
		// when its URL is non-empty; with an empty URL, the image view keeps whatever visibility
		// it had.
		if (vipGrade.getVipLevel() > 0) {
			nickNameView.setTextColor(context.getResources().getColor(R.color.CEE6464));
			if(!DisplayUtils.isEmpty(vipGrade.getVipImg())){
				nickNameLevelImg.setImageURI(Uri.parse(vipGrade.getVipImg()));
				nickNameLevelImg.setVisibility(View.VISIBLE);
			}
		} else {
			nickNameLevelImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds a new RemoteViews and Notification on every call and posts them under the fixed id
	 * R.string.download_ing, so each call replaces the previous download notification rather than
	 * adding one.
	 */
	private static void updateNotificationViews(Context context, int total_bytes,int current_bytes) {
		notificationViews = new RemoteViews(context.getPackageName(), R.layout.notification_update);
		notification = new Notification();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationViews.setTextViewText(R.id.tv_update_title, "乐声坊");
        notificationViews.setViewVisibility(R.id.tv_download_success, View.GONE);
        notificationViews.setViewVisibility(R.id.pb_update, View.VISIBLE);
        notificationViews.setProgressBar(R.id.pb_update, total_bytes, current_bytes, false);
        // FLAG_ONLY_ALERT_ONCE stops repeated progress updates from alerting again, and
        // FLAG_AUTO_CANCEL dismisses the notification when tapped.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
        notification.contentView = notificationViews;
        notification.icon = R.mipmap.starlive_down_icon;
        notificationManager.notify(R.string.download_ing, notification);
	}
	
	/**
	 * Does nothing when the patch URL is empty; otherwise the target name includes the current
	 * time in milliseconds, so repeated downloads do not overwrite each other.
	 */
	public static void getNewVersionLatest(final NewVersionLatestEntity entity, final Context context) {
		FinalHttp finalHttp = new FinalHttp();
		final String target = FileUtils.getDownloadVideoInnerDir() + File.separator + "dabannew" + System.currentTimeMillis() + ".apk";
		if (!TextUtils.isEmpty(entity.getPatch())) {
			finalHttp.download(entity.getPatch(), target, true, new AjaxCallBack<File>() {
				// Time and byte count at the last throttled update; a lastTime of zero means no
				// update has happened yet.
				long lastTime = 0l;
				long lastBytes = 0l;

				@Override
				public boolean isProgress() {
					return super.isProgress();
				}

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					Long temp = System.currentTimeMillis();
					// Limits notification updates to at most one per second of wall time.
					if (temp - lastTime > 1000) {
						int speed = 0;
						// The first sample has no earlier point, so speed stays 0. Later,
						// 2,000,000 new bytes over 2000 ms gives 1000 bytes per millisecond.
						if (lastTime == 0l) {

						} else if ((int) ((current - lastBytes) / (temp - lastTime)) >= 0) {
							speed = (int) ((current - lastBytes) / (temp - lastTime));
						} else
							speed = 0;
						// The total is entity.getNumber() megabytes expressed in bytes, e.g. 20
						// gives 20,971,520; the int product overflows from 2048 upward, and
						// current is narrowed to int.
						updateNotificationViews(context, entity.getNumber() * 1024 * 1024, (int) current);
						lastTime = temp;
						lastBytes = current;
					}
				}

				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
					// Passing the total as both maximum and progress draws a full bar.
					updateNotificationViews(context, entity.getNumber() * 1024 * 1024, entity.getNumber() * 1024 * 1024);
					Uri uri = Uri.fromFile(t);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					context.startActivity(intent);
					// The update flag for this app id is cleared only after the installer has been
					// launched.
					AppPreferences.setNewVersionUpdate(entity.getAppid(), false);
				}

				@Override
				public AjaxCallBack<File> progress(boolean progress, int rate) {
					return super.progress(progress, rate);
				}
			});
		}

	}

}

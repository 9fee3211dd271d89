/*
 * Static accessors for danmu display preferences kept in the app's default shared preferences:
 * color, size, place, on/off and a saved keyboard height, plus a pass-through for sending one
 * danmu. Each getter supplies a default when its key is missing, and getHolderEntity bundles the
 * current size, color and place into a new entity.
 */
package com.quaviro.videoplayer.settings;

import android.preference.PreferenceManager;

import com.quaviro.YytApplication;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.ContextHolder;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.DanmuHolderEntity;

public class DanmuSettings {

	/**
	 * Defaults to ffffff when no color is stored.
	 */
	public static String getColor() {
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString("danmu_color",
				"ffffff");
	}

	/**
	 * Reads through ContextHolder.context instead of the application; any context of the app
	 * reaches the same default preferences file. Defaults to on.
	 */
	public static boolean getDanmu() {
		return PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).getBoolean("danmu_open", true);
	}

	public static DanmuHolderEntity getHolderEntity(){
		// Only size, color and place come from preferences; the other arguments are fixed at 0, an
		// empty string and 0L.
		return new DanmuHolderEntity(0, "", 0L, getSize(), getColor(), getPlace());
	}

	/**
	 * Returns 0 when no height has been saved.
	 */
	public static int getKeyBoardHeigh(){
		return PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).getInt("danmu_high",0);
	}

	/**
	 * Defaults are 100 for place and 24 for size.
	 */
	public static int getPlace() {
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt("danmu_place", 100);
	}

	public static int getSize() {
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt("danmu_size", 24);
	}

	public static void sendDanmu(TaskKey tk, TaskCallback callback, int params, DanmuHolderEntity datas) {
		ApiRequests.sendDanmu(tk, callback, params, datas);
	}

	/**
	 * apply() writes to disk in the background, while setDanmu and setKeyBoardHeigh use commit(),
	 * which writes on the calling thread; both update the in-memory value at once.
	 */
	public static void setColor(String color) {
		PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit().putString("danmu_color", color)
						.apply();
	}

	public static void setDanmu(boolean danmuOpen) {
		PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).edit().putBoolean("danmu_open", danmuOpen).commit();
	}

	public static void setKeyBoardHeigh(int height){
		PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).edit().putInt("danmu_high",height).commit();
	}

	public static void setPlace(int place) {
		PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit().putInt("danmu_place", place).apply();
	}

	public static void setSize(int size) {
		PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit().putInt("danmu_size", size).apply();
	}
}

/*
 * Stores and reads the barrage settings in the app's default SharedPreferences: an on/off switch,
 * a color hex string, a place, a size and a keyboard height. It then packs size, color and place
 * into a DanmuHolderEntity and passes sending to TaskHelper. Some methods reach the preferences
 * through YytAppMain.mContext and others through YytApplication.getApplication(). Default
 * preferences are keyed by package name, so both paths read and write the same file.
 */
package com.quaviro.videoplayer.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaviro.YytApplication;
import com.quaviro.helper.TaskHelper;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.YytAppMain;
import com.quaviro.task.entity.DanmuHolderEntity;

/**
 * 弹幕相关参数介绍
 */
public class DanmuSendHelper {

    public static boolean getDanmu() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytAppMain.mContext);
        // Barrage display is on until the user turns it off.
        return sp.getBoolean("danmu_open", true);

    }

    public static void setDanmu(boolean open) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytAppMain.mContext);
        // commit() writes synchronously on the calling thread, unlike the apply() calls in the
        // color, place and size setters, which write in the background.
        sp.edit().putBoolean("danmu_open", open)
                .commit();
    }

    /**
     * 直接保存 RGB值 HexString
     *
     * @param color
     */
    public static void setColor(String color) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        sp.edit().putString("danmu_color", color).apply();
    }

    public static void setPlace(int place) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        sp.edit().putInt("danmu_place", place).apply();
    }

    public static void setSize(int size) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        sp.edit().putInt("danmu_size", size).apply();
    }

    public static void setKeyBoardHeigh(int high) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytAppMain.mContext);
        sp.edit().putInt("danmu_high", high)
                .commit();
    }

    public static int getKeyBoardHeigh() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytAppMain.mContext);
        // Returns 0 until a keyboard height has been stored.
        return sp.getInt("danmu_high", 0);
    }


    public static String getColor() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        // The default is white, stored as bare RGB hex without a leading '#', the same format
        // setColor saves.
        return sp.getString("danmu_color", "ffffff");
    }

    public static int getPlace() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        return sp.getInt("danmu_place", 100);
    }

    public static int getSize() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication());
        return sp.getInt("danmu_size", 24);
    }

    /**
     * 获取默认的弹幕属性封装类
     */
    public static DanmuHolderEntity getHolderEntity() {
        // Builds a new entity each call from the stored size, color and place; the first three
        // constructor arguments are fixed at 0, an empty string and 0L.
        DanmuHolderEntity result = new DanmuHolderEntity(0, "", 0L, getSize(), getColor(), getPlace());
        return result;
    }

    /**
     * 发送弹幕
     */
    public static void sendDanmu(ITaskHolder holder, ITaskListener callBack, int what, DanmuHolderEntity entity) {
        // Only delegates; the what code is handed back to callBack so the caller can match the
        // result to this request.
        TaskHelper.sendDanmu(holder,callBack,what,entity);
    }
}

package com.quaviro.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quaviro.task.network.NetworkUtils;

/**
 * 旧界面用的通用工具；尺寸、屏幕等方法沿用 DisplayUtils。
 */
public class Utils extends DisplayUtils {

    public static boolean isNetValid() {
        return NetworkUtils.isNetValid();
    }

    public static boolean isNetValid(Context context) {
        return NetworkUtils.isNetValid();
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isChinese(char c) {
        return c >= 0x4e00 && c <= 0x9fa5;
    }

    /** 截取前 len 个字符，超出时末尾加 "..." */
    public static String substring(String str, int len) {
        return str == null || str.length() <= len ? str : str.substring(0, len) + "...";
    }

    /** 去掉 html 标记，返回文字 */
    public static String parseHtml(String html) {
        return Html.fromHtml(html == null ? "" : html).toString();
    }

    public static void HideSoftInput(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideSoftInput(Activity activity) {
        HideSoftInput(activity);
    }

    /** 由 Uri 取得本地文件路径，取不到时返回 null */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String root = "primary".equalsIgnoreCase(split[0])
                        ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + split[0];
                return root + "/" + (split.length > 1 ? split[1] : "");
            }
            if (!"com.android.providers.media.documents".equals(uri.getAuthority()) || split.length < 2) return null;
            uri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = "_id=?";
            args = new String[]{split[1]};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } catch (Exception e) {
            AppLogger.error(e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}

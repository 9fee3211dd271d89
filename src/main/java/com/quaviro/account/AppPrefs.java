/*
 * Keeps small app settings in the private "app_data" preferences file: a search history, two
 * music-video tag keys and two network-info flags. A lazily created singleton opens the preference
 * files once through the application context. Each writer commits synchronously. The search
 * history is one string of entries joined by ';', with the oldest first. putSearchText appends to
 * it and caps it, clearSearchText and clearAllSearchText remove entries, and getSearchText reads
 * it back with the newest first.
 */
package com.quaviro.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaviro.YytApplication;

public class AppPrefs {

    private static AppPrefs instance;

    /**
     * Needs the application object to exist before the first getInstance call, since both
     * preference files are opened from it here.
     */
    private AppPrefs() {
        Context context = YytApplication.getApplication();

        this.appPrefs = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
        this.userPrefs = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance() {
        if (null == instance) {
            synchronized (AppPrefs.class) {
                instance = new AppPrefs();
            }
        }
        return instance;
    }

    private SharedPreferences appPrefs;

    private SharedPreferences userPrefs;

    public void clearAllSearchText() {
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.remove("SEARCH");
        editor.commit();
    }

    /**
     * 删除指定的搜索缓存内容
     *
     * @param searchText 删除缓存内容值
     */
    public void clearSearchText(String searchText) {

        // Rebuilds the list without every entry equal to searchText, putting ';' after each kept
        // entry; e.g. "a;b;c" minus "b" gives "a;c;". If every entry is removed, an empty string
        // is stored. If nothing was stored yet, nothing is written.
        String str = appPrefs.getString("SEARCH", null);

        SharedPreferences.Editor editor = appPrefs.edit();
        if (null != str) {
            String[] array = str.split(";");
            String contentStr = "";
            for (int i = 0; i < array.length; i++) {
                if (!searchText.equals(array[i])) {
                    contentStr = contentStr.trim() + array[i] + ";";
                }
            }
            String[] content = null;
            // The second split-and-join pass writes the same ';'-terminated form again. The
            // trailing ';' differs from what putSearchText writes, but split(";") drops the
            // trailing empty piece, so readers see the same entries.
            if (contentStr.contains(";"))
                content = contentStr.split(";");
            if (null != content) {
                contentStr = "";
                for (int i = 0; i < content.length; i++) {
                    contentStr = contentStr.trim() + content[i] + ";";
                }
            }
            editor.putString("SEARCH", contentStr.trim());
            editor.commit();
        }
    }

    public String getMVTagChildKey() {
        // Defaults to "music_video" until setMVTag stores a child key.
        return appPrefs.getString("MV_tag_childKey", "music_video");
    }

    public String getMVTagParentKey() {
        // Defaults to "source" until setMVTag stores a parent key.
        return appPrefs.getString("MV_tag_parentKey", "source");
    }

    public String[] getSearchText() {
        String str = appPrefs.getString("SEARCH", null);

        String[] contents = null;
        // Returns null when nothing or an empty string is stored. Otherwise the entries are copied
        // in reverse, so for "a;b;c" the result starts with c, b, a.
        if (str != null && str.length() > 0) {
            String[] strs = str.split(";");
            contents = new String[strs.length + 1];
            for (int i = strs.length - 1, j = 0; i >= 0; --i, j++) {
                contents[j] = strs[i];
            }
        }

        return contents;
    }

    public boolean isNeedNetInfo() {
        // Both network-info flags default to true until needNetInfo or needUploadNetInfo writes
        // false.
        return appPrefs.getBoolean("net_info", true);
    }

    public boolean isUploadNeedNetInfo() {
        return appPrefs.getBoolean("net_upload_info", true);
    }

    public void needNetInfo(boolean need) {
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putBoolean("net_info", need);
        editor.commit();
    }

    public void needUploadNetInfo(boolean need) {
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putBoolean("net_upload_info", need);
        editor.commit();
    }

    public void putSearchText(String searchText) {
        String str = appPrefs.getString("SEARCH", null);

        SharedPreferences.Editor editor = appPrefs.edit();
        // An absent or empty history stores searchText alone, with no ';' after it.
        if (null == str || str.length() == 0) {
            editor.putString("SEARCH", searchText);
        } else {
            // count is the number of kept entries other than searchText. Repeating an older search
            // moves it to the end instead of duplicating it; e.g. "a;b" plus "a" becomes "b;a".
            int count = 0;
            String[] array = str.split(";");
            String contentStr = "";
            for (int i = 0; i < array.length; i++) {
                if (!searchText.equals(array[i])) {
                    contentStr = contentStr.trim() + array[i] + ";";
                    count++;
                }
            }

            // 已满 10 条时丢弃最早的一条
            if (10 == count) {
                // When ten other entries are kept, the first (oldest) is dropped, so the history
                // holds ten entries once the new one is added.
                String[] content = contentStr.split(";");
                contentStr = "";
                for (int i = 1; i < content.length; i++) {
                    contentStr = contentStr.trim() + content[i] + ";";
                }
            }

            // The newest entry goes last, without a trailing ';'.
            editor.putString("SEARCH", contentStr.trim() + searchText);
        }
        editor.commit();
    }

    public void setMVTag(String source, String type) {
        // Writes both tag keys in one commit, so they change together.
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putString("MV_tag_parentKey", source);
        editor.putString("MV_tag_childKey", type);
        editor.commit();
    }
}

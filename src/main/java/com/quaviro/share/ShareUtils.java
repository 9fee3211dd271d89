/*
 * Static helpers for sharing: checks whether the QQ or Weibo client package is installed, builds
 * transaction strings and manages a temporary image directory on external storage. The directory
 * is cached in a static field by initDir and recreated whenever it is missing. getPicPath hands
 * out timestamped PNG paths inside that directory, and delAll empties it recursively.
 */
package com.quaviro.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShareUtils {

    /**
     * The millisecond field keeps getPicPath names apart unless two are requested within the same
     * millisecond.
     */
    private static SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA);
    /**
     * Set by initDir and rechecked on every use, so a directory deleted from outside is recreated.
     */
    private static File picDir;

    /**
     * Scans every installed package for the QQ package name; returns false when the list is null
     * or has no match.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Same scan as isQQClientAvailable, but for the Weibo package name.
     */
    public static boolean isWBClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    return true;
                }
            }

        }
        return false;
    }

    public static boolean isEmpty(String text) {
        if (text == null || "".equals(text)) {
            return true;
        }
        return false;
    }

    /**
     * 拼接分享中的transaction参数
     */
    public static String buildTransaction(String shareType, String shareExt, int scene) {
        // With both parts non-empty this is plain concatenation, e.g. SHARE + -42-...-QQ- + 0;
        // otherwise only the current millis are returned and the scene is dropped.
        if (!isEmpty(shareType) && !isEmpty(shareExt)) {
            return shareType + shareExt + scene;
        } else {
            return String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * 获取图片路径
     */
    public static String getPicPath() {
        initDir();
        return picDir.getAbsolutePath() + File.separator + dateFormat.format(new Date()) + ".png";
    }

    /**
     * 删除临时图片目录中的所有文件
     */
    public static void delAll() {
        initDir();
        delAllFile(picDir.getAbsolutePath());

    }

    /**
     * 初始化文件夹
     */
    private static void initDir() {
        if (picDir == null || !picDir.exists()) {
            String mCutPhotoPath =
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/starmusic/"
                            + ".StarTempImage/";
            picDir = new File(mCutPhotoPath);
            if (null != picDir && picDir.exists()) {
                // A path that exists as a plain file is deleted and replaced by a directory.
                if (!picDir.isDirectory()) {//如果不为目录，则删除并创建
                    picDir.delete();
                    picDir.mkdirs();
                }
            } else {//目录不存在，则创建
                if (picDir != null && !picDir.exists()) {
                    picDir.mkdirs();
                }
            }
        }
    }

    /**
     * 删除所有文件
     */
    private static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        // Files are deleted directly, while subdirectories are emptied recursively and then
        // removed through delFolder; the result is true only if at least one subdirectory was
        // found.
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);
                delFolder(path + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹及其中所有内容
     */
    public static void delFolder(String folderPath) {
        // Empties the folder first because File.delete fails on a non-empty directory, then
        // deletes it, printing any exception instead of throwing.
        try {
            delAllFile(folderPath); //删除完里面所有内容
            String filePath = folderPath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

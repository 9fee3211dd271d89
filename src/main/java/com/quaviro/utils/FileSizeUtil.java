package com.quaviro.utils;

/**
 * 文件或目录大小，计算由 FileUtils 完成。
 */
public class FileSizeUtil {

    public static String FormetFileSize(long size) {
        return FileUtils.formatFileSize((double) size);
    }

    public static long getFilesSize(String path) {
        return FileUtils.getAutoFileOrFilesSize(path);
    }

    public static String getAutoFileOrFilesSize(String path) {
        return FormetFileSize(getFilesSize(path));
    }

    /** unit：1 B，2 KB，3 MB，4 GB */
    public static double getFileOrFilesSize(String path, int unit) {
        return getFilesSize(path) / Math.pow(1024, Math.max(unit - 1, 0));
    }
}

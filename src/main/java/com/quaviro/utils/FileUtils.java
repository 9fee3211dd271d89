/*
 * Builds storage paths for video, recording, ad media and image files, checks free and total
 * space, and reads and writes small text files on device storage. The five cached directories live
 * on primary external storage and are filled lazily by initPhoneDir, which every path builder
 * calls before reading them. Secondary storage is found by reflection in getReflectExtPath, turned
 * into an app-specific directory by getExtSdPath, and used only if checkFsWritable and
 * isExSdcardDir accept it; otherwise the path builders fall back to the inner video directory.
 * Space checks format byte counts with the platform Formatter and parse the text back into
 * megabytes with getMBSize before comparing.
 */
package com.quaviro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.quaviro.AppPreferences;
import com.quaviro.task.ContextHolder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    /**
     * Directory names start and end with a slash, so they are appended straight to a storage root
     * and a file name can follow without another separator.
     */
    public static String        appDirName        = "/aiyinyuetai/";
    public static String        videoDirName      = "/YinyuetaiVideo/";
    public static String        recodeDirName     = "/YinyuetaiVideo/recode/";
    public static String        adVideoDirName    = "/yinyuetai/YinyuetaiAdVideo/";
    public static String        adAudioDirName    = "/yinyuetai/YinyuetaiAdAudio/";
    /**
     * Cached directory handles stay null until initPhoneDir runs, which rebuilds any of them that
     * is null or whose directory no longer exists.
     */
    private static File         imageDir;
    private static File         videoDir;
    private static File         recodeDir;
    private static File         adVideoDir;
    private static File         adAudioDir;
    /**
     * Millisecond pattern used by getPicPath to name saved images.
     */
    private static SimpleDateFormat dateFormat    = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA);

    // 检测fs是否可以写入
    public static boolean checkFsWritable(String filepatch) {
        // Writability is proven by creating the directory if needed, then creating and deleting a
        // hidden probe file in it; an empty path, a failed mkdirs or any exception gives false.
        try {
            if (!TextUtils.isEmpty(filepatch)) {
                File directory = new File(filepatch);
                if (directory.isDirectory() || directory.mkdirs()) {
                    File f = new File(directory, ".checkFsWritable");
                    // A probe left over from an earlier call would make createNewFile return
                    // false, so it is removed first.
                    if (f.exists()) {
                        f.delete();
                    }

                    if (f.createNewFile()) {
                        f.delete();
                        return true;
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    public static String createAdAudioPath(String fileName) {
        boolean isExt = AppPreferences.getVideoCacheExt();
        AppLogger.error("isExt:" + isExt);
        // The ad audio directory field is null until initPhoneDir has run, so this call must come
        // before the field is read below.
        FileUtils.initPhoneDir();
        return isExt ? createSaveVideoExtPath(fileName, adAudioDirName) : createSaveVideoInnerPath(fileName,
            adAudioDir);
    }

    public static String createAdVideoPath(String fileName) {
        boolean isExt = AppPreferences.getVideoCacheExt();
        AppLogger.error("isExt:" + isExt);
        FileUtils.initPhoneDir();
        return isExt ? createSaveVideoExtPath(fileName, adVideoDirName) : createSaveVideoInnerPath(fileName,
            adVideoDir);
    }

    public static String createRecordVideoPath(String name) {
        boolean isExt = AppPreferences.getVideoCacheExt();
        AppLogger.error("isExt:" + isExt);
        FileUtils.initPhoneDir();
        return isExt ? createSaveVideoExtPath(name, recodeDirName) : createSaveVideoInnerPath(name, recodeDir);
    }

    /**
     * Secondary storage is used only if a path exists, it passes the write probe and, on newer
     * systems, isExSdcardDir confirms it is a directory; each failing case returns a path in the
     * inner general video directory instead.
     */
    public static String createSaveVideoExtPath(String fileName, String videoDir) {
        if (!DisplayUtils.isEmpty(FileUtils.getExtSdPath())) {
            String extDir = FileUtils.getExtSdPath() + videoDir;
            if (!FileUtils.checkFsWritable(extDir)) {
                AppLogger.error("sd 没挂载");
                // The parameter named videoDir shadows the static field, so the class-qualified
                // name is needed here to reach the cached inner directory; the fallback is always
                // that general video directory, whatever directory was asked for.
                return createSaveVideoInnerPath(fileName, FileUtils.videoDir);
            }
            if (DisplayUtils.hasJELLYBEAN3()) {
                if (isExSdcardDir(new File(extDir))) {
                    // The file is created empty so the path exists at once; a failure to create it
                    // is only logged and the path is still returned.
                    String path = extDir + fileName;
                    try {
                        File file = new File(path);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                    } catch (Exception ex) {
                        AppLogger.error("抛异常");
                    }
                    return path;
                }
                else {
                    return createSaveVideoInnerPath(fileName, FileUtils.videoDir);
                }
            } else {
                String path = extDir + fileName;
                try {
                    File file = new File(path);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                } catch (Exception ex) {
                    AppLogger.error("抛异常");
                }
                return path;
            }
        }
        else {
            AppLogger.error("外部SD卡路径为null");
            return createSaveVideoInnerPath(fileName, FileUtils.videoDir);
        }
    }

    public static String createSaveVideoInnerPath(String fileName) {
        FileUtils.initPhoneDir();
        // Joins the cached inner video directory and the file name with the platform separator.
        return videoDir.getAbsolutePath() + File.separator + fileName;
    }

    public static String createSaveVideoInnerPath(String fileName, File videoDir) {
        // The directory argument is evaluated before this call runs, so callers passing a static
        // field must run initPhoneDir themselves first, as the create methods above do.
        FileUtils.initPhoneDir();
        return videoDir.getAbsolutePath() + File.separator + fileName;
    }

    public static String createSaveVideoPath(String fileName) {
        // A preference chooses between secondary storage and the inner video directory.
        boolean isExt = AppPreferences.getVideoCacheExt();
        AppLogger.error("isExt:" + isExt);
        FileUtils.initPhoneDir();
        return isExt ? createSaveVideoExtPath(fileName, videoDirName) : createSaveVideoInnerPath(fileName, videoDir);
    }
    /**
     * 删除文件
     */
    public static void deleteFile(String path) {
        // A null, empty or missing path does nothing.
        if (!DisplayUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static String formatFileSize(double size) {
        // Picks the largest unit below which the size falls, e.g. 1536 gives 1.5 KB, printed as
        // "1.50KB"; exactly 0 gives "0B".
        DecimalFormat format = new DecimalFormat("#.00");
        String fileSize = "";
        if (size != 0) {
            if (size < 1024) {
                fileSize = format.format(size) + "B";
            } else if (size < 1024 * 1024) {
                double i = size / 1024.0;
                fileSize = format.format(i) + "KB";
            } else if (size < 1024 * 1024 * 1024) {
                double i = size / (1024.0 * 1024);
                fileSize = format.format(i) + "MB";
            } else {
                double i = size / (1024.0 * 1024 * 1024);
                fileSize = format.format(i) + "GB";

            }
        } else {
            fileSize = "0B";

        }
        return fileSize;
    }
    public static String formatFileSize(long size, int id) {
        // The id fixes the unit: 1 bytes, 2 KB, 3 MB, 4 GB, anything else an empty string; the
        // "#0.00" pattern keeps the leading zero, so 512 with id 2 gives "0.50KB".
        DecimalFormat format = new DecimalFormat("#0.00");
        String fileSize = "";
        switch (id) {
            case 1:
                fileSize = format.format((double) size) + "B";
                break;
            case 2:
                double kilobytes = size / 1024.0;
                fileSize = format.format(kilobytes) + "KB";
                break;
            case 3:
                double megabytes = size / (1024.0 * 1024);
                fileSize = format.format(megabytes) + "MB";
                break;
            case 4:
                double gigabytes = size / (1024.0 * 1024 * 1024);
                fileSize = format.format(gigabytes) + "GB";
                break;
            default:
                break;
        }
        return fileSize;
    }

    public static long getAutoFileOrFilesSize(String filePath) {
        // Directories are summed recursively and a single file gives its length; any exception
        // leaves the result at 0.
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return blockSize;
    }
    /**
     * 得到可用空间
     */
    @SuppressWarnings("deprecation")
    public static String getAvailableSize(File mFile) {
        String path = mFile.getPath();
        return getAvailableSize(path);
    }

    @SuppressWarnings("deprecation")
    public static String getAvailableSize(String path) {
        // A path that is not a directory reports "0B", which getMBSize turns into 0.
        if (!new File(path).isDirectory()) {
            return "0B";
        }
        StatFs fs = new StatFs(path);
        long blockSize = fs.getBlockSize();
        long availCount = fs.getAvailableBlocks();
        // Both factors are long, so the product of block size and free blocks is computed in long.
        long availableSize = blockSize * availCount;

        // The text depends on the device locale and is the input getMBSize parses back into
        // megabytes.
        return Formatter.formatFileSize(ContextHolder.context, availableSize);
    }

    public static String getDownloadVideoExtDir() {
        // An empty string means no secondary storage was found, while null means it was found but
        // failed the write probe.
        String extDir = "";
        if (!DisplayUtils.isEmpty(FileUtils.getExtSdPath())) {
            String path = FileUtils.getExtSdPath() + videoDirName;
            if (!FileUtils.checkFsWritable(path)) {
                return null;
            }
            if (DisplayUtils.hasJELLYBEAN3()) {
                if (isExSdcardDir(new File(path))) {
                    extDir = path;
                }
                else {
                    // The primary storage root is used when the secondary directory cannot be made
                    // a directory.
                    extDir = Environment.getExternalStorageDirectory() + videoDirName;
                }
            }
            else {
                extDir = path;
            }
        }
        return extDir;
    }

    public static String getDownloadVideoInnerDir() {
        FileUtils.initPhoneDir();
        return videoDir.getAbsolutePath();
    }

    public static String getExtSdPath() {
        // On newer systems the path points into the app's own files directory under Android/data
        // on the secondary volume rather than its root.
        if (DisplayUtils.hasJELLYBEAN3() && !TextUtils.isEmpty(FileUtils.getReflectExtPath())) {
            return FileUtils.getReflectExtPath() + File.separator + "Android/data" + File.separator + "com.quaviro.ui"
                 + File.separator + "files";
        }
        else {
            return FileUtils.getReflectExtPath();
        }
    }

    public static String getFileOrFilesSize(String filePath) {
        // Byte total from getAutoFileOrFilesSize, formatted with the automatic unit choice.
        return formatFileSize(getAutoFileOrFilesSize(filePath));
    }

    public static String getFileOrFilesSize(String filePath, int unit) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The unit number is passed to formatFileSize(long, int), so values outside 1 to 4 give an
        // empty string.
        return formatFileSize(blockSize, unit);
    }

    /**
     * The size comes from the file length; a missing file counts as 0.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                // Opening the stream throws if the file cannot be read, and that exception reaches
                // the caller, which then reports 0 for the whole total.
                fis = new FileInputStream(f);
                size = f.length();
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
        return size;
    }

    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        // Walks the tree depth first, adding each file's length and recursing into each
        // subdirectory.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            }
            else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 得到文件的MB剩余空间
     */
    public static double getMBSize(String path) {
        // Converts sizes as printed by the platform Formatter into megabytes; commas become dots
        // so decimal commas from some locales still parse, e.g. "1,5 GB" gives 1.5 times 1024,
        // which is 1536.
        String upperPath = path.toUpperCase().replace(',', '.');
        double size = 0;
        // GB and MB are tested before B because both contain B; text with no known unit gives 0,
        // and a non-numeric remainder throws NumberFormatException.
        if (upperPath.contains("GB")) {
            size = Double.parseDouble(upperPath.replace("GB", "").trim()) * 1024;
        } else if (upperPath.contains("MB")) {
            size = Double.parseDouble(upperPath.replace("MB", "").trim());
        } else if (upperPath.contains("KB")) {
            size = Double.parseDouble(upperPath.replace("KB", "").trim()) / 1024;
        } else if (upperPath.contains("B")) {
            size = Double.parseDouble(upperPath.replace("B", "").trim()) / 1024 / 1024;
        } else if (upperPath.contains("吉字节")) {
            size = Double.parseDouble(upperPath.replace("吉字节", "").trim()) * 1024;
        } else if (upperPath.contains("兆字节")) {
            size = Double.parseDouble(upperPath.replace("兆字节", "").trim());
        } else if (upperPath.contains("千字节")) {
            size = Double.parseDouble(upperPath.replace("千字节", "").trim()) / 1024;
        } else if (upperPath.contains("字节")) {
            size = Double.parseDouble(upperPath.replace("字节", "").trim()) / 1024 / 1024;
        }
        return size;
    }

    private static String getPicPath() {
        // imageDir must already be set by initPhoneDir or this throws NullPointerException.
        return imageDir.getAbsolutePath() + File.separator + dateFormat.format(new Date()) + ".png";
    }

    public static String getRecodeVideoInnerDir() {
        FileUtils.initPhoneDir();
        return recodeDir.getAbsolutePath();
    }

    public static String getReflectExtPath() {
        // The volume list is read through a reflected StorageManager method, and the first
        // non-empty volume other than primary storage is the only candidate.
        StorageManager sm = (StorageManager) ContextHolder.context.getSystemService(Context.STORAGE_SERVICE);
        String pathStr = "";
        try {
            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            getVolumePathsMethod.setAccessible(true);
            Object result = getVolumePathsMethod.invoke(sm);
            for (int i = 0; i < ((String[]) result).length; i++) {
                String path = ((String[]) result)[i];
                if (!TextUtils.isEmpty(path) && !TextUtils.equals(path, Environment.getExternalStorageDirectory().getPath())) {
                    // only the first secondary volume is checked
                    String totalSize = "-1";
                    try {
                        totalSize = FileUtils.getTotalSize(path);
                    } catch (Exception ex) {
                    }
                    // The candidate is kept only if StatFs could read it; an exception in
                    // getTotalSize leaves the sentinel "-1" and the result empty.
                    if (!TextUtils.equals(totalSize, "-1")) {
                        pathStr = path;
                    }
                    break;
                }
            }
            return pathStr;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Any reflection failure gives an empty string, which callers treat as no secondary
        // storage.
        return "";
    }
    @SuppressWarnings("deprecation")
    public static String getTotalSize(File mFile) {
        String path = mFile.getPath();
        return getTotalSize(path);
    }

    @SuppressWarnings("deprecation")
    public static String getTotalSize(String path) {
        // StatFs throws IllegalArgumentException on an unusable path, which getReflectExtPath
        // relies on as its probe.
        StatFs fs = new StatFs(path);
        long blockSize = fs.getBlockSize();
        long allCount = fs.getBlockCount();

        long totalSize = blockSize * allCount;
        return Formatter.formatFileSize(ContextHolder.context, totalSize);
    }

    public static boolean hasExtSDCard() {
        // True whenever getExtSdPath yields a non-empty path.
        return !StringUtils.isEmpty(FileUtils.getExtSdPath());
    }

    public static boolean hasPhoneSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 初始化路径
     */
    public static void initPhoneDir() {
        String path;
        // Each directory is built only when its handle is null or its directory has gone; a plain
        // file at the path is deleted and replaced by a directory, and a missing path is created.
        if ((imageDir == null) || !imageDir.exists()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yinyuetai/YinYueTaiImage/";
            imageDir = new File(path);
            if ((imageDir != null) && imageDir.exists()) {
                if (!imageDir.isDirectory()) {
                    imageDir.delete();
                    imageDir.mkdirs();
                }
            } else if ((imageDir != null) && !imageDir.exists()) {
                imageDir.mkdirs();
            }
        }

        if ((videoDir == null) || !videoDir.exists()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.videoDirName;
            videoDir = new File(path);
            if ((videoDir != null) && videoDir.exists()) {
                if (!videoDir.isDirectory()) {
                    videoDir.delete();
                    videoDir.mkdirs();
                }
            } else if ((videoDir != null) && !videoDir.exists()) {
                videoDir.mkdirs();
            }
        }

        if ((recodeDir == null) || !recodeDir.exists()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.recodeDirName;
            recodeDir = new File(path);
            if ((recodeDir != null) && recodeDir.exists()) {
                if (!recodeDir.isDirectory()) {
                    recodeDir.delete();
                    recodeDir.mkdirs();
                }
            } else if ((recodeDir != null) && !recodeDir.exists()) {
                recodeDir.mkdirs();
            }
        }

        if ((adVideoDir == null) || !adVideoDir.exists()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.adVideoDirName;
            adVideoDir = new File(path);
            if ((adVideoDir != null) && adVideoDir.exists()) {
                if (!adVideoDir.isDirectory()) {
                    adVideoDir.delete();
                    adVideoDir.mkdirs();
                }
            } else if ((adVideoDir != null) && !adVideoDir.exists()) {
                adVideoDir.mkdirs();
            }
        }

        if ((adAudioDir == null) || !adAudioDir.exists()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + FileUtils.adAudioDirName;
            adAudioDir = new File(path);
            if ((adAudioDir != null) && adAudioDir.exists()) {
                if (!adAudioDir.isDirectory()) {
                    adAudioDir.delete();
                    adAudioDir.mkdirs();
                }
            } else if ((adAudioDir != null) && !adAudioDir.exists()) {
                adAudioDir.mkdirs();
            }
        }
    }

    public static boolean isExSdcardDir(File file) {

        boolean result = false;
        // Missing directories are created first, so the result is true only if a directory exists
        // at the path after this call.
        if (file.exists()) {
            if (file.isDirectory()) {
                result = true;
            }

        } else {
            if (!file.exists()) {
                file.mkdirs();
            }
            if (file.exists()) {
                if (file.isDirectory()) {
                    result = true;
                }

            }
        }
        return result;
    }

    public static boolean isExtSdEnough(long size) {
        // Size is in megabytes, since it is compared with getMBSize; no secondary path returns
        // false, and a path that fails the write probe defers to the primary storage check.
        if (!DisplayUtils.isEmpty(FileUtils.getExtSdPath())) {
            String extDir = FileUtils.getExtSdPath() + videoDirName;
            // 不能读写，转到内置存储
            if (!FileUtils.checkFsWritable(extDir)) {
                AppLogger.error("======没有挂载=======");
                return FileUtils.isPhoneSdEnough(size);
            }
            if (DisplayUtils.hasJELLYBEAN3()) {
                if (isExSdcardDir(new File(extDir))) {
                } else {
                    // When the secondary directory cannot be made, free space is measured on
                    // primary storage instead.
                    extDir = Environment.getExternalStorageDirectory() + videoDirName;
                }
            }

            return (FileUtils.getMBSize(FileUtils.getAvailableSize(extDir)) >= size);
        }
        return false;
    }

    public static boolean isPhoneSdEnough(long size) {
        // Requires primary storage to be mounted and at least size megabytes free on it.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
             && (FileUtils.getMBSize(FileUtils.getAvailableSize(Environment.getExternalStorageDirectory())) >= size);
    }
    public static boolean isSdEnough(long size) {
        boolean isExt = AppPreferences.getVideoCacheExt();
        if (isExt) {
            // Even with the secondary preference on, a missing secondary path falls back to the
            // primary check.
            return DisplayUtils.isEmpty(getExtSdPath()) ? isPhoneSdEnough(size) : isExtSdEnough(size);
        } else {
            return isPhoneSdEnough(size);
        }
    }
    
    public static String readFileFromSD(String pathStr) {
        String content = null;
        File readFileFromSD = new File(pathStr);
        StringBuffer sb = new StringBuffer();
        try {
            if (readFileFromSD.exists()) {
                FileInputStream fileInputStream = new FileInputStream(readFileFromSD);
                InputStream in = new BufferedInputStream(fileInputStream);
                // Reads UTF-8 text; a missing file or any exception returns null instead of
                // content.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                try {
                    String line = null;
                    // readLine drops line breaks, so lines are joined with no separator, e.g.
                    // "a\nb" comes back as "ab".
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    reader.close();
                    in.close();
                }
                content = sb.toString();
            }
        } catch (Exception e) {
        }
        return content;
    }

    public static void saveBitmap(Bitmap bitmap) throws Exception {
        FileUtils.initPhoneDir();
        // A null or recycled bitmap writes nothing; otherwise a PNG is saved under a timestamped
        // name in the image directory.
        if (bitmap != null && !bitmap.isRecycled()) {
            String pathname = FileUtils.getPicPath();
            File jpgGroup = new File(pathname);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(jpgGroup);
                if (fos != null) {
                    // PNG is lossless, so Android ignores the quality value of 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                }
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    public static void writeFileToSD(String writeStr, String path) {
        String sdStatus = Environment.getExternalStorageState();
        // Nothing is written unless primary storage is mounted and the parent directory already
        // exists, and this method never creates directories.
        if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            return;
        }
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (parentFile == null || !parentFile.exists()) {
            return;
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode is off, so any earlier content is replaced with the UTF-8 text.
            OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(file, false), "utf-8");
            try {
                os.write(writeStr);
                os.flush();
            } finally {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

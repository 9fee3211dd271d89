/*
 * Storage helpers for downloaded videos. They find a secondary volume by calling StorageManager's
 * hidden getVolumePaths through reflection, report volume sizes from StatFs as formatted strings,
 * and test for at least 100 MB free. The download list is a serialized ArrayList of
 * DownloadMvEntity kept in a .down.dat file, either in the secondary volume's YinyuetaiVideo
 * folder or in Config.VIDEO_LOAD_PATH. readDownMvList merges both files, and the writers save the
 * merged list into one folder and delete the other folder's file. Video file paths are built from
 * an entity's id, title and artist.
 */
package com.quaviro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.quaviro.YytApplication;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.entity.DownloadMvEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SDUtils {

    private static final String TAG = "SDUtils";
    
    /**
     * Collects mount points from the mount command's output. Lines mentioning secure or asec are
     * skipped; for lines mentioning fat or fuse, the second space-separated field is appended to
     * the result. Example: "/dev/fuse /storage/emulated/0 fuse rw" contributes
     * "/storage/emulated/0". Every match is concatenated onto the same string, and with no match
     * or on a read error the result is empty.
     */
    public static String getOuterSdPath()
    {
        String path = "";
        BufferedReader bufferedReader = null;
        try
        {
            Process process = Runtime.getRuntime().exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            bufferedReader = new BufferedReader(isr);
            String line = null;
            while ((line = bufferedReader.readLine()) != null)
            {
                String[] content = null;
                if (line.contains("secure"))
                    continue;
                if (line.contains("asec"))
                    continue;
                if (line.contains("fat"))
                {
                    content = line.split(" ");
                    if (content != null && content.length > 1)
                    {
                        path += content[1];
                    }
                }
                else if (line.contains("fuse"))
                {
                    content = line.split(" ");
                    if (content != null && content.length > 1)
                    {
                        path += content[1];
                    }
                }
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
       
        LogUtil.i(TAG, "path:" + path);
        return path;
    }
    
    
    /**
     * True when a secondary volume was found, since getExtSdPath returns an empty string
     * otherwise; emptiness is judged by StringUtils.isEmpty.
     */
    public static boolean isMoreSdcard(){
        return !StringUtils.isEmpty(getExtSdPath());
    }
    
    /**
     * Returns true only if the path ends up as a directory. An existing directory passes and an
     * existing non-directory fails; a missing path is created with mkdirs and then checked again.
     */
    public static boolean initExSdcardDir(File exBaseDir)
    {
        boolean mkDir = true;
        if (exBaseDir.exists())
        {
            if (!exBaseDir.isDirectory())
            {
                mkDir = false;
            }
        }
        else
        {
            if (!exBaseDir.exists())
            {
                exBaseDir.mkdirs();
            }
            if (exBaseDir.exists())
            {
                if (!exBaseDir.isDirectory())
                {
                    mkDir = false;
                }
            }
            else
            {
                mkDir = false;
            }
        }

        return mkDir;
    }
    
    
    /**
     * When Utils.hasJELLYBEAN3() holds, the app's files folder on the secondary volume is used
     * instead of its root; with no volume found the path is empty.
     */
    public static String getExtSdPath() {
      // getReflectExtPath repeats its reflection lookup on each call, up to twice here. Example: a
      // volume at /storage/sdcard1 yields /storage/sdcard1/Android/data/com.quaviro.ui/files on
      // this branch.
      if (Utils.hasJELLYBEAN3() && !TextUtils.isEmpty(getReflectExtPath())) {
        return getReflectExtPath() + File.separator + "Android/data" + File.separator + "com.quaviro.ui" + File.separator + "files";
      } else {
        return getReflectExtPath();
      }
    }
    
    
    public static String getTotalSize(File file) {
        return getTotalSize(file.getPath());
    }
    /**
     * Total bytes are block size times block count. Both are widened to long before multiplying,
     * so large volumes do not overflow int, and the product is formatted with
     * Formatter.formatFileSize. An unusable path makes StatFs throw IllegalArgumentException,
     * which getReflectExtPath catches to reject a volume.
     */
    public static String getTotalSize(String path) {
      StatFs statfs = new StatFs(path);
      long blockSize, blockCount, totalSize;
      blockSize = statfs.getBlockSize();
      blockCount = statfs.getBlockCount();
      totalSize = blockSize * blockCount;
      String sdcardSize = Formatter.formatFileSize(YytApplication.getApplication(), totalSize);
      return sdcardSize;
    }

    public static String getAvailableSize(File file) {
        return getAvailableSize(file.getPath());
    }

    /**
     * Free bytes are block size times available blocks, formatted like getTotalSize so that
     * getMBSize can read the string back.
     */
    public static String getAvailableSize(String path) {
        StatFs statfs = new StatFs(path);
      long blockSize, availableBlocks, availableSize;
      blockSize = statfs.getBlockSize();
      availableBlocks = statfs.getAvailableBlocks();
      availableSize = blockSize * availableBlocks;
      String sdcardSize = Formatter.formatFileSize(YytApplication.getApplication(), availableSize);
      return sdcardSize;
    }
    
    
    /**
     * Deletes depth-first, removing children before their directory, because File.delete cannot
     * remove a non-empty directory. A path that is neither file nor directory is left alone, and
     * individual failures are ignored.
     */
    public static void delete(File path) {
        if (path.isFile()) {
            path.delete();
        } else if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files == null || files.length == 0) {
                path.delete();
                return;
            }
            for (int i=0; i<files.length; i++) {
                delete(files[i]);
            }
            path.delete();
        }
    }
    
    /**
     * Turns a formatted size back into megabytes, reading a comma decimal separator as a point.
     * Example: "1,5 GB" becomes "1.5 GB" and yields 1.5 × 1024 = 1536. The plain B test comes last
     * because GB, MB and KB all contain B. A string with no unit yields 0, and a non-numeric value
     * throws NumberFormatException.
     */
    @SuppressLint("DefaultLocale") public static double getMBSize(String size) {
        double t = 0;
        String mbSize = size.toUpperCase().replace(',', '.');
        if (mbSize.contains("GB")) {
            t = Double.parseDouble(mbSize.replace("GB", "").trim())* 1024;
        } else if (mbSize.contains("MB")) {
            t = Double.parseDouble(mbSize.replace("MB", "").trim()) ;
        } else if (mbSize.contains("KB")) {
            t = Double.parseDouble(mbSize.replace("KB", "").trim())  /1024;
        } else if (mbSize.contains("B")) {
            t = Double.parseDouble(mbSize.replace("B", "").trim())  /1024 / 1024 ;
        }
        return t;
    }
    
    
    /**
     * True when the download folder has at least 100 MB free. With Config.getVideoCacheExt() set,
     * the secondary volume's YinyuetaiVideo folder must be writable. When Utils.hasJELLYBEAN3()
     * holds and that folder cannot be made a directory, the check falls back to
     * Config.VIDEO_LOAD_PATH. Otherwise primary external storage must be mounted.
     */
    public static boolean isSdEnough() {

          boolean ret = false;
          if (Config.getVideoCacheExt()) {
              String videoPath = getExtSdPath() + "/YinyuetaiVideo/";

                if (checkFsWritable(videoPath)) {
                    if (Utils.hasJELLYBEAN3()) {
                        if (!initExSdcardDir(new File(videoPath))) {
                            videoPath = Config.VIDEO_LOAD_PATH;
                      }
                    }
                    String sdcardSize = getAvailableSize(videoPath);
                    if (getMBSize(sdcardSize) >= 100)
                        ret = true;
                }
          } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sdcardSize = getAvailableSize(Environment.getExternalStorageDirectory());
                if (getMBSize(sdcardSize) >= 100)
                    ret = true;
            }
        }
        return ret;
    }
    
    /**
     * Probes writability by creating the directory if needed, then creating and deleting an empty
     * .checkFsWritable file. An empty name, a failed mkdirs or any exception gives false.
     */
    private static boolean checkFsWritable(String directoryName) {
        boolean ret = false;
        try {
            if (TextUtils.isEmpty(directoryName)) {
                return false;
            }
            File directory = new File(directoryName);
            if (!directory.isDirectory()) {
                if (!directory.mkdirs()) {
                      return false;
                  }
            }
            File f = new File(directory, ".checkFsWritable");
            if (f.exists()) {
                f.delete();
            }
            if (f.createNewFile()) {
                f.delete();
                    ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }
    
    
    /**
     * Upserts by id. An entry with an equal id is removed and the new one appended at the end, so
     * ids [1, 2, 3] saved with id 2 become [1, 3, 2]; a new id is simply appended. Synchronized so
     * that two calls do not interleave their read and rewrite of the list.
     */
    public static synchronized void writeDownMvList(DownloadMvEntity video) {
        List<DownloadMvEntity> videoList = readDownMvList();

        boolean isExist = false;
          int count = videoList.size();
        for (int i = 0; i < count; i++) {
            DownloadMvEntity temp = videoList.get(i);
            if (temp.getId().equals(video.getId())) {
                isExist = true;
                videoList.remove(i);
                videoList.add(video);
                break;
            }
        }
        if (!isExist) {
            videoList.add(video);
        }

          // The target folder follows the current Config.getVideoCacheExt() setting, not each
          // entry's own isExt flag.
          String videoDownPath = "";
          if (Config.getVideoCacheExt()) {
              videoDownPath = getExtSdPath() + "/YinyuetaiVideo/";
          } else {
              videoDownPath = Config.VIDEO_LOAD_PATH;
          }
          // Ensures the folder exists and leaves an empty .down.dat in place before the list is
          // written.
          checkFile(videoDownPath);

        ObjectOutputStream oos = null;
        try {
              oos = new ObjectOutputStream(new FileOutputStream(videoDownPath + ".down.dat"));
            oos.writeObject(videoList);
            oos.flush();
            oos.close();
            // videoList holds both files' entries, so the other list file goes; a later read
            // would list its entries twice.
            new File((Config.getVideoCacheExt() ? Config.VIDEO_LOAD_PATH : getExtSdPath() + "/YinyuetaiVideo/") + ".down.dat").delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Removes the entry with the same id, deletes its mp4 and rewrites the list. Unlike
     * writeDownMvList, the folder comes from the entry's isExt flag: the list is written there and
     * the other folder's list file is deleted.
     */
    private static void delDownMv(DownloadMvEntity video) {
        List<DownloadMvEntity> videoList = readDownMvList();
        int count = videoList.size();
        for (int i = 0; i < count; i++) {
            DownloadMvEntity temp = videoList.get(i);
            if (temp.getId().equals(video.getId())) {
                videoList.remove(i);
                break;
            }
        }
        
        String videoDownPath = "";
        if (video.getIsExt() != null && video.getIsExt()) {
            videoDownPath = getExtSdPath() + "/YinyuetaiVideo/";
          } else {
              videoDownPath = Config.VIDEO_LOAD_PATH;
        }
        File file;
            String name = "";
      // Same suffix choice and name pattern as getLocalMVPath; the two must stay in step, or a
      // different file is deleted. Example: id 21 leaves remainder 1, giving d.
      if (video.getId() % 10 == 0) {
          name = "";
      } else if (video.getId() % 10 == 1) {
          name = "d";
      } else {
          name = "u";
    }
        String fname = StringUtils.encode(video.getTitle() + "-" + video.getArtistName()) + Helper.getSuffix(name) + ".mp4";
        file = new File(videoDownPath + fname);
        if (file.exists()) {
            file.delete();
          }
        checkFile(videoDownPath);
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(videoDownPath + ".down.dat"));
            oos.writeObject(videoList);
            oos.close();
            new File((video.getIsExt() != null && video.getIsExt() ? Config.VIDEO_LOAD_PATH : getExtSdPath() + "/YinyuetaiVideo/") + ".down.dat").delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Merges both list files, secondary volume first and then Config.VIDEO_LOAD_PATH. A missing,
     * empty or unreadable file is logged and contributes nothing, so the returned list is never
     * null and may be empty.
     */
    @SuppressWarnings("unchecked")
    public static List<DownloadMvEntity> readDownMvList() {
        List<DownloadMvEntity> videoList = new ArrayList<DownloadMvEntity>();
        ObjectInputStream oisExt = null;
        if (isMoreSdcard()) {
            String videoDownPaths = getExtSdPath() + "/YinyuetaiVideo/";
            try {
                oisExt = openDownMvList(videoDownPaths + ".down.dat");
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (oisExt != null) {
                try {
                    List<DownloadMvEntity> temp = (List<DownloadMvEntity>)oisExt.readObject();
                    videoList.addAll(temp);
                } catch (OptionalDataException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ObjectInputStream ois = null;
        String videoDownPath = Config.VIDEO_LOAD_PATH;
        try {
            ois = openDownMvList(videoDownPath + ".down.dat");
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (ois != null) {
            try {
                List<DownloadMvEntity> temp = (List<DownloadMvEntity>)ois.readObject();
                videoList.addAll(temp);
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return videoList;
    }
    
    
    /**
     * Opens a list file with class resolution limited to ArrayList, DownloadMvEntity, java.lang
     * classes and two-character primitive array names such as [B. Any other class in the stream
     * raises InvalidClassException during readObject, which readDownMvList catches as an
     * IOException. A DownloadMvEntity field holding an object of another class would therefore
     * make saved lists unreadable. The constructor reads the stream header, so an empty file
     * already fails here with EOFException.
     */
    private static ObjectInputStream openDownMvList(String path) throws IOException {
        return new ObjectInputStream(new FileInputStream(path)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!ArrayList.class.getName().equals(name)
                        && !DownloadMvEntity.class.getName().equals(name)
                        && !name.startsWith("java.lang.")
                        && !(name.length() == 2 && name.charAt(0) == '[')) {
                    throw new InvalidClassException(name, "Unexpected class in download list");
                }
                return super.resolveClass(desc);
            }
        };
    }
    
    
    /**
     * Creates the folder if it is missing and leaves an empty .down.dat in it, replacing any
     * existing file.
     */
    private static void checkFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        f = new File(path + ".down.dat");
        try {
            if (!f.exists()) {
                f.createNewFile();
            } else {
                f.delete();
                f.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Calls StorageManager's hidden getVolumePaths through reflection and takes the first
     * non-empty path that differs from primary external storage. That path is kept only if
     * getTotalSize can stat it; otherwise, or on any caught reflection failure, the result stays
     * empty.
     */
    @SuppressLint("InlinedApi") public static String getReflectExtPath() {
          StorageManager sm = (StorageManager)YytApplication.getApplication().getSystemService(Context.STORAGE_SERVICE);
          Class<?> cls_StorageManager = StorageManager.class;
          String mPath = "";
          try {
              Method mMethodGetPaths = cls_StorageManager.getMethod("getVolumePaths");
              mMethodGetPaths.setAccessible(true);
                Object invoke = mMethodGetPaths.invoke(sm);
                String[] path = (String[])invoke;
                for (int i = 0; i < path.length; i++) {
                    String d = path[i];
                    if (!TextUtils.isEmpty(d)
                            && !TextUtils.equals(d, Environment.getExternalStorageDirectory().getPath())) {
                        // -1 remains only if getTotalSize threw.
                        String size = "-1";
                      try {
                          size = getTotalSize(d);
                      } catch (Exception e) {
                      }
                      if (!TextUtils.equals(size, "-1")) {
                          mPath = d;
                      }
                      // only the first secondary volume is considered
                      break;
                  }
              }
          } catch (NoSuchMethodException e) {
              e.printStackTrace();
          } catch (IllegalArgumentException e) {
              e.printStackTrace();
          } catch (IllegalAccessException e) {
              e.printStackTrace();
          } catch (InvocationTargetException e) {
              e.printStackTrace();
        }
          return mPath;
      }
    
    
    /**
     * Posts the database removal to the handler from AsynchronousHandler.handlerUserThread(), so
     * this returns before the row is gone. Any exception inside the task is swallowed.
     */
    public static void delDownVideo(final long id) {
        AsynchronousHandler.handlerUserThread().post(new Runnable() {
            @Override
              public void run() {
                try {
                    DatabaseManager.getInstance().delDownVideo(id);
                } catch (Exception e) {
                }
            }
        });
    }
    
    
    /**
     * Deletes the entry's video file on that same handler, using the path from getLocalMVPath;
     * failures are swallowed.
     */
    public static void delDownVideoFile(final DownloadMvEntity data){
        AsynchronousHandler.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                try {
                    File df = new File(SDUtils.getLocalMVPath(data));
                    if (df.exists()) {
                        df.delete();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    
    
    /**
     * Builds the video file path. The folder is the secondary volume's YinyuetaiVideo when isExt
     * is true, otherwise Config.VIDEO_LOAD_PATH, and a null flag counts as false. Then come the
     * encoded "title-artist", a suffix chosen by id % 10, and .mp4. Example: id 30 gives type "",
     * 31 gives d and 32 gives u.
     */
    public static String getLocalMVPath(DownloadMvEntity finalVideo){
        boolean isEx = false;
        if(finalVideo.getIsExt() != null){
            isEx = finalVideo.getIsExt();
        }
        String path = isEx ? (getExtSdPath() + "/YinyuetaiVideo/") : Config.VIDEO_LOAD_PATH;
        String type = finalVideo.getId() % 10 == 0 ? "" : (finalVideo.getId() % 10 == 1 ? "d" : "u");
        String fname = path + StringUtils.encode(finalVideo.getTitle() + "-" + finalVideo.getArtistName())
                + Helper.getSuffix(type) + ".mp4";
        return fname;
    }
}

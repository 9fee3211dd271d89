/*
 * Background thread that reconciles the downloaded-video list between DatabaseManager and
 * SDDownloadMVDatebase, then imports any .down.dat list file. Steps run in order: app data, if
 * any, is copied to the SD database; if the .newdown.dat marker exists the SD list is copied back,
 * minus external-card entries when that card's folder is gone; last, a .down.dat on the external
 * or internal path is read into both databases and deleted.
 */
package com.quaviro.task;

import com.quaviro.database.DatabaseManager;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.database.SDDownloadMVDatebase;
import com.quaviro.utils.Config;
import com.quaviro.utils.SDUtils;

import java.io.File;
import java.util.List;

/**
 * 异步,读取存在的sd卡多媒体文件和缓存文件的缓存到数据库中
 */
public class AsyncMvDownCacheTask extends Thread {
    @Override
    public void run() {
        boolean updateCache = false;
        boolean isSDDBExists = isSDDBExists();
        List<DownloadMvEntity> mvList = DatabaseManager.getInstance()
                .getDownVideoList();
        // Either a non-empty recommend (cache) list or a non-empty download list marks the app
        // database as holding data worth copying.
        if ((DatabaseManager.getInstance().getRecommendList() != null && DatabaseManager
                .getInstance().getRecommendList().size() > 0)
                || // 缓存
                (mvList != null && mvList.size() > 0)) // 下载
        {
            updateCache = true;
        }
        if (updateCache) {
            SDDownloadMVDatebase.getInstance().updateVideoDownCache(mvList);
        }
        if (isSDDBExists) {
            Config.setFirstVideoUpdate(false);
            mvList = SDDownloadMVDatebase.getInstance().getDownloadMVList();
            boolean isNoExt = true;
            if (SDUtils.isMoreSdcard()) {
                String extSdPath = SDUtils.getExtSdPath()
                        + "/YinyuetaiVideo/";
                File f = new File(extSdPath);
                if (f.exists()) {
                    isNoExt = false;
                }
            }
            if (isNoExt && mvList != null) //ext不可用了
            {
                int size = mvList.size();
                for (int i = 0; i < size; i++) {
                    // Removing at i and then decrementing i and size keeps the index on the
                    // element that slid down; e.g. [ext, int, ext] removes index 0, keeps int at
                    // new index 0, then removes the ext at index 1. A null getIsExt counts as
                    // internal.
                    if (mvList.get(i).getIsExt() != null
                            && mvList.get(i).getIsExt()) {
                        mvList.remove(i);
                        i--;
                        size--;
                    }
                }
            }
            // An empty or null SD list leaves the app database untouched.
            if (mvList == null || (mvList != null && mvList.size() == 0)) {
                //这里不处理
            } else {
                DatabaseManager.getInstance().updateVideoDownCache(mvList);
            }
        }

        File fExt = null;
        boolean isExt = false;
        if (SDUtils.isMoreSdcard()) {
            String extPath = SDUtils.getExtSdPath()
                    + "/YinyuetaiVideo/"
                    + ".down.dat";
            fExt = new File(extPath);
            if (fExt.exists()) {
                isExt = true;
            }
        }
        String path = Config.VIDEO_LOAD_PATH + ".down.dat";
        File f = new File(path);
        // When the app database already had data the internal .down.dat is deleted unread, so only
        // an external one can still be imported.
        if (updateCache) {
            if (f.exists()) {
                f.delete();
            }
        }
        if (f.exists() || isExt)
        {
            mvList = SDUtils.readDownMvList();
            if (mvList != null && mvList.size() > 0) {
                SDDownloadMVDatebase.getInstance().updateVideoDownCache(
                        mvList);
                DatabaseManager.getInstance().updateVideoDownCache(mvList);
            }
            // Files are deleted even when the read list is empty, so each file is imported at most
            // once.
            if (isExt) {
                fExt.delete();
            }
            if (f.exists()) {
                f.delete();
            }
        }
        super.run();
    }

    private boolean isSDDBExists() {
        boolean flag = false;
        String path = Config.VIDEO_LOAD_PATH + ".newdown.dat";
        File file = new File(path);
        if (file.exists()) {
            flag = true;
        }
        return flag;
    }
}

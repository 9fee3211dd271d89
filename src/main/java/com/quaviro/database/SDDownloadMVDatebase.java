package com.quaviro.database;

import android.database.sqlite.SQLiteDatabase;

import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.utils.Config;
import com.quaviro.utils.LogUtil;

import de.greenrobot.dao.internal.DaoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SD 卡上的下载记录库（Config.VIDEO_LOAD_PATH 下的 .newdown.dat），重装应用后据此恢复下载列表。
 * 存储卡不可用时各方法什么也不做，列表为空。
 */
public class SDDownloadMVDatebase {
    private static SDDownloadMVDatebase mInstance;
    private DownloadMvEntityDao mDao;

    public static synchronized SDDownloadMVDatebase getInstance() {
        if (mInstance == null) {
            mInstance = new SDDownloadMVDatebase();
        }
        return mInstance;
    }

    private DownloadMvEntityDao getDao() {
        if (mDao == null) {
            try {
                new File(Config.VIDEO_LOAD_PATH).mkdirs();
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Config.VIDEO_LOAD_PATH + ".newdown.dat", null);
                DownloadMvEntityDao.createTable(db, true);
                mDao = new DownloadMvEntityDao(new DaoConfig(db, DownloadMvEntityDao.class));
            } catch (Exception e) {
                LogUtil.e("SD下载记录库打开失败：" + e);
            }
        }
        return mDao;
    }

    public synchronized void insertOrReplace(DownloadMvEntity video) {
        if (video != null && getDao() != null) {
            mDao.insertOrReplace(video);
        }
    }

    public synchronized void updateVideoDownEntiy(DownloadMvEntity video) {
        insertOrReplace(video);
    }

    public synchronized void deleteDownloadMvEntity(String id) {
        if (getDao() != null) {
            mDao.deleteByKey(Long.valueOf(id));
        }
    }

    public synchronized void updateVideoDownCache(List<DownloadMvEntity> list) {
        if (list != null && getDao() != null) {
            mDao.insertOrReplaceInTx(list);
        }
    }

    public synchronized List<DownloadMvEntity> getDownloadMVList() {
        if (getDao() == null) {
            return new ArrayList<DownloadMvEntity>();
        }
        return mDao.queryBuilder().orderDesc(DownloadMvEntityDao.Properties.Date).list();
    }
}

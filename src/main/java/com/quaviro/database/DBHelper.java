/*
 * Moves rows from older SQLite tables into the store behind DatabaseManager, and keeps per-video
 * play counts in the MvStatusList table. getDonwList and getPlayHistroyList each read a legacy
 * table through its traverse method, insert every row through DatabaseManager, then empty that
 * table. The play-count methods save, list, count and delete MvStatusList rows. Every method is
 * static synchronized, so all calls share the DBHelper class lock, which also guards the static
 * list of video ids.
 */
package com.quaviro.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBHelper {
    /**
     * 缓存从MvStatusList表中读出的videoid
     */
    private static ArrayList<String> list = new ArrayList<String>();

    // 读取旧库下载记录
    public synchronized static List<DownloadMvEntity> traverse_mvdt(SQLiteDatabase _db) {
        List<DownloadMvEntity> rsList = new ArrayList<DownloadMvEntity>();
        DownloadMvEntity mv = null;
        Cursor cursor = _db.rawQuery("select * from mvdt order by date desc", null);
        // An empty table or a null cursor yields an empty list, never null.
        if (cursor != null && cursor.getCount() > 0) {
            LogUtil.i("up mvdt succ");
            while (cursor.moveToNext()) {
                String videoId = cursor.getString(cursor.getColumnIndex("videoId"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String thumbnailPic = cursor.getString(cursor.getColumnIndex("thumbnailPic"));
                String artistName = cursor.getString(cursor.getColumnIndex("artistName"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                long videoSize = cursor.getLong(cursor.getColumnIndex("videoSize"));
                int loadStatus = cursor.getInt(cursor.getColumnIndex("loadStatus"));
                // Example: a stored 0 or 1 becomes 2, while 3 is kept.
                if (loadStatus != 3) { // loadstatus如果是3，表示已经下载完成， 否则表示下载中
                    loadStatus = 2;
                }

                String type;
                String id;
                // Ids containing d or u take their last character as type and have every d and u
                // turned into 1; other ids get a 0 appended. Example: "123d" gives type "d" and id
                // "1231", and "123" gives type "" and id "1230". Any other non-digit character
                // makes Long.valueOf below throw.
                if (videoId.contains("d") || videoId.contains("u")) {
                    type = videoId.substring(videoId.length() - 1);
                    id = videoId.replace("d", "1").replace("u", "1");
                } else {
                    type = "";
                    id = videoId + "0";
                }
                // Rebuilds the legacy file name from the encoded title and artist plus the suffix
                // for type, so the old download can be located on disk.
                String fileName = StringUtils.encode(title + "-" + artistName) + Helper.getSuffix(type) + ".mp4";
                File oldFile = new File(Config.VIDEO_LOAD_PATH, fileName);

                mv = new DownloadMvEntity();
                LogUtil.i("videoId============" + videoId);
                mv.setId(Long.valueOf(id));
                LogUtil.i("mv.getId============" + mv.getId());
                // The resume position is the current length of the old file; File.length returns 0
                // when the file does not exist, so a missing file starts from the beginning.
                mv.setCurPos(oldFile.length());
                mv.setLoadStatus(loadStatus);
                mv.setVideoSize(videoSize);
                mv.setArtistName(artistName);
                mv.setTitle(title);
                mv.setThumbnailPic(thumbnailPic);
                mv.setUrl(url);
                rsList.add(mv);

            }
            cursor.close();
        } else {
            if(cursor != null){
                cursor.close();
            }
        }

        return rsList;
    }

    // 读取旧库播放历史
    public synchronized static List<PlayHis> traverse_playht(SQLiteDatabase _db) {

        PlayHis playHis;
        List<PlayHis> rsList = new ArrayList<PlayHis>();

        Cursor cursor = _db.rawQuery("select * from playht order by date desc", null);
        if (cursor != null && cursor.getCount() > 0) {
            LogUtil.i("up playht succ");
            while (cursor.moveToNext()) {
                String videoId = cursor.getString(cursor.getColumnIndex("videoId"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String thumbnailPic = cursor.getString(cursor.getColumnIndex("thumbnailPic"));
                String artistName = cursor.getString(cursor.getColumnIndex("artistName"));
                String url = cursor.getString(cursor.getColumnIndex("url"));

                playHis = new PlayHis(videoId);

                playHis.setArtistName(artistName);
                // Every row gets the current time as its date; the list still follows the legacy
                // date order because the query sorted it.
                playHis.setDate(System.currentTimeMillis() + "");
                playHis.setTitle(title);
                playHis.setThumbnailPic(thumbnailPic);
                playHis.setUrl(url);

                rsList.add(playHis);
            }

            cursor.close();
        } else {
            if(cursor != null){
                cursor.close();
            }
        }
        return rsList;
    }

    // 获取历史播放记录表数据
    public synchronized static List<PlayHis> getPlayHistroyList(SQLiteDatabase _db) {
        // Rows are inserted before the legacy table is emptied; if an insert throws, the delete is
        // skipped and the legacy rows remain.
        List<PlayHis> mPlayHistroyList = DBHelper.traverse_playht(_db);
        for (PlayHis item : mPlayHistroyList) {
            DatabaseManager.getInstance().insertPlayHis(item);
        }
        // Emptying playht makes any later call return an empty list.
        _db.delete("playht", null, null);
        return mPlayHistroyList;
    }

    //读旧库下载记录
    public synchronized static List<DownloadMvEntity> getDonwList(SQLiteDatabase _db) {
        // Same order as play history: copy each download row, then empty mvdt, so a repeat call
        // returns an empty list.
        List<DownloadMvEntity> mDownloadList = DBHelper.traverse_mvdt(_db);
        for (DownloadMvEntity item : mDownloadList) {
            DatabaseManager.getInstance().insertDownVideo(item);
        }
        _db.delete("mvdt", null, null);
        return mDownloadList;
    }

    /**
     * @param videoid  MV的videoid
     * @param playcount 播放次数
     * @Description:存储mv的播放次数
     */
    public synchronized static void saveMvStatusList(SQLiteDatabase _db, String videoid, int playcount) {
        // On a closed database nothing is read or written.
        if (_db.isOpen()) {
            Cursor cursor = _db.rawQuery("select * from MvStatusList", null);
            list.clear();
            while (cursor.moveToNext()) {
                String videoid1 = cursor.getString(cursor.getColumnIndex("VIDEOID"));
                list.add(videoid1);
                System.out.println(list.size() + "listsize" + videoid);
            }
            cursor.close();
            // Membership is checked against the cached static list, which is refilled from the
            // table on each call.
            if (list.contains(videoid)) {
                // An existing row goes up by one whatever playcount is passed; playcount is only
                // the starting value of a new row.
                _db.execSQL("update MvStatusList set playcount = playcount+1 where videoid=?", new Object[]{videoid});
            } else {
                _db.execSQL("insert into MvStatusList(videoid,playcount) values(?,?)", new Object[]{videoid, playcount});
            }
            LogUtil.d("MV上报失败保存到数据库：" + videoid);
        }
    }

    /**
     * @Description:删除数据库的mvlist数据
     */
    public synchronized static boolean delMvlist(SQLiteDatabase _db) {
        // Returns false only when the delete throws; a closed database skips the delete and still
        // returns true.
        if (_db.isOpen()) {
            try {
                _db.execSQL("delete from MvStatusList");
            } catch (Exception e) {
                return false;
            }
        }
        System.out.println("删除数据mvlist");
        return true;
    }

    /**
     * @Description:从数据库中取出所有videoid及其播放次数
     */
    public synchronized static Map<String, Integer> getMvlist(SQLiteDatabase _db) {

        // Returns null when the database is closed, so callers must check for it.
        if (_db.isOpen()) {
            Cursor cursor = _db.rawQuery("select * from MvStatusList", null);
            Map<String, Integer> map = new HashMap<String, Integer>();
            while (cursor.moveToNext()) {
                String videoid = cursor.getString(cursor.getColumnIndex("VIDEOID"));
                int playcount = cursor.getInt(cursor.getColumnIndex("PLAYCOUNT"));
                // Rows sharing a video id keep the count of the last row read.
                map.put(videoid, playcount);
            }
            System.out.println("map添加完数量：" + map.size());
            cursor.close();
            return map;
        }
        return null;
    }

    /**
     * @Description: 获取MvStatusList表中的记录数量
     */
    public synchronized static int getMvlistCount(SQLiteDatabase _db) {
        int count = 0;
        Cursor cursor = _db.rawQuery("select count(*) from MvStatusList", null);
        // count(*) yields a single row, so the loop body runs once and count takes that row's
        // value.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                count = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return count;
    }
}

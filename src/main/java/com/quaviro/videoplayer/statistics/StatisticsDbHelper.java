/*
 * Stores playback statistics in a SQLite table as Base64-encoded JSON strings, each tagged with a
 * type id, in a database file under the app's download video directory. insertEntity serializes an
 * entity with changeEntityToJson and writes it as type 1. getStatisticsList reads every type 1 row
 * back, decodes each with parseJson and stamps it with its row id, so that deleteItemDB can later
 * remove that exact row. The private check, insert and delete methods are synchronized on the
 * helper, and each one opens and closes the database per call.
 */
package com.quaviro.videoplayer.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quaviro.task.entity.videoplay.StatisticsEntity;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.CryptoUtils.Base64Utils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsDbHelper extends SQLiteOpenHelper {
    private String tag = "StatisticsDB";
    /**
     * An absolute path as the database name makes SQLiteOpenHelper open the file here instead of
     * in the app's default databases folder. The static block below runs on class load, after this
     * field is computed, because static initializers run in textual order.
     */
    private static final String dbPath = FileUtils.getDownloadVideoInnerDir() + File.separator + ".yinyuetai_statistics.db";

    static {
        FileUtils.initPhoneDir();
    }

    /**
     * One raw table row: id is _id, content is the encoded payload, type is _typeId.
     */
    public class StatisticsRecord {
        public int id;
        public String content;
        public int type;
    }

    public StatisticsDbHelper(Context context) {
        super(context, dbPath, null, 1);
    }

    /**
     * Returns null when the database file does not exist yet or on any exception; otherwise
     * returns the rows whose _typeId equals type, in cursor order. Columns are read by position,
     * which relies on a null projection returning _id, _content and _typeId in the order onCreate
     * declares them.
     */
    private synchronized LinkedList<StatisticsRecord> check(int type) {
        try {
            File file = new File(dbPath);
            if (file.exists()) {
                LinkedList<StatisticsRecord> recordLs = new LinkedList<>();
                SQLiteDatabase db = getWritableDatabase();
                Cursor cursor = null;
                try {
                    cursor = db.query("statistics_table", null, null, null, null, null, null);
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        if (type == cursor.getInt(2)) {
                            StatisticsRecord record = new StatisticsRecord();
                            record.id = cursor.getInt(0);
                            record.content = cursor.getString(1);
                            record.type = cursor.getInt(2);
                            recordLs.add(record);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                }
                return recordLs;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Removes the row with this _id. Errors are printed and swallowed, and an unknown id deletes
     * nothing.
     */
    private synchronized void delete(int id) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("statistics_table", "_id=?", new String[]{Integer.toString(id)});
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    /**
     * Returns the new row id, -1 if both attempts fail, or 0 if an exception is thrown. A first
     * result of -1 triggers exactly one retry on a freshly reopened database.
     */
    private synchronized long insert(String content, int typeId) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("_content", content);
            values.put("_typeId", typeId);
            long result = db.insert("statistics_table", null, values);
            db.close();

            db = getWritableDatabase();
            if (result == -1) {
                result = db.insert("statistics_table", null, values);
            }
            db.close();
            return result;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns an empty string for a null entity or when building the JSON fails; otherwise returns
     * the JSON text Base64-encoded with flags 0.
     */
    public String changeEntityToJson(StatisticsEntity entity) {
        String jsonStr = "";
        if(entity == null) {
            return jsonStr;
        }

        JSONObject  jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", entity.getId());
            // reqid is filled from getRdip, the same value stored under rdip below.
            jsonObject.put("reqid", entity.getRdip());
            jsonObject.put("vid", entity.getVid());
            jsonObject.put("vtype", entity.getVtype());
            jsonObject.put("vna", entity.getVna());
            jsonObject.put("vurl", entity.getVurl());
            jsonObject.put("pver", entity.getPver());
            jsonObject.put("btr", entity.getBtr());
            jsonObject.put("vdur", entity.getVdur());
            jsonObject.put("tdiff", entity.getTdiff());
            jsonObject.put("rdip", entity.getRdip());
            jsonObject.put("rdurl", entity.getRdurl());
            jsonObject.put("sta", entity.getSta());
            jsonObject.put("buffercount", entity.getBuffercount());
            // getBytes and new String use the platform default charset.
            byte[] b_base64 = Base64Utils.encodeToString(jsonObject.toString().getBytes(), 0).getBytes();
            jsonStr = new String(b_base64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public void deleteItemDB(StatisticsEntity statisticsEntity) {
        delete(statisticsEntity.getId());
    }


    /**
     * Never returns null: the list is empty when check fails or finds nothing. Rows with null or
     * empty content, or whose payload parseJson rejects, are skipped.
     */
    public LinkedList<StatisticsEntity>  getStatisticsList() {
        LinkedList<StatisticsEntity>  statisticsRecord_list = new LinkedList<>();
        LinkedList<StatisticsRecord> recordLs = check(1);
        if (recordLs == null) {
            return  statisticsRecord_list;
        }
        statisticsRecord_list = new LinkedList<>();
        for (int i=0;i<recordLs.size();i++) {
            if(null != recordLs.get(i) && null != recordLs.get(i).content){
                if(!TextUtils.isEmpty(recordLs.get(i).content)) {
                    StatisticsEntity dto = parseJson(recordLs.get(i).content);
                    if (null != dto) {
                        // The id parsed from the payload is replaced with the row's _id, which
                        // deleteItemDB later passes to delete.
                        dto.setId(recordLs.get(i).id);
                        statisticsRecord_list.add(dto);
                    }
                }
            }
        }

        //倒置list元素，即最新加入的数据放在最前面
        Collections.reverse(statisticsRecord_list);

        return statisticsRecord_list;
    }

    /**
     * Null entities are ignored, and the row id returned by insert is discarded.
     */
    public void insertEntity(StatisticsEntity entity){
        if(null == entity)
            return;
        String strStatisticsEntity = changeEntityToJson(entity);
        insert(strStatisticsEntity, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order declared here is the order check reads by index.
        String sql = "CREATE TABLE statistics_table (_id integer primary key autoincrement,_content text, _typeId INTEGER);";
        db.execSQL(sql);
        AppLogger.e(tag + "==创建数据库==");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and every stored record before recreating it.
        String sql = "DROP TABLE IF EXISTS statistics_table";
        db.execSQL(sql);
        onCreate(db);
        AppLogger.e(tag + "==更新数据库==");
    }

    /**
     * Expects the Base64 text produced by changeEntityToJson. Returns null when the decoded JSON
     * lacks an id key or fails to parse.
     */
    public StatisticsEntity parseJson(String jsonStr) {
        try {
            byte[] bytes = Base64Utils.decode(jsonStr.getBytes(), 0);
            jsonStr = new String(bytes);
            JSONObject jsonObject = new JSONObject(jsonStr);
            StatisticsEntity dto= new StatisticsEntity();

            if(null != jsonObject && jsonObject.has("id")) {
                dto.setId(jsonObject.optInt("id"));
                dto.setRdip(jsonObject.optString("reqid"));
                dto.setVid(jsonObject.optString("vid"));
                dto.setVtype(jsonObject.optString("vtype"));
                dto.setVna(jsonObject.optString("vna"));
                dto.setVurl(jsonObject.optString("vurl"));
                dto.setPver(jsonObject.optString("pver"));
                dto.setBtr(jsonObject.optString("btr"));
                dto.setVdur(jsonObject.optString("vdur"));
                dto.setTdiff(jsonObject.optString("tdiff"));
                // setRdip runs twice, first with reqid and then with rdip, so the rdip value is
                // the one that remains.
                dto.setRdip(jsonObject.optString("rdip"));
                dto.setRdurl(jsonObject.optString("rdurl"));
                dto.setSta(jsonObject.optString("sta"));
                dto.setBuffercount(jsonObject.optString("buffercount"));
                return dto;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}

/*
 * Reads and edits the system APN table through the telephony content provider. It can insert a
 * fixed 3gwap entry, point the preferred APN at a row id, report the current APN name, or find a
 * usable row id for a selection. Provider errors are printed or turned into empty results, except
 * in searchAPN, where a failing query is not caught.
 */
package com.quaviro.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Proxy;
import android.net.Uri;

/**
 * apn相关工具类
 */
public class ApnSettingsUtils
{
    public static final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");

    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public static final Uri CURRENT_APN_URI = Uri.parse("content://telephony/carriers/current");

    /**
     * Inserts one APN row built from fixed values and marked current; any exception from the
     * insert is printed and ignored, so callers get no signal of failure.
     */
    public static void addAPN(Context mContext)
    {

    	ContentResolver cr = mContext.getContentResolver();

    	ContentValues cv = new ContentValues();

    	cv.put("name", "音悦Tai 3GWAP设置");

    	cv.put("apn", "3gwap");

    	cv.put("numeric", "46001");

    	cv.put("mcc", "460");

    	cv.put("mnc", "01");

    	cv.put("proxy", "10.0.0.172");

    	cv.put("port", "80");

    	cv.put("authtype", "PAP");

    	cv.put("type", "default");

    	cv.put("current", Integer.valueOf(1));
    	try
        {
            cr.insert(APN_TABLE_URI, cv);
        }
        catch (Exception e)
        {
            // 不需要处理
            e.printStackTrace();
        }

    }

    /**
     * Points the preferred APN at the row whose _id is given by writing it as apn_id; failures are
     * printed and ignored.
     */
    public static void changeCurrentAPN(Context mContext, String _id)
    {

    	ContentResolver cr = mContext.getContentResolver();

    	ContentValues cv = new ContentValues();

    	cv.put("apn_id", _id);

        try
        {
            cr.update(PREFERRED_APN_URI, cv, null, null);
        }
        catch (Exception e)
        {
            // 不需要处理
            e.printStackTrace();
        }
    }

    /**
     * 获取的是优先的APN接入点 ，JellyBean及以上通过getDefaultHost判断。
     */
	public static String currentAPN(Context mContext) {
		String apn = "";
		if (Helper.hasJellyBean()) {

			String proxy = Proxy.getDefaultHost();

			if (!StringUtils.isEmpty(proxy) && proxy.trim().contains("10.0.0.172")) {
				return "3gwap";
			} else {
				return "3gnet";
			}
		} else {
			try {
				apn = "";

				Cursor cursor_current = mContext.getContentResolver()
						.query(PREFERRED_APN_URI, null, null, null, null);

				// The loop keeps overwriting apn, so the result is the apn column of the last row;
				// no rows leaves the empty string, and any exception also returns "".
				while (null != cursor_current && cursor_current.moveToNext()) {
					cursor_current.getString(cursor_current.getColumnIndex("_id"));

					apn = cursor_current.getString(cursor_current.getColumnIndex("apn"));
				}

				if (null != cursor_current)
					cursor_current.close();

				return apn;
			} catch (Exception e) {
				// 不需要处理
				return "";
			}
		}
	}

    /**
     * mcc_mnc is used as the query's selection clause, so it must be a full SQL condition. Returns
     * the _id of the first row with a non-empty _id whose type is not "mms", closing the cursor
     * first; returns null when no row qualifies.
     */
    public static String searchAPN(Context mContext, String mcc_mnc)
    {
        Cursor cursor_search = mContext.getContentResolver().query(APN_TABLE_URI, null, mcc_mnc, null, null);

        while (null != cursor_search && cursor_search.moveToNext())
        {

            String _id = cursor_search.getString(cursor_search.getColumnIndex("_id"));

            cursor_search.getString(cursor_search.getColumnIndex("proxy"));

            cursor_search.getString(cursor_search.getColumnIndex("apn"));

            cursor_search.getString(cursor_search.getColumnIndex("current"));

            String type = cursor_search.getString(cursor_search.getColumnIndex("type"));

            if (StringUtils.isEmpty(_id) || "mms".equals(type))
            {
                continue;
            }
            cursor_search.close();
            return _id;
        }

        if (null != cursor_search)
            cursor_search.close();

        return null;

    }
}

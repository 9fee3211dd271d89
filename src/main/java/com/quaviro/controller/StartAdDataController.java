/*
 * Holds the splash ad and the loading ad in one shared instance. The splash ad lives in memory and
 * in get_start.json, and is read back lazily. Storing it from JSON also downloads its image, or,
 * when it has none, clears the image setting and broadcasts SPLASH_AD_EMPTY. The loading ad comes
 * from loading_mv.json while its stored expiry holds.
 */
package com.quaviro.controller;

import android.content.Intent;

import com.google.gson.Gson;
import com.quaviro.YytApplication;
import com.quaviro.data.LoadingAdEntity;
import com.quaviro.data.StartAdEntity;
import com.quaviro.task.HttpDownHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.StringUtils;

import java.io.File;

public class StartAdDataController implements ITaskListener {

    private static StartAdDataController mInstance;

    /**
     * Action of the broadcast sent when a stored splash ad has no image URL.
     */
    public final static String SPLASH_AD_EMPTY = "SPLASH_AD_EMPTY";

    public static synchronized StartAdDataController getInstance ()
    {
        if (mInstance == null)
        {
            mInstance = new StartAdDataController ();
        }
        return mInstance;
    }

    private StartAdEntity mStartAdEntity;

    public synchronized StartAdEntity getStartAdEntity() {
        // A parse error returns null but leaves the field null, so the next call reads the file
        // again.
        if (mStartAdEntity == null) {
            String json = Helper.loadCached("", "get_start.json");
            if (!StringUtils.isEmpty(json)) {
                try {
                    mStartAdEntity = new Gson().fromJson(json, StartAdEntity.class);
                } catch (Exception e) {
                    return null;
                }

            }
        }
        return mStartAdEntity;
    }
    
    public synchronized void setStartAdEntity(StartAdEntity entity) {
        mStartAdEntity = null;
        Gson gson = new Gson();
        String json = gson.toJson(entity, StartAdEntity.class);
        Helper.CacheJson("get_start.json", json);
        mStartAdEntity = entity;
    }
    
    public synchronized void setStartAdEntity(String json) {
        if (json != null) {
        	mStartAdEntity = null;
        	// The raw string is cached before parsing, so even text that fails to parse is written
        	// to the file.
        	Helper.CacheJson("get_start.json", json);
        	try {
				mStartAdEntity = new Gson().fromJson(json, StartAdEntity.class);
			} catch (Exception e) {
				return ;
			}
			if (mStartAdEntity == null) {
				return ;
			}
			String imageUrl = mStartAdEntity.getImageUrl();

			// Records the URL in Config and downloads the image into the cache directory under a
			// name taken from the URL.
			if (!StringUtils.isEmpty(imageUrl)) {
				try {
					File file = new File("/data/data/com.quaviro.ui/Yinyuetai/StartAdImageCache/");
					if (!file.exists()) {
						file.mkdirs();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.setStartAdImage(imageUrl);
				HttpDownHelper.down(imageUrl, "/data/data/com.quaviro.ui/Yinyuetai/StartAdImageCache/"
						+ StringUtils.getImageName(imageUrl), true);
				
			}else{
				Config.setStartAdImage("");
				Intent intent = new Intent ();
	            intent.setAction(SPLASH_AD_EMPTY);
	            YytApplication.getApplication().sendBroadcast(intent);
			}
        }
    }
    
    public synchronized LoadingAdEntity getLoadingAd() {
    	LoadingAdEntity entity = null;
    	long expire = Config.getLoadingAdExpire();
        String json = Helper.loadCachedJObj("", "loading_mv.json", expire);
        if (!StringUtils.isEmpty(json)) {
        	entity = setLoadingAd(json);
        }else{
            // On a missing or expired cache, a fetch task is started with request code 109 and
            // null is returned now; onTaskFinish does nothing, so the result is not applied here.
            TaskHelper.getLoadingAd(YytApplication.getApplication(), this, 109);
        }
        return entity;
    }
    
    public synchronized LoadingAdEntity setLoadingAd(String json) {
    	LoadingAdEntity entity = null;
    	Gson gson = new Gson();
        try {
			entity = gson.fromJson(json, LoadingAdEntity.class);
			if (entity != null) {
				long save_expire = entity.getExpire();
				// Multiplied by 1000 before storing, e.g. 600 becomes 600000, which getLoadingAd
				// then passes as the cache expiry.
				save_expire = save_expire * 1000;
				Config.setLoadingAdExpire(save_expire);
			}
		} catch (Exception e) {
			return null;
		}
        return entity;
    }

    @Override
    public void onTaskFinish(int resultCode, int type, Object object) {
    }

}

/*
 * Parses a JSON reply about live broadcasts into a LiveEntity, copying the message and login flag
 * and building a list of lives. Only items whose stage is 2 and that have not ended are kept;
 * items missing either key also pass. It returns null for an empty string or for a true error
 * flag. Parse exceptions are swallowed, so a partly filled entity can come back.
 */
package com.quaviro.parser;

import android.text.TextUtils;

import com.quaviro.data.LiveEntity;
import com.quaviro.data.LiveItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParserLiveIsOn {

	/**
	 * 解析正在进行的直播信息
	 */
	public static LiveEntity getParserEntity(String jsonString) {
		
		LiveEntity liveEntity = null;

		// Empty or null input returns null, with no entity built.
		if (TextUtils.isEmpty(jsonString)) {
			return liveEntity;
		}

		liveEntity = new LiveEntity();
		
		try {

			boolean re = false;
			String str = null;
			double dou = 0;
			int i = 0;

			//Instantiate a JSONObject.  
            //此处把它看作是一个Map.  
            //字符串解析成json对像 e.g.{'a':'a'}
            JSONObject jsonObject = new JSONObject(jsonString); 

            // error
            if (jsonObject.has("error")) {
            	// A true error flag yields null instead of an entity, so setError is only ever
            	// called with false.
            	re = jsonObject.getBoolean("error");
            	if (re) {
            		return null;
            	}
            	liveEntity.setError(re);
            }
            
            // message
            if (jsonObject.has("message")) {
            	str = jsonObject.getString("message");
    			liveEntity.setMessage(str);
    		}
            
            // logined
            if (jsonObject.has("logined")) {
            	re = jsonObject.getBoolean("logined");
    			liveEntity.setLogined(re);
    		}
            
            // lives info
            if (jsonObject.has("lives")) {
    			JSONArray jsonarray = jsonObject.getJSONArray("lives");
    			// Lives are set only when the array is non-empty; otherwise the entity's lives
    			// field keeps its default.
    			if (jsonarray != null && jsonarray.length() > 0) {
    				LiveItemEntity liveInfo;
    				List <LiveItemEntity> liveList = new ArrayList<LiveItemEntity>();
    				JSONObject liveJsonObject;
    				for (int j = 0; j < jsonarray.length(); j++) {
    					liveInfo = new LiveItemEntity();
    					liveJsonObject = jsonarray.getJSONObject(j);
    					
    					// 只保留 stage 为 2 的直播
    					if (liveJsonObject.has("stage")) {
        					// Items without a "stage" key skip this filter and keep the default
        					// stage.
        					i = liveJsonObject.getInt("stage");
        					if (2 != i) {
        						continue;
        					}
        					liveInfo.setStage(i);
        				}
    					
    					// live 没有结束
    					if (liveJsonObject.has("ended")) {
        					// Items without an "ended" key are also kept.
        					re = liveJsonObject.getBoolean("ended");
        					if (re) {
        						continue;
        					}
        					liveInfo.setEnded(re);
        				}
    					
    					if (liveJsonObject.has("liveId")) {
    						// liveId is read as a double, so integer ids come back as
    						// floating-point values.
    						dou = liveJsonObject.getDouble("liveId");
    						liveInfo.setLiveId(dou);
        				}
    					
    					if (liveJsonObject.has("title")) {
    						str = liveJsonObject.getString("title");
    						liveInfo.setTitle(str);
        				}
    					
    					liveList.add(liveInfo);
    				}
    				liveEntity.setLives(liveList);
    			}
    		}
            
		} catch (Exception e) {
		}

		// Also reached after a swallowed exception. For example, a "lives" value that is not an
		// array leaves message and logined set but no lives.
		return liveEntity;
	}
}

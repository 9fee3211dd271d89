/*
 * Builds a RecommendEntity from a JSON object, returning null when the object is null or has no
 * "id" key; "id" itself is not copied. Missing string fields become empty strings through
 * optString, and a missing mLoadCount becomes 0.
 */
package com.quaviro.task;

import com.quaviro.database.RecommendEntity;

import org.json.JSONObject;

public class ResultParser {

    public static RecommendEntity parseRecommendEntity(JSONObject jsonObject) {
	RecommendEntity recommendEntity = null;
	if(jsonObject==null || !jsonObject.has("id")){
	    return recommendEntity;
	}
	recommendEntity = new RecommendEntity();
	recommendEntity.setTitle(jsonObject.optString("title"));
	recommendEntity.setType(jsonObject.optString("type"));
	recommendEntity.setUrl(jsonObject.optString("url"));
	recommendEntity.setPosterPicLocal(jsonObject.optString("posterPicLocal"));
	recommendEntity.setPosterPic(jsonObject.optString("posterPic"));
	recommendEntity.setDescription(jsonObject.optString("description"));
	recommendEntity.setMLoadCount(jsonObject.optInt("mLoadCount",0));
	return recommendEntity;
    }

}

/*
 * Thin entry point that passes a live-status JSON string to JSONParserLiveIsOn and returns its
 * result unchanged.
 */
package com.quaviro.parser;

import com.quaviro.data.LiveEntity;

public class YytJsonParser {

	/**
	 * 把数据转化为实体类
	 * 
	 * @param jsonString JSON格式数据
	 */
	public static LiveEntity getLiveIsOnEntity(String jsonString) {

		return JSONParserLiveIsOn.getParserEntity(jsonString);
	}
}

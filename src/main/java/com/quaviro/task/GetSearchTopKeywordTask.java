/*
 * Parses the hot-keyword response as a JSON array of strings for BaseHttpTasks.
 */
package com.quaviro.task;

import com.alibaba.fastjson.JSON;
import com.quaviro.task.base.BaseHttpTasks;
import com.quaviro.task.param.QueryParam;

import java.util.List;

/**
 * 热词
 * 
 */
public class GetSearchTopKeywordTask extends BaseHttpTasks {

	public GetSearchTopKeywordTask(ITaskListener l, QueryParam param) {
		super(l, param);
	}

	@Override
	protected boolean parseResult(String result) {
		// Null text, empty text or an empty array returns false and leaves yResult unset.
		if (result != null && !"".equals(result)) {
			List<String> list = JSON.parseArray(result, String.class);
			if (list != null && list.size() > 0) {
				yResult = list;
				return true;
			}
		}
		return false;
	}

}

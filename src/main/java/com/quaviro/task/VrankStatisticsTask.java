/*
 * Runs the song statistics submission through BaseHttpTask, adding only logging of the raw JSON
 * response; onPostExecute simply defers to the base class.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.LogUtil;

/**
 * 提交歌曲统计数据
 */
public class VrankStatisticsTask extends BaseHttpTask {
	public VrankStatisticsTask(Context context, HttpUtils httpUtils) {
		super(context, httpUtils);
	}

	@Override
	protected void onPostExecute(Integer integer) {
		super.onPostExecute(integer);
	}

	@Override
	protected boolean processData(String jsonStr) {
		LogUtil.i(jsonStr);
		return super.processData(jsonStr);
	}
}

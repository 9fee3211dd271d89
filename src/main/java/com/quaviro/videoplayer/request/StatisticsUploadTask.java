/*
 * Background job that drains stored play statistics: each stored entry is deleted from the
 * statistics database and then sent as a StatisticsRequest keyed by its reqid.
 */
package com.quaviro.videoplayer.request;

import android.os.AsyncTask;

import com.quaviro.statistics.PlayStatistics;
import com.quaviro.task.entity.videoplay.StatisticsEntity;
import com.quaviro.utils.AppLogger;

import java.util.LinkedList;

public class StatisticsUploadTask extends AsyncTask<Void, Void, Void> {

	private LinkedList<StatisticsEntity> statisticsList = null;

	@Override
	protected Void doInBackground(Void... params) {
		statisticsList = PlayStatistics.getInstance().getStatisticsDB().getStatisticsList();
		int length = statisticsList.size();
		// The size is read once; each entry is removed from the store before its request is built,
		// so a later run will not read it again.
		for (int i = 0; i < length; i++) {
			PlayStatistics.getInstance().getStatisticsDB().deleteItemDB(statisticsList.get(i));
			AppLogger.e("====http://client UploadVideoPlayStatisticsTask=======");
			new StatisticsRequest(statisticsList.get(i).getReqid(), statisticsList.get(i));
		}
		return null;
	}
}

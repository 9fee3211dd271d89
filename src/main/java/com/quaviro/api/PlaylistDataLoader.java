/*
 * Loads three paged playlist lists (recommend, rank and greeks) through ApiRequests and keeps them
 * for the caller. Each list has a first-page request that resets its offset to 0 and a "more"
 * request that reuses the stored offset. Both send their results back through querySuccess, whose
 * first argument selects the list: 0/1 recommend, 2/3 rank, 4/5 greeks. The even code replaces the
 * list and the odd code appends to it. After storing, each result and failure is forwarded to the
 * listener, which reads the lists through the getters.
 */
package com.quaviro.api;

import android.content.Context;
import android.util.Log;

import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.PlaylistGreeksEntity;
import com.quaviro.task.entity.PlaylistRankEntity;
import com.quaviro.task.entity.model.PlaylistGreeksModel;
import com.quaviro.task.entity.model.PlaylistRankModel;

import java.util.ArrayList;

public class PlaylistDataLoader implements TaskCallback {
	private Context context;
	/**
	 * Receives every callback without a null check, so it must not be null.
	 */
	private TaskCallback listener;
	private ArrayList<PlaylistRankEntity> recommendList;// 推荐的数据
	/**
	 * Start of the next page; grows by 20 per successful page.
	 */
	private int recommendOffset;
	private ArrayList<PlaylistRankEntity> rankList;// 排行的数据
	private int rankOffset;
	private ArrayList<PlaylistGreeksEntity> greeksList;
	private int greeksOffset;

	public PlaylistDataLoader(Context context, TaskCallback taskCallback) {
		this.context = context;
		this.listener = taskCallback;
	}

	/**
	 * Merges a page: a missing or empty list is replaced by the incoming list object itself;
	 * otherwise items not already present by equals are appended in order, so repeats from an
	 * overlapping page are dropped.
	 */
	private void insertGreeksData(ArrayList<PlaylistGreeksEntity> arrayList) {
		if (arrayList == null || arrayList.size() == 0) return;
		if (this.greeksList == null || this.greeksList.size() == 0) {
			this.greeksList = arrayList;
		} else {
			for (PlaylistGreeksEntity currentEntity : arrayList) {
				if (!this.greeksList.contains(currentEntity)) {
					this.greeksList.add(currentEntity);
				}
			}
		}
	}

	/**
	 * Same merge rule as insertGreeksData, for the rank list.
	 */
	private void insertRankData(ArrayList<PlaylistRankEntity> arrayList) {
		if (arrayList == null || arrayList.size() == 0) return;
		if (this.rankList == null || this.rankList.size() == 0) {
			this.rankList = arrayList;
		} else {
			for (PlaylistRankEntity currentEntity : arrayList) {
				if (!this.rankList.contains(currentEntity)) {
					this.rankList.add(currentEntity);
				}
			}
		}
	}

	/**
	 * Same merge rule as insertGreeksData, for the recommend list.
	 */
	private void insertRecommendData(ArrayList<PlaylistRankEntity> arrayList) {
		if (arrayList == null || arrayList.size() == 0) return;
		if (this.recommendList == null || this.recommendList.size() == 0) {
			this.recommendList = arrayList;
		} else {
			for (PlaylistRankEntity currentEntity : arrayList) {
				if (!this.recommendList.contains(currentEntity)) {
					this.recommendList.add(currentEntity);
				}
			}
		}
	}

	public void getGreeks(TaskKey taskKey) {
		// Resetting before the request means the first page is asked from 0 and the following
		// more-request from 20.
		this.greeksOffset = 0;
		ApiRequests.getPlayListGeeks(taskKey, this, 4, this.greeksOffset);
	}

	public ArrayList<PlaylistGreeksEntity> getGreeksList() {
		return this.greeksList;
	}

	public void getGreeksMore(TaskKey taskKey) {
		// Sends the current offset without changing it; the offset only moves in querySuccess, so
		// two more-calls before a reply both ask for the same page.
		ApiRequests.getPlayListGeeks(taskKey, this, 5, this.greeksOffset);
	}

	public void getRank(TaskKey taskKey) {
		this.rankOffset = 0;
		ApiRequests.getPlayListRank(taskKey, this, 2, this.rankOffset);
	}

	public ArrayList<PlaylistRankEntity> getRankList() {
		return this.rankList;
	}

	public void getRankMore(TaskKey taskKey) {
		ApiRequests.getPlayListRank(taskKey, this, 3, this.rankOffset);
	}

	public void getRecommend(TaskKey taskKey) {
		this.recommendOffset = 0;
		ApiRequests.getPlayListPromo(taskKey, this, 0, this.recommendOffset);
	}

	public ArrayList<PlaylistRankEntity> getRecommendList() {
		return this.recommendList;
	}

	public void getRecommendMore(TaskKey taskKey) {
		ApiRequests.getPlayListPromo(taskKey, this, 1, this.recommendOffset);
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void queryFailed(int arg0, int arg1, int arg2, Object arg3) {
		// Lists and offsets stay unchanged on failure, so a retried more-request asks for the same
		// page.
		this.listener.queryFailed(arg0, arg1, arg2, arg3);
		Log.e("===queryFailed==", "===queryFailed==");

	}

	@Override
	public void querySuccess(int arg0, int arg1, int arg2, Object arg3) {
		PlaylistRankModel rankModel = null;
		PlaylistGreeksModel greeksModel = null;
		if (arg3 != null) {
			if (arg0 == 0) {
				rankModel = (PlaylistRankModel) arg3;
				if (rankModel != null) {
					this.recommendList = rankModel.getData();
					// Example: getRecommend sends 0, this success moves it to 20, getRecommendMore
					// then asks from 20 and its success moves it to 40. The offset rises even if
					// the page is empty.
					this.recommendOffset = this.recommendOffset + 20;
				}
			} else if (arg0 == 1) {
				rankModel = (PlaylistRankModel) arg3;
				if (rankModel != null) {
					insertRecommendData(rankModel.getData());
					this.recommendOffset = this.recommendOffset + 20;
				}
			} else if (arg0 == 2) {
				rankModel = (PlaylistRankModel) arg3;
				if (rankModel != null) {
					this.rankList = rankModel.getData();
					this.rankOffset = this.rankOffset + 20;
				}
			} else if (arg0 == 3) {
				rankModel = (PlaylistRankModel) arg3;
				if (rankModel != null) {
					insertRankData(rankModel.getData());
					this.rankOffset = this.rankOffset + 20;
				}
			} else if (arg0 == 4) {
				greeksModel = (PlaylistGreeksModel) arg3;
				if (greeksModel != null) {
					this.greeksList = greeksModel.getData();
					this.greeksOffset = this.greeksOffset + 20;
				}
			} else if (arg0 == 5) {
				greeksModel = (PlaylistGreeksModel) arg3;
				if (greeksModel != null) {
					insertGreeksData(greeksModel.getData());
					this.greeksOffset = this.greeksOffset + 20;
				}
			}
		}
		// Called after the list is updated so the listener's getters see the new data; it also
		// runs when arg3 is null.
		this.listener.querySuccess(arg0, arg1, arg2, arg3);
	}

}

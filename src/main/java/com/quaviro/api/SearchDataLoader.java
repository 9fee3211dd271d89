/*
 * Runs search queries through ApiRequests and AdDataRequest and keeps the returned condition lists
 * and the paged MV, Wyatt and artist results for the caller. Each request passes this loader as
 * the callback with a query type, and querySuccess uses that type to store data before forwarding
 * to the listener. The types are: 0 video conditions, 4/8 condition details, 1/2 MVs, 5/6 Wyatt,
 * 9/10 artists, with 3, 7 and 11 appending the next MV, Wyatt and artist page. Types 12 to 14 are
 * swallowed on both success and failure, and a failed ad request is reported as a success with no
 * payload. onDestroy drops the listener and context.
 */
package com.quaviro.api;

import android.content.Context;

import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.AdDataRequest;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.SearchArtistEntity;
import com.quaviro.task.entity.SearchConditionDetailEntity;
import com.quaviro.task.entity.SearchConditionEntity;
import com.quaviro.task.entity.SearchStatistics;
import com.quaviro.task.entity.SearchVideoConditionEntity;
import com.quaviro.task.entity.SearchVideoEntity;
import com.quaviro.task.entity.SearchVideoSelectConditionEntity;
import com.quaviro.task.entity.SearchWyattEntity;
import com.quaviro.task.entity.model.SearchArtistModel;
import com.quaviro.task.entity.model.SearchConditionModel;
import com.quaviro.task.entity.model.SearchVideoConditionModel;
import com.quaviro.task.entity.model.SearchVideoModel;
import com.quaviro.task.entity.model.SearchWyattModel;
import com.quaviro.ui.R;
import com.quaviro.utils.AppLogger;

import java.util.ArrayList;

public class SearchDataLoader implements TaskCallback {

	private Context context;

	/**
	 * May be null; every call to it is guarded, so replies arriving after onDestroy are dropped.
	 */
	private TaskCallback listener;
	private ArrayList<SearchVideoConditionEntity> searchVideoConditions;//视频第一个修饰条件数据
	private ArrayList<SearchConditionDetailEntity> searchConditionDetails;
	private ArrayList<SearchVideoEntity> searchMvs;//视频mv数据
	/**
	 * Each offset is the start of the next page: a first-page request resets it to 0, and each
	 * stored page raises it by 20.
	 */
	private int mvOffset = 0;
	
	private ArrayList<SearchWyattEntity> searchWyatts;//Wyatt数据
	private int wyattOffset = 0;
	
	private ArrayList<SearchArtistEntity> searchArtists;//艺人数据
	private int artistOffset = 0;
	
	public SearchDataLoader(Context context, TaskCallback listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	public void getSearchStatistics(TaskKey taskKey, int queryType, SearchStatistics searchStatistics) {
		ApiRequests.getSearchStatistics(taskKey, this, queryType, searchStatistics);//此处queryType主要针对不同的状态下不同的调用需求，告诉api需调用哪条数据
	}
	
	public ArrayList<SearchVideoConditionEntity> getSearchVideoConditon(){
		return searchVideoConditions;
	}
	
	public void getSearchVideoCondition(TaskKey taskKey, int queryType) {
		ApiRequests.getSearchVideoCondition(taskKey, this, queryType);//此处queryType主要针对不同的状态下不同的调用需求，告诉api需调用哪条数据
	}
	
	////////////////////////////////////////////////////////////////////////搜索条件//////////////////////////////////////////////
	/////////////////////////////////////////////////获取MV条件//////////////////////////////////////////////
	public void getSearchMVCondition(TaskKey taskKey, String statisticsString, int queryType) {
		ApiRequests.getSearchMVCondition(taskKey, this, queryType, statisticsString);//此处queryType主要针对不同的状态下不同的调用需求，告诉api需调用哪条数据
	}
	
	public ArrayList<SearchConditionDetailEntity> getSearchConditon(){
		return searchConditionDetails;
	}
	
	
	private void insertMvData(ArrayList<SearchVideoEntity>resultEntity) {
		// Merge rule shared with insertWyattData and insertArtistData: a missing or empty list is
		// replaced by the incoming list object; otherwise only items not already present by equals
		// are appended, keeping their order.
		if (resultEntity == null || resultEntity.size() == 0) {
			return;
		}
		
		if ( searchMvs == null || searchMvs.size() == 0) {
			searchMvs = resultEntity;
		} else {
			for (SearchVideoEntity entity : resultEntity) {
				if (!searchMvs.contains(entity)) {
					searchMvs.add(entity);
				}
			}
		}
	}
	/**
	 * 获取mv
	 * @return true 为显示总播放数
	 */
	public boolean getSearchMvList(TaskKey taskKey, String statisticsString,ArrayList<SearchVideoSelectConditionEntity> itemdatas, int queryType){
		// The caller chooses the first-page type; only 1 or 2 stores the page and advances
		// mvOffset in querySuccess, while other values are only forwarded.
		mvOffset = 0;
		ApiRequests.getSearchMV(taskKey, this, queryType, mvOffset, statisticsString, itemdatas);
		// The flag is computed at once from the conditions, not from the reply, so it is known
		// before any data arrives.
		return isShowVideoPlayTimes(itemdatas);
	}
	/**
	 * 更多mv
	 * @return true 为显示总播放数
	 */
	public boolean getSearchMvListMore(TaskKey taskKey, String statisticsString,ArrayList<SearchVideoSelectConditionEntity> itemdatas){
		// Type 3 is the append branch in querySuccess; the offset is read here and only moved
		// there.
		ApiRequests.getSearchMV(taskKey, this, 3, mvOffset, statisticsString, itemdatas);
		return isShowVideoPlayTimes(itemdatas);
	}
	
	/**
	 * 判断是否显示总播放数，按相关度或最新上传排序时不显示
	 */
	private boolean isShowVideoPlayTimes (ArrayList<SearchVideoSelectConditionEntity> arrayList) {
		// No conditions means no sort choice, so play counts are shown.
		if (arrayList == null || arrayList.size() == 0) {
			return true;
		}
		for (int i = 0; i < arrayList.size(); i++) {
			// An entry keyed "order" whose name equals the relevance or newest-upload label hides
			// play counts; for example, an order entry named by search_upload_new returns false.
			// The match is by text equality with the current resource strings, and it reads
			// context, so context must not be null here.
			if (arrayList.get(i) != null && "order".equals(arrayList.get(i).getKey())) {//判断视频的排序方式
				if (context.getString(R.string.search_correlation_high).equals(arrayList.get(i).getName()) || context.getString(R.string.search_upload_new).equals(arrayList.get(i).getName())) {
					return false;
				}
			}
		}
		return true;
	}

	private void insertWyattData(ArrayList<SearchWyattEntity> resultEntity) {
		if (resultEntity == null || resultEntity.size() == 0) {
			return;
		}
		
		if ( searchWyatts == null || searchWyatts.size() == 0) {
			searchWyatts = resultEntity;
		} else {
			for (SearchWyattEntity entity : resultEntity) {
				if (!searchWyatts.contains(entity)) {
					searchWyatts.add(entity);
				}
			}
		}
	}
	/**
	 * 获取Wyatt列表
	 * @return true 为显示总播放数
	 */
	public boolean getSearchWyattList(TaskKey taskKey, String statisticsString,ArrayList<SearchConditionEntity> itemdatas, int queryType){
		// Only type 5 or 6 stores this page and advances wyattOffset.
		wyattOffset = 0;
		ApiRequests.getSearchWyatt(taskKey, this, queryType, wyattOffset, statisticsString, itemdatas);
		return isShowPlayTimes(itemdatas);
	}
	/**
	 * 更多Wyatt列表
	 * @return true 为显示总播放数
	 */
	public boolean getSearchWyattListMore(TaskKey taskKey, String statisticsString,ArrayList<SearchConditionEntity> itemdatas){
		// 7 is the Wyatt append type in querySuccess.
		ApiRequests.getSearchWyatt(taskKey, this, 7, wyattOffset, statisticsString, itemdatas);
		return isShowPlayTimes(itemdatas);
	}
	
	/**
	 * 判断是否显示总播放数，按相关度或最新上传排序时不显示
	 */
	private boolean isShowPlayTimes (ArrayList<SearchConditionEntity> arrayList) {
		if (arrayList == null || arrayList.size() == 0) {
			return true;
		}
		for (int i = 0; i < arrayList.size(); i++) {
			// Same test as isShowVideoPlayTimes, but on SearchConditionEntity, reading parentKey
			// and value instead of key and name.
			if (arrayList.get(i) != null && "order".equals(arrayList.get(i).getParentKey())) {//判断视频的排序方式
				if (context.getString(R.string.search_correlation_high).equals(arrayList.get(i).getValue()) || context.getString(R.string.search_upload_new).equals(arrayList.get(i).getValue())) {
					return false;
				}
			}
		}
		return true;
	}
	
	private void insertArtistData(ArrayList<SearchArtistEntity> artistResultEntity) {
		if (artistResultEntity == null || artistResultEntity.size() == 0) {
			return;
		}
		
		if ( searchArtists == null || searchArtists.size() == 0) {
			searchArtists = artistResultEntity;
		} else {
			for (SearchArtistEntity entity : artistResultEntity) {
				if (!searchArtists.contains(entity)) {
					searchArtists.add(entity);
				}
			}
		}
	}
	
	/**
	 * 获得搜索艺人
	 */
	public ArrayList<SearchVideoEntity> getSearchMvList() {
		// Returns the stored MV list, which is null before the first stored page.
		return searchMvs;
	}

	public ArrayList<SearchWyattEntity> getSearchWyattList() {
		return searchWyatts;
	}

	public ArrayList<SearchArtistEntity> getSearchArtistList() {
		return searchArtists;
	}
	public void getSearchArtistList(TaskKey taskKey, String statisticsString,ArrayList<SearchConditionEntity> itemdatas, int queryType) {
		// Only type 9 or 10 stores the page and advances artistOffset; unlike the MV and Wyatt
		// requests, there is no play-count flag.
		artistOffset = 0;
		ApiRequests.getSearchArtist(taskKey, this, queryType, artistOffset, statisticsString, itemdatas);
	}
	
	/**
	 * 更多搜索艺人
	 */
	public void getSearchArtistListMore(TaskKey taskKey, String statisticsString,ArrayList<SearchConditionEntity> itemdatas) {
		// 11 is the artist append type in querySuccess.
		ApiRequests.getSearchArtist(taskKey, this, 11, artistOffset, statisticsString, itemdatas);
	}
	
	/**
	 * 获取广告
	 */
	public void getSearchAd(TaskKey taskKey, String statisticsString) {
		// A failure of this request comes back as querySuccess with null data; see queryFailed.
		AdDataRequest.getAdData(taskKey, this, AdConstants.CODE_STEP_8, statisticsString);
		
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void queryFailed(int queryType, int arg1, int arg2, Object arg3) {
		AppLogger.error("======queryFailed===" + queryType);
		// Failures of types 12 to 14 are dropped without notifying the listener.
		if (queryType != 12 && queryType != 13 && queryType != 14) {
			// An ad failure becomes a success callback with a null payload, so the listener gets
			// querySuccess instead of queryFailed; the original arg3 is discarded.
			if (AdConstants.CODE_STEP_8 == queryType) {//如果是爆出广告异常的话，
				if (listener != null) {
					listener.querySuccess(queryType, arg1, arg2, null);
				}
			} else if (listener != null) {
				listener.queryFailed(queryType, arg1, arg2, arg3);
			}
		}
	}

	@Override
	public void querySuccess(int queryType, int arg1, int arg2, Object arg3) {
		
		// A null payload skips storage but is still forwarded to the listener.
		if (arg3 != null  ) {
			SearchVideoConditionModel searchVideoConditionModel = null;//视频第一个修饰条件
			SearchConditionModel searchConditionModel = null;
			SearchVideoModel searchVideoModel = null;
			SearchWyattModel searchWyattModel = null;
			SearchArtistModel searchArtistModel = null;
			if (queryType == 0) {//获取视频第一个修饰条件的数据
				searchVideoConditionModel = (SearchVideoConditionModel) arg3;
				if (searchVideoConditionModel != null) {
					searchVideoConditions = searchVideoConditionModel.getData();
				}
				
			} else  if (4 == queryType || 8 == queryType) {//获取视频修饰条件的数据
				searchConditionModel = (SearchConditionModel) arg3;
				if (searchConditionModel != null) {
					searchConditionDetails = searchConditionModel.getData();
				}
			} else  if (2 == queryType || 1 == queryType) {//获取搜索的mv列表数据
				searchVideoModel = (SearchVideoModel) arg3;
				if (searchVideoModel != null) {
					// Replaces the whole list, so a new search discards earlier pages. For
					// example, after two pages mvOffset was 40, getSearchMvList reset it to 0, and
					// this success sets it to 20.
					searchMvs = searchVideoModel.getData();
					mvOffset = mvOffset + 20;
				}
			} else  if (3 == queryType) {//更多的搜索MV数据在这里
				searchVideoModel = (SearchVideoModel) arg3;
				if (searchVideoModel != null) {
					insertMvData(searchVideoModel.getData());
					mvOffset = mvOffset + 20;
				}
			} else  if (6 == queryType || 5 == queryType) {//获取搜索Wyatt的数据
				searchWyattModel = (SearchWyattModel) arg3;
				if (searchWyattModel != null) {
					searchWyatts = searchWyattModel.getData();
					wyattOffset = wyattOffset + 20;
				}
			} else  if (10 == queryType || 9 == queryType) {//获取搜索艺人的数据
				searchArtistModel = (SearchArtistModel) arg3;
				if (searchArtistModel != null) {
					searchArtists = searchArtistModel.getData();
					artistOffset = artistOffset + 20;
				}
			} else  if (11 == queryType) {//获取更多搜索艺人的数据
				searchArtistModel = (SearchArtistModel) arg3;
				if (searchArtistModel != null) {
					insertArtistData(searchArtistModel.getData());
					artistOffset = artistOffset + 20;
				}
			} else  if (12 == queryType || 13 == queryType || 14 == queryType) {
				// Returning here skips the listener, so success for these types is never reported.
				return;
			} else  if (7 == queryType) {//获取更多搜索Wyatt的数据
				searchWyattModel = (SearchWyattModel) arg3;
				if (searchWyattModel != null) {
					insertWyattData(searchWyattModel.getData());
					wyattOffset = wyattOffset + 20;
				}
			} 
		}
		// Types with no branch above are forwarded unchanged without being stored.
		if (listener != null) {
			listener.querySuccess(queryType, arg1, arg2, arg3);
		}
	}
	
	public void onDestroy() {
		// After this, the null checks drop late replies; the play-count checks in the MV and Wyatt
		// request methods read context whenever the conditions hold an order entry.
		listener = null;
		context = null;
	}

}

/*
 * Singleton cache for search screens. It keeps the latest top keywords, search ads, suggestion
 * words and paged results for MVs, yue playlists and artists, passes search history to
 * DatabaseManager, and starts remote loads through TaskHelper, whose listener receives the data.
 * Paged results arrive through a set... method or an add...Items method, and add...Items appends
 * each page to the cached list. Every getter except getTopKeywordList creates and stores an empty
 * value when nothing is cached, so those getters never return null.
 */
package com.quaviro.controller;

import android.content.Context;

import com.quaviro.data.ArtistBaseEntity;
import com.quaviro.data.ArtistSubEntity;
import com.quaviro.data.MvListEntity;
import com.quaviro.data.SearchAdEntity;
import com.quaviro.data.SuggestWordEntity;
import com.quaviro.data.YplListEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.database.SearchHis;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchDataController {

	private static SearchDataController mInstance;

	public synchronized static SearchDataController getInstance() {
		if (mInstance == null) {
			mInstance = new SearchDataController();
		}
		return mInstance;
	}

	private List<String > mTopKeywordList;
	
	private List<SearchAdEntity> mSearchAdEntity;
	
	/**
	 * Returns the stored list itself rather than a copy, creating and keeping an empty one when
	 * none is set.
	 */
	public synchronized List<SearchAdEntity> getSearchAdList(){
	    if(mSearchAdEntity == null){
	        mSearchAdEntity = new ArrayList<SearchAdEntity>();
	    }
	    return mSearchAdEntity;
	}
	
	public synchronized void setSearchAdEntity(List<SearchAdEntity> searchAdList){
	    mSearchAdEntity = searchAdList;
	}
	
	/**
	 * Only starts the request. 51 is passed unchanged to TaskHelper, and nothing is stored here.
	 */
	public void loadSearchAd(Context context, ITaskListener listener){
	    TaskHelper.getSearchAd(context, listener, 51);
	}

	/**
	 * Passes 50 and "20" unchanged to TaskHelper; the result goes to the listener, not to this
	 * cache.
	 */
	public void loadSearchKeywordList(Context context, ITaskListener listener) {
		TaskHelper.getSearchTopKeyword(context, listener,
				50, "20");
	}
	
	public synchronized void setTopKeywordList(List<String > topKeywordList){
		mTopKeywordList = topKeywordList;
	}

	/**
	 * May return null until setTopKeywordList has been called.
	 */
	public synchronized List<String> getTopKeywordList() {
		return mTopKeywordList;
	}

	private MvListEntity mvSearchList;
	
	private YplListEntity yueSearchList;
	
	private ArtistSubEntity artistSearchList;

	/**
	 * ser is passed straight to the database query; removeKeyHisList passes it the same way.
	 */
	public synchronized List<SearchHis> getKeyHisList(String ser) {
		return DatabaseManager.getInstance().getSearchHisList(ser);
	}

	public synchronized void setKeyHisList(SearchHis keyHisList) {
		DatabaseManager.getInstance().insertSearchHis(keyHisList);
	}

	public synchronized void removeKeyHisList(String ser) {
		DatabaseManager.getInstance().removeSearchHis(ser);
	}

	public synchronized void setMvSearchList(MvListEntity searchList) {
		this.mvSearchList = searchList;
	}

	/**
	 * The placeholder created here is kept, so a later addMvSearchListItems appends to it instead
	 * of storing the page.
	 */
	public synchronized MvListEntity getMvSearchList() {
		if(mvSearchList == null){
			mvSearchList = new MvListEntity();
		}
		return mvSearchList;
	}

	/**
	 * A null page is ignored. When nothing is cached, the page object itself is stored, so later
	 * appends modify it. Otherwise its videos are appended to the cached list and duplicates are
	 * kept.
	 */
	public synchronized void addMvSearchListItems(MvListEntity searchList) {
		if (searchList != null) {
			if (mvSearchList == null) {
				setMvSearchList(searchList);
			} else {
				mvSearchList.getVideos().addAll(searchList.getVideos());
			}
		}
	}

	public synchronized void setYueSearchList(YplListEntity searchList) {
		this.yueSearchList = searchList;
	}

	public synchronized YplListEntity getYueSearchList() {
		if(yueSearchList == null){
			yueSearchList = new YplListEntity();
		}
		return yueSearchList;
	}
	
	/**
	 * Same rules as addMvSearchListItems, applied to the playlist collection.
	 */
	public synchronized void addYueSearchListItems(YplListEntity searchList) {
		if (searchList != null) {
			if (yueSearchList == null) {
				setYueSearchList(searchList);
			} else {
				yueSearchList.getPlayLists().addAll(searchList.getPlayLists());
			}
		}
	}
	
	public synchronized void setArtistSearchList(ArtistSubEntity searchList) {
		this.artistSearchList = searchList;
	}

	public synchronized ArtistSubEntity getArtistSearchList() {
		if(artistSearchList == null){
			artistSearchList = new ArtistSubEntity();
		}
		return artistSearchList;
	}
	
	/**
	 * Copies the subscription flag onto every cached artist whose id matches, not just the first.
	 * artistSearchList must already be set, because it is read without the null check the getter
	 * does.
	 */
	public synchronized void changeArtistBaseEntity(final ArtistBaseEntity artist){
		int count = artistSearchList.getArtist().size();
		for(int i = 0 ; i < count ; i++){
			if(artistSearchList.getArtist().get(i).getId() == artist.getId()){
				artistSearchList.getArtist().get(i).setSub(artist.isSub());
			}
		}
	}

	/**
	 * Same update, keyed by a raw id and flag instead of an entity.
	 */
	public synchronized void changeArtistBaseEntity(final int id,final boolean isSub){
		int count = artistSearchList.getArtist().size();
		for(int i = 0 ; i < count ; i++){
			if(artistSearchList.getArtist().get(i).getId() == id){
				artistSearchList.getArtist().get(i).setSub(isSub);
			}
		}
	}

	/**
	 * Same append rules as the other result lists: the first page is stored as-is and later pages
	 * add their artists.
	 */
	public synchronized void addArtistSubEntityItems(ArtistSubEntity searchList) {
		if (searchList != null) {
			if (artistSearchList == null) {
				setArtistSearchList(searchList);
			} else {
				artistSearchList.getArtist().addAll(searchList.getArtist());
			}
		}
	}
	
	private List<SuggestWordEntity> suggestWordList;

    public synchronized void setSuggestWordList(List<SuggestWordEntity> suggestWordList) {
       this.suggestWordList = suggestWordList;
    }

    public synchronized List<SuggestWordEntity> getSuggestWordList() {
        if(suggestWordList == null){
            suggestWordList = new ArrayList<SuggestWordEntity>();
        }
        return suggestWordList;
    }
}

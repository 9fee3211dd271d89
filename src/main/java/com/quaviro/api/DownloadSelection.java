/*
 * Tracks a checked flag per download entity, keyed by entity id, over either the finished list or
 * the in-progress list, chosen by isLoaded at construction. initSelAllList and initSelList set
 * every flag to true or false. isSelAll and isNoneSelAll check the flags. delSelMv deletes the
 * checked entries' files and manager records, and getSelMv reports the checked ids.
 */
package com.quaviro.api;

import android.app.Activity;
import android.content.Context;

import com.quaviro.download.DownloadManager;
import com.quaviro.download.DownloadManager2;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class DownloadSelection {
	
	/**
	 * Entity id to checked flag. Ids with no entry are skipped by isSelAll and isNoneSelAll rather
	 * than counted either way.
	 */
	private HashMap<Integer, Boolean> selectedMap;
	
	private LinkedList<DownLoadVideoEntity> entityList;
	
	public DownloadSelection(Context context, boolean isLoaded){
		selectedMap = new HashMap<Integer, Boolean>();
		this.isDownloaded = isLoaded;
		
		if (isLoaded) {
			entityList = DownloadManager.getInstance()
					.getAlreadyDownloadList();
		} else {
			entityList = DownloadManager.getInstance().getDownLoadIngList();
		}
		
		this.context = context;
	}
	
	public void initSelAllList() {
		if (entityList != null) {
			for (int i = 0; i < entityList.size(); i ++) {
				if (entityList.get(i) != null) {
					selectedMap.put(entityList.get(i).getId(), true);
				}
			}
		}
	}
	
	/**
	 * Returns false only when some listed id is mapped explicitly to false. An empty list gives
	 * true, and a null list gives false.
	 */
	public boolean isSelAll() {
		if (entityList != null) {
			for (int i = 0; i < entityList.size(); i ++) {
				if (entityList.get(i) != null) {
					if (selectedMap != null) {
						if(selectedMap.containsKey(entityList.get(i).getId())){
							if (selectedMap.get(entityList.get(i).getId()) != null 
									&& !selectedMap.get(entityList.get(i).getId())) {
								return false;
							}
						}
					}
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	public void initSelList() {
		if (entityList != null) {
			for (int i = 0; i < entityList.size(); i ++) {
				if (entityList.get(i) != null) {
					selectedMap.put(entityList.get(i).getId(), false);
				}
			}
		}
	}
	
	/**
	 * Returns false as soon as a listed id is mapped to true. An empty list gives true, and a null
	 * list gives false.
	 */
	public boolean isNoneSelAll() {
		if (entityList != null) {
			for (int i = 0; i < entityList.size(); i ++) {
				if (entityList.get(i) != null) {
					if (selectedMap != null) {
						if(selectedMap.containsKey(entityList.get(i).getId())){
							if (selectedMap.get(entityList.get(i).getId())) {
								return false;
							}
						}
					}
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	public void delSelMv() {
		if (entityList != null) {
			// Walks from the end toward the start. The size check skips any index past the list's
			// current size, in case the list shrank during the loop. For each checked entry, the
			// video file is deleted before the manager record is removed.
			for (int i = entityList.size() - 1; i >= 0; i --) {
				if(entityList.size() > i && entityList.get(i) != null) {
					if (ViewUtils.parseBool(selectedMap.get(entityList.get(i).getId()))) {
						selectedMap.remove(entityList.get(i).getId());
						
						if(entityList.get(i) != null) {
							FileUtils.deleteFile(entityList.get(i).getVideoPath());
						}
						
						if (isDownloaded) {
							DownloadManager2.getInstance().deleteDownLoadFinishEntity(entityList.get(i));
						} else {
							DownloadManager2.getInstance().deleteDownLoadIngEntity(entityList.get(i));
						}
					}
				}
			}
			
			// The next download is started only when the context is an Activity, and it is posted
			// to that Activity's UI thread.
			if (context instanceof Activity) {
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						DownloadManager2.getInstance().downLoadNext();
					}
				});
			}
		}
	}
	
	public ArrayList<Integer> getSelMv(ArrayList<Integer> list) {
		if (entityList == null) {
			return null;
		}
		
		// Iterates over a copy, so changes to the shared list during the loop do not shift the
		// indexes being read.
		LinkedList<DownLoadVideoEntity> tempList = new LinkedList<DownLoadVideoEntity>(entityList);
		
		for (int i = 0; i < tempList.size(); i ++) {
			if (tempList.get(i) != null && ViewUtils.parseBool(selectedMap.get(tempList.get(i).getId()))) {
				// Integer division by 10 drops the last digit, so id 1234 is added as 123. The
				// caller's list is appended to and returned. A null entity list returns null and
				// leaves it untouched.
				list.add(tempList.get(i).getId() / 10);
			}
		}
		
		return list;
	}
	
	/**
	 * Returns the live map, so changes made by the caller alter the selection seen by every method
	 * here.
	 */
	public HashMap<Integer, Boolean> getHashMap() {
		return selectedMap;
	}
	
	private Context context;
	private boolean isDownloaded;
}

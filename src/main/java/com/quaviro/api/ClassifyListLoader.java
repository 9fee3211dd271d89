/*
 * Loads a paged classification list through ApiRequests and keeps the merged result for the
 * caller. getClassifyList restarts at offset 0 with queryIndex 0, getClassifyListMore asks from
 * the current offset with queryIndex 1, and getClassifyAdd sends queryIndex 2. querySuccess
 * updates the list and offset by queryIndex, then forwards each success or failure to the
 * listener. onDestroy clears the list and drops the context and listener.
 */
package com.quaviro.api;

import android.content.Context;

import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.classify.ClassifyListEntity;
import com.quaviro.task.entity.model.ClassifyListModel;

import java.util.ArrayList;

/**
 * 分类列表
 */
public class ClassifyListLoader implements TaskCallback{
	private Context context;
	private int offset;
	private TaskCallback listener;
	private ArrayList<ClassifyListEntity> list;
	
	public ClassifyListLoader(Context context, TaskCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 是否存在这个对象，没有则插入
	 */
	private void insertData(ArrayList<ClassifyListEntity> newList) {
		// A null or empty page is ignored. If nothing is held yet, the page list itself becomes
		// the stored list. Otherwise only entities not already present, judged by equals through
		// contains, are appended.
		if (newList != null && newList.size() > 0) {
			if(list == null || list.size() == 0) {
				list = newList;
			} else {
				for(ClassifyListEntity entity:newList) {
					if(!list.contains(entity)) {
						list.add(entity);
					}
				}
			}
		}
	}
	
	public void getClassifyList(TaskKey key, String tagIds, String style) {
		// Offset is reset before the request, so a later getClassifyListMore continues from the
		// start of the fresh list.
		offset = 0;
		ApiRequests.getClassifyficationList(key, this, 0, tagIds, style, offset);
	}
	
	public void getClassifyListMore(TaskKey key, String tagIds, String style) {
		ApiRequests.getClassifyficationListMore(key, this, 1, tagIds, style, offset);
	}
	
	public void getClassifyAdd(TaskKey key, String style) {
		ApiRequests.getClassifyficationAdd(key, this, 2, style);
	}
	
	public ArrayList<ClassifyListEntity> getList(){
		return list;
	}
	
	@Override
	public void onPrepare() {

	}

	@Override
	public void onFinish() {

	}
	
	public void onDestroy() {
		if(list != null) {
			list.clear();
			list = null;
		}
		context = null;
		listener = null;
	}

	@Override
	public void querySuccess(int queryIndex, int queryType, int queryKey, Object model) {
		if(model != null) {
			if(queryIndex == 0) {
				ClassifyListModel classifyModel = (ClassifyListModel) model;
				if(classifyModel != null) {
					list = classifyModel.getData();
					// The offset advances by 20 per loaded page: the first page sets it to 20, and
					// each further page adds 20, so after two more-pages it is 60.
					offset = 20;
				}
			}
			
			if(queryIndex == 1) {
				ClassifyListModel classifyModel = (ClassifyListModel) model;
				if(classifyModel != null) {
					insertData(classifyModel.getData());
					offset = offset + 20;
				}
			}
		}
		
		// Forwarding comes after the list is updated, so a listener can read getList inside its
		// callback and see the new data. queryIndex 2 results are forwarded without changing the
		// list.
		if(listener != null) {
			listener.querySuccess(queryIndex, queryType, queryKey, model);
		}
	}

	@Override
	public void queryFailed(int queryIndex, int queryType, int queryKey, Object model) {
		if(listener != null) {
			listener.queryFailed(queryIndex, queryType, queryKey, model);
		}
	}
}

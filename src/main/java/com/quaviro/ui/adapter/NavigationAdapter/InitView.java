/*
 * Singleton that inflates a batch of navigation item views up front and hands them out one by one
 * in order.
 */
package com.quaviro.ui.adapter.NavigationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：初始化菜单的view
 */
public class InitView {
	private InitView(){}
	
	static InitView initView;
	public static InitView getInstance(){
		// Double-checked locking: the lock is taken only while no instance exists yet.
		if(initView == null){
			synchronized(InitView.class){
				if(initView == null){
					initView = new InitView();
				}
			}
		}
		return initView;
	}
	
	/**
	 * The cursor into list for getView; init resets it to 0.
	 */
	static int num = 0;
	List<View> list = new ArrayList<View>();
	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
	public ViewGroup.LayoutParams getgetLayoutParams(){
		return layoutParams;
	}
	
	/**
	 * 遍历布局
	 * @param context
	 */
	public void init(Context context,int size){
		// Inflates size views up front. Calling init again replaces the list and restarts the cursor.
		list.clear();
		num = 0;
		for(int j = 0;j < size;j++){
			View m_view = LayoutInflater.from(context).inflate(R.layout.item_navigation_prefecture_item, null);
			list.add(m_view);
		}
	}
	
	
	/**
	 * After init(context, 3), three calls return the views in inflation order and a fourth throws
	 * IndexOutOfBoundsException from list.get.
	 */
	public View getView(){
		View m_view = list.get(num);
		num++;
		
		return m_view;
	}
	
	
}

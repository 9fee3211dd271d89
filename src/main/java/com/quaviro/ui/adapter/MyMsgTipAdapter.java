/*
 * Shows tips as rows of content and creation date with alternating backgrounds, over a
 * TipDataEntity list held by reference from the constructor or setTipList. Rows are inflated once
 * with their two text views kept in a tagged ViewHolder, and no row takes clicks.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.data.TipDataEntity;
import com.quaviro.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MyMsgTipAdapter extends BaseAdapter {

	private Activity context;
	private int count;
	private List<TipDataEntity> tipList = new ArrayList<TipDataEntity>();
	
	public MyMsgTipAdapter(Activity context,List<TipDataEntity> tipList) {
		this.context = context;
        this.tipList = tipList;
	}
	public void setCount(int count) {
		this.count = count;
	}
	@Override
	public int getCount() {
		return tipList.size();
	}

	@Override
	public Object getItem(int position) {
		return tipList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so an entry's id changes when entries before it are inserted
		// or removed.
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	
	private static class ViewHolder {
		TextView content;
		TextView time;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_frg_tip_list_item, null);
			holder = new ViewHolder();
			// 内容
			holder.content = (TextView) convertView.findViewById(R.id.msg_frg_tip_list_item_content);
			// 时间
			holder.time = (TextView) convertView.findViewById(R.id.msg_frg_tip_list_item_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null list or a position past the end throws here.
		TipDataEntity entity = tipList.get(position);
		
		if((position%2) == 1){
			convertView.setBackgroundColor(Color.parseColor("#f3f3f8"));
		}else{
			convertView.setBackgroundColor(Color.parseColor("#f8f8f8"));
		}
		// 提示内容
		holder.content.setText(entity.getContent());
		
		// 时间
		holder.time.setText(entity.getDateCreated());
		return convertView;
	}
	
	public void setTipList(List<TipDataEntity> tipList) {
		// Only the reference changes; the list view must be notified of the change before rows are
		// redrawn.
		this.tipList = tipList;
	}
	
	
	
}

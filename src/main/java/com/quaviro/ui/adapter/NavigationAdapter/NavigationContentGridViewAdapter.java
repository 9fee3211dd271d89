/*
 * Feeds a list of NavigationEntity to a grid, each cell showing an icon, a title and an optional
 * bubble icon. Cells are reused through a ViewHolder stored in the view's tag, setData swaps in a
 * new list and refreshes, and onDestory drops the references so getCount then reports 0.
 */
package com.quaviro.ui.adapter.NavigationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.NavigationEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

import java.util.List;

/**
 * 类描述：内容区数据适配器
 */
public class NavigationContentGridViewAdapter extends BaseAdapter{

	private LayoutInflater yInflater;
	private List<NavigationEntity> yContentList;
	
	public NavigationContentGridViewAdapter(List<NavigationEntity> navigationEntityList,Context context){
		this.yContentList = navigationEntityList;
		this.yInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return yContentList != null ? yContentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return yContentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new cell inflates the layout and looks up its views; a reused cell gets them back
		// from its tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = yInflater.inflate(R.layout.item_navigation_content, null);
			holder.sdv_content_icon = (SimpleDraweeView)convertView.findViewById(R.id.sdv_content_icon);
			holder.sdv_bubbleType_icon = (SimpleDraweeView)convertView.findViewById(R.id.sdv_bubbleType_icon);
			holder.tv_content_title = (TextView)convertView.findViewById(R.id.tv_content_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		NavigationEntity entity = yContentList.get(position);

		ViewUtils.setSimpleDraweeView(holder.sdv_content_icon, entity.getIcon());
		ViewUtils.setTextView(holder.tv_content_title, entity.getTitle());
		// The bubble view is given View.GONE when there is no bubble icon, so a reused cell does
		// not keep a bubble from an earlier item.
		if(entity.getBubbleIcon() != null){
			ViewUtils.setSimpleDraweeView(holder.sdv_bubbleType_icon, entity.getBubbleIcon());
			ViewUtils.setViewState(holder.sdv_bubbleType_icon, View.VISIBLE);
		}else{
			ViewUtils.setViewState(holder.sdv_bubbleType_icon, View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * 为导航页内容区添加数据
	 * @param list
	 */
	public void setData(List<NavigationEntity> list){
		// A null list is ignored and the current data and display stay as they are.
		if(list != null){
			this.yContentList = list;
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder{
		public SimpleDraweeView sdv_content_icon;
		public TextView tv_content_title;
		public SimpleDraweeView sdv_bubbleType_icon;
	}

	public void onDestory(){
		if(yInflater!=null){
			yInflater = null;
		}
		if(yContentList!=null){
			yContentList = null;
		}
	}
}

/*
 * Lists selector entries as text rows, giving the row at offset the highlight color and every
 * other row the normal color. The list must be non-null, because getCount reads its size directly.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.data.SelectorEntity;
import com.quaviro.utils.LogUtil;
import com.quaviro.ui.R;
import com.quaviro.utils.OnItemClickListenerSEL;
import com.quaviro.widget.CustomListView;

import java.util.List;

public class ChooseConditionAdapter extends CustomAdapter {

	private int offset;
	private Context context;
	private LayoutInflater inflater;
	private List<SelectorEntity> list;
	private OnItemClickListenerSEL listener;
	private CustomListView myCustomListView;

	public ChooseConditionAdapter(Context context, List<SelectorEntity> list, int offset) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.offset = offset;
	}

	// 点击之后选中的高亮
	public void setOffset(int offset) {
		// Only stores the index, so the highlight moves once the caller calls
		// notifyDataSetChanged. An offset outside 0 to count-1, such as -1, highlights no row.
		this.offset = offset;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.selector_item_style, null);
			holder.tv = (TextView) convertView.findViewById(R.id.selector_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both colors are set on every bind so a recycled row doesn't keep the highlight of
		// another position.
		if (offset == position) {
			holder.tv.setTextColor(Color.parseColor("#1ec399"));
		} else {
			holder.tv.setTextColor(Color.parseColor("#4b4b4b"));
		}

		holder.tv.setText(list.get(position).getName());
		// Logs the position and name on every bind.
		LogUtil.i("===" + position + ": " + list.get(position).getName());

		return convertView;
	}

	public class ViewHolder {
		public TextView tv;
	}

}

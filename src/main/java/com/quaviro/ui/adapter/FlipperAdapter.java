/*
 * Feeds a flipping menu an endless row of text views that cycle through the menu names. The
 * selected position gets the green_text color and every other position gray_text.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.database.TypeAreaEntity;
import com.quaviro.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FlipperAdapter extends BaseAdapter {
	private Context context;
	private List<TypeAreaEntity> menuList = new ArrayList<TypeAreaEntity>();
	private TypeAreaEntity type;
	private int select = 0;

	public FlipperAdapter(Context context, int select, List<TypeAreaEntity> menus) {
		this.context = context;
		this.select = select;
		// The menus are copied into the adapter's own list, so later changes to the caller's list
		// don't reach it.
		this.menuList.addAll(menus);
	}

	@Override
	public int getCount() {
		// The near-endless count lets the view scroll indefinitely, and getView maps each position
		// back into the menu list.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void notifyDataSetChanged(int pos) {
		this.select = pos;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView mTextView = (TextView) convertView;
		if (convertView == null) {
			mTextView = new TextView(context);
		}
		if (menuList.size() != 0) {
			// The modulo wraps positions: with 3 menus, position 7 shows index 1. With no menus
			// the text is left unchanged, so a recycled view keeps its old name.
			type = menuList.get(position % menuList.size());
			mTextView.setText(type.getName());
		}
		// select is compared with the raw position, not the wrapped index, so only that exact
		// position is highlighted, not every repeat of its menu. The branches differ only in
		// color.
		if (select == position) {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.flipper_textsize));
			mTextView.setTextColor(context.getResources().getColor(R.color.green_text));
		} else {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.flipper_textsize));
			mTextView.setTextColor(context.getResources().getColor(R.color.gray_text));
		}
		return mTextView;
	}
}

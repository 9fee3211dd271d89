/*
 * Supplies an endless strip of area names for a flipping selector. getCount is effectively
 * unbounded, and getView maps each position onto menuList by modulo. The selected entry is tracked
 * as a raw position rather than a list index and is drawn in the green text color, while all other
 * entries use gray. Callers move the highlight with notifyDataSetChanged(int), which stores the
 * new position before refreshing.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.database.VrankAreaEntity;
import com.quaviro.ui.R;

import java.util.List;

public class VrankFlipperAdapter extends BaseAdapter {
    private Context context;
    private List<VrankAreaEntity> menuList;
    /**
     * Raw adapter position of the highlighted entry, compared directly with getView's position.
     */
    private int select = 0;

    public VrankFlipperAdapter(Context context, int select, List<VrankAreaEntity> menuList) {
        this.context = context;
        this.select = select;
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE; // 返回很大的值使得getView中的position不断增大来实现循环
    }

    @Override
    public Object getItem(int position) {
        // Positions stand in for items, since the strip has no real item beyond its index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void notifyDataSetChanged(int select) {
        this.select = select;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast works because this adapter only ever creates TextViews as rows.
        TextView mTextView = (TextView) convertView;
        if (convertView == null) {
            mTextView = new TextView(context);
        }
        // menuList must not be empty, because a zero size makes the modulo throw
        // ArithmeticException. With four areas, position 9 shows area 1.
        VrankAreaEntity type = menuList.get(position % menuList.size()); // 取模实现循环显示
        // Only the exact position matches, so with four areas and select 5, position 9 shows the
        // same area but in gray.
        if (select == position) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.flipper_textsize));
            mTextView.setTextColor(context.getResources().getColor(R.color.green_text));
        } else {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.flipper_textsize));
            mTextView.setTextColor(context.getResources().getColor(R.color.gray_text));
        }
        mTextView.setText(type.getName());
        return mTextView;
    }
}

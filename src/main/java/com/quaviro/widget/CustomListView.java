package com.quaviro.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import com.quaviro.ui.adapter.CustomAdapter;
import com.quaviro.upload.view.WrapLinearLayout;
import com.quaviro.utils.OnItemClickListenerSEL;

/**
 * 选项列表：适配器的各项依次排开、放不下时换行，数据变化时重建，点击回调 OnItemClickListenerSEL
 */
public class CustomListView extends WrapLinearLayout {
    private CustomAdapter adapter;
    private OnItemClickListenerSEL listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }
    };

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CustomAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindViews();
    }

    public void setOnItemClickListener(OnItemClickListenerSEL listener) {
        this.listener = listener;
    }

    private void bindViews() {
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, this);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(null, item, position, adapter.getItemId(position));
                    }
                }
            });
            addView(item);
        }
    }
}

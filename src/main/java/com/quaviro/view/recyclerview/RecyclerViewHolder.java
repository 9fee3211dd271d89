package com.quaviro.view.recyclerview;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.fragment.navigation.NEW_PrefectureTwoItem;
import com.quaviro.ui.fragment.navigation.NEW_PrefectureTwoItemPlayList;

/**
 * RecyclerView 通用ViewHolder，按id缓存子view
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) view.setText(text);
        return this;
    }

    public RecyclerViewHolder setText(int viewId, int number) {
        return setText(viewId, String.valueOf(number));
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        if (view != null) view.setTextColor(color);
        return this;
    }

    public RecyclerViewHolder setViewVisiblity(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) view.setVisibility(visibility);
        return this;
    }

    public RecyclerViewHolder setEnableState(int viewId, boolean enable) {
        View view = getView(viewId);
        if (view != null) view.setEnabled(enable);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        if (view != null) view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setSimpleImageResource(int viewId, int resId) {
        SimpleDraweeView view = getView(viewId);
        if (view != null) view.setImageURI(Uri.parse("res:///" + resId));
        return this;
    }

    public RecyclerViewHolder setSimpleDraweView(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        if (view != null && !TextUtils.isEmpty(url)) view.setImageURI(Uri.parse(url));
        return this;
    }

    public RecyclerViewHolder setSmallSimpleDraweeView(int viewId, String url) {
        return setSimpleDraweView(viewId, url);
    }

    public RecyclerViewHolder setAspectRatio(int viewId, float ratio) {
        SimpleDraweeView view = getView(viewId);
        if (view != null) view.setAspectRatio(ratio);
        return this;
    }

    public RecyclerViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        if (view != null) view.setTag(tag);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) view.setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        if (view != null) view.setOnTouchListener(listener);
        return this;
    }

    public void addChildView(int viewId, View child) {
        ViewGroup group = getView(viewId);
        if (group != null) group.addView(child);
    }

    public View getChildAt(int viewId, int index) {
        ViewGroup group = getView(viewId);
        return group == null ? null : group.getChildAt(index);
    }

    public int getChildCount(int viewId) {
        ViewGroup group = getView(viewId);
        return group == null ? 0 : group.getChildCount();
    }

    /**
     * 两列视频，pagePath写入两条数据后交给NEW_PrefectureTwoItem
     */
    public void setPrefectureTwoPlayContent(int viewId, PlayEntity left, PlayEntity right, String pathKey, String pagePath) {
        if (left != null && pagePath != null) left.setPagePath(pagePath);
        if (right != null && pagePath != null) right.setPagePath(pagePath);
        NEW_PrefectureTwoItem item = getView(viewId);
        if (item != null) item.setData(left, right, pathKey);
    }

    public void setPrefectureTwoPlayListContent(int viewId, PlayEntity left, PlayEntity right, String pathKey, String pagePath) {
        if (left != null && pagePath != null) left.setPagePath(pagePath);
        if (right != null && pagePath != null) right.setPagePath(pagePath);
        NEW_PrefectureTwoItemPlayList item = getView(viewId);
        if (item != null) item.setData(left, right, pathKey);
    }
}

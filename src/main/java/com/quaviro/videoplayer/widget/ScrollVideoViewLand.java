/*
 * A horizontal, scrollable strip of video items under a title line, inflated into this
 * LinearLayout. The constructor builds the list with a horizontal layout manager, an adapter and
 * an item click handler. refreshView then supplies the items, the title and two source settings,
 * which the click handler later passes to VideoPlayHelper together with the tapped item.
 * setMediaControlImpl is optional; when it is set, a tap first closes the media controller.
 * onDestroy empties and detaches the adapter and drops the references held here.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.videoplayer.adapter.LandVideoAdapter;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExFullyLinearLayoutManager;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.List;

public class ScrollVideoViewLand extends LinearLayout {
    private ExRecyclerView recyclerView;
    private LandVideoAdapter videoListAdapter;
    private MediaController.ControlListener mediaControl;
    private View mainLayout;
    private TextView titleView;

    /**
     * Written only by refreshView and read only in the click handler, so a tap always uses the
     * values from the latest refresh, or 0 and false before any refresh.
     */
    private int sourceType = 0;
    private boolean isSourceNormalList = false;

    public ScrollVideoViewLand(Context context) {
        super(context);
        initView(context);
    }

    public ScrollVideoViewLand(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScrollVideoViewLand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化视图
     * 只在构造函数中调用一次，请勿在其它地方调用。
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.video_scroll_video_view_land, this);
        mainLayout = findViewById(R.id.ll_main);
        recyclerView = (ExRecyclerView) findViewById(R.id.rv_video);
        titleView = (TextView) findViewById(R.id.title_view);

        ExFullyLinearLayoutManager layoutManager = new ExFullyLinearLayoutManager(context);
        layoutManager.setOrientation(ExFullyLinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addFooterView(null);
        videoListAdapter = new LandVideoAdapter(context);
        // One handler serves every row: close the controller if one is set, hand the item on, then
        // rebind all rows so they reflect whatever the helper changed.
        recyclerView.setOnItemClickListener(new ExCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder) {
                if (mediaControl != null) {
                    mediaControl.closeMediaConrtoller();
                }

                // getAdapterPosition gives the row's position at tap time, so the item matches the
                // current data even after setData replaced the list.
                VideoPlayHelper.clickVideoHScrollVideoList(isSourceNormalList,
                        videoListAdapter.getItem(holder.getAdapterPosition()), sourceType);

                videoListAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(videoListAdapter);
    }

    /**
     * 销毁水平滚动列表
     */
    public void onDestroy() {
        if (null != videoListAdapter) {
			// The data is cleared before the adapter's own teardown, so the adapter holds no items
			// when it is released.
			videoListAdapter.setData(null);
            videoListAdapter.onDestroy();
        }
        if (null != recyclerView) {
            recyclerView.setAdapter(null);
        }
        videoListAdapter = null;
        recyclerView = null;
        mediaControl = null;
    }

    /**
     * 刷新列表视图
     */
    public void refreshView(boolean isSourceNormalList, List<PlayEntity> data, int sourceType, String tag) {
        titleView.setText(tag);
        // New items are applied only while the adapter is still attached to the list. The title is
        // set either way.
        if (recyclerView.getAdapter() != null) {
            videoListAdapter.setData(data);
        }

        this.sourceType = sourceType;
        this.isSourceNormalList = isSourceNormalList;
    }

    public void setMediaControlImpl(MediaController.ControlListener impl) {
        mediaControl = impl;
    }
}

/*
 * A header row with a title and a tappable "more" area. initView inflates the layout and finds
 * both views. refreshView sets the title, attaches the click listener to the area and tags it with
 * the ListInfo, so the listener can read that info from the clicked view.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.entity.ListInfo;

public class MoreTitleView extends RelativeLayout {

    private TextView titleView;
    private LinearLayout listLayout;

    public MoreTitleView(Context context) {
        super(context);
        initView(context);
    }

    public MoreTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public MoreTitleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        inflate(context, R.layout.video_more_title_view, this);
        listLayout = (LinearLayout) findViewById(R.id.ll_more_mv);
        titleView = (TextView) findViewById(R.id.tv_title);
    }
    
    /**
     * Each call replaces the title, the listener and the tag, so the view can be reused for
     * another list.
     */
    public void refreshView(String titleString, OnClickListener onClickListener, ListInfo listInfo) {
    	ViewUtils.setTextView(titleView, titleString);
    	listLayout.setOnClickListener(onClickListener);
    	listLayout.setTag(listInfo);
    }
}

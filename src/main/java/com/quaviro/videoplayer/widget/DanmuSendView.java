/*
 * Keeps the behaviour of DanmuSendViewLand but uses a different layout: the overridden initView
 * inflates pop_danmu_send_set into the inherited rootView, then calls the inherited init.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.quaviro.ui.R;

public class DanmuSendView extends DanmuSendViewLand
{

    public DanmuSendView(Context context)
    {
        this(context, null);
    }

    public DanmuSendView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DanmuSendView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so it is not attached here and gets no layout
        // parameters from a parent.
        rootView = inflater.inflate(R.layout.pop_danmu_send_set, null);
        init(context);
    }
}

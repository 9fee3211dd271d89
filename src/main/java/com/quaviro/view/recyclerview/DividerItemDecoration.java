/*
 * Gives every RecyclerView item an empty gap below it and draws nothing itself, since both drawing
 * hooks only defer to the superclass.
 */
package com.quaviro.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaviro.YytApplication;
import com.quaviro.utils.DisplayUtils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Left, top and right stay zero; only the bottom gets the value DisplayUtils.dip2px
        // returns for 1.0, so the gap size comes from that helper.
        outRect.set(0, 0, 0, DisplayUtils.dip2px(YytApplication.getApplication(), 1.0F));
    }
}

package com.quaviro.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 滚动监听，子类按需覆盖 onScrollStateChanged / onScrolled
 */
public abstract class OnExScrollListener extends RecyclerView.OnScrollListener {
}

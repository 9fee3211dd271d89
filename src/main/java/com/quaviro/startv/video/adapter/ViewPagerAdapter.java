/*
 * Pages through a fixed array of prebuilt views, adding the view for a position when the pager
 * asks for it and removing the same array element when the pager drops it.
 */
package com.quaviro.startv.video.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 适配器：每展示一个页面就加载一个View
 */
public class ViewPagerAdapter extends PagerAdapter {

    final View[] views;

    public ViewPagerAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which is why isViewFromObject compares
        // identity.
        final View view = views[position];

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views[position]);
    }

}

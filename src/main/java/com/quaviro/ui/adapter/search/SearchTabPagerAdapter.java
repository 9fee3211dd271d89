/*
 * Pager adapter for the search tabs, pairing a caller-supplied list of fragments with titles from
 * the search_tab string array.
 */
package com.quaviro.ui.adapter.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.quaviro.ui.R;

import java.util.ArrayList;

/**
 * 搜索Tab栏的适配器
 */
public class SearchTabPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;
    String[] tabTitles;

    public SearchTabPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // Titles match fragments by index; a position past the array's end gets a null title
        // rather than an exception.
        tabTitles = context.getResources().getStringArray(R.array.search_tab);
    }

    // 不销毁页面中的Fragment
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // getCount returns 0 for a null list, so the pager has no position to request here in that
        // case.
        return fragments == null ? null : fragments.get(position);
    }

    // 数据变化时总是重建页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (tabTitles != null && tabTitles.length > position) ? tabTitles[position] : null;
    }
}

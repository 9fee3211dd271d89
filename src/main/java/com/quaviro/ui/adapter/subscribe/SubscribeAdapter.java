/*
 * Supplies a ViewPager with a list of fragments and their tab titles, both passed in by the caller
 * and kept by reference. The page count follows the fragment list, and titles are looked up by the
 * same index. Returning POSITION_NONE makes the pager rebuild every page when the data set
 * changes.
 */
package com.quaviro.ui.adapter.subscribe;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 
 * 订阅管理适配器
 * 
 */
public class SubscribeAdapter extends FragmentStatePagerAdapter {

    /** Fragment列表 **/
    private ArrayList<Fragment> yFragList;

    /** tabs 列表 **/
    private ArrayList<String> yTabList;

    /**
     * 构造器
     * 
     * @param fm FragmentManager
     * @param context 上下文
     * @param fragList Fragment列表
     * @param arr Tab标签列表
     */
    public SubscribeAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragList, ArrayList<String> arr) {
        super(fm);
        this.yFragList = fragList;
        yTabList = arr;
    }

    /*
     * (non Javadoc)
     * 
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // A null fragment list counts as zero pages, so the pager shows nothing instead of
        // failing.
        return yFragList == null ? 0 : yFragList.size();
    }

    /*
     * (non Javadoc)
     * 
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Delegating lets the base class remove the fragment and save its state.
        super.destroyItem(container, position, object);
    }

    /*
     * (non Javadoc)
     * 
     * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
     */
    @Override
    public Fragment getItem(int position) {

        // Positions come from getCount, so they stay inside the list; null is returned only when
        // no list was given.
        return yFragList == null ? null : yFragList.get(position);
    }

    /**
     * POSITION_NONE tells the pager that every existing page is gone after notifyDataSetChanged,
     * so each page is destroyed and fetched again through getItem.
     */
    @Override
    public int getItemPosition(Object object) {
     // 使android数据更新
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the fragment list is allowed: with 3 fragments and 2 titles,
        // position 2 gets a null title.
        return yTabList != null && yTabList.size() > position ? yTabList.get(position) : null;
    }
}

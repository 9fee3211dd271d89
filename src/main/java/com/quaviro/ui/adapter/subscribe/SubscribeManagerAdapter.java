/*
 * Feeds a ViewPager from a caller-supplied fragment list and title array, and records a Umeng
 * analytics event when one of the first three pages is created. The page count follows the
 * fragment list, and titles share its index. getItemPosition returns POSITION_NONE, so a data
 * change rebuilds all pages. destroyItem is overridden with an empty body, so the base class's
 * page removal does not run.
 */
package com.quaviro.ui.adapter.subscribe;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SubscribeManagerAdapter extends FragmentStatePagerAdapter {

    /** Fragment列表 **/
    private ArrayList<Fragment> yFragList;

    /** Title 数组 **/
    private String[] yArray;

    /**
     * Held only to pass to MobclickAgent.onEvent when a page is created.
     */
    private Context yContext;

    /**
     * 构造器
     * 
     * @param fm FragmentManager
     * @param context 上下文
     * @param fragList Fragment列表
     * @param arr Tab标签数组
     */
    public SubscribeManagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragList, String[] arr) {
        super(fm);
        this.yFragList = fragList;
        yArray = arr;
        yContext = context;
    }

    /*
     * (non Javadoc)
     * 
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list means zero pages.
        return yFragList == null ? 0 : yFragList.size();
    }

    /*
     * (non Javadoc)
     * 
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /*
     * (non Javadoc)
     * 
     * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
     */
    @Override
    public Fragment getItem(int position) {
        // Without a list there is nothing to return, so the analytics call is skipped as well.
        if (yFragList == null) {
            return null;
        }

        // Positions 0, 1 and 2 each send the same event id and label, and any other position sends
        // nothing. getItem runs when the pager creates a page, so the event counts page creations,
        // not visits, and it fires again whenever POSITION_NONE causes a page to be rebuilt.
        switch (position) {
        case 0:

            MobclickAgent.onEvent(yContext, "2016_channel_list_detail", "悦单");
            break;
        case 1:
            MobclickAgent.onEvent(yContext, "2016_channel_list_detail", "悦单");
            break;
        case 2:
            MobclickAgent.onEvent(yContext, "2016_channel_list_detail", "悦单");
            break;
        }

        // Reached for every position, whether or not an event was logged.
        return yFragList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
     // 使android数据更新
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null array, or a position past the end of the array, gives a null title.
        return yArray != null && yArray.length > position ? yArray[position] : null;
    }
}

/*
 * Feeds a ViewPager from a caller-supplied list of fragments and takes tab titles from the
 * search_tab string array, matched by position. Page count and page fragments come only from the
 * list, and a null list gives zero pages.
 */
package com.quaviro.ui.adapter.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.quaviro.ui.R;

import java.util.ArrayList;

public class SearchResultAdapter extends FragmentStatePagerAdapter{

    private ArrayList<Fragment> yFragList;

    String[] array;

    public SearchResultAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
        super(fm);
        this.yFragList = fragments;
        // Titles are loaded once at construction, and the array may be shorter or longer than the
        // fragment list.
        array = context.getResources().getStringArray(R.array.search_tab);
    }

    @Override
    public int getCount() {
        return yFragList == null ? 0 : yFragList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return yFragList == null ? null : yFragList.get(position);
    }

    // Pages are kept; nothing is removed when paging away.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the title array gets a null title instead of an exception.
        if (array != null && array.length > position) {
            return array[position];
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as stale on
        // notifyDataSetChanged, so it asks getItem for all pages again.
        return PagerAdapter.POSITION_NONE;
    }

}

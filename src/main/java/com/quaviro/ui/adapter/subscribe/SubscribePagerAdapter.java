/*
 * Pages a fixed list of fragments with matching titles through SupportFragmentPagerAdapter. The
 * page count and the pages come straight from the list given to the constructor, a position past
 * the end of the titles gets a null title, and each page is tagged by its position. onDestroy
 * clears the list and releases the superclass's current fragment and transaction.
 */
package com.quaviro.ui.adapter.subscribe;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.ui.fragment.support.SupportFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 订阅适配器
 */
public class SubscribePagerAdapter extends SupportFragmentPagerAdapter
{

	private ArrayList<String> titles;

	private ArrayList<Fragment> fragments;

	public SubscribePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
			ArrayList<String> titles)
	{
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public int getCount()
	{
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments == null ? null : fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object)
	{
		// POSITION_NONE reports every page as moved, so notifyDataSetChanged rebuilds all pages.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return titles != null && titles.size() > position ? titles.get(position) : null;
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		return super.instantiateItem(container, position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		return super.instantiateItem(container, position);
	}

	@Override
	protected String makeFragmentName(int position)
	{
		// Position 2 gives the tag fragment_sub_2.
		return "fragment_sub_" + position;
	}

	public void onDestroy()
	{
		currentFragment = null;
		currentTransaction = null;

		// The constructor stored the caller's list itself, so clearing it also empties the
		// caller's list.
		if (fragments != null)
			fragments.clear();
		fragments = null;
	}
}

/*
 * Pages fragments with titles through FragmentStatePagerAdapter and logs an analytics event when
 * some pages are created.
 */
package com.quaviro.ui.adapter.subscribe;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 订阅tab适配器
 */
public class SubscribeTabAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;
	private String [] titles ;
	private Context context;

	public SubscribeTabAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
		this.context = context;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	
	@Override
	public Fragment getItem(int position) {
		if (fragments == null) {
			return null;
		} else {
			// Positions 0, 1 and 2 log the same event and label, and later positions log nothing;
			// since the pager calls getItem when it builds a page, the event counts page creations
			// rather than views.
			switch (position) {
			case 0:
				MobclickAgent.onEvent(context,"2016_channel_list_detail","悦单");
				break;
				
			case 1:
				MobclickAgent.onEvent(context,"2016_channel_list_detail","悦单");
				break;
				
			case 2:
				MobclickAgent.onEvent(context,"2016_channel_list_detail","悦单");
				break;

			default:
				break;
			}

			return fragments.get(position);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position past the end of the titles array gives a null title.
		return titles != null && titles.length > position ? titles[position] : null;
	}

	/**
	 * The body is empty, so the superclass's handling for a page leaving the pager does not run.
	 */
	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		
	}
}

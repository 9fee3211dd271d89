/*
 * Hosts a two-tab pager, with the live list on the first tab and the schedule on the second, under
 * a sliding tab strip whose titles come from a string array. The pager adapter creates each tab's
 * fragment on demand and records it in fragments. destroyChildFragment later walks that list to
 * remove the fragments from the activity's fragment manager. Selecting a page sends an analytics
 * event naming the chosen tab.
 */
package com.quaviro.startv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class StartvFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private PagerSlidingTabStrip tabStrip;

    private StartvPagerAdapter pagerAdapter;

    private String[] tabTitles;

    private ArrayList<Fragment> fragments;

    /**
     * Opens this fragment inside the generic container activity, with no arguments.
     */
    public static void launch(BaseActivity context) {
        FragmentContainerActivity.launch(context, StartvFragment.class,null);
    }

    @Override
    public void destroyChildFragment() {
        // Each recorded child is removed with commitAllowingStateLoss, so removal still goes
        // through after state has been saved. Any exception is swallowed, and the list is then
        // left uncleared.
        try {
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    getBaseActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }

                fragments.clear();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected int inflateContentView() {

        return com.quaviro.ui.R.layout.frag_startv;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {

        super.initLayout(inflater, savedInstanceState);

        initTitle();

        initViews();
    }

    @Override
    public void onDestroy() {
        // Children are removed before the view references are dropped and before the base class
        // runs its own teardown.
        destroyChildFragment();
        viewPager =null;
        tabStrip=null;
        pagerAdapter=null;
        super.onDestroy();
    }

    private void initTitle() {

    }

    private void initViews() {

        fragments = new ArrayList<>();

        findViewById(com.quaviro.ui.R.id.iv_title_left).setVisibility(View.GONE);

        findViewById(com.quaviro.ui.R.id.iv_title_right).setVisibility(View.GONE);

        viewPager =(ViewPager) findViewById(com.quaviro.ui.R.id.comm_viewPager_startv);

        // Titles are loaded before the adapter is attached, because getPageTitle reads them once
        // the tab strip binds to the pager.
        tabTitles = getBaseActivity().getResources().getStringArray(com.quaviro.ui.R.array.startv_tab);

        pagerAdapter = new StartvPagerAdapter(getFragmentManager());

        this.viewPager.setCurrentItem(0);

        this.viewPager.setAdapter(pagerAdapter);

        this.tabStrip = (PagerSlidingTabStrip) findViewById(com.quaviro.ui.R.id.comm_pagerSlidingTabStrip);

        // The strip is bound after the adapter is set, and this fragment is given to the strip as
        // its page listener, which is how onPageSelected is reached.
        this.tabStrip.setViewPager(viewPager);

        this.tabStrip.setOnPageChangeListener(this);

        // Posting defers colouring the first tab's text until the strip has run its pending
        // layout.
        this.tabStrip.post(new Runnable() {

            @Override
            public void run() {

                tabStrip.initTextColor(0);
            }
        });
    }

    private class StartvPagerAdapter extends FragmentStatePagerAdapter {

        public StartvPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            // Fixed at two pages: getItem maps position 0 to the live list and any other position
            // to the schedule.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {

            BaseFragment fragment = null;

            switch (position) {
                case 0: {
                    fragment = StartvLiveFragment.newInstance();
                    break;
                }
                default: {
                    fragment = StartvCalendarFragment.newInstance();
                    break;
                }
            }

            // Each fragment the adapter creates is kept so destroyChildFragment can remove it
            // later.
            fragments.add(fragment);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Returns null instead of throwing when the string array has fewer entries than the
            // position needs.
            return tabTitles != null && tabTitles.length > position
                    ? tabTitles[position]
                    : null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Both tabs log the same event id, with the tab's name as the value.
        if (position == 0) {
            MobclickAgent.onEvent(YytApplication.getApplication(), "2016_startv_play", "直播列表");
        } else if (position == 1) {
            MobclickAgent.onEvent(YytApplication.getApplication(), "2016_startv_play", "日程表");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

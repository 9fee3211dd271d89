/*
 * Shows three subscription lists (artists, media and users) as tabs of a ViewPager under a title
 * bar, and is opened through the static launch methods inside a VideoContainerActivity. The
 * optional from_subscribe_manager argument is read in onAttach, before initLayout runs, and it
 * decides whether leaving the page posts an EventBus message. initLayout wires the title buttons
 * and builds the pager, whose adapter records every child it creates in the fragments list. It
 * also registers a receiver that backs out of the page on a broadcast, and onDestroy undoes this
 * by removing those children and unregistering the receiver.
 */
package com.quaviro.ui.fragment.subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.support.SupportFragmentPagerAdapter;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class SubscribeManagerFragment extends BaseFragment {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private PagerAdapter2 pagerAdapter;
    private ArrayList<Fragment> fragments;
    private String[] titles;
    private TabReceiver tabReceiver;
    /**
     * The left title icon goes back and the right icon opens SubscribeFragment with true; ids with
     * no case, such as tab_title_main, do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:
                    getBaseActivity().onBackPressed();
                    break;
                case R.id.iv_title_right:
                    SubscribeFragment.launch(getBaseActivity(), true);
                    break;
            }
        }
    };
    private boolean fromSubscribeManager = false;//是否为订阅管理页面

    private void initTitle() {
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.tab_title_main), clickListener);
        ViewUtils.setImageResource((ImageView) findViewById(R.id.iv_title_right), R.drawable.title_add_artist_selector);
    }

    private void initViews() {
        // The list must exist before the adapter is set, because getItem appends every page it
        // builds to it.
        fragments = new ArrayList<Fragment>();
        viewPager = (ViewPager) findViewById(R.id.comm_viewPager_subscribe);
        titles = getBaseActivity().getResources().getStringArray(R.array.subscribe_tab);
        pagerAdapter = new PagerAdapter2(getFragmentManager());
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.comm_pagerSlidingTabStrip);
        tabStrip.setViewPager(viewPager);
        // Posted to the UI queue so initTextColor(0) runs once the current setup has returned
        // rather than during it.
        tabStrip.post(new Runnable() {
            @Override
            public void run() {
                tabStrip.initTextColor(0);
            }
        });
    }

    /**
     * 运行此fragment调用此方法
     */
    public static void launch(BaseActivity activity) {
        // Passes no arguments, so fromSubscribeManager stays false and back navigation posts no
        // event.
        VideoContainerActivity.launch(activity, SubscribeManagerFragment.class, null);
    }

    public static void launch(BaseActivity activity, boolean fromSM) {
        FragmentArgs args = new FragmentArgs();
        args.add("from_subscribe_manager", fromSM);
        VideoContainerActivity.launch(activity, SubscribeManagerFragment.class, args);
    }

    private void regSubReceiver() {
        tabReceiver = new TabReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("subscribe.manager.receiver");
        // Registered on the host activity, so it must be unregistered in onDestroy; any broadcast
        // with this action closes the page through TabReceiver.
        getActivity().registerReceiver(tabReceiver, intentFilter);
    }

    @Override
    public void destroyChildFragment() {
        // Removes each child recorded by getItem through the activity's support fragment manager.
        // commitAllowingStateLoss lets this run even after state is saved, any exception is
        // swallowed, and clearing the list makes a second call do nothing.
        try {
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    getBaseActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
                fragments.clear();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_subscribe_manager;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        initTitle();
        initViews();
        regSubReceiver();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read at attach time so the flag is set before initLayout and onBackClick use it; without
        // arguments it stays false.
        if (getArguments() != null) {
            fromSubscribeManager = getArguments().getBoolean("from_subscribe_manager", false);//是否为订阅管理页面
        }
    }

    @Override
    public boolean onBackClick() {
        // Posts EventMessage(21, true) on the default EventBus before the usual back handling, and
        // only when the page was launched with the flag set to true.
        if (fromSubscribeManager) {//订阅管理页面
            EventMessage message = new EventMessage(21, true);
            EventBus.getDefault().post(message);
        }
        return super.onBackClick();
    }

    @Override
    public void onDestroy() {
        destroyChildFragment();
        // Skipped when the activity is already gone, since the receiver was registered on it.
        if (tabReceiver != null) {
            if (getActivity() != null)
                getActivity().unregisterReceiver(tabReceiver);
        }
        viewPager = null;
        tabStrip = null;
        pagerAdapter = null;
        super.onDestroy();
    }

    class TabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls onBackPressed on the host activity, the same call the left title icon makes.
            if ("subscribe.manager.receiver".equals(intent.getAction())) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Fixed at three pages; each getItem call builds a new child and adds it to fragments, so the
     * list holds every child the pager has created.
     */
    private class PagerAdapter2 extends SupportFragmentPagerAdapter {

        public PagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            SubscribeBaseFragment fragment;
            // Position 0 is artists and 1 is media; any other position falls through to users.
            switch (position) {
                case 0:
                    fragment = SubscribeArtistFragment.newInstance();
                    break;
                case 1:
                    fragment = SubscribeMediaFragment.newInstance();
                    break;
                default:
                    fragment = SubscribeUserFragment.newInstance();
                    break;
            }
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null when the title array is too short; for example, a two-entry array gives
            // null for position 2.
            return titles != null && titles.length > position ? titles[position] : null;
        }

        @Override
        protected String makeFragmentName(int position) {
            // Gives the tags artist_childen0 to artist_childen2, the names the base adapter uses
            // for each position.
            return "artist_childen" + position;
        }
    }
}

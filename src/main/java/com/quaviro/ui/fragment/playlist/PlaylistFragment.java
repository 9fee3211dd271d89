/*
 * Hosts a three-page ViewPager whose pages are a recommend list, a rank list and a greeks list,
 * with a PagerSlidingTabStrip bound to it for the tab titles. initLayout runs initTitle, initViews
 * and setClick in that order, and every title-bar click goes to one shared listener that either
 * goes back or opens search. StatTagBuilder gets "promo" pushed at setup, and each page change
 * pops the last item and pushes the tag of the new tab, so the stack's tail follows the selected
 * page.
 */
package com.quaviro.ui.fragment.playlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.subscribe.SubscribeTabAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.search.SearchFragment;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 歌单首页，包含推荐、排行、达人三个tab
 */
public class PlaylistFragment extends BaseFragment {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private SubscribeTabAdapter pagerAdapter;
    private String[] tabTitles;
    private ArrayList<Fragment> fragments;

    private PlaylistRecommendFragment recommendFragment;
    private PlaylistRankFragment rankFragment;
    private PlaylistGreeksFragment greeksFragment;

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), clickListener);
        ViewUtils.setBackgroud(findViewById(R.id.iv_title_right), R.drawable.title_search_btn_selector);

    }

    private void initViews() {
        // A new list is built on each initLayout, so the pages are always fresh instances created
        // with this fragment's current pagePath.
        fragments = new ArrayList<Fragment>();

        // Each page gets the host's pagePath plus a suffix: with pagePath "X" the pages receive
        // "X-promo", "X-rank" and "X-geeks"; the true argument is the hasHeader flag those
        // fragments keep in their arguments.
        recommendFragment = PlaylistRecommendFragment.newInstance(pagePath + "-promo");
        rankFragment = PlaylistRankFragment.newInstance(true, pagePath + "-rank");
        greeksFragment = PlaylistGreeksFragment.newInstance(true, pagePath + "-geeks");
        // Pages are added in the order recommend, rank, greeks, and the case numbers 0, 1 and 2 in
        // onPageSelected depend on this order.
        fragments.add(recommendFragment);
        fragments.add(rankFragment);
        fragments.add(greeksFragment);

        viewPager = (ViewPager) findViewById(R.id.comm_viewPager_playlist);

        // The titles are handed to the adapter together with the fragments list, which pairs them
        // with the pages.
        tabTitles = getBaseActivity().getResources().getStringArray(R.array.playlist_tab);

        pagerAdapter = new SubscribeTabAdapter(getFragmentManager(), getActivity(), fragments, tabTitles);
        // The pager starts on page 0, the recommend tab, which matches the "promo" tag pushed
        // below and the tab colored in the posted runnable.
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.comm_pagerSlidingTabStrip);
        tabStrip.setViewPager(viewPager);
        // initTextColor(0) is posted so it runs on a later UI-thread turn, after setViewPager has
        // returned, to mark tab 0 as selected.
        tabStrip.post(new Runnable() {

            @Override
            public void run() {
                tabStrip.initTextColor(0);
            }
        });

        // 统计切换的tab
        StatTagBuilder.getInstance().addNext("promo");

        // Pop-then-push keeps one tab tag on the stack: swiping from page 0 to page 2 removes
        // "promo" and adds "geeks"; a position outside 0..2 would only remove.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // 统计切换的tab
                StatTagBuilder.getInstance().removeLastItem();
                switch (arg0) {
                    case 0:
                        StatTagBuilder.getInstance().addNext("promo");
                        break;
                    case 1:
                        StatTagBuilder.getInstance().addNext("rank");
                        break;
                    case 2:
                        StatTagBuilder.getInstance().addNext("geeks");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_playlist_home;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        // The base setup runs before any of the view lookups below.
        super.initLayout(inflater, savedInstanceState);
        initTitle();
        initViews();
        setClick();
    }

    /**
     * 设置点击监听
     */
    private void setClick() {
        ViewUtils.setClickListener(findViewById(R.id.ll_search_box), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.tab_title_main), clickListener);

    }

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        // clickListener is an instance field initialized at construction, so it already exists
        // when initLayout hands it to the views; ids without a case fall to default and do
        // nothing.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:
                    getBaseActivity().onBackPressed();
                    break;
                case R.id.iv_title_right:
                    // Search is opened in a new VideoContainerActivity with no arguments.
                    VideoContainerActivity.launch(getBaseActivity(), SearchFragment.class, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 启动方法
     * 
     * @param fromPagePath
     */
    public static void launch(BaseActivity activity, String fromPagePath) {
        // The origin path is stored under "extra_from_page_path", the same key the tab fragments
        // use for their own page path.
        FragmentArgs args = new FragmentArgs();
        args.add("extra_from_page_path", fromPagePath);
        VideoContainerActivity.launch(activity, PlaylistFragment.class, args);
    }

    public void onDestroy() {
        // View references are dropped after the base teardown.
        super.onDestroy();
        // 释放资源
        viewPager = null;
        tabStrip = null;
        pagerAdapter = null;
    }

}

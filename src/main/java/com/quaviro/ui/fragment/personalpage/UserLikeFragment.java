/*
 * Hosts a two-page ViewPager of a user's collections, with an MVCollectionFragment on page 0 and a
 * YueDanCollectionFragment on page 1, both built for the "uid" argument. initLayout reads the
 * arguments, builds the fragment list and title bar, then calls initTab before initViewPager. That
 * order matters because initViewPager's listener and starting selection write to the tab views
 * that initTab looks up. The "isPlayList" argument picks which page opens first.
 */
package com.quaviro.ui.fragment.personalpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.TitleBarHelper;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.my.MVCollectionFragment;
import com.quaviro.ui.fragment.my.YueDanCollectionFragment;

import java.util.ArrayList;
import java.util.List;

/** 个人主页-收藏列表容器fragment
 * 
 * 
 */
public class UserLikeFragment extends BaseFragment {
    private TextView playTab, playlistTab, playTabLine, playlistTabLine;
    private ViewPager viewPager;
    /**
     * This comes from "isPlayList" and defaults to false, which opens page 0.
     */
    private boolean playListMode;
    /**
     * Page order in this list fixes which tab each page belongs to: index 0 is the play tab and
     * index 1 is the playlist tab.
     */
    private List<Fragment> fragments;
    int userId;
    
    @Override
    protected int inflateContentView() {
        return R.layout.frag_userpersonal_collection;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        playListMode = getArguments().getBoolean("isPlayList", false);
        userId = getArguments().getInt("uid");
        fragments = new ArrayList<Fragment>();
        fragments.add(MVCollectionFragment.newInstance(userId));
        fragments.add(YueDanCollectionFragment.newInstance(userId));
        //收藏列表
        TitleBarHelper.topTitle(this, (ImageView) findViewById(R.id.iv_title_left),
                (TextView) findViewById(R.id.tv_title), (ImageView)findViewById(R.id.iv_title_right), "收藏", R.drawable.collection_edit_btn,
                null,findViewById(R.id.common_title_main));
        viewPager = (ViewPager) findViewById(R.id.viewpager_userpersonal_collection);
        initTab();
        initViewPager();
    }

    /**
     * Both tabs start dimmed, with 0x8fffffff text and a transparent underline. The selected tab
     * is highlighted later by initViewPager.
     */
    private void initTab() {
        playTab = (TextView) findViewById(R.id.tv_userpersonal_collection_play);
        playTabLine = (TextView) findViewById(R.id.tv_userpersonal_collection_play_line);
        playlistTab = (TextView) findViewById(R.id.tv_userpersonal_collection_playlist);
        playlistTabLine = (TextView) findViewById(R.id.tv_userpersonal_collection_playlist_line);
        playTab.setTextColor(0x8fffffff);
        playTabLine.setAlpha(0f);
        playlistTab.setTextColor(0x8fffffff);
        playlistTabLine.setAlpha(0f);
    }

    private void initViewPager() {
        viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {

            @Override
            public int getCount() {
                // The count is fixed at 2 to match the two fragments added in initLayout, so
                // adding a page means changing both places.
                return 2;
            }

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Both tabs are reset first and then only the selected one is lit with 0xff13c399
                // and a fully opaque line. For example, swiping to page 1 dims the play tab and
                // lights the playlist tab.
                playTab.setTextColor(0x8fffffff);
                playTabLine.setAlpha(0f);
                playlistTab.setTextColor(0x8fffffff);
                playlistTabLine.setAlpha(0f);
                if (arg0 == 0) {
                    playTab.setTextColor(0xff13c399);
                    playTabLine.setAlpha(1f);
                }
                if (arg0 == 1) {
                    playlistTab.setTextColor(0xff13c399);
                    playlistTabLine.setAlpha(1f);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // The starting tab's highlight is applied here directly, so the tab matches the opening
        // page without relying on the page-change listener. For example, isPlayList true opens
        // page 1 and lights the playlist tab.
        if (playListMode) {
            viewPager.setCurrentItem(1);
            playlistTab.setTextColor(0xff13c399);
            playlistTabLine.setAlpha(1f);
        } else {
            viewPager.setCurrentItem(0);
            playTab.setTextColor(0xff13c399);
            playTabLine.setAlpha(1f);
        }
    }
}

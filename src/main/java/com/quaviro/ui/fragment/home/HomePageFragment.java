/*
 * Builds the home screen: a refreshable list of navigation sections, with a search box, a
 * download-history button and a video ad at the top. Each list request fires two API calls, tagged
 * 1 for search recommendations and 11 for the section page, and querySuccess routes results by
 * that tag. Tag 1 only sets the search hint and the entity handed to the search screen, while tag
 * 11 goes on to the base class, which fills the list. The ad view is looked up in initView when
 * none is held, and hideAdVideo releases it on error, on completion, on a later visibility or on
 * destroy.
 */
package com.quaviro.ui.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.ad.video.VideoPlayAdView;
import com.quaviro.ad.view.VideoWeltAdView;
import com.quaviro.api.ApiRequests;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.task.entity.NavigationPrefectureDataEntity;
import com.quaviro.task.entity.SearchRecEntity;
import com.quaviro.task.entity.model.NavigationPrefectureModel;
import com.quaviro.task.entity.model.SearchRecModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.navigation.HomePageAdapter;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.ui.fragment.download.DownLoadFinishFragment;
import com.quaviro.ui.fragment.search.SearchFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.request.StatisticsUploadTask;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.PreCachingLayoutManager;

import java.util.Collections;
import java.util.List;

public class HomePageFragment extends RefreshRecyclerViewFragment<NavigationPrefectureModel, NavigationPrefectureDataEntity>
{
    /**
     * Static, so it is shared by every instance; it is set once a page-0 result arrives and never
     * reset in this class.
     */
    public static boolean hasLoaded = false;
    private ImageView downloadIcon;
    private TextView searchHint;
    private LinearLayout searchBox;
    private Handler handler;
    private int screenWidth;
    private LayoutInflater inflater;
    private StringBuilder builder;
    private LinearLayout mainPlayLayout;
    private Context context;
    /**
     * Separates the first visibility, which uploads statistics, from every later one, which
     * removes the ad.
     */
    private boolean firstVisible = true;
    private VideoPlayAdView adVideoView;
    /**
     * Stays null until a tag-1 result supplies a recommendation, so the search click can pass
     * null.
     */
    private SearchRecEntity searchRec;
    /**
     * Created in getExCommonAdapter and released and cleared in onDestroy.
     */
    HomePageAdapter homeAdapter;

    private void initRecyclerView()
    {
        PreCachingLayoutManager manager = new PreCachingLayoutManager(getActivity());
        // DisplayUtils is initialised with the activity before getRealHeight is read two lines
        // below.
        DisplayUtils.initDip2px(getBaseActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setExtraLayoutSpace(DisplayUtils.getRealHeight());
        getExRecyclerView().setLayoutManager(manager);
        // The fragment itself receives load-more and item-click callbacks, which are handled by
        // the base class.
        getExRecyclerView().setOnLoadingMoreListener(this);
        getExRecyclerView().setOnItemClickListener(this);
    }

    private void initView()
    {
        // Depends on the context saved in onAttach and on views from the inflated layout, so
        // initLayout calls it only after super.initLayout.
        handler = getHandler();
        screenWidth = DisplayUtils.getScreenWidth();
        inflater = LayoutInflater.from(context);
        builder = new StringBuilder();

        searchBox = (LinearLayout) findViewById(R.id.ll_search_box);
        downloadIcon = (ImageView) findViewById(R.id.iv_title_right);
        searchHint = (TextView) findViewById(R.id.tv_search_hint);

        mainPlayLayout = (LinearLayout) findViewById(R.id.main_play_ll);

        ViewUtils.setImageResource(downloadIcon, R.drawable.title_download_history_selector);

        ViewUtils.setClickListener(downloadIcon, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MobclickAgent.onEvent(context, "2016_home_download");
                DownLoadFinishFragment.launch(getBaseActivity());
            }
        });

        ViewUtils.setClickListener(searchBox, new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                MobclickAgent.onEvent(context, "2016_home_search");

                FragmentArgs args = new FragmentArgs();
                // The recommendation chosen in querySuccess is passed to SearchFragment under the
                // key "title".
                args.add("title", searchRec);
                VideoContainerActivity.launch(((BaseActivity) context), SearchFragment.class, args);
            }
        });

        // An ad view that is already held is not set up again; after hideAdVideo clears it, a
        // later call sets up a new one.
        if (adVideoView == null)
        {
            adVideoView = (VideoPlayAdView) findViewById(R.id.main_video_play_ad_view);

            adVideoView.setVideoWeltListener(new VideoWeltAdView.VideoWeltListener()
            {

                @Override
                public void switchPage(boolean isOnPause)
                {

                }

                @Override
                public void startPlay(boolean isOnPause)
                {

                }

                @Override
                public void prepare(boolean isOnPause)
                {

                }

                // Both an error and a finished playback remove the ad, and the other three
                // callbacks do nothing.
                @Override
                public void error(boolean isOnPause, int what)
                {
                    hideAdVideo();
                }

                @Override
                public void complete(boolean isOnPause)
                {
                    hideAdVideo();
                }
            });

            // Without a valid network the ad view is set up but playback is never started.
            if (NetworkUtils.isNetValid())
            {
                adVideoView.show(getString(R.string.home_page_video_id));
            }
        }
    }

    public static HomePageFragment newInstance()
    {
        return new HomePageFragment();
    }

    @Override
    protected boolean canFooterAutoLoadMore()
    {
        return true;
    }

    @Override
    protected ExCommonAdapter<NavigationPrefectureDataEntity> getExCommonAdapter()
    {
        // pagePath has already been set in onAttach, which runs before the view is created, so the
        // adapter receives it.
        homeAdapter = new HomePageAdapter(getActivity(), pagePath);
        homeAdapter.setIsFromHomePage(100);
        return homeAdapter;
    }

    /**
     * The null check turns repeat calls into no-ops, which matters because ad callbacks,
     * onUserVisible and onDestroy can each reach this method.
     */
    public void hideAdVideo()
    {
        if (adVideoView != null)
        {
            adVideoView.setVisibility(View.GONE);
            adVideoView.onDestroy();
            adVideoView = null;
        }
    }

    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_home_page;
    }

    @Override
    protected void initConfigRefresh(RefreshConfig config)
    {
        super.initConfigRefresh(config);
        config.canLoadMore = true;
        config.firstOffset = 1;
        config.isDataSizeSame = false;
        config.minResultSize = 1;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
    {
        super.initLayout(inflater, savedInstanceState);
        initRecyclerView();
        initView();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The context is kept for the click handlers and the inflater in initView.
        this.context = context;
        this.pagePath = "ANDROIDSY";
    }

    @Override
    public void onDestroy()
    {
        // The adapter and the ad are released before super.onDestroy.
        handler = null;
        if(null != homeAdapter){
            homeAdapter.onDestroy();
            homeAdapter = null;
        }
        context = null;
        inflater = null;
        builder = null;
        hideAdVideo();
        super.onDestroy();
    }

    @Override
    protected void onUserVisible()
    {
        super.onUserVisible();
        // The first visibility uploads statistics and keeps the ad, and each later visibility
        // removes the ad.
        if (firstVisible)
        {
            firstVisible = false;
            new StatisticsUploadTask().execute();
        } else
        {
            hideAdVideo();
        }

        //set top statistics tag
        StatTagBuilder.getInstance().firstItem("SY");
    }

    @Override
    protected void querySuccess(int requestType, int page, int page_size, Object result)
    {
        // Any page-0 result, whatever its tag, marks the static flag.
        if (page == 0)
        {
            hasLoaded = true;
        }

        if (requestType == 1)
        {
            if (result != null && ((SearchRecModel) result).getData() != null)
            {

                List<SearchRecEntity> searchRecData = ((SearchRecModel) result).getData();

                if (searchRecData != null && searchRecData.size() > 0)
                {
                    // Shuffling and then taking element 0 picks a random recommendation,
                    // reordering the model's own list; an empty list leaves the hint as it was.
                    Collections.shuffle(searchRecData);
                    searchRec = searchRecData.get(0);
                    searchHint.setText(searchRecData.get(0).getTitle());
                }
            }
        } else if (requestType == 11)
        {
            // An empty section page turns off load-more and applies the changed config before the
            // result reaches the base class.
            if (((NavigationPrefectureModel) result).getData().size() == 0 && (getRefreshConfig().canLoadMore = true))
            {
                getRefreshConfig().canLoadMore = false;
                onChangedByConfig(getRefreshConfig());
            }
            // Only tag-11 results reach the base class, so the recommendation result never enters
            // the list.
            super.querySuccess(requestType, page, page_size, result);
        }

    }

    /**
     * All loading goes through requestMainListData.
     */
    @Override
    protected void requestMainData()
    {

    }

    @Override
    protected void requestMainListData(RefreshMode mode, String direction, int page)
    {
        // Recommendations are fetched again for every mode except RefreshMode.update.
        if (!RefreshMode.update.equals(mode))
        {
            ApiRequests.getHomePageSearchList(this, getTaskListener(), 1);
        }
        // The direction string is parsed as an int, so a non-numeric value throws
        // NumberFormatException.
        ApiRequests.getHomePageList(this, getTaskListener(), 11, Integer.parseInt(direction));
    }
}

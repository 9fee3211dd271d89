/*
 * Shows a refreshable list of prefecture sections through HomePageAdapter, filled by one request
 * to a URL given in the arguments. launch (through VideoContainerActivity) and newInstance (as a
 * plain Bundle) write the same four keys, and inflateContentView reads them back. The type and
 * title decide the fan-focus case, which changes both the adapter mode and the request flag.
 * Footer auto-loading is off, and the request ignores paging, so each refresh refetches the whole
 * set.
 */
package com.quaviro.ui.fragment.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.task.entity.NavigationPrefectureDataEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.NavigationPrefectureModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.navigation.HomePageAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ResourceType")
public class NavigationPrefectureFragment
        extends RefreshRecyclerViewFragment<NavigationPrefectureModel, NavigationPrefectureDataEntity> {
    private static int limit = 400;

    HomePageAdapter adapter6;
    private Context context;
    private int screenWidth;
    private String url;
    private String title;
    private String type; //当为FANFOUCS的时候为粉丝聚焦
    private List<List<PlayEntity>> rows;
    private List<RecyclerViewHolder> items;
    Handler handler5 = new Handler();

    /**
     * 初始化标题
     */
    private void initTitle() {
        final String title = getArguments().getString("title");
        TitleBarHelper.topTitle(NavigationPrefectureFragment.this,
                                (ImageView)findViewById(R.id.iv_title_left),
                                (TextView)findViewById(R.id.tv_title),
                                (ImageView)findViewById(R.id.iv_title_right),
                                title, R.mipmap.title_search_icon, null, findViewById(R.id.common_title_main));
    }

    /**
     * Starts the hosting activity with this fragment class. The keys must match those read in
     * inflateContentView, and "extra_from_page_path" carries the caller's page path.
     */
    public static void launch(BaseActivity activity, String url, String title, String type, String refPath) {
        FragmentArgs args = new FragmentArgs();
        args.add("extra_from_page_path", refPath);
        args.add("url", url);
        args.add("title", title);
        args.add("type", type);
        VideoContainerActivity.launch(activity, NavigationPrefectureFragment.class, args);
    }

    /**
     * Same keys as launch, but placed in a Bundle so the fragment can be embedded directly instead
     * of started in its own activity.
     */
    public static NavigationPrefectureFragment newInstance(String url, String title, String type, String refPath) {
        NavigationPrefectureFragment fragment = new NavigationPrefectureFragment();
        Bundle args = new Bundle();
        args.putString("extra_from_page_path", refPath);
        args.putString("url", url);
        args.putString("title", title);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean canFooterAutoLoadMore() {
        // Auto-loading from the footer is disabled, which fits requestMainListData ignoring offset
        // and page.
        return false;
    }


    @Override
    protected ExCommonAdapter<NavigationPrefectureDataEntity> getExCommonAdapter() {
        adapter6 = new HomePageAdapter(getActivity(), pagePath);
        // Fan focus is recognised either by the type code or by the literal title, and either one
        // puts the adapter in mode 101.
        if ("FANFOUCS".equals(type) || "粉丝聚焦".equals(title))
            adapter6.setIsFromHomePage(101);
        return adapter6;
    }

    @Override
    protected int inflateContentView() {
        // Kept so initLayout can cast it to Activity and measure the screen.
        context = getBaseActivity();
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        type = getArguments().getString("type");
        // Appends the type to the inherited page path, e.g. "home" becomes "home-FANFOUCS". A
        // missing type yields a "-null" suffix.
        this.pagePath=pagePath+"-"+type;
        return R.layout.frag_navigation_prefecture;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        // Reads the default display metrics to get the screen width in pixels.
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        rows = new ArrayList<>();
        items = new ArrayList<>();

        initTitle();
    }

    @Override
    protected void initRefresh(ExRecyclerView mRecyclerView, RefreshLayout refreshLayout) {
        super.initRefresh(mRecyclerView, refreshLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Base teardown runs first here, then the handler, context and adapter references are
        // dropped and the adapter is released.
        handler5 = null;
        context = null;
        if (adapter6 != null) adapter6.onDestroy();
        adapter6 = null;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Sends a statistics event with the argument 2 each time the page becomes visible to the
        // user.
        StatTagBuilder.getInstance().toIndexFirstItem(2);
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode mode, String offset, int page) {
        // The last argument is the same fan-focus test used in getExCommonAdapter. mode, offset
        // and page are all ignored.
        ApiRequests.getPrefectureData(NavigationPrefectureFragment.this, getTaskListener(), 0, url, "FANFOUCS".equals(type) || "粉丝聚焦".equals(title));
    }
}

/*
 * Shows a vertical list of program entries that is filled by a single ChartApi request and
 * rendered by HomePageAdapter. Load-more is turned off in the refresh config and footer auto-load
 * returns false, so requestMainListData is the only fetch path. A result with httpCode 0 sets a
 * static flag that every instance shares. onDestroy releases the adapter and clears the stored
 * context.
 */
package com.quaviro.ui.fragment.vlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;

import com.quaviro.api.ChartApi;
import com.quaviro.task.entity.NavigationPrefectureDataEntity;
import com.quaviro.task.entity.model.NavigationPrefectureModel;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.navigation.HomePageAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.PreCachingLayoutManager;

public class MainProgramFragment extends RefreshRecyclerViewFragment<NavigationPrefectureModel,NavigationPrefectureDataEntity> {
    private Context context;
    HomePageAdapter adapter7;
    /**
     * Shared by all instances. Within these files it is only ever set to true, in querySuccess.
     */
    public static boolean firstPageLoaded=false;
    private void initRecyclerView() {
        PreCachingLayoutManager preCachingLayoutManager=new PreCachingLayoutManager(getActivity());
        // Must run before getRealHeight below, which supplies the extra layout space.
        DisplayUtils.initDip2px(getBaseActivity());

        preCachingLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        preCachingLayoutManager.setExtraLayoutSpace(DisplayUtils.getRealHeight());
        getExRecyclerView().setLayoutManager(preCachingLayoutManager);
        // This fragment serves as both the load-more and item-click listener for the list.
        getExRecyclerView().setOnLoadingMoreListener(this);
        getExRecyclerView().setOnItemClickListener(this);
    }
    public static MainProgramFragment newInstance(){
        MainProgramFragment fragment = new MainProgramFragment();
        Bundle args = new Bundle();
        // Every instance carries the same page-path tag in its arguments.
        args.putString("extra_from_page_path", "ANDROIDV-PROGRAM");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean canFooterAutoLoadMore() {
        return false;
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode refreshMode,final String keyWord, int requestPage) {
            // refreshMode, keyWord and requestPage are not used, so each refresh sends the same
            // request with the fixed value 100.
            ChartApi.getProgramList(this, getTaskListener(), 100);
    }
    /**
     * Left empty, so no data is requested apart from the list request.
     */
    @Override
    protected void requestMainData() {
    }
    @Override
    protected ExCommonAdapter<NavigationPrefectureDataEntity> getExCommonAdapter() {
        // A new adapter is created on each call. It is kept in adapter7 so that onDestroy can
        // release it.
        adapter7 = new HomePageAdapter(getActivity(),pagePath);
        adapter7.setIsFromHomePage(102);
        return adapter7;
    }
    @Override
    protected int inflateContentView() {
        return R.layout.frag_vrank_program_main;
    }
    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        initRecyclerView();
    }
    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig rfConfig) {
        super.initConfigRefresh(rfConfig);
        // Set after super so that it overrides whatever the base configuration chose.
        rfConfig.canLoadMore = false;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    protected void querySuccess(int requestType, int httpCode, int requestPath, Object resultData) {
        // Only httpCode 0 sets the flag, but super still handles every result, whatever its code.
        if(httpCode == 0) {
            firstPageLoaded = true;
        }
        super.querySuccess(requestType, httpCode, requestPath, resultData);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before getExCommonAdapter created an adapter.
        if(adapter7!=null){
            adapter7.onDestroy();
            adapter7 = null;
        }
        context=null;
        super.onDestroy();
    }
}

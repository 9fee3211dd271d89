/*
 * Shows a two-column grid of play entries that refreshes and loads more, page by page, through the
 * base refresh fragment. The "extend" argument supplies both the request URL and the optional
 * custom filter parameters. initTitle reads the URL from that argument, so extendEntity must
 * already be set when the title is built. requestMainListData chooses between a filtered request,
 * built from copies of the selected parameters, and a plain URL request. The adapter created in
 * getExCommonAdapter is released in onDestroy.
 */
package com.quaviro.ui.fragment.navigation;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.task.entity.ExtendEntity;
import com.quaviro.task.entity.ParamsSelectedEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.NavigationListModel;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.navigation.NavigationListAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.ArrayList;

@SuppressWarnings("ResourceType")
public class NavigationListFragment extends RefreshRecyclerViewFragment<NavigationListModel, PlayEntity>
{
    private NavigationListAdapter adapter5;
    private ExtendEntity extendEntity;
    private String url;
    private ArrayList<ParamsSelectedEntity> selectedParams;

    private void initTitle() {
        String title = getArguments().getString("title");
        TitleBarHelper.topTitle(NavigationListFragment.this,
                                (ImageView)findViewById(R.id.iv_title_left),
                                (TextView)findViewById(R.id.tv_title),
                                (ImageView)findViewById(R.id.iv_title_right),
                                title, R.mipmap.title_search_icon, null, findViewById(R.id.common_title_main));
        // Cached here for the non-custom branch of requestMainListData, so that branch needs
        // initTitle to have run before the first request.
        url = extendEntity.getUrl();
    }

    @Override
    protected ExCommonAdapter<PlayEntity> getExCommonAdapter() {
        adapter5 = new NavigationListAdapter(getActivity());
        return adapter5;
    }

    @Override
    protected int inflateContentView() {
        // The arguments must carry an ExtendEntity under "extend"; initTitle and
        // requestMainListData dereference it without a null check.
        extendEntity = (ExtendEntity)getArguments().get("extend");
        return R.layout.frag_navigation_list;
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
        super.initConfigRefresh(config);
        config.minResultSize = 20;
        config.canLoadMore = true;
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView recyclerView) {
        super.initExRecyclerView(recyclerView);
        // Hooks this fragment up as the load-more callback, which works together with canLoadMore
        // set in initConfigRefresh.
        recyclerView.setOnLoadingMoreListener(this);
    }

    @Override
    protected void initRefresh(ExRecyclerView mRecyclerView, RefreshLayout refreshLayout) {
        super.initRefresh(mRecyclerView, refreshLayout);
        // These gaps are converted to pixels once and captured by the decoration below, so they
        // are not recomputed for each item.
        final int leftAndRightSpace = DisplayUtils.dip2px(getActivity(), 1.5f);
        final int topAndBottomSpace = DisplayUtils.dip2px(5);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // With two columns, child positions 0 and 1 form the first row, so only that row
                // gets top spacing.
                if (parent.getChildPosition(view) < 2) {
                    outRect.top = topAndBottomSpace;
                }

                // Odd positions are the right column. Each card gets the small gap on its inner
                // side and the larger gap on its outer side. For example, position 3 gets left
                // 1.5dp and right 5dp, and position 2 gets the mirror of that. This gives a 3dp
                // gutter between the columns and 5dp at each screen edge.
                if (parent.getChildPosition(view) % 2 != 0) {
                    outRect.left = leftAndRightSpace;
                    outRect.right = topAndBottomSpace;
                } else {
                    outRect.left = topAndBottomSpace;
                    outRect.right = leftAndRightSpace;
                }
            }
        });

    }

    @Override
    protected void initRefreshView() {
        super.initRefreshView();
        initTitle();
    }

    @Override
    public void onDestroy() {
        // The adapter is released and dropped before the base teardown runs.
        if (adapter5 != null) adapter5.onDestroy();
        adapter5 = null;
        super.onDestroy();
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode mode, String offset, int page) {
        // The filtered request is only used when the entry is custom and has parameters. In every
        // other case the cached url is requested. The mode argument is not used by either branch,
        // and offset and page are passed through unchanged.
        if (extendEntity.isCustom() && extendEntity.getParams().isExist()) {
            if (selectedParams == null) selectedParams = new ArrayList<>();
            // The list is reused across requests, so it is cleared first. Otherwise each refresh
            // would append the same selections again.
            selectedParams.clear();
            for (ParamsSelectedEntity entity : extendEntity.getParams().getSelected()) {
                // Each copy carries only the parent and child keys of the selection. Any other
                // fields keep their defaults.
                ParamsSelectedEntity paramsSelectedEntity = new ParamsSelectedEntity();
                paramsSelectedEntity.setParentKey(entity.getParentKey());
                paramsSelectedEntity.setChildKey(entity.getChildKey());
                selectedParams.add(paramsSelectedEntity);
            }
            ApiRequests.getMVList(NavigationListFragment.this, getTaskListener(), 0, offset, page, selectedParams);
        } else ApiRequests.getListData(NavigationListFragment.this, getTaskListener(), 0, url, offset, page);
    }
}

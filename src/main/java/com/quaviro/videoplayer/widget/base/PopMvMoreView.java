/*
 * Shows a two-column popup grid of PlayEntity items fed from NavigationListModel responses, built
 * on BasePopListView. Each constructor stores the context in context11 before calling initView,
 * because getExCommonAdapter and initExRecyclerView read that field during initView. initView then
 * issues the first request in reset mode, and later pages come through the base class's load-more
 * handling with fixed query arguments.
 */
package com.quaviro.videoplayer.widget.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.NavigationListModel;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.navigation.NavigationListAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;

public class PopMvMoreView extends BasePopListView<NavigationListModel,PlayEntity>{
    private Context context11;
    public PopMvMoreView(Context context) {
        super(context);
        context11=context;
        initView(context);
    }

    public PopMvMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context11=context;
        initView(context);
    }

    public PopMvMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        context11=context;
        initView(context);
    }


    /**
     * This always returns true, so setListData's loadMode switch has no effect on the footer here;
     * canLoadMore alone decides between the spinner and the disabled label.
     */
    @Override
    protected boolean canFooterAutoLoadMore() {
        return true;
    }

    @Override
    protected ExCommonAdapter<PlayEntity> getExCommonAdapter() {
        // The adapter starts with null data, so isContentEmpty is true until the first result
        // arrives.
        return new NavigationListAdapter(context11, 0, null);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.video_detail_pop_more_mv;
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
        super.initConfigRefresh(config);
        // Load-more is enabled before the first page is requested.
        config.canLoadMore = true;// 上拉加载更多
    }

    @Override
    protected void initExRecyclerView(final ExRecyclerView recyclerView) {
        //两列显示
        final int drawablePadding8dp = DisplayUtils.dip2px(8);
        final int itemSpan1dp = DisplayUtils.dip2px(context11, 1.5f);
        // Replaces the linear manager that initRefreshView set just before calling this method.
        recyclerView.setLayoutManager(new GridLayoutManager(context11, 2));
        recyclerView.setPadding(drawablePadding8dp, 0, drawablePadding8dp, 0);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even child positions sit in the left column and get 1.5dp on the right, odd ones
                // get it on the left, giving a 3dp gap between columns, while the 8dp padding
                // frames the outer edges.
                if (parent.getChildPosition(view) % 2 == 0) {
                    outRect.right = itemSpan1dp;
                } else {
                    outRect.left = itemSpan1dp;
                }
            }
        });
    }

    @Override
    public void initView(Context context) {
        // The request must follow super.initView, because it needs the paging and refreshConfig
        // that initLayout creates.
        super.initView(context);
        //加载网络数据
        requestData(RefreshMode.reset);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void requestMainListData(RefreshMode mode, String page, int size) {
        // Page and size come from requestData; this view is the TaskKey that onDestroy cancels by.
        ApiRequests.getHomeMoreMVList(this, getTaskListener(), 0, "area", "ALL", "/component/list.json", page, size);
    }

    @Override
    protected void resetDataBack(NavigationListModel backupData) {

    }


}

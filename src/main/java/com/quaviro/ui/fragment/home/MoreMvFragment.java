/*
 * Shows one filtered list of play entries in a two-column grid, requested page by page through a
 * single API call built from the paramKey, paramValue and url arguments. launch opens it alone in
 * a container activity with an optional title bar, while newInstance creates it as a page without
 * a title, as MoreMvTabFragment does for its tabs. onCreate copies the arguments into fields
 * before super.onCreate, so they are already filled when the base class continues its setup.
 * itemType selects both the adapter's item type and the spacing of the grid.
 */
package com.quaviro.ui.fragment.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.TitleBarHelper;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.NavigationListModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.navigation.NavigationListAdapter;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshLayout;

public class MoreMvFragment extends RefreshRecyclerViewFragment<NavigationListModel, PlayEntity>
{

    NavigationListAdapter adapter;

    private final int startPage = 0;
    private String paramKey = null;
    private String paramValue = null;
    private String url = null;
    private String itemType = null;
    private boolean showTitle;
    private String title;

    /**
     * A null or empty paramValue is replaced by "more", and the title bar appears only when
     * showTitle is true.
     */
    public static void launch(BaseActivity context, String paramKey, String paramValue, String url, String itemType, boolean showTitle, String title, String fromPagePath)
    {
        FragmentArgs args = new FragmentArgs();
        args.add("extra_from_page_path", fromPagePath);
        args.add("paramKey", paramKey);
        if (TextUtils.isEmpty(paramValue))
        {
            args.add("paramValue", "more");
        } else
        {
            args.add("paramValue", paramValue);
        }
        args.add("url", url);
        args.add("itemType", itemType);
        args.add("showTitle", showTitle);
        args.add("title", title);
        VideoContainerActivity.launch(context, MoreMvFragment.class, args);
    }

    /**
     * No title is stored here, so a fragment made this way has a null title.
     */
    public static MoreMvFragment newInstance(String paramKey, String paramValue, String url, String itemType, boolean showTitle, String fromPagePath)
    {
        MoreMvFragment fragment = new MoreMvFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_from_page_path", fromPagePath);
        bundle.putString("paramKey", paramKey);
        bundle.putString("paramValue", paramValue);
        bundle.putString("url", url);
        bundle.putString("itemType", itemType);
        bundle.putBoolean("showTitle", showTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean canFooterAutoLoadMore()
    {
        return true;
    }

    @Override
    protected ExCommonAdapter<PlayEntity> getExCommonAdapter()
    {
        // A null itemType gives type 0, and a non-numeric one throws NumberFormatException.
        int type = 0;
        if (itemType != null)
            type = Integer.parseInt(itemType);
        adapter = new NavigationListAdapter(getActivity(), type, pagePath);
        return adapter;
    }

    /**
     * The tab host reads this value to record its statistics tag.
     */
    public String getParamValue()
    {
        return paramValue;
    }

    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_home_more_mv;
    }

    @Override
    protected void initConfigRefresh(RefreshConfig config)
    {
        super.initConfigRefresh(config);
        config.canLoadMore = true;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
    {
        super.initLayout(inflater, savedInstanceState);
        if (showTitle)
        {
            ViewUtils.setViewState(findViewById(R.id.include_common_title), View.VISIBLE);
            TitleBarHelper.topTitle(this, (ImageView) findViewById(R.id.iv_title_left), (TextView) findViewById(R.id.tv_title)
                    , (ImageView) findViewById(R.id.iv_title_right), title, 0, null, findViewById(R.id.common_title_main));
        }
    }

    @Override
    protected void initRefresh(ExRecyclerView mExRecyclerView, RefreshLayout mRefreshLayout)
    {
        super.initRefresh(mExRecyclerView, mRefreshLayout);
        // The gap between the two columns is twice dividing. For example, if dip2px(5) gives 10
        // pixels, dividing is 5, so adjacent cells leave a 10-pixel gap between them.
        int additionPadding = DisplayUtils.dip2px(5);
        int additionDividing = DisplayUtils.dip2px(7);
        int dividing = DisplayUtils.dip2px(getActivity(), 5) / 2;
        mExRecyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
        int type = 0;
        if (itemType != null)
            type = Integer.parseInt(itemType);
        if (type != 8)
        {
            mExRecyclerView.setPadding(additionPadding, 0, additionPadding, 0);
            mExRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
                {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Positions 0 and 1 form the top row and get the top offset. Even positions
                    // are in the left column and pad their right side, while odd ones pad their
                    // left; position 3, for example, pads its left side.
                    if (parent.getChildPosition(view) < 2)
                    {
                        outRect.top = additionPadding;
                    }
                    if (parent.getChildPosition(view) % 2 == 0)
                    {
                        outRect.right = dividing;
                    } else
                    {
                        outRect.left = dividing;
                    }
                }
            });
        } else
        {
            // Type 8 uses the wider side padding and gives every cell, not only the top row, a top
            // offset of twice additionPadding.
            mExRecyclerView.setPadding(additionDividing, 0, additionDividing, 0);
            mExRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
                {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = additionPadding * 2;
                    if (parent.getChildPosition(view) % 2 == 0)
                    {
                        outRect.right = dividing;
                    } else
                    {
                        outRect.left = dividing;
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The fields are read before super.onCreate so they are already set when the base class
        // builds the adapter and the grid.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            paramKey = bundle.getString("paramKey");
            paramValue = bundle.getString("paramValue");
            itemType = bundle.getString("itemType");
            url = bundle.getString("url");
            showTitle = bundle.getBoolean("showTitle");
            title = bundle.getString("title");
            // The path gets "-" plus paramValue appended, so with a paramValue of "ALL" it ends in
            // "-ALL".
            this.pagePath += "-" + paramValue;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        if (adapter != null)
        {
            adapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void requestMainData()
    {

    }

    @Override
    protected void requestMainListData(RefreshMode mode, String direction, int page)
    {
        // Every page uses request code 0 and passes the direction and page straight to the API.
        ApiRequests.getHomeMoreMVList(this, getTaskListener(), 0, paramKey, paramValue, this.url, direction, page);
    }
}

/*
 * Hosts a strip of tabs, each a MoreMvFragment that shares url, paramKey and itemType but is
 * filtered by its own tab type. The tab list for a position is either fetched through
 * getSearchMVCondition or, once onFinish has stored it in PositionTabCache, rebuilt from the cache
 * with no request. One statistics tag per page is kept on StatTagBuilder: it starts with the first
 * tab's key and is replaced each time getCurrentFragment returns a MoreMvFragment.
 */
package com.quaviro.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.task.entity.SearchConditionChildrenEntity;
import com.quaviro.task.entity.model.SearchConditionModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.TabStripDynamicAutoReleaseFragment;
import com.quaviro.ui.fragment.support.StripTabItem;

import java.util.ArrayList;

public class MoreMvTabFragment extends TabStripDynamicAutoReleaseFragment<SearchConditionModel, StripTabItem>
{
    /**
     * Once a tag has been added, each later call removes it before adding the new one, so this
     * page holds at most one tag.
     */
    private boolean operationRecorded = false;
    private String position = null;
    private String paramKey = null;
    private String paramValue = null;
    private String url = null;
    private String itemType = null;
    private String title = null;

    /**
     * Opens the tab page with fixed arguments and no source page path.
     */
    public static void launch(BaseActivity context)
    {
        FragmentArgs args = new FragmentArgs();
        args.add("position", "[14]");
        args.add("paramKey", "area");
        args.add("paramValue", "ALL");
        args.add("url", "/component/list.json");
        args.add("itemType", "6");
        args.add("title", "MV首播");
        VideoContainerActivity.launch(context, MoreMvTabFragment.class, args);
    }

    public static void launch(BaseActivity context, String position, String paramKey, String paramValue, String url, String itemType, String title, String fromPath)
    {
        FragmentArgs args = new FragmentArgs();
        args.add("position", position);
        args.add("extra_from_page_path", fromPath);
        args.add("paramKey", paramKey);
        args.add("paramValue", paramValue);
        args.add("url", url);
        args.add("itemType", itemType);
        args.add("title", title);
        VideoContainerActivity.launch(context, MoreMvTabFragment.class, args);
    }

    /**
     * 记录当前页面的统计项，已记录过时先移除上一项
     */
    private void setOperationStatistics(String operation)
    {
        if (operationRecorded)
        {
            StatTagBuilder.getInstance().removeLastItem();
        } else
        {
            operationRecorded = true;
        }
        StatTagBuilder.getInstance().addNext(operation);
    }


    /**
     * 切换到 MoreMvFragment 时按其 paramValue 记录统计
     */
    @Override
    public Fragment getCurrentFragment()
    {
        Fragment current = super.getCurrentFragment();
        if (current instanceof MoreMvFragment && current != null)
        {
            setOperationStatistics(((MoreMvFragment) current).getParamValue());
        }
        return current;
    }

    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_home_more_tablayout;
    }

    @Override
    protected BaseFragment newFragment(StripTabItem item)
    {
        // The tab's type becomes the child's paramValue, and the title is hidden because this host
        // draws its own title bar.
        return MoreMvFragment.newInstance(paramKey, item.getType(), url, itemType, false, pagePath);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The arguments are read before super.onActivityCreated, so the fields are set before the
        // base class continues.
        if (getArguments() != null)
        {
            // These values are cast to String, so an argument of another type throws
            // ClassCastException.
            position = (String) getArguments().get("position");
            paramKey = (String) getArguments().get("paramKey");
            paramValue = (String) getArguments().get("paramValue");
            url = (String) getArguments().get("url");
            itemType = getArguments().getString("itemType");
            title = getArguments().getString("title");
        }
        TitleBarHelper.topTitle(this, (ImageView) findViewById(R.id.iv_title_left), (TextView) findViewById(R.id.tv_title)
                , (ImageView) findViewById(R.id.iv_title_right), title, 0, null, findViewById(R.id.common_title_main));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        // The current tabs are saved under this position so the next open for it skips the
        // request.
        PositionTabCache.getInstance().savePositionTabList(position, getItems());
    }

    @Override
    protected ArrayList<StripTabItem> parseResult(SearchConditionModel detailResult)
    {
        // Only the first condition group's children become tabs, and an empty data list throws
        // IndexOutOfBoundsException.
        ArrayList<SearchConditionChildrenEntity> result = detailResult.getData().get(0).getChildren();
        ArrayList<StripTabItem> tabItemList = new ArrayList<>();
        for (SearchConditionChildrenEntity entity : result)
        {
            tabItemList.add(new StripTabItem(entity.getKey(), entity.getValue()));
        }

        // An empty child list shows no tabs and records no statistic. Otherwise the first key is
        // recorded as the initial statistic.
        if (result.size() > 0)
        {
            setOperationStatistics(result.get(0).getKey());
        }

        return tabItemList;
    }

    /**
     * 有缓存的Tab列表时直接使用，否则请求网络
     */
    @Override
    public void requestData(RefreshMode mode)
    {
        // Only a position with no stored list triggers the network request; otherwise the tabs
        // come from the cache.
        if (!PositionTabCache.getInstance().hasPosition(position))
        {
            ApiRequests.getSearchMVCondition(this, getTaskListener(), 0, position);
        } else
        {
            ArrayList<StripTabItem> items = PositionTabCache.getInstance().getPositionTabList(position);
            if (items != null)
            {
                setItems(items);
                setTab();
                if (items.size() > 0)
                {
                    // The first cached tab's type gives the first statistic, matching the first
                    // key recorded in parseResult.
                    setOperationStatistics(items.get(0).getType());
                }
            }
        }
    }

}

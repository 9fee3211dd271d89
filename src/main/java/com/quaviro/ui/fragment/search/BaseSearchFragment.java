/*
 * Abstract base for a search-results screen that pairs a condition selector with a paged result
 * list. The query text comes from the "SEARCH_TEXT" argument. requestData asks only for search
 * conditions, and each condition result (index 0, 4 or 8) triggers the list request; list results
 * (1–3, 5–7, 9–11) go to the subclass's success. SearchConditionView shares yHelper and calls
 * reqData when the user changes a condition, which resets the footer and reloads the list. An
 * empty result shows a message with the query highlighted.
 */
package com.quaviro.ui.fragment.search;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.SearchDataLoader;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;
import com.quaviro.view.refresh.RefreshLayout;

/**
 * 搜索基类fragment
 *
 */
abstract class BaseSearchFragment extends BaseFragment implements ExRecyclerView.OnLoadMoreListener,
        RefreshLayout.OnRefreshListener, SearchConditionView.ReqListener {

    private RefreshLayout yRefreshLayout;
    private RefreshAnimationView yRefreshView;
    protected ExRecyclerView yRecycleView;
    private View yLayLoading;
    private TextView yBtnLoadMore;
    protected SearchDataLoader yHelper;
    /**
     * Query text. It is read from the arguments only while it is still empty, so a value already
     * set is kept.
     */
    protected String yText;
    /**
     * Gets yHelper and this fragment as its listener in initLayout; its refreshData runs after
     * every condition result.
     */
    protected SearchConditionView yCondidtonView;
    /**
     * Must be set through setMoreListener before showMorePopWindow is called, because that call
     * uses it without a check.
     */
    private MoreListener yMoreListener;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_search_video;
    }

    @Override
    public void requestData() {
        super.requestData();
        // The first request is for conditions only; the list request follows from querySuccess
        // once a condition result arrives.
        requestConditonData();
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.initLayout(inflater, savedInstanceSate);
        if (getArguments() != null && TextUtils.isEmpty(yText)) {
            yText = getArguments().getString("SEARCH_TEXT");
        }
        yHelper = new SearchDataLoader(getActivity(), getTaskListener());

        yRefreshLayout = (RefreshLayout) super.findViewById(R.id.comm_swipeRefreshLayout);
        yRefreshLayout.setOnRefreshListener(this);
        yRefreshLayout.setRefreshing(true);
        yRefreshLayout.setVisibility(View.VISIBLE);

        yRecycleView = (ExRecyclerView) findViewById(R.id.comm_exRecyclerView);
        initExRecyclerView(yRecycleView);
        yRecycleView.setOnLoadingMoreListener(this);

        yRefreshView = (RefreshAnimationView) yRecycleView.getFooterView().findViewById(R.id.refreshView);
        yRefreshView.executeSetup3();

        // The adapter is set up before the condition view is bound, so reqData from the condition
        // view finds the list ready.
        initAdapter();

        yCondidtonView = (SearchConditionView) findViewById(R.id.scv_search_condtion);
        yCondidtonView.setHelper(yHelper);
        yCondidtonView.setListener(this);
    }

    abstract void initAdapter();

    @Override
    public void querySuccess(int queryIndex, int resultType, int resultCode, Object result) {
        super.querySuccess(queryIndex, resultType, resultCode, result);
        // Hidden on every success, even with a null result; showNoData is what makes it visible
        // again.
        ViewUtils.setViewState(findViewById(R.id.layoutEmpty), View.GONE);
        if (result != null) {
            // Condition queries refresh the condition view and reload the list; the rest are list results
            if (queryIndex == 0) {
                // A condition result refreshes the selector and then asks for the list, whose
                // result returns under a list index and reaches success.
                yCondidtonView.refreshData();
                requestListData();
            } else if (1 == queryIndex || 2 == queryIndex || 3 == queryIndex) {
                success(queryIndex, resultType, resultCode, result);
            } else if (4 == queryIndex) {
                yCondidtonView.refreshData();
                requestListData();
            } else if (5 == queryIndex || 6 == queryIndex || 7 == queryIndex) {
                success(queryIndex, resultType, resultCode, result);
            } else if (8 == queryIndex) {
                yCondidtonView.refreshData();
                requestListData();
            } else if (9 == queryIndex || 10 == queryIndex || 11 == queryIndex) {
                success(queryIndex, resultType, resultCode, result);
            }
        }
    }

    abstract void success(int queryIndex, int resultType, int resultCode, Object result);

    @Override
    protected void queryFailed(int queryIndex, int resultType, int resultCode, Object result) {
        super.queryFailed(queryIndex, resultType, resultCode, result);
        // Only result code 6 switches to the no-network page; other failures get only the base
        // handling.
        if (resultCode == 6) {
            noNetPage();
        }
    }


    @Override
    protected void taskStateChanged(TaskState state, int resultCode, String tag) {
        super.taskStateChanged(state, resultCode, tag);
        // The null check covers state changes that arrive after onDestroy has cleared the layout.
        // Only failure also resets the load-more footer.
        if (yRefreshLayout != null) {
            yRefreshLayout.setRefreshing(false);
            if (state == TaskState.failed) {
                yRecycleView.finishLoadingMore();
            }
        }
    }

    @Override
    public void onLoadingMore() {
        requestListMoreData();
    }

    @Override
    public void onRefresh() {
        // Pulls are ignored until initLayout has bound the condition view. A pull uses
        // requestListUpdateData, not requestListData.
        if (yCondidtonView != null)
            requestListUpdateData();
    }

    @Override
    public void reqData() {
        // A condition change hides the footer, ends any load-more in progress and then reloads the
        // first page.
        initFooterView(yRecycleView);
        yRecycleView.finishLoadingMore();
        requestListData();
    }

    private void initFooterView(ExRecyclerView recyclerView) {
        if (recyclerView != null) {
            // The footer's children are found once and cached, and are looked up again only if
            // either one is missing.
            if (yLayLoading == null || yBtnLoadMore == null) {
                yLayLoading = recyclerView.getFooterView().findViewById(R.id.layLoading);
                yBtnLoadMore = (TextView) recyclerView.getFooterView().findViewById(R.id.btnLoadMore);
            }
            // The whole footer is hidden, but its loading row is set visible and the button
            // hidden, so the footer shows the loading state the next time it appears.
            ViewUtils.setViewState(recyclerView.getFooterView(), View.GONE);
            ViewUtils.setViewState(yBtnLoadMore, View.GONE);
            ViewUtils.setViewState(yLayLoading, View.VISIBLE);
        }
    }

    @Override
    public void showNoData(int iconId, int textId) {
        ViewUtils.setViewState(findViewById(R.id.layoutEmpty), View.VISIBLE);
        String text = getActivity().getResources().getString(R.string.search_nodata);
        String text2 = "\"" + yText + "\"";
        String text3 = getActivity().getResources().getString(R.string.search_nodata_artist);
        ViewUtils.setImageResource((ImageView) findViewById(R.id.ivLoadEmpty), iconId);
        int color = getResources().getColor(R.color.C33e1a7);
        SpannableString spanString = new SpannableString(text + text2 + text3);
        if (!DisplayUtils.isEmpty(text)) {
            int start = text.length();
            int end = start + text2.length();
            spanString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView TextView = (TextView) findViewById(R.id.txtLoadEmpty);
        TextView.setText(spanString);
    }

    abstract void noNetPage();

    @Override
    protected void reloadData() {
        super.reloadData();
        requestData();
    }

    /**
     * 请求搜索选择条件
     */
    abstract void requestConditonData();

    /**
     * 请求更新列表数据
     */
    abstract void requestListUpdateData();

    /**
     * 请求列表数据
     */
    abstract void requestListData();

    /**
     * 请求列表更多数据
     */
    abstract void requestListMoreData();

    public void setMoreListener(MoreListener moreListener) {
        yMoreListener = moreListener;
    }

    public void showMorePopWindow(MoreEntity videoEntity) {
        yMoreListener.showMorePopWindow(videoEntity);
    }


    /**
     * The host implements this to show the popup for a result item.
     */
    public interface MoreListener {

        public void showMorePopWindow(MoreEntity videoEntity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (yRefreshLayout != null) {
            yRefreshLayout.onDestroy();
            yRefreshLayout = null;
        }
        if (yRefreshView != null) {
            yRefreshView.onDestroy();
            yRefreshView = null;
        }
    }

}

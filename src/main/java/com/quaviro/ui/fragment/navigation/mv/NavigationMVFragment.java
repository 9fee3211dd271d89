/*
 * Shows a refreshable, pageable two-column grid of MVs narrowed by one sort option and one filter
 * option. List requests reach startTask through requestMainListData, which sends the current
 * sortParams and selectedFilter together, so changing either and calling reLoadData refetches from
 * the top. The sort comes from the radio group in onCheckedChanged, and the filter comes back from
 * FilterFragment through onActivityResult with request code 0. Both paths also update the
 * statistics tag held by StatTagBuilder.
 */
package com.quaviro.ui.fragment.navigation.mv;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.AppPrefs;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.task.entity.MVFliterChildrenEntity;
import com.quaviro.task.entity.ParamsSelectedEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.NavigationListModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.adapter.navigation.NavigationListAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.ArrayList;

public class NavigationMVFragment extends RefreshRecyclerViewFragment<NavigationListModel, PlayEntity> implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Starts as an empty entity and is replaced by the object returned from FilterFragment.
     */
    private ParamsSelectedEntity selectedFilter;
    private ArrayList<ParamsSelectedEntity> requestParams;
    private ParamsSelectedEntity sortParams;
    private View moreFilterLayout;
    private RadioGroup sortGroup;
    private TextView titleView;
    /**
     * Once a filter has been picked, sort changes stop overwriting the statistics tag, so the
     * filter's path key stays current.
     */
    private boolean filterApplied = false;

    public static NavigationMVFragment newInstance() {
        return new NavigationMVFragment();
    }

    private int[] sortOptionIds = {R.id.rb_atristmv_1, R.id.rb_atristmv_2, R.id.rb_atristmv_3, R.id.rb_atristmv_4,
            R.id.rb_atristmv_5, R.id.rb_atristmv_6, R.id.rb_atristmv_7, R.id.rb_atristmv_8};

    /**
     * Rebuilds the shared parameter list on each call, sort first and filter second, so a request
     * never carries entries left from an earlier one; the list object itself is reused.
     */
    private void startTask(String tag, int isLoadMore) {
        if (requestParams == null) {
            requestParams = new ArrayList<ParamsSelectedEntity>();
        }
        requestParams.clear();
        requestParams.add(sortParams);
        requestParams.add(selectedFilter);
        AppLogger.error("0000---", "------------ " + sortParams + "  " + selectedFilter);
        // tag and isLoadMore are passed through from requestMainListData unchanged.
        ApiRequests.getMVList(NavigationMVFragment.this, getTaskListener(), 100, tag, isLoadMore, requestParams);
    }

    /**********************************************
     * 重写RefreshRecyclerViewFragment的模板方法
     **********************************************/

    @Override
    protected ExCommonAdapter<PlayEntity> getExCommonAdapter() {
        return new NavigationListAdapter(getActivity());
    }

    @Override
    protected int inflateContentView() {
        // Both parameter objects are created here so they exist before onCheckedChanged reads
        // sortParams; the default sort key REGDATE matches the button checked in initRefreshView.
        selectedFilter = new ParamsSelectedEntity();
        sortParams = new ParamsSelectedEntity();
        sortParams.setParentKey("sort");
        sortParams.setChildKey("REGDATE");
        return R.layout.frag_navigation_mv;
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
        super.initConfigRefresh(config);
        config.canLoadMore = true;
    }

    @Override
    protected void initRefresh(ExRecyclerView exRecyclerView, RefreshLayout refreshLayout) {
        super.initRefresh(exRecyclerView, refreshLayout);
        final int listPd = DisplayUtils.dip2px(getActivity(), 1.5f);
        final int viewPd = DisplayUtils.dip2px(getActivity(), 5f);

        // Two columns; reLoadData's cast to LinearLayoutManager works because GridLayoutManager
        // extends it.
        exRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        exRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Positions 0 and 1 form the first row and get the 5dp top gap. Odd positions sit
                // in the right column and get 1.5dp on their left, even ones 1.5dp on their right,
                // giving a 3dp gutter. Example: position 3 is in the right column of row two, so
                // it gets only a left offset.
                if (parent.getChildPosition(view) < 2) {
                    outRect.top = viewPd;
                }
                if (parent.getChildPosition(view) % 2 != 0) {
                    outRect.left = listPd;
                } else {
                    outRect.right = listPd;
                }
            }
        });
    }

    @Override
    protected void initRefreshView() {
        super.initRefreshView();
        View titleContent = findViewById(R.id.common_title_main);
        TitleBarHelper.topTitle(this,
                (ImageView) findViewById(R.id.iv_title_left),
                (TextView) findViewById(R.id.tv_title),
                (ImageView) findViewById(R.id.iv_title_right), "全部MV", 0, null, titleContent);
        titleView = (TextView) findViewById(R.id.tv_title);
        ViewUtils.setClickListener(findViewById(R.id.iv_shaixuan_more), this);
        // Seeds the statistics tag with the default sort key.
        StatTagBuilder.getInstance().addNext("REGDATE");
        sortGroup = (RadioGroup) findViewById(R.id.rg_shaixuan);
        // The listener is attached before the default button is checked, so the check, if it
        // changes the state, runs onCheckedChanged and loads the first page.
        sortGroup.setOnCheckedChangeListener(this);
        RadioButton button = (RadioButton) sortGroup.findViewById(R.id.tv_shaixuan_new);
        button.setChecked(true);
        moreFilterLayout = findViewById(R.id.rl_more);
        // Resets the stored MV tag to this pair, which FilterListBuilder highlights when
        // FilterFragment next builds its list.
        AppPrefs.getInstance().setMVTag("source", "music_video");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the launch in onClick; data is null when FilterFragment closes
        // without a tap, and then nothing changes.
        if (data != null && requestCode == 0) {
            filterApplied = true;
            selectedFilter = (ParamsSelectedEntity) data.getSerializableExtra("selected");
            // The picked option's path key replaces the current statistics tag, and its label
            // becomes the title.
            StatTagBuilder.getInstance().replaceCurrent(selectedFilter.getPathKey());
            ViewUtils.setTextView(titleView, selectedFilter.getValue());
            reLoadData();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        String childKey = sortParams.getChildKey();
        // A checked button that carries an MVFliterChildrenEntity tag supplies the key itself.
        // Otherwise the three fixed buttons map to fixed keys, and any other id keeps the previous
        // key.
        if (this.findViewById(i) != null && (MVFliterChildrenEntity) this.sortGroup.findViewById(i).getTag() != null) {
            MVFliterChildrenEntity filter = (MVFliterChildrenEntity) this.sortGroup.findViewById(i).getTag();
            childKey = filter.getKey();
            MobclickAgent.onEvent(getActivity(), "2016_allmv_order", filter.getValue());
        } else {
            switch (i) {
                case R.id.tv_shaixuan_new: {
                    childKey = "REGDATE";
                    if (!filterApplied) {
                        StatTagBuilder.getInstance().replaceCurrent("REGDATE");
                    }
                    MobclickAgent.onEvent(getActivity(), "2016_allmv_order", "最新");
                }
                break;
                case R.id.tv_shaixuan_hot: {
                    childKey = "DAY_VIEWS";
                    if (!filterApplied) {
                        StatTagBuilder.getInstance().replaceCurrent("DAY_VIEWS");
                    }
                    MobclickAgent.onEvent(getActivity(), "2016_allmv_order", "最热");
                }
                break;
                case R.id.tv_shaixuan_good: {
                    childKey = "DAY_RECOMMENDS";
                    if (!filterApplied) {
                        StatTagBuilder.getInstance().replaceCurrent("DAY_RECOMMENDS");
                    }
                    MobclickAgent.onEvent(getActivity(), "2016_allmv_order", "好评");
                }
                break;
                default:
                    break;
            }
        }
        // The sort key is updated in place, so startTask picks it up on the reload below.
        sortParams.setParentKey("sort");
        sortParams.setChildKey(childKey);
        reLoadData();
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode mode, String tag, int isLoadMore) {
        startTask(tag, isLoadMore);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_shaixuan_more: {
                // Request code 0 is the one onActivityResult checks.
                FragmentContainerActivity.launchForResult(this, FilterFragment.class, null, 0);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void querySuccess(int action, int what, int handleCode, Object rlt) {
        super.querySuccess(action, what, handleCode, rlt);
    }

    // 刷新
    public void reLoadData() {
        // Refreshes from the first page and shows the refresh indicator, then moves the grid back
        // to the top so the new results start in view.
        onRefresh();
        setRefreshing();
        LinearLayoutManager layoutManager = (LinearLayoutManager) getExRecyclerView().getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }
}

/*
 * Shows one page of the album chart as a refreshable RecyclerView list, either the "in" list or
 * the "out" list, chosen by the "key" argument. The parent sends period choices through
 * PeriodResultCallback. These calls store the period id and the yearly flag in static fields
 * shared by every instance, then trigger a refresh. requestMainListData picks one of six ChartApi
 * calls from the key, the yearly flag and the period. Each successful result first passes its
 * period info to the target fragment and tags every album as past or current before the base class
 * gets it. Rows are drawn differently for current and past periods, and rows ranked 5 or better
 * can expand a panel listing up to four buyers.
 */
package com.quaviro.ui.fragment.vlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.api.ChartApi;
import com.quaviro.task.entity.AlbumPeriodRankEntity;
import com.quaviro.task.entity.AlbumPeriodRankVideoEntity;
import com.quaviro.task.entity.PeriodEntity;
import com.quaviro.task.entity.model.AlbumPeriodRankModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.ui.fragment.support.StripTabRequestListener;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.recyclerview.DividerItemDecoration;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 描述：专辑榜 - 单页
 */
public class AlbumChartInOrOutFragment
        extends RefreshRecyclerViewFragment<AlbumPeriodRankModel, AlbumPeriodRankVideoEntity>
        implements StripTabRequestListener, PeriodResultCallback {
    /**
     * Static, so every instance, both the in page and the out page, shares the selected period; 0
     * means the current period in both requestMainListData and the result dispatch.
     */
    private static int pastPeriod = 0;
    /**
     * Also static and shared; when true, requests go to the yearly chart with pastPeriod and the
     * sales column shows the yearly percentage.
     */
    private static boolean yearlyMode = false; //年榜

    /**
     * Layout position of the single expanded row, or -1 for none; the row click handler sets it
     * and each successful query resets it.
     */
    private int expandedPosition = -1;
    /**
     * These five arrays are parallel, one entry per buyer slot 0 to 3, and setExpendData walks all
     * four by the same index.
     */
    private int[] userLayoutIds = new int[]{R.id.rl_user_1, R.id.rl_user_2, R.id.rl_user_3, R.id.rl_user_4};
    private int[] rankTextIds = new int[]{R.id.tv_rank_1, R.id.tv_rank_2, R.id.tv_rank_3, R.id.tv_rank_4};
    private int[] userAvatarIds = new int[]{R.id.user_avatar_1, R.id.user_avatar_2,
            R.id.user_avatar_3, R.id.user_avatar_4};
    private int[] userNameIds = new int[]{R.id.chart_user_name_1, R.id.chart_user_name_2,
            R.id.chart_user_name_3, R.id.chart_user_name_4};
    private int[] userDetailIds = new int[]{R.id.chart_user_detail_1, R.id.chart_user_detail_2,
            R.id.chart_user_detail_3, R.id.chart_user_detail_4};


    @Override
    public void onPastPeriod(int periodId) {
        // Leaves yearlyMode as it was and reloads at once.
        pastPeriod = periodId;
        requestRefreshDataDelay(0);
    }

    public void onPastPeriod(int periodId, boolean isYearly) {
        // Both values are set before the reload, so the request sees the new pair; for example,
        // (7, true) calls the yearly API with 7.
        pastPeriod = periodId;
        yearlyMode = isYearly;
        requestRefreshDataDelay(0);
    }

    @Override
    public void onCurrentPeriod() {
        // Loads only when nothing has been loaded yet; pastPeriod and yearlyMode are left as they
        // are.
        if (!isLoadedData()) {
            requestRefreshDataDelay(0);
        }
    }

    public static AlbumChartInOrOutFragment newInstance(String key) {

        Bundle args = new Bundle();
        // With a key other than "in" or "out", requestMainListData sends no request and
        // onStripTabRequestData logs no analytics event.
        args.putString("key", key);
        AlbumChartInOrOutFragment fragment = new AlbumChartInOrOutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ExCommonAdapter<AlbumPeriodRankVideoEntity> getExCommonAdapter() {
        return new ExCommonAdapter<AlbumPeriodRankVideoEntity>(getBaseActivity()) {

            private boolean isFirst(AlbumPeriodRankVideoEntity entity) {
                // A last rank of 0 counts as newly entered, and the row then shows the pre-week
                // image instead of a number.
                return entity.getLastRank() == 0;
            }

            @Override
            protected int inflateItemView(int itemType) {
                return R.layout.item_album_chart_past;
            }

            @Override
            protected void convert(final RecyclerViewHolder holder, final AlbumPeriodRankVideoEntity entity) {

                // Recycled holders carry the previous row's state, so each view touched below is
                // set in both branches of every choice.
                holder.setViewVisiblity(R.id.tv_name, TextUtils.isEmpty(entity.getArtistName()) ? View.GONE : View.VISIBLE);

                // Only the row whose layout position equals expandedPosition shows the detail
                // panel and hides its bottom divider.
                if (holder.getLayoutPosition() == expandedPosition) {
                    holder.getView(R.id.vcharts_ll_data_detail).setVisibility(View.VISIBLE);
                    holder.getView(R.id.divide_bottom).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.vcharts_ll_data_detail).setVisibility(View.GONE);
                    holder.getView(R.id.divide_bottom).setVisibility(View.VISIBLE);
                }

                // Current-period rows hide both stats blocks, while past-period rows fill them.
                if (entity.getPeriodType() == AlbumPeriodRankVideoEntity.CURRENT_PERIOD) {
                    holder.setSmallSimpleDraweeView(R.id.sdv_center, entity.getPosterPic());
                    holder.setSmallSimpleDraweeView(R.id.sdv_mv, entity.getPosterPic());
                    holder.setText(R.id.tv_title, entity.getTitle());
                    holder.setText(R.id.tv_name, entity.getArtistName());
                    holder.setText(R.id.tv_rank, entity.getRank());
                    holder.setViewVisiblity(R.id.ll_1, View.GONE);
                    holder.setViewVisiblity(R.id.ll_rank_rise, View.GONE);

                } else {

                    holder.setSmallSimpleDraweeView(R.id.sdv_center, entity.getPosterPic());
                    holder.setSmallSimpleDraweeView(R.id.sdv_mv, entity.getPosterPic());

                    holder.setText(R.id.tv_title, entity.getTitle());
                    holder.setText(R.id.tv_name, entity.getArtistName());
                    holder.setText(R.id.tv_rank, entity.getRank());
                    holder.setText(R.id.tv_weekly_sales_tv, yearlyMode ? getText(R.string.yearly_sales) : getText(R.string.weekly_sales));
                    // For example, rank 3 weekly shows both blocks, rank 3 yearly shows ll_1 but
                    // hides the rise block, and rank 6 hides both.
                    holder.setViewVisiblity(R.id.ll_1, entity.getRank() <= 5 ? View.VISIBLE : View.GONE);
                    holder.setViewVisiblity(R.id.ll_rank_rise, (entity.getRank() > 5 || yearlyMode) ? View.GONE : View.VISIBLE);
                    // Yearly mode shows the year percentage and weekly mode the week percentage,
                    // each followed by a percent sign.
                    holder.setText(R.id.tv_weekly_sales, yearlyMode ? entity.getYearCountPercent() + "%" : entity.getWeekCountPercent() + "%");
                    holder.setText(R.id.tv_highest_history_rank, entity.getBestRank());

                    //趋势 上升、下降、持平
                    if (entity.getRise() > 0) {
                        // The sign of getRise picks the icon and text colour pair: above zero
                        // gives this one, below zero gives trend_up, and zero gives trend_no.
                        holder.setImageResource(R.id.iv_trend, R.mipmap.trend_down);
                        holder.setTextColor(R.id.tv_pre_week_rank, -4401967);
                    } else if (entity.getRise() < 0) {
                        holder.setImageResource(R.id.iv_trend, R.mipmap.trend_up);
                        holder.setTextColor(R.id.tv_pre_week_rank, -37217);
                    } else {
                        holder.setImageResource(R.id.iv_trend, R.mipmap.trend_no);
                        holder.setTextColor(R.id.tv_pre_week_rank, -288102);
                    }
                    holder.setText(R.id.tv_pre_week_rank, entity.getLastRank());

                    // The two views exclude each other: a last rank of 0 shows the image, and any
                    // other value shows the number.
                    holder.setViewVisiblity(R.id.iv_pre_week_rank, isFirst(entity) ? View.VISIBLE : View.GONE);
                    holder.setViewVisiblity(R.id.tv_pre_week_rank, !isFirst(entity) ? View.VISIBLE : View.GONE);

                }

                // Runs after the branches above and may change the visibility of
                // vchart_godetail_btn_big again.
                handleDataImg(holder, entity);

                // Only rows ranked 5 or better get buyer details and an expand toggle; other rows
                // get a null listener, so a recycled holder keeps no old toggle.
                if (entity.getRank() <= 5) {
                    setExpendData(holder, entity);
                    holder.setOnClickListener(R.id.vchart_godetail_btn_big, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entity != null) {
                                // Tapping the expanded row collapses it, and tapping another row
                                // moves the expansion there, so at most one row is open at a time.
                                if (holder.getView(R.id.vcharts_ll_data_detail).getVisibility() == View.VISIBLE) {
                                    expandedPosition = -1;
                                } else {
                                    expandedPosition = holder.getLayoutPosition();
                                }
                                notifyDataSetChanged();
                            }
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.setOnClickListener(R.id.vchart_godetail_btn_big, null);
                }

                // Colours the rank text according to the rank number.
                RankColorHelper.renderRankColor(holder, entity.getRank(), R.id.tv_rank, getResources());

                holder.setOnClickListener(R.id.sdv_mv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the album's URL in the web view screen.
                        WebViewFragment.launch(getBaseActivity(), entity.getUrl());
                    }
                });
            }

        };
    }

    private void handleDataImg(RecyclerViewHolder holder, AlbumPeriodRankVideoEntity entity) {
        if (entity != null) {
            // By default the big button shows only for ranks 1 to 5; the current-period branch
            // below may override this.
            if (entity.getRank() > 5) {
                holder.setViewVisiblity(R.id.vchart_godetail_btn_big, View.GONE);
            } else {
                holder.setViewVisiblity(R.id.vchart_godetail_btn_big, View.VISIBLE);
            }
            if (entity.getPeriodType() != AlbumPeriodRankVideoEntity.CURRENT_PERIOD) {
                // Past periods get a rank-specific image for ranks 1, 2 and 3 and a shared image
                // for every other rank.
                if (1 == entity.getRank()) {
                    holder.setImageResource(R.id.vchart_godetail_btn, R.drawable.vchart_album_rank_1_sel);
                } else if (2 == entity.getRank()) {
                    holder.setImageResource(R.id.vchart_godetail_btn, R.drawable.vchart_album_rank_2_sel);
                } else if (3 == entity.getRank()) {
                    holder.setImageResource(R.id.vchart_godetail_btn, R.drawable.vchart_album_rank_3_sel);
                } else {
                    holder.setImageResource(R.id.vchart_godetail_btn, R.mipmap.vchart_album_rank_other);
                }
            } else {
                // For example, a latest album at rank 8 shows the big button with the new-album
                // image even though its click listener is null, while a non-latest album at rank 8
                // keeps the button hidden.
                if (entity.isLatest()) {
                    if (entity.getRank() > 5) {
                        holder.setViewVisiblity(R.id.vchart_godetail_btn_big, View.VISIBLE);
                        holder.setImageResource(R.id.vchart_godetail_btn, R.mipmap.item_album_new);
                    } else {
                        holder.setImageResource(R.id.vchart_godetail_btn, R.drawable.vchart_album_rank_other_current_new_sel);
                    }
                } else {
                    if (entity.getRank() > 5) {
                        holder.setViewVisiblity(R.id.vchart_godetail_btn_big, View.GONE);
                    } else {
                        holder.setImageResource(R.id.vchart_godetail_btn, R.drawable.vchart_album_rank_other_cur_sel);
                    }
                }
            }
        }
    }

    private void setExpendData(RecyclerViewHolder holder, AlbumPeriodRankVideoEntity entity) {
        if (entity != null) {
            holder.setText(R.id.product_company, "专辑发行公司：" + entity.getCom());
            holder.setText(R.id.product_time, "发行时间：" + entity.getPubDate());
        }

        // A missing buyer list counts as zero buyers, which hides all four slots.
        int nBuyUserCount = 0;
        if (entity.getBuyUsers() != null) {
            nBuyUserCount = entity.getBuyUsers().size();
        }
        // For example, with 2 buyers, slots 0 and 1 show avatar, name and album count, and slots 2
        // and 3 are hidden; rank labels appear only for past periods.
        for (int i = 0; i < 4; i++) {
            if (entity.getPeriodType() == AlbumPeriodRankVideoEntity.CURRENT_PERIOD) {
                holder.setViewVisiblity(rankTextIds[i], View.GONE);
            }
            if (i < nBuyUserCount) {//只显示已有的购买用户
                if (entity.getPeriodType() != AlbumPeriodRankVideoEntity.CURRENT_PERIOD) {
                    holder.setViewVisiblity(rankTextIds[i], View.VISIBLE);
                }
                holder.setViewVisiblity(userLayoutIds[i], View.VISIBLE);
                holder.setSimpleDraweView(userAvatarIds[i], entity.getBuyUsers().get(i).getHeadImg());
                holder.setText(userNameIds[i], entity.getBuyUsers().get(i).getUserName());
                // The album count is wrapped in a coloured font tag and rendered through
                // Html.fromHtml.
                holder.setText(userDetailIds[i],
                        Html.fromHtml("购买了" + "<font color=#6CD4A8>" +
                                entity.getBuyUsers().get(i).getAlbumCount()
                                + "</font>" + "张专辑"));
            } else {
                holder.setViewVisiblity(userLayoutIds[i], View.GONE);
                holder.setViewVisiblity(rankTextIds[i], View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus stops delivering
        // events once the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage eventMessage) {
        // Events of type 2 only redraw the rows from data already held; other types are ignored.
        if (eventMessage.getEventsType() == 2) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void initRefresh(ExRecyclerView recyclerView, RefreshLayout refreshLayout) {
        super.initRefresh(recyclerView, refreshLayout);
        // Adds a row divider on top of the base setup.
        recyclerView.addItemDecoration(new DividerItemDecoration());
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig refreshConfig) {
        super.initConfigRefresh(refreshConfig);
        refreshConfig.minResultSize = 20;
    }

    @Override
    public void onStripTabRequestData() {
        // Lazy load: the first showing of the tab loads data, and later showings only log the
        // event.
        if (!isLoadedData()) {
            requestRefreshDataDelay(0);
        }

        // Logs which area tab was opened; keys other than "in" and "out" log nothing.
        if ("in".equals(getArguments().getString("key"))) {
            MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_album_area", "内地");
        } else if ("out".equals(getArguments().getString("key"))) {
            MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_album_area", "进口");
        }
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode refreshMode, String apiKey, int page) {
        // For example, key "out" with yearlyMode false and pastPeriod 12 calls
        // getAlbumChartPastPeriodRankOut with 12; when yearlyMode is true the yearly call is taken
        // even if pastPeriod is 0.
        if ("in".equals(getArguments().getString("key"))) {
            if (yearlyMode) {
                ChartApi.getAlbumChartPastYearRankIn(this, getTaskListener(), 0, pastPeriod, apiKey, page);
            } else {
                if (pastPeriod != 0) {
                    ChartApi.getAlbumChartPastPeriodRankIn(this, getTaskListener(), 0, pastPeriod, apiKey, page);
                } else {
                    ChartApi.getAlbumChartCurrentPeriodRankIn(this, getTaskListener(), 0, apiKey, page);
                }
            }
        } else if ("out".equals(getArguments().getString("key"))) {
            if (yearlyMode) {
                ChartApi.getAlbumChartPastYearRankOut(this, getTaskListener(), 0, pastPeriod, apiKey, page);
            } else {
                if (pastPeriod != 0) {
                    ChartApi.getAlbumChartPastPeriodRankOut(this, getTaskListener(), 0, pastPeriod, apiKey, page);
                } else {
                    ChartApi.getAlbumChartCurrentPeriodRankOut(this, getTaskListener(), 0, apiKey, page);
                }
            }
        }
    }

    @Override
    protected void querySuccess(int requestType, int resultType, int taskId, Object result) {
        // Runs before super, so every album in the same result object already carries its period
        // type when the base class receives it.
        dispatchPeriodDataToMainFragmentAndChildFragment((AlbumPeriodRankModel) result);
        super.querySuccess(requestType, resultType, taskId, result);
    }

    private void dispatchPeriodDataToMainFragmentAndChildFragment(AlbumPeriodRankModel result) {
        final AlbumPeriodRankEntity data = result.getData();
        // Row positions change with new data, so any expanded row is closed.
        expandedPosition = -1;
        if (data != null) {
            PeriodEntity periodEntity = data.toPeriodEntity();
            if (periodEntity != null) {
                // Period info goes to the target fragment only when it is a
                // MainAlbumChartsFragment; yearly takes precedence over a past period, and only
                // these two cases log an analytics event.
                Fragment parentFragment = getTargetFragment();
                if (yearlyMode) {
                    if (parentFragment instanceof MainAlbumChartsFragment) {
                        ((MainAlbumChartsFragment) parentFragment).setYearlyPeriod(periodEntity);
                        MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_phase", "专辑榜");
                    }
                } else if (pastPeriod != 0) {
                    if (parentFragment instanceof MainAlbumChartsFragment) {
                        ((MainAlbumChartsFragment) parentFragment).setPastPeriod(periodEntity);
                        MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_phase", "专辑榜");
                    }
                } else {
                    if (parentFragment instanceof MainAlbumChartsFragment) {
                        ((MainAlbumChartsFragment) parentFragment).setCurrentPeriod(periodEntity);
                    }
                }
            }

            final List<AlbumPeriodRankVideoEntity> videos = data.getVideos();
            if (videos != null) {
                for (AlbumPeriodRankVideoEntity albumPeriodRankVideoEntity : videos) {
                    // The period type follows pastPeriod alone, so yearly mode with period 0 still
                    // marks the rows as current.
                    if (pastPeriod != 0) {
                        albumPeriodRankVideoEntity.setPeriodType(AlbumPeriodRankVideoEntity.PAST_PERIOD);
                    } else {
                        albumPeriodRankVideoEntity.setPeriodType(AlbumPeriodRankVideoEntity.CURRENT_PERIOD);
                    }
                }
            }
        }
    }

    @Override
    public int[] configCanReleaseIds() {
        // Only the poster image sdv_mv is listed as releasable, not sdv_center.
        return new int[]{R.id.sdv_mv};
    }

    @Override
    public List<AlbumPeriodRankVideoEntity> parseModel2Entity(Object model) {
        // Returns null when the model has no data; the casts require the result to be an
        // AlbumPeriodRankModel.
        return ((AlbumPeriodRankModel) model).getData() != null ? ((AlbumPeriodRankModel) model).getData().getVideos() : null;
    }

    @Override
    public void refreshUI() {
        // Reloads only if data was loaded before, which is the reverse of onStripTabRequestData.
        if (isLoadedData()) {
            requestRefreshDataDelay(0);
        }
    }
}

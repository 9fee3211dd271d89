/*
 * Shows one area's monthly V-chart ranking as a refreshable list. The static pastPeriod drives the
 * flow. While it is 0, requestMainListData first asks for the period list (tag 11), and
 * querySuccess answers with a rank request for the last month of the last year entry (tag 0). Once
 * onPastPeriod has stored a chosen period, the rank is requested directly. Rank responses become
 * list rows through parseModel2Entity, and their period is pushed to the target
 * MainVChartsMonthFragment. onStripTabRequestData picks the player request type from this
 * fragment's target request code.
 */
package com.quaviro.ui.fragment.vlist;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.api.ChartApi;
import com.quaviro.task.entity.MonthListPeriodEntity;
import com.quaviro.task.entity.MonthListPeriodModel;
import com.quaviro.task.entity.PeriodEntity;
import com.quaviro.task.entity.PeriodRankVideoEntity;
import com.quaviro.task.entity.model.PeriodRankModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.ui.fragment.support.StripTabRequestListener;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.List;

/**
 * @ClassName: VChartsMonthFragment
 * @PackageName com.quaviro.ui.fragment.vlist
 * @Description: V榜-月榜
 */
public class VChartsMonthFragment extends RefreshRecyclerViewFragment<PeriodRankModel, PeriodRankVideoEntity> implements StripTabRequestListener, PeriodResultCallback {

    /**
     * This value is passed to VideoPlayerFragment.launch when a cover is tapped.
     * onStripTabRequestData and setStatisticsType(String) overwrite it.
     */
    private String requestType = "ANDROIDV-V-MONTH-ND"; //HG 韩国，RB 日本，GT 港台，OM欧美

    /**
     * Because the field is static, a period chosen in any instance is seen by all instances. 0
     * means no past period is chosen, so the period list is fetched first. Other values have the
     * form yyyyMM or yyyyM.
     */
    private static int pastPeriod = 0;
    private boolean pastPeriodSet  = false; //标记上期是否已经设置

    /**
     * This is the layout position of the one row whose data-detail panel is open, or -1 if none.
     * Only one row can be open, because convert compares every row with this single value.
     */
    private int expandedPosition = -1;  //记录Item模块的展开或者折叠状态
    @Override
    public int[] configCanReleaseIds() {
        return new int[]{R.id.sdv_mv};
    }

    /**
     * The key is read back in requestMainListData, and makeArea drops its last two characters. The
     * key therefore needs at least two characters.
     */
    public static VChartsMonthFragment newInstance(String key) {
        Bundle arg = new Bundle();
        arg.putString("key", key);
        VChartsMonthFragment fragment = new VChartsMonthFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ExCommonAdapter<PeriodRankVideoEntity> getExCommonAdapter() {
        // Rows are recycled, so convert sets the text and visibility of every view on each bind.
        // Otherwise a row would keep the state of the entity it showed before.
        return new ExCommonAdapter<PeriodRankVideoEntity>(getBaseActivity(), R.layout.item_vcharts) {
            @Override
            protected void convert(final RecyclerViewHolder holder, final PeriodRankVideoEntity entity) {
                holder.setSimpleDraweView(R.id.sdv_mv, entity.getAlbumImg());
                // Artist names are joined by single spaces, e.g. ["A", "B"] gives "A B". With no
                // artists the name text is left empty.
                holder.setText(R.id.tv_username, "");
                if (entity != null && entity.getArtists() != null) {
                    int count = entity.getArtists().size();
                    if (count > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < count; i++) {
                            sb.append(entity.getArtists().get(i).getArtistName());
                            if (i < count - 1) {
                                sb.append(" ");
                            }
                        }
                        holder.setText(R.id.tv_username, sb.toString());
                    }
                }

                // Only the row at expandedPosition shows the detail panel. Every other row hides
                // it, so a recycled holder never keeps another row's expansion.
                holder.setViewVisiblity(R.id.item_vcharts_data_detail, View.VISIBLE);
                holder.setViewVisiblity(R.id.item_vcharts_data_detail_7, View.GONE);
                if(holder.getLayoutPosition() == expandedPosition){
                    holder.getView(R.id.vcharts_ll_data_detail).setVisibility(View.VISIBLE);
                }
                else{
                    holder.getView(R.id.vcharts_ll_data_detail).setVisibility(View.GONE);
                }
                // This list hides the week-rank block and every per-metric score title and value.
                // Only the totals and record icons filled below stay visible.
                holder.getView(R.id.layout_week_rank).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_inplay_score_title).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_inplay_score).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_outplay_score_title).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_outplayscore).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_collect_score_title).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_collect_score).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_down_score_title).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_down_score).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_bdhot_score_title).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_bdhot_score).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_mobileshare_score_title).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_mobileshare_score).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_mobileplay_score_title).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_mobileplay_score).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_mobilecaches_score_title).setVisibility(View.GONE);
                holder.getView(R.id.vcharts_tv_mobilecache_score).setVisibility(View.GONE);
                holder.setText(R.id.tv_title, entity.getTitle());
                if (entity != null && entity.getExtend() != null) {
                    // Non-program entries show score, rank, the expand button and a rank badge.
                    // The trend is shown only when its text is non-empty; INVISIBLE keeps its
                    // space in the layout. Program entries hide all of these and show the program
                    // icon instead.
                    if (!entity.getExtend().isProgram()) {
                        holder.setViewVisiblity(R.id.tv_score, View.VISIBLE);
                        holder.setViewVisiblity(R.id.iv_program, View.GONE);
                        holder.setText(R.id.tv_score, entity.getExtend().getScore());

                        if (!TextUtils.isEmpty(entity.getExtend().getTrendScore())){
                            holder.setText(R.id.tv_trend, entity.getExtend().getTrendScore());
                            holder.setEnableState(R.id.tv_trend, entity.getExtend().isUp());
                            holder.setViewVisiblity(R.id.tv_trend, View.VISIBLE);
                        }else {
                            holder.setViewVisiblity(R.id.tv_trend, View.INVISIBLE);
                        }

                        holder.setViewVisiblity(R.id.tv_rank, View.VISIBLE);
                        holder.setText(R.id.tv_rank, entity.getExtend().getNumber());

                        holder.setViewVisiblity(R.id.vchart_godetail_btn_big, View.VISIBLE);
                        handleDataImg(holder, entity);
                    } else {
                        holder.setViewVisiblity(R.id.tv_rank, View.INVISIBLE);
                        holder.setViewVisiblity(R.id.tv_score, View.INVISIBLE);
                        holder.setViewVisiblity(R.id.tv_trend, View.INVISIBLE);
                        holder.setViewVisiblity(R.id.iv_program, View.VISIBLE);
                        holder.setViewVisiblity(R.id.vchart_godetail_btn_big, View.INVISIBLE);
                    }

                }

                if (entity != null) {
                    holder.setText(R.id.vcharts_tv_weeks, entity.getHistoryCount());
                    // A previous position of "0" is shown as "new", e.g. "0" → "new" and "12" →
                    // "12".
                    String preRank = "0".equals(entity.getPrePosition()) ? "new" : entity.getPrePosition();
                    holder.setText(R.id.vcharts_tv_lastweekrank, preRank);

                    holder.setText(R.id.vcharts_tv_his_rank, entity.getBestPosition());
                    holder.setText(R.id.vcharts_tv_guinness_score, entity.getExtraScore() + "");
                    //月榜从play 开始
                    if (entity.isBreakViews()) {
                        holder.setViewVisiblity(R.id.vcharts_iv_inplay_record, View.VISIBLE);
                    } else {
                        holder.setViewVisiblity(R.id.vcharts_iv_inplay_record, View.GONE);
                    }
                    holder.setText(R.id.vcharts_tv_inplays, entity.getViewsReal() + "");

                    // Each metric follows one pattern: its break flag switches the record icon
                    // between VISIBLE and GONE, and its count is written as text by appending "".
                    if (entity.isBreakRepastes()) {
                        holder.setViewVisiblity(R.id.vcharts_iv_outplay_record, View.VISIBLE);
                    } else {
                        holder.setViewVisiblity(R.id.vcharts_iv_outplay_record, View.GONE);
                    }
                    holder.setText(R.id.vcharts_tv_outplays, entity.getRepastesReal() + "");

                    if (entity.isBreakFavorites()) {
                        holder.setViewVisiblity(R.id.vcharts_iv_collect_record, View.VISIBLE);
                    } else {
                        holder.setViewVisiblity(R.id.vcharts_iv_collect_record, View.GONE);
                    }
                    holder.setText(R.id.vcharts_tv_collects, entity.getFavorites() + "");

                    if (entity.isBreakDownloads()) {
                        holder.setViewVisiblity(R.id.vcharts_iv_down_record, View.VISIBLE);
                    } else {
                        holder.setViewVisiblity(R.id.vcharts_iv_down_record, View.GONE);
                    }
                    holder.setText(R.id.vcharts_tv_downs, entity.getDownloadsReal() + "");

                    if (entity.isBreakBaiduViews()) {
                        holder.setViewVisiblity(R.id.vcharts_iv_bdhot_record, View.VISIBLE);
                    } else {
                        holder.setViewVisiblity(R.id.vcharts_iv_bdhot_record, View.GONE);
                    }
                    holder.setText(R.id.vcharts_tv_bdhot, entity.getBaiduViews() + "");

                    if (entity.isBreakMobileShare()) {
                        holder.setViewVisiblity(R.id.vcharts_iv_mobileshare_record, View.VISIBLE);
                    } else {
                        holder.setViewVisiblity(R.id.vcharts_iv_mobileshare_record, View.GONE);
                    }
                    holder.setText(R.id.vcharts_tv_mobileshares, entity.getMobileShares() + "");

                    if (entity.isBreakMobileViews()) {
                        holder.setViewVisiblity(R.id.vcharts_iv_mobileplay_record, View.VISIBLE);
                    } else {
                        holder.setViewVisiblity(R.id.vcharts_iv_mobileplay_record, View.GONE);
                    }
                    holder.setText(R.id.vcharts_tv_mobileplays, entity.getMobileViews() + "");

                    if (entity.isBreakMobileDownloads()) {
                        holder.setViewVisiblity(R.id.vcharts_iv_mobilecache_record, View.VISIBLE);
                    } else {
                        holder.setViewVisiblity(R.id.vcharts_iv_mobilecache_record, View.GONE);
                    }
                    holder.setText(R.id.vcharts_tv_mobilecaches, entity.getMobileDownloads() + "");

                }

                // Tapping the big button toggles the panel. If this row's panel is visible,
                // expandedPosition becomes -1; otherwise it takes this row's position, which
                // closes whichever row was open. notifyDataSetChanged rebinds every row, so the
                // previously open row collapses too.
                holder.setOnClickListener(R.id.vchart_godetail_btn_big, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entity != null) {
                            if(holder.getView(R.id.vcharts_ll_data_detail).getVisibility() == View.VISIBLE){
                                expandedPosition = -1;
                            }
                            else{
                                expandedPosition = holder.getLayoutPosition();
                            }

                            notifyDataSetChanged();
                        }
                    }
                });

                holder.setOnClickListener(R.id.sdv_mv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With videoId 0 the player is not launched and only a warning toast is
                        // shown. Other ids launch the player with the current requestType.
                        if (entity.getVideoId() != 0) {

                            VideoPlayerFragment.launch(getBaseActivity(), entity.getPosterPic(), "mv", entity.getVideoId(), requestType);

                        } else {
                            ToastUtils.showWarnToast("该MV已下线，无法播放");
                        }


                    }
                });
            }
        };
    }

    /**
     * Picks the rank badge: numbers 1, 2 and 3 each get their own selector, and any other number
     * gets the shared one. For example, rank 2 uses the no2 selector and rank 7 the shared
     * selector. It is called only for non-program entries.
     */
    private void handleDataImg(RecyclerViewHolder holder, PeriodRankVideoEntity entity) {
        if (entity != null && entity.getExtend() != null) {
            if (1 == entity.getExtend().getNumber()) {
                holder.setImageResource(R.id.vcharts_iv_data_detail, R.drawable.vcharts_iv_data_no1_selector);

            } else if (2 == entity.getExtend().getNumber()) {
                holder.setImageResource(R.id.vcharts_iv_data_detail, R.drawable.vcharts_iv_data_no2_selector);

            } else if (3 == entity.getExtend().getNumber()) {
                holder.setImageResource(R.id.vcharts_iv_data_detail, R.drawable.vcharts_iv_data_no3_selector);

            } else {
                holder.setImageResource(R.id.vcharts_iv_data_detail, R.drawable.vcharts_iv_data_no_orther_selector);
            }
        }
    }

    private void setStatisticsType() {

    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
        super.initConfigRefresh(config);
    }

    @Override
    protected void initRefresh(ExRecyclerView exRecyclerView, RefreshLayout refreshLayout) {
        super.initRefresh(exRecyclerView, refreshLayout);
        // Each item gets 6dp of spacing, converted to pixels by DisplayUtils.dip2px, on its left,
        // top and right, and none at the bottom. Adjacent rows are therefore separated by one top
        // gap.
        exRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int space = DisplayUtils.dip2px(YytApplication.getApplication(), 6.0F);
                outRect.set(space, space, space, 0);
            }
        });
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode refreshMode, String offset, int limit) {
        // Nothing is requested without arguments or a "key". For a stored period the number is
        // split by makeYear and makeMonth, e.g. 201705 gives year "2017" and month "05". The
        // offset and limit from the caller are passed on.
        if (getArguments() != null && getArguments().getString("key") != null) {
            if (pastPeriod == 0) {
                ChartApi.getMonthVChartYearPeriod(this, getTaskListener(), 11, makeArea(getArguments().getString("key")));
            } else {
                ChartApi.getMonthVChartPastPeriodRank(this, getTaskListener(), 0, makeYear(pastPeriod), makeMonth(pastPeriod), makeArea(getArguments().getString("key")),
                        offset, limit);
            }
        }
    }

    @Override
    protected void querySuccess(int tag, int code, int pileCpde, Object object) {
        super.querySuccess(tag, code, pileCpde, object);
        // Tag 11 is the period-list response. The rank request made here uses the fixed offset "0"
        // and limit 10, not the paging values. An empty periods list sends no request.
        if (tag == 11) {
            if (object != null && ((MonthListPeriodModel) object).getData() != null && ((MonthListPeriodModel) object).getData().getPeriods().size() > 0) {
                //取最近一年的最后一个月，请求该月的榜单
                List<MonthListPeriodEntity> entities = ((MonthListPeriodModel) object).getData().getPeriods();
                MonthListPeriodEntity yearEntity = entities.get(entities.size() - 1);
                int yearInt = yearEntity.getYearInt();
                int monthInt = yearEntity.getMonths().get(yearEntity.getMonths().size() - 1).getMonthInt();
                ChartApi.getMonthVChartPastPeriodRank(this, getTaskListener(), 0, yearInt + "", monthInt + "", makeArea(getArguments().getString("key")),
                        "0", 10);

            }

        } else {
            // Any other tag is treated as a rank response. Load-more is turned off and applied
            // through onChangedByConfig before the period is passed upward.
            getRefreshConfig().canLoadMore = false; //月榜不加载更多
            onChangedByConfig(getRefreshConfig());
            dispatchPeriodDataToMainFragmentAndChildFragment((PeriodRankModel)object);
        }

    }

    /**
     * 将期数传递给外面的Fragment.
     *
     * @param model
     */
    private void dispatchPeriodDataToMainFragmentAndChildFragment(PeriodRankModel model) {
        // The response data is converted to a PeriodEntity. It is handed on, and the analytics
        // event logged, only when the target fragment is a MainVChartsMonthFragment; for any other
        // target nothing happens.
        if (model != null && model.getData() != null) {
            PeriodEntity entity = model.getData().toPeroidEntity();
            Fragment fragment = getTargetFragment();

            if (fragment instanceof MainVChartsMonthFragment) {
                ((MainVChartsMonthFragment) fragment).setPastPeriod(entity);
                pastPeriodSet = true;
                setStatisticsType();
                MobclickAgent.onEvent(getBaseActivity(), "2017_vchart_phase_m", "V榜");
            }
        }
    }

    @Override
    public void onPastPeriod(int period) {
        // The period is stored in the static field before the refresh, so the next
        // requestMainListData goes straight to the rank request for that period.
        pastPeriod = period;
        requestRefreshDataDelay(0);
    }

    @Override
    public void onCurrentPeriod() {
    }

    @Override
    public void refreshUI() {
        //第一次加载的时候不需要刷新
        if (isLoadedData()) {
            requestRefreshDataDelay(0);
        }
    }

    @Override
    public List<PeriodRankVideoEntity> parseModel2Entity(Object responseObject) {
        // Returns null when the response carries no data object.
        return ((PeriodRankModel) responseObject).getData() != null ? ((PeriodRankModel) responseObject).getData().getVideos() : null;
    }

    @Override
    public void onStripTabRequestData() {
        // Data is requested only if none has loaded yet. The target request code, set by whoever
        // created this fragment, selects the area. Codes 0–4 map to the cases below; any other
        // code leaves requestType and analytics unchanged.
        if (!isLoadedData()) {
            requestRefreshDataDelay(0);
        }

        switch (getTargetRequestCode()) {
            case 0: //内地
                requestType = "ANDROIDV-V-MONTH-ND";
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_month_area", "内地");
                break;
            case 1:
                requestType = "ANDROIDV-V-MONTH_GT";
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_month_area", "港台");
                break;
            case 2:
                requestType = "ANDROIDV-V-MONTH_OM";
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_month_area", "欧美");
                break;
            case 3:
                requestType = "ANDROIDV-V-MONTH_HG";
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_month_area", "韩国");
                break;
            case 4:
                requestType = "ANDROIDV-V-MONTH_RB";
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_month_area", "日本");
                break;
        }
    }

    //期数形如 201705 或 20175，前四位为年份，其后为月份
    private String makeYear(int year) {
        // Takes the first four digits as the year, e.g. 20175 → "2017". A number with fewer than
        // four digits makes substring throw.
        String str = year + "";
        return str.substring(0, 4);
    }

    private String makeMonth(int month) {
        String str = month + "";
        // A six-digit period keeps its last two digits, e.g. 201705 → "05". Otherwise a "0" is
        // prefixed to the tail, e.g. 20175 → "05".
        return str.length() == 6 ? str.substring(4) : "0" + str.substring(4);
    }

    //获取服务器区域表示
    public static String makeArea(String key) {
        // Drops the last two characters of the key, e.g. "ab12" → "ab". A key shorter than two
        // characters makes substring throw.
        return key.substring(0, key.length() - 2);
    }

    public void setStatisticsType(String statisticsType) {
        // Replaces the request type that is passed to the player when a cover is tapped.
        requestType = statisticsType;
    }
}

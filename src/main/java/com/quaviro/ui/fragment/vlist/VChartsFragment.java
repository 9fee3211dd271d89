/*
 * Shows one tab of a ranked video chart as a refreshable list, for either the current period or a
 * past period picked through PeriodResultCallback. requestMainListData asks ChartApi for the
 * current or past rank based on the static pastPeriodFlag, which every instance shares.
 * querySuccess sets period, tells the target MainVChartsFragment which period loaded and switches
 * isPastRank and statisticsType, then passes the videos to the base class to bind. Each row picks
 * one of two detail layouts by period date, and at most one row is expanded at a time. Tapping a
 * cover starts the player, tagged with the current statisticsType.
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
 * 往期和当期 点击列表项 展开的详细布局不一样，并且赋值不一样  列表项不一样
 */

public class VChartsFragment extends RefreshRecyclerViewFragment<PeriodRankModel, PeriodRankVideoEntity> implements StripTabRequestListener, PeriodResultCallback {

    /**
     * Static, so a value set by onPastPeriod in one instance changes the request, timer and
     * detail-button behaviour of every instance, including ones created later.
     */
    private static int pastPeriodFlag = 0;  // 0 为当期，否则为往期的期数
    /**
     * Set only in dispatchPeriodDataToMainFragmentAndChildFragment, and only when the target
     * fragment is a MainVChartsFragment; otherwise it keeps its previous value.
     */
    private boolean isPastRank = false;
    /**
     * Tag passed to VideoPlayerFragment.launch. onStripTabRequestData sets it from the tab and
     * isPastRank, and setStatisticsType() swaps it between its WQ and DT forms when the rank mode
     * changes.
     */
    private String statisticsType = "ANDROIDV-V-DT-ND";

    /**
     * Null until the first successful query. isPastPeriod dereferences it, so rows must not be
     * bound before querySuccess has set it.
     */
    private PeriodEntity period;
    /**
     * Layout position of the single row whose detail panel is open; -1 means every panel is
     * closed.
     */
    private int expandedPosition = -1;


    /**
     * 将期数数据分发至 MainVChartsFragment，区分往期和当期，并更新统计类型.
     */
    private void dispatchPeriodDataToMainFragmentAndChildFragment(PeriodRankModel args) {
        // On a null model or null data, period, isPastRank and statisticsType are left unchanged.
        if (args == null || args.getData() == null) {   // 接口返回异常
            return;
        }
        // Set before the target check, so the row layouts follow the new period even when the
        // target is not a MainVChartsFragment.
        period = args.getData().toPeroidEntity();
        Fragment fragment = getTargetFragment();
        // The past branch also logs an analytics event on every past-period load; the current
        // branch logs nothing.
        if (pastPeriodFlag != 0) { // 往期
            if (fragment instanceof MainVChartsFragment) {
                ((MainVChartsFragment) fragment).setPastPeriod(period);
                isPastRank = true;
                // Must run after isPastRank is assigned, because setStatisticsType() picks its
                // direction from that flag.
                setStatisticsType();
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_phase", "V榜");
            }
        } else { // 当期
            if (fragment instanceof MainVChartsFragment) {
                ((MainVChartsFragment) fragment).setCurrentPeriod(period);
                isPastRank = false;
                setStatisticsType();
            }
        }
    }

    /**
     * Sets the detail-button image from the rank number: separate selectors for ranks 1, 2 and 3,
     * and a shared one for any other rank, such as 4 or 0. Entities with no extend data leave the
     * image untouched.
     */
    private void handleDataImg(RecyclerViewHolder holder, PeriodRankVideoEntity args) {
        if (args == null || args.getExtend() == null) {
            return;
        }
        if (1 == args.getExtend().getNumber()) {
            holder.setImageResource(R.id.vcharts_iv_data_detail, R.drawable.vcharts_iv_data_no1_selector);
        } else if (2 == args.getExtend().getNumber()) {
            holder.setImageResource(R.id.vcharts_iv_data_detail, R.drawable.vcharts_iv_data_no2_selector);
        } else if (3 == args.getExtend().getNumber()) {
            holder.setImageResource(R.id.vcharts_iv_data_detail, R.drawable.vcharts_iv_data_no3_selector);
        } else {
            holder.setImageResource(R.id.vcharts_iv_data_detail, R.drawable.vcharts_iv_data_no_orther_selector);
        }
    }

    /**
     * 2018 年第 01 期及之前的期数使用旧的详细数据布局
     *
     * @return 当前期数是否属于旧布局
     */
    private boolean isPastPeriod() {
        // Examples: year 2017, any period, gives true; 2018 with "01" gives true; 2018 with "02"
        // gives false; 2019 gives false. The period is matched as exact text, so "1" does not
        // count as "01".
        return period.getYear() < 2018 || (period.getYear() == 2018 && period.getPeriod().equals("01"));
    }

    /**
     * The "key" argument is read by requestMainListData, which sends no request when it is
     * missing.
     */
    public static VChartsFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        VChartsFragment fragment = new VChartsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rewrites statisticsType between its DT and WQ forms in the direction set by isPastRank. For
     * example, "ANDROIDV-V-DT-GT" becomes "ANDROIDV-V-WQ-GT" in past mode. A value outside the
     * table, or one already in the target form, is left as is, so calling this twice has the same
     * effect as calling it once.
     */
    private void setStatisticsType() {
        if (isPastRank) {
            if ("ANDROIDV-V-DT-GT".equals(statisticsType)) {
                statisticsType = "ANDROIDV-V-WQ-GT";
            } else if ("ANDROIDV-V-DT-ND".equals(statisticsType)) {
                statisticsType = "ANDROID-V-WQ-ND";
            } else if ("ANDROIDV-V-DT-OM".equals(statisticsType)) {
                statisticsType = "ANDROIDV-V-WQ-OM";
            } else if ("ANDROIDV-V-DT-HG".equals(statisticsType)) {
                statisticsType = "ANDROIDV-V-WQ-HG";
            } else if ("ANDROIDV-V-DT-RB".equals(statisticsType)) {
                statisticsType = "ANDROIDV-V-WQ-RB";
            } else if ("ANDROIDV-V-DT-ALL".equals(statisticsType)) {
                statisticsType = "ANDROID-V-WQ-ALL";
            }

        } else {
            if ("ANDROIDV-V-WQ-GT".equals(statisticsType)) {
                statisticsType = "ANDROIDV-V-DT-GT";
            } else if ("ANDROID-V-WQ-ND".equals(statisticsType)) {
                statisticsType = "ANDROIDV-V-DT-ND";
            } else if ("ANDROIDV-V-WQ-OM".equals(statisticsType)) {
                statisticsType = "ANDROIDV-V-DT-OM";
            } else if ("ANDROIDV-V-WQ-HG".equals(statisticsType)) {
                statisticsType = "ANDROIDV-V-DT-HG";
            } else if ("ANDROIDV-V-WQ-RB".equals(statisticsType)) {
                statisticsType = "ANDROIDV-V-DT-RB";
            } else if ("ANDROID-V-WQ-ALL".equals(statisticsType)) {
                statisticsType = "ANDROIDV-V-DT-ALL";
            }
        }
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }

    @Override
    public int[] configCanReleaseIds() {
        // The only view id given to the base class here is the cover image that convert binds and
        // makes clickable.
        return new int[]{R.id.sdv_mv};
    }

    @Override
    protected ExCommonAdapter<PeriodRankVideoEntity> getExCommonAdapter() {
        // Builds the adapter. convert resets every view whose state depends on the entity, because
        // a recycled holder would otherwise keep the previous row's text and visibility.
        return new ExCommonAdapter<PeriodRankVideoEntity>(getBaseActivity(), R.layout.item_vcharts) {
            @Override
            protected void convert(final RecyclerViewHolder holder, final PeriodRankVideoEntity entity) {
                holder.setSimpleDraweView(R.id.sdv_mv, entity.getAlbumImg());
                // Cleared first so a row with a null or empty artist list does not show a recycled
                // row's names.
                holder.setText(R.id.tv_username, "");
                if (entity != null && entity.getArtists() != null) {
                    int size = entity.getArtists().size();
                    if (size > 0) {
                        StringBuilder sbSinger = new StringBuilder();
                        for (int i = 0; i < size; i++) {
                            sbSinger.append(entity.getArtists().get(i).getArtistName());
                            // Artist names are joined with single spaces, for example three
                            // artists give "A B C". If there are no artists, tv_username is left
                            // empty.
                            if (i < size - 1) {// 避免最后一个加空格
                                sbSinger.append(" ");
                            }
                        }
                        holder.setText(R.id.tv_username, sbSinger.toString());
                    }
                }
                // period is shared by every row, so all rows in one load use the same layout. The
                // unused layout is set to GONE so it takes no space.
                if (isPastPeriod()) {
                    holder.setViewVisiblity(R.id.item_vcharts_data_detail, View.VISIBLE);
                    holder.setViewVisiblity(R.id.item_vcharts_data_detail_7, View.GONE);
                } else {
                    holder.setViewVisiblity(R.id.item_vcharts_data_detail_7, View.VISIBLE);
                    holder.setViewVisiblity(R.id.item_vcharts_data_detail, View.GONE);
                }
                // Every row is set one way or the other, which closes panels left open in recycled
                // holders and keeps at most one open.
                if (holder.getLayoutPosition() == expandedPosition) {
                    holder.getView(R.id.vcharts_ll_data_detail).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.vcharts_ll_data_detail).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_title, entity.getTitle());
                if (entity != null && entity.getExtend() != null) {
                    // Program entries hide rank, score, trend and the detail button but keep their
                    // space (INVISIBLE) and show the program icon instead. Ranked entries fill
                    // those views.
                    if (entity.getExtend().isProgram()) {
                        holder.setViewVisiblity(R.id.tv_rank, View.INVISIBLE);
                        holder.setViewVisiblity(R.id.tv_score, View.INVISIBLE);
                        holder.setViewVisiblity(R.id.tv_trend, View.INVISIBLE);
                        holder.setViewVisiblity(R.id.iv_program, View.VISIBLE);
                        holder.setViewVisiblity(R.id.vchart_godetail_btn_big, View.INVISIBLE);
                    } else {
                        holder.setViewVisiblity(R.id.tv_score, View.VISIBLE);
                        holder.setViewVisiblity(R.id.iv_program, View.GONE);
                        holder.setText(R.id.tv_score, entity.getExtend().getScore());
                        // The trend view is shown only when trendScore is non-empty. isUp sets its
                        // enabled state, which the view's resources can style as up or down.
                        if (!TextUtils.isEmpty(entity.getExtend().getTrendScore())) {
                            holder.setText(R.id.tv_trend, entity.getExtend().getTrendScore());
                            holder.setEnableState(R.id.tv_trend, entity.getExtend().isUp());
                            holder.setViewVisiblity(R.id.tv_trend, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.tv_trend, View.INVISIBLE);
                        }
                        holder.setViewVisiblity(R.id.tv_rank, View.VISIBLE);
                        holder.setText(R.id.tv_rank, entity.getExtend().getNumber());
                        // The detail button, the only way to expand a row, is shown only in past
                        // mode. There its image comes from handleDataImg.
                        if (pastPeriodFlag == 0) {
                            holder.setViewVisiblity(R.id.vchart_godetail_btn_big, View.GONE);
                        } else {
                            holder.setViewVisiblity(R.id.vchart_godetail_btn_big, View.VISIBLE);
                            handleDataImg(holder, entity);
                        }
                    }

                }
                if (entity != null) {

                    // The old layout fills the views without a suffix, and the newer layout fills
                    // the "_7" views, which have no repaste rows. In both layouts, a previous
                    // position of "0" is shown as "new".
                    if (isPastPeriod()) {
                        holder.setText(R.id.vcharts_tv_weeks, entity.getHistoryCount());
                        holder.setText(R.id.vcharts_tv_lastweekrank, "0".equals(entity.getPrePosition()) ? "new" : entity.getPrePosition());
                        holder.setText(R.id.vcharts_tv_his_rank, entity.getBestPosition());
                        holder.setText(R.id.vcharts_tv_guinness_score, "" + entity.getExtraScore());

                        // Each statistic pairs a record icon, shown only when the matching isBreak
                        // flag is true, with its raw count and its score.
                        if (entity.isBreakViews()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_inplay_record, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_inplay_record, View.GONE);
                        }

                        holder.setText(R.id.vcharts_tv_inplays, "" + entity.getViewsReal());
                        holder.setText(R.id.vcharts_tv_inplay_score, entity.getViewScore());
                        if (entity.isBreakRepastes()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_outplay_record, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_outplay_record, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_outplays, "" + entity.getRepastesReal());
                        holder.setText(R.id.vcharts_tv_outplayscore, entity.getRepasteScore());

                        if (entity.isBreakRepastes()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_outplay_record, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_outplay_record, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_outplays, "" + entity.getRepastesReal());
                        holder.setText(R.id.vcharts_tv_outplayscore, entity.getRepasteScore());

                        if (entity.isBreakFavorites()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_collect_record, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_collect_record, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_collects, "" + entity.getFavorites());
                        holder.setText(R.id.vcharts_tv_collect_score, entity.getFavoriteScore());

                        if (entity.isBreakDownloads()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_down_record, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_down_record, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_downs, "" + entity.getDownloadsReal());
                        holder.setText(R.id.vcharts_tv_down_score, entity.getDownloadScore());

                        if (entity.isBreakBaiduViews()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_bdhot_record, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_bdhot_record, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_bdhot, "" + entity.getBaiduViews());
                        holder.setText(R.id.vcharts_tv_bdhot_score, entity.getBaiduScore());

                        if (entity.isBreakMobileShare()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobileshare_record, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobileshare_record, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_mobileshares, "" + entity.getMobileShares());
                        holder.setText(R.id.vcharts_tv_mobileshare_score, entity.getMobileShareScore());

                        if (entity.isBreakMobileViews()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobileplay_record, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobileplay_record, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_mobileplays, "" + entity.getMobileViews());
                        holder.setText(R.id.vcharts_tv_mobileplay_score, entity.getMobileRankViewScore());

                        if (entity.isBreakMobileDownloads()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobilecache_record, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobilecache_record, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_mobilecaches, "" + entity.getMobileDownloads());
                        holder.setText(R.id.vcharts_tv_mobilecache_score, entity.getMobileDownloadScore());
                    } else {

                        // Same fields as the old layout minus the repaste statistics, written to
                        // the "_7" view ids.
                        holder.setText(R.id.vcharts_tv_weeks_7, entity.getHistoryCount());
                        holder.setText(R.id.vcharts_tv_lastweekrank_7, "0".equals(entity.getPrePosition()) ? "new" : entity.getPrePosition());
                        holder.setText(R.id.vcharts_tv_his_rank_7, entity.getBestPosition());
                        holder.setText(R.id.vcharts_tv_guinness_score_7, "" + entity.getExtraScore());

                        if (entity.isBreakViews()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_inplay_record_7, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_inplay_record_7, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_inplays_7, "" + entity.getViewsReal());
                        holder.setText(R.id.vcharts_tv_inplay_score_7, entity.getViewScore());

                        if (entity.isBreakFavorites()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_collect_record_7, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_collect_record_7, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_collects_7, "" + entity.getFavorites());
                        holder.setText(R.id.vcharts_tv_collect_score_7, entity.getFavoriteScore());

                        if (entity.isBreakDownloads()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_down_record_7, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_down_record_7, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_downs_7, "" + entity.getDownloadsReal());
                        holder.setText(R.id.vcharts_tv_down_score_7, entity.getDownloadScore());

                        if (entity.isBreakBaiduViews()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_bdhot_record_7, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_bdhot_record_7, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_bdhot_7, "" + entity.getBaiduViews());
                        holder.setText(R.id.vcharts_tv_bdhot_score_7, entity.getBaiduScore());

                        if (entity.isBreakMobileShare()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobileshare_record_7, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobileshare_record_7, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_mobileshares_7, "" + entity.getMobileShares());
                        holder.setText(R.id.vcharts_tv_mobileshare_score_7, entity.getMobileShareScore());

                        if (entity.isBreakMobileViews()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobileplay_record_7, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobileplay_record_7, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_mobileplays_7, "" + entity.getMobileViews());
                        holder.setText(R.id.vcharts_tv_mobileplay_score_7, entity.getMobileRankViewScore());

                        if (entity.isBreakMobileDownloads()) {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobilecache_record_7, View.VISIBLE);
                        } else {
                            holder.setViewVisiblity(R.id.vcharts_iv_mobilecache_record_7, View.GONE);
                        }
                        holder.setText(R.id.vcharts_tv_mobilecaches_7, "" + entity.getMobileDownloads());
                        holder.setText(R.id.vcharts_tv_mobilecache_score_7, entity.getMobileDownloadScore());

                    }


                }

                // Toggles expansion from this row's current panel visibility. An open panel clears
                // expandedPosition; a closed one sets it to this row, which closes any other open
                // row. notifyDataSetChanged rebinds all rows so convert applies the new state.
                holder.setOnClickListener(R.id.vchart_godetail_btn_big, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 已展开则收起，否则展开当前项
                        if (entity != null) {
                            if (holder.getView(R.id.vcharts_ll_data_detail).getVisibility() == View.VISIBLE) {
                                expandedPosition = -1;
                            } else {// 打开当前展开的 position
                                expandedPosition = holder.getLayoutPosition();
                            }
                            notifyDataSetChanged();
                        }
                    }
                });

                // A videoId of 0 shows an offline warning instead of playing. statisticsType is
                // read when the tap happens, so it reflects the latest tab and period mode.
                holder.setOnClickListener(R.id.sdv_mv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entity.getVideoId() != 0) {
                            VideoPlayerFragment.launch(getBaseActivity(), entity.getPosterPic(), "mv", entity.getVideoId(), statisticsType);
                        } else {
                            ToastUtils.showWarnToast("该MV已下线，无法播放");
                        }
                    }
                });
            }
        };
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
        super.initConfigRefresh(config);
        // Also sets the threshold in requestMainListData: once 2 × 20 = 40 items are loaded, the
        // next request asks only for the remainder.
        config.minResultSize = 20;
    }

    @Override
    protected void initRefresh(ExRecyclerView mRecyclerView, RefreshLayout mPtrFrame) {
        super.initRefresh(mRecyclerView, mPtrFrame);
        // Gives every item a 6dp inset on the left, top and right and none at the bottom, so rows
        // are separated by their top insets.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int offset = DisplayUtils.dip2px(YytApplication.getApplication(), 6.0F);
                outRect.set(offset, offset, offset, 0);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks the static flag when the fragment is created, so an instance created after a past
        // period was chosen never starts the timer.
        if (pastPeriodFlag == 0) {
            /** 当期数据定时更新实时数据 */
            VChart10TimerManager.invokeTimerService(getBaseActivity());
        }
    }

    /**
     * 往期(当期) 控制 PeriodResultCallback
     */
    @Override
    public void onCurrentPeriod() {
        // Refreshes only when already in current mode. It does not reset pastPeriodFlag, so while
        // a past period is selected this call does nothing.
        if (pastPeriodFlag == 0) {
            requestRefreshDataDelay(0);
        }
    }

    @Override
    public void onPastPeriod(int period) {
        // Changes the mode for all instances. Passing 0 switches them back to the current-period
        // requests.
        pastPeriodFlag = period;
        requestRefreshDataDelay(0);
    }


    /**
     * 圈选
     */
    @Override
    public void onStripTabRequestData() {
        // Loads the first time this tab is shown. Later visits only update the statistics tag and
        // log the area event.
        if (!isLoadedData()) {
            requestRefreshDataDelay(0);
        }
        // Request codes 0 to 5 each set the tag for one area, in its past or current form
        // depending on isPastRank. Any other code leaves the tag unchanged and logs nothing.
        switch (getTargetRequestCode()) {
            case 0: // 全部
                if (isPastRank) {
                    statisticsType = "ANDROID-V-WQ-ALL";
                } else {
                    statisticsType = "ANDROIDV-V-DT-ALL";
                }
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_mv_area", "总榜");
                break;
            case 1: // 内地
                if (isPastRank) {
                    statisticsType = "ANDROID-V-WQ-ND";
                } else {
                    statisticsType = "ANDROIDV-V-DT-ND";
                }
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_mv_area", "内地");
                break;
            case 2: // 港台
                if (isPastRank) {
                    statisticsType = "ANDROIDV-V-WQ-GT";
                } else {
                    statisticsType = "ANDROIDV-V-DT-GT";
                }
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_mv_area", "港台");
                break;
            case 3: // 欧美
                if (isPastRank) {
                    statisticsType = "ANDROIDV-V-WQ-OM";
                } else {
                    statisticsType = "ANDROIDV-V-DT-OM";
                }
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_mv_area", "欧美");
                break;
            case 4: //韩国
                if (isPastRank) {
                    statisticsType = "ANDROIDV-V-WQ-HG";
                } else {
                    statisticsType = "ANDROIDV-V-DT-HG";
                }
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_mv_area", "韩国");
                break;
            case 5: // 日本
                if (isPastRank) {
                    statisticsType = "ANDROIDV-V-WQ-RB";
                } else {
                    statisticsType = "ANDROIDV-V-DT-RB";
                }
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_mv_area", "日本");
                break;
            default:
                break;
        }
    }

    @Override
    public List<PeriodRankVideoEntity> parseModel2Entity(Object model) {
        // Null data gives a null list instead of an empty one.
        return ((PeriodRankModel) model).getData() != null ? ((PeriodRankModel) model).getData().getVideos() : null;
    }


    @Override
    protected void querySuccess(int action, int page, int build, Object object) {

        // A response with no data stops further paging. The base success handling is skipped, so
        // the list keeps its current items.
        if (((PeriodRankModel) object).getData() == null) {
            getRefreshConfig().canLoadMore = false;
            onChangedByConfig(getRefreshConfig());
        } else {
            // Must come before super.querySuccess: binding rows calls isPastPeriod, which needs
            // period set for this response.
            dispatchPeriodDataToMainFragmentAndChildFragment((PeriodRankModel) object);
            super.querySuccess(action, page, build, object);
            // Caps the chart at 50 items. For example, 20 + 20 + 10 reaches 50 and turns off
            // load-more.
            if (getAdapter() != null && getAdapter().getDataSize() >= 50) {
                getRefreshConfig().canLoadMore = false;
                onChangedByConfig(getRefreshConfig());
            }
        }

    }

    @Override
    public void refreshUI() {
        // Reloads only tabs that already have data. Tabs that have not loaded wait for
        // onStripTabRequestData.
        if (isLoadedData()) {
            requestRefreshDataDelay(0);
        }
    }

    /**
     * 已加载 minResultSize * 2 条后只再请求剩余的条数，这样一期最多展示50个视频。
     */
    @Override
    protected void requestMainListData(BaseFragment.RefreshMode mode, String orderBy, int page) {
        // Between 40 and 49 loaded items, page is replaced by the remaining count. For example, 40
        // loaded gives 10 and 45 gives 5. Below 40, or at 50 or more, page passes through
        // unchanged.
        if (getAdapter().getDataSize() >= getRefreshConfig().minResultSize * 2 && getAdapter().getDataSize() < 50) {
            page = 50 - getAdapter().getDataSize();
        }
        // With no "key" argument nothing is requested, so no success callback follows.
        if (getArguments() != null && getArguments().getString("key") != null) {
            if (pastPeriodFlag == 0) {
                ChartApi.getVChartCurrentPeriodRank(this, getTaskListener(), 0, getArguments().getString("key"), orderBy, page);
            } else {
                // In past mode, the static pastPeriodFlag is sent as the period number.
                ChartApi.getVChartPastPeriodRank(this, getTaskListener(), 0, pastPeriodFlag, getArguments().getString("key"), orderBy, page);
            }

        }


    }
}

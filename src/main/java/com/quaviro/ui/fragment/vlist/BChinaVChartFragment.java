/*
 * Shows one chart period's ranked video list with a data panel that each row can expand. The list
 * comes from ChartApi, for the current period or for a chosen past one. Period callbacks, tab
 * selection and refreshUI all go through requestRefreshDataDelay to requestMainListData, which
 * picks the request from the static pastPeriod. querySuccess builds period from the response,
 * hands it to the target MainBillboardFragment and then passes the response on to the base class.
 * The adapter's convert reads period to choose between two detail layouts, and reads
 * expandedPosition to decide which row's panel is open.
 */
package com.quaviro.ui.fragment.vlist;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.api.ChartApi;
import com.quaviro.task.entity.PeriodEntity;
import com.quaviro.task.entity.PeriodRankEntity;
import com.quaviro.task.entity.PeriodRankVideoEntity;
import com.quaviro.task.entity.model.PeriodRankModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.ui.fragment.support.StripTabRequestListener;
import com.quaviro.utils.AppLogger;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.recyclerview.DividerItemDecoration;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.List;

/**
 * china vchart fragment
 */
public class BChinaVChartFragment extends RefreshRecyclerViewFragment<PeriodRankModel, PeriodRankVideoEntity> implements StripTabRequestListener, PeriodResultCallback {

	/**
	 * Layout position of the one row whose detail panel is open, or -1 for none. Only one value is
	 * kept, so opening a row closes the row that was open before.
	 */
	private int expandedPosition = -1;
	/**
	 * Static, so every instance of this fragment shares it and it outlives any one instance. 0
	 * selects the current-period request; any other value is sent to ChartApi as the past period.
	 */
	private static int pastPeriod = 0;
	/**
	 * Period built from the last successful response. isPastPeriod_8 dereferences it while rows
	 * are bound, and it is re-sent to the billboard fragment when the tab is selected.
	 */
	private PeriodEntity period;

	/**
	 * The arguments bundle is empty; callers configure nothing through it.
	 */
	public static BChinaVChartFragment newInstance() {
		Bundle args = new Bundle();
		BChinaVChartFragment fragment = new BChinaVChartFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int[] configCanReleaseIds() {
		// Only the cover image id is reported to the base class.
		return new int[] { R.id.sdv_mv };
	}

	@Override
	protected ExCommonAdapter<PeriodRankVideoEntity> getExCommonAdapter() {
		// Binds each PeriodRankVideoEntity into an item_china_vchart row. Holders are recycled, so
		// every view that one row can change is set on every bind.
		return new ExCommonAdapter<PeriodRankVideoEntity>(getBaseActivity(), R.layout.item_china_vchart) {

			@Override
			protected void convert(final RecyclerViewHolder holder, final PeriodRankVideoEntity entity) {
				if (entity == null) {
					return;
				}
				AppLogger.error("viewHolder.getLayoutPosition()=" + holder.getLayoutPosition());

				holder.setSimpleDraweView(R.id.sdv_mv, entity.getAlbumImg());

				holder.setViewVisiblity(R.id.vcharts_ll_guinness, View.INVISIBLE); // 当前视图无Guinness标签

				// The name is cleared first so that a recycled holder bound to a row with no
				// artists does not keep the previous row's names.
				holder.setText(R.id.tv_username, "");
				if (entity.getArtists() != null) {
					// Names are joined with single spaces and no trailing one, e.g. two artists
					// "A" and "B" give "A B". With a null or empty list the name is empty.
					int artistSize = entity.getArtists().size();
					if (artistSize > 0) {
						StringBuilder artistsSb = new StringBuilder();
						for (int i = 0; i < artistSize; i++) {
							artistsSb.append(entity.getArtists().get(i).getArtistName());
							if (i < artistSize - 1) {
								artistsSb.append(" ");
							}
						}
						holder.setText(R.id.tv_username, artistsSb.toString());
					}
				}

				// Exactly one of the two detail containers is visible, chosen by the period that
				// is loaded.
				if (isPastPeriod_8()) {
					holder.setViewVisiblity(R.id.item_vcharts_data_detail, View.VISIBLE);
					holder.setViewVisiblity(R.id.item_vcharts_data_detail_7, View.GONE);

				} else {
					holder.setViewVisiblity(R.id.item_vcharts_data_detail_7, View.VISIBLE);
					holder.setViewVisiblity(R.id.item_vcharts_data_detail, View.GONE);
				}

				// only the row at the expanded position shows its detail panel
				if (holder.getLayoutPosition() == expandedPosition) {
					holder.getView(R.id.vcharts_ll_data_detail).setBackgroundColor(Color.parseColor("#f7f7f7"));
					holder.getView(R.id.vcharts_ll_data_detail).setVisibility(View.VISIBLE);
					holder.getView(R.id.divide_bottom).setVisibility(View.GONE);
				} else {
					holder.getView(R.id.vcharts_ll_data_detail).setBackgroundColor(Color.parseColor("#f7f7f7"));
					holder.getView(R.id.vcharts_ll_data_detail).setVisibility(View.GONE);
					holder.getView(R.id.divide_bottom).setVisibility(View.VISIBLE);
				}

				if (entity == null) {
					return;
				}

				holder.setText(R.id.tv_title, entity.getTitle());

				if (entity.getExtend() != null) {
					// Score and rank are only filled when extend is present; otherwise a recycled
					// holder keeps its old text.
					holder.setText(R.id.tv_score, entity.getExtend().getScore());
					holder.setText(R.id.tv_rank, entity.getExtend().getNumber());

					// 设置排名字体颜色
					RankColorHelper.renderRankColor(holder, entity.getExtend().getNumber(), R.id.tv_score, getResources());
					RankColorHelper.renderRankColor(holder, entity.getExtend().getNumber(), R.id.tv_rank, getResources());

					// Picks the expand button icon by rank.
					handleDataImg(holder, entity);
				}

				// periods up to 2018-01 fill the full detail layout, later ones the _7 layout
				if (isPastPeriod_8()) {
					holder.setText(R.id.vcharts_tv_weeks, entity.getHistoryCount());
					// A previous position of "0" shows as "new": "0" gives "new", "5" gives "5".
					holder.setText(R.id.vcharts_tv_lastweekrank, "0".equals(entity.getPrePosition()) ? "new" : entity.getPrePosition());
					holder.setText(R.id.vcharts_tv_his_rank, entity.getBestPosition());
					holder.setText(R.id.vcharts_tv_guinness_score, entity.getExtraScore() + "");

					// Each metric follows the same pattern: a record icon shown only when its
					// break flag is true, the raw count, and its score.
					if (entity.isBreakViews()) {
						holder.setViewVisiblity(R.id.vcharts_iv_inplay_record, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_inplay_record, View.GONE);
					}

					holder.setText(R.id.vcharts_tv_inplays, entity.getViewsReal() + "");
					holder.setText(R.id.vcharts_tv_inplay_score, entity.getViewScore());

					if (entity.isBreakRepastes()) {
						holder.setViewVisiblity(R.id.vcharts_iv_outplay_record, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_outplay_record, View.GONE);
					}
					holder.setText(R.id.vcharts_tv_outplays, entity.getRepastesReal() + "");
					holder.setText(R.id.vcharts_tv_outplayscore, entity.getRepasteScore());

					if (entity.isBreakFavorites()) {
						holder.setViewVisiblity(R.id.vcharts_iv_collect_record, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_collect_record, View.GONE);
					}
					holder.setText(R.id.vcharts_tv_collects, entity.getFavorites() + "");
					holder.setText(R.id.vcharts_tv_collect_score, entity.getFavoriteScore());

					if (entity.isBreakDownloads()) {
						holder.setViewVisiblity(R.id.vcharts_iv_down_record, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_down_record, View.GONE);
					}
					holder.setText(R.id.vcharts_tv_downs, entity.getDownloadsReal() + "");
					holder.setText(R.id.vcharts_tv_down_score, entity.getDownloadScore());

					if (entity.isBreakBaiduViews()) {
						holder.setViewVisiblity(R.id.vcharts_iv_bdhot_record, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_bdhot_record, View.GONE);
					}
					holder.setText(R.id.vcharts_tv_bdhot, entity.getBaiduViews() + "");
					holder.setText(R.id.vcharts_tv_bdhot_score, entity.getBaiduScore());

					////////////////////////////// 手机端维度 /////////////////////////////////

					if (entity.isBreakMobileShare()) {
						holder.setViewVisiblity(R.id.vcharts_iv_mobileshare_record, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_mobileshare_record, View.GONE);
					}

					holder.setText(R.id.vcharts_tv_mobileshares, entity.getMobileShares() + "");
					holder.setText(R.id.vcharts_tv_mobileshare_score, entity.getMobileShareScore());

					if (entity.isBreakMobileViews()) {
						holder.setViewVisiblity(R.id.vcharts_iv_mobileplay_record, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_mobileplay_record, View.GONE);
					}

					holder.setText(R.id.vcharts_tv_mobileplays, entity.getMobileViews() + "");
					holder.setText(R.id.vcharts_tv_mobileplay_score, entity.getMobileRankViewScore());

					if (entity.isBreakMobileDownloads()) {
						holder.setViewVisiblity(R.id.vcharts_iv_mobilecache_record, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_mobilecache_record, View.GONE);
					}

					holder.setText(R.id.vcharts_tv_mobilecaches, entity.getMobileDownloads() + "");
					holder.setText(R.id.vcharts_tv_mobilecache_score, entity.getMobileDownloadScore());

				} else {
					// This layout has no reposts row, so the repastes count, score and record flag
					// are not bound here.
					holder.setText(R.id.vcharts_tv_weeks_7, entity.getHistoryCount());
					holder.setText(R.id.vcharts_tv_lastweekrank_7, "0".equals(entity.getPrePosition()) ? "new" : entity.getPrePosition());
					holder.setText(R.id.vcharts_tv_his_rank_7, entity.getBestPosition());
					holder.setText(R.id.vcharts_tv_guinness_score_7, entity.getExtraScore() + "");

					if (entity.isBreakViews()) {
						holder.setViewVisiblity(R.id.vcharts_iv_inplay_record_7, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_inplay_record_7, View.GONE);
					}

					holder.setText(R.id.vcharts_tv_inplays_7, entity.getViewsReal() + "");
					holder.setText(R.id.vcharts_tv_inplay_score_7, entity.getViewScore());

					if (entity.isBreakFavorites()) {
						holder.setViewVisiblity(R.id.vcharts_iv_collect_record_7, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_collect_record_7, View.GONE);
					}
					holder.setText(R.id.vcharts_tv_collects_7, entity.getFavorites() + "");
					holder.setText(R.id.vcharts_tv_collect_score_7, entity.getFavoriteScore());

					if (entity.isBreakDownloads()) {
						holder.setViewVisiblity(R.id.vcharts_iv_down_record_7, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_down_record_7, View.GONE);
					}
					holder.setText(R.id.vcharts_tv_downs_7, entity.getDownloadsReal() + "");
					holder.setText(R.id.vcharts_tv_down_score_7, entity.getDownloadScore());

					if (entity.isBreakBaiduViews()) {
						holder.setViewVisiblity(R.id.vcharts_iv_bdhot_record_7, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_bdhot_record_7, View.GONE);
					}
					holder.setText(R.id.vcharts_tv_bdhot_7, entity.getBaiduViews() + "");
					holder.setText(R.id.vcharts_tv_bdhot_score_7, entity.getBaiduScore());

					////////////////////////////// 手机端维度 /////////////////////////////////

					if (entity.isBreakMobileShare()) {
						holder.setViewVisiblity(R.id.vcharts_iv_mobileshare_record_7, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_mobileshare_record_7, View.GONE);
					}

					holder.setText(R.id.vcharts_tv_mobileshares_7, entity.getMobileShares() + "");
					holder.setText(R.id.vcharts_tv_mobileshare_score_7, entity.getMobileShareScore());

					if (entity.isBreakMobileViews()) {
						holder.setViewVisiblity(R.id.vcharts_iv_mobileplay_record_7, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_mobileplay_record_7, View.GONE);
					}

					holder.setText(R.id.vcharts_tv_mobileplays_7, entity.getMobileViews() + "");
					holder.setText(R.id.vcharts_tv_mobileplay_score_7, entity.getMobileRankViewScore());

					if (entity.isBreakMobileDownloads()) {
						holder.setViewVisiblity(R.id.vcharts_iv_mobilecache_record_7, View.VISIBLE);
					} else {
						holder.setViewVisiblity(R.id.vcharts_iv_mobilecache_record_7, View.GONE);
					}

					holder.setText(R.id.vcharts_tv_mobilecaches_7, entity.getMobileDownloads() + "");
					holder.setText(R.id.vcharts_tv_mobilecache_score_7, entity.getMobileDownloadScore());
				}

				// The toggle reads the panel's visibility as bound. If it is open, the position
				// becomes -1; if not, it becomes this row's position. notifyDataSetChanged then
				// rebinds every row. With row 3 open, tapping row 5 stores 5, and the rebind
				// closes row 3 and opens row 5.
				holder.setOnClickListener(R.id.vchart_godetail_btn_big, new View.OnClickListener() {// 设置数据展开按钮事件
					@Override
					public void onClick(View v) {
						if (entity == null) {
							return;
						}
						if (holder.getView(R.id.vcharts_ll_data_detail).getVisibility() == View.VISIBLE) {
							expandedPosition = -1;
						} else {
							expandedPosition = holder.getLayoutPosition();
						}

						notifyDataSetChanged();
					}
				});

				holder.setOnClickListener(R.id.sdv_mv, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Plays the row's video by id, with the poster image as the placeholder.
						VideoPlayerFragment.launch(getBaseActivity(), entity.getPosterPic(), "mv", entity.getVideoId(), "ANDROIDV-B-HY");
					}
				});

			}
		};
	}

	private boolean isPastPeriod_8() {
		// && binds tighter than ||, so this is true for any year before the cutoff year, or for
		// that year only when the period string equals "01" exactly. A later period of that year,
		// such as "02", gives false and selects the _7 layout.
		return period.getYear() < 2018 || period.getYear() == 2018 && period.getPeriod().equals("01");
	}

	@Override
	protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
		super.initConfigRefresh(config);
		// Sets the base class's minimum result size to 30, the same count querySuccess checks
		// before it turns off load-more.
		config.minResultSize = 30;
	}

	@Override
	protected void initRefresh(ExRecyclerView recyclerView, RefreshLayout refreshLayout) {
		super.initRefresh(recyclerView, refreshLayout);
		// The divider is added after the base setup, so it applies on top of whatever the base
		// configured.
		recyclerView.addItemDecoration(new DividerItemDecoration());
	}

	/**
	 * current period
	 */
	@Override
	public void onCurrentPeriod() {
		// Reloads only in current-period mode. This does not reset pastPeriod, so while a past
		// period is selected the call does nothing.
		if (pastPeriod == 0) {
			requestRefreshDataDelay(0);
		}
	}

	/**
	 * past period
	 */
	@Override
	public void onPastPeriod(int pastPeriod) {
		// The static field is written before the reload because requestMainListData reads it to
		// choose the past-period request.
		BChinaVChartFragment.pastPeriod = pastPeriod;
		requestRefreshDataDelay(0);
	}

	@Override
	public void onStripTabRequestData() {
		// The first selection of the tab loads data; later selections only re-send the held period
		// so the billboard matches this tab. The analytics event is logged on every selection.
		if (!isLoadedData()) {
			requestRefreshDataDelay(0);
		}
		if (period != null) {
			dispatchPeriodDataToMainFragmentAndChildFragment(period);
		}

		MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_billboard_area", "china_V");
	}

	@Override
	public void refreshUI() {
		// The counterpart of onStripTabRequestData: it reloads only data that has already been
		// loaded once.
		if (isLoadedData()) {
			requestRefreshDataDelay(0);
		}
	}

	@Override
	protected void requestMainListData(BaseFragment.RefreshMode mode, String testCallback, int page) {
		// The page and the test callback are passed through unchanged to whichever request is
		// chosen.
		if (pastPeriod == 0) {
			ChartApi.getChinaVChartCurrentPeriodRank(this, getTaskListener(), 0, testCallback, page);
		} else {
			ChartApi.getChinaVChartPastPeriodRank(this, getTaskListener(), 0, pastPeriod, testCallback, page);
		}
	}

	@Override
	protected void querySuccess(int mode, int size, int page, Object obj) {
		// The cast assumes that every successful response for this list is a PeriodRankModel.
		PeriodRankModel model = (PeriodRankModel) obj;
		if (model.getData() != null) {
			PeriodRankEntity entity = model.getData();
			if (entity != null) {
				period = entity.toPeroidEntity();
			}
			dispatchPeriodDataToMainFragmentAndChildFragment(period);
		}
		// The base class handles the list first. After that, 30 or more items turn off load-more
		// and the config is re-applied. With 30 items canLoadMore becomes false; with 29 it keeps
		// the base class's value.
		super.querySuccess(mode, size, page, obj);
		// 一次性获取所有数据，无加载更多模式
		if (getAdapter().getDataSize() >= 30) {
			getRefreshConfig().canLoadMore = false;
			onChangedByConfig(getRefreshConfig());
		}
	}

	@Override
	public List<PeriodRankVideoEntity> parseModel2Entity(Object obj) {
		PeriodRankModel model = (PeriodRankModel) obj;
		// A response without data gives null rather than an empty list.
		return model.getData() != null ? model.getData().getVideos() : null;
	}

	/**
	 * Forwards period only while this fragment is visible to the user, so a hidden tab cannot
	 * overwrite the billboard's period. If the target fragment is not a MainBillboardFragment,
	 * nothing happens.
	 */
	private void dispatchPeriodDataToMainFragmentAndChildFragment(PeriodEntity period) {
		if (getUserVisibleHint()) {
			Fragment fragment = getTargetFragment();
			if (pastPeriod == 0) {
				if (fragment instanceof MainBillboardFragment) {
					((MainBillboardFragment) fragment).setCurrentPeriod(period);
				}
			} else {
				// In past mode the period goes to setPastPeriod, and the phase analytics event is
				// logged only here.
				if (fragment instanceof MainBillboardFragment) {
					((MainBillboardFragment) fragment).setPastPeriod(period);
					MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_phase", "billboard");
				}
			}
		}
	}

	private void handleDataImg(RecyclerViewHolder holder, PeriodRankVideoEntity entity) {
		if (entity != null && entity.getExtend() != null) {

			// Ranks 1, 2 and 3 each get their own icon, and every other rank shares one. For
			// example, rank 4 gets vchart_album_other_sel.
			if (1 == entity.getExtend().getNumber()) {
				holder.setImageResource(R.id.vchart_godetail_btn, R.drawable.vchart_album_1_sel);
			} else if (2 == entity.getExtend().getNumber()) {
				holder.setImageResource(R.id.vchart_godetail_btn, R.drawable.vchart_album_2_sel);
			} else if (3 == entity.getExtend().getNumber()) {
				holder.setImageResource(R.id.vchart_godetail_btn, R.drawable.vchart_album_3_sel);
			} else {
				holder.setImageResource(R.id.vchart_godetail_btn, R.drawable.vchart_album_other_sel);
			}
		}
	}
}

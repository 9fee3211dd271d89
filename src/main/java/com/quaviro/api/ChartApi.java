/*
 * Wraps chart and ranking endpoints of one backend as static request builders. Each method packs
 * its arguments into a loopj RequestParams and hands them to the single shared HttpRequestHelper,
 * along with a relative path and a model class. The helper also receives the caller's task key,
 * callback and request code, and it reports the parsed result. No method returns data or keeps
 * state of its own, so results arrive only through the callback. Seventeen of the nineteen calls
 * go through getBaseNetModelHttpGetNetAfterCache, while the current and past billboard lists use
 * getBaseNetModelHttpGetOnlyNet.
 */
package com.quaviro.api;

import com.loopj.android.http.RequestParams;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.MonthListPeriodModel;
import com.quaviro.task.entity.model.AlbumPeriodRankModel;
import com.quaviro.task.entity.model.AllPeriodModel;
import com.quaviro.task.entity.model.NavigationPrefectureModel;
import com.quaviro.task.entity.model.PeriodRankModel;

public class ChartApi {

	/**
	 * One helper instance is shared by every request method here, so whatever state it holds is
	 * common to all chart calls.
	 */
	private static HttpRequestHelper httpUtil = new HttpRequestHelper();

	/**
	 * The In and Out variants of each album query hit the same path and differ only in the type
	 * value: "ml" here and "im" in the Out method. offset is forwarded as the caller's string,
	 * unchanged.
	 */
	public static void getAlbumChartCurrentPeriodRankIn(TaskKey taskKey, TaskCallback callback,
			int reqCode, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("type", "ml");
		params.add("offset", offset);
		// size carries limit as decimal text, so a limit of 20 is sent as "20". There is no bounds
		// check, so zero or a negative value is sent as is.
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/album/trend_rank.json?", AlbumPeriodRankModel.class);
	}

	public static void getAlbumChartCurrentPeriodRankOut(TaskKey taskKey, TaskCallback callback,
			int reqCode, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("type", "im");
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/album/trend_rank.json?", AlbumPeriodRankModel.class);
	}

	/**
	 * Selects one past period by periodId on a separate path from the current trend query, and
	 * type again separates the In and Out variants.
	 */
	public static void getAlbumChartPastPeriodRankIn(TaskKey taskKey, TaskCallback callback,
			int reqCode, int periodId, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("periodId", periodId + "");
		params.add("type", "ml");
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/album/week_rank_list.json?", AlbumPeriodRankModel.class);
	}

	public static void getAlbumChartPastPeriodRankOut(TaskKey taskKey, TaskCallback callback,
			int reqCode, int periodId, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("periodId", periodId + "");
		params.add("type", "im");
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/album/week_rank_list.json?", AlbumPeriodRankModel.class);
	}

	/**
	 * Yearly ranks are keyed by year instead of periodId but parse into the same
	 * AlbumPeriodRankModel as the weekly lists.
	 */
	public static void getAlbumChartPastYearRankIn(TaskKey taskKey, TaskCallback callback,
			int reqCode, int year, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("year", year + "");
		params.add("type", "ml");
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/album/yearly_list.json?", AlbumPeriodRankModel.class);
	}

	public static void getAlbumChartPastYearRankOut(TaskKey taskKey, TaskCallback callback,
			int reqCode, int year, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("year", year + "");
		params.add("type", "im");
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/album/yearly_list.json?", AlbumPeriodRankModel.class);
	}

	/**
	 * Fetches the list of periods for a year rather than a ranking, so the response parses into
	 * AllPeriodModel and no type, offset or size is sent.
	 */
	public static void getAlbumChartYearPeriod(TaskKey taskKey, TaskCallback callback, int reqCode,
			int year) {
		RequestParams params = new RequestParams();
		params.add("year", String.valueOf(year));
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/album/week_period_list.json?", AllPeriodModel.class);
	}

	/**
	 * Unlike the other chart queries, both billboard rank lists use getBaseNetModelHttpGetOnlyNet,
	 * while getBillBoardYearPeriod still uses the NetAfterCache variant.
	 */
	public static void getBillBoardCurrentPeriodRank(TaskKey taskKey, TaskCallback callback,
			int reqCode, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetOnlyNet(taskKey, callback, reqCode, params,
				"/bb/trend.json?", PeriodRankModel.class);
	}

	/**
	 * datecode is an int turned into text with String.valueOf, which gives the same text as the +
	 * "" conversion used for size.
	 */
	public static void getBillBoardPastPeriodRank(TaskKey taskKey, TaskCallback callback,
			int reqCode, int datecode, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("datecode", String.valueOf(datecode));
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetOnlyNet(taskKey, callback, reqCode, params,
				"/bb/show.json?", PeriodRankModel.class);
	}

	public static void getBillBoardYearPeriod(TaskKey taskKey, TaskCallback callback, int reqCode,
			int year) {
		RequestParams params = new RequestParams();
		params.add("year", String.valueOf(year));
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/bb/period.json?", AllPeriodModel.class);
	}

	/**
	 * The ChinaV queries mirror the billboard ones in path names (trend, show, period) and
	 * parameters, but all three use the NetAfterCache helper.
	 */
	public static void getChinaVChartCurrentPeriodRank(TaskKey taskKey, TaskCallback callback,
			int reqCode, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/cvc/trend.json?", PeriodRankModel.class);
	}

	public static void getChinaVChartPastPeriodRank(TaskKey taskKey, TaskCallback callback,
			int reqCode, int datecode, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("datecode", String.valueOf(datecode));
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/cvc/show.json?", PeriodRankModel.class);
	}

	public static void getChinaVChartYearPeriod(TaskKey taskKey, TaskCallback callback, int reqCode,
			int year) {
		RequestParams params = new RequestParams();
		params.add("year", String.valueOf(year));
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/cvc/period.json?", AllPeriodModel.class);
	}

	/**
	 * Monthly ranks take year and month as strings, which are forwarded unchanged together with
	 * area and the paging values.
	 */
	public static void getMonthVChartPastPeriodRank(TaskKey taskKey, TaskCallback callback,
			int reqCode, String year, String month, String area, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("year", year);
		params.add("month", month);
		params.add("area", area);
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/vchart/month_show.json", PeriodRankModel.class);
	}

	/**
	 * Lists the available months for an area, parsed into MonthListPeriodModel rather than the
	 * AllPeriodModel that the yearly period queries return.
	 */
	public static void getMonthVChartYearPeriod(TaskKey taskKey, TaskCallback callback,
			int reqCode, String area) {
		RequestParams params = new RequestParams();
		params.add("area", area);
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/vchart/all_month.json?", MonthListPeriodModel.class);
	}

	/**
	 * type is set with put and an int rather than add and a string. RequestParams stores it as
	 * text, so the request carries type=5, and no paging values are sent.
	 */
	public static void getProgramList(TaskKey taskKey, TaskCallback callback, int reqCode) {
		RequestParams params = new RequestParams();
		params.put("type", 5);
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/component/prefecture.json?", NavigationPrefectureModel.class);
	}

	/**
	 * The VChart queries add an area string to the usual paging values, and the past-rank query
	 * also adds a datecode. All of them are forwarded without checks.
	 */
	public static void getVChartCurrentPeriodRank(TaskKey taskKey, TaskCallback callback,
			int reqCode, String area, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("area", area);
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/vchart/trend.json?", PeriodRankModel.class);
	}

	public static void getVChartPastPeriodRank(TaskKey taskKey, TaskCallback callback, int reqCode,
			int datecode, String area, String offset, int limit) {
		RequestParams params = new RequestParams();
		params.add("datecode", String.valueOf(datecode));
		params.add("area", area);
		params.add("offset", offset);
		params.add("size", limit + "");
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/vchart/show.json?", PeriodRankModel.class);
	}

	public static void getVChartYearPeriod(TaskKey taskKey, TaskCallback callback, int reqCode,
			int year, String area) {
		RequestParams params = new RequestParams();
		params.add("year", String.valueOf(year));
		params.add("area", area);
		httpUtil.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, reqCode, params,
				"/vchart/period.json?", AllPeriodModel.class);
	}
}

/*
 * Builds GET requests for chart data on the /album, /vchart, /cvc and /bb endpoints: current
 * ranks, past ranks and period lists by year. Each method fills a RequestParams with its
 * arguments. It then hands the params, a path and the model class to a shared BaseTaskHelper, and
 * results reach the listener under the caller's requestIndex.
 */
package com.quaviro.helper;

import com.loopj.android.http.RequestParams;
import com.quaviro.ad.helper.BaseTaskHelper;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.model.AlbumPeriodRankModel;
import com.quaviro.task.entity.model.AllPeriodModel;
import com.quaviro.task.entity.model.PeriodRankModel;

public class VListTaskHelper {
    /**
     * A single static helper serves every method, and the class keeps no other state, so the calls
     * do not depend on one another.
     */
    private static BaseTaskHelper baseTaskHelper = new BaseTaskHelper();

    /**
     * Example: offset "0" and size 20 send type=ml, offset=0 and size=20 to
     * /album/trend_rank.json. The Out variant differs only by type "im".
     */
    public static void getAlbumChartCurrentPeriodRankIn(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
            int requestIndex, String offset, int size) {
        RequestParams params = new RequestParams();
        params.add("type", "ml");
        params.add("offset", offset);
        // size becomes text through string concatenation, while offset already arrives as text and
        // is passed through unchanged.
        params.add("size", size + "");
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/album/trend_rank.json?", AlbumPeriodRankModel.class);
    }

    public static void getAlbumChartCurrentPeriodRankOut(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
            int requestIndex, String offset, int size) {
        RequestParams params = new RequestParams();
        params.add("type", "im");
        params.add("offset", offset);
        params.add("size", size + "");
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/album/trend_rank.json?", AlbumPeriodRankModel.class);
    }

    /**
     * The year is sent as decimal text via String.valueOf, with no other parameter.
     */
    public static void getAlbumChartYearPeriod(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int requestIndex,
            int year) {
        RequestParams params = new RequestParams();
        params.add("year", String.valueOf(year));
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/album/week_period_list.json?", AllPeriodModel.class);
    }

    /**
     * Same parameters as the current album rank plus periodId, but sent to week_rank_list; the Out
     * variant again differs only by type "im".
     */
    public static void getAlbumChartPastPeriodRankIn(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
            int requestIndex, int periodId, String offset, int size) {
        RequestParams params = new RequestParams();
        params.add("periodId", periodId + "");
        params.add("type", "ml");
        params.add("offset", offset);
        params.add("size", size + "");
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/album/week_rank_list.json?", AlbumPeriodRankModel.class);
    }

    public static void getAlbumChartPastPeriodRankOut(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
            int requestIndex, int periodId, String offset, int size) {
        RequestParams params = new RequestParams();
        params.add("periodId", periodId + "");
        params.add("type", "im");
        params.add("offset", offset);
        params.add("size", size + "");
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/album/week_rank_list.json?", AlbumPeriodRankModel.class);
    }

    /**
     * area is passed through unchecked and is required alongside the paging values.
     */
    public static void getVChartCurrentPeriodRank(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
            int requestIndex, String area, String offset, int size) {
        RequestParams params = new RequestParams();
        params.add("area", area);
        params.add("offset", offset);
        params.add("size", size + "");
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/vchart/trend.json?", PeriodRankModel.class);
    }

    /**
     * datecode picks the past period; otherwise the parameters match the current rank, but the
     * path is show.json instead of trend.json.
     */
    public static void getVChartPastPeriodRank(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int requestIndex,
            int datecode, String area, String offset, int size) {
        RequestParams params = new RequestParams();
        params.add("datecode", String.valueOf(datecode));
        params.add("area", area);
        params.add("offset", offset);
        params.add("size", size + "");
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/vchart/show.json?", PeriodRankModel.class);
    }

    /**
     * Unlike the /album and /cvc year lists, this one also sends area.
     */
    public static void getVChartYearPeriod(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int requestIndex,
            int year, String area) {
        RequestParams params = new RequestParams();
        params.add("year", String.valueOf(year));
        params.add("area", area);
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/vchart/period.json?", AllPeriodModel.class);
    }

    /**
     * Mirrors the /vchart requests without any area parameter; the past and year variants below
     * follow the same pattern.
     */
    public static void getChinaVChartCurrentPeriodRank(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
            int requestIndex, String offset, int size) {
        RequestParams params = new RequestParams();
        params.add("offset", offset);
        params.add("size", size + "");
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/cvc/trend.json?", PeriodRankModel.class);
    }

    public static void getChinaVChartPastPeriodRank(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
            int requestIndex, int datecode, String offset, int size) {
        RequestParams params = new RequestParams();
        params.add("datecode", String.valueOf(datecode));
        params.add("offset", offset);
        params.add("size", size + "");
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/cvc/show.json?", PeriodRankModel.class);
    }

    public static void getChinaVChartYearPeriod(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
            int requestIndex, int year) {
        RequestParams params = new RequestParams();
        params.add("year", String.valueOf(year));
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/cvc/period.json?", AllPeriodModel.class);
    }

    /**
     * Only this method and getBillBoardPastPeriodRank call getBaseNetModelHttpGetOnlyNet; every
     * other method here, getBillBoardYearPeriod included, uses
     * getBaseNetModelHttpGetNetAfterCache.
     */
    public static void getBillBoardCurrentPeriodRank(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
            int requestIndex, String offset, int size) {
        RequestParams params = new RequestParams();
        params.add("offset", offset);
        params.add("size", size + "");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, requestIndex, params,
                "/bb/trend.json?", PeriodRankModel.class);
    }

    public static void getBillBoardPastPeriodRank(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
            int requestIndex, int datecode, String offset, int size) {
        RequestParams params = new RequestParams();
        params.add("datecode", String.valueOf(datecode));
        params.add("offset", offset);
        params.add("size", size + "");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, requestIndex, params,
                "/bb/show.json?", PeriodRankModel.class);
    }

    /**
     * The /bb year list sends only the year, as the /cvc one does.
     */
    public static void getBillBoardYearPeriod(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int requestIndex,
            int year) {
        RequestParams params = new RequestParams();
        params.add("year", String.valueOf(year));
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, requestIndex, params,
                "/bb/period.json?", AllPeriodModel.class);
    }

}

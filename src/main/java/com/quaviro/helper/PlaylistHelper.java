/*
 * Keeps three paged lists (recommend, rank and greeks) fetched through TaskHelper, with this
 * object as the task listener for each request. A first-page call resets that list's offset to 0
 * and sends a request. A MORE call sends the current offset. querySuccess uses the request code to
 * decide whether the response replaces the list or is merged into it, then advances the offset.
 * Every response and failure is then passed on to the TaskCallback given at construction, so the
 * caller is notified only after the stored list is up to date.
 */
package com.quaviro.helper;

import android.content.Context;
import android.util.Log;

import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.entity.PlaylistGreeksEntity;
import com.quaviro.task.entity.PlaylistRankEntity;
import com.quaviro.task.entity.model.PlaylistGreeksModel;
import com.quaviro.task.entity.model.PlaylistRankModel;

import java.util.ArrayList;

public class PlaylistHelper implements ITaskListener {
    /**
     * These request codes come back as queryIndex in querySuccess and queryFailed. In each
     * base/MORE pair, the base code replaces the list and the MORE code merges into it.
     */
    public static final int REQ_PLAYLIST_PROMO = 0;
    public static final int REQ_PLAYLIST_PROMO_MORE = 1;
    public static final int REQ_PLAYLIST_RANK = 2;
    public static final int REQ_PLAYLIST_RANK_MORE = 3;
    public static final int REQ_PLAYLIST_GEEKS = 4;
    public static final int REQ_PLAYLIST_GEEKS_MORE = 5;
    private Context yContext;
    private TaskCallback yListener;
    private ArrayList<PlaylistRankEntity> yRecommendList;
    private ArrayList<PlaylistRankEntity> yRankList;
    private ArrayList<PlaylistGreeksEntity> yGreeksList;
    /**
     * Each offset is where the next page starts. It is reset to 0 by the first-page call, grows by
     * 20 after each successful response and is sent unchanged with MORE requests. Example: getRank
     * sends 0, its response moves yRankOffset to 20, getRankMore then sends 20 and its response
     * moves it to 40.
     */
    private int yRecommendOffset;
    private int yRankOffset;
    private int yGreeksOffset;

    public PlaylistHelper(Context context, TaskCallback listener) {
        this.yContext = context;
        this.yListener = listener;
    }

    /**
     * 获得推荐
     *
     * @param holder
     */
    public void getRecommend(ITaskHolder holder) {
        // The offset is reset before the request, so paging always restarts at 0. The stored list
        // is only replaced when the response arrives, so getRecommendList still returns the old
        // data until then.
        yRecommendOffset = 0;
        TaskHelper.getPlayListPromo(holder, this, REQ_PLAYLIST_PROMO, yRecommendOffset);
    }

    /**
     * 获得更多推荐
     *
     * @param holder
     */
    public void getRecommendMore(ITaskHolder holder) {
        // The offset is not changed here. A second call made before the first response arrives
        // sends the same offset again.
        TaskHelper.getPlayListPromo(holder, this, REQ_PLAYLIST_PROMO_MORE, yRecommendOffset);
    }

    /**
     * 获得推荐列表
     *
     * @return
     */
    public ArrayList<PlaylistRankEntity> getRecommendList() {
        return yRecommendList;
    }

    /**
     * 插入推荐数据到list中，如果有重复就不再添加
     *
     * @param moreList
     */
    private void insertRecommendData(ArrayList<PlaylistRankEntity> moreList) {
        // A null or empty page leaves the list unchanged, but querySuccess still adds 20 to the
        // offset afterwards.
        if (moreList == null || moreList.size() == 0) {
            return;
        }
        // Duplicates are found with contains, that is with the entity's equals, and items already
        // held are skipped. When nothing is held yet, the incoming list object itself is adopted,
        // so later merges add to that same ArrayList. insertRankData and insertGreeksData follow
        // the same rule.
        if (yRecommendList != null && yRecommendList.size() != 0) {
            for (PlaylistRankEntity entity : moreList) {
                if (!yRecommendList.contains(entity)) {
                    yRecommendList.add(entity);
                }
            }
        } else {
            yRecommendList = moreList;
        }
    }

    /**
     * 获得排行榜
     *
     * @param holder
     */
    public void getRank(ITaskHolder holder) {
        yRankOffset = 0;
        TaskHelper.getPlayListRank(holder, this, REQ_PLAYLIST_RANK, yRankOffset);
    }

    /**
     * 获得更多排行
     *
     * @param holder
     */
    public void getRankMore(ITaskHolder holder) {
        TaskHelper.getPlayListRank(holder, this, REQ_PLAYLIST_RANK_MORE, yRankOffset);
    }

    /**
     * 获得排行列表
     *
     * @return
     */
    public ArrayList<PlaylistRankEntity> getRankList() {
        return yRankList;
    }

    /**
     * 插入排行数据到list中，如果有重复就不再添加
     *
     * @param moreList
     */
    private void insertRankData(ArrayList<PlaylistRankEntity> moreList) {
        if (moreList == null || moreList.size() == 0) {
            return;
        }
        if (yRankList != null && yRankList.size() != 0) {
            for (PlaylistRankEntity entity : moreList) {
                if (!yRankList.contains(entity)) {
                    yRankList.add(entity);
                }
            }
        } else {
            yRankList = moreList;
        }
    }

    /**
     * 获得盛典
     *
     * @param holder
     */
    public void getGreeks(ITaskHolder holder) {
        yGreeksOffset = 0;
        TaskHelper.getPlayListGeeks(holder, this, REQ_PLAYLIST_GEEKS, yGreeksOffset);
    }

    /**
     * 获得更多盛典
     *
     * @param holder
     */
    public void getGreeksMore(ITaskHolder holder) {
        TaskHelper.getPlayListGeeks(holder, this, REQ_PLAYLIST_GEEKS_MORE, yGreeksOffset);
    }

    /**
     * 获得盛典列表
     *
     * @return
     */
    public ArrayList<PlaylistGreeksEntity> getGreeksList() {
        return yGreeksList;
    }

    /**
     * 插入盛典数据到list中，如果有重复就不再添加
     *
     * @param moreList
     */
    private void insertGreeksData(ArrayList<PlaylistGreeksEntity> moreList) {
        if (moreList == null || moreList.size() == 0) {
            return;
        }
        if (yGreeksList != null && yGreeksList.size() != 0) {
            for (PlaylistGreeksEntity entity : moreList) {
                if (!yGreeksList.contains(entity)) {
                    yGreeksList.add(entity);
                }
            }
        } else {
            yGreeksList = moreList;
        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void querySuccess(int queryIndex, int resultType, int resultCode, Object entity) {
        // A null entity skips storing but is still forwarded below. Each cast relies on queryIndex
        // matching the model TaskHelper built: promo and rank codes expect PlaylistRankModel,
        // geeks codes expect PlaylistGreeksModel. A mismatch throws ClassCastException.
        if (entity != null) {
            if (queryIndex == REQ_PLAYLIST_PROMO) {
                PlaylistRankModel model = (PlaylistRankModel) entity;
                if (model != null) {
                    // A first-page response replaces the list outright, even with whatever getData
                    // returns, so items from an earlier browse are dropped.
                    yRecommendList = model.getData();
                    yRecommendOffset = yRecommendOffset + 20;
                }

            } else if (queryIndex == REQ_PLAYLIST_PROMO_MORE) {
                PlaylistRankModel model = (PlaylistRankModel) entity;
                if (model != null) {
                    ArrayList<PlaylistRankEntity> temp = model.getData();
                    insertRecommendData(temp);
                    // The offset grows by 20 even if the merge added nothing. Example: with an
                    // offset of 40 and a page that held only duplicates, the next MORE request
                    // asks for 60.
                    yRecommendOffset = yRecommendOffset + 20;
                }

            } else if (queryIndex == REQ_PLAYLIST_RANK) {
                PlaylistRankModel model = (PlaylistRankModel) entity;
                if (model != null) {
                    yRankList = model.getData();
                    yRankOffset = yRankOffset + 20;
                }

            } else if (queryIndex == REQ_PLAYLIST_RANK_MORE) {
                PlaylistRankModel model = (PlaylistRankModel) entity;
                if (model != null) {
                    ArrayList<PlaylistRankEntity> temp = model.getData();
                    insertRankData(temp);
                    yRankOffset = yRankOffset + 20;
                }

            } else if (queryIndex == REQ_PLAYLIST_GEEKS) {
                PlaylistGreeksModel model = (PlaylistGreeksModel) entity;
                if (model != null) {
                    yGreeksList = model.getData();
                    yGreeksOffset = yGreeksOffset + 20;
                }

            } else if (queryIndex == REQ_PLAYLIST_GEEKS_MORE) {
                PlaylistGreeksModel model = (PlaylistGreeksModel) entity;
                if (model != null) {
                    ArrayList<PlaylistGreeksEntity> temp = model.getData();
                    insertGreeksData(temp);
                    yGreeksOffset = yGreeksOffset + 20;
                }
            }
        }
        // The callback runs after storing, so it can read the getters and see the new page.
        yListener.querySuccess(queryIndex, resultType, resultCode, entity);
    }

    @Override
    public void queryFailed(int queryIndex, int resultType, int resultCode, Object entity) {
        // The offsets are left as they were, so retrying a MORE request asks for the same page
        // again.
        yListener.queryFailed(queryIndex, resultType, resultCode, entity);
        Log.e("===queryFailed==", "===queryFailed==");
    }
}

/*
 * Loads two artist lists for a subscribe-recommendation screen and relays every network result to
 * the listener given at construction. getHotArtistList fetches a first list, which also seeds the
 * recommendation list. getMediaRecommendList and getMediaRecommendMoreList then page further
 * entries onto that list through the shared yOffset, which rises by 20 per stored page.
 * querySuccess updates the lists by query index before it forwards the result, so a listener that
 * reads getMediaRecommendList in its callback already sees the new entries. A map supplied by the
 * caller decides whether a header is shown.
 */
package com.quaviro.helper;

import android.content.Context;

import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.MediaUserRankEntity;
import com.quaviro.task.entity.MediaUserRankSubEntity;
import com.quaviro.task.entity.model.MediaUserRankModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SubscribeRecommendHelper implements ITaskListener {
    /**
     * These query indexes go to TaskHelper and come back in querySuccess to tell the responses
     * apart; the hot-artist branch there compares against the literal 0, which equals
     * REQ_SUBSCRIBE_HOT_ARTIST.
     */
    public static final int REQ_SUBSCRIBE_HOT_ARTIST = 0;
    public static final int REQ_SUBSCRIBE_MEDIA_RECOMMEND = REQ_SUBSCRIBE_HOT_ARTIST + 1;
    public static final int REQ_SUBSCRIBE_MEDIA_RECOMMEND_MORE = REQ_SUBSCRIBE_MEDIA_RECOMMEND + 1;

    private Context yContext;
    private ITaskListener yListener;
    private ArrayList<MediaUserRankEntity> yHotArtistList;
    private ArrayList<MediaUserRankEntity> yMediaRecommendList;
    /**
     * Paging position for recommendation requests; the two initial getters reset it to 0, and it
     * grows by 20 after each recommendation page is stored.
     */
    private int yOffset = 0;
    /**
     * The map is kept by reference as passed in and returned as-is by getSubHashMap; its values
     * drive isShowHeaderView.
     */
    private HashMap<Integer, Integer> ySubHashMap;

    public SubscribeRecommendHelper(Context context, ITaskListener listener, HashMap<Integer, Integer> hashMap) {
        this.yContext = context;
        this.yListener = listener;
        this.ySubHashMap = hashMap;

    }

    public void getHotArtistList(ITaskHolder taskHolder, String areaIds) {
        // A hot-artist load restarts paging, so the next more-call again sends offset 0.
        yOffset = 0;
        TaskHelper.getHotArtist(taskHolder, this, REQ_SUBSCRIBE_HOT_ARTIST, areaIds);
    }

    public void getMediaRecommendList(ITaskHolder taskHolder) {
        yOffset = 0;
        TaskHelper.getMediaUserRank(taskHolder, this, REQ_SUBSCRIBE_MEDIA_RECOMMEND, yOffset);
    }

    public void getMediaRecommendMoreList(ITaskHolder taskHolder) {
        // While no page has been counted, the request goes out under the first-page index, so its
        // result is appended rather than merged. Example: after a hot-artist load the first call
        // sends offset 0 and the stored page raises yOffset to 20; the next call sends the
        // more-index with offset 20, and yOffset becomes 40.
        if (0 == yOffset) {
            TaskHelper.getMediaUserRank(taskHolder, this, REQ_SUBSCRIBE_MEDIA_RECOMMEND, yOffset);
        } else {
            TaskHelper.getMediaUserRank(taskHolder, this, REQ_SUBSCRIBE_MEDIA_RECOMMEND_MORE, yOffset);
        }
    }

    public ArrayList<MediaUserRankEntity> getMediaRecommendList() {
        return yMediaRecommendList;
    }

    public int getHotArtistCount() {
        return yHotArtistList != null ? yHotArtistList.size() : 0;
    }

    /**
     * Merges a page without repeats, skipping entries the list already contains, as judged by the
     * entity's equals. A null or empty page changes nothing; if the current list is null or empty,
     * the page list object itself becomes the list.
     */
    private void insertMediaData(ArrayList<MediaUserRankEntity> tempList) {
        if (null == tempList || 0 == tempList.size()) {
            return;
        }
        if (yMediaRecommendList != null && 0 != yMediaRecommendList.size()) {
            Iterator<MediaUserRankEntity> iterator = tempList.iterator();
            while (iterator.hasNext()) {
                MediaUserRankEntity entity = iterator.next();
                if (!yMediaRecommendList.contains(entity)) {
                    yMediaRecommendList.add(entity);
                }
            }
        } else {
            yMediaRecommendList = tempList;
        }
    }

    public HashMap<Integer, Integer> getSubHashMap() {
        return ySubHashMap;
    }

    // The header is shown only while every entry in the map is -1.
    public boolean isShowHeaderView() {
        // A null map, or one with no values, also yields true.
        if (ySubHashMap != null) {
            Collection<Integer> valueSet = ySubHashMap.values();
            Iterator<Integer> iterator = valueSet.iterator();
            while (iterator.hasNext()) {
                int value = iterator.next();
                if (-1 != value) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void querySuccess(int queryIndex, int statusCode, int status, Object info) {
        if (null != info) {
            if (0 == queryIndex) {
                MediaUserRankModel model = (MediaUserRankModel) info;
                if (null != model) {
                    MediaUserRankSubEntity entity = model.getData();
                    if (null != entity) {
                        yHotArtistList = entity.getArtistList();
                        // A copy is made so that later appends to the recommendation list leave
                        // yHotArtistList, and so getHotArtistCount, unchanged.
                        yMediaRecommendList = new ArrayList<MediaUserRankEntity>(yHotArtistList);
                    }
                }
            }
            else if (REQ_SUBSCRIBE_MEDIA_RECOMMEND == queryIndex) {
                MediaUserRankModel model = (MediaUserRankModel) info;
                if (null != model) {
                    MediaUserRankSubEntity entity = model.getData();
                    if (null != entity) {
                        ArrayList<MediaUserRankEntity> tempList = entity.getArtistList();
                        // The page is appended without a duplicate check and only onto an existing
                        // list; with no list, the page is dropped and yOffset stays, so the next
                        // more-call asks offset 0 again.
                        if (yMediaRecommendList != null) {
                            yMediaRecommendList.addAll(tempList);
                            yOffset += 20;
                        }
                    }
                }
            }
            else if (REQ_SUBSCRIBE_MEDIA_RECOMMEND_MORE == queryIndex) {
                MediaUserRankModel model = (MediaUserRankModel) info;
                if (null != model) {
                    MediaUserRankSubEntity entity = model.getData();
                    if (null != entity) {
                        ArrayList<MediaUserRankEntity> tempList = entity.getArtistList();
                        insertMediaData(tempList);
                        yOffset += 20;
                    }
                }
            }
        }
        // Every index is forwarded, even when info is null, and always after the lists above are
        // updated.
        yListener.querySuccess(queryIndex, statusCode, status, info);
    }

    @Override
    public void queryFailed(int queryIndex, int statusCode, int status, Object info) {
        yListener.queryFailed(queryIndex, statusCode, status, info);
    }

    @Override
    public void onFinish() {
    }

    /**
     * Both lists are emptied and dropped; yOffset keeps its value until the next getHotArtistList
     * or getMediaRecommendList sets it back to 0.
     */
    public void clear() {
        if (yHotArtistList != null) {
            yHotArtistList.clear();
            yHotArtistList = null;
        }
        if (yMediaRecommendList != null) {
            yMediaRecommendList.clear();
            yMediaRecommendList = null;
        }
    }
}

/*
 * Holds the recommended media-user list behind a screen, fetching pages through ApiRequests with
 * this object as the callback and forwarding every reply to the caller's listener after updating
 * its own lists. querySuccess treats source 0 as a hot-artist reply, source 1 as a first recommend
 * page and source 2 as a further page, merging each differently. An offset counts merged rows in
 * steps of 20 and is reset by the first-page requests. subHashMap comes from the caller and is
 * only read to decide header visibility.
 */
package com.quaviro.api;

import android.content.Context;

import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.MediaUserRankEntity;
import com.quaviro.task.entity.MediaUserRankSubEntity;
import com.quaviro.task.entity.model.MediaUserRankModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐媒体条目
 */
public class MediaRecommendManager implements TaskCallback {

    private Context context;
    private TaskCallback listener;
    /**
     * The hot-artist list as received; mediaRecommendList starts as a copy of it, so later appends
     * leave this list unchanged.
     */
    private ArrayList<MediaUserRankEntity> artistList;
    private ArrayList<MediaUserRankEntity> mediaRecommendList;
    /**
     * isShowHeaderView checks whether every value in this map is -1.
     */
    private HashMap<Integer, Integer> subHashMap;
    /**
     * Rows already merged; advanced by 20 per accepted page and sent with the next "more" request.
     */
    private int offset = 0;

    public MediaRecommendManager(Context context, TaskCallback listener, HashMap<Integer, Integer> subHashMap) {
        this.context = context;
        this.listener = listener;
        this.subHashMap = subHashMap;
    }

    /**
     * When the current list has entries, only items not already present by equals() are appended,
     * so a row returned on two pages appears once. When it is null or empty, the incoming list
     * object itself is adopted. A null or empty page changes nothing.
     */
    private void insertMediaData(ArrayList<MediaUserRankEntity> list) {
        if (list != null && list.size() != 0) {
            if (this.mediaRecommendList != null && this.mediaRecommendList.size() != 0) {
                for (MediaUserRankEntity mediaUserRankEntity : list) {
                    if (!this.mediaRecommendList.contains(mediaUserRankEntity)) {
                        this.mediaRecommendList.add(mediaUserRankEntity);
                    }
                }
            } else {
                this.mediaRecommendList = list;
            }
        }
    }

    /**
     * getMediaRecommendList hands out this same list object, so a caller still holding it sees it
     * emptied here.
     */
    public void clear() {
        if (this.artistList != null) {
            this.artistList.clear();
            this.artistList = null;
        }
        if (this.mediaRecommendList != null) {
            this.mediaRecommendList.clear();
            this.mediaRecommendList = null;
        }
    }

    public int getHotArtistCount() {
        if (artistList != null) {
            return this.artistList.size();
        }
        return 0;
    }

    public void getHotArtistList(TaskKey key, String url) {
        // Hot artists always start at row 0 with the caller's URL, and offset is reset with them.
        offset = 0;
        ApiRequests.getHotArtist(key, this, 0, url);
    }

    public ArrayList<MediaUserRankEntity> getMediaRecommendList() {
        return this.mediaRecommendList;
    }

    public void getMediaRecommendList(TaskKey key) {
        offset = 0;
        ApiRequests.getMediaUserRank(key, this, 1, offset);
    }

    /**
     * Offset 0 means no page has been merged yet, so a source-1 request is sent. Otherwise a
     * source-2 request continues from the offset. For example, after one accepted page it asks
     * from row 20.
     */
    public void getMediaRecommendMoreList(TaskKey key) {
        if (offset == 0) {
            ApiRequests.getMediaUserRank(key, this, 1, offset);
        } else {
            ApiRequests.getMediaUserRank(key, this, 2, offset);
        }
    }

    public HashMap<Integer, Integer> getSubHashMap() {
        return subHashMap;
    }

    /**
     * Returns true when subHashMap is null, empty, or holds only -1 values; any other value hides
     * the header. A null value in the map throws when unboxed for the comparison.
     */
    public boolean isShowHeaderView() {
        if (this.subHashMap != null) {
            for (Integer isSub : this.subHashMap.values()) {
                if (-1 != isSub) {
                    return false;
                }
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Responses arriving after this still update the lists but are no longer forwarded.
     */
    public void onDestroy() {
        context = null;
        listener = null;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void queryFailed(int source, int requestTag, int error, Object model) {
        if (listener != null) {
            this.listener.queryFailed(source, requestTag, error, model);
        }
    }

    @Override
    public void querySuccess(int source, int requestTag, int error, Object model) {
        // A null model skips merging but is still forwarded to the listener.
        if (model != null) {
            if (0 == source) {
                // Each of the three sources is cast to MediaUserRankModel; a reply of another type
                // throws ClassCastException.
                MediaUserRankModel rankModel = (MediaUserRankModel) model;
                if (rankModel != null) {
                    MediaUserRankSubEntity rankSubEntity = rankModel.getData();
                    if (rankSubEntity != null) {
                        this.artistList = rankSubEntity.getArtistList();
                        // Copying keeps artistList separate from later appends. A null artist list
                        // makes this constructor throw.
                        this.mediaRecommendList = new ArrayList<MediaUserRankEntity>(artistList);
                    }
                }
            } else if (1 == source) {
                MediaUserRankModel rankModel = (MediaUserRankModel) model;
                if (rankModel != null) {
                    MediaUserRankSubEntity rankSubEntity = rankModel.getData();
                    if (rankSubEntity != null) {
                        ArrayList<MediaUserRankEntity> tempList = rankSubEntity.getArtistList();
                        // Source 1 appends without de-duplication and only onto an existing list;
                        // with no list the page is dropped and offset stays put.
                        if (this.mediaRecommendList != null) {
                            this.mediaRecommendList.addAll(tempList);
                            offset += 20;
                        }
                    }
                }
            } else if (2 == source) {
                MediaUserRankModel rankModel = (MediaUserRankModel) model;
                if (rankModel != null) {
                    MediaUserRankSubEntity rankSubEntity = rankModel.getData();
                    if (rankSubEntity != null) {
                        insertMediaData(rankSubEntity.getArtistList());
                        // Offset advances by 20 even when the merged page was null or empty.
                        offset += 20;
                    }
                }
            }
        }
        if (listener != null) {
            this.listener.querySuccess(source, requestTag, error, model);
        }
    }
}

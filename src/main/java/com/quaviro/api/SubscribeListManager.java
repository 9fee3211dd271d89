/*
 * Keeps three subscription lists, artists plus the lists from the mediauser and friend endpoints,
 * loaded through ApiRequests. Each reply is stored and then forwarded to the caller's listener.
 * Artist lists page by offset: source 0 replaces the list and source 1 merges more rows without
 * duplicates, both advancing offset by 20. querySuccess stores source 2 into mediaList and source
 * 3 into userList, so those two lists depend on the queryType the caller supplies.
 */
package com.quaviro.api;

import android.content.Context;

import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.SubscribeArtistEntity;
import com.quaviro.task.entity.SubscribeMediaEntity;
import com.quaviro.task.entity.model.SubscribeArtistModel;
import com.quaviro.task.entity.model.SubscribeMediaModel;

import java.util.ArrayList;

public class SubscribeListManager implements TaskCallback {

    private Context context;
    private TaskCallback listener;
    private ArrayList<SubscribeArtistEntity> artistList;
    private ArrayList<SubscribeMediaEntity> mediaList;
    private ArrayList<SubscribeMediaEntity> userList;
    /**
     * Artist rows loaded so far, sent with the next "more" request.
     */
    private int offset = 0;

    public SubscribeListManager(Context context, TaskCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends only entries not already present by equals() when the list has entries; otherwise
     * the incoming list object is adopted. Null or empty pages are ignored.
     */
    private void insertArtistData(ArrayList<SubscribeArtistEntity> tempList) {
        if (tempList != null && tempList.size() != 0) {
            if (this.artistList != null && this.artistList.size() != 0) {
                for (SubscribeArtistEntity shortVideoEntity : tempList) {
                    if (!this.artistList.contains(shortVideoEntity)) {
                        this.artistList.add(shortVideoEntity);
                    }
                }
            } else {
                this.artistList = tempList;
            }
        }
    }

    public ArrayList<SubscribeArtistEntity> getSubscribeArtistList() {
        return this.artistList;
    }

    public void geSubscribeArtistListMore(TaskKey key) {
        // Continues from the current offset, so getSubscribeArtistList should run first; after its
        // reply the next page starts at row 20.
        ApiRequests.getSubscribeArtist(key, this, 1, offset);
    }

    public void getSubscribeArtistList(TaskKey key) {
        // Restarting at row 0 keeps the following "more" requests aligned with the replaced list.
        offset = 0;
        ApiRequests.getSubscribeArtist(key, this, 0, offset);
    }

    public ArrayList<SubscribeMediaEntity> getSubscribeMediaList() {
        return this.mediaList;
    }

    public void getSubscribeMediaList(TaskKey key, int queryType) {
        // Both this and getSubscribeUserList land in mediaList or userList only by the source
        // handled in querySuccess, 2 or 3.
        ApiRequests.getSubscribeMedia(key, this, queryType, "/user/sub/mediauser.json?");
    }

    public ArrayList<SubscribeMediaEntity> getSubscribeUserList() {
        return this.userList;
    }

    public void getSubscribeUserList(TaskKey key, int queryType) {
        ApiRequests.getSubscribeMedia(key, this, queryType, "/user/sub/friend.json?");
    }

    public void onDestroy() {
        // Replies after this still update the lists but are not forwarded.
        listener = null;
        context = null;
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
        if (model != null) {
            if (0 == source) {
                SubscribeArtistModel artistModel = (SubscribeArtistModel) model;
                if (artistModel != null) {
                    // Replaces the list, possibly with null, and advances offset by 20.
                    this.artistList = artistModel.getData();
                    offset += 20;
                }
            } else if (1 == source) {
                SubscribeArtistModel artistModel = (SubscribeArtistModel) model;
                if (artistModel != null) {
                    // Offset advances by 20 even when the merge added nothing.
                    insertArtistData(artistModel.getData());
                    offset += 20;
                }
            } else if (2 == source) {
                SubscribeMediaModel mediaModel = (SubscribeMediaModel) model;
                if (mediaModel != null) {
                    this.mediaList = mediaModel.getData();
                }
            } else if (3 == source) {
                SubscribeMediaModel userModel = (SubscribeMediaModel) model;
                if (userModel != null) {
                    this.userList = userModel.getData();
                }
            }
        }
        if (listener != null) {
            this.listener.querySuccess(source, requestTag, error, model);
        }
    }
}

/*
 * Holds the data for one video list page: a type code, an owner id, a title, an optional video id,
 * an MV flag and an optional list of PlayEntity items. The static ints are the type codes, and the
 * second playlist code is derived from the first as 100 + 1 = 101.
 */
package com.quaviro.videoplayer.entity;

import com.quaviro.task.entity.PlayEntity;

import java.util.List;

/**
 * 存储视频列表页数据
 */
public class ClickMoreData {
    public static int POPU = 1;

    public static int SAME_MV = 2;

    public static int GAUSS_LIKE = 3;

    public static int MORE_PLAYLIST_SIMILAR = 100;

    public static int MORE_PLAYLIST_CONTAIN = MORE_PLAYLIST_SIMILAR + 1;

    public int type;

    public List<PlayEntity> list;

    public int id;

    public String title;

    public int videoId;

    public boolean isMV;

    public ClickMoreData(int id, int type, boolean isMV, String title, List<PlayEntity> list) {
        this.id = id;
        this.type = type;
        this.isMV = isMV;
        this.title = title;
        this.list = list;
    }

    /**
     * Leaves list null and videoId at its default 0, so readers must handle a page without items.
     */
    public ClickMoreData(int id, int type, boolean isMV, String title) {
        this.id = id;
        this.type = type;
        this.isMV = isMV;
        this.title = title;
        this.list = null;
    }

    public ClickMoreData(int id, int videoId, int type, boolean isMV, String title) {
        this.id = id;
        this.videoId = videoId;
        this.type = type;
        this.isMV = isMV;
        this.title = title;
        this.list = null;
    }
}

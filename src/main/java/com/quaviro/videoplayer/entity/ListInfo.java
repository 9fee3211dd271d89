package com.quaviro.videoplayer.entity;

import com.quaviro.task.entity.PlayEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 播放页“更多”列表的来源信息：所属id、列表类型、标题，以及已取到的列表数据(可为空，为空时按id和类型请求)。
 * MV列表的类型值作为 /video/detail_mv_more.json 的 type 参数；悦单列表的类型在 MIN_PLAYLIST_TYPE 和 MAX_PLAYLIST_TYPE 之间。
 */
public class ListInfo implements Serializable {

    /** 同艺人MV；播放页先带出前36条，更多从第36条起按此类型请求 */
    public static final int TYPE_SAME_ARTIST = 1;
    public static final int TYPE_ARTIST_OTHER_VIDEOS = TYPE_SAME_ARTIST;
    public static final int TYPE_SIMILAR = 2;
    public static final int TYPE_GUESS_LIKE = 3;
    public static final int TYPE_SIMILAR_MV = 4;
    public static final int TYPE_VIDEO_LIST = 5;
    /** 相似悦单 */
    public static final int TYPE_SIMILAR_PLAYLIST = 6;
    public static final int TYPE_PLAYLIST = 7;
    /** 收录这首MV的悦单 */
    public static final int TYPE_RELATED_PLAYLIST = 8;
    public static final int MIN_PLAYLIST_TYPE = TYPE_SIMILAR_PLAYLIST;
    public static final int MAX_PLAYLIST_TYPE = TYPE_RELATED_PLAYLIST;

    /** 可以继续加载更多 */
    public static final int LOAD_MODE_MORE = 1;

    public int id;
    public int subId;
    public int type;
    public int listType;
    public int loadMode = LOAD_MODE_MORE;
    public boolean isVideoMode;
    public String title;
    public List<PlayEntity> listData;

    public ListInfo(int id, int type, boolean isVideoMode, String title) {
        this(id, 0, type, isVideoMode, title);
    }

    public ListInfo(int id, int type, boolean isVideoMode, String title, List<PlayEntity> listData) {
        this(id, 0, type, isVideoMode, title);
        this.listData = listData;
        loadMode = type == TYPE_SAME_ARTIST ? LOAD_MODE_MORE : 0;
    }

    public ListInfo(int id, int subId, int type, boolean isVideoMode, String title) {
        this.id = id;
        this.subId = subId;
        this.type = type;
        this.listType = type;
        this.isVideoMode = isVideoMode;
        this.title = title;
    }
}

/*
 * Describes one section of a navigation page as data: a raw section kind, an item count, titles,
 * an icon, the play items, a more-link entity, page path fields and a list of named ads. Callers
 * fill it through the setters and then call getModelType, which folds the kind and the count into
 * one of the int layout codes declared below. That code, not the raw kind, is what the
 * HasModelType interface exposes. No method checks that size matches the length of data, so the
 * two can disagree.
 */
package com.quaviro.task.entity;

import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.task.model.HasModelType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NavigationPrefectureDataEntity implements HasModelType, Serializable{
    private int type;//1为轮播2为按钮3和4为视频 5为列表 6和7为mv 8为榜单 9为广告
    private String title;
    private String enTitle;//英文title
    private String icon;
    private boolean showTitle;
    /**
     * Read only by getModelType, where it picks the variant inside a kind; it is a separate value
     * and is never taken from the length of data.
     */
    private int size;//个数，如按钮
    private NavigationPredectureMoreDataEntity moreData;
    private List<PlayEntity> data;
    /**
     * Written and read only through setFromWhere and getFromWhere; nothing else in this class uses
     * it, and toString leaves it out.
     */
    private int FromWhere;
    private String pathKey;
    private String pagePath;
    private ArrayList<AdEntity> namedAdList;

    /**
     * HOMEPAGE and FANFOUS reuse 100 and 101, the same values as PLAY_2_EVEN and PLAY_4_EVEN
     * below, so an int holding one of them cannot tell which set it came from.
     */
    public static final int HOMEPAGE = 100;
    public static final int FANFOUS = 101;

    public static final int LUNBO = 128;//轮播
    public static final int BANNER = 129;

    public static final int BUTTON_1 = 122;//按钮 一个
    public static final int BUTTON_2 = 123;
    public static final int BUTTON_3 = 124;
    public static final int BUTTON_4 = 125;
    public static final int BUTTON_5 = 126;
    public static final int BUTTON_OTHER = 127;

    /**
     * VRANK_PROGRAM shares 102 with PLAY_6_EVEN.
     */
    public static final int VRANK_PROGRAM = 102;
    /**
     * The PLAY and PLAYLIST codes are results of getModelType; whether an EVEN or an ODD group is
     * used depends on the kind, not on whether size is even.
     */
    public static final int PLAYLIST_2_EVEN = 111;//列表 2个
    public static final int PLAYLIST_4_EVEN = 112;
    public static final int PLAYLIST_6_EVEN = 113;
    public static final int PLAYLIST_8_EVEN = 114;
    public static final int PLAYLIST_OTHER_EVEN = 115;
    public static final int PLAYLIST_0_ODD = 116;//列表 0,1个
    public static final int PLAYLIST_2_ODD = 117;
    public static final int PLAYLIST_4_ODD = 118;
    public static final int PLAYLIST_6_ODD = 119;
    public static final int PLAYLIST_8_ODD = 120;
    public static final int PLAYLIST_OTHER_ODD = 121;
    public static final int PLAY_2_EVEN = 100;//播放 2个
    public static final int PLAY_4_EVEN = 101;
    public static final int PLAY_6_EVEN = 102;
    public static final int PLAY_8_EVEN = 103;
    public static final int PLAY_OTHER_EVEN = 104;
    public static final int PLAY_0_ODD = 105;//0,1个 播放
    public static final int PLAY_2_ODD = 106;
    public static final int PLAY_4_ODD = 107;
    public static final int PLAY_6_ODD = 108;
    public static final int PLAY_8_ODD = 109;
    public static final int PLAY_OTHER_ODD = 110;

    public List<PlayEntity> getData() {
        return data;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public int getFromWhere() {
        return FromWhere;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int getModelType() {
        // Any kind outside 1 to 9 leaves this at 0, which matches none of the declared codes.
        int modelType = 0;
        switch (type) {
            // Kind 1 ignores size and always yields LUNBO (128).
            case 1:
                modelType = LUNBO;
                break;
            case 2:
                // Sizes 1 to 4 get their own code; 0, negative values and anything from 5 up fall
                // to BUTTON_OTHER (127).
                switch (size) {
                    case 1:
                        modelType = BUTTON_1;
                        break;
                    case 2:
                        modelType = BUTTON_2;
                        break;
                    case 3:
                        modelType = BUTTON_3;
                        break;
                    case 4:
                        modelType = BUTTON_4;
                        break;
                    default:
                        modelType = BUTTON_OTHER;
                }
                break;
            case 3:
            case 4:
                // Kinds 3 and 4 share the PLAY ODD codes, pairing sizes from an even number up:
                // size 5 lands with 4 on PLAY_4_ODD (107), and 10 or more, or a negative size,
                // gives PLAY_OTHER_ODD (110).
                switch (size) {
                    case 0:
                    case 1:
                        modelType = PLAY_0_ODD;
                        break;
                    case 2:
                    case 3:
                        modelType = PLAY_2_ODD;
                        break;
                    case 4:
                    case 5:
                        modelType = PLAY_4_ODD;
                        break;
                    case 6:
                    case 7:
                        modelType = PLAY_6_ODD;
                        break;
                    case 8:
                    case 9:
                        modelType = PLAY_8_ODD;
                        break;
                    default:
                        modelType = PLAY_OTHER_ODD;
                        break;
                }
                break;
            case 5:
                // Kind 5 uses the same pairing as kinds 3 and 4, but on the PLAYLIST ODD codes, so
                // size 3 gives PLAYLIST_2_ODD (117).
                switch (size) {
                    case 0:
                    case 1:
                        modelType = PLAYLIST_0_ODD;
                        break;
                    case 2:
                    case 3:
                        modelType = PLAYLIST_2_ODD;
                        break;
                    case 4:
                    case 5:
                        modelType = PLAYLIST_4_ODD;
                        break;
                    case 6:
                    case 7:
                        modelType = PLAYLIST_6_ODD;
                        break;
                    case 8:
                    case 9:
                        modelType = PLAYLIST_8_ODD;
                        break;
                    default:
                        modelType = PLAYLIST_OTHER_ODD;
                        break;
                }
                break;
            case 6:
            case 7:
                // Kinds 6 and 7 pair sizes from an odd number up, so 1 and 2 give PLAY_2_EVEN
                // (100) and 7 and 8 give PLAY_8_EVEN (103). Size 0 has no case here and falls to
                // PLAY_OTHER_EVEN (104), along with 9 and above.
                switch (size) {
                    case 1:
                    case 2:
                        modelType = PLAY_2_EVEN;
                        break;
                    case 3:
                    case 4:
                        modelType = PLAY_4_EVEN;
                        break;
                    case 5:
                    case 6:
                        modelType = PLAY_6_EVEN;
                        break;
                    case 7:
                    case 8:
                        modelType = PLAY_8_EVEN;
                        break;
                    default:
                        modelType = PLAY_OTHER_EVEN;
                        break;
                }
                break;
            case 8:
                // Kind 8 works like kinds 6 and 7 on the PLAYLIST EVEN codes, except that 0 joins
                // 1 and 2 on PLAYLIST_2_EVEN (111); size 9 or more gives PLAYLIST_OTHER_EVEN
                // (115).
                switch (size) {
                    case 0:
                    case 1:
                    case 2:
                        modelType = PLAYLIST_2_EVEN;
                        break;
                    case 3:
                    case 4:
                        modelType = PLAYLIST_4_EVEN;
                        break;
                    case 5:
                    case 6:
                        modelType = PLAYLIST_6_EVEN;
                        break;
                    case 7:
                    case 8:
                        modelType = PLAYLIST_8_EVEN;
                        break;
                    default:
                        modelType = PLAYLIST_OTHER_EVEN;
                        break;
                }
                break;
            case 9:
                // Kind 9 ignores size and always yields BANNER (129).
                modelType = BANNER;
                break;
        }
        return modelType;
    }

    public NavigationPredectureMoreDataEntity getMoreData() {
        return moreData;
    }

    public ArrayList<AdEntity> getNamedAdList() {
        return namedAdList;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getPathKey() {
        return pathKey;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setData(List<PlayEntity> data) {
        this.data = data;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    /**
     * The field is named FromWhere with a capital F, so the assignment needs no this prefix: the
     * parameter fromWhere is a different identifier.
     */
    public void setFromWhere(int fromWhere) {
        FromWhere = fromWhere;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMoreData(NavigationPredectureMoreDataEntity moreData) {
        this.moreData = moreData;
    }

    public void setNamedAdList(ArrayList<AdEntity> namedAdList) {
        this.namedAdList = namedAdList;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints only type, title, showTitle, size, moreData and data, leaving out enTitle, icon,
        // FromWhere, pathKey, pagePath and namedAdList; moreData and data print through their own
        // toString.
        return "NavigationPrefectureDataEntity{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", showTitle=" + showTitle +
                ", size=" + size +
                ", moreData=" + moreData +
                ", data=" + data +
                '}';
    }

}

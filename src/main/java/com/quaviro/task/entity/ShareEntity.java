/*
 * Builds the content of a share action: target URL, title, thumbnail, text, share type, and for
 * single videos an extra post text. The constructors pick a URL prefix from a PLAY or PLAYLIST
 * type code, or take values from a PlayEntity or MediaUserRankContentEntity. All of them then call
 * setData, which replaces a field default only with a non-empty value.
 */
package com.quaviro.task.entity;

import android.text.TextUtils;

import com.quaviro.account.MobileConfig;

public class ShareEntity {
    /**
     * Share type codes are distinct ints compared with ==. SHARETYPE_VIDEO is also the default
     * shareType.
     */
    public static final int SHARETYPE_VIDEO = 10086;
    public static final int SHARETYPE_IMAGE = 10087;
    public static final int SHARETYPE_MUSIC = 10088;
    public static final int SHARETYPE_TEXT = 10089;
    /**
     * PLAY and PLAYLIST are passed as the type argument to choose the URL prefix; they are
     * separate from shareType.
     */
    public static final int PLAY = 10090;
    public static final int PLAYLIST = 10091;
    public static final String SHARE_VIDEO_URL = "http://v.videoshare.example/video/";
    public static final String SHARE_VIDEO_CUT_URL = "http://m.videoshare.example/share?captureId=";
    public static final String SHARE_PLAYLIST_URL = "http://v.videoshare.example/playlist/";

    /**
     * These defaults survive whenever setData receives a null or empty value. Note that title and
     * thumbUrl default to a single space, not an empty string.
     */
    public String targetUrl = "http://www.videoshare.example/";
    public String title = " ";
    public String thumbUrl = " ";
    public String text = "";
    /**
     * Filled only by the seven-argument constructor when shareType is SHARETYPE_VIDEO; otherwise
     * it stays null.
     */
    public String ySinaText;
    /**
     * Set true only for single-video shares: type PLAY in the numbered constructors, and play-type
     * or rank-content objects in the Object constructor.
     */
    public boolean shouldRequestRank = false;
    public int shareType = SHARETYPE_VIDEO;
    private boolean isVerticalVideo;
    /**
     * The id placed in the share URL; it stays 0 when no branch sets it.
     */
    public int yVideoId;

    public ShareEntity() {

    }

    /**
     * Builds the URL from the id and the type. For PLAY and id 42, the URL is SHARE_VIDEO_URL
     * followed by 42, and shouldRequestRank turns on. For PLAYLIST, the URL uses
     * SHARE_PLAYLIST_URL instead. Any other type keeps the bare host string, which is non-empty
     * and so replaces the field default in setData.
     */
    public ShareEntity(int playlistId, String title, String thumbUrl, String text, int shareType, int type) {
        String targetUrl = "www.videoshare.example";
        if (type == PLAY) {
            targetUrl = SHARE_VIDEO_URL + playlistId;
            this.yVideoId = playlistId;
            shouldRequestRank = true;
        } else if (type == PLAYLIST) {
            targetUrl = SHARE_PLAYLIST_URL + playlistId;
            this.yVideoId = playlistId;
        }
        setData(targetUrl, title, thumbUrl, text, shareType);
    }

    /**
     * play playlist 构造器
     */
    public ShareEntity(int videoId, String name, String thumbUrl, String text, String artist, int shareType, int type) {
        String targetUrl = "www.videoshare.example";
        if (type == PLAY) {
            targetUrl = SHARE_VIDEO_URL + videoId;
            this.yVideoId = videoId;
            shouldRequestRank = true;
            if (shareType == SHARETYPE_VIDEO) {
                // The configured template is used only if it contains all three placeholders
                // {artist}, {name} and {link}. Otherwise the built-in format fills positions 1 to
                // 3 with artist, name and link.
                String ySinaShareText = MobileConfig.getInstance().getSinaShareText();
                if (!TextUtils.isEmpty(ySinaShareText) && ySinaShareText.contains("{artist}")
                        && ySinaShareText.contains("{name}") && ySinaShareText.contains("{link}")) {
                    // A null artist or name becomes an empty string first, because String.replace
                    // throws on a null replacement.
                    this.ySinaText = ySinaShareText.replace("{artist}", artist == null ? "" : artist)
                            .replace("{name}", name == null ? "" : name)
                            .replace("{link}", targetUrl);
                } else {
                    this.ySinaText = String.format("我在#示例台#发现一首%1$s的<<%2$s>>, 推荐给大家! %3$s", artist == null ? "" : artist, name == null ? "" : name, targetUrl);
                }
            }
        } else if (type == PLAYLIST) {
            targetUrl = SHARE_PLAYLIST_URL + videoId;
            this.yVideoId = videoId;
            if (shareType == SHARETYPE_VIDEO) {
                this.ySinaText = String.format("我在#示例台#里发现一个悦单《%1$s》，推荐给大家！%2$s", name, targetUrl);
            }
        }
        // name is passed as the title to setData.
        setData(targetUrl, name, thumbUrl, text, shareType);
    }

    /**
     * Accepts a PlayEntity or a MediaUserRankContentEntity. For any other object, including null,
     * all four values stay empty, so setData keeps every field default and only sets shareType to
     * SHARETYPE_VIDEO.
     */
    public ShareEntity(Object object) {
        String targetUrl = "";
        String title = "";
        String thumbUrl = "";
        String text = "";

        if (object instanceof PlayEntity) {
            PlayEntity playEntity = (PlayEntity) object;
            // yVideoId is set for every PlayEntity, even when type is neither play nor playlist.
            // In that case targetUrl stays empty, and the default site URL is kept.
            yVideoId = playEntity.getVideoId();
            if ("play".equals(playEntity.getType())) {
                targetUrl = SHARE_VIDEO_URL + playEntity.getVideoId();
                yVideoId = playEntity.getVideoId();
                shouldRequestRank = true;
            } else if ("playlist".equals(playEntity.getType())) {
                targetUrl = SHARE_PLAYLIST_URL + playEntity.getVideoId();
            }
            title = playEntity.getTitle();
            thumbUrl = playEntity.getPosterPic();
            text = playEntity.getDesc();
        } else if (object instanceof MediaUserRankContentEntity) {
            MediaUserRankContentEntity contentEntity = (MediaUserRankContentEntity) object;
            yVideoId = contentEntity.getVideoId();
            yVideoId = contentEntity.getVideoId();
            shouldRequestRank = true;
            targetUrl = SHARE_VIDEO_URL + contentEntity.getVideoId();
            title = contentEntity.getTitle();
            thumbUrl = contentEntity.getPosterPic();
            text = contentEntity.getDesc();
        }
        setData(targetUrl, title, thumbUrl, text, SHARETYPE_VIDEO);
    }

    /**
     * Passes straight to setData, so empty arguments leave the defaults in place.
     */
    public ShareEntity(String targetUrl, String title, String thumbUrl, String text, int shareType) {
        setData(targetUrl, title, thumbUrl, text, shareType);
    }

    public boolean isVerticalVideo() {
        return isVerticalVideo;
    }

    /**
     * Each text value overwrites its field only when TextUtils.isEmpty says it is non-null and
     * non-empty, so an empty argument keeps the previous value. shareType is overwritten on every
     * call.
     */
    public void setData(String targetUrl, String title, String thumbUrl, String text, int shareType) {
        if (!TextUtils.isEmpty(targetUrl))
            this.targetUrl = targetUrl;
        if (!TextUtils.isEmpty(title))
            this.title = title;
        if (!TextUtils.isEmpty(thumbUrl))
            this.thumbUrl = thumbUrl;
        if (!TextUtils.isEmpty(text))
            this.text = text;
        this.shareType = shareType;
    }

    public void setVerticalVideo(boolean verticalVideo) {
        isVerticalVideo = verticalVideo;
    }
}

/*
 * Static helpers for the video player screen turn play entities into playable URL lists, compose
 * play-history records, and route list and button clicks to the VideoContorller singleton's fetch
 * and refresh calls. Click handlers mostly read the entity from the clicked view's tag, so the
 * adapter that binds the view must have stored the matching entity type there. History saving for
 * a single MV is split across two calls that share one MvPlayHistoryEntity, which is handed back
 * and forth until both halves are set. The comment helpers change a two-level list in place, and
 * the network helpers decide whether the current mobile connection uses a wap access point.
 */
package com.quaviro.videoplayer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quaviro.YytApplication;
import com.quaviro.utils.Constants;
import com.quaviro.controller.DeviceInfoController;
import com.quaviro.controller.PlayHistoryController;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.MvPlayHistoryEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.task.entity.videoplay.PlayListEntity;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.task.entity.videoplay.VideoDetailEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.MorePopWindow;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.controller.VideoContorller;
import com.quaviro.videoplayer.entity.VideoInfo;
import com.quaviro.videoplayer.entity.VideoUrl;
import com.quaviro.videoplayer.face.MvDetailInterface;
import com.quaviro.videoplayer.widget.SuperVideoPlayer;
import com.quaviro.view.blur.ImageBlur;

import java.util.ArrayList;
import java.util.List;

public class VideoUtil {
    /**
     * Content URI of the preferred carrier access point; currentAPN queries it only on systems
     * below Jelly Bean.
     */
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Builds a new one-element list holding the given state, e.g. 2 becomes [2].
     */
    public static ArrayList<Integer> getVideoType(int videoState) {
        ArrayList<Integer> tempTypes = new ArrayList<Integer>();
        tempTypes.add(videoState);
        return tempTypes;
    }

    /**
     * Types 1, 2 and 3 choose the HD, UHD and SHD URL with matching labels; any other value
     * returns a VideoUrl that carries only the special type, with no URL or label set.
     */
    public static VideoUrl getVideoUrlEntity(PlayMVEntity playMVEntity, int videoTypes) {
        VideoUrl urlEntiy = new VideoUrl();
        urlEntiy.setSpecialType(playMVEntity.getSpecialType());
        if (1 == videoTypes) {
            urlEntiy.setFormatName("标清");
            urlEntiy.setFormatUrl(playMVEntity.getHdUrl());
            // The download id is the video id with the type digit appended as text, e.g. video
            // 12345 at type 1 gives 123451; Integer.parseInt throws NumberFormatException if the
            // result passes Integer.MAX_VALUE.
            urlEntiy.setVideoDownloadId(Integer.parseInt(playMVEntity.getVideoId() + "1"));
        } else if (2 == videoTypes) {
            urlEntiy.setFormatName("高清");
            urlEntiy.setFormatUrl(playMVEntity.getUhdUrl());
            urlEntiy.setVideoDownloadId(Integer.parseInt(playMVEntity.getVideoId() + "2"));
        } else if (3 == videoTypes) {
            urlEntiy.setFormatName("超清");
            urlEntiy.setFormatUrl(playMVEntity.getShdUrl());
            urlEntiy.setVideoDownloadId(Integer.parseInt(playMVEntity.getVideoId() + "3"));
        }
        return urlEntiy;
    }

    /**
     * When getVideoTypes() returns null, no URLs are added and the player still gets a VideoInfo
     * with an empty URL list.
     */
    public static void playVideo(SuperVideoPlayer ySuperVideoPlayer,
            PlayMVEntity playMVEntity, int playVidepType, int videoId) {
        ArrayList<VideoUrl> videoUrlsList = new ArrayList<VideoUrl>();
        VideoUrl videoUrl;
        List<Integer> videoState = playMVEntity.getVideoTypes();
        if (null != videoState) {
            if (playMVEntity.isPlayDownloadedList()) {
                // A downloaded item takes its label and download id from the first listed type
                // only, then swaps in the local path and URI and marks the entry offline, so
                // exactly one entry is produced.
                videoUrl = getVideoUrlEntity(playMVEntity, videoState.get(0));
                videoUrl.setFormatUrl(playMVEntity.getVideoPath());
                videoUrl.setmVideoUri(playMVEntity.getVideoUri());
                videoUrl.setIsOnlineVideo(false);
                if (null != videoUrl) {
                    videoUrlsList.add(videoUrl);
                }
            } else {
                // Online items collect every quality of 1 to 3 whose URL is non-empty, in
                // ascending order, so a video with only HD and SHD URLs yields two entries.
                for (int i = 1; i <= 3; i++) {
                    videoUrl = getVideoUrlEntity(playMVEntity, i);
                    if (!TextUtils.isEmpty(videoUrl.getFormatUrl())) {
                        videoUrlsList.add(videoUrl);
                    }
                }
                // If none of the quality URLs were set, the generic URL is offered as a single
                // entry that uses the type 1 label and download id.
                if (videoUrlsList.size() == 0) {
                    videoUrl = new VideoUrl();
                    videoUrl.setFormatName("标清");
                    videoUrl.setFormatUrl(playMVEntity.getUrl());
                    videoUrl.setVideoDownloadId(Integer.parseInt(playMVEntity.getVideoId() + "1"));
                    videoUrlsList.add(videoUrl);
                }
            }
        }
        VideoInfo video = new VideoInfo();
        video.setVideoName(playMVEntity.getTitle());
        video.setVideoUrl(videoUrlsList);
        // The title is passed both inside VideoInfo and as its own argument, together with the
        // caller's play type and id.
        ySuperVideoPlayer.loadMultipleVideo(video, playMVEntity.getTitle(), playVidepType, videoId);
    }

    /**
     * Joins artist names with commas and caches the result in playEntity.artistName, so later
     * calls return the cached string without rebuilding it.
     */
    public static String getArtistNames(PlayEntity playEntity) {
        if (TextUtils.isEmpty(playEntity.artistName)) {
            StringBuilder ySB = new StringBuilder();
            List<ArtistsEntity> list = playEntity.getArtists();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ySB.append(list.get(i).getArtistName());
                    // The comma is skipped after the last name, e.g. artists "A" and "B" give
                    // "A,B".
                    if (i < (list.size() - 1)) {
                        ySB.append(",");
                    }
                }
            }
            // A null or empty artist list stores an empty string, which passes the isEmpty check
            // again, so the join is retried on the next call.
            playEntity.artistName = ySB.toString();
        }
        return playEntity.artistName;
    }

    public static int getVideoType(String yType) {
        // Any type string other than the three checked, including null, falls through to 1.
        int videoType = 1;

        if ("mv".equals(yType)) {
            videoType = VideoPlayerActivity.VIDEO_TYPE_MV;
        } else if ("playlist".equals(yType)) {
            videoType = VideoPlayerActivity.VIDEO_TYPE_PLAYLIST;
        } else if ("downloaded_list_local".equals(yType)) {
            videoType = VideoPlayerActivity.VIDEO_TYPE_LOCAL;
        }
        return videoType;
    }

    /**
     * Fills the detail half of a shared history record; the caller must keep the returned entity
     * and pass it to the PlayMVEntity overload, or pass that overload's result here.
     */
    public static MvPlayHistoryEntity savePlayHistory(VideoDetailEntity videoDetailEntity,
            MvPlayHistoryEntity tempEntity) {
        if (null == tempEntity) {
            tempEntity = new MvPlayHistoryEntity();
        }
        tempEntity.setArtists(videoDetailEntity.getArtists());
        tempEntity.setPosterPic(videoDetailEntity.getPosterPic());
        tempEntity.setVideoId(videoDetailEntity.getVideoId());
        tempEntity.setType("mv");
        tempEntity.setTitle(videoDetailEntity.getTitle());
        tempEntity.setDesc(videoDetailEntity.getDesc());
        // The two flags act as a rendezvous: whichever of the two overloads runs second sees both
        // set, saves the record and returns null, so the next video starts with a fresh entity.
        tempEntity.setPartTwo = true;
        if (tempEntity.setPartOne && tempEntity.setPartTwo) {
            PlayHistoryController.getInstance().addPlayHistory(tempEntity);
            tempEntity = null;
        }
        return tempEntity;
    }

    /**
     * Supplies only the video types and sets setPartOne; title, artists and the rest come from the
     * VideoDetailEntity overload.
     */
    public static MvPlayHistoryEntity savePlayHistory(PlayMVEntity playMVEntity,
            MvPlayHistoryEntity tempEntity) {
        if (null == tempEntity) {
            tempEntity = new MvPlayHistoryEntity();
        }
        tempEntity.setVideoTypes(playMVEntity.getVideoTypes());
        tempEntity.setPartOne = true;
        if (tempEntity.setPartOne && tempEntity.setPartTwo) {
            PlayHistoryController.getInstance().addPlayHistory(tempEntity);
            tempEntity = null;
        }
        return tempEntity;
    }

    /**
     * Playlist items carry all fields at once, so the record is built whole and saved at once
     * without the two-part handshake.
     */
    public static void savePlayHistoryByPlayList(PlayEntity playEntity) {
        MvPlayHistoryEntity tempEntity = new MvPlayHistoryEntity();
        tempEntity.setVideoTypes(playEntity.getVideoTypes());
        tempEntity.setArtists(playEntity.getArtists());
        tempEntity.setPosterPic(playEntity.getPosterPic());
        tempEntity.setVideoId(playEntity.getVideoId());
        tempEntity.setType("mv");
        tempEntity.setTitle(playEntity.getTitle());
        tempEntity.setDesc(playEntity.getDesc());
        PlayHistoryController.getInstance().addPlayHistory(tempEntity);
    }

    /**
     * Hides the keyboard using the token of the activity's focused view.
     */
    public static void hideSoftInput(Activity ownActivity) {
        try {
            InputMethodManager yInputMethodManager = (InputMethodManager) ownActivity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            yInputMethodManager.hideSoftInputFromWindow(ownActivity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            /* 没有焦点视图等情况下忽略 */
        }
    }

    /**
     * Variant for dialogs: the service comes from the given context, while the window token comes
     * from the dialog's focused view.
     */
    public static void hideSoftInput(Context ownActivity, Dialog yDialog) {
        try {
            InputMethodManager yInputMethodManager = (InputMethodManager) ownActivity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            yInputMethodManager.hideSoftInputFromWindow(yDialog.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            /* 没有焦点视图等情况下忽略 */
        }
    }

    /**
     * Flags of 0 request the keyboard explicitly for this field; the call has effect only when the
     * field can take focus.
     */
    public static void showSoftInput(EditText editText) {
        InputMethodManager yInputMethodManager = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        yInputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * The button's tag must hold a PlayEntity; a null tag does nothing.
     */
    public static void clickMoreBtn(Context mContext, View buttonView, View yPopTitle) {
        PlayEntity mPlayEntity = (PlayEntity) buttonView.getTag();
        if (null != mPlayEntity) {
            MoreEntity mMoreEntity = new MoreEntity();
            mMoreEntity.setId(mPlayEntity.getVideoId());
            // Options are set for a single video, so download is offered and the item is not
            // marked as a playlist.
            mMoreEntity.setIsShowDownLoad(true);
            mMoreEntity.setIsPlaylist(false);
            mMoreEntity.setVideoTypes(mPlayEntity.getVideoTypes());
            ShareEntity shareEntity = new ShareEntity(mPlayEntity.getVideoId(), mPlayEntity.getTitle(),
                    mPlayEntity.getPosterPic(), mPlayEntity.getDesc(), 10086, 10090);
            mMoreEntity.setShareEntity(shareEntity);
            // The popup is anchored through yPopTitle, not the clicked button.
            MorePopWindow yMorePopWindow = new MorePopWindow(mContext, yPopTitle);
            yMorePopWindow.showMorePop(mMoreEntity);
        }
    }

    /**
     * 播放 列表
     * @param isMV
     * @param topPlayEntity
     * @param playListId
     */
    public static void clickVideoHScrollVideoList(boolean isMV, PlayEntity topPlayEntity, int playListId) {
        // Records where playback came from before any fetch: downloaded MV lists, online MV lists
        // and playlists each get their own source tag.
        if (null != topPlayEntity) {
            if (isMV) {
                if (topPlayEntity.isPlayDownloadedList()) {
                    VideoContorller.getInstance().setVideoFrom("ANDROIDBF-BDXZ-list");
                } else {
                    VideoContorller.getInstance().setVideoFrom("ANDROIDBF-XSMV-list");
                }
            } else {
                VideoContorller.getInstance().setVideoFrom("ANDROIDBF-YDLB-list");
            }
            // Downloaded items load as local video and skip all network detail and comment
            // requests.
            if (topPlayEntity.isPlayDownloadedList()) {
                VideoContorller.getInstance().getPlayMV(VideoPlayerActivity.VIDEO_TYPE_LOCAL, topPlayEntity.getVideoId());
            } else {
                if (isMV) {
                    VideoContorller.getInstance().getPlayMV(VideoPlayerActivity.VIDEO_TYPE_MV, topPlayEntity.getVideoId());
                } else {
                    // Non-MV rows are loaded through the playlist-aware call, though it is still
                    // passed VIDEO_TYPE_MV.
                    VideoContorller.getInstance().getPlayMVByPlayList(VideoPlayerActivity.VIDEO_TYPE_MV,
                            topPlayEntity.getVideoId());
                }
                // For MVs the share image and comment list are refreshed before detail is fetched;
                // playlists only fetch the playlist detail, keyed by both playlist id and video
                // id.
                if (isMV) {
                    VideoContorller.getInstance().setyShareVideoPic(topPlayEntity.getPosterPic());
                    VideoContorller.getInstance().refreshCommentList(topPlayEntity.getVideoId(), isMV);
                    VideoContorller.getInstance().getVideoDetailByMostPeople(topPlayEntity.getVideoId());
                } else {
                    VideoContorller.getInstance().getPlayListDetailByPlayList(playListId, topPlayEntity.getVideoId());
                }
            }
        }
    }

    /**
     * 播放 列表
     * @param isMV
     * @param topPlayEntity
     * @param playListId
     */
    public static void clickVideoHScrollVideoList(boolean isMV, PlayMVEntity topPlayEntity, int playListId) {
        // Same routing as the PlayEntity overload, but without a source tag, share image or
        // comment refresh.
        if (null != topPlayEntity) {
            if (topPlayEntity.isPlayDownloadedList()) {
                VideoContorller.getInstance().getPlayMV(VideoPlayerActivity.VIDEO_TYPE_LOCAL, topPlayEntity.getVideoId());
            } else {
                if (isMV) {
                    VideoContorller.getInstance().getPlayMV(VideoPlayerActivity.VIDEO_TYPE_MV, topPlayEntity.getVideoId());
                } else {
                    VideoContorller.getInstance().getPlayMVByPlayList(VideoPlayerActivity.VIDEO_TYPE_MV,
                            topPlayEntity.getVideoId());
                }
                if (isMV) {
                    VideoContorller.getInstance().getVideoDetailByMostPeople(topPlayEntity.getVideoId());
                } else {
                    VideoContorller.getInstance().getPlayListDetailByPlayList(playListId, topPlayEntity.getVideoId());
                }
            }
        }
    }

    /**
     * Reads the PlayEntity from the button tag; a null tag does nothing.
     */
    public static void clickPlayNewMv(View mButton) {
        PlayEntity playEntity = (PlayEntity) mButton.getTag();
        if (null != playEntity) {
            // The share image is set before playback starts; comments are then refreshed in MV
            // mode and the MV detail is fetched.
            VideoContorller.getInstance().setyShareVideoPic(playEntity.getPosterPic());
            VideoContorller.getInstance().getPlayMV(VideoPlayerActivity.VIDEO_TYPE_MV, playEntity.getVideoId());
            VideoContorller.getInstance().refreshCommentList(playEntity.getVideoId(), true);
            VideoContorller.getInstance().getVideoDetail(playEntity.getVideoId());
        }
    }

    /**
     * Same four steps as the View overload, for callers that already hold the entity.
     */
    public static void clickPlayNewMv(PlayEntity playEntity) {
        if (null != playEntity) {
            VideoContorller.getInstance().setyShareVideoPic(playEntity.getPosterPic());
            VideoContorller.getInstance().getPlayMV(VideoPlayerActivity.VIDEO_TYPE_MV, playEntity.getVideoId());
            VideoContorller.getInstance().refreshCommentList(playEntity.getVideoId(), true);
            VideoContorller.getInstance().getVideoDetail(playEntity.getVideoId());
        }
    }

    /**
     * Reads the PlayListEntity from the tag; a null tag does nothing.
     */
    public static void clickPlayNewPlayList(View mButton) {
        PlayListEntity playListEntity = (PlayListEntity) mButton.getTag();
        if (null != playListEntity) {
            // The playlist id is used in every call: as the play id with VIDEO_TYPE_PLAYLIST, for
            // comments with the MV flag false, and for the detail fetch.
            VideoContorller.getInstance().getPlayMV(VideoPlayerActivity.VIDEO_TYPE_PLAYLIST, playListEntity.getPlayListId());
            VideoContorller.getInstance().refreshCommentList(playListEntity.getPlayListId(), false);
            VideoContorller.getInstance().getPlayListDetail(playListEntity.getPlayListId());
        }
    }

    /**
     * Same three steps as the View overload, taking the entity directly.
     */
    public static void clickPlayNewPlayList(PlayListEntity playListEntity) {
        if (null != playListEntity) {
            VideoContorller.getInstance().getPlayMV(VideoPlayerActivity.VIDEO_TYPE_PLAYLIST, playListEntity.getPlayListId());
            VideoContorller.getInstance().refreshCommentList(playListEntity.getPlayListId(), false);
            VideoContorller.getInstance().getPlayListDetail(playListEntity.getPlayListId());
        }
    }

    /**
     * Reads an ArtistsEntity from the tag and opens that artist's user page through the
     * application object, passing true as the last argument.
     */
    public static void clickArtist(BaseActivity mActivity, View mButton) {
        ArtistsEntity artistsEntity = (ArtistsEntity) mButton.getTag();
        YytApplication.getApplication().gotoUserPage(mActivity, artistsEntity.getArtistId(), true);
    }

    public static void clickReloadBtn(int requestState, int videoId, int playlistId) {
        // The loading view is shown before the choice, so even an unmatched state leaves it
        // visible.
        VideoContorller.getInstance().showMvDetailViewLoading();
        // States map to the four detail requests: 1 MV detail, 2 detail by most people, 3 playlist
        // detail, 4 playlist detail by playlist and video id; 3 and 4 use playlistId, 1 and 2 use
        // videoId.
        if (1 == requestState) {
            VideoContorller.getInstance().getVideoDetail(videoId);
        } else if (2 == requestState) {
            VideoContorller.getInstance().getVideoDetailByMostPeople(videoId);
        } else if (3 == requestState) {
            VideoContorller.getInstance().getPlayListDetail(playlistId);
        } else if (4 == requestState) {
            VideoContorller.getInstance().getPlayListDetailByPlayList(playlistId, videoId);
        }
    }

    public static void burBackground(String picUrl, Context mContext, View rl_main) {
        // Decodes the bundled bur_background image and blurs it over the whole of rl_main.
        Bitmap mOriBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.bur_background);
        ImageBlur.fullScreebBlur(mContext, mOriBitmap, rl_main);
    }

    /**
     * Decodes bur_background2 once and blurs the same bitmap into both views.
     */
    public static void burBackground(Context mContext, View rl_main, View verticalMvDetailScrollView) {
        Bitmap mOriBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.bur_background2);
        ImageBlur.fullScreebBlur(mContext, mOriBitmap, rl_main);
        ImageBlur.fullScreebBlur(mContext, mOriBitmap, verticalMvDetailScrollView);
    }

    /**
     * The cast runs inside try, so a tag of another type leaves the entity null and the click does
     * nothing.
     */
    public static void clickFloorComment(Context mContext, View mButton) {
        CommentEntity mCommentEntity = null;
        try {
            mCommentEntity = (CommentEntity) mButton.getTag();
        } catch (Exception ignored) {
        }
        // mContext must implement MvDetailInterface; the reply box is given a prefix built from
        // the author's nickname and the comment id to reply to.
        if (null != mCommentEntity) {
            ((MvDetailInterface) mContext).toComment(
                    "回复:" + mCommentEntity.getCommentUser().getNickName(), mCommentEntity.getCommentId());
        }
    }

    /**
     * Same tag handling as clickFloorComment, then asks the host to show all replies under that
     * comment.
     */
    public static void clickShowMoreFloorComments(Context mContext, View mButton) {
        CommentEntity mCommentEntity = null;
        try {
            mCommentEntity = (CommentEntity) mButton.getTag();
        } catch (Exception ignored) {
        }

        if (null != mCommentEntity) {
            ((MvDetailInterface) mContext).showMoreRepliedComment(mCommentEntity);
        }
    }

    /**
     * Sends a support request for the tagged comment; a missing or wrong tag does nothing.
     */
    public static void clickCommentSupport(View mButton) {
        CommentEntity mCommentEntity = null;
        try {
            mCommentEntity = (CommentEntity) mButton.getTag();
        } catch (Exception ignored) {
        }
        if (null != mCommentEntity) {
            VideoContorller.getInstance().commentSupport(mCommentEntity.getCommentId());
        }
    }

    /**
     * Keeps comments two levels deep: top-level items, each with a flat list of floor replies; a
     * null addItem returns yList unchanged, even if it is null.
     */
    public static List<CommentEntity> addNewComment(CommentEntity addItem, List<CommentEntity> yList) {
        if (null != addItem) {
            List<CommentEntity> subList;
            if (null == yList) {
                yList = new ArrayList<CommentEntity>();
            }
            // A replied id of "0" or empty marks a top-level comment, which goes to index 0 so the
            // newest shows first.
            if (("0".equals(addItem.getRepliedId()) || TextUtils.isEmpty(addItem.getRepliedId()))) {
                yList.add(0, addItem);
            } else {
                for (CommentEntity item : yList) {
                    // Ids are compared as text, e.g. repliedId "42" matches a comment whose id is
                    // 42, and the reply is appended to that comment's floor list, which is created
                    // if missing.
                    if (addItem.getRepliedId().equals("" + item.getCommentId())) {
                        subList = item.getFloorComment();
                        if (null == subList) {
                            subList = new ArrayList<CommentEntity>();
                        }
                        subList.add(addItem);
                        item.setFloorComment(subList);
                        return yList;
                    } else if (null != item.getFloorComment()) {
                        // A reply to a floor reply is appended to the same parent's floor list,
                        // not nested deeper, keeping the list at two levels.
                        for (CommentEntity replItem : item.getFloorComment()) {
                            if (addItem.getRepliedId().equals("" + replItem.getCommentId())) {
                                item.getFloorComment().add(addItem);
                                return yList;
                            }
                        }
                    }
                }
            }
        }
        // If no comment matches the replied id, the new comment is dropped and the list is
        // returned unchanged.
        return yList;
    }

    /**
     * Adds one support to the first comment with this id, checking each top-level item and then
     * its floor replies before moving to the next item; with no match or a null list, nothing
     * changes.
     */
    public static List<CommentEntity> addCommentSupport(long commentId, List<CommentEntity> yList) {

        if (null != yList) {
            for (CommentEntity item : yList) {
                if (commentId == item.getCommentId()) {
                    item.setTotalSupports(item.getTotalSupports() + 1);
                    return yList;
                } else if (null != item.getFloorComment()) {
                    for (CommentEntity replItem : item.getFloorComment()) {
                        if (commentId == replItem.getCommentId()) {
                            replItem.setTotalSupports(replItem.getTotalSupports() + 1);
                            return yList;
                        }
                    }
                }
            }
        }
        return yList;
    }

    /**
     * Appends to the end, unlike top-level comments in addNewComment, creating the list when it is
     * null; a null item adds nothing.
     */
    public static List<CommentEntity> addNewCommentByReplaied(CommentEntity addItem, List<CommentEntity> yList) {
        if (null != addItem) {
            if (null == yList) {
                yList = new ArrayList<CommentEntity>();
            }
            yList.add(addItem);
        }
        return yList;
    }

    /**
     * Returns the text as given, with no encoding.
     */
    public static String encodedComment(String comment) {
        return comment;
    }

    /**
     * Only mobile connections are checked; Wi-Fi and no network return false at once.
     */
    public static boolean isWap() {
        String netType = DeviceInfoController.getAs();
        if (!netType.equals(Constants.NETWORK_TYPE_WIFI) && !netType.equals(Constants.NETWORK_TYPE_NONE)) {
            String yStr2 = currentAPN(YytApplication.getApplication());
            // The APN name decides the result, e.g. "3gwap" gives true and "3gnet" gives false.
            return yStr2.endsWith("wap");
        } else {
            return false;
        }
    }

    public static String currentAPN(Context mContext) {
        // The result stays empty if the query finds no rows or fails.
        String apnName = "";
        if (hasJellyBean()) {
            /**
             *  Jelly Bean 及以上版本通过默认代理主机判断是否为 wap 接入点
             * */
            String defaultHost = Proxy.getDefaultHost();

            // A proxy host matching the fixed address counts as a wap connection; any other host
            // or none counts as a net connection.
            if (!TextUtils.isEmpty(defaultHost) && defaultHost.trim().contains("10.0.0.172")) {
                apnName = "3gwap";
            } else {
                apnName = "3gnet";
            }
        } else {
            try {
                /**
                 *  通过 ContentResolver 查询当前首选 APN
                 * */
                Cursor cursor_current = mContext.getContentResolver()
                        .query(PREFERRED_APN_URI, null, null, null, null);
                // The loop keeps the apn column of the last row read, so with several rows the
                // last one wins.
                while (cursor_current != null && cursor_current.moveToNext()) {
                    cursor_current.getString(cursor_current.getColumnIndex("_id"));
                    apnName = cursor_current.getString(cursor_current.getColumnIndex("apn"));
                }
                // The cursor is closed on the normal path; an exception in the query or loop
                // resets the name to empty.
                if (cursor_current != null) {
                    cursor_current.close();
                }
            } catch (Exception e) {
                apnName = "";
            }
        }
        return apnName;
    }

    public static boolean hasJellyBean() {
        // Jelly Bean is API level 16.
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}

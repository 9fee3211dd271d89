/*
 * Builds the query or form parameters for each server endpoint the app calls and hands them, with
 * either a relative path or a full address, to one shared HttpRequestHelper. Every method is
 * static and returns nothing. Apart from cancelTask, every method takes a TaskKey and a
 * TaskCallback, so results come back through the callback rather than a return value, and
 * cancelTask hands such a key to TaskManager. Each request also names a response model class and
 * picks one of the helper's variants (Get, Post, NetAfterCache, Statistics, upload). Access
 * tokens, where sent, are read at call time from AppPreferences, UserPrefs or UserSession, and the
 * static helper is the only state the methods share.
 */
package com.quaviro.api;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.quaviro.AppPreferences;
import com.quaviro.UserPrefs;
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.startv.StartvCalendarItemMode;
import com.quaviro.startv.StartvLiveItemMode;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.TaskManager;
import com.quaviro.task.entity.ArtistVerticalVideoNumModel;
import com.quaviro.task.entity.DanmuHolderEntity;
import com.quaviro.task.entity.MessageCommentInnerEntity;
import com.quaviro.task.entity.ParamsSelectedEntity;
import com.quaviro.task.entity.SearchConditionEntity;
import com.quaviro.task.entity.SearchStatistics;
import com.quaviro.task.entity.SearchVideoSelectConditionEntity;
import com.quaviro.task.entity.model.ArModel;
import com.quaviro.task.entity.model.ArtistClassListModel;
import com.quaviro.task.entity.model.ArtistInfoModel;
import com.quaviro.task.entity.model.AudioUploadTkModel;
import com.quaviro.task.entity.model.BoxSubscribeMeModel;
import com.quaviro.task.entity.model.ChannelLogoModel;
import com.quaviro.task.entity.model.ClassifyListModel;
import com.quaviro.task.entity.model.ClassifyModel;
import com.quaviro.task.entity.model.ClassifySearchArtistAddModel;
import com.quaviro.task.entity.model.CommentCreateBackModel;
import com.quaviro.task.entity.model.CommonResultModel;
import com.quaviro.task.entity.model.DanmuSendModel;
import com.quaviro.task.entity.model.FollowOrFansModel;
import com.quaviro.task.entity.model.GetTimeModel;
import com.quaviro.task.entity.model.LiveItemFirstModel;
import com.quaviro.task.entity.model.LiveItemModel;
import com.quaviro.task.entity.model.MVFliterModel;
import com.quaviro.task.entity.model.MVListModel;
import com.quaviro.task.entity.model.MediaUserRankModel;
import com.quaviro.task.entity.model.MessageCommentModel;
import com.quaviro.task.entity.model.MessageSystemAndAnnouncementModel;
import com.quaviro.task.entity.model.MiguVipModel;
import com.quaviro.task.entity.model.MobileConfigModel;
import com.quaviro.task.entity.model.MvPlayHistoryModel;
import com.quaviro.task.entity.model.MyPlayListModel;
import com.quaviro.task.entity.model.NavigationArtistGroupModel;
import com.quaviro.task.entity.model.NavigationListModel;
import com.quaviro.task.entity.model.NavigationModel;
import com.quaviro.task.entity.model.NavigationPrefectureModel;
import com.quaviro.task.entity.model.NewVersionLatestModel;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.task.entity.model.PlaylistGreeksModel;
import com.quaviro.task.entity.model.PlaylistRankModel;
import com.quaviro.task.entity.model.SearchArtistModel;
import com.quaviro.task.entity.model.SearchConditionModel;
import com.quaviro.task.entity.model.SearchRecModel;
import com.quaviro.task.entity.model.SearchSuggestModel;
import com.quaviro.task.entity.model.SearchTopKeyModel;
import com.quaviro.task.entity.model.SearchVideoConditionModel;
import com.quaviro.task.entity.model.SearchVideoModel;
import com.quaviro.task.entity.model.SearchWyattModel;
import com.quaviro.task.entity.model.SettingProfileModel;
import com.quaviro.task.entity.model.StarTvLatestModel;
import com.quaviro.task.entity.model.SubscribeArtistModel;
import com.quaviro.task.entity.model.SubscribeCountModel;
import com.quaviro.task.entity.model.SubscribeMediaModel;
import com.quaviro.task.entity.model.TuiOrZanBackModel;
import com.quaviro.task.entity.model.UploadListModel;
import com.quaviro.task.entity.model.UploadTypesModel;
import com.quaviro.task.entity.model.UserInfoModel;
import com.quaviro.task.entity.model.VerticalLikeModel;
import com.quaviro.task.entity.model.VerticalVideoModel;
import com.quaviro.task.entity.model.VideoLogModel;
import com.quaviro.task.entity.model.VideoShopAdModel;
import com.quaviro.task.entity.model.VideosSimpleModel;
import com.quaviro.task.entity.model.VrankPlayModel;
import com.quaviro.task.entity.model.VrankStatisticsModel;
import com.quaviro.task.entity.model.WeiboSnyModel;
import com.quaviro.task.entity.model.YueDanListModel;
import com.quaviro.task.entity.model.live.FontSettingModel;
import com.quaviro.task.entity.model.live.LiveCommonResultModel;
import com.quaviro.task.entity.model.live.LiveGiftListModel;
import com.quaviro.task.entity.model.live.PollingRoomDetailModel;
import com.quaviro.task.entity.model.live.RoomDetailModel;
import com.quaviro.task.entity.model.live.RoomMessageModel;
import com.quaviro.task.entity.model.live.RoomNoticeModel;
import com.quaviro.task.entity.model.live.UserSigModel;
import com.quaviro.task.entity.model.videoplay.AwardInfoModel;
import com.quaviro.task.entity.model.videoplay.BarrageModel;
import com.quaviro.task.entity.model.videoplay.CommentEntityModel;
import com.quaviro.task.entity.model.videoplay.CommentModel;
import com.quaviro.task.entity.model.videoplay.CommentSupportResultModel;
import com.quaviro.task.entity.model.videoplay.DetailMvMoreModel;
import com.quaviro.task.entity.model.videoplay.DetailPlayListMoreModel;
import com.quaviro.task.entity.model.videoplay.FavoriteModel;
import com.quaviro.task.entity.model.videoplay.GrantResultModel;
import com.quaviro.task.entity.model.videoplay.PlayListDetailModel;
import com.quaviro.task.entity.model.videoplay.PlayMvModel;
import com.quaviro.task.entity.model.videoplay.RepliedCommentModel;
import com.quaviro.task.entity.model.videoplay.RewardGiftModel;
import com.quaviro.task.entity.model.videoplay.RewardVideoModel;
import com.quaviro.task.entity.model.videoplay.VideoCaptureModel;
import com.quaviro.task.entity.model.videoplay.VideoDetailModel;
import com.quaviro.task.entity.startv.MultiSeatModel;
import com.quaviro.task.entity.startv.PlayStreamModel;
import com.quaviro.task.entity.startv.PollingModel;
import com.quaviro.task.entity.startv.StartvVideoDetailModel;
import com.quaviro.task.entity.startv.VideoRoomModel;
import com.quaviro.task.entity.videoplay.UserPlayVideoActionEntity;
import com.quaviro.videoplayer.entity.VideoCapture;

import java.util.ArrayList;

public class ApiRequests {
    /**
     * Created once when the class loads and used by every request method below, so any state the
     * helper keeps is shared by all callers in the process; the methods only differ in which of
     * its variants they call.
     */
    private static HttpRequestHelper requester = new HttpRequestHelper();

    /**
     * Adds a single video to a playlist. The token is read from AppPreferences and sent even when
     * empty, unlike the methods that test it with TextUtils.isEmpty first. The request goes
     * through the Post variant and the reply is handled as an OperatorModel.
     */
    public static void addVideoToPlaylist(TaskKey key, TaskCallback callback, int requestCode, int id, int vid) {
        RequestParams params = new RequestParams();
        params.put("access_token", AppPreferences.getAccessToken());
        params.put("id", id);
        params.put("vid", vid);
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/playlist/add_video.json?", OperatorModel.class);
    }

    /**
     * Batch counterpart of addVideoToPlaylist: vids is passed through untouched, so the caller
     * must already have formatted the id list the server expects. This one goes through the Get
     * variant, while the single-video add uses Post.
     */
    public static void addVideosToPlaylist(TaskKey key, TaskCallback callback, int requestCode, int id, String vids) {
        RequestParams params = new RequestParams();
        params.put("access_token", AppPreferences.getAccessToken());
        params.put("id", id);
        params.put("vids", vids);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/batch_add_video.json?", OperatorModel.class);
    }

    public static void bindApnsTask(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // TextUtils.isEmpty is true for both null and "", so an anonymous device binds without any
        // access_token parameter at all.
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            params.put("access_token", AppPreferences.getAccessToken());
        }
        // The client id is prefixed with "gt-"; Java string concatenation turns a null id into the
        // text "gt-null" rather than failing.
        params.put("device_token", "gt-" + AppPreferences.getGeTuiClientID());
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/apns/bind.json?", OperatorModel.class);
    }

    public static void cancelMiguVip(TaskKey key, TaskCallback callback, int requestCode) {
        // No parameters are added here; the request carries only whatever the Post variant itself
        // attaches.
        RequestParams params = new RequestParams();
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/vip/cancel_migu_vip.json", CommonResultModel.class);
    }

    public static void cancelTask(TaskKey key) {
        // Only forwards the key; a request is cancelled by passing the same TaskKey instance that
        // was given when it was started.
        TaskManager.cancelTask(key);
    }

    public static void checkVideoCollectState(TaskKey key, TaskCallback callback, int requestCode, int videoId) {
        RequestParams params = new RequestParams();
        // The leading "" forces string concatenation, so '{' is appended as a character rather
        // than added to videoId as a number; videoId 42 becomes the text "{42}".
        params.put("ids", "" + '{' + videoId + '}');
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/video/favorites/check.json", FavoriteModel.class);
    }

    public static void commentSupport(TaskKey key, TaskCallback callback, int requestCode, int belongId, long commentId) {
        RequestParams params = new RequestParams();
        // belongId is an int and commentId a long; put keeps each as its own type until the
        // library renders the parameters.
        params.put("belongId", belongId);
        params.put("commentId", commentId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/comment/support.json", CommentSupportResultModel.class);
    }

    /**
     * The uid argument is sent as belongId, and repliedId is always sent, even when it is 0.
     * Unlike the overload below, this one targets the notice comment path and attaches a token
     * when AppPreferences holds a non-empty one.
     */
    public static void createComment(TaskKey key, TaskCallback callback, int requestCode, int type, int uid, int repliedId, String content) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("belongId", uid);
        params.put("repliedId", repliedId);
        params.put("content", content);
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            params.put("access_token", AppPreferences.getAccessToken());
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/notice/comment/create.json?", CommentCreateBackModel.class);
    }

    /**
     * isVideo chooses both the id key (videoId or playListId) and the path (video or playlist
     * comment create). For example isVideo true, id 42, repliedId 0 sends videoId=42 and content
     * to the video path with no repliedId.
     */
    public static void createComment(TaskKey key, TaskCallback callback, int requestCode, boolean isVideo, int id, long repliedId, String content) {
        RequestParams params = new RequestParams();
        if (isVideo) {
            params.put("videoId", id);
        } else {
            params.put("playListId", id);
        }

        // A repliedId of 0 is treated as "not a reply" and left out, so only a non-zero id makes
        // the comment a reply.
        if (0 != repliedId) {
            params.put("repliedId", repliedId);
        }
        params.put("content", content);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params,
                (isVideo ? "/video/comment/create.json?" : "/playlist/comment/create.json?"), CommentEntityModel.class);
    }

    /**
     * The address comes from the caller. roomId and type are converted to strings before put, and
     * fakeUid is sent as touristId; this is the variant for users without a login, next to
     * enterOrExitRoomYYTVip.
     */
    public static void enterOrExitRoomTourist(TaskKey key, TaskCallback callback, int requestCode, String url, int roomId, String fakeUid, int type) {
        RequestParams params = new RequestParams();
        params.put("roomId", String.valueOf(roomId));
        params.put("touristId", fakeUid);
        params.put("type", "" + type);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, url, LiveCommonResultModel.class);
    }

    /**
     * 进出房间
     */
    public static void enterOrExitRoomYYTVip(TaskKey key, TaskCallback callback, int requestCode, String url, int roomId, int type) {
        RequestParams params = new RequestParams();
        // Only a logged-in session adds access_token, read here from UserPrefs rather than
        // AppPreferences; otherwise the room request goes out with roomId and type alone.
        if (UserSession.isLogin()) {
            params.put("access_token", UserPrefs.getAccessToken());
        }
        params.put("roomId", String.valueOf(roomId));
        params.put("type", "" + type);
        // Caller-supplied address again, but the reply is handled as a RoomNoticeModel, not the
        // LiveCommonResultModel used by the tourist variant.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, url, RoomNoticeModel.class);
    }

    public static void gatherLog(TaskKey key, TaskCallback callback, int requestCode, String log) {
        RequestParams params = new RequestParams();
        // The whole log text travels as the single content parameter of a Get-variant request.
        params.put("content", log);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/common/gather_log.json?", LiveCommonResultModel.class);
    }

    public static void getARData(TaskKey key, TaskCallback callback, int requestCode) {
        // Sends an empty parameter set through the Post variant; the result arrives as an ArModel.
        RequestParams params = new RequestParams();
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/ar/all.json?", ArModel.class);
    }

    public static void getArtistGroup(TaskKey key, TaskCallback callback, int requestCode, String params) {
        RequestParams requestParams = new RequestParams();

        // The params string is appended verbatim after "?" instead of going through RequestParams,
        // so it is not escaped here and must already be a valid query; "a=1&b=2" gives
        // "/artist/search.json?a=1&b=2". requestParams stays empty.
        String url = "/artist/search.json?" + params;
        requester.getBaseNetModelHttpGetNetAfterCache(key, callback, requestCode, requestParams, url, NavigationArtistGroupModel.class);
    }

    public static void getArtistInfo(TaskKey key, TaskCallback callback, int requestCode, String artistId) {
        RequestParams params = new RequestParams();
        // add appends a value under the key instead of replacing an existing one, which makes no
        // difference here because the parameter set is new.
        params.add("artistId", artistId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/artist/info.json?", ArtistInfoModel.class);
    }

    public static void getArtistList(TaskKey key, TaskCallback callback) {
        RequestParams params = new RequestParams();
        // The requestCode is fixed at 0, so a callback that switches on request codes sees 0 for
        // this call, and the NetAfterCache variant is used.
        requester.getBaseNetModelHttpGetNetAfterCache(key, callback, 0, params, "/artist/groups.json?", ArtistClassListModel.class);
    }

    /**
     * offset is a String while size is an int; receiveData is sent under the key "source", and
     * artistId and sort are added with add.
     */
    public static void getArtistMoreMV(TaskKey key, TaskCallback callback, int requestCode, String offset, int size, String artistId, String sort, String receiveData) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        requestParams.add("artistId", artistId);
        requestParams.add("sort", sort);
        requestParams.add("source", receiveData);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, "/artist/mv.json?", MVListModel.class);
    }

    public static void getArtistVerticalNum(TaskKey key, TaskCallback callback, int requestCode, int artistId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("artistId", artistId);
        // Only the artist id is sent; the count comes back as an ArtistVerticalVideoNumModel via
        // the NetAfterCache variant.
        requester.getBaseNetModelHttpGetNetAfterCache(key, callback, requestCode, requestParams, "/video/vertical_screen_video_count_by_artist.json", ArtistVerticalVideoNumModel.class);
    }

    /**
     * 根据艺人Id获取竖版视频列表
     */
    public static void getArtistVerticalVideoList(TaskKey key, TaskCallback callback, int requestCode, int offset, int artistId, int size, String name) {
        RequestParams requestParams = new RequestParams();
        // Pages by offset and size; the name argument is sent under the key "key", and the
        // NetAfterCache variant is used like the count request above.
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        requestParams.put("artistId", artistId);
        requestParams.put("key", name);
        requester.getBaseNetModelHttpGetNetAfterCache(key, callback, requestCode, requestParams, "/video/vertical_screen_video_list_by_artist.json", VerticalVideoModel.class);
    }

    public static void getBarrageList(TaskKey key, TaskCallback callback, int requestCode, int videoId) {
        RequestParams params = new RequestParams();
        // Fetches the barrage list for one video id; no token is attached here.
        params.put("videoId", videoId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/barrage/list.json?", BarrageModel.class);
    }

    public static void getBoxSubscribeMe(TaskKey key, TaskCallback callback, int requestCode, int offset) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        // Page size is fixed at 20, so callers page by stepping offset; the same fixed size
        // appears in the other ranking and "me" lists below.
        params.put("size", 20);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/box/subscribe/me.json?", BoxSubscribeMeModel.class);
    }

    public static void getChannelLogo(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // channelId comes from DeviceInfo.getClid(), and this is one of two calls using the
        // getGeneralHttpGetOnlyNet variant instead of the BaseNetModel ones.
        params.put("channelId", DeviceInfo.getClid());
        requester.getGeneralHttpGetOnlyNet(key, callback, requestCode, params, "/mv/get_channel_logo.json?", ChannelLogoModel.class);
    }

    public static void getClassificationModule(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set through NetAfterCache; the reply is a ClassifyModel, the same type
        // returned by the add call below.
        requester.getBaseNetModelHttpGetNetAfterCache(key, callback, requestCode, params, "/classify/user.json?", ClassifyModel.class);
    }

    public static void getClassifyficationAdd(TaskKey key, TaskCallback callback, int requestCode, String classify) {
        RequestParams params = new RequestParams();
        // The classify string is sent as given under the same key name.
        params.put("classify", classify);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/classify/add.json?", ClassifyModel.class);
    }

    /**
     * classify is sent as dataId and tag as type, with a fixed size of 20. This method and
     * getClassifyficationListMore build identical parameters; they differ only in the helper
     * variant, NetAfterCache here and OnlyNet in the "More" version.
     */
    public static void getClassifyficationList(TaskKey key, TaskCallback callback, int requestCode, String classify, String tag, int offset) {
        RequestParams params = new RequestParams();
        params.put("dataId", classify);
        params.put("type", tag);
        params.put("offset", offset);
        params.put("size", 20);
        requester.getBaseNetModelHttpGetNetAfterCache(key, callback, requestCode, params, "/classify/list.json?", ClassifyListModel.class);
    }

    /**
     * Same parameters as getClassifyficationList, but always through the OnlyNet variant, which is
     * what the later-page loads use.
     */
    public static void getClassifyficationListMore(TaskKey key, TaskCallback callback, int requestCode, String classify, String tag, int offset) {
        RequestParams params = new RequestParams();
        params.put("dataId", classify);
        params.put("type", tag);
        params.put("offset", offset);
        params.put("size", 20);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/classify/list.json?", ClassifyListModel.class);
    }

    public static void getClassifyficationUserAdd(TaskKey key, TaskCallback callback, int requestCode, int artistId) {
        RequestParams params = new RequestParams();
        // Adds one artist by id; the reply is a ClassifySearchArtistAddModel.
        params.put("artistId", artistId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/classify/user_add.json?", ClassifySearchArtistAddModel.class);
    }

    public static void getCreatePlaylist(TaskKey key, TaskCallback callback, int requestCode, String title) {
        RequestParams params = new RequestParams();
        // Both createPlaylist overloads read the token unconditionally; this one creates an empty
        // playlist with just a title.
        params.put("access_token", AppPreferences.getAccessToken());
        params.put("title", title);
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/playlist/create.json?", OperatorModel.class);
    }

    public static void getCreatePlaylist(TaskKey key, TaskCallback callback, int requestCode, String title, String vids) {
        RequestParams params = new RequestParams();
        // Creates a playlist and fills it in one request: vids is passed through as the caller
        // formatted it.
        params.put("access_token", AppPreferences.getAccessToken());
        params.put("vids", vids);
        params.put("title", title);
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/playlist/create.json?", OperatorModel.class);
    }

    public static void getDetailMvMore(TaskKey key, TaskCallback callback, int requestCode, int videoId, int type, String offset, int size) {
        RequestParams params = new RequestParams();
        // type and size are ints, offset a String, matching the offset-as-text convention used by
        // most paged calls in this class.
        params.put("videoId", videoId);
        params.put("type", type);
        params.put("offset", offset);
        params.put("size", size);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/video/detail_mv_more.json", DetailMvMoreModel.class);
    }

    public static void getFavoriteMv(TaskKey key, TaskCallback callback, int requestCode, int id) {
        RequestParams params = new RequestParams();
        // Only the video id is sent; no token is added here, unlike the playlist edit calls that
        // read AppPreferences.
        params.put("id", id);
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/video/favorites/create.json?", OperatorModel.class);
    }

    public static void getFavoritePlaylist(TaskKey key, TaskCallback callback, int requestCode, int id) {
        RequestParams params = new RequestParams();
        // Playlist counterpart of getFavoriteMv, with the same single id parameter and
        // OperatorModel reply.
        params.put("id", id);
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/playlist/favorites/create.json?", OperatorModel.class);
    }

    public static void getGrantMv(TaskKey key, TaskCallback callback, int requestCode, int videoId, int giftId) {
        RequestParams params = new RequestParams();
        // Sends one gift for one video; valid giftId values come from the gift list fetched by
        // getGrantMvGift.
        params.put("videoId", videoId);
        params.put("giftId", giftId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/reward/video.json?", RewardVideoModel.class);
    }

    public static void getGrantMvGift(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set; the reply is the RewardGiftModel list of gifts.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/reward/gift.json?", RewardGiftModel.class);
    }

    public static void getHomeMoreMVList(TaskKey key, TaskCallback callback, int requestCode, String code, String data, String url, String offset, int size) {
        RequestParams requestParams = new RequestParams();

        // The caller supplies both a parameter name and its value; the pair is sent only when both
        // are non-null, so code "artistId" with data "12" adds artistId=12 and a null on either
        // side leaves it out.
        if (code != null && data != null) {
            requestParams.put(code, data);
        }
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        // The address is also caller-supplied, so this one method serves several home-page "more"
        // lists with the same NavigationListModel reply.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, url, NavigationListModel.class);
    }

    public static void getHomePageList(TaskKey key, TaskCallback callback, int requestCode, int screen) {
        RequestParams params = new RequestParams();
        // type is fixed at 1 and only screen varies; the NetAfterCache variant is used.
        params.put("type", 1);
        params.put("screen", screen);
        requester.getBaseNetModelHttpGetNetAfterCache(key, callback, requestCode, params, "/component/prefecture.json?", NavigationPrefectureModel.class);
    }

    /**
     * 首页搜索列表 下方列表
     */
    public static void getHomePageSearchList(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set through the Post variant, replied as a SearchRecModel.
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/search/search_rec.json?", SearchRecModel.class);
    }

    /**
     * 热门艺人
     */
    public static void getHotArtist(TaskKey key, TaskCallback callback, int requestCode, String area) {
        RequestParams params = new RequestParams();
        // area is sent as given; the reply uses MediaUserRankModel, the same type as
        // getMediaUserRank.
        params.put("area", area);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/artist/hot.json?", MediaUserRankModel.class);
    }

    public static void getListData(TaskKey key, TaskCallback callback, int requestCode, String url, String offset, int size) {
        // Generic paging call: the caller gives the address and only offset and size are added.
        RequestParams requestParams = new RequestParams();
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, url, NavigationListModel.class);
    }

    public static void getLiveList(TaskKey key, TaskCallback callback, int requestCode, String url, String order, String offset, int size) {
        RequestParams params = new RequestParams();
        params.put("order", order);
        params.put("offset", offset);
        // size is converted to a String before put, and order is passed through unchanged.
        params.put("size", "" + size);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, url, LiveItemModel.class);
    }

    public static void getLiveListFirst(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Requests a single item ("1") from the home tab live list.
        params.put("size", "1");
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/room/home_tab_list.json?", LiveItemFirstModel.class);
    }

    public static void getMVFilter(TaskKey key, TaskCallback callback, int requestCode) {
        // Passes null instead of an empty RequestParams, so the NetAfterCache variant has to
        // accept a null parameter set.
        requester.getBaseNetModelHttpGetNetAfterCache(key, callback, requestCode, null, "/mv/classify.json?", MVFliterModel.class);
    }
    
    public static void getMVFilterWithPosition(TaskKey key, TaskCallback callback, int requestCode, ArrayList<Integer> values) {
    	RequestParams requestParams = new RequestParams();
    	
    	// Joins the values into a bracketed list: [1, 4] becomes "[1,4]" and an empty list gives
    	// "[]". values must not be null because size() is called on it.
    	StringBuilder sb = new StringBuilder();
    	sb.append("[");
    	for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(values.get(i));
		}
    	sb.append("]");
    	// The same /common/params.json endpoint is also called by getSearchMVCondition with a
    	// plain position string and a different reply model.
    	requestParams.add("position", sb.toString());
    	requester.getBaseNetModelHttpGetNetAfterCache(key, callback, requestCode, requestParams, "/common/params.json?", MVFliterModel.class);
    }

    public static void getMVList(TaskKey key, TaskCallback callback, int requestCode, String offset, int size, ArrayList<ParamsSelectedEntity> selectedParam) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        // A null list just means no filters. Each selected entity adds parentKey=childKey; because
        // put replaces values, two entries with the same parentKey leave only the later one.
        if (selectedParam != null) {
            for (int i = 0; i < selectedParam.size(); i++) {
                requestParams.put(selectedParam.get(i).getParentKey(), selectedParam.get(i).getChildKey());
            }
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, "/mv/search.json?", NavigationListModel.class);
    }

    /**
     * 用户排行
     */
    public static void getMediaUserRank(TaskKey key, TaskCallback callback, int requestCode, int offset) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        // Fixed page size of 20; offset is an int here, unlike the String offsets of the comment
        // lists.
        params.put("size", 20);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/mediauser/rank.json?", MediaUserRankModel.class);
    }

    public static void getMessage(TaskKey key, TaskCallback callback, int requestCode, int roomId, long startTime, long endTime, long theLastCursor, String url) {
        RequestParams params = new RequestParams();
        // Every value is converted to a String; startTime and endTime bound the window of messages
        // requested for the room.
        params.put("roomId", "" + roomId);
        params.put("startTime", "" + startTime);
        params.put("endTime", "" + endTime);
        // A cursor of 0 marks the first page, so no cursor is sent; any other value continues from
        // that position.
        if (0 != theLastCursor) {
            params.put("cursor", "" + theLastCursor);
        }
        // Page limit is fixed at 40 messages per request.
        params.put("limit", "40");
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, url, RoomMessageModel.class);
    }

    public static void getMiguConfig(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // getMiguConfig, getMobileConfig and getUploadConfig all call /mobile/anyconfig.json and
        // differ only in the type value, each replied as a MobileConfigModel.
        params.put("type", "mapiv2_migu");
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/mobile/anyconfig.json?", MobileConfigModel.class);
    }

    public static void getMobileConfig(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Same endpoint as getMiguConfig, asking for the "app_switch" type.
        params.put("type", "app_switch");
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/mobile/anyconfig.json?", MobileConfigModel.class);
    }

    public static void getMvCommentList(TaskKey key, TaskCallback callback, int requestCode, int id, String offset, int size) {
        RequestParams params = new RequestParams();
        // The id argument is sent as videoId; paging is offset text plus size.
        params.put("videoId", id);
        params.put("offset", offset);
        params.put("size", size);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/video/comment/list_v1.json", CommentModel.class);
    }

    public static void getMvReplyList(TaskKey key, TaskCallback callback, int requestCode, int videoId, long commentId, String offset, int size) {
        RequestParams params = new RequestParams();
        // Replies to one comment are addressed by both the video id and the long commentId.
        params.put("videoId", videoId);
        params.put("commentId", commentId);
        params.put("offset", offset);
        params.put("size", size);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/video/comment/reply_list.json", RepliedCommentModel.class);
    }

    public static void getMyAnnouncement(TaskKey key, TaskCallback callback, int requestCode, String offset, int size, boolean rtf) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", size);
        // rtf is a boolean passed straight to put; the token is added only when AppPreferences
        // holds a non-empty one.
        params.put("rtf", rtf);

        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            params.put("access_token", AppPreferences.getAccessToken());
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/notice/announcement/list.json?", MessageSystemAndAnnouncementModel.class);
    }

    public static void getMyMessage(TaskKey key, TaskCallback callback, int requestCode, String offset, int size, int v) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", size);
        // v is sent as an int under its own name alongside the paging values.
        params.put("v", v);
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            params.put("access_token", AppPreferences.getAccessToken());
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/notice/comment2/list.json?", MessageCommentModel.class);
    }

    public static void getMyNotice(TaskKey key, TaskCallback callback, int requestCode, String offset, int size) {
        RequestParams params = new RequestParams();
        // Same paging and optional-token pattern as getMyAnnouncement, on the system notice path.
        params.put("offset", offset);
        params.put("size", size);
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            params.put("access_token", AppPreferences.getAccessToken());
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/notice/system/list.json?", MessageSystemAndAnnouncementModel.class);
    }

    public static void getNavigationInfo(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set; the reply is a NavigationModel.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/navigation/config.json?", NavigationModel.class);
    }

    public static void getNewVersionLatest(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set; the update information comes back as a NewVersionLatestModel.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/mobile/android_update.json", NewVersionLatestModel.class);
    }

    public static void getPlayListAllMVList(TaskKey key, TaskCallback callback, int requestCode, int playListId) {
        RequestParams params = new RequestParams();
        // Fetches every video of a playlist in one call with no paging, reusing the
        // DetailMvMoreModel reply type.
        params.put("playListId", playListId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/all_videos.json", DetailMvMoreModel.class);
    }

    public static void getPlayListAwardInfo(TaskKey key, TaskCallback callback, int requestCode, int playlistId) {
        RequestParams params = new RequestParams();
        // The playlist id is sent under the generic key "id".
        params.put("id", playlistId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/award_info.json", AwardInfoModel.class);
    }

    public static void getPlayListCommentList(TaskKey key, TaskCallback callback, int requestCode, int playListId, String offset, int size) {
        RequestParams params = new RequestParams();
        // Playlist comments use the same list_v1 naming and CommentModel reply as the video
        // comments.
        params.put("playListId", playListId);
        params.put("offset", offset);
        params.put("size", size);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/comment/list_v1.json", CommentModel.class);
    }

    public static void getPlayListDetail(TaskKey key, TaskCallback callback, int requestCode, int playListId) {
        RequestParams params = new RequestParams();
        // Detail by playlist id only; the overload below sends a video id too and goes to a
        // different path.
        params.put("playListId", playListId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/detail.json", PlayListDetailModel.class);
    }

    /**
     * Despite sharing the name getPlayListDetail, this overload calls /playlist/video_rec.json
     * with both ids, though the reply type is the same PlayListDetailModel.
     */
    public static void getPlayListDetail(TaskKey key, TaskCallback callback, int requestCode, int playListId, int videoId) {
        RequestParams params = new RequestParams();
        params.put("playListId", playListId);
        params.put("videoId", videoId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/video_rec.json", PlayListDetailModel.class);
    }

    public static void getPlayListGeeks(TaskKey key, TaskCallback callback, int requestCode, int offset) {
        RequestParams params = new RequestParams();
        // Fixed page size of 20.
        params.put("offset", offset);
        params.put("size", 20);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/geeks.json?", PlaylistGreeksModel.class);
    }

    public static void getPlayListGrantResult(TaskKey key, TaskCallback callback, int requestCode, int id, int integral) {
        RequestParams params = new RequestParams();
        // integral is sent next to the playlist id, and the outcome arrives as a GrantResultModel.
        params.put("id", id);
        params.put("integral", integral);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/award.json", GrantResultModel.class);
    }

    public static void getPlayListMore(TaskKey key, TaskCallback callback, int requestCode, int id, String offset, int size) {
        RequestParams params = new RequestParams();
        // The id argument is a video id and is sent as videoId.
        params.put("videoId", id);
        params.put("offset", offset);
        params.put("size", size);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/video/detail_playlist_more.json", DetailPlayListMoreModel.class);
    }

    public static void getPlayListMoreSimilar(TaskKey key, TaskCallback callback, int requestCode, int playListId, int videoId, String offset, int size) {
        RequestParams params = new RequestParams();
        // Both the playlist and the current video id are sent, followed by offset text and size.
        params.put("playListId", playListId);
        params.put("videoId", videoId);
        params.put("offset", offset);
        params.put("size", size);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/similar.json", DetailPlayListMoreModel.class);
    }

    public static void getPlayListPromo(TaskKey key, TaskCallback callback, int requestCode, int offset) {
        RequestParams params = new RequestParams();
        // Fixed page size of 20; the reply reuses PlaylistRankModel, the same type as
        // getPlayListRank.
        params.put("offset", offset);
        params.put("size", 20);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/promo.json?", PlaylistRankModel.class);
    }

    public static void getPlayListRank(TaskKey key, TaskCallback callback, int requestCode, int offset) {
        RequestParams params = new RequestParams();
        // Fixed page size of 20.
        params.put("offset", offset);
        params.put("size", 20);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/rank.json?", PlaylistRankModel.class);
    }

    public static void getPlayListReplyList(TaskKey key, TaskCallback callback, int requestCode, int playListId, long commentId, String offset, int size) {
        RequestParams params = new RequestParams();
        // Playlist counterpart of getMvReplyList.
        params.put("playListId", playListId);
        params.put("commentId", commentId);
        params.put("offset", offset);
        params.put("size", size);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/comment/reply_list.json", RepliedCommentModel.class);
    }

    /**
     * 获取播放地址
     */
    public static void getPlayMv(TaskKey key, TaskCallback callback, int requestCode, int type, int id, String token) {
        // The token argument is sent under the key "key", together with type and id.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id", id);
        params.put("key", token);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/video/play_en.json", PlayMvModel.class);
    }

    public static void getPlaylistMe(TaskKey key, TaskCallback callback, int requestCode, int offset) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        // Fixed page size of 20 and no user id; getUserPlayList calls the same path with a caller
        // size, an optional userId and a different reply model.
        params.put("size", 20);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/me.json?", YueDanListModel.class);
    }

    public static void getPrefectureData(TaskKey key, TaskCallback callback, int requestCode, String url, boolean onlyNet) {
        RequestParams requestParams = new RequestParams();
        // channelId and appId come from DeviceInfo on every call. onlyNet false uses the
        // NetAfterCache variant and true uses OnlyNet, both with the same parameters and reply
        // type.
        requestParams.put("channelId", DeviceInfo.getClid());
        requestParams.put("appId", DeviceInfo.getAid());
        if (!onlyNet) {
            requester.getBaseNetModelHttpGetNetAfterCache(key, callback, requestCode, requestParams, url, NavigationPrefectureModel.class);
        } else {
            requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, url, NavigationPrefectureModel.class);
        }
    }

    public static void getPushUrlStatic(TaskKey key, TaskCallback callback, int requestCode, String url) {
        // Sends an empty parameter set to whatever address the caller gives.
        RequestParams params = new RequestParams();
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, url, OperatorModel.class);
    }

    /**
     * 语音广告数据获取
     */
    public static void getRecordAd(TaskKey taskKey, TaskCallback callback, int requestCode, String path, String filepath) {
        // The user id comes from UserSession, path is sent as hashId and filepath as filePath. The
        // address is a full one rather than a path, so the helper must accept both forms.
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", UserSession.getUserId());
        requestParams.put("hashId", path);
        requestParams.put("filePath", filepath);
        requester.getBaseNetModelHttpPostOnlyNet(taskKey, callback, requestCode, requestParams,
                "http://cooperation.videosite.example/qqspeed/create-record?", AudioUploadTkModel.class);
    }

    public static void getRoomDetail(TaskKey key, TaskCallback callback, int requestCode, int roomId) {
        RequestParams params = new RequestParams();
        // roomId is converted to a String before put.
        params.put("roomId", String.valueOf(roomId));
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/room/detail.json?", RoomDetailModel.class);
    }

    /**
     * 获取房间公告
     */
    public static void getRoomNotice(TaskKey key, TaskCallback callback, int requestCode, int roomId) {
        RequestParams params = new RequestParams();
        // Same single stringified roomId as getRoomDetail, on the notice path.
        params.put("roomId", String.valueOf(roomId));
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/room/placard_get.json?", RoomNoticeModel.class);
    }

    public static void getSearchArtist(TaskKey key, TaskCallback callback, int requestCode, int offset, String value, ArrayList<SearchConditionEntity> searchData) {
        RequestParams requestParams = new RequestParams();
        // Fixed page size of 20. Filters are read as parentKey and getKey here, while getSearchMV
        // reads getKey and getValue from a different entity type.
        requestParams.put("keyword", value);
        requestParams.put("offset", offset);
        requestParams.put("size", 20);
        if (searchData != null) {
            for (int i = 0; i < searchData.size(); i++) {
                requestParams.put(searchData.get(i).getParentKey(), searchData.get(i).getKey());
            }
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, "/search/artist.json?", SearchArtistModel.class);
    }

    public static void getSearchMV(TaskKey key, TaskCallback callback, int requestCode, int offset, String value, ArrayList<SearchVideoSelectConditionEntity> searchData) {
        RequestParams params = new RequestParams();
        params.put("keyword", value);
        params.put("offset", offset);
        params.put("size", 20);
        // A null list means no filters; each entry adds one key=value, and a repeated key keeps
        // only the later value since put replaces.
        if (searchData != null) {
            for (int i = 0; i < searchData.size(); i++) {
                params.put(searchData.get(i).getKey(), searchData.get(i).getValue());
            }
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/search/video_new.json?", SearchVideoModel.class);
    }

    public static void getSearchMVCondition(TaskKey key, TaskCallback callback, int requestCode, String type) {
        RequestParams params = new RequestParams();
        // The type string is sent as the position parameter of /common/params.json.
        params.put("position", type);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/common/params.json?", SearchConditionModel.class);
    }

    /**
     * 搜索或者点播首页内容区域统计
     */
    public static void getSearchStatistics(TaskKey key, TaskCallback callback, int requestCode, SearchStatistics entity) {
        RequestParams params = new RequestParams();
        // A null entity sends nothing and calls nothing on the helper, so the callback is not
        // reached from here.
        if (entity != null) {
            params.put("pt", entity.getPt());
            params.put("c", entity.getC());
            params.put("f", entity.getF());
            params.put("sc", entity.getSc());
            params.put("cookie", entity.getCookie());
            params.put("ip", entity.getIp());
            params.put("uid", entity.getUid());
            params.put("area", entity.getArea());
            params.put("at", entity.getAt());
            // The value behind getVv is sent as "vc", and getCount as "results"; the request goes
            // to a full address rather than a path.
            params.put("vc", entity.getVv());
            params.put("results", entity.getCount());
            requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "http://log.collect.videosite.example/us-stat", MediaUserRankModel.class);
        }
    }

    /**
     * 搜索下拉提示
     */
    public static void getSearchSuggest(TaskKey key, TaskCallback callback, int requestCode, String value, String type) {
        RequestParams requestParams = new RequestParams();
        // keyword and type are passed as given.
        requestParams.put("keyword", value);
        requestParams.put("type", type);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, "/search/suggest.json?", SearchSuggestModel.class);
    }

    public static void getSearchTopkeyword(TaskKey key, TaskCallback callback) {
        RequestParams params = new RequestParams();
        // count is fixed at 20 and requestCode at 0; NetAfterCache is used.
        params.put("count", 20);
        requester.getBaseNetModelHttpGetNetAfterCache(key, callback, 0, params, "/search/top_keyword.json?", SearchTopKeyModel.class);
    }

    /**
     * 搜索条件
     */
    public static void getSearchVideoCondition(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set; the reply is a SearchVideoConditionModel.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/search/video_param.json?", SearchVideoConditionModel.class);
    }

    /**
     * Same build as getSearchArtist (keyword, offset, fixed size 20, parentKey=getKey filters)
     * aimed at the playlist search path.
     */
    public static void getSearchWyatt(TaskKey key, TaskCallback callback, int requestCode, int offset, String value, ArrayList<SearchConditionEntity> searchData) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("keyword", value);
        requestParams.put("offset", offset);
        requestParams.put("size", 20);
        if (searchData != null) {
            for (int i = 0; i < searchData.size(); i++) {
                requestParams.put(searchData.get(i).getParentKey(), searchData.get(i).getKey());
            }
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, "/search/playlist.json?", SearchWyattModel.class);
    }

    public static void getShareStatistics(TaskKey key, TaskCallback callback, int requestCode, String share_source, String dataType, int id, String entrance) {
        RequestParams params = new RequestParams();
        // share_source is sent as platform and id as dataid; the entrance value goes out as "s"
        // only when it is non-empty.
        params.put("platform", share_source);
        params.put("datatype", dataType);
        params.put("dataid", id);
        if (!TextUtils.isEmpty(entrance)) {
            params.put("s", entrance);
        }
        // One of the calls that use the Statistics variant of the helper.
        requester.getBaseNetModelHttpGetOnlyNetStatistics(key, callback, requestCode, params, "/share/statistics.json?", VrankStatisticsModel.class);
    }

    /**
     * 视频页广告相关的数据
     */
    public static void getShopAD(TaskKey key, TaskCallback callback, int requestCode, String artistId) {
        RequestParams params = new RequestParams();
        // Sent to a full shop address instead of a path on the main server.
        params.put("artistId", artistId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "http://shop.videosite.example/goods/ad.json?", VideoShopAdModel.class);
    }

    public static void getShopADMvRec(TaskKey key, TaskCallback callback, int requestCode, String videoId) {
        RequestParams params = new RequestParams();
        // Also a full shop address, with the same VideoShopAdModel reply as getShopAD.
        params.put("artistId", videoId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "http://shop.videosite.example/goods/mv_rec.json?", VideoShopAdModel.class);
    }

    /**
     * 获取星艺TV的最新版本
     */
    public static void getStarTvLiveLatest(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams requestParams = new RequestParams();
        // Empty parameter set; the reply is a StarTvLatestModel.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, "/startv/download_apk.json", StarTvLatestModel.class);
    }

    public static void getStarTvMultiSeats(TaskKey key, TaskCallback callback, int requestCode, long id) {
        RequestParams params = new RequestParams();
        // The long id is turned into a String and sent as groupId via add.
        params.add("groupId", String.valueOf(id));
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/startv/video_seats.json", MultiSeatModel.class);
    }

    public static void getStarTvPlayStream(TaskKey key, TaskCallback callback, int requestCode, long id, int type) {
        RequestParams params = new RequestParams();
        // Both values are sent as strings; the long id goes out as videoId.
        params.put("videoId", "" + id);
        params.put("videoType", "" + type);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/startv/video_play.json", PlayStreamModel.class);
    }

    public static void getStarTvVideoDetail(TaskKey key, TaskCallback callback, int requestCode, long id) {
        RequestParams params = new RequestParams();
        // Here the long id is passed to put as a number rather than as a String.
        params.put("videoId", id);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/startv/video_detail.json", StartvVideoDetailModel.class);
    }

    public static void getStartvCalendarList(TaskKey key, TaskCallback callback, int requestCode, int offset) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        // Page size is fixed at 100.
        params.put("size", 100);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/startv/calendar_list.json", StartvCalendarItemMode.class);
    }

    public static void getStartvLiveList(TaskKey key, TaskCallback callback, int requestCode, int size, String offset, int length) {
        RequestParams params = new RequestParams();
        // The argument named size is sent as "type", and length is sent as "size".
        params.put("type", size);
        params.put("offset", offset);
        params.put("size", length);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/startv/live_list.json", StartvLiveItemMode.class);
    }

    /**
     * 我订阅的人
     *
     * @param offset      偏移量
     */
    public static void getSubscribeArtist(TaskKey key, TaskCallback callback, int requestCode, int offset) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        // Fixed page size of 20.
        params.put("size", 20);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/artist/subscribe/me.json?", SubscribeArtistModel.class);
    }

    /**
     * 获取订阅数
     */
    public static void getSubscribeCount(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set; the count arrives as a SubscribeCountModel, the same type as
        // getSubscribeUpdateCount.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/user/sub/count.json?", SubscribeCountModel.class);
    }

    /**
     * 添加订阅
     */
    public static void getSubscribeCreateArtist(TaskKey key, TaskCallback callback, int requestCode, ArrayList<Integer> artistId) {
        RequestParams params = new RequestParams();
        // Each id is written with a leading comma, which the substring then drops: [3, 7] gives
        // ",3,7" and then "3,7"; [5] gives "5"; an empty list gives "" and the empty string is
        // sent.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < artistId.size(); i++) {
            result.append(",");
            result.append(artistId.get(i));
        }
        String data = result.toString().trim();
        params.put("artistIds", data.length() > 1 ? data.substring(1, data.length()) : data);
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/artist/subscribe/create_batch.json?", OperatorModel.class);
    }

    /**
     * 添加订阅
     * 加关注
     */
    public static void getSubscribeCreateArtistFromArtistInfo(TaskKey key, TaskCallback callback, int requestCode, int artistId, int userId) {
        RequestParams params = new RequestParams();
        StringBuilder result = new StringBuilder();
        // Sends one artist id and one user id as single values to the same batch endpoint used
        // with the joined list.
        params.put("artistIds", artistId);
        params.put("userIds", userId);
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/artist/subscribe/create_batch.json?", OperatorModel.class);
    }

    /**
     * 删除订阅
     */
    public static void getSubscribeDeleteArtist(TaskKey key, TaskCallback callback, int requestCode, ArrayList<Integer> artistId) {
        RequestParams params = new RequestParams();
        StringBuilder result = new StringBuilder();
        // Same comma join as getSubscribeCreateArtist, but the delete goes through the Get variant
        // while the create uses Post.
        for (int i = 0; i < artistId.size(); i++) {
            result.append(",");
            result.append(artistId.get(i));
        }
        String data = result.toString().trim();
        params.put("artistIds", data.length() > 1 ? data.substring(1, data.length()) : data);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/artist/subscribe/delete_batch.json?", OperatorModel.class);
    }

    /**
     * 删除订阅
     * 取消关注
     */
    public static void getSubscribeDeleteArtistFromArtistInfo(TaskKey key, TaskCallback callback, int requestCode, int artistId, int userId) {
        RequestParams params = new RequestParams();
        StringBuilder result = new StringBuilder();
        // Single-value counterpart of getSubscribeDeleteArtist, also through the Get variant.
        params.put("artistIds", artistId);
        params.put("userIds", userId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/artist/subscribe/delete_batch.json?", OperatorModel.class);
    }

    /**
     * 我订阅的号
     */
    public static void getSubscribeMedia(TaskKey key, TaskCallback callback, int requestCode, String url) {
        RequestParams params = new RequestParams();
        // The address comes from the caller and no parameters are added.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, url, SubscribeMediaModel.class);
    }

    /**
     * 查询订阅号的未读数
     */
    public static void getSubscribeUpdateCount(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/user/subupdate/count.json?", SubscribeCountModel.class);
    }

    public static void getSystemTime(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set; the server time comes back as a GetTimeModel.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/common/time.json?", GetTimeModel.class);
    }

    public static void getUploadConfig(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Third use of /mobile/anyconfig.json, asking for the "mapiv2_upload_switch" type.
        params.put("type", "mapiv2_upload_switch");
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/mobile/anyconfig.json?", MobileConfigModel.class);
    }

    /**
     * 上传后获取上传的id
     */
    public static void getUploadTkAudio(TaskKey key, TaskCallback callback, int requestCode, String id) {
        RequestParams requestParams = new RequestParams();
        // The id argument is sent as "version", with the user id from UserSession, to a full https
        // address through the Post variant.
        requestParams.put("userId", UserSession.getUserId());
        requestParams.put("version", id);
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, requestParams, "https://upload.videosite.example/upload/tk-recording?", AudioUploadTkModel.class);
    }

    /**
     * 获取视频上传类型
     */
    public static void getUploadVideoTypes(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set; the reply is an UploadTypesModel.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/video/upload/type.json?", UploadTypesModel.class);
    }

    public static void getUploadVideos(TaskKey key, TaskCallback callback, int requestCode, int type, String offset, int size) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", size);
        // type is handed to getUploadModelTask as its own argument, not as a request parameter;
        // only offset and size go into the parameter set.
        requester.getUploadModelTask(key, callback, requestCode, type, params, "/video/upload/list.json?", UploadListModel.class);
    }

    /**
     * 获取视频上传列表
     */
    public static void getUploadVideos(TaskKey key, TaskCallback callback, int requestCode, int isSound, String offset, int size, int status) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", size);
        // Adds the audit filter from status; isSound takes the place of type as the separate
        // helper argument.
        params.put("audit", status);
        requester.getUploadModelTask(key, callback, requestCode, isSound, params, "/video/upload/list.json?", UploadListModel.class);
    }

    public static void getUserCollectioPlayList(TaskKey key, TaskCallback callback, int requestCode, int size, String offset, String phone) {
        RequestParams params = new RequestParams();
        // The phone argument is sent as "ids"; concatenating with "" turns a null value into
        // "null". All three values go in with add.
        params.add("ids", "" + phone);
        params.add("offset", "" + offset);
        params.add("size", "" + size);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/playlist/favorites.json?", MvPlayHistoryModel.class);
    }

    public static void getUserCollectionMV(TaskKey key, TaskCallback callback, int requestCode, int size, String offset, int id) {
        RequestParams params = new RequestParams();
        // The int id is stringified and sent as userId.
        params.add("userId", "" + id);
        params.add("offset", "" + offset);
        params.add("size", "" + size);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/video/favorites.json?", MvPlayHistoryModel.class);
    }

    /**
     * 用户排行添加订阅
     */
    public static void getUserCreate(TaskKey key, TaskCallback callback, int requestCode, ArrayList<Integer> id) {
        RequestParams params = new RequestParams();
        // Same leading-comma join as the artist subscribe methods, producing userIds such as
        // "3,7".
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < id.size(); i++) {
            result.append(",");
            result.append(id.get(i));
        }
        String data = result.toString().trim();
        params.put("userIds", data.length() > 1 ? data.substring(1, data.length()) : data);
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/user/sub/create_batch.json?", OperatorModel.class);
    }

    /**
     * 用户排行删除订阅
     */
    public static void getUserDelete(TaskKey key, TaskCallback callback, int requestCode, ArrayList<Integer> id) {
        RequestParams params = new RequestParams();
        // Same join; unlike getSubscribeDeleteArtist, this user delete goes through the Post
        // variant.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < id.size(); i++) {
            result.append(",");
            result.append(id.get(i));
        }
        String data = result.toString().trim();
        params.put("userIds", data.length() > 1 ? data.substring(1, data.length()) : data);
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/user/sub/delete_batch.json?", OperatorModel.class);
    }

    /**
     * 粉丝
     *
     * @param offset      偏移量
     * @param size        获取条目数量
     */
    public static void getUserFans(TaskKey key, TaskCallback callback, int requestCode, String offset, int size,
                                   int kUserId) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", size);
        // A positive id asks for that user's fans; 0 or a negative value leaves otherUid out.
        if (kUserId > 0) {
            params.put("otherUid", kUserId);
        }

        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/user/sub/myfans.json?", FollowOrFansModel.class);
    }

    /**
     * 关注
     *
     * @param offset      偏移量
     * @param size        获取条目数量
     */
    public static void getUserFollow(TaskKey key, TaskCallback callback, int requestCode, String offset, int size,
                                     int kUserId) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", size);
        // Same otherUid rule as getUserFans: only ids above 0 are sent.
        if (kUserId > 0) {
            params.put("otherUid", kUserId);
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/user/sub/alluser.json?", FollowOrFansModel.class);
    }

    public static void getUserFontSetting(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // The token is added only for a logged-in session and read from UserPrefs.
        if (UserSession.isLogin()) {
            params.put("access_token", UserPrefs.getAccessToken());
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/user_setting/get.json?", FontSettingModel.class);
    }

    public static void getUserMV(TaskKey key, TaskCallback callback, int requestCode, String offset, int size, int userId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        // Only a positive userId is sent; 0 or less omits it.
        if (userId > 0) {
            requestParams.put("userId", userId);
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, "/user/upload/mv.json?", NavigationListModel.class);
    }

    /**
     * 获取个人信息
     * 包括他人的
     */
    public static void getUserPersonalInfo(TaskKey key, TaskCallback callback, int requestCode, int userId) {
        RequestParams params = new RequestParams();
        // Only -1 leaves friendId out; 0 and other negative values are still sent, unlike the
        // methods above that test for greater than 0.
        if (userId != -1) {
            params.put("friendId", userId);
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/user/info.json?", UserInfoModel.class);
    }

    /**
     * 我的歌单
     *
     * @param key         任务key
     * @param requestCode 请求码
     * @param offset      偏移量
     * @param userId      要查看人的id
     */
    public static void getUserPlayList(TaskKey key, TaskCallback callback, int requestCode, String offset, int size, int userId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        // Positive userId only, as in getUserMV; same path as getPlaylistMe with a different reply
        // model.
        if (userId > 0) {
            requestParams.put("userId", userId);
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, "/playlist/me.json?", MyPlayListModel.class);
    }

    public static void getUserPlayVideoAction(TaskKey key, TaskCallback callback, int requestCode, UserPlayVideoActionEntity entity) {
        RequestParams requestParams = new RequestParams();
        // entity must not be null, as its getters are called directly. ot is fixed at "1" and dev
        // at "android"; the rest come from the entity.
        requestParams.put("sou", entity.getType());
        requestParams.put("p", entity.getPercent());
        requestParams.put("aid", entity.getAid());
        requestParams.put("vid", entity.getVid());
        requestParams.put("ot", "1");
        requestParams.put("pd", entity.getPlayTime());
        requestParams.put("dev", "android");
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, "/uo-stat?", VideoLogModel.class);
    }

    public static void getUserSig(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set; the reply is a UserSigModel.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/user/sig_get.json?", UserSigModel.class);
    }

    public static void getVarnkCommentStatistics(TaskKey key, TaskCallback callback, int requestCode, int id, String entrance) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // Like the share statistics, the entrance value is sent as "s" only when non-empty.
        if (!TextUtils.isEmpty(entrance)) {
            params.put("s", entrance);
        }
        requester.getBaseNetModelHttpGetOnlyNetStatistics(key, callback, requestCode, params, "/video/comment/statistics.json?", VrankStatisticsModel.class);
    }

    public static void getVarnkDownloadStatistics(TaskKey key, TaskCallback callback, int requestCode, int id, String entrance) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // Same optional "s" parameter as the comment statistics, on the download path.
        if (!TextUtils.isEmpty(entrance)) {
            params.put("s", entrance);
        }
        requester.getBaseNetModelHttpGetOnlyNetStatistics(key, callback, requestCode, params, "/download/statistics.json?", VrankStatisticsModel.class);
    }

    public static void getVarnkPlayStatistics(TaskKey key, TaskCallback callback, int requestCode, int id, String entrance, float progress, String callCitytype) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        if (!TextUtils.isEmpty(entrance)) {
            params.put("s", entrance);
        }
        // progress is sent as text via "" + float, so 0.5f becomes "0.5".
        params.put("progress", "" + progress);
        // callCitytype is sent as "from" only when non-empty; the reply type here is
        // VrankPlayModel rather than VrankStatisticsModel.
        if (!TextUtils.isEmpty(callCitytype)) {
            params.put("from", callCitytype);
        }
        requester.getBaseNetModelHttpGetOnlyNetStatistics(key, callback, requestCode, params, "/video/statistics.json?", VrankPlayModel.class);
    }

    public static void getVerticalVideoList(TaskKey key, TaskCallback callback, int requestCode, int offset, int size, String name) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        // The name argument is sent as "key", as in getArtistVerticalVideoList, through
        // NetAfterCache.
        requestParams.put("key", name);
        requester.getBaseNetModelHttpGetNetAfterCache(key, callback, requestCode, requestParams, "/video/vertical_screen_video_list.json", VerticalVideoModel.class);
    }

    /**
     * 截取视频片段
     */
    public static void getVideoCapture(TaskKey key, TaskCallback callback, int requestCode, VideoCapture value) {
        RequestParams params = new RequestParams();
        // value must not be null; the capture range is given by its start and end seconds plus the
        // clarity.
        params.put("videoId", value.getVideoId());
        params.put("startSeconds", value.getStartSeconds());
        params.put("endSeconds", value.getEndSeconds());
        params.put("clarity", value.getClarity());
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/video/capture/create.json?", VideoCaptureModel.class);
    }

    public static void getVideoDetail(TaskKey key, TaskCallback callback, int requestCode, int id) {
        RequestParams params = new RequestParams();
        // Only the video id is sent.
        params.put("videoId", id);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/video/detail.json", VideoDetailModel.class);
    }

    public static void getVideosSimple(TaskKey key, TaskCallback callback, int requestCode, String vids, int type, String name) {
        RequestParams params = new RequestParams();
        // vids is passed as given; name goes out as "key".
        params.put("videoIds", vids);
        params.put("videoType", type);
        params.put("key", name);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/video/download_batch_en.json?", VideosSimpleModel.class);
    }

    public static void getWeiboSnyTypes(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Empty parameter set; the reply is a WeiboSnyModel.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/weibo/syn.json", WeiboSnyModel.class);
    }

    public static void getWeiboSynUpdate(TaskKey key, TaskCallback callback, int requestCode, boolean isPerfect) {
        RequestParams params = new RequestParams();
        // The boolean is sent as the syn parameter.
        params.put("syn", isPerfect);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/weibo/syn_update.json", CommonResultModel.class);
    }

    /**
     * 用户给房间点赞或点推助力
     */
    public static void likeOrPopularityPush(TaskKey key, TaskCallback callback, int requestCode, int type, int roomId) {
        RequestParams params = new RequestParams();
        // The token comes from UserSession's token entity when one exists; the overload below
        // tests isLogin and reads UserPrefs instead.
        if (UserSession.getTokenEntity() != null) {
            params.put("access_token", UserSession.getTokenEntity().getAccess_token());
        }
        params.put("roomId", "" + roomId);
        params.put("type", "" + type);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/popularity/add.json?", TuiOrZanBackModel.class);
    }

    /**
     * Same roomId and type as the overload above, but to a caller-supplied address and replied as
     * a LiveCommonResultModel.
     */
    public static void likeOrPopularityPush(TaskKey key, TaskCallback callback, int requestCode, String url, int type, int roomId) {
        RequestParams params = new RequestParams();
        if (UserSession.isLogin()) {
            params.put("access_token", UserPrefs.getAccessToken());
        }
        params.put("roomId", "" + roomId);
        params.put("type", "" + type);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, url, LiveCommonResultModel.class);
    }

    public static void liveGetGiftList(TaskKey key, TaskCallback callback, int requestCode, String url) {
        RequestParams params = new RequestParams();
        if (UserSession.isLogin()) {
            params.put("access_token", UserPrefs.getAccessToken());
        }
        // Offset 0, size 100 and type 0 are fixed, so one request fetches only the first page of
        // up to 100 gifts as the server returns them.
        params.put("offset", "0");
        params.put("size", "100");
        params.put("type", "0");
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, url, LiveGiftListModel.class);
    }

    public static void loginByWeiBo(TaskKey key, TaskCallback callback, int requestCode, com.sina.weibo.sdk.auth.Oauth2AccessToken info) {
    }

    /**
     * 直播房间的轮询
     */
    public static void longPollingRoomDetail(TaskKey key, TaskCallback callback, int requestCode, int roomId) {
        RequestParams params = new RequestParams();
        // Only the stringified roomId is sent for each polling request.
        params.put("roomId", "" + roomId);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/room/longpolling.json?", PollingRoomDetailModel.class);
    }

    public static void modifyUserFontSetting(TaskKey key, TaskCallback callback, int requestCode, String fontColor) {
        RequestParams params = new RequestParams();
        if (UserSession.isLogin()) {
            params.put("access_token", UserPrefs.getAccessToken());
        }
        // fontSize is always "36"; only the colour comes from the caller.
        params.put("fontSize", "36");
        params.put("fontColor", fontColor);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/user_setting/update.json?", LiveCommonResultModel.class);
    }

    /**
     * 开通移动会员
     *
     * @param dataSuccessed 发送成功时间
     * @param dateExpired   过期时间
     */
    public static void openMiguVip(TaskKey key, TaskCallback callback, int requestCode, String key1, long dataSuccessed, long dateExpired, String message, String serviceCode) {
        RequestParams params = new RequestParams();
        // message is sent as phone, serviceCode as serviceId and key1 as key; both times are longs
        // passed to put as they are.
        params.put("phone", message);
        params.put("serviceId", serviceCode);
        params.put("key", key1);
        params.put("dataSuccessed", dataSuccessed);
        params.put("dateExpired", dateExpired);
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "/vip/add_migu_vip.json", CommonResultModel.class);
    }

    public static void reportDanmu(TaskKey key, TaskCallback callback, int requestCode, int videoId, int barrageId, String message) {
        // The message argument is sent as the report type.
        RequestParams params = new RequestParams();
        params.put("videoId", videoId);
        params.put("barrageId", barrageId);
        params.put("type", message);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/barrage/report.json?", OperatorModel.class);
    }

    /**
     * 发送弹幕
     */
    public static void sendDanmu(TaskKey key, TaskCallback callback, int requestCode, DanmuHolderEntity value) {
        RequestParams params = new RequestParams();
        // value must not be null; its fields are read directly instead of through getters.
        params.put("videoId", value.videoId);
        params.put("text", value.content);
        params.put("textSize", value.size);
        // 将弹幕位置转换为接口的 position 取值
        switch (value.place) {
            // 100 maps to 0, 101 to 2 and 102 to 1; any other place value matches no case, so the
            // request leaves position out entirely.
            case 100:
                params.put("position", 0);
                break;
            case 101:
                params.put("position", 2);
                break;
            case 102:
                params.put("position", 1);
                break;
        }
        params.put("textColor", value.color);
        params.put("time", value.time);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/barrage/publish.json?", DanmuSendModel.class);
    }

    /**
     * 接通消息回复
     */
    public static void setCommentCreate(TaskKey key, TaskCallback callback, int requestCode, MessageCommentInnerEntity value, String content) {
        RequestParams sendRequestParams = new RequestParams();
        // The entity's type, belongId and commentId are sent, the last as repliedId, on the same
        // path as createComment's first overload but through the Statistics variant and with no
        // token.
        sendRequestParams.put("type", value.getType());
        sendRequestParams.put("belongId", value.getBelongId());
        sendRequestParams.put("repliedId", value.getCommentId());
        sendRequestParams.put("repliedId", value.getCommentId());
        sendRequestParams.put("content", content);
        requester.getBaseNetModelHttpGetOnlyNetStatistics(key, callback, requestCode, sendRequestParams, "/notice/comment/create.json?", VrankStatisticsModel.class);
    }

    /**
     * 用于设置账户相关的信息
     *
     * @param kName        用户昵称
     * @param kSignature   用户的签名
     * @param kDateOfBirth 用户的出生年月
     * @param kGender      用户的性别
     * @param kImg         用户的头像url地址
     */
    public static void setProFile(TaskKey key, TaskCallback callback, int requestCode, String kName, String kSignature, String kDateOfBirth, String kGender, String kImg) {
        RequestParams requestParams = new RequestParams();
        // Each profile field is added only when non-null, so null means "leave unchanged" while an
        // empty string is still sent.
        if (kName != null) {
            requestParams.put("nickname", kName);
        }
        if (kDateOfBirth != null) {
            requestParams.put("birthday", kDateOfBirth);
        }
        if (kSignature != null) {
            requestParams.put("signature", kSignature);
        }
        if (kGender != null) {
            requestParams.put("sex", kGender);
        }
        if (kImg != null) {
            requestParams.put("headImg", kImg);
        }
        // The token is added only when non-empty, and the update goes through the Post variant.
        if (!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
            requestParams.put("access_token", AppPreferences.getAccessToken());
        }
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, requestParams, "/account/settings/profile.json?", SettingProfileModel.class);
    }

    public static void shopADStatistic(TaskKey key, TaskCallback callback, int requestCode, String type, String nativeAD, long splashAdTime, String url) {
        RequestParams params = new RequestParams();
        // The type argument is the request address, while nativeAD is sent as the type parameter;
        // date is the current time in milliseconds and unique comes from DeviceInfo.getUid().
        params.put("type", nativeAD);
        params.put("date", System.currentTimeMillis());
        params.put("unique", DeviceInfo.getUid());
        // "icon".equals does not fail on a null nativeAD; difftime is added only for the "icon"
        // value.
        if ("icon".equals(nativeAD)) {
            params.put("difftime", splashAdTime);
        }
        params.put("href", url);
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, type, VideoShopAdModel.class);
    }

    /**
     * 星艺TV房间号
     */
    public static void starTvRoomDetail(TaskKey key, TaskCallback callback, int requestCode, long id) {
        RequestParams params = new RequestParams();
        // The long id is stringified and added as videoId.
        params.add("videoId", String.valueOf(id));
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/startv/video_info.json", VideoRoomModel.class);
    }

    /**
     * 星艺TV房间号的轮询
     */
    public static void starTvpollingVideoDetail(TaskKey key, TaskCallback callback, int requestCode, long id) {
        RequestParams params = new RequestParams();
        // Same single videoId as starTvRoomDetail, on the polling path.
        params.add("videoId", String.valueOf(id));
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/startv/video_polling.json", PollingModel.class);
    }

    /**
     * 获取咪咕会员信息
     */
    public static void stateMiguVip(TaskKey key, TaskCallback callback, int requestCode) {
        RequestParams params = new RequestParams();
        // Concatenating gives "?&t=" followed by the current milliseconds, so the address text
        // differs on every call.
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, params, "/vip/get_migu_vip.json?" + "&t=" + System.currentTimeMillis(), MiguVipModel.class);
    }

    /**
     * 获取流量代理的数据流量统计
     */
    public static void telecomProxylog(TaskKey key, TaskCallback callback, int requestCode, String userId, boolean isListener) {
        RequestParams requestParams = new RequestParams();
        // userId is sent as phone and carrier comes from DeviceInfo.getOperators(); isListener
        // true sends type "play", false sends "down".
        requestParams.put("phone", userId);
        requestParams.put("carrier", DeviceInfo.getOperators());
        if (isListener) {
            requestParams.put("type", "play");
        } else {
            requestParams.put("type", "down");
        }
        requester.getBaseNetModelHttpGetOnlyNet(key, callback, requestCode, requestParams, "/product/proxylog.json?", OperatorModel.class);
    }

    /**
     * 竖版视频点赞
     */
    public static void toLikeVerticalVideo(TaskKey key, TaskCallback callback, int requestCode, int videoId, int count, String key1) {
        RequestParams params = new RequestParams();
        // The video id goes out as vid together with count and key1 as key, through the Statistics
        // variant.
        params.put("vid", videoId);
        params.put("count", count);
        params.put("key", key1);
        requester.getBaseNetModelHttpGetOnlyNetStatistics(key, callback, requestCode, params, "/video/add_video_like.json", VerticalLikeModel.class);
    }

    /**
     * 视频相关新的统计
     */
    public static void videoPlayStatistic(TaskKey key, TaskCallback callback, int requestCode, RequestParams params) {
        // The caller builds the parameters; they are sent unchanged through the Post variant to a
        // full address.
        requester.getBaseNetModelHttpPostOnlyNet(key, callback, requestCode, params, "http://client.stats.videosite.example/newvv", VideoShopAdModel.class);
    }

    /**
     * 视频更新统计接口
     */
    public static void videoPlaylog(TaskKey key, TaskCallback callback, int requestCode, String rm, String rc) {
        RequestParams params = new RequestParams();
        // rm and rc are the only parameters, sent through the helper's
        // getGeneralHttpPostOnlyNetVideoLog variant.
        params.put("rm", rm);
        params.put("rc", rc);
        requester.getGeneralHttpPostOnlyNetVideoLog(key, callback, requestCode, params, "/report?", VideoLogModel.class);
    }
}

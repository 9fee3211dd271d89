/*
 * Builds and sends the app's HTTP requests. Most public static methods turn their arguments, plus
 * values read from static settings such as the stored access token, device channel and login
 * state, into a loopj RequestParams and an endpoint path. They hand both, with a response model
 * class, to the one shared BaseTaskHelper, and the caller's ITaskHolder, ITaskListener and
 * queryIndex go along unchanged, so results reach the listener through the helper rather than
 * through a return value. The helper variant (only-net, net-after-cache, post, statistics or
 * general) is chosen per endpoint. The server-time request instead builds a QueryParam and runs
 * its own task through TaskManager, and cancelTask hands a holder back to TaskManager.
 */
package com.quaviro.helper;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.quaviro.ad.helper.BaseTaskHelper;
import com.quaviro.AppSettingModel;
import com.quaviro.AppSettingYYT;
import com.quaviro.constant.HttpUrls;
import com.quaviro.controller.DeviceInfoController;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.GetTimeTask;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskManager;
import com.quaviro.task.entity.DanmuHolderEntity;
import com.quaviro.task.entity.MessageCommentInnerEntity;
import com.quaviro.task.entity.ParamsSelectedEntity;
import com.quaviro.task.entity.SearchConditionEntity;
import com.quaviro.task.entity.model.ArtistClassListModel;
import com.quaviro.task.entity.model.ArtistInfoModel;
import com.quaviro.task.entity.model.BoxSubscribeMeModel;
import com.quaviro.task.entity.model.ChannelLogoModel;
import com.quaviro.task.entity.model.CommentCreateBackModel;
import com.quaviro.task.entity.model.DanmuSendModel;
import com.quaviro.task.entity.model.FollowOrFansModel;
import com.quaviro.task.entity.model.LiveItemFirstModel;
import com.quaviro.task.entity.model.LiveItemModel;
import com.quaviro.task.entity.model.LoginModel;
import com.quaviro.task.entity.model.MVFliterModel;
import com.quaviro.task.entity.model.MVListModel;
import com.quaviro.task.entity.model.MediaUserRankModel;
import com.quaviro.task.entity.model.MessageCommentModel;
import com.quaviro.task.entity.model.MessageSystemAndAnnouncementModel;
import com.quaviro.task.entity.model.MobileConfigModel;
import com.quaviro.task.entity.model.MvPlayHistoryModel;
import com.quaviro.task.entity.model.MyPlayListModel;
import com.quaviro.task.entity.model.NavigationArtistGroupModel;
import com.quaviro.task.entity.model.NavigationListModel;
import com.quaviro.task.entity.model.NavigationModel;
import com.quaviro.task.entity.model.NavigationPrefectureModel;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.task.entity.model.PlaylistGreeksModel;
import com.quaviro.task.entity.model.PlaylistRankModel;
import com.quaviro.task.entity.model.SearchArtistModel;
import com.quaviro.task.entity.model.SearchConditionModel;
import com.quaviro.task.entity.model.SearchSuggestModel;
import com.quaviro.task.entity.model.SearchTopKeyModel;
import com.quaviro.task.entity.model.SearchVideoModel;
import com.quaviro.task.entity.model.SearchWyattModel;
import com.quaviro.task.entity.model.SettingProfileModel;
import com.quaviro.task.entity.model.SubscribeArtistModel;
import com.quaviro.task.entity.model.SubscribeCountModel;
import com.quaviro.task.entity.model.SubscribeMediaModel;
import com.quaviro.task.entity.model.TuiOrZanBackModel;
import com.quaviro.task.entity.model.UserInfoModel;
import com.quaviro.task.entity.model.VideoLogModel;
import com.quaviro.task.entity.model.VideoShopAdModel;
import com.quaviro.task.entity.model.VideosSimpleModel;
import com.quaviro.task.entity.model.VrankPlayModel;
import com.quaviro.task.entity.model.VrankStatisticsModel;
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
import com.quaviro.task.entity.model.videoplay.VideoDetailModel;
import com.quaviro.task.param.QueryParam;
import com.quaviro.utils.HeaderUtils;

import java.util.ArrayList;

/**
 * Has no instance state and every method is static, so callers never construct it; the one piece
 * of shared state is the helper below.
 */
public class TaskHelper {
    /**
     * Created once when the class loads and reused by every request here except getSystemTime.
     * Swapping or reconfiguring it changes how nearly every endpoint in this class is sent and
     * parsed.
     */
    private static BaseTaskHelper baseTaskHelper = new BaseTaskHelper();

    // ===========================================启动收到的网络接口========================================================
    public static void getSystemTime() {
        // The listener is created here instead of being supplied by the caller, so a caller has no
        // hook on this response; whatever happens with the parsed LoginModel is decided by
        // GetTimeListener.
        GetTimeListener yGetTimeListener = new GetTimeListener();
        // This request goes through a QueryParam builder: index and type 0, bearer headers from
        // HeaderUtils, setIsPost(false), a path resolved by HttpUrls.getUrl and LoginModel as the
        // class to parse into.
        QueryParam queryParam = new QueryParam.Builder().setQueryIndex(0).setQueryType(0)
                .setHeaders(HeaderUtils.generateHeadersBearer()).setIsPost(false)
                .setUrl(HttpUrls.getUrl("/common/time.json?"))
                .setClazz(LoginModel.class).build();
        GetTimeTask task = new GetTimeTask(yGetTimeListener, queryParam);
        // A null holder is passed, so there is no ITaskHolder that a later cancelTask call could
        // name for this task.
        TaskManager.runTask(null, task);
    }

    public static void getMobileConfig(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex) {
        RequestParams params = new RequestParams();
        params.put("type", "app_switch");
        // The request carries one fixed pair, type=app_switch, and the caller's queryIndex, unlike
        // getSearchTopkeyword, which fixes its index at 0.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/mobile/anyconfig.json?", MobileConfigModel.class);
    }

    public static void getChannelLogo(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex) {
        RequestParams params = new RequestParams();
        // The channel id is read from DeviceInfoController at call time rather than cached here.
        params.put("channelId", DeviceInfoController.getClid());
        // This is the one request in the class routed through getGeneralHttpGetOnlyNet instead of
        // a BaseNetModel variant, so changes to the BaseNetModel helpers do not reach it.
        baseTaskHelper.getGeneralHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/mv/get_channel_logo.json?", ChannelLogoModel.class);
    }

    // ===========================================搜索收到的网络接口========================================================
    public static void getSearchTopkeyword(ITaskHolder iTaskHolder, ITaskListener iTaskListener) {
        RequestParams params = new RequestParams();
        // count is fixed at 20, and queryIndex is fixed at 0 in the call below, so a listener that
        // tells responses apart by index sees 0 for this request.
        params.put("count", 20);
        // Uses the net-after-cache variant, as the navigation, artist-group and MV filter lookups
        // do, rather than the only-net variant that the searches use.
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, 0, params,
                "/search/top_keyword.json?", SearchTopKeyModel.class);
    }

    public static void getSearchSuggest(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                        String keyword, String type, Class<?> cl) {
        RequestParams params = new RequestParams();
        // keyword and type go out as given with no emptiness check, so an empty keyword is still
        // sent as an empty value; the response is parsed as SearchSuggestModel.
        params.put("keyword", keyword);
        params.put("type", type);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/search/suggest.json?", SearchSuggestModel.class);
    }

    public static void getSearchMVCondition(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                            String postion) {
        RequestParams params = new RequestParams();
        // The value is sent under the key position even though the parameter is spelled postion;
        // the same path is also used by getMVFilterWithPosition, which parses into MVFliterModel
        // and uses the cache variant.
        params.put("position", postion);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/common/params.json?", SearchConditionModel.class);
    }

    public static void getSearchMV(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int offset,
                                   String keyword, ArrayList<SearchConditionEntity> dataList) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        // size is fixed at 20; a caller stepping offset by the page size sends 0, 20 and 40 for
        // the first three pages.
        params.put("offset", offset);
        params.put("size", 20);
        // Each selected condition adds parentKey=key. put replaces an existing key, so two
        // conditions sharing a parentKey send only the later one, and a parentKey of keyword,
        // offset or size overwrites the value set above. A null list sends just the three base
        // values.
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                params.put(dataList.get(i).getParentKey(), dataList.get(i).getKey());
            }
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/search/video.json?", SearchVideoModel.class);

    }

    public static void getSearchWyatt(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                      int offset, String keyword, ArrayList<SearchConditionEntity> dataList) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("offset", offset);
        params.put("size", 20);
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                params.put(dataList.get(i).getParentKey(), dataList.get(i).getKey());
            }
        }
        // The parameters match getSearchMV exactly and only the path and SearchWyattModel differ,
        // so a change to the search parameter shape has to be made in all three search methods.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/search/playlist.json?", SearchWyattModel.class);

    }

    public static void getSearchArtist(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                       int offset, String keyword, ArrayList<SearchConditionEntity> dataList) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("offset", offset);
        params.put("size", 20);
        if (dataList != null) {
            // A null dataList is tolerated, but a null element inside it throws
            // NullPointerException at getParentKey before any request is sent.
            for (int i = 0; i < dataList.size(); i++) {
                params.put(dataList.get(i).getParentKey(), dataList.get(i).getKey());
            }
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/search/artist.json?", SearchArtistModel.class);

    }

    // ===========================================帐号模块收到的网络接口========================================================

    public static void getSubscribeCount(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex) {
        RequestParams params = new RequestParams();
        // No parameters of its own are added; this and getSubscribeUpdateCount differ only in the
        // path, and both parse into SubscribeCountModel.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/user/sub/count.json?", SubscribeCountModel.class);
    }

    public static void getSubscribeUpdateCount(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex) {
        RequestParams params = new RequestParams();
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/user/subupdate/count.json?", SubscribeCountModel.class);
    }

    // ===========================================热门收到的网络接口========================================================
    public static void getHotArtist(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String area) {
        RequestParams params = new RequestParams();
        // area is sent as given; the response is parsed as MediaUserRankModel, the same model
        // getMediaUserRank uses for the paged ranking below.
        params.put("area", area);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/artist/hot.json?", MediaUserRankModel.class);
    }

    public static void getMediaUserRank(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int offset) {
        RequestParams params = new RequestParams();
        // Paged with the caller's offset and a fixed size of 20, so this endpoint never returns
        // more than 20 items per request at the client's request.
        params.put("offset", offset);
        params.put("size", 20);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/mediauser/rank.json?", MediaUserRankModel.class);
    }

    // ===========================================订阅收到的网络接口========================================================
    public static void getBoxSubscribeMe(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                         int offset) {
        RequestParams params = new RequestParams();
        // Same paging pair as the other list calls here: caller offset, size fixed at 20.
        params.put("offset", offset);
        params.put("size", 20);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/box/subscribe/me.json?", BoxSubscribeMeModel.class);
    }

    public static void getSubscribeArtist(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                          int offset) {
        // Paged with size 20; the response is parsed as SubscribeArtistModel.
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", 20);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/artist/subscribe/me.json?", SubscribeArtistModel.class);
    }


    public static void getSubscribeMedia(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                         String url) {
        RequestParams params = new RequestParams();
        // The caller supplies the whole path and the params object stays empty, so any query
        // values must already be part of url.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params, url,
                SubscribeMediaModel.class);
    }

    public static void getSubscribeCreateArtist(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                                ArrayList<Integer> list) {
        RequestParams params = new RequestParams();
        StringBuilder sb = new StringBuilder();
        // The same comma-join as in getSubscribeDeleteArtist: [3, 7] becomes "3,7", and an empty
        // list sends an empty artistIds value.
        for (int i = 0; i < list.size(); i++) {
            // The comma is written before every element, including the first, so the result always
            // starts with one extra comma that the substring step below removes.
            sb.append(",");
            sb.append(list.get(i));
        }
        String s = sb.toString().trim();
        // For a single id [5] the builder holds ",5"; its length 2 is over 1, so substring(1)
        // sends "5". The length guard keeps an empty builder from reaching substring.
        if (s.length() > 1) {
            s = s.substring(1, s.length());
        }
        params.put("artistIds", s);
        // The batch subscribe goes out through the POST variant, while the matching delete_batch
        // call below uses the GET variant.
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/artist/subscribe/create_batch.json?", OperatorModel.class);
    }


    public static void getSubscribeDeleteArtist(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                                ArrayList<Integer> list) {
        RequestParams params = new RequestParams();
        StringBuilder sb = new StringBuilder();
        // list is dereferenced without a null check, so a null list throws at list.size() here,
        // unlike the search methods, which skip a null condition list.
        for (int i = 0; i < list.size(); i++) {
            sb.append(",");
            sb.append(list.get(i));
        }
        String s = sb.toString().trim();
        if (s.length() > 1) {
            s = s.substring(1, s.length());
        }
        params.put("artistIds", s);
        // The id string is built exactly as in getSubscribeCreateArtist, for instance [12, 40]
        // becomes "12,40", but this delete request uses the GET variant.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/artist/subscribe/delete_batch.json?", OperatorModel.class);
    }

    public static void getSubscribeCreateArtistFromArtistInfo(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
                                                              int queryIndex, int artistId, int userId) {
        RequestParams params = new RequestParams();
        // One artist id fills artistIds and userIds is sent alongside it, each as a single number
        // rather than a comma list; the path is the same batch endpoint getSubscribeCreateArtist
        // posts to.
        params.put("artistIds", artistId);
        params.put("userIds", userId);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/artist/subscribe/create_batch.json?", OperatorModel.class);
    }

    public static void getSubscribeDeleteArtistFromArtistInfo(ITaskHolder iTaskHolder, ITaskListener iTaskListener,
                                                              int queryIndex, int artistId, int userId) {
        RequestParams params = new RequestParams();
        params.put("artistIds", artistId);
        params.put("userIds", userId);
        // Mirrors the method above with the same two keys, but is sent through the GET variant to
        // the delete_batch path.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/artist/subscribe/delete_batch.json?", OperatorModel.class);
    }

    // create用户
    public static void getUserCreate(ITaskHolder taskHolder, ITaskListener iTaskListener, int queryIndex,
                                     ArrayList<Integer> list) {
        RequestParams params = new RequestParams();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(",");
            sb.append(list.get(i));
        }
        // For [8, 9] the builder holds ",8,9", and dropping the first character sends userIds=8,9.
        String s = sb.toString().trim();
        if (s.length() > 1) {
            s = s.substring(1, s.length());
        }
        params.put("userIds", s);
        // Posts the joined ids to the user subscription batch path under userIds rather than
        // artistIds.
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(taskHolder, iTaskListener, queryIndex, params,
                "/user/sub/create_batch.json?", OperatorModel.class);
    }

    // delete用户
    public static void getUserDelete(ITaskHolder taskHolder, ITaskListener iTaskListener, int queryIndex,
                                     ArrayList<Integer> list) {
        RequestParams params = new RequestParams();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(",");
            sb.append(list.get(i));
        }
        String s = sb.toString().trim();
        if (s.length() > 1) {
            s = s.substring(1, s.length());
        }
        params.put("userIds", s);
        // Unlike the artist delete, the user delete batch is sent through the POST variant.
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(taskHolder, iTaskListener, queryIndex, params,
                "/user/sub/delete_batch.json?", OperatorModel.class);
    }

    // ===========================================推荐内容收到的网络接口========================================================

    public static void getPlayListPromo(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int offset) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", 20);
        // Promo and rank both parse into PlaylistRankModel and differ only in path; geeks below
        // uses its own PlaylistGreeksModel.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/playlist/promo.json?", PlaylistRankModel.class);
    }

    public static void getPlayListRank(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int offset) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", 20);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/playlist/rank.json?", PlaylistRankModel.class);
    }

    public static void getPlayListGeeks(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int offset) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", 20);
        // Same paging pair as the other playlist lists: caller offset, size fixed at 20.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/playlist/geeks.json?", PlaylistGreeksModel.class);
    }

    // ===========================================推送内容收到的网络接口========================================================
    public static void bindApnsTask(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex) {
        RequestParams params = new RequestParams();
        // The token is included only when non-empty; TextUtils.isEmpty treats null and "" alike,
        // so a logged-out user sends just the device token.
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            params.put("access_token", AppSettingYYT.getAccessToken());
        }
        // The client id gets a fixed "gt-" prefix, so an id "abc" is sent as "gt-abc"; a null id
        // becomes "gt-null" through string concatenation.
        params.put("device_token", "gt-" + AppSettingYYT.getGeTuiClientID());
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/apns/bind.json?", OperatorModel.class);
    }

    // ===========================================收藏收到的网络接口========================================================
    public static void getFavoriteMv(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int id) {
        RequestParams params = new RequestParams();
        // The video id is the only parameter; playlist favorites below use the same shape on a
        // playlist path.
        params.put("id", id);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/video/favorites/create.json?", OperatorModel.class);
    }

    public static void getFavoritePlaylist(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/playlist/favorites/create.json?", OperatorModel.class);
    }

    // ===========================================播放列表收到的网络接口========================================================
    public static void getPlaylistMe(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int offset) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", 20);
        // Same path as getUserPlayList, but this call sends no userId and parses into
        // YueDanListModel instead of MyPlayListModel.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/playlist/me.json?", YueDanListModel.class);
    }

    public static void addVideoToPlaylist(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int id,
                                          int vid) {
        RequestParams params = new RequestParams();
        // The token is put unconditionally here, with no emptiness check, unlike bindApnsTask and
        // the notice methods.
        params.put("access_token", AppSettingYYT.getAccessToken());
        params.put("id", id);
        // id names the target playlist and vid the single video to add; the request is posted.
        params.put("vid", vid);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/playlist/add_video.json?", OperatorModel.class);
    }

    public static void addVideosToPlaylist(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int id,
                                           String vids) {
        RequestParams params = new RequestParams();
        params.put("access_token", AppSettingYYT.getAccessToken());
        params.put("id", id);
        // vids is sent exactly as the caller formats it, with no joining done here, and this batch
        // add uses the GET variant while the single add above posts.
        params.put("vids", vids);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/playlist/batch_add_video.json?", OperatorModel.class);
    }

    // 创建播放列表(带一个MV)
    public static void getCreatePlaylist(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                         String title, String vid) {
        RequestParams params = new RequestParams();
        params.put("access_token", AppSettingYYT.getAccessToken());
        // The single video id goes under the plural key vids; the overload below omits it, and
        // both post to the same create path.
        params.put("vids", vid);
        params.put("title", title);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/playlist/create.json?", OperatorModel.class);
    }

    // 创建播放列表(没有MV)
    public static void getCreatePlaylist(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                         String title) {
        RequestParams params = new RequestParams();
        params.put("access_token", AppSettingYYT.getAccessToken());
        // Creates an empty playlist: only the token and title are sent.
        params.put("title", title);
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/playlist/create.json?", OperatorModel.class);
    }

    // ===========================================统计收到的网络接口========================================================
    // traceurl
    public static void getPushUrlStatic(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                        String traceUrl) {
        RequestParams params = new RequestParams();
        // The trace address is used whole as the request path and the params object is left empty,
        // so the address must carry its own query string.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params, traceUrl,
                OperatorModel.class);
    }

    // ===========================================用户登录模块网络接口========================================================
    public static void loginByWeiBo(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                    Oauth2AccessToken accessToken) {

    }

    // ===========================================新模块订阅上线网络接口========================================================
    /**
     * 首页获取导航栏内容
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     */
    public static void getNavigationInfo(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex) {
        RequestParams params = new RequestParams();
        // No parameters; the net-after-cache variant is used, as for the artist group lists and MV
        // filters.
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, queryIndex, params,
                "/navigation/config.json?", NavigationModel.class);
    }


    /**
     * 艺人界面获取类型列表
     * @param iTaskHolder
     * @param iTaskListener
     */
    public static void getArtistList(ITaskHolder iTaskHolder, ITaskListener iTaskListener) {
        RequestParams params = new RequestParams();
        // queryIndex is fixed at 0, as in getSearchTopkeyword, so the caller's listener cannot
        // vary it.
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, 0, params,
                "/artist/groups.json?", ArtistClassListModel.class);
    }


    /**
     * 根据艺人的类型获取艺人信息
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param groupType 拼接在请求地址后的类型参数
     */
    public static void getArtistGroup(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                      String groupType) {
        RequestParams params = new RequestParams();
        // groupType is appended raw after the question mark with no encoding, so "a=1&b=2" gives
        // "/artist/search.json?a=1&b=2", while the params object stays empty.
        String newUrl = "/artist/search.json?" + groupType;
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, queryIndex, params, newUrl,
                NavigationArtistGroupModel.class);
    }

    /**
     * 根据艺人的id获取艺人的信息
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     */
    public static void getArtistInfo(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                     String id) {
        RequestParams params = new RequestParams();
        // Uses add rather than put, as getArtistMoreMV does for its string values.
        params.add("artistId", id);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/artist/info.json?", ArtistInfoModel.class);
    }

    /**
     * 获取艺人的更多MV
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     */
    public static void getArtistMoreMV(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                       String offset, int size, String artistId, String sort, String source) {
        RequestParams params = new RequestParams();
        // offset arrives as a String and size as an int here, unlike the search methods, where
        // offset is an int and size is fixed at 20.
        params.put("offset", offset);
        params.put("size", size);
        params.add("artistId", artistId);
        params.add("sort", sort);
        params.add("source", source);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/artist/mv.json?", MVListModel.class);
    }

    /**
     * 获取MV列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param offset
     * @param size
     * @param paramsSelectedList
     */
    public static void getMVList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String offset,
                                 int size, ArrayList<ParamsSelectedEntity> paramsSelectedList) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", size);
        if (paramsSelectedList != null) {
            for (int i = 0; i < paramsSelectedList.size(); i++) {
                // Each selection adds parentKey=childKey; put replaces duplicates, so the last
                // selection with a given parent key wins. A null list sends only offset and size.
                params.put(paramsSelectedList.get(i).getParentKey(), paramsSelectedList.get(i).getChildKey());
            }
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/mv/search.json?", NavigationListModel.class);
    }

    /**
     * 根据地址获取列表数据
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param uri
     * @param offset
     * @param size
     */
    public static void getListData(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String uri,
                                   String offset, int size) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", size);
        // The caller supplies the path; only offset and size are added, and the result is parsed
        // as NavigationListModel.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params, uri,
                NavigationListModel.class);
    }

    /**
     * 根据参数类型获取列表信息
     * @param taskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param url
     * @param needCache
     */
    public static void getPrefectureData(ITaskHolder taskHolder, ITaskListener iTaskListener, int queryIndex,
                                         String url, boolean needCache) {
        RequestParams params = new RequestParams();
        params.put("channelId", DeviceInfoController.getClid());
        // Both ids are read from DeviceInfoController on every call and sent whichever variant is
        // chosen below.
        params.put("appId", DeviceInfoController.getAid());

        // needCache true routes through the net-after-cache helper and false through the only-net
        // helper; the parameters and the NavigationPrefectureModel class are identical either way.
        if (needCache) {
            baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(taskHolder, iTaskListener, queryIndex, params, url,
                    NavigationPrefectureModel.class);
        } else {
            baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, iTaskListener, queryIndex, params, url,
                    NavigationPrefectureModel.class);
        }


    }

    /**
     * 获取MV的过滤条件
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     */
    public static void getMVFilter(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex) {
        // Passes null rather than an empty RequestParams, unlike getNavigationInfo, so the helper
        // receives no params object at all for this request.
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, queryIndex, null,
                "/mv/classify.json?", MVFliterModel.class);
    }

    /**
     * 根据位置获取条件
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     */
    public static void getMVFilterWithPosition(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                               ArrayList<Integer> positionList) {
        RequestParams params = new RequestParams();

        StringBuilder paramBuilder = new StringBuilder();
        // For [1, 3] this produces "[1,3]" and an empty list produces "[]". The comma is written
        // only before elements after the first, so there is no leading comma to strip, unlike the
        // comma joins above.
        paramBuilder.append("[");
        for (int i = 0; i < positionList.size(); i++) {
            if (i > 0) {
                paramBuilder.append(",");
            }
            paramBuilder.append(positionList.get(i));
        }
        paramBuilder.append("]");
        // Sent with add under position to the same path getSearchMVCondition uses, but parsed as
        // MVFliterModel through the cache variant.
        params.add("position", paramBuilder.toString());
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, queryIndex, params,
                "/common/params.json?", MVFliterModel.class);
    }

    /**
     * 获取我的消息
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param offset
     * @param size
     * @param v
     */
    public static void getMyMessage(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String offset,
                                    int size, int v) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", size);
        // v is an extra int sent as given alongside the paging pair.
        params.put("v", v);
        // As in the other notice methods, the token is attached only when non-empty, so the
        // request is still sent when logged out.
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            params.put("access_token", AppSettingYYT.getAccessToken());
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params, "/notice/comment2/list.json?",
                MessageCommentModel.class);
    }

    /**
     * 获取我的信息（系统消息）
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param offset
     * @param size
     */
    public static void getMyNotice(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String offset,
                                   int size) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", size);
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            // The system notice list uses the same paging and token rule as getMyMessage, without
            // v.
            params.put("access_token", AppSettingYYT.getAccessToken());
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params, "/notice/system/list.json?",
                MessageSystemAndAnnouncementModel.class);
    }


    /**
     * 获取我的信息（公告）
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param offset
     * @param size
     */
    public static void getMyAnnouncement(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                         String offset, int size, boolean rtf) {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("size", size);
        // rtf is the one extra flag that separates this call from getMyNotice; both parse into
        // MessageSystemAndAnnouncementModel.
        params.put("rtf", rtf);
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            params.put("access_token", AppSettingYYT.getAccessToken());
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params, "/notice/announcement/list.json?", MessageSystemAndAnnouncementModel.class);
    }


    /**
     * 创建回复
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param type
     * @param belongId
     * @param content
     */
    public static void createComment(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int type,
                                     int belongId, int repliedId, String content) {
        RequestParams params = new RequestParams();
        // type, belongId and repliedId are all sent unconditionally, including a repliedId of 0,
        // unlike the boolean createComment overload, which drops a zero repliedId.
        params.put("type", type);
        params.put("belongId", belongId);
        params.put("repliedId", repliedId);
        params.put("content", content);
        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            params.put("access_token", AppSettingYYT.getAccessToken());
        }
        // Posts nothing; the comment is created through the GET variant on the notice path that
        // setCommentCreate also uses.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/notice/comment/create.json?", CommentCreateBackModel.class);
    }

    /**
     * 用户中心的信息
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param friendId
     */
    public static void getUserPersonalInfo(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                           int friendId) {
        RequestParams params = new RequestParams();
        // -1 means no friendId is sent; any other value, including 0, is sent as friendId.
        if(-1 != friendId){
            params.put("friendId", friendId);            
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/user/info.json?", UserInfoModel.class);
    }

    /**
     * 设置个人信息资料
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param nickName
     * @param sig
     * @param birthday
     * @param sex
     */
    public static void setProFile(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                  String nickName, String sig, String birthday, String sex, String headImg) {
        RequestParams params = new RequestParams();
        // Each field is sent only when non-null: null leaves it unchanged on the request, while an
        // empty string is non-null and is sent as an empty value.
        if (nickName != null) {
            params.put("nickname", nickName);
        }
        if (birthday != null) {
            params.put("birthday", birthday);
        }
        if (sig != null) {
            params.put("signature", sig);
        }
        if (sex != null) {
            params.put("sex", sex);
        }
        if (headImg != null) {
            params.put("headImg", headImg);
        }

        if (!TextUtils.isEmpty(AppSettingYYT.getAccessToken())) {
            params.put("access_token", AppSettingYYT.getAccessToken());
        }
        // Unlike most calls here, the profile update is posted.
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/account/settings/profile.json?", SettingProfileModel.class);

    }


    /**
     * 获取用户的上传mv
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param off
     * @param size
     * @param userId
     */
    public static void getUserMV(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String off,
                                 int size, int userId) {
        RequestParams params = new RequestParams();
        params.put("offset", off);
        params.put("size", size);
        // Only a positive userId is sent; 0 or a negative value leaves the key out.
        if (userId > 0) {
            params.put("userId", userId);
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/user/upload/mv.json?", NavigationListModel.class);
    }

    /**
     * 获取用户的上传播放列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param off
     * @param size
     * @param userId
     */
    public static void getUserPlayList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                       String off, int size, int userId) {
        RequestParams params = new RequestParams();
        params.put("offset", off);
        params.put("size", size);
        // Same positive-only rule as getUserMV; the path matches getPlaylistMe, but the result is
        // parsed as MyPlayListModel.
        if (userId > 0) {
            params.put("userId", userId);
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/playlist/me.json?", MyPlayListModel.class);
    }

    /**
     * 获取用户关注的人列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param off
     * @param size
     * @param uid
     */
    public static void getUserFollow(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String off,
                                     int size, int uid) {
        RequestParams params = new RequestParams();
        params.put("offset", off);
        params.put("size", size);
        if (uid > 0) {
            // The uid is sent under the key otherUid, and only when positive.
            params.put("otherUid", uid);
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/user/sub/alluser.json?", FollowOrFansModel.class);
    }

    /**
     * 获取用户的粉丝
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param off
     * @param size
     * @param uid
     */
    public static void getUserFans(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String off,
                                   int size, int uid) {
        RequestParams params = new RequestParams();
        params.put("offset", off);
        params.put("size", size);
        if (uid > 0) {
            // Same positive-only otherUid rule as getUserFollow; the two differ only in path.
            params.put("otherUid", uid);
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/user/sub/myfans.json?", FollowOrFansModel.class);
    }

    /**
     * 获取用户收藏的MV
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param size
     * @param off
     * @param uid
     */
    public static void getUserCollectionMV(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                           int size, String off, int uid) {
        RequestParams params = new RequestParams();
        // Note the argument order: size comes before off here, the reverse of getUserMV. The
        // empty-string concatenations turn the values into text, so a null off is sent as the
        // literal text null.
        params.add("userId", "" + uid);
        params.add("offset", "" + off);
        params.add("size", "" + size);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/video/favorites.json?", MvPlayHistoryModel.class);
    }

    /**
     * 获取用户收藏的播放列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param size
     * @param off
     * @param ids
     */
    public static void getUserCollectioPlayList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                                int size, String off, String ids) {
        RequestParams params = new RequestParams();
        // Same add-with-concatenation shape as getUserCollectionMV, keyed by ids rather than
        // userId, and also parsed as MvPlayHistoryModel.
        params.add("ids", "" + ids);
        params.add("offset", "" + off);
        params.add("size", "" + size);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/playlist/favorites.json?", MvPlayHistoryModel.class);
    }

    /**
     * 播放历史记录
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param videoIds
     */
    public static void getVideosSimple(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                       String videoIds, int videoTypes) {
        RequestParams params = new RequestParams();
        params.put("videoIds", videoIds);
        // videoIds is sent exactly as formatted by the caller, and videoTypes goes out under the
        // singular key videoType.
        params.put("videoType", videoTypes);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params,
                "/video/play_batch.json?", VideosSimpleModel.class);
    }

    /**
     * 首页列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     */
    public static void getHomePageList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex) {
        RequestParams params = new RequestParams();
        // type is fixed at 1, and the net-after-cache variant is used.
        params.put("type", 1);
        baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(iTaskHolder, iTaskListener, queryIndex, params,
                "/component/prefecture.json", NavigationPrefectureModel.class);
    }

    /**
     * 首页更多点击
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param paramName
     * @param paramValue
     * @param url
     * @param offset
     * @param size
     */
    public static void getHomeMoreMVList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                         String paramName, String paramValue, String url, String offset, int size) {
        RequestParams params = new RequestParams();
        // The extra pair is sent only when both name and value are non-null; because offset and
        // size are put afterwards, a paramName of offset or size would be replaced.
        if (paramName != null && paramValue != null) {
            params.put(paramName, paramValue);
        }
        params.put("offset", offset);
        params.put("size", size);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, params, url,
                NavigationListModel.class);
    }

    // ===========================================播放接口========================================================
    public static void getPlayMv(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int type, int id) {
        RequestParams requestParams = new RequestParams();
        // Both the content type and the id come from the caller; the path has no trailing question
        // mark, like the other playback endpoints below.
        requestParams.put("type", type);
        requestParams.put("id", id);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/video/play.json", PlayMvModel.class);
    }

    /**
     * MV详情
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param id
     */
    public static void getVideoDetail(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int id) {
        RequestParams requestParams = new RequestParams();
        // The int id is sent under the key videoId.
        requestParams.put("videoId", id);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/video/detail.json", VideoDetailModel.class);
    }

    /**
     * 详情更多MV
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param videoId
     * @param type
     * @param offset
     * @param size
     */
    public static void getDetailMvMore(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                       int videoId, int type, String offset, int size) {
        RequestParams requestParams = new RequestParams();
        // videoId and type select the related list; offset is a String and size an int.
        requestParams.put("videoId", videoId);
        requestParams.put("type", type);
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/video/detail_mv_more.json", DetailMvMoreModel.class);
    }

    /**
     * 播放列表详情
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param playListId
     */
    public static void getPlayListDetail(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int playListId) {
        RequestParams requestParams = new RequestParams();
        // This overload and the one below share a name and PlayListDetailModel but hit different
        // paths; adding videoId selects the video_rec path.
        requestParams.put("playListId", playListId);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/playlist/detail.json", PlayListDetailModel.class);
    }

    /**
     * 播放列表中的mv列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param playListId
     * @param videoId
     */
    public static void getPlayListDetail(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                         int playListId, int videoId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("playListId", playListId);
        // Both ids are sent together to the video_rec path.
        requestParams.put("videoId", videoId);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/playlist/video_rec.json", PlayListDetailModel.class);
    }

    /**
     * MV评论列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param id
     * @param offset
     * @param size
     */
    public static void getMvCommentList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int id,
                                        String offset, int size) {
        RequestParams requestParams = new RequestParams();
        // The int id goes under videoId; the playlist version below is identical except for the
        // key and path.
        requestParams.put("videoId", id);
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/video/comment/list_v1.json", CommentModel.class);
    }

    /**
     * 播放列表评论列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param id
     * @param offset
     * @param size
     */
    public static void getPlayListCommentList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                              int id, String offset, int size) {
        RequestParams requestParams = new RequestParams();
        // Same paging shape as getMvCommentList, with the id sent under playListId.
        requestParams.put("playListId", id);
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/playlist/comment/list_v1.json", CommentModel.class);
    }

    /**
     * MV评论回复列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param id
     * @param offset
     * @param size
     */
    public static void getMvReplyList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int id,
                                      long commentId, String offset, int size) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("videoId", id);
        // commentId is a long, unlike the int ids, and is sent alongside the video id.
        requestParams.put("commentId", commentId);
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/video/comment/reply_list.json", RepliedCommentModel.class);
    }

    /**
     * 播放列表评论回复列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param id
     * @param offset
     * @param size
     */
    public static void getPlayListReplyList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                            int id, long commentId, String offset, int size) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("playListId", id);
        // Same as getMvReplyList, with playListId in place of videoId.
        requestParams.put("commentId", commentId);
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/playlist/comment/reply_list.json", RepliedCommentModel.class);
    }

    /**
     * MV详情中的播放列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param videoId
     * @param offset
     * @param size
     */
    public static void getPlayListMore(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                       int videoId, String offset, int size) {
        RequestParams requestParams = new RequestParams();
        // Paged list for one video, parsed into DetailPlayListMoreModel.
        requestParams.put("videoId", videoId);
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/video/detail_playlist_more.json", DetailPlayListMoreModel.class);
    }

    /**
     * 更多中播放列表相关
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param playListId
     * @param videoId
     * @param offset
     * @param size
     */
    public static void getPlayListMoreSimilar(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                              int playListId, int videoId, String offset, int size) {
        RequestParams requestParams = new RequestParams();
        // Both the playlist and current video ids are sent, with the same paging pair.
        requestParams.put("playListId", playListId);
        requestParams.put("videoId", videoId);
        requestParams.put("offset", offset);
        requestParams.put("size", size);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/playlist/similar.json", DetailPlayListMoreModel.class);
    }

    /**
     * 播放列表中所有mv的列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param playListId
     */
    public static void getPlayListAllMVList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                            int playListId) {
        RequestParams requestParams = new RequestParams();
        // No paging: a single id request, parsed into DetailMvMoreModel like the detail MV list.
        requestParams.put("playListId", playListId);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/playlist/all_videos.json", DetailMvMoreModel.class);
    }

    /**
     * 播放列表激励项目
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param playListId
     */
    public static void getPlayListAwardInfo(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                            int playListId) {
        RequestParams requestParams = new RequestParams();
        // The playlist id is sent under the key id rather than playListId.
        requestParams.put("id", playListId);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/playlist/award_info.json", AwardInfoModel.class);
    }

    /**
     * 播放列表发放音乐币
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param playListId
     * @param integral
     */
    public static void getPlayListGrantResult(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                              int playListId, int integral) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", playListId);
        // integral is sent as given next to the playlist id under the key id, with no check on its
        // value.
        requestParams.put("integral", integral);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/playlist/award.json", GrantResultModel.class);
    }

    /**
     * 检查视频收藏状态
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param videoId
     */
    public static void checkVideoCollectState(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                              int videoId) {
        RequestParams requestParams = new RequestParams();
        // The id is wrapped in braces, so video 42 is sent as ids={42}.
        requestParams.put("ids", "{" + videoId + "}");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/video/favorites/check.json", FavoriteModel.class);
    }

    /**
     * 创建评论
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param isMV
     * @param videoOrPlaylistId
     * @param repliedId
     * @param content
     */
    public static void createComment(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                     boolean isMV, int videoOrPlaylistId, long repliedId, String content) {
        RequestParams requestParams = new RequestParams();
        if (isMV) {
            requestParams.put("videoId", videoOrPlaylistId);
        } else {
            requestParams.put("playListId", videoOrPlaylistId);
        }
        // A repliedId of 0 leaves the key out; any other value, including a negative one, is sent.
        if (0 != repliedId) {
            // 回复
            requestParams.put("repliedId", repliedId);
        }
        requestParams.put("content", content);
        // The same isMV flag picks both the id key above and the path here, so videoId always goes
        // with the video path and playListId with the playlist path.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                isMV ? "/video/comment/create.json" : "/playlist/comment/create.json",
                CommentEntityModel.class);
    }

    /**
     * 赞一下
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param videoOrPlaylistId
     * @param commentId
     */
    public static void commentSupport(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                      int videoOrPlaylistId, long commentId) {
        RequestParams requestParams = new RequestParams();
        // The id goes under belongId with no flag saying whether it is a video or a playlist,
        // unlike createComment.
        requestParams.put("belongId", videoOrPlaylistId);
        requestParams.put("commentId", commentId);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/comment/support.json", CommentSupportResultModel.class);
    }

    /**
     * 获取弹幕列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param videoId
     */
    public static void getBarrageList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int videoId) {
        RequestParams requestParams = new RequestParams();
        // A single videoId parameter; the result is parsed as BarrageModel.
        requestParams.put("videoId", videoId);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/barrage/list.json?", BarrageModel.class);
    }

    /**
     * MV播放统计
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param requestParams
     */
    public static void videoPlayStatistic(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                          RequestParams requestParams) {
        // The caller builds the whole params object, which is posted as is to an absolute address
        // rather than a relative path, and parsed as VideoShopAdModel.
        baseTaskHelper.getBaseNetModelHttpPostOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "http://client.stats.music.example/newvv", VideoShopAdModel.class);
    }

    /**
     * 获取商店广告数据
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param artistIds
     */
    public static void getShopAD(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String artistIds) {
        RequestParams requestParams = new RequestParams();
        // The artist ids string is sent under the singular key artistId to an absolute address.
        requestParams.put("artistId", artistIds);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "http://shop.music.example/goods/ad.json?", VideoShopAdModel.class);
    }

    /**
     * 商店广告统计
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param url
     * @param type
     * @param difftime
     * @param href
     */
    public static void shopADStatistic(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                       String url, String type, long difftime, String href) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", type);
        // date is the device clock in milliseconds at call time, and unique is the device uid.
        requestParams.put("date", System.currentTimeMillis());
        requestParams.put("unique", DeviceInfoController.getUid());
        // Calling equals on the literal means a null type is treated as not icon, so no difftime
        // is sent instead of throwing.
        if ("icon".equals(type)) {
            requestParams.put("difftime", difftime);
        }
        requestParams.put("href", href);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams, url,
                VideoShopAdModel.class);
    }

    /**
     * 电信流量购买日志
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param phone
     * @param isPlay
     */
    public static void telecomProxylog(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                       String phone, boolean isPlay) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        // The carrier is read from DeviceInfoController when the request is built.
        requestParams.put("carrier", DeviceInfoController.getOperators());
        // The flag maps to the text play when true and down when false; no other type value is
        // possible here.
        if (isPlay) {
            requestParams.put("type", "play");
        } else {
            requestParams.put("type", "down");
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/product/proxylog.json?", OperatorModel.class);
    }

    /**
     * 视频播放统计
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param type
     * @param data
     */
    public static void videoPlaylog(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String type,
                                    String data) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("rm", type);
        requestParams.put("rc", data);
        // rm and rc carry the caller's type and data; this is the one request routed through
        // getGeneralHttpPostOnlyNetVideoLog.
        baseTaskHelper.getGeneralHttpPostOnlyNetVideoLog(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/report?", VideoLogModel.class);
    }

    // ===========================================Vrank接口========================================================

    /**
     * Vrank下载统计接口
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param videoId
     * @param dateString
     */
    public static void getVarnkDownloadStatistics(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                                  int videoId, String dateString) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", videoId);
        // s is sent only when the date string is non-empty; TextUtils.isEmpty treats null like "".
        if (!TextUtils.isEmpty(dateString)) {
            requestParams.put("s", dateString);
        }
        // The download, play, comment and share counters all go through the statistics variant of
        // the helper.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNetStatistics(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/download/statistics.json?", VrankStatisticsModel.class);
    }

    /**
     * Vrank播放统计接口
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param videoId
     * @param dateString
     * @param progress 播放进度
     * @param from 来源，不需要统计传空即可
     */
    public static void getVarnkPlayStatistics(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                              int videoId, String dateString, float progress, String from) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", videoId);
        if (!TextUtils.isEmpty(dateString)) {
            requestParams.put("s", dateString);
        }
        // The float is turned into text by concatenation, so 0.75f is sent as "0.75".
        requestParams.put("progress", progress + "");
        // from is optional: null or empty leaves it out, matching the javadoc's note.
        if (!TextUtils.isEmpty(from)) {
            requestParams.put("from", from);
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNetStatistics(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/video/statistics.json?", VrankPlayModel.class);
    }

    /**
     * Vrank评论统计
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param videoId
     * @param dateString
     */
    public static void getVarnkCommentStatistics(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                                 int videoId, String dateString) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", videoId);
        // Same optional date rule as the download counter above.
        if (!TextUtils.isEmpty(dateString)) {
            requestParams.put("s", dateString);
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNetStatistics(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/video/comment/statistics.json?", VrankStatisticsModel.class);
    }

    /**
     * Vrank 分享统计
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param platform
     * @param dataType
     * @param dataId
     * @param dateString
     */
    public static void getShareStatistics(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                           String platform, String dataType, int dataId, String dateString) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("platform", platform);
        requestParams.put("datatype", dataType);
        // dataId is an int while platform and dataType are strings; s follows the same optional
        // rule.
        requestParams.put("dataid", dataId);
        if (!TextUtils.isEmpty(dateString)) {
            requestParams.put("s", dateString);
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNetStatistics(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/share/statistics.json?", VrankStatisticsModel.class);
    }

    // ========================我的评论回复接口=================================================
    /**
     * 我的评论回复接口
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param data
     */
    public static void setCommentCreate(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                        MessageCommentInnerEntity data, String content) {
        RequestParams requestParams = new RequestParams();
        // All values come from the message entry, with repliedId taking its comment id; it shares
        // its path with the int createComment but uses the statistics variant and
        // VrankStatisticsModel.
        requestParams.put("type", data.getType());
        requestParams.put("belongId", data.getBelongId());
        requestParams.put("repliedId", data.getCommentId());
        requestParams.put("repliedId", data.getCommentId());
        requestParams.put("content", content);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNetStatistics(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/notice/comment/create.json?", VrankStatisticsModel.class);
    }

    // ========================其他接口=================================================
    /**
     * 获取用户的sig
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     */
    public static void getUserSig(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex) {
        RequestParams requestParams = new RequestParams();
        // No parameters of its own; the response is parsed as UserSigModel.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/user/sig_get.json?", UserSigModel.class);
    }

    /**
     * 获取历史消息
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param roomId
     * @param startTime
     * @param endTime
     * @param cursor
     * @param url
     */
    public static void getMessage(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int roomId,
                                  long startTime, long endTime, long cursor, String url) {
        RequestParams requestParams = new RequestParams();
        // Numbers are turned into strings before put, as in the other room calls.
        requestParams.put("roomId", roomId + "");
        requestParams.put("startTime", startTime + "");
        requestParams.put("endTime", endTime + "");
        // A cursor of 0 leaves the key out, so a caller passes 0 for the first fetch.
        if (0 != cursor) {
            requestParams.put("cursor", cursor + "");
        }
        // limit is fixed at 40 whatever the caller asks.
        requestParams.put("limit", "40");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams, url,
                RoomMessageModel.class);
    }

    /**
     * 直播间详情
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param roomId
     */
    public static void getRoomDetail(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int roomId) {
        RequestParams requestParams = new RequestParams();
        // roomId is the one parameter, sent as text.
        requestParams.put("roomId", String.valueOf(roomId));
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/room/detail.json?", RoomDetailModel.class);
    }

    /**
     * 获取直播公告
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param roomId
     */
    public static void getRoomNotice(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, int roomId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("roomId", String.valueOf(roomId));
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/room/placard_get.json?", RoomNoticeModel.class);
    }

    /**
     * 进入和离开直播间
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param url
     * @param roomId
     * @param touristId 游客id
     * @param type
     */
    public static void enterOrExitRoomTourist(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                              String url, int roomId, String touristId, int type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("roomId", String.valueOf(roomId));
        // touristId is sent exactly as given, and type is sent as text.
        requestParams.put("touristId", touristId);
        requestParams.put("type", type + "");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams, url,
                LiveCommonResultModel.class);
    }

    /**
     * 进入和离开直播间
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param url
     * @param roomId
     * @param type
     */
    public static void enterOrExitRoomYYTVip(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                             String url, int roomId, int type) {
        RequestParams requestParams = new RequestParams();
        // Login is checked through UserDataController, and the token comes from AppSettingModel
        // rather than the AppSettingYYT used by the earlier methods; the response is parsed as
        // RoomNoticeModel.
        if (UserDataController.isLogin()) {
            requestParams.put("access_token", AppSettingModel.getAccessToken());
        }
        requestParams.put("roomId", String.valueOf(roomId));
        requestParams.put("type", type + "");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams, url,
                RoomNoticeModel.class);
    }

    /**
     * 获取直播间礼物列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param url
     */
    public static void liveGetGiftList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String url) {
        RequestParams requestParams = new RequestParams();
        if (UserDataController.isLogin()) {
            requestParams.put("access_token", AppSettingModel.getAccessToken());
        }
        // The gift list is always the first 100 entries with type 0; these values are fixed here
        // and are not caller parameters.
        requestParams.put("offset", "0");
        requestParams.put("size", "100");
        requestParams.put("type", "0");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams, url,
                LiveGiftListModel.class);
    }

    /**
     * 长轮询返回room信息
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param roomId
     */
    public static void longPollingRoomDetail(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                             int roomId) {
        RequestParams requestParams = new RequestParams();
        // One roomId parameter; the path is fixed, and the result is parsed as
        // PollingRoomDetailModel.
        requestParams.put("roomId", roomId + "");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/room/longpolling.json?", PollingRoomDetailModel.class);
    }

    /**
     * 获取用户的聊天设置颜色和字体大小
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     */
    public static void getUserFontSetting(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex) {
        RequestParams requestParams = new RequestParams();
        // The token is attached only when UserDataController reports a login; otherwise the
        // request goes out with no parameters.
        if (UserDataController.isLogin()) {
            requestParams.put("access_token", AppSettingModel.getAccessToken());
        }
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/user_setting/get.json?", FontSettingModel.class);
    }

    /**
     * 喜欢和人气接口
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param url
     * @param type
     * @param roomId
     */
    public static void likeOrPopularityPush(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                            String url, int type, int roomId) {
        RequestParams requestParams = new RequestParams();
        // This overload takes its path from the caller and parses LiveCommonResultModel, unlike
        // the later overload, which has a fixed path.
        if (UserDataController.isLogin()) {
            requestParams.put("access_token", AppSettingModel.getAccessToken());
        }
        requestParams.put("roomId", roomId + "");
        requestParams.put("type", type + "");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams, url,
                LiveCommonResultModel.class);
    }

    /**
     * 修改用户的聊天设置颜色和字体大小
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param fontColor
     */
    public static void modifyUserFontSetting(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                             String fontColor) {
        RequestParams requestParams = new RequestParams();
        if (UserDataController.isLogin()) {
            requestParams.put("access_token", AppSettingModel.getAccessToken());
        }
        // 字体大小固定传36
        requestParams.put("fontSize", "36");
        // fontColor is sent exactly as passed, with no format check.
        requestParams.put("fontColor", fontColor);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/user_setting/update.json?", LiveCommonResultModel.class);
    }

    /**
     * 手机日志收集
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param content
     */
    public static void gatherLog(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String content) {
        RequestParams requestParams = new RequestParams();
        // The log text is sent as one content value through the GET variant.
        requestParams.put("content", content);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/common/gather_log.json?", LiveCommonResultModel.class);
    }

    /**
     * 获取房间列表
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param url
     * @param order
     * @param offset
     * @param size
     */
    public static void getLiveList(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex, String url,
                                   String order, String offset, int size) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("order", order);
        requestParams.put("offset", offset);
        // size is turned into text; order and offset are sent as given.
        requestParams.put("size", size + "");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams, url,
                LiveItemModel.class);
    }

    /**
     * 获取首页数据
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     */
    public static void getLiveListFirst(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex) {
        RequestParams requestParams = new RequestParams();
        // size is fixed at one.
        requestParams.put("size", "1");
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/room/home_tab_list.json?", LiveItemFirstModel.class);
    }

    /**
     * 喜欢和人气接口
     * @param iTaskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param type
     * @param roomId
     */
    public static void likeOrPopularityPush(ITaskHolder iTaskHolder, ITaskListener iTaskListener, int queryIndex,
                                            int type, int roomId) {
        RequestParams requestParams = new RequestParams();
        // The token comes from the token entity, guarded by a null check, rather than from isLogin
        // and AppSettingModel as in the url overload.
        if (UserDataController.getTokenEntity() != null) {
            requestParams.put("access_token", UserDataController.getTokenEntity().getAccess_token());
        }
        requestParams.put("roomId", roomId + "");
        requestParams.put("type", type + "");
        // The path is fixed, and the response is parsed as TuiOrZanBackModel.
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(iTaskHolder, iTaskListener, queryIndex, requestParams,
                "/popularity/add.json?", TuiOrZanBackModel.class);
    }

    /**
     * 取消任务
     * @param iTaskHolder
     */
    public static void cancelTask(ITaskHolder iTaskHolder) {
        // The holder is passed straight to TaskManager; getSystemTime's task was run with a null
        // holder and has none for this to match.
        TaskManager.cancelTask(iTaskHolder);
    }

    /**
     * 弹幕
     * @param taskHolder
     * @param iTaskListener
     * @param queryIndex
     * @param entity
     */
    public static void sendDanmu(ITaskHolder taskHolder, ITaskListener iTaskListener, int queryIndex,
                                 DanmuHolderEntity entity) {
        RequestParams requestParams = new RequestParams();
        // Fields are read directly from the entity, so a null entity throws here before any
        // request is built.
        requestParams.put("videoId", entity.videoId);
        requestParams.put("text", entity.content);
        requestParams.put("textSize", entity.size);
        // 弹幕位置转换为接口的position参数
        switch (entity.place) {
            // place 100 maps to position 0, 101 to 2 and 102 to 1; any other place sends no
            // position key at all.
            case 100:
                requestParams.put("position", 0);
                break;
            case 101:
                requestParams.put("position", 2);
                break;

            case 102:
                requestParams.put("position", 1);
                break;
            default:
                break;
        }
        requestParams.put("textColor", entity.color);
        // Colour and time are sent after position as given.
        requestParams.put("time", entity.time);
        baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, iTaskListener, queryIndex, requestParams,
                "/barrage/publish.json?", DanmuSendModel.class);
    }

}

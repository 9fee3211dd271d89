/*
 * Builds the HTTP calls for account, playlist, favourites, play-history, feedback, push-setting
 * and upload operations, as static methods that share no state except one HttpRequestHelper. Each
 * method fills a RequestParams from its arguments and often from the access token stored in
 * AppPreferences. It then passes the params, an endpoint and a model class to one helper method,
 * together with the TaskKey, TaskCallback and requestCode. Nothing is returned, so callers get
 * results only through the callback, matched by requestCode. The token is read at call time, so a
 * request reflects the current login state.
 */
package com.quaviro.api;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.quaviro.AppPreferences;
import com.quaviro.account.DeviceInfo;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.model.CollectionYueDanModel;
import com.quaviro.task.entity.model.CommonResultModel;
import com.quaviro.task.entity.model.LoginModel2;
import com.quaviro.task.entity.model.MessageModel;
import com.quaviro.task.entity.model.MvPlayHistoryModel;
import com.quaviro.task.entity.model.SignInModel;
import com.quaviro.task.entity.model.TagsModel;
import com.quaviro.task.entity.model.UploadImageModel;
import com.quaviro.task.entity.model.UploadMvModel;
import com.quaviro.task.entity.model.YueDanListModel;
import com.quaviro.task.entity.model.YueDanModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ServiceApi {
	/**
	 * One helper instance serves every method, so all requests in the process go through the same
	 * object.
	 */
	private static HttpRequestHelper httpHelper = new HttpRequestHelper();
	/**
	 * 获取消息推送的状态
	 */
	public static void getMessageNotify(TaskKey taskKey, TaskCallback callback, int requestCode) {
		RequestParams params = new RequestParams();
      	// The token is added only when it is non-empty, so a logged-out user sends no access_token
      	// at all rather than an empty one.
      	if(!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
      		params.add("access_token", AppPreferences.getAccessToken());
      	}
		
		httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/account/message_notify.json?", MessageModel.class);
	}
	
	/**
	 * 获取悦单列表
	 */
	public static void getYueDanList(TaskKey taskKey, TaskCallback callback, int requestCode, String offset, int size) {
		RequestParams params = new RequestParams();
		// The offset goes out exactly as the caller formatted it, while size is converted from int
		// here.
		params.add("offset", offset);
		params.add("size", String.valueOf(size));
		
		//先取缓存再取网络
		httpHelper.getBaseNetModelHttpGetNetAfterCache(taskKey, callback, requestCode, params, "/playlist/me.json?", YueDanListModel.class);
	}
	
	/**
	 * 获取悦单详情
	 */
	public static void getYueDanDetail(TaskKey taskKey, TaskCallback callback, int requestCode, int yueDanId) {
		RequestParams params = new RequestParams();
		// The numeric id is converted to text because RequestParams.add takes strings.
		params.add("id", String.valueOf(yueDanId));
		
		httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/playlist/show.json?", YueDanModel.class);
	}
	
	/**
	 * 获取收藏mv列表
	 */
	public static void getCollectioniMVList(TaskKey taskKey, TaskCallback callback, int requestCode, String offset, int size, int userId) {
		RequestParams params = new RequestParams();
		params.add("offset", offset);
		params.add("size", String.valueOf(size));
		// A positive userId selects another user's list; 0 or a negative value leaves the
		// parameter out, so the request carries only offset and size.
		if(userId > 0) {
			params.add("userId", String.valueOf(userId));
		}
		
		httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/video/favorites.json?", MvPlayHistoryModel.class);
	}
	
	/**
	 * 获取收藏悦单列表
	 */
	public static void getCollectioniYueDanList(TaskKey taskKey, TaskCallback callback, int requestCode, String offset, int size, int userId) {
		RequestParams params = new RequestParams();
		params.add("offset", offset);
		params.add("size", String.valueOf(size));
		// Same rule as the MV favourites list: userId is sent only when greater than zero.
		if(userId > 0) {
			params.add("userId", String.valueOf(userId));
		}
		
		httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/playlist/favorites.json?", CollectionYueDanModel.class);
	}
	
	/**
	 * 获取播放历史mv列表
	 */
	public static void getPlayHistoryList(TaskKey taskKey, TaskCallback callback, int requestCode, String offset, int size) {
		RequestParams params = new RequestParams();
      	if(!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
      		params.add("access_token", AppPreferences.getAccessToken());
      	}
		// Paging parameters are added after the optional token; only the names matter to the
		// request, not the order.
		params.add("offset", offset);
		params.add("size", String.valueOf(size));
		
		httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/play/record_list.json?", MvPlayHistoryModel.class);
	}
	
	/**
	 * 签到
	 */
	public static void getSignIn(TaskKey taskKey, TaskCallback callback, int requestCode) {
		RequestParams params = new RequestParams();
      	if(!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
      		params.add("access_token", AppPreferences.getAccessToken());
      	}
		
		// The parameters have the same shape as getMessageNotify, but the call goes through a
		// separate helper variant from the other GET requests.
		httpHelper.getBaseNetModelHttpGetOnlyNetStatistics(taskKey, callback, requestCode, params, "/account/sign_in.json?", SignInModel.class);
	}
	
	/**
	 * 添加播放历史
	 */
	public static void addPlayHistory(TaskKey taskKey, TaskCallback callback, int requestCode, String playlistIds) {
		RequestParams params = new RequestParams();
    	if(!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
    		params.add("access_token", AppPreferences.getAccessToken());
    	}
      	
    	// The caller passes bare comma-separated ids and this line adds the brackets, so "12,34"
    	// becomes "[12,34]". An empty string becomes "[]", and null becomes "[null]" through
    	// string concatenation.
    	params.add("videoIds", "[" + playlistIds + "]");
      	httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/play/record_upload.json?", CommonResultModel.class);
	}
	
	/**
	 * 删除播放历史
	 */
	public static void removePlayHistory(TaskKey taskKey, TaskCallback callback, int requestCode, String playListIds) {
		RequestParams params = new RequestParams();
      	if(!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
      		params.add("access_token", AppPreferences.getAccessToken());
      	}
      	
      	// Wraps the ids in brackets the same way as addPlayHistory, unlike the favourites-removal
      	// methods, which send ids unwrapped.
      	params.add("videoIds", "[" + playListIds + "]");
      	httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/play/record_delete.json?", CommonResultModel.class);
	}
	
	/**
	 * 意见反馈
	 */
	public static void feedBack(TaskKey taskKey, TaskCallback callback, int requestCode, String feedBack, String descri, String qqNumber, String appVersion) {
		RequestParams params = new RequestParams();
      	
		// Feedback sends no access token; the device name and OS version come from DeviceInfo
		// rather than from the caller.
		params.add("feedType", feedBack);
      	params.add("content", descri);
		params.add("qq", qqNumber);
		params.add("appVersion", appVersion);
		params.add("devName", DeviceInfo.getDn());
		params.add("sysVersion", DeviceInfo.getOv());
      	// Sent as a POST, unlike the list and delete calls above, which use GET.
      	httpHelper.getBaseNetModelHttpPostOnlyNet(taskKey, callback, requestCode, params, "/common/feedback.json?", CommonResultModel.class);
	}
	
	/**
	 * 推送设置
	 */
	public static void apnsSetting(TaskKey taskKey, TaskCallback callback, int requestCode, String key, String val) {
		RequestParams params = new RequestParams();
		
      	// The parameter name is chosen by the caller, so one method covers every push switch, for
      	// example key "comment" with val "1".
      	params.add(key, val);
      	// The device token is the stored push client id with a "gt-" prefix, sent on every setting
      	// change so the server can match the device.
      	params.add("device_token", "gt-" + AppPreferences.getGeTuiClientID());
      	httpHelper.getBaseNetModelHttpPostOnlyNet(taskKey, callback, requestCode, params, "/apns/setting.json?", CommonResultModel.class);
	}
	
	/**
	 * 退出新浪微博
	 */
	public static void logoutSina(TaskKey taskKey, TaskCallback callback, int requestCode, String token) {
		RequestParams params = new RequestParams();
		
      	// Uses the third-party token passed in by the caller, not the app's stored access token.
      	params.add("access_token", token);
      	// An absolute URL is passed here instead of a relative path, and this call uses the string
      	// variant of the helper.
      	httpHelper.getStringHttpGet(taskKey, callback, requestCode, params, "https://api.weibo.com/oauth2/revokeoauth2", CommonResultModel.class);
	}
	
	/**
	 * 修改昵称
	 */
	public static void modifyNickName(TaskKey taskKey, TaskCallback callback, int requestCode, String nickname) {
		RequestParams params = new RequestParams();
      	if(!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
      		params.add("access_token", AppPreferences.getAccessToken());
      	}
		params.add("nickname", nickname);
      	
      	// The reply is parsed as LoginModel2 rather than CommonResultModel, so the caller receives
      	// an updated account model.
      	httpHelper.getBaseNetModelHttpPostOnlyNet(taskKey, callback, requestCode, params, "/account/settings/profile.json?", LoginModel2.class);
	}
	
	/**
	 * 修改密码
	 */
	public static void updatePsw(TaskKey taskKey, TaskCallback callback, int requestCode, String pwd, String newpwd, String rePwd) {
		RequestParams params = new RequestParams();
      	if(!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
      		params.add("access_token", AppPreferences.getAccessToken());
      	}
		// All three password fields are forwarded unchanged, so any check that the new passwords
		// match is left to the caller or the server.
		params.add("password", pwd);
		params.add("newPassword", newpwd);
		params.add("newPasswordAgain", rePwd);
      	httpHelper.getBaseNetModelHttpPostOnlyNet(taskKey, callback, requestCode, params, "/account/change/password.json?", CommonResultModel.class);
	}
	
	/**
	 * 修改悦单详情
	 */
	public static void updateYueDanDetail(TaskKey taskKey, TaskCallback callback, int requestCode, int id, String title, String desc, String headImg, String videoIds) {
		RequestParams params = new RequestParams();
      	if(!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
      		params.add("access_token", AppPreferences.getAccessToken());
      	}
		params.add("id", String.valueOf(id));
		params.add("title", title);
		params.add("description", desc);
		params.add("headImg", headImg);
		// The caller's videoIds string is sent under the name videoData without the bracket
		// wrapping used for play history.
		params.add("videoData", videoIds);
      	httpHelper.getBaseNetModelHttpPostOnlyNet(taskKey, callback, requestCode, params, "/playlist/update.json?", CommonResultModel.class);
	}
	
	/**
	 * 删除悦单
	 */
	public static void deletePlayList(TaskKey taskKey, TaskCallback callback, int requestCode, int yueDanId) {
		RequestParams params = new RequestParams();
		params.add("id", "" + yueDanId);
		// Unlike most methods here, the token is added without the emptiness check, so it is
		// always present in the parameters.
		params.add("access_token", AppPreferences.getAccessToken());
      	
      	httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/playlist/delete.json?", CommonResultModel.class);
	}
	
	/**
	 * 取消收藏悦单
	 */
	public static void removeCollectionYueDans(TaskKey taskKey, TaskCallback callback, int requestCode, String yuedanIds) {
		RequestParams params = new RequestParams();
      	if(!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
      		params.add("access_token", AppPreferences.getAccessToken());
      	}
		// The ids go out as the caller formatted them, with no brackets added.
		params.add("ids", yuedanIds);
      	
      	httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/playlist/favorites/delete_batch.json?", CommonResultModel.class);
	}
	
	/**
	 * 取消收藏MV
	 */
	public static void removeCollectionMVs(TaskKey taskKey, TaskCallback callback, int requestCode, String mvIds) {
		RequestParams params = new RequestParams();
		// No access token is attached to this request, unlike the playlist favourites removal
		// above.
		params.add("ids", mvIds);
      	
      	httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/video/favorites/delete_batch.json?", CommonResultModel.class);
	}
	
	/**
	 * 取消收藏MV
	 */
	public static void removeCollectionMV(TaskKey taskKey, TaskCallback callback, int requestCode, int mvId) {
		RequestParams params = new RequestParams();
		// A single id is sent to the same batch endpoint as removeCollectionMVs, so 57 becomes
		// ids=57, a one-item batch.
		params.add("ids", "" + mvId);
      	
      	httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/video/favorites/delete_batch.json?", CommonResultModel.class);
	}
	
	/**
	 * 获取用户上传的mv列表
	 */
	public static void getUserUploadMvList(TaskKey taskKey, TaskCallback callback, int requestCode, String offset, int size, int userId) {
		RequestParams params = new RequestParams();
		params.add("offset", offset);
		params.add("size", String.valueOf(size));
		// Only a positive userId is sent, as in the favourites lists.
		if(userId > 0) {
			params.add("userId", String.valueOf(userId));
		}
		
		httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/user/upload/mv.json?", UploadMvModel.class);
	}
	
	/**
	 * 获取标签列表
	 */
	public static void getTags(TaskKey taskKey, TaskCallback callback, int requestCode) {
		// Passes null instead of an empty RequestParams, since the tag list needs no arguments.
		httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, null, "/playlist/tags.json?", TagsModel.class);
	}
	
	/**
	 * 修改标签
	 */
	public static void editTags(TaskKey taskKey, TaskCallback callback, int requestCode, int playListId, String tags) {
		RequestParams params = new RequestParams();
		// The tags arrive as one string and are sent under tagName without any splitting or
		// wrapping.
		params.add("playListId", String.valueOf(playListId));
		params.add("tagName", tags);
		
		httpHelper.getBaseNetModelHttpGetOnlyNet(taskKey, callback, requestCode, params, "/playlist/tag/edit.json?", CommonResultModel.class);
	}
	
	/**
	 * 上传图片
	 */
	public static void uploadImage(TaskKey taskKey, TaskCallback callback, int requestCode, File file) {
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(AppPreferences.getAccessToken())) {
			params.add("access_token", AppPreferences.getAccessToken());
		}
		try {
			// The file is attached as a stream with its own name. If it cannot be opened, the
			// exception is printed and the request below is still sent, with only the token.
			params.put("file", new FileInputStream(file), file.getName(), "multipart/form-data");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// Posts to a separate upload host with an absolute URL through the general helper, and
		// parses the reply straight into the nested UploadImageEntity class.
		httpHelper.getGeneralHttpPostOnlyNet(taskKey, callback, requestCode, params, "https://upload.api.example/upload/image.json?", UploadImageModel.UploadImageEntity.class);
	}
}

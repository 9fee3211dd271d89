/*
 * Builds the request parameters for the signed-in user's account, playlist, favourites, play
 * history, feedback, tag and push-setting calls. Each call is handed to one shared BaseTaskHelper
 * together with the caller's ITaskHolder, ITaskListener, ajid and the model class the response is
 * parsed into. None of the methods returns anything, so results reach callers only through what
 * BaseTaskHelper does with the listener. Most methods read the access token from AppSettingYYT on
 * every call and add it only when it is non-empty. List calls take offset as a string and size as
 * an int.
 */
package com.quaviro.helper;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.quaviro.ad.helper.BaseTaskHelper;
import com.quaviro.AppSettingYYT;
import com.quaviro.controller.DeviceInfoController;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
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

public class MyTaskHelper
{
	/**
	 * One static instance serves every method in this class. The class itself keeps no other
	 * state, so calls need no set-up or ordering between them.
	 */
	private static BaseTaskHelper baseTaskHelper = new BaseTaskHelper();

	/**
	 * 签到
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 */
	public static void getSignIn(ITaskHolder taskHolder, ITaskListener taskListener, int ajid)
	{
		RequestParams params = new RequestParams();
		// TextUtils.isEmpty is true for both null and "", so a logged-out user gets a request with
		// no access_token key at all.
		if(!TextUtils.isEmpty(AppSettingYYT.getAccessToken()))
			params.add("access_token", AppSettingYYT.getAccessToken());
		// The sign-in call is the only one here that goes through the ...OnlyNetStatistics
		// variant. Like every call except logoutSina and uploadImage, it passes a relative path
		// ending in "?" rather than a full URL.
		baseTaskHelper.getBaseNetModelHttpGetOnlyNetStatistics(taskHolder, taskListener, ajid, params, "/account/sign_in.json?",
				SignInModel.class);
	}

	/**
	 * 获取我的悦单列表
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param offset
	 * @param size
	 */
	public static void getYueDanList(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String offset, int size)
	{
		RequestParams params = new RequestParams();
		// The offset is forwarded unchanged, while size is turned into text, e.g. 20 becomes "20".
		// This list call adds no access_token, unlike getPlayHistoryList.
		params.add("offset", offset);
		params.add("size", String.valueOf(size));
		// This is the only request that uses the ...NetAfterCache variant; the other playlist
		// reads use ...OnlyNet.
		baseTaskHelper.getBaseNetModelHttpGetNetAfterCache(taskHolder, taskListener, ajid, params, "/playlist/me.json?",
				YueDanListModel.class);
	}

	/**
	 * 得到悦单详情
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 */
	public static void getYueDanDetail(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, int id)
	{
		RequestParams params = new RequestParams();
		// The playlist id is the only parameter; no token is attached.
		params.add("id", String.valueOf(id));
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params, "/playlist/show.json?",
				YueDanModel.class);
	}

	/**
	 * 修改悦单详情
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param id
	 *            悦单id
	 * @param title
	 * @param description
	 * @param headImg
	 * @param videoData
	 */
	public static void updateYueDanDetail(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, int id, String title,
			String description, String headImg, String videoData)
	{
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(AppSettingYYT.getAccessToken()))
			params.add("access_token", AppSettingYYT.getAccessToken());
		// All five edit fields are sent exactly as the caller gives them. Any formatting of
		// headImg or videoData, such as a list of videos, must already be done by the caller.
		params.add("id", String.valueOf(id));
		params.add("title", title);
		params.add("description", description);
		params.add("headImg", headImg);
		params.add("videoData", videoData);
		// This is sent as a POST because it carries the edited fields, and the reply is parsed as
		// CommonResultModel.
		baseTaskHelper.getBaseNetModelHttpPostOnlyNet(taskHolder, taskListener, ajid, params, "/playlist/update.json?",
				CommonResultModel.class);
	}

	/**
	 * 得到所有关注类的信息
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 */
	public static void getMessageNotify(ITaskHolder taskHolder, ITaskListener taskListener, int ajid)
	{
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(AppSettingYYT.getAccessToken()))
			params.add("access_token", AppSettingYYT.getAccessToken());
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params, "/account/message_notify.json?",
				MessageModel.class);
	}

	/**
	 * 得到收藏过的MV列表
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param offset
	 * @param size
	 * @param userId
	 *            看别人收藏传入此参，看自己传0
	 */
	public static void getCollectioniMVList(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String offset, int size,
			int userId)
	{
		RequestParams params = new RequestParams();
		params.add("offset", offset);
		params.add("size", String.valueOf(size));
		// A userId above zero selects another user's favourites. Zero or a negative value leaves
		// the key out, which per the javadoc means the caller's own list. For example, userId 0
		// sends only offset and size, while 57 also sends userId=57.
		if(userId > 0)
			params.add("userId", String.valueOf(userId));
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params, "/video/favorites.json?",
				MvPlayHistoryModel.class);
	}

	/**
	 * 得到收藏过的悦单列表
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param offset
	 * @param size
	 * @param userId
	 *            看别人收藏传入此参，看自己传0
	 */
	public static void getCollectioniYueDanList(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String offset,
			int size, int userId)
	{
		RequestParams params = new RequestParams();
		params.add("offset", offset);
		params.add("size", String.valueOf(size));
		// This uses the same userId rule as getCollectioniMVList, but targets the playlist
		// favourites path and parses the reply as CollectionYueDanModel.
		if(userId > 0)
			params.add("userId", String.valueOf(userId));
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params, "/playlist/favorites.json?",
				CollectionYueDanModel.class);
	}

	/**
	 * 获取编辑用户上传的mv列表
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param offset
	 * @param size
	 * @param userId
	 *            看别人收藏传入此参，看自己传0
	 */
	public static void getUserUploadMvList(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String offset, int size,
			int userId)
	{
		RequestParams params = new RequestParams();
		params.add("offset", offset);
		params.add("size", String.valueOf(size));
		// This uses the same userId > 0 rule, applied to the uploaded-MV listing, with the reply
		// parsed as UploadMvModel.
		if(userId > 0)
			params.add("userId", String.valueOf(userId));
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params, "/user/upload/mv.json?",
				UploadMvModel.class);
	}

	/**
	 * 删除多个收藏的MV
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param ids
	 */
	public static void removeCollectionMVs(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String ids)
	{
		RequestParams params = new RequestParams();
		// The ids string is passed through untouched, so the caller decides how multiple ids are
		// joined.
		params.add("ids", ids);
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params,
				"/video/favorites/delete_batch.json?", CommonResultModel.class);
	}

	/**
	 * 删除一个收藏的MV
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param id
	 */
	public static void removeCollectionMV(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, int id)
	{
		RequestParams params = new RequestParams();
		// A single id goes to the same batch-delete path as removeCollectionMVs, e.g. id 42 is
		// sent as ids=42. Both methods therefore share one server endpoint.
		params.add("ids", id + "");
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params,
				"/video/favorites/delete_batch.json?", CommonResultModel.class);
	}

	/**
	 * 清除多个播放历史
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param ids
	 */
	public static void removePlayHistory(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String ids)
	{
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(AppSettingYYT.getAccessToken()))
			params.add("access_token", AppSettingYYT.getAccessToken());
		// The ids are wrapped in square brackets here, e.g. "3,7" is sent as "[3,7]". Callers must
		// pass the bare list without brackets.
		params.add("videoIds", "[" + ids + "]");
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params,
				"/play/record_delete.json?", CommonResultModel.class);
	}

	/**
	 * 删除悦单
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param id
	 */
	public static void deletePlayList(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, int id)
	{
		RequestParams params = new RequestParams();
		params.add("id", id + "");
		params.add("access_token", AppSettingYYT.getAccessToken());
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params, "/playlist/delete.json?",
				CommonResultModel.class);
	}

	/**
	 * 删除多个收藏的悦单
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param ids
	 */
	public static void removeCollectionYueDans(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String ids)
	{
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(AppSettingYYT.getAccessToken()))
			params.add("access_token", AppSettingYYT.getAccessToken());
		params.add("ids", ids);
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params,
				"/playlist/favorites/delete_batch.json?", CommonResultModel.class);
	}

	/**
	 * 退出时注销新浪
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param token
	 */
	public static void logoutSina(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String token)
	{
		RequestParams params = new RequestParams();
		// The token comes from the caller, not from AppSettingYYT. The request goes to a full
		// external OAuth2 revoke URL through the getStringHttpGet variant.
		params.add("access_token", token);
		baseTaskHelper.getStringHttpGet(taskHolder, taskListener, ajid, params, "https://api.weibo.com/oauth2/revokeoauth2",
				CommonResultModel.class);
	}

	/**
	 * 反馈意见
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param feedType
	 * @param content
	 * @param qq
	 * @param appVersion
	 */
	public static void feedBack(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String feedType, String content,
			String qq, String appVersion)
	{
		RequestParams params = new RequestParams();
		params.add("feedType", feedType);
		params.add("content", content);
		params.add("qq", qq);
		params.add("appVersion", appVersion);
		// Device name and system version are filled in from DeviceInfoController, so callers
		// supply only feedType, content, qq and appVersion.
		params.add("devName", DeviceInfoController.getDn());
		params.add("sysVersion", DeviceInfoController.getOv());
		baseTaskHelper.getBaseNetModelHttpPostOnlyNet(taskHolder, taskListener, ajid, params, "/common/feedback.json?",
				CommonResultModel.class);
	}

	/**
	 * 修改昵称
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 */
	public static void modifyNickName(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String nickname)
	{
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(AppSettingYYT.getAccessToken()))
			params.add("access_token", AppSettingYYT.getAccessToken());
		params.add("nickname", nickname);
		// The reply is parsed as LoginModel2 rather than CommonResultModel, so the caller gets a
		// user model back after the nickname change.
		baseTaskHelper.getBaseNetModelHttpPostOnlyNet(taskHolder, taskListener, ajid, params, "/account/settings/profile.json?",
				LoginModel2.class);
	}

	/**
	 * 修改登录密码
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param password
	 * @param newPassword
	 */
	public static void updatePsw(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String password, String newPassword)
	{
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(AppSettingYYT.getAccessToken()))
			params.add("access_token", AppSettingYYT.getAccessToken());
		// The current and new passwords travel together in the POST body.
		params.add("password", password);
		params.add("newPassword", newPassword);
		baseTaskHelper.getBaseNetModelHttpPostOnlyNet(taskHolder, taskListener, ajid, params, "/account/change/password.json?",
				CommonResultModel.class);
	}

	/**
	 * 得到播放历史
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 */
	public static void getPlayHistoryList(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String offset, int size)
	{
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(AppSettingYYT.getAccessToken()))
			params.add("access_token", AppSettingYYT.getAccessToken());
		params.add("offset", offset);
		params.add("size", String.valueOf(size));
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params, "/play/record_list.json?",
				MvPlayHistoryModel.class);
	}

	/**
	 * 添加播放历史
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 */
	public static void addPlayHistory(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String videoIds)
	{
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(AppSettingYYT.getAccessToken()))
			params.add("access_token", AppSettingYYT.getAccessToken());
		// The ids get the same bracket wrapping as in removePlayHistory, e.g. "12" becomes "[12]".
		params.add("videoIds", "[" + videoIds + "]");
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params, "/play/record_upload.json?",
				CommonResultModel.class);
	}

	/**
	 * 上传图片
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param file
	 */
	public static void uploadImage(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, File file)
	{
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(AppSettingYYT.getAccessToken()))
			params.add("access_token", AppSettingYYT.getAccessToken());
		try
		{
			// The stream is handed to RequestParams.put with the file's name and a multipart
			// content type. If the file cannot be opened, the stack trace is printed and the
			// request still goes out, carrying only the token if one exists.
			FileInputStream fis = new FileInputStream(file);
			params.put("file", fis, file.getName(), "multipart/form-data");
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		// This call takes a full URL and the ...General POST variant instead of a relative path.
		// The reply is parsed into the nested UploadImageEntity, not the outer UploadImageModel.
		baseTaskHelper.getGeneralHttpPostOnlyNet(taskHolder, taskListener, ajid, params,
				"http://upload.api.example/upload/image.json?", UploadImageModel.UploadImageEntity.class);
	}

	/**
	 * 获取标签列表
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 */
	public static void getTags(ITaskHolder taskHolder, ITaskListener taskListener, int ajid)
	{
		// The params are null, so this request carries no query fields at all, not even an access
		// token.
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, null, "/playlist/tags.json?", TagsModel.class);
	}

	/**
	 * 编辑标签
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param ajid
	 * @param playListId
	 * @param tagName
	 */
	public static void editTags(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, int playListId, String tagName)
	{
		RequestParams params = new RequestParams();
		params.add("playListId", String.valueOf(playListId));
		params.add("tagName", tagName);
		baseTaskHelper.getBaseNetModelHttpGetOnlyNet(taskHolder, taskListener, ajid, params, "/playlist/tag/edit.json?",
				CommonResultModel.class);
	}

	/**
	 * 推送设置
	 * 
	 * @param taskHolder
	 * @param taskListener
	 * @param paramName
	 * @param paramValue
	 */
	public static void apnsSetting(ITaskHolder taskHolder, ITaskListener taskListener, int ajid, String paramName, String paramValue)
	{
		RequestParams params = new RequestParams();
		// The caller supplies the key itself, so this one method covers every push switch. No
		// access_token is added here.
		params.add(paramName, paramValue);
		// The device token is "gt-" followed by the client ID from AppSettingYYT. By Java string
		// concatenation, a null ID would be sent as "gt-null".
		params.add("device_token", "gt-" + AppSettingYYT.getGeTuiClientID());
		baseTaskHelper.getBaseNetModelHttpPostOnlyNet(taskHolder, taskListener, ajid, params, "/apns/setting.json?",
				CommonResultModel.class);
	}
}

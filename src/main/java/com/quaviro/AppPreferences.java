/*
 * Static getters and setters that keep the app's settings, unread-message counters, login
 * identifiers and third-party sign-in tokens in Android SharedPreferences. Most values live in the
 * default preference file, while the update flag, the QQ token, the Sina token and the home-page
 * ad each use their own named file. Every call looks the preference file up again and reads or
 * writes one key or a small group of keys, so the class keeps no state of its own. Reads fall back
 * to a fixed default when a key was never written. Writes mostly use apply(), and a few use
 * commit().
 */
package com.quaviro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.quaviro.account.UserSession;
import com.quaviro.share.SinaTokenStore;
import com.quaviro.task.entity.NewVersionLatestEntity;
import com.quaviro.task.entity.QQTokenEntity;

/**
 * All members are static and work through the application context returned by
 * YytApplication.getApplication(), so that application must already exist before any method here
 * is called.
 */
public class AppPreferences
{
	public static String getPlayMode()
	{
		// Falls back to the label "顺序" until setPlayMode has stored something else. The setter
		// stores any string, so callers have to pass a label they can read back.
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString("PLAY_MODE", "顺序");
	}
	
	public static void setPlayMode(String mode)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    editor.putString("PLAY_MODE", mode);
	    // apply() updates the in-memory copy at once and writes to disk in the background, so a
	    // getter called right after sees the new value even if the disk write has not finished.
	    editor.apply();
	}
	
	public static boolean isShowGuideVideo()
	{
		// Defaults to true, so the guide counts as shown until setShowGuideVideo(false) has been
		// stored.
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getBoolean("video_guide",
				true);
	}

	public static void setShowGuideVideo(boolean value)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
        editor.putBoolean("video_guide", value);
        // commit() writes synchronously on the calling thread, unlike most setters here. Its
        // boolean result is ignored.
        editor.commit();
	}
	
	public static boolean getSystemNotice()
	{
		// The system and comment notice switches both default to on when nothing has been saved.
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getBoolean(
				"setting_system_notice", true);
	}

	public static void setSystemNotice(boolean flag)
	{
		Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
		editor.putBoolean("setting_system_notice", flag);
		editor.apply();
	}
	
	/**
	 * 是否开启评论消息提醒
	 */
	public static boolean getCommentNotice()
	{
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getBoolean(
				"setting_comment_notice", true);
	}

	public static void setCommentNotice(boolean flag)
	{
		Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
		editor.putBoolean("setting_comment_notice", flag);
		editor.apply();
	}
	
	/**
	 * 是否开启视频缓存播放
	 */
	public static boolean getVideoCacheExt()
	{
		// Unlike the notice switches, video cache playback defaults to off.
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getBoolean(
				"setting_play_video_cache", false);
	}

	public static void setVideoCacheExt(boolean flag)
	{
		Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
		editor.putBoolean("setting_play_video_cache", flag);
		editor.apply();
	}

	public static void setLiveNoticeContent(String content)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
        editor.putString("play_notice_content", content);
        editor.apply();
	}
	
	public static String getLiveNoticeContent()
	{
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString(
				"play_notice_content", "");
	}

	public static void setVideoAdLoadStatus(String videoLocalPath,int loadStatus)
    {
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
        // The local file path itself is the preference key, so it shares the default file with
        // every named key in this class.
        editor.putInt(videoLocalPath, loadStatus);
        editor.apply();
    }

	public static int getVideoAdLoadStatus(String videoLocalPath)
	{
		// Returns -1 for a path that has never had a status stored.
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt(videoLocalPath, -1);
	}

	public static void setChannelLogo(String logoUrl)
	{
		Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
		editor.putString("channel_logo", logoUrl);
		// Written with commit(), so the logo URL is on disk before the method returns.
		editor.commit();
	}

	public static String getChannelLogo()
	{
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString("channel_logo", "");
	}
	
	// 路径以逗号分隔追加到已保存的列表后
	public static void setVideoAdLoadPath(String videoLocalPath)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    // Reads the current list and writes it back with the new path and a trailing comma added.
	    // For example, stored "a.mp4," plus "b.mp4" gives "a.mp4,b.mp4,". Passing the same path
	    // twice stores it twice, and nothing in this class removes entries.
	    editor.putString("splash_ad_video_path",getVideoAdLoadPath()+videoLocalPath+",");
	    editor.apply();
    }
	
	/**
	 * 获取视频广告加载的路径
	 */
	public static String getVideoAdLoadPath(){
	    // Empty until the first append, so the stored list always ends with a comma once it holds
	    // any path.
	    return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString(
                "splash_ad_video_path", "");
	}

	public static void setPixelName(String name)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    editor.putString("user_pixel_name",name);
	    editor.apply();
    }
	
	public static String getPixelName()
	{
	    return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString(
                "user_pixel_name", "");
	}
	

	public static void setQQBind(boolean flag)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    editor.putBoolean("setting_bind_share_qq", flag);
	    editor.apply();
	}

	public static boolean getQQBind()
	{
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getBoolean("setting_bind_share_qq", false);
	}

	// 保存的是到期的绝对时间
	public static void setTokenExpiresIn(long expiresIn)
	{
		Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
		// Stores an absolute time, not the duration passed in. With currentTimeMillis 1,000,000
		// and expiresIn 7,200,000, the saved value is 8,200,000, so callers compare it with the
		// clock and do not add it again.
		editor.putLong("user_token_expires_in", System.currentTimeMillis() + expiresIn);
		editor.apply();
	}

	public static Long getTokenExpiresIn()
	{
		// Returns 0 when no expiry was ever saved, which is earlier than any current time. The
		// primitive long is boxed into the Long return type.
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getLong(
				"user_token_expires_in", 0l);
	}
    
	public static boolean isVip()
	{
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getBoolean(
				"user_isvip", false);
	}
	public static void setIsVip(boolean isVip)
	{
		Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
		editor.putBoolean("user_isvip", isVip);
		editor.apply();
	}
	
	public static void setUserUid(int userUid)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    editor.putInt("user_uid", userUid);
	    editor.apply();
    }
	
	public static int getUserUid()
	{
	    // Returns -1 when no user id has been stored.
	    return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt("user_uid", -1);
    }
	
	public static void setCurAudioByKey(String key,int value)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    // The caller chooses the key, and it shares the default file with the named keys here, so
	    // a caller key equal to one of them, such as "user_uid", overwrites that setting.
	    editor.putInt(key, value);
	    editor.apply();
	}
	
	public static int getAudioByKey(String key,int value)
	{
	    // The second argument is only the fallback returned when the key is absent. It is never
	    // stored.
	    return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt(key, value);
	}
	
	public static void setLastPositionByKey(String key,String value)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    editor.putString(key, value);
	    editor.apply();
	}
	
	public static String getLastPositionByKey(String key,String value)
	{
	    // As with getAudioByKey, the second argument is the fallback returned when the key is
	    // missing.
	    return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString(key, value);
	}

	public static NewVersionLatestEntity getNewVersionUpdate()
	{
		NewVersionLatestEntity version = new NewVersionLatestEntity();
		// Reads from the separate "new_version_update" file, not the default preferences. With
		// nothing saved, the entity holds an empty appid and a false flag.
		SharedPreferences preferences = YytApplication.getApplication().getSharedPreferences("new_version_update",
				Context.MODE_APPEND);
		version.setAppid(preferences.getString("version_appid_version", ""));
		version.setFlag(preferences.getBoolean("version_flag_version", false));
		return version;
	}

	public static void setNewVersionUpdate(String newAppid, boolean flag)
	{
		SharedPreferences.Editor editor = YytApplication.getApplication().getSharedPreferences("new_version_update",
				Context.MODE_APPEND).edit();
	    // Both fields go through one editor, so the single apply() stores the appid and the flag
	    // together.
	    editor.putString("version_appid_version", newAppid);
		editor.putBoolean("version_flag_version", flag);
	    editor.apply();
	}
	
	public static QQTokenEntity getQQAccessToken() {
        QQTokenEntity token = new QQTokenEntity();
        // Builds a new entity on every call. With nothing saved it holds empty openid and token
        // strings and an expiry of 0.
        SharedPreferences preferences = YytApplication.getApplication().getSharedPreferences("com_qq_sdk_android", Context.MODE_APPEND);
        token.setOpenid(preferences.getString("qq_opid", ""));
        token.setAccess_token(preferences.getString("qq_access_token", ""));
        token.setExpires_in(preferences.getInt("qq_expires_in", 0));
        return token;
    }

	public static void setQQAccessToken(QQTokenEntity token)
	{
	    SharedPreferences.Editor editor = YytApplication.getApplication().getSharedPreferences("com_qq_sdk_android", Context.MODE_APPEND).edit();
	    editor.putString("qq_opid", token.getOpenid());
	    editor.putString("qq_access_token", token.getAccess_token());
	    // The expiry is kept as an int here, while the Sina expiry below is kept as a long.
	    editor.putInt("qq_expires_in", token.getExpires_in());
	    editor.apply();
	}

    public static void clearQQ()
    {
        SharedPreferences.Editor mEditor = YytApplication.getApplication().getSharedPreferences(
                "com_qq_sdk_android", Context.MODE_APPEND).edit();
        // clear() removes every key in the "com_qq_sdk_android" file, including any that were not
        // written by this class.
        mEditor.clear();
        mEditor.apply();
    }

	public static Oauth2AccessToken getSinaAccessToken()
	{
		// Always returns a new token object, never null. With no saved data the uid, token and
		// refresh token are empty strings and the expiry time is 0.
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences preferences = YytApplication.getApplication().getSharedPreferences("com_weibo_sdk_android",
				Context.MODE_APPEND);
		token.setUid(preferences.getString("sina_uid", ""));
		token.setToken(preferences.getString("sina_access_token", ""));
		token.setRefreshToken(preferences.getString("sina_refresh_token", ""));
		token.setExpiresTime(preferences.getLong("sina_expires_in", 0));
		return token;
	}

	public static void setSinaAccessToken(Oauth2AccessToken token)
	{
		SharedPreferences.Editor editor = YytApplication.getApplication().getSharedPreferences("com_weibo_sdk_android",
				Context.MODE_APPEND).edit();
		editor.putString("sina_uid", token.getUid());
		editor.putString("sina_access_token", token.getToken());
		editor.putString("sina_refresh_token", token.getRefreshToken());
		editor.putLong("sina_expires_in", token.getExpiresTime());
		// Written with commit(), so the Sina token is on disk before the method returns. Its
		// result is ignored.
		editor.commit();
	}

    public static void clearSina()
    {
        SharedPreferences.Editor mEditor = YytApplication.getApplication().getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND).edit();
        // Empties every key in the "com_weibo_sdk_android" file.
        mEditor.clear();
        mEditor.apply();
        // After emptying the local file, also hands the application context to
        // SinaTokenStore.clearSina.
        SinaTokenStore.clearSina(YytApplication.getApplication());
    }
	public static void setAccessToken(String token)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    editor.putString("user_token", token);
	    editor.apply();
	}
	
	public static String getAccessToken()
	{
	    // Returns an empty string when no user token has been stored.
	    return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString("user_token", "");
	}
	
	public static int getPushNoticeIndex()
	{
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt("setting_push_notice_time_index", 0);
	}

	public static void setPushNoticeIndex(int index)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    editor.putInt("setting_push_notice_time_index", index);
	    editor.apply();
	}

	public static String getPushNoticeTimeLabel()
	{
	    // Defaults to the label "全天", which getPushNoticeTimeType maps to 8.
	    return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString("setting_push_notice_time", "全天");
	}

	public static void setPushNoticeTimeLabel(String value)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    editor.putString("setting_push_notice_time", value);
	    editor.apply();
	}

	public static int getPushNoticeTimeType()
	{
		// Starting at 8 means any label that matches no case below also yields 8.
		int type = 8;
		String typeLabel = getPushNoticeTimeLabel();
		// A string switch compares with equals(), so only exact labels match, including the tilde
		// in "8:00~22:00". For example, a stored "夜间" returns 9.
		switch (typeLabel)
		{
			case "全天":
				type = 8;
				break;

			case "夜间":
				type = 9;
				break;

			case "8:00~22:00":
				type = 10;
				break;
		}
		return type;
	}

	public static int getNetworkReminder()
	{
		// Defaults to index 5 when nothing has been saved.
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt("setting_network_reminder", 5);
	}

	public static void setNetworkReminder(int index)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    editor.putInt("setting_network_reminder", index);
	    editor.apply();
	}
	
	public static boolean getAutoPlayRecommendVideo()
	{
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getBoolean("setting_auto_play_recommend_video", true);
	}

	public static void setAutoPlayRecommendVideo(boolean value)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    editor.putBoolean("setting_auto_play_recommend_video", value);
	    editor.apply();
	}

	public static int getPlayDefinition()
	{
		// Defaults to index 3 when nothing has been saved.
		return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt("setting_play_definition", 3);
	}

	public static void setPlayDefinition(int index)
	{
	    Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
	    editor.putInt("setting_play_definition", index);
	    editor.apply();
	}
	
	public static boolean isHaveBoxMessage()
    {
        // True only when the saved box count is above zero and UserSession reports a login. A
        // leftover count of 3 after logout therefore gives false.
        return (getBoxMessageValue()>0)&&UserSession.isLogin();
    }
    
    public static int getBoxMessageValue()
    {
        // The stored key is spelled "box_messag". Changing the spelling would make saved counts
        // unreadable and fall back to 0.
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt("box_messag", 0);
    }
    
    public static void setBoxMessageValue(int box)
    {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
        editor.putInt("box_messag", box);
        editor.apply();
    }
    
    public static int getNoticeMessageValue()
    {
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt("notice_messag", 0);
    }
    
    public static void setNoticeMessageValue(int notice)
    {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
        editor.putInt("notice_messag", notice);
        editor.apply();
    }
    
    public static int getCommentMessageValue()
    {
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt("comment_messag", 0);
    }
    
    public static void setCommentMessageValue(int comment)
    {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
        editor.putInt("comment_messag", comment);
        editor.apply();
    }
    
    public static int getHeadMessageValue()
    {
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt("head_message", 0);
    }
    
    public static void setHeadMessageValue(int head)
    {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
        editor.putInt("head_message", head);
        editor.apply();
    }
    
    public static boolean isHaveHeadMessage()
    {
        // Same rule as isHaveBoxMessage, applied to the head-message count.
        return (getHeadMessageValue()>0)&&UserSession.isLogin();
    }
    
    public static int getRemindMessageValue()
    {
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getInt("remind_messag", 0);
    }
    
    public static void setRemindMessageValue(int remind)
    {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
        editor.putInt("remind_messag", remind);
        editor.apply();
    }
    
    public static String getGeTuiClientID()
    {
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString("gexin_clientid", "");
    }
    
    public static void putGeTuiClentID(String clientId)
    {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
        editor.putString("gexin_clientid", clientId);
        editor.apply();
    }
    
    public static void setHomePageAd(String advertise) {
        // Uses its own "homepage_ad_name" file, so clearing the QQ or Sina files leaves the ad
        // string in place.
        SharedPreferences.Editor preferences = YytApplication.getApplication().getSharedPreferences("homepage_ad_name", Context.MODE_APPEND).edit();
        preferences.putString("homepage_ad", advertise);
        preferences.apply();
    }
    
    public static String getHomePageAd() {
        return YytApplication.getApplication().getSharedPreferences("homepage_ad_name", Context.MODE_APPEND).getString("homepage_ad", "");
    }
    
    public static String getStrUid()
    {
        // The string uid is kept under a key separate from the int "user_uid", and the two setters
        // do not update each other.
        return PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).getString("str_uid","");
    }
    
    public static void setStrUid(String strUid)
    {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit();
        editor.putString("str_uid", strUid);
        editor.apply();
    }
}

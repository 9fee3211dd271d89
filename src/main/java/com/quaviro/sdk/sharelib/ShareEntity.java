/*
 * Describes one item to share: its id, title, thumbnail URL, text, target URL, media type and a
 * flag echoed back on success. Both constructors pass through setData, which keeps a field's
 * default when the given value is null or empty, so the string getters never return null.
 */
package com.quaviro.sdk.sharelib;

import android.text.TextUtils;

public class ShareEntity {
	private int id;

	/**
	 * Title and thumbUrl default to a single space; ShareHelper's QQ paths trim thumbUrl, so there
	 * the default counts as no thumbnail.
	 */
	private String title = " ";
	private String thumbUrl = " ";
	private String text = "";
	private String targetUrl = "http://www.sharesite.example/";
	private boolean shouldRequestVRank = false;
	/**
	 * Always overwritten by setData; the SHARETYPE codes choose the media object ShareHelper
	 * builds for Weibo and WeChat.
	 */
	private int shareType =SHARETYPE_VIDEO;
	public static final int SHARETYPE_IMAGE = 10087;
	public static final int SHARETYPE_MUSIC = 10088;
	public static final int SHARETYPE_TEXT = 10089;
	public static final int SHARETYPE_URL = 10090;
	public static final int SHARETYPE_VIDEO = 10086;


	/**
	 * 
	 * @param id 多媒体id
	 * @param title 多媒体title
	 * @param thumbUrl 缩略图Url
	 * @param text 多媒体text
	 * @param targetUrl 多媒体url
	 * @param shareType 多媒体类型
	 * @param shouldRequestVRank 分享结果回调中带回的标记
	 */
	public ShareEntity(int id,String title,String thumbUrl,String text,String targetUrl,int shareType,boolean shouldRequestVRank){
		this.id = id;
		this.shouldRequestVRank = shouldRequestVRank;
		setData(targetUrl, title, thumbUrl, text, shareType);
	}

	/**
	 * Leaves id at 0 and shouldRequestVRank false.
	 */
	public ShareEntity(String shareUrl,String title,String thumbUrl,String text,int type){
		setData(shareUrl, title, thumbUrl, text, type);
	}

	private void setData(String targetUrl,String title,String thumbUrl,String text,int type){

		if(!TextUtils.isEmpty(targetUrl)){
			this.targetUrl =targetUrl;
		}
		if(!TextUtils.isEmpty(title)){
			this.title =title;
		}
		if(!TextUtils.isEmpty(thumbUrl)){
			this.thumbUrl =thumbUrl;
		}
		if(!TextUtils.isEmpty(text)){
			this.text =text;
		}
		this.shareType =type;
	}
	
	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getText() {
		return text;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public boolean isShouldRequestVRank() {
		return shouldRequestVRank;
	}

	public int getShareType(){
		return shareType;
	}
}

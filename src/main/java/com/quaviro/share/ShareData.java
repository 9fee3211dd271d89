/*
 * Value object describing one share, with no setters. The constructors start from field defaults
 * and overwrite them through setData only with non-empty arguments, and the getters expose the
 * result.
 */
package com.quaviro.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class ShareData {
	/**
	 * title and thumbUrl start as a single space, text and sinaText as empty, and targetUrl as a
	 * fixed site address. These defaults remain whenever the matching argument is null or empty.
	 */
	private String title = " ";
	private String thumbUrl = " ";
	private String text = "";
	private String sinaText = "";
	private Bitmap bitmap = null;
	private int shareId;
	private String targetUrl = "http://www.musicvideo.example/";
	private boolean shouldRequestVRank = false;
	private boolean shareViewCancel = false;
	/**
	 * Every constructor ends in setData, which assigns shareType unconditionally, so this initial
	 * value is always replaced.
	 */
	private int shareType = 10086;
	
	public ShareData(String targetUrl, String title, String thumbUrl,
			String text, int shareType) {
		setData(targetUrl, title, thumbUrl, text, shareType);
	}

	/**
	 * This is the only constructor that takes a Bitmap and shareViewCancel, and here thumbUrl
	 * keeps its one-space default.
	 */
	public ShareData(int shareId, String title, Bitmap bitmap, String text,
			String targetUrl, int shareType, boolean shouldRequestVRank,
			boolean shareViewCancel) {
		this.shareId = shareId;
		this.shouldRequestVRank = shouldRequestVRank;
		this.shareViewCancel = shareViewCancel;
		setData(targetUrl, title, bitmap, text, shareType);
	}

	/**
	 * This is the only constructor that sets sinaText, and it stores the value even when it is
	 * null or empty, unlike the strings passed through setData.
	 */
	public ShareData(int shareId, String title, String thumbUrl, String text,
			String sinaText, String targetUrl, int shareType, boolean shouldRequestVRank) {
		this.shareId = shareId;
		this.sinaText = sinaText;
		this.shouldRequestVRank = shouldRequestVRank;
		setData(targetUrl, title, thumbUrl, text, shareType);
	}

	public ShareData(int shareId, String title, String thumbUrl, String text,
			String targetUrl, int shareType, boolean shouldRequestVRank) {
		this.shareId = shareId;
		this.shouldRequestVRank = shouldRequestVRank;
		setData(targetUrl, title, thumbUrl, text, shareType);
	}

	/**
	 * A null or empty string keeps the field's default, so a title of "" still yields " ". A null
	 * bitmap leaves the field null.
	 */
	private void setData(String targetUrl, String title, Bitmap bitmap,
			String text, int shareType) {
		if (!TextUtils.isEmpty(targetUrl))
			this.targetUrl = targetUrl;
		if (!TextUtils.isEmpty(title))
			this.title = title;
		if (bitmap != null)
			this.bitmap = bitmap;
		if (!TextUtils.isEmpty(text))
			this.text = text;
		this.shareType = shareType;
	}

	private void setData(String targetUrl, String title, String thumbUrl,
			String text, int shareType) {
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

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public int getId() {
		return this.shareId;
	}

	public int getShareType() {
		return shareType;
	}

	public String getSinaText() {
		return this.sinaText;
	}

	public String getTargetUrl() {
		return this.targetUrl;
	}

	public String getText() {
		return this.text;
	}

	public String getThumbUrl() {
		return this.thumbUrl;
	}

	public String getTitle() {
		return this.title;
	}

	public boolean isShareViewCancel() {
		return this.shareViewCancel;
	}

	public boolean isShouldRequestVRank() {
		return this.shouldRequestVRank;
	}
}

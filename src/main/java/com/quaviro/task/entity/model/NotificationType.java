/*
 * Gathers string constants that name notification kinds, so code can compare against one shared
 * spelling.
 */
package com.quaviro.task.entity.model;

public class NotificationType {
	/**
	 * Values are case-sensitive strings, so compare them with equals; for example, liveNew does
	 * not match livenew.
	 */
	public static final String LIVENEW            = "liveNew";
	public static final String NOTICE             = "notice";
	public static final String SUBSCRIBE          = "subscribe";
	public static final String VIDEO              = "video";
	public static final String LIVE               = "live";
	public static final String PLAYLIST           = "playlist";
	public static final String DOWNLOAD_FINISH    = "download_finish";
	public static final String DOWNLOAD_ING       = "download_ing";
	public static final String MV                 = "mv";
	public static final String ARTIST             = "artist";
	public static final String H5                 = "h5";
}

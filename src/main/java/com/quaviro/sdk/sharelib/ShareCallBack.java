/*
 * Receives share outcomes tagged with a Config platform name; shareSuccess also carries the
 * entity's shouldRequestVRank flag.
 */
package com.quaviro.sdk.sharelib;

public interface ShareCallBack {
	public void shareSuccess(String platform,boolean baoguang);
	
	public void shareError(String platform);
	
	public void shareCancel(String platform);
	
	public void shareNoApp(String platform);
}

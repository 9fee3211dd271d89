/*
 * Sends a ShareEntity to Weibo, a WeChat chat or timeline, QQ or Qzone through each platform's
 * SDK, after checking that the matching client is installed. share stores the entity and platform
 * name in fields that the builders and listeners read later, so callbacks report the most recent
 * call. Weibo and WeChat messages are built on a new thread because their thumbnails may be
 * downloaded, while QQ and Qzone share directly with a bundle of parameters. The expected order is
 * Config.initShareKey, the constructor, setDefaultParams, any number of share calls, then
 * onDestroy.
 */
package com.quaviro.sdk.sharelib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quaviro.share.ShareUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ShareHelper {
	// weibo client
	private IWeiboShareAPI mWeiboShareAPI = null;
	// 微信
	protected IWXAPI mWXApi;
	// qq
	private Tencent mTencent = null;
	/**
	 * Cast to Activity by the Weibo, QQ and Qzone paths, so those shares require an Activity
	 * context.
	 */
	private Context mContext;
	private ShareEntity mShareEntity = null;
	private ShareCallBack mShareLisener;
	
	/**
	 * Drawable and raw resource ids used as thumbnail fallbacks; both stay 0 until
	 * setDefaultParams sets them.
	 */
	private int mIcLauncher = 0;
	private int mRawLauncher = 0;
	private String mAppName = "乐听吧";
	/**
	 * Config platform name of the latest share call, reported in every callback.
	 */
	private String mPlatform;
	/**
	 * Created on the first QQ or Qzone share and reused by both.
	 */
	private QQShareListener mQQShareListener;

	public ShareHelper(final Context mContext, ShareCallBack mShareLisener) {
		super();
		this.mContext = mContext;
		this.mShareLisener = mShareLisener;
		initShareAPI();
	}

	/**
	 * Reads the Config keys once, so keys set after construction are not seen by this helper.
	 */
	private void initShareAPI() {
		// weibo
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, Config.SINA_APP_KEY);
		mWeiboShareAPI.registerApp();// 将应用注册到微博客户端
		// wx
		mWXApi = WXAPIFactory.createWXAPI(mContext, Config.WEIXIN_APP_SECRET, true);
		mWXApi.registerApp(Config.WEIXIN_APP_SECRET); // 将该app注册到微信
		// qq
		mTencent = Tencent.createInstance(Config.QQ_APP_KEY, mContext);
	}
	
	/**
	 * 设置默认参数，主要是图片和QQ分享时需要用到
	 */
	public void setDefaultParams(int icLauncher, int rawLauncher,String appName){
		// These fallbacks feed getThumbBmp, shareWX and getAssetsCacheFile; appName replaces the
		// default name sent to QQ and Qzone.
		mIcLauncher = icLauncher;
		mRawLauncher = rawLauncher;
		mAppName = appName;
	}

	/**
	 * shareType is a Config platform code, separate from the entity's own SHARETYPE media code. A
	 * null entity returns with no callback; an uninstalled client yields shareNoApp; an unknown
	 * code stores the entity but sends nothing and leaves mPlatform unchanged.
	 */
	public void share(int shareType, ShareEntity mShareEntity) {
		if(mShareEntity == null)
			return;
		this.mShareEntity = mShareEntity;
		switch (shareType) {
		case Config.SINA:
			mPlatform = Config.SINAWEIBO;
			if (!ShareUtils.isWBClientAvailable(mContext)) {
				if(mShareLisener != null){
					mShareLisener.shareNoApp(mPlatform);
				}
			} else {
				shareSina();
			}
			break;
		case Config.WX_FRIDEN:
			mPlatform = Config.WEIXIN;
			// WeChat checks installation through its own API, while Weibo and QQ go through
			// ShareUtils.
			if (!mWXApi.isWXAppInstalled()) {
				if(mShareLisener != null){
					mShareLisener.shareNoApp(mPlatform);
				}
			} else {
				shareWX(SendMessageToWX.Req.WXSceneSession);
			}
			break;
		case Config.WX_GROUP:
			mPlatform = Config.PENGYOUQUAN;
			if (!mWXApi.isWXAppInstalled()) {
				if(mShareLisener != null){
					mShareLisener.shareNoApp(mPlatform);
				}
			} else {
				shareWX(SendMessageToWX.Req.WXSceneTimeline);
			}
			break;
		case Config.QQ_FRIEND:
			mPlatform = Config.QQ;
			if (!ShareUtils.isQQClientAvailable(mContext)) {
				if(mShareLisener != null){
					mShareLisener.shareNoApp(mPlatform);
				}
			} else {
				shareQQFriend();
			}
			break;
		case Config.QQ_ZONE:
			mPlatform = Config.QZONE;
			if (!ShareUtils.isQQClientAvailable(mContext)) {
				if(mShareLisener != null){
					mShareLisener.shareNoApp(mPlatform);
				}
			} else {
				shareQzone();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on a new thread because getWBObject may download a thumbnail; the stored Weibo token,
	 * or an empty string if none is stored, goes with the request, and a token returned through
	 * onComplete is saved for later shares.
	 */
	private void shareSina() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				BaseMediaObject mediaObject = getWBObject();
				// An unknown share type yields null, and the message is then sent without a media
				// object.
				if (mediaObject != null) {
					weiboMessage.mediaObject = mediaObject;
				}
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// Weibo passes 199 as the last argument where WeChat passes its scene, along with
				// the id, flag and platform string from buildTransactionWithId.
				request.transaction = ShareUtils.buildTransaction(
						"SHARE",
						buildTransactionWithId(mShareEntity.getId(), mShareEntity.isShouldRequestVRank()),
						199);
				request.multiMessage = weiboMessage;
				AuthInfo authInfo = new AuthInfo(mContext, Config.SINA_APP_KEY, Config.SINA_REDIRECT_URL, 
						Config.SINA_APP_SCOPE);
				Oauth2AccessToken accessToken = AccessTokenKeeper
						.readAccessToken(mContext);
				
				String token = "";
				if (accessToken != null) {
					token = accessToken.getToken();
				}
				mWeiboShareAPI.sendRequest((Activity)mContext, request, authInfo, token,
						new WeiboAuthListener() {

							@Override
							public void onWeiboException(WeiboException arg0) {
							
							}

							@Override
							public void onComplete(Bundle bundle) {
								// A successful authorization replaces the stored token so the next
								// Weibo share sends it.
								Oauth2AccessToken newToken = Oauth2AccessToken
										.parseAccessToken(bundle);
								AccessTokenKeeper.writeAccessToken(mContext,
										newToken);
							}

							@Override
							public void onCancel() {
								if(mShareLisener != null){
									mShareLisener.shareCancel(mPlatform);
								}
							}
						});
			}
		}).start();

	}
	
	/**
	 * Maps the entity's SHARETYPE to a Weibo media object: music, URL and video objects get a
	 * fresh GUID and a getThumbBmp thumbnail, image objects only the bitmap, text objects only the
	 * text.
	 */
	private BaseMediaObject getWBObject(){
		BaseMediaObject mediaObject;
		switch(mShareEntity.getShareType()){
		case ShareEntity.SHARETYPE_IMAGE:
			ImageObject imageObject = new ImageObject();
			
			imageObject.setImageObject(getThumbBmp());
			mediaObject = imageObject;
			break;
		case ShareEntity.SHARETYPE_MUSIC:
			MusicObject musicObject = new MusicObject();
			musicObject.identify = Utility.generateGUID();
			musicObject.title = mShareEntity.getTitle();
			musicObject.description = mShareEntity.getText();
			
			musicObject.setThumbImage(getThumbBmp());
			// Music action and data URLs are taken from thumbUrl, while the URL and video objects
			// use targetUrl.
			musicObject.actionUrl = mShareEntity.getThumbUrl();
			musicObject.dataUrl = mShareEntity.getThumbUrl();
			musicObject.dataHdUrl = mShareEntity.getThumbUrl();
			musicObject.duration = 10;
			musicObject.defaultText = mShareEntity.getText();
			mediaObject = musicObject;
			break;
		case ShareEntity.SHARETYPE_TEXT:
			TextObject textObject = new TextObject();
			textObject.text = mShareEntity.getText();
			mediaObject = textObject;
			break;
		case ShareEntity.SHARETYPE_URL:
			WebpageObject webpageObj = new WebpageObject();
			webpageObj.identify = Utility.generateGUID();
			webpageObj.title = mShareEntity.getTitle();
			webpageObj.description = mShareEntity.getText();
			
			webpageObj.setThumbImage(getThumbBmp());
			webpageObj.actionUrl = mShareEntity.getTargetUrl();
			webpageObj.defaultText = mShareEntity.getText();
			mediaObject = webpageObj;
			break;
		case ShareEntity.SHARETYPE_VIDEO:
			VideoObject videoObject = new VideoObject();
			
			videoObject.identify = Utility.generateGUID();
			videoObject.title = mShareEntity.getTitle();
			videoObject.description = mShareEntity.getText();
			
			videoObject.setThumbImage(getThumbBmp());
			videoObject.actionUrl = mShareEntity.getTargetUrl();
			videoObject.dataUrl = mShareEntity.getTargetUrl();
			videoObject.dataHdUrl = mShareEntity.getTargetUrl();
			videoObject.duration = 10;
			videoObject.defaultText = "";
			mediaObject = videoObject;
			break;
			default:
				mediaObject = null;
				break;
		}
		return mediaObject;
	}
	
	/**
	 * A blank URL or an IOException falls back to the launcher drawable. The default " " is not
	 * empty, but it fails URL parsing with MalformedURLException, which is an IOException, so it
	 * also ends on the drawable. A loaded bitmap is scaled to 150x150; if none loads, null is returned.
	 */
	private Bitmap getThumbBmp() {
		Bitmap bmp = null;
		String html = mShareEntity.getThumbUrl();
		if(TextUtils.isEmpty(html)){
			bmp = BitmapFactory.decodeResource(mContext.getResources(), mIcLauncher);
		}else{
			try {
				if (html != null && !"".equals(html)) {
					URL aURL = new URL(html);
					InputStream is = aURL.openStream();
					bmp = BitmapFactory.decodeStream(is);
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				bmp = BitmapFactory.decodeResource(mContext.getResources(), mIcLauncher);
			}
		}
		// Reached when a downloaded stream decodes to null, which skips the launcher fallback, or
		// when the launcher resource itself does not decode.
		if(bmp == null){
			return null;
		}
		// Scales to exactly 150x150 without keeping the aspect ratio, so a 300x200 image becomes
		// 150x150.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		// createScaledBitmap may hand back the source itself when it is already 150x150
		if(bmp != null && bmp != thumbBmp && !bmp.isRecycled()){
			bmp.recycle();
		}
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			thumbBmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(baos != null){
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return thumbBmp;
	}
	
	/**
	 * Example: id 7, flag true and platform WEIXIN give "-7-", then the current time in
	 * milliseconds, then "-true-WEIXIN-"; the two branches differ only in the true or false
	 * segment.
	 */
	private String buildTransactionWithId(int id, Boolean baoguang){
		if(baoguang){
			return "-"+id+"-"+System.currentTimeMillis()+"-true-"+mPlatform+"-";
		}else{
			return "-"+id+"-"+System.currentTimeMillis()+"-false-"+mPlatform+"-";
		}
	}
	
	/**
	 * Sends to QQ directly on the calling thread; a thumbUrl that is blank after trimming, such as
	 * the default single space, is replaced by the path of a file copied from the raw launcher
	 * resource.
	 */
	private void shareQQFriend(){
		Bundle params = new Bundle();
		params.putString("targetUrl",mShareEntity.getTargetUrl());
		params.putString("title",mShareEntity.getTitle());
		if(TextUtils.isEmpty(mShareEntity.getThumbUrl().trim())){
			String path = getAssetsCacheFile();
			params.putString("imageUrl",path);
		}else{
			params.putString("imageUrl",mShareEntity.getThumbUrl());
		}
		params.putString("summary",mShareEntity.getText());
		params.putString("appName",mAppName);
		if(mQQShareListener == null){
			mQQShareListener = new QQShareListener();
		}
		mTencent.shareToQQ((Activity) mContext, params, mQQShareListener);
	}
	
	/**
	 * Same parameters as shareQQFriend, except that imageUrl goes in as a one-element string list.
	 */
	private void shareQzone(){
		Bundle params = new Bundle();
		params.putString("targetUrl",mShareEntity.getTargetUrl());
		params.putString("title", mShareEntity.getTitle());
		
		ArrayList<String> imageUrls = new ArrayList<String>();
		String imageUrl = null;
		if(TextUtils.isEmpty(mShareEntity.getThumbUrl().trim())){
			imageUrl = getAssetsCacheFile();
		}else{
			imageUrl = mShareEntity.getThumbUrl();
		}
		imageUrls.add(imageUrl);
		
		params.putStringArrayList("imageUrl",imageUrls);
		params.putString("summary",mShareEntity.getText());
		params.putString("appName",mAppName);
		// 图文分享
		params.putInt("req_type",1);
		if(mQQShareListener == null){
			mQQShareListener = new QQShareListener();
		}
		mTencent.shareToQzone((Activity) mContext, params, mQQShareListener);
	}
	
	/**
	 * Copies the raw resource mRawLauncher to a file named temp at the external storage root in
	 * 1024-byte chunks, overwriting it on each call. An IOException is printed and the path is
	 * still returned, so the file may be missing or partial.
	 */
	private String getAssetsCacheFile() {
		File cacheFile = new File(Environment.getExternalStorageDirectory(), "temp");
		try {
			InputStream inputStream = mContext.getResources().openRawResource(mRawLauncher);
			try {
				FileOutputStream outputStream = new FileOutputStream(cacheFile);
				try {
					byte[] buf = new byte[1024];
					int len;
					while ((len = inputStream.read(buf)) > 0) {
						outputStream.write(buf, 0, len);
					}
				} finally {
					outputStream.close();
				}
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cacheFile.getAbsolutePath();
	}
	
	/**
	 * Builds and sends on a new thread because the thumbnail may be downloaded; if getWXMessage
	 * returns null for an unknown type, nothing is sent and no callback fires.
	 */
	private void shareWX(final int scene) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				WXMediaMessage mWXMsg = getWXMessage();
				if (mWXMsg != null) {
					mWXMsg.title = mShareEntity.getTitle();
					String content = mShareEntity.getText();
					// The description is cut to its first 500 characters, so 620 characters of
					// text send only 500.
					if(content.length() > 500){
						content = content.substring(0,500);
					}
					mWXMsg.description = content;
					// Repeats getThumbBmp's download-or-launcher fallback inline, but passes a
					// null thumbnail on when no bitmap loads.
					Bitmap bmp = null;
					String html = mShareEntity.getThumbUrl();
					if(TextUtils.isEmpty(html)){
						bmp = BitmapFactory.decodeResource(mContext.getResources(), mIcLauncher);
					}else{
						try {
							if (html != null && !"".equals(html)) {
								URL aURL = new URL(html);
								InputStream is = aURL.openStream();
								bmp = BitmapFactory.decodeStream(is);
								is.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
							bmp = BitmapFactory.decodeResource(mContext.getResources(), mIcLauncher);
						}
					}
					Bitmap thumbBmp = bmp == null ? null : Bitmap.createScaledBitmap(bmp, 150, 150, true);
					if(bmp != null && bmp != thumbBmp && !bmp.isRecycled()){
						bmp.recycle();
					}
					mWXMsg.setThumbImage(thumbBmp);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.message = mWXMsg;
					req.scene = scene;
					req.transaction = ShareUtils.buildTransaction(
							"SHARE",
							buildTransactionWithId(mShareEntity.getId(), mShareEntity.isShouldRequestVRank()),
							req.scene);
					mWXApi.sendReq(req);
				}
			}
		}).start();
	}

	/**
	 * Image and text types are both sent as webpages pointing at targetUrl, like the URL type;
	 * music and video wrap targetUrl in their own objects, and any other type returns null.
	 */
	private WXMediaMessage getWXMessage(){
		WXMediaMessage mWXMsg = null;
		switch(mShareEntity.getShareType()){
		case ShareEntity.SHARETYPE_IMAGE:
			WXWebpageObject webpage2 = new WXWebpageObject();
			webpage2.webpageUrl = mShareEntity.getTargetUrl();
			mWXMsg = new WXMediaMessage(webpage2);
			break;
		case ShareEntity.SHARETYPE_MUSIC:
			WXMusicObject music = new WXMusicObject();
			music.musicUrl = mShareEntity.getTargetUrl();
			mWXMsg = new WXMediaMessage(music);
			break;
		case ShareEntity.SHARETYPE_TEXT:
			WXWebpageObject webpage3 = new WXWebpageObject();
			webpage3.webpageUrl = mShareEntity.getTargetUrl();
			mWXMsg = new WXMediaMessage(webpage3);
			break;
		case ShareEntity.SHARETYPE_URL:
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = mShareEntity.getTargetUrl();
			mWXMsg = new WXMediaMessage(webpage);
			break;
		case ShareEntity.SHARETYPE_VIDEO:
			WXVideoObject video = new WXVideoObject();
			video.videoUrl = mShareEntity.getTargetUrl();
			mWXMsg = new WXMediaMessage(video);
			break;
			default:
				break;
		}
		return mWXMsg;
	}

	/**
	 * Unregisters WeChat and drops the context and callback; results from pending shares are then
	 * not delivered, because each callback checks mShareLisener for null.
	 */
	public void onDestroy() {
		if(mWXApi != null){
			mWXApi.unregisterApp();
		}
		mContext = null;
		mShareLisener = null;
	}
	
	/**
	 * Forwards QQ and Qzone results to ShareCallBack using mPlatform and mShareEntity as they
	 * stand when the result arrives.
	 */
	private class QQShareListener implements IUiListener{

		@Override
		public void onComplete(Object o) {
			if(mShareLisener != null){
				mShareLisener.shareSuccess(mPlatform, mShareEntity.isShouldRequestVRank());
			}
		}

		@Override
		public void onError(UiError uiError) {
			if(mShareLisener != null){
				mShareLisener.shareError(mPlatform);
			}
		}

		@Override
		public void onCancel() {
			if(mShareLisener != null){
				mShareLisener.shareCancel(mPlatform);
			}
		}
	}
}

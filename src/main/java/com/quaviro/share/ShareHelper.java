/*
 * Sends one share request to Weibo, WeChat chat or timeline, QQ or Qzone through each platform's
 * SDK, building the platform message from a ShareData whose share type picks the media kind. The
 * constructor registers all three SDKs; share() then stores the data and a channel name in fields,
 * and the per-platform methods read those fields. Weibo and WeChat messages are built on a new
 * background thread because thumbnails may be downloaded over the network. Each transaction string
 * carries the data id, a timestamp, two flags and the channel. QQ and Qzone results come back
 * through one lazily created listener that reports to the ShareListener.
 */
package com.quaviro.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ShareHelper {
	/**
	 * WeChat API created in the constructor; share() calls it for codes 101 and 102, and onDestroy
	 * unregisters it.
	 */
	protected  IWXAPI wxApi;
	private IWeiboShareAPI weiboApi = null;
	private Tencent tencent = null;

	/**
	 * Created on the first QQ or Qzone share and reused, so results from both report with whatever
	 * channel was set last.
	 */
	private QQShareListener qqListener;

	/**
	 * Data from the latest share() call; the background threads and the QQ listener read this
	 * field, so a second share() while one is running changes what they see.
	 */
	private ShareData content = null;
	private Context context;
	private ShareListener callback;
	/**
	 * Set by share() before dispatch; it is embedded in transactions and passed to every callback
	 * method.
	 */
	private String channel;
	
	private int iconResId = 0;//默认缩略的图标
	private int rawResId = 0;//raw文件夹中默认补偿图片的ID

	private String appName = "星光乐坊";

	/**
	 * Registers the SDKs at once, so context must be usable here; the Weibo and QQ paths later
	 * cast it to Activity, so it must be one.
	 */
	public ShareHelper(Context context, ShareListener callback) {
		this.context = context;
		this.callback = callback;
		initShareAPI();
	}
	
	/**
	 * 设置默认参数
	 */
	public void setDefaultParams(int iconResId, int rawResId, String appName) {
		this.iconResId = iconResId;
		this.rawResId = rawResId;
		this.appName = appName;
	}

	/**
	 * Maps type codes 100 to 104 to Weibo, WeChat chat, WeChat timeline, QQ and Qzone; any other
	 * code stores the data but sends nothing. The WeChat and QQ paths first check that the client
	 * app is installed and report shareNoApp otherwise, while the Weibo path has no such check
	 * here.
	 */
	public void share(int type, ShareData data) {
		if (data == null) {
			return;
		}
		content = data;
		switch (type) {
			case 100:
				channel = "SINAWEIBO";
				shareSina();
				break;
			case 101:
				channel = "WEIXIN";
				if (!wxApi.isWXAppInstalled()) {
					if (callback != null) {
						callback.shareNoApp(channel);
					}
				} else {
					shareWX(SendMessageToWX.Req.WXSceneSession);
				}
				break;
			case 102:
				channel = "PENGYOUQUAN";
				if (!wxApi.isWXAppInstalled()) {
					if (callback != null) {
						callback.shareNoApp(channel);
					}
				} else {
					shareWX(SendMessageToWX.Req.WXSceneTimeline);
				}
				break;
			case 103:
				channel = "QQ";
				if (!ShareUtils.isQQClientAvailable(context)) {
					if (callback != null) {
						callback.shareNoApp(channel);
					}
				} else {
					shareQQFriend();
				}
				break;
			case 104:
				channel = "QZONE";
				if (!ShareUtils.isQQClientAvailable(context)) {
					if (callback != null) {
						callback.shareNoApp(channel);
					}
				} else {
					shareQzone();
				}
				break;
		}
	}

	/**
	 * 初始化分享相关的sdk
	 */
	private void initShareAPI() {
		// 初始化微博的分享权限
		weiboApi = WeiboShareSDK.createWeiboAPI(context, AppKeys.weiboAppKey);
		weiboApi.registerApp();
		// 将应用的appId注册到微信中
		wxApi = WXAPIFactory.createWXAPI(context, AppKeys.wxAppId, true);
		wxApi.registerApp(AppKeys.wxAppId);
		// 初始化QQ分享权限
		tencent = Tencent.createInstance(AppKeys.qqAppId, context);

	}

	/**
	 * Runs on a new thread because getWBObject may download a thumbnail. For image type 10087,
	 * text and image go into separate message slots; otherwise the plain text is added only when
	 * there is no Weibo-specific text, since getWBObject then puts that text into the media object
	 * itself.
	 */
	private void shareSina() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 1. 初始化微博的分享消息
				com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
				BaseMediaObject object = getWBObject();
				// A null object, from an unknown share type, leaves the message empty, but the
				// request is still sent.
				if (object != null) {
					if (content.getShareType() == 10087) {//分享图片时分别设置文字和图片
						TextObject textObject = new TextObject();
						textObject.text = content.getText();
						weiboMessage.textObject = textObject;
						weiboMessage.imageObject = (ImageObject) object;
					} else {
						if (TextUtils.isEmpty(content.getSinaText())) {//新浪微博单独处理分享文字
							TextObject textObject = new TextObject();
							textObject.text = content.getText();
							weiboMessage.textObject = textObject;
						}
						weiboMessage.mediaObject = object;
					}
				}

				// 2. 初始化从第三方到微博的消息请求
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// 用transaction唯一标识一个请求
				request.transaction = ShareUtils.buildTransaction("SHARE", buildTransactionWithId(content.getId(), content.isShouldRequestVRank(), content.isShareViewCancel()), 199);
				request.multiMessage = weiboMessage;

				// 3. 发送请求消息到微博，唤起微博分享界面
				com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(context, AppKeys.weiboAppKey, AppKeys.weiboRedirectUrl, AppKeys.weiboScope);
				// Without a stored token an empty string is passed; a token returned through
				// onComplete is saved for later shares.
				com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = SinaTokenStore.readAccessToken(context);
				String token = "";
				if (accessToken != null) {
					token = accessToken.getToken();
				}
				// Only a cancel reaches the callback from here; completion only stores the token,
				// and exceptions are dropped.
				weiboApi.sendRequest((Activity) context, request, authInfo, token, new com.sina.weibo.sdk.auth.WeiboAuthListener() {

					@Override
					public void onComplete(Bundle values) {
						// 从 Bundle 中解析 Token
						com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);

						// 保存 Token
						SinaTokenStore.writeAccessToken(context, accessToken);
					}

					@Override
					public void onCancel() {
						if (callback != null) {
							callback.shareCancel(channel);
						}
					}

					@Override
					public void onWeiboException(WeiboException exception) {
					}
				});
			}
		}).start();

	}

	/**
	 * Runs on a new thread since the thumbnail may be fetched from thumbUrl. Image type 10087
	 * sends the bitmap itself as the payload; other types get the title and the text, with the
	 * text cut to its first 500 characters. The thumbnail comes from the content bitmap, else the
	 * URL, else the icon resource, and is scaled to 150x150.
	 */
	private void shareWX(final int scene) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				WXMediaMessage msg = getWXMessage();
				if (msg != null) {
					if (content.getShareType() == 10087) {
						msg.mediaObject = new WXImageObject(content.getBitmap());
					} else {
						msg.title = content.getTitle();
						String text = content.getText();
						if (text.length() > 500) {
							text = text.substring(0, 500);
						}
						msg.description = text;
					}
					Bitmap bmpTemp = null;
					//如果没有缩略图
					if (TextUtils.isEmpty(content.getThumbUrl()) && content.getBitmap() == null) {
						bmpTemp = BitmapFactory.decodeResource(context.getResources(), iconResId);
					} else if (content.getBitmap() != null) {
						bmpTemp = content.getBitmap();
					} else {
						try {
							URL myFileUrl = new URL(content.getThumbUrl());
							InputStream is = myFileUrl.openStream();
							try {
								bmpTemp = BitmapFactory.decodeStream(is);
							} finally {
								is.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
							bmpTemp = BitmapFactory.decodeResource(context.getResources(), iconResId);
						}
					}
					// With no usable thumbnail nothing is sent, and the callback is not told.
					if (bmpTemp == null || bmpTemp.isRecycled()) {
						return;
					}

					//把缩略图处理成指定大小
					Bitmap thumb = Bitmap.createScaledBitmap(bmpTemp, 150, 150, true);
					// Recycles only bitmaps decoded here; the content bitmap stays alive because
					// for type 10087 it is also the image payload.
					if (bmpTemp != null && content.getBitmap() == null && !bmpTemp.isRecycled()) {
						bmpTemp.recycle();
						bmpTemp = null;
					}
					msg.setThumbImage(thumb);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.message = msg;
					req.scene = scene;
					// The scene value ends the transaction string, so chat and timeline shares
					// differ in their last field.
					req.transaction = ShareUtils.buildTransaction("SHARE", buildTransactionWithId(content.getId(), content.isShouldRequestVRank(), content.isShareViewCancel()), req.scene);
					wxApi.sendReq(req);
				}
			}
		}).start();

	}

	/**
	 * 分享到QQ好友
	 */
	private void shareQQFriend() {
		// Runs on the calling thread. Image type sets req_type 5. The picture is chosen in this
		// order: with no thumbUrl and no bitmap, the default raw image copied to a file; with only
		// a thumbUrl, that URL; with a bitmap, its saved PNG path as imageLocalUrl, falling back
		// to the default file when saving throws or yields no file.
		Bundle params = new Bundle();
		if (content.getShareType() == 10087) {
			params.putInt("req_type", 5);
		}
		params.putString("targetUrl", content.getTargetUrl());
		params.putString("title", content.getTitle());
		if (TextUtils.isEmpty(content.getThumbUrl().trim()) && content.getBitmap() == null) {
			params.putString("imageUrl", getAssetsCacheFile());
		} else {
			if (content.getBitmap() == null) {
				params.putString("imageUrl", content.getThumbUrl());
			} else {
				try {
					String path = getLocalBitmapPath(content.getBitmap());
					if (!TextUtils.isEmpty(path)) {
						params.putString("imageLocalUrl", path);
					} else {
						params.putString("imageUrl", getAssetsCacheFile());
					}
				} catch (Exception e) {
					params.putString("imageUrl", getAssetsCacheFile());
				}
			}
		}
		params.putString("summary", content.getText());
		params.putString("appName", appName);
		if (qqListener == null) {
			qqListener = new QQShareListener();
		}
		tencent.shareToQQ((Activity) context, params, qqListener);
	}

	/**
	 * 分享到qq空间
	 */
	private void shareQzone() {
		// Picks the picture the same way as shareQQFriend, but every candidate, local paths
		// included, goes into a single imageUrl list, and req_type is always 1.
		final Bundle params = new Bundle();
		params.putString("targetUrl", content.getTargetUrl());
		params.putString("title", content.getTitle());//分享的标题。
		ArrayList<String> imageUrls = new ArrayList<String>();
		if (TextUtils.isEmpty(content.getThumbUrl().trim()) && content.getBitmap() == null) {
			imageUrls.add(getAssetsCacheFile());
		} else {
			if (content.getBitmap() == null) {
				imageUrls.add(content.getThumbUrl());
			} else {
				try {
					String path = getLocalBitmapPath(content.getBitmap());
					if (!TextUtils.isEmpty(path)) {
						imageUrls.add(path);
					} else {
						imageUrls.add(getAssetsCacheFile());
					}
				} catch (Exception e) {
					imageUrls.add(getAssetsCacheFile());
				}
			}
		}
		params.putStringArrayList("imageUrl", imageUrls);
		params.putString("summary", content.getText());
		params.putString("appName", appName);//标识该消息的来源应用
		params.putInt("req_type", 1);
		if (qqListener == null) {
			qqListener = new QQShareListener();
		}
		tencent.shareToQzone((Activity) context, params, qqListener);
	}

	/**
	 * Chooses the WeChat payload by share type, each one pointing at targetUrl. Types 10087, 10089
	 * and 10090 all get a webpage object, and shareWX replaces it with an image for 10087. Unknown
	 * types return null, and shareWX then sends nothing.
	 */
	private WXMediaMessage getWXMessage() {
		WXMediaMessage msg = null;
		switch (content.getShareType()) {
			case 10090:
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = content.getTargetUrl();
				msg = new WXMediaMessage(webpage);
				break;
			case 10086:
				WXVideoObject video = new WXVideoObject();
				video.videoUrl = content.getTargetUrl();
				msg = new WXMediaMessage(video);
				break;
			case 10088:
				WXMusicObject music = new WXMusicObject();
				music.musicUrl = content.getTargetUrl();
				msg = new WXMediaMessage(music);
				break;
			case 10087:
			case 10089:
				WXWebpageObject webpageObject = new WXWebpageObject();
				webpageObject.webpageUrl = content.getTargetUrl();
				msg = new WXMediaMessage(webpageObject);
				break;
		}
		return msg;
	}

	/**
	 * Builds the Weibo media object for the share type. Webpage, video and music objects get a
	 * GUID, a thumbnail from getThumbBmp and targetUrl as the action URL, and video and music also
	 * get it as the data URLs, with duration 10. Type 10086 with Weibo-specific text becomes a
	 * plain text object instead of a video. Unknown types return null.
	 */
	private BaseMediaObject getWBObject() {
		BaseMediaObject mediaObject = null;
		switch (content.getShareType()) {
			case 10090:
				WebpageObject webObject = new WebpageObject();
				webObject.identify = Utility.generateGUID();
				webObject.title = content.getTitle();
				webObject.description = content.getText();
				webObject.setThumbImage(getThumbBmp());
				webObject.actionUrl = content.getTargetUrl();
				webObject.defaultText = content.getText();
				mediaObject = webObject;
				break;
			case 10086:
				VideoObject videoObject = null;
				if (!TextUtils.isEmpty(content.getSinaText())) {
					TextObject textObject = new TextObject();
					textObject.text = content.getSinaText();
					if (TextUtils.isEmpty(content.getSinaText())) {
						textObject.text = content.getText();
					}
					mediaObject = textObject;
				} else {
					videoObject = new VideoObject();
					videoObject.identify = Utility.generateGUID();
					videoObject.title = content.getTitle();
					videoObject.description = content.getText();
					videoObject.setThumbImage(getThumbBmp());
					videoObject.actionUrl = content.getTargetUrl();
					videoObject.dataUrl = content.getTargetUrl();
					videoObject.dataHdUrl = content.getTargetUrl();
					videoObject.duration = 10;
					videoObject.defaultText = content.getText();
					mediaObject = videoObject;
				}
				break;
			case 10088:
				MusicObject musicObject = new MusicObject();
				musicObject.identify = Utility.generateGUID();
				musicObject.title = content.getTitle();
				musicObject.description = content.getText();
				musicObject.setThumbImage(getThumbBmp());
				musicObject.actionUrl = content.getTargetUrl();
				musicObject.dataUrl = content.getTargetUrl();
				musicObject.dataHdUrl = content.getTargetUrl();
				musicObject.duration = 10;
				musicObject.defaultText = content.getText();
				mediaObject = musicObject;
				break;
			case 10087:
				ImageObject imageObject = new ImageObject();
				imageObject.setImageObject(content.getBitmap());
				imageObject.title = content.getTitle();
				imageObject.description = content.getText();
				mediaObject = imageObject;
				break;
			case 10089:
				TextObject textObject = new TextObject();
				textObject.text = content.getSinaText();
				mediaObject = textObject;
				break;
		}
		return mediaObject;
	}

	/**
	 * Gives a 150x150 thumbnail from an unrecycled content bitmap, or from thumbUrl downloaded on
	 * the current thread, or from the icon resource when the download fails or decodes nothing.
	 * When there is neither a URL nor a bitmap, the icon is returned at its own size, unscaled.
	 */
	private Bitmap getThumbBmp() {
		String mediaUrl = content.getThumbUrl();
		Bitmap bitmap = null;
		//如果没有缩略图
		if (TextUtils.isEmpty(mediaUrl) && content.getBitmap() == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
		} else if (content.getBitmap() != null)//分享的是图片
		{
			if (!content.getBitmap().isRecycled()) {
				bitmap = Bitmap.createScaledBitmap(content.getBitmap(), 150, 150, true);
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
			}
		} else {
			Bitmap source = null;
			try {
				if (mediaUrl != null && !"".equals(mediaUrl)) {
					URL myFileUrl = new URL(mediaUrl);
					InputStream is = myFileUrl.openStream();
					try {
						source = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				source = BitmapFactory.decodeResource(context.getResources(), iconResId);
			}
			// A null decode, from bad data or an empty URL, falls back to the icon so
			// createScaledBitmap always gets a source.
			if (source == null) {
				source = BitmapFactory.decodeResource(context.getResources(), iconResId);
			}
			bitmap = Bitmap.createScaledBitmap(source, 150, 150, true);
			// Only the downloaded or decoded source is recycled here; the content bitmap is never
			// touched by this path.
			if (source != null && !source.isRecycled()) {
				source.recycle();
			}
		}
		ByteArrayOutputStream output = null;
		try {
			output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				output = null;
			}
		}
		return bitmap;
	}

	/**
	 * 把raw中的默认图片复制成临时本地文件并返回路径
	 */
	private String getAssetsCacheFile() {
		// Copies raw resource rawResId into a file named temp at the external storage root,
		// overwriting it on each call, and returns that path even when the copy failed.
		File cacheFile = new File(android.os.Environment.getExternalStorageDirectory(), "temp");
		try {
			InputStream is = context.getResources().openRawResource(rawResId);
			try {
				FileOutputStream fos = new FileOutputStream(cacheFile);
				try {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
				} finally {
					fos.close();
				}
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cacheFile.getAbsolutePath();
	}

	/**
	 * Afterwards context and callback are null, so share() must not be called again; the QQ
	 * listener skips reporting once callback is null.
	 */
	public void onDestroy() {
		if (wxApi != null) {
			wxApi.unregisterApp();
		}
		context = null;
		callback = null;
	}

	/**
	 * Reads channel and content as they are when the result arrives, not as they were when the
	 * share started.
	 */
	private class QQShareListener implements IUiListener {
		@Override
		public void onComplete(Object o) {
			if (callback != null) {
				callback.shareSuccess(channel, content.isShouldRequestVRank());
			}
		}

		@Override
		public void onError(UiError uiError) {
			if (callback != null) {
				callback.shareError(channel);
			}
		}

		@Override
		public void onCancel() {
			if (callback != null) {
				callback.shareCancel(channel);
			}
		}
	}

	/**
	 * 把图片存到SD卡 并返回路径
	 */
	private String getLocalBitmapPath(Bitmap bmp) throws Exception {
		// Writes the bitmap as PNG to a new timestamped path from ShareUtils.getPicPath and
		// returns that path if the file exists; a null or recycled bitmap gives an empty string.
		// I/O errors propagate, and both callers then fall back to the default image. The quality
		// of 90 has no effect for lossless PNG.
		if (bmp == null || bmp.isRecycled()) {
			return "";
		}
		FileOutputStream fos = null;
		String path = ShareUtils.getPicPath();
		File picFile = new File(path);
		try {
			fos = new FileOutputStream(picFile);
			if (null != fos) {
				bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} finally {
			if (null != fos) {
				fos.close();
			}
		}
		if (picFile.exists()) {
			return path;
		}
		return "";
	}

	/**
	 * 每次分配一次transaction对应的参数
	 * @return 形如 -id-时间戳-true/false-shareViewCancel-渠道-
	 */
	private String buildTransactionWithId(int id, Boolean shouldRequestVRank, boolean shareViewCancel) {
		// For id 42, flag true, shareViewCancel false and channel QQ the result is
		// -42-<millis>-true-false-QQ-. The flag is a Boolean, so it must not be null, since
		// unboxing it would throw.
		if (shouldRequestVRank) {
			return "-" + id + "-" + System.currentTimeMillis() + "-" + "true" + "-" + shareViewCancel + "-" + channel + "-";
		} else {
			return "-" + id + "-" + System.currentTimeMillis() + "-" + "false" + "-" + shareViewCancel + "-" + channel + "-";
		}
	}

	/**
	 * Recycles the content bitmap, so that ShareData's bitmap cannot be shared again, then empties
	 * the temp image directory.
	 */
	public void delPic() {
		if (content != null && content.getBitmap() != null && !content.getBitmap().isRecycled()) {
			content.getBitmap().recycle();
		}
		ShareUtils.delAll();
	}

	/**
	 * Scales the content bitmap to 150x150 through a matrix, ignoring aspect ratio; a 300x600
	 * bitmap uses factors 0.5 and 0.25. It needs an earlier share() whose data has a bitmap.
	 */
	public Bitmap small() {
		Matrix matrix = new Matrix();
		int h = content.getBitmap().getHeight();
		int w = content.getBitmap().getWidth();
		matrix.postScale((float) 150 / (float) w, (float) 150 / (float) h); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(content.getBitmap(), 0, 0, w, h, matrix, true);
		return resizeBmp;
	}

}

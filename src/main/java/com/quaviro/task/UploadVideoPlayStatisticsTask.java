/*
 * Uploads three stored lists of video statistics, taken from Config, one request per non-empty
 * list. Each list is wrapped as "(v2:...)" and sent as "rc", with "rm" naming which list it is. On
 * success the handler removes the sent records from the current stored value through unsent, so
 * records added during the upload remain. Failures change nothing, so the same records are sent
 * again on a later run.
 */
package com.quaviro.task;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.quaviro.httputils.HttpRequestHelper;
import com.quaviro.httputils.HttpUtils;
import android.os.AsyncTask;
import com.quaviro.utils.Config;
import com.quaviro.utils.LogUtil;

import org.json.JSONObject;

public class UploadVideoPlayStatisticsTask extends AsyncTask<ITaskListener, Void, Void> {
	/**
	 * These three values are sent as "rm" and also pick which Config list the success handler
	 * trims.
	 */
	private final static String VIDEO = "mvnf";  
	private final static String VIDEO_ERROR = "mp"; 
	private final static String VIDEO_DOWNLOAD_ERROR = "de"; 
	private Context mContext;

	public UploadVideoPlayStatisticsTask(Context context) {
		mContext = context;
	}

	@Override
	protected Void doInBackground(ITaskListener... ITaskListener) {
		// The lists are sent one after another, each as its own independent request.
		staticVideo(Config.getVideoplayStatistics(),VIDEO);
		staticVideo(Config.getVideoplayErrorStatistics(),VIDEO_ERROR);
		staticVideo(Config.getDownloadMvErrorStatistics(), VIDEO_DOWNLOAD_ERROR);
		return null;
	}
	/**
	 * 视频播放统计
	 * @param statistics
	 * @param type
	 */
	private void  staticVideo(String statistics,String type){
		String Statistics = statistics;
		StringBuffer strBuffer = new StringBuffer(Statistics);
		String strStatistics = strBuffer.toString();
		if (!TextUtils.isEmpty(strStatistics)) {
			// Example: stored "b;a" is sent as "(v2:b;a)".
			strBuffer.insert(0, "(v2:");
			strBuffer.append(")");
			String encodeurl = strBuffer.toString();
			processNet(encodeurl,type);
		}
	}

	private void processNet(String encodeurl,String type) {
		try {
			RequestParams params = new RequestParams();
			params.put("rm", type);
			params.put("rc", encodeurl);

			// All three lists share the same endpoint; only the "rm" value tells them apart.
			HttpUtils httpUtils = new HttpUtils(2, 171, params);
			if(VIDEO.equals(type)){
				HttpRequestHelper.getInstance().addPostRequestNewHeader(mContext, httpUtils.mUrl, httpUtils.mAuthValue, httpUtils.mParams,
						new BaseJsonHttpHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						// The stored value is read again here rather than reusing what was sent,
						// so records added while the request ran survive.
						Config.setVideoplayStatistics(unsent(Config.getVideoplayStatistics(), encodeurl));
					}

					// An empty failure handler leaves the stored records in place for the next
					// upload.
					@Override
					protected void onFailed() {

					}
				});
			}else if(VIDEO_ERROR.equals(type)){
				HttpRequestHelper.getInstance().addPostRequestNewHeader(mContext, httpUtils.mUrl, httpUtils.mAuthValue, httpUtils.mParams,
						new BaseJsonHttpHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						Config.setVideoplayErrorStatistics(unsent(Config.getVideoplayErrorStatistics(), encodeurl));

					}

					@Override
					protected void onFailed() {

					}
				});
			}else if(VIDEO_DOWNLOAD_ERROR.equals(type)){
				HttpRequestHelper.getInstance().addPostRequestNewHeader(mContext, httpUtils.mUrl, httpUtils.mAuthValue, httpUtils.mParams,
						new BaseJsonHttpHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						Config.setDownloadMvErrorStatistics(unsent(Config.getDownloadMvErrorStatistics(), encodeurl));
					}

					@Override
					protected void onFailed() {
					}
				});
			}
		} catch (Exception e) {
			LogUtil.i(e.getMessage());
		}

	}

	/**
	 * The stored records left once the uploaded text ("(v2:" + records + ")") is sent. New records are
	 * put in front, joined by ';', so the uploaded ones end the stored value.
	 */
	public static String unsent(String current, String uploaded) {
		// Strips the four-character "(v2:" prefix and the closing ')' to recover the records as
		// they were sent.
		String sent = uploaded.substring("(v2:".length(), uploaded.length() - 1);
		// Example: sent "b;a", stored now "c;b;a": length 5-3-1 = 1 leaves "c". If stored equals
		// sent, max(0, -1) gives "". If the stored value does not end with the sent text, it is
		// returned unchanged.
		return current.endsWith(sent) ? current.substring(0, Math.max(0, current.length() - sent.length() - 1)) : current;
	}

}

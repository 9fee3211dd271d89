/*
 * Uploads a local image or audio file as a multipart POST and reports the outcome to an
 * ITaskListener. doInBackground passes the first listener to processNet, which picks an upload
 * type and MIME type and adds crop fields when a Rect is set. processNet then queues the request
 * through HttpRequestHelper. The response handler calls onTaskFinish with code 0 and an id string,
 * or with code 1 and either an ErrorInfo or "upload_failed". An empty path or a missing file
 * returns without any callback.
 */
package com.quaviro.task;

import android.content.Context;
import android.graphics.Rect;

import com.loopj.android.http.RequestParams;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.httputils.HttpRequestHelper;
import com.quaviro.httputils.HttpUtils;
import android.os.AsyncTask;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class UploadFileTask extends AsyncTask<ITaskListener, Void, Void> {
	private String mPath;
	private Context mContext;
	private Rect mRect;
	private boolean mIsAudio;
	private int mUploadType;
	private ITaskListener mListener;
	/**
	 * Holds the id string or ErrorInfo handed to the listener; set only in the response handler.
	 */
	private Object mResult;

	public UploadFileTask(Context context, String path, boolean bAudio) {
		mPath = path;
		mContext = context;
		mIsAudio = bAudio;
	}

	/**
	 * A Rect upload is always treated as an image, since this delegates with bAudio false.
	 */
	public UploadFileTask(Context context, String path, Rect rect) {
		this(context, path, false);
		mRect = rect;
	}

	@Override
	protected Void doInBackground(ITaskListener... ITaskListener) {
		// execute must be given at least one listener; only the first is used.
		processNet(ITaskListener[0]);
		return null;
	}

	private void processNet(ITaskListener ITaskListener) {
		mListener = ITaskListener;
		// An empty path or a missing file ends the task silently: the listener is never called.
		if (Utils.isEmpty(mPath)) {
			return;
		}

		String type = "";
		File file = new File(mPath);
		if (!file.exists()) {
			return;
		}

		InputStream is = null;
		LogUtil.i("UploadFileTask:" + mPath);
		if (!mIsAudio) {
			mUploadType = 143;
			type = "image/png";
		} else if (mPath.toLowerCase().endsWith(".aac")) {
			mUploadType = 145;
			type = "audio/aac";
		} else if (mPath.toLowerCase().endsWith(".amr")) {
			mUploadType = 145;
			type = "audio/amr";
		}
		try {
			is = new FileInputStream(file);
			RequestParams params = new RequestParams();
			// A Rect with positive width adds crop data and switches to type 144, e.g. left 10,
			// top 20, 100x50 gives point "+10+20" and size "100x50".
			if (mRect != null && mRect.width() > 0) {
				params.put("point", "+" + mRect.left + "+" + mRect.top);
				params.put("size", mRect.width() + "x" + mRect.height());
				mUploadType = 144;
			}
			params.put("file", is, file.getName(), type);
			HttpUtils httpUtils = new HttpUtils(2, mUploadType, params);
			LogUtil.i("uploadFile:" + is.available() + "," + httpUtils.toString());
			// The request runs asynchronously; the outcome arrives later in
			// MyJsonHttpResponseHandler, not in this method.
			HttpRequestHelper.getInstance().addPostRequest(mContext, httpUtils.mUrl, httpUtils.mAuthValue, httpUtils.mParams,
					new MyJsonHttpResponseHandler());

		} catch (IOException e) {
			LogUtil.i(e.getMessage());
			// An IOException while opening or reading the stream is reported as code 1 with
			// "upload_failed".
			if (mListener != null) {
				mListener.onTaskFinish(1, mUploadType, "upload_failed");
			}
		}

	}

	class MyJsonHttpResponseHandler extends BaseJsonHttpHandler {
		@Override
		public void onSuccess(JSONObject response) {
			LogUtil.i("onSuccess:" + response);
			if (mListener != null && response != null) {
				// Keys are tried in the order pid, audioId, id; error_code is read only when none
				// of them is present.
				if (response.has("pid")) {
					mResult = response.optString("pid");
				} else if (response.has("audioId")) {
					mResult = response.optString("audioId");
				} else if (response.has("id")) {
					mResult = response.optString("id");
				} else if (response.has("error_code")) {
					mResult = new ErrorInfo();
					((ErrorInfo) mResult).fromJson(response);
					mListener.onTaskFinish(1, mUploadType, mResult);
					return;
				} else {
					mListener.onTaskFinish(1, mUploadType, "upload_failed");
					return;
				}
				// Reached only when one of the three id keys was found, so code 0 always carries a
				// string result.
				mListener.onTaskFinish(0, mUploadType, mResult);
			}
		}

		@Override
		protected void onFailed() {
			if (mListener != null) {
				mListener.onTaskFinish(1, mUploadType, "upload_failed");
			}
		}
	}
}

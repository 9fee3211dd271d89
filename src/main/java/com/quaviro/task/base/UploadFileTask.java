/*
 * Uploads one file as a multipart POST with loopj's AsyncHttpClient and reports the reply to the
 * TaskCallback passed to execute. doInBackground hands that callback to processNet, which checks
 * the file, picks a MIME type, adds optional crop fields and posts to the built-in URL or a
 * caller-supplied one. responseHandler then calls querySuccess with 4 or queryFailed with 5, and
 * shows a Toast unless a custom URL is used.
 */
package com.quaviro.task.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.quaviro.task.TaskCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 异步文件上传类，主要上传音频和图片
 * 支持图片裁剪参数
 * 默认上传到默认地址，同时调用者可以指定上传地址
 * 
 */
public class UploadFileTask extends AsyncTask<TaskCallback, Void, Void> {
	
	private static String USER_AGENT = "Mozilla/5.0(Linux;U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";
	
	private String customUrl;
	private Context context;
	private int queryIndex = 0;
	private Rect cropRect;
	private String filePath;
	private AsyncHttpClient client;
	private TaskCallback listener;
	private int uploadType;
	private Header[] headers;

	/**
	 * useCustomUrl stays false, so getUploadUrl builds the default address.
	 */
	public UploadFileTask(Context context, int queryIndex,String filePath, boolean isImage, Header[] headers) {
		this.filePath = filePath;
		this.context = context;
		this.isImage = isImage;
		this.headers = headers;
		this.queryIndex = queryIndex;
		Log.i("UploadFileTask", "path:"+filePath);
	}  
	
	/**
	 * Passes isImage true; a crop rect with positive width adds point and size params.
	 */
	public UploadFileTask(Context context,int queryIndex, String filePath, Rect cropRect, Header[] headers) {
		
		this(context, queryIndex, filePath, true, headers);
		this.cropRect = cropRect;
	}
	
	private boolean useCustomUrl;

	/**
	 * isImage stays false here, so the file is sent as audio/aac when useCustomUrl is true and
	 * with an empty type otherwise.
	 */
	public UploadFileTask(Context context,int queryIndex, String filePath, String url,
			boolean useCustomUrl, Header[] headers) {
		this.filePath = filePath;
		this.context = context;
		this.useCustomUrl = useCustomUrl;
		this.customUrl = url;
		this.headers = headers;
		this.queryIndex = queryIndex;
		Log.i("UploadFileTask", "path:"+filePath);
	}
	
	private boolean isImage;
	
	/**
	 * The image path is appended only when isImage is set; otherwise the default address is just
	 * the host.
	 */
	private String getUploadUrl() {
		String url;
		if (useCustomUrl) {
			url = customUrl;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("http://upload.example");
			if (isImage) {
				sb.append("/upload/image.json?");
			}
			url = sb.toString();
		}
		return url;
	}
	
	private void processNet(TaskCallback listener) {
		this.listener = listener;
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			// An empty path or a missing file returns without calling the listener, so neither
			// querySuccess nor queryFailed fires.
			if (file == null || !file.exists()) {
				return;
            }
			Log.i("UploadFileTask", "UploadFileTask:"+filePath);
			String type="";
            if(isImage){
                uploadType = 101;
                type = "image/png";
            }else if(useCustomUrl){
                type = "audio/aac";
            }
            
			try {
				FileInputStream is = new FileInputStream(file);
				RequestParams params = new RequestParams();
				
				// 带裁剪区域时附加裁剪起点和尺寸
				if (cropRect != null && cropRect.width() > 0) {
					// For a rect at left 10, top 20, sized 100 by 50, this sends point +10+20 and
					// size 100x50, and sets the upload type to 100 instead of 101.
					params.put("point", "+" + cropRect.left + "+" + cropRect.top);
					params.put("size", cropRect.width() + "x" + cropRect.height());
					uploadType = 100;
				}
				params.put("file", is, file.getName(),type);
				
				client = new AsyncHttpClient();
				client.setUserAgent(USER_AGENT);
				client.post(this.context, getUploadUrl(),headers, params,
						null, responseHandler);
			} catch(IOException e){
				// A file that cannot be opened is reported as 5 with an empty string.
				Log.i("UploadFileTask",e.getMessage());
				if (listener != null) {
					listener.queryFailed(queryIndex, 0, 5, "");
				}
			}
		}
	}
	
	com.loopj.android.http.AsyncHttpResponseHandler responseHandler = new com.loopj.android.http.AsyncHttpResponseHandler() {
		/**
		 * 数据上传成功
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (!useCustomUrl) {
				Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
			}

			// Decoded with the platform default charset; a null body becomes an empty string.
			String body = responseBody != null ? new String(responseBody) : "";
			Log.i("UploadFileTask","UploadFileTask --- onSuccess:"+body);
			if (listener != null) {
				listener.querySuccess(queryIndex, 0, 4, body);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if (!useCustomUrl) {
				Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
			}
			if(responseBody!=null)
			Log.i("UploadFileTask","UploadFileTask --- onFailure:"+new String(responseBody));
			if (listener != null) {
				// A null body is reported as an empty string, so the listener always receives a
				// String.
				if (responseBody != null)
					listener.queryFailed(queryIndex, 0, 5,
							new String(responseBody));
				else
					listener.queryFailed(queryIndex, 0, 5, "");
			}
		}
	};

	@Override
	protected Void doInBackground(TaskCallback... params) {
		// Only the first argument given to execute is used, so execute needs at least one
		// argument, which may be null.
		processNet(params[0]);
		return null;
	}
}

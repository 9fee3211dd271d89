package com.quaviro.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quaviro.YytApplication;
import com.quaviro.helper.WebviewUploadHelper;
import com.quaviro.utils.Utils;

public class WebviewCopyPhotoTask extends AsyncTask<Void, Void, Uri> {
	public interface OnApply{
		public void onApplyComplete(Uri uri);
	}

	private OnApply onApply;
	private Uri result;

	public WebviewCopyPhotoTask(OnApply onApply, Uri result) {
		this.onApply = onApply;
		this.result = result;
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Uri doInBackground(Void... params) {
		// 采用uri方式获取文件名
		try {
			Context context=YytApplication.getApplication();
			if(result!=null){
				String filePath = Utils.getPath(context, result);
				
				// If handlePath throws, the unprocessed path from Utils.getPath is kept.
				try {
					filePath=WebviewUploadHelper.handlePath(filePath);
				} catch (Exception e) {
				}
				if(!TextUtils.isEmpty(filePath))
					result = Uri.parse("file:///"+filePath);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Uri result) {
		if (onApply != null) {
			onApply.onApplyComplete(result);
		}
		// Clearing the callback means it fires at most once and the task stops holding a reference
		// to it.
		onApply=null;
	}
}

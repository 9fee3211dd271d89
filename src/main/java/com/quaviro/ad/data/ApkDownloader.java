/*
 * Downloads an APK from the given URL to a new file in the root of external storage, then opens
 * the system package installer on it. An empty URL does nothing. A failed download is left to the
 * callback's default behaviour, so the user sees no install prompt.
 */
package com.quaviro.ad.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ApkDownloader {
	public static void getAdDownApk(String url,final Context context){
		FinalHttp downloader = new FinalHttp();
		// The millisecond timestamp gives each download its own file name, so earlier downloads
		// are not overwritten.
		String path = Environment.getExternalStorageDirectory() + File.separator
				+ "addown" + System.currentTimeMillis() + ".apk";
		if(!TextUtils.isEmpty(url)){
			downloader.download(url, path,
					true, new AjaxCallBack<File>() {
					@Override
					public boolean isProgress() {
						return super.isProgress();
					}
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}
					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						Uri uri = Uri.fromFile(t);
						Intent intent = new Intent(Intent.ACTION_VIEW);
                      
						// NEW_TASK is required because the context passed in may not be an
						// Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						context.startActivity(intent);
					}

					@Override
					public AjaxCallBack<File> progress(boolean progress,
							int rate) {
						return super.progress(progress, rate);
					};
				}
			);
		}
		
	}
}

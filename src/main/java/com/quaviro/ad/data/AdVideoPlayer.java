/*
 * Keeps a local cache of ad videos keyed by the encoded URL of the ad's first resource.
 * startPlayAd reports whether that file exists and is recorded as loaded; otherwise it may start a
 * background download. Download callbacks store a per-URL status and append the saved path to a
 * comma-separated list in preferences. checkAdVideoSize reads that list to delete the oldest file
 * once ten or more are recorded. A false result only means the video cannot be played locally
 * right now.
 */
package com.quaviro.ad.data;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.quaviro.YytApplication;
import com.quaviro.AppPreferences;
import com.quaviro.config.NetworkCodes;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.account.DeviceInfo;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class AdVideoPlayer {

	private Context context;
	/**
	 * Per-URL load states kept in preferences: 100 means the download finished, 101 that it
	 * failed.
	 */
	private static int STATUS_LOADED = 100;
	private static int STATUS_FAILED = STATUS_LOADED + 1;
	public AdVideoPlayer(Context contextIn){
		this.context = contextIn;
	}
	/**
	 * 检查广告视频是否已缓存到本地，未缓存时开始下载
	 * @return 是否已缓存到本地
	 */
	public boolean startPlayAd(AdEntity adData){
		String url = "";
		boolean isLocal = false;
		// An ad with no resource URL, or an empty first URL, returns false without starting any
		// download.
		if(adData.getResourceUrls() == null || adData.getResourceUrls().isEmpty()){
			return false;
		}
		url = adData.getResourceUrls().get(0);
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String path = FileUtils
				.createAdVideoPath(StringUtils.encode(url));
		int status = AppPreferences.getVideoAdLoadStatus(url);
		// A file that exists with any other status, such as one still downloading, falls through
		// all branches: it returns false and starts nothing.
		if (new File(path).exists() && status == STATUS_LOADED) {
			isLocal = true;
		} else if (new File(path).exists() && status == STATUS_FAILED) {
			// A failed download may leave a partial file, so it is removed before the cache is
			// trimmed and the download retried.
			new File(path).delete();
			checkAdVideoSize();
			String newPath = FileUtils
					.createAdVideoPath(StringUtils.encode(url));
			gotoDownload(newPath, url.trim());
			isLocal = false;
		} else if (!new File(path).exists()) {
			checkAdVideoSize();
			gotoDownload(path, url.trim());
			isLocal = false;
		}
		return isLocal;
	}

	private void checkAdVideoSize() {
		String loadVideos = AppPreferences
				.getVideoAdLoadPath();
		if (loadVideos != null) {
			String[] videos = loadVideos.split(",");
			if (videos != null) {
				// Only one entry is evicted per call. For example, with paths a,b,...,j stored,
				// file a is deleted and b,...,j is written back, leaving room for the path the
				// next successful download appends.
				if(videos.length >= 10){
					String temp = videos[0];
					if (temp != null) {
						if (new File(temp).exists()) {
							new File(temp).delete();
						}
					}
					// 从列表中移除最早缓存的视频路径
					loadVideos = loadVideos.substring(loadVideos.indexOf(",", 0) + 1);
					// setVideoAdLoadPath appends, so the shortened list is written in place of the stored one
					PreferenceManager.getDefaultSharedPreferences(YytApplication.getApplication()).edit()
							.putString("splash_ad_video_path", loadVideos.trim()).apply();
				}
			}
		}
	}

	/**
	 * 开启异步下载广告资源到本地
	 */
	private void gotoDownload(final String path, final String url) {
		// Downloads run only on a valid Wi-Fi connection; otherwise nothing is recorded, so the
		// next startPlayAd tries again.
		if (NetworkUtils.isNetValid()) {
			if (NetworkCodes.NETWORK_WIFI
					.equals(DeviceInfo.getAs())) {
				AjaxCallBack<File> call = new AjaxCallBack<File>() {

					@Override
					public void onFailure(Throwable error, int errorNo,
							String strMsg) {
						super.onFailure(error, errorNo, strMsg);
						// Marking failure makes the next startPlayAd delete the file and download
						// again.
						AppPreferences.setVideoAdLoadStatus(url, STATUS_FAILED);
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);

					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						// The path is appended only on success, so checkAdVideoSize counts and
						// evicts completed files only.
						AppPreferences.setVideoAdLoadStatus(url, STATUS_LOADED);
						AppPreferences.setVideoAdLoadPath(path);
					}

				};
				FinalHttp downloader = new FinalHttp();
				// With the telecom flag set, the download goes through the configured proxy host
				// and port; the boolean passed is true only when proxyType is "telecom".
				if (YytApplication.telecomEnabled) {
					// 启用电信代理时通过代理下载文件
					downloader
							.downloadByAgent(
									url,
									path,
									true,
									call,
									YytApplication.telecomPhone,
									"telecom"
											.equals(YytApplication.proxyType),
									YytApplication.proxyHost,
									YytApplication.proxyPort);
				} else {
					downloader.download(url, path, true, call);
				}
			}
		}
	}
}

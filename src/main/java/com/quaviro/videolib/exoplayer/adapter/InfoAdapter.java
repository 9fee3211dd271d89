package com.quaviro.videolib.exoplayer.adapter;

import android.util.Log;

import com.quaviro.videolib.exoplayer.EventLogger;
import com.quaviro.videolib.exoplayer.VideoPlayer;

/**
 * 把播放器的加载信息写进 EventLogger 所在的日志
 */
public class InfoAdapter implements VideoPlayer.InfoListener {

	private EventLogger logger;

	public InfoAdapter(EventLogger logger) {
		this.logger = logger;
	}

	@Override
	public void onLoadCompleted(String url, long bytesLoaded, long loadDurationMs) {
		Log.d("EventLogger", "loadCompleted [" + loadDurationMs + "ms, " + url + "]");
	}

}

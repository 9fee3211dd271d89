package com.quaviro.task;

import android.content.Context;

/**
 * 旧代码使用的全局上下文入口，取自 ContextHolder（应用 onCreate 时已初始化）
 */
public class YytAppMain {

	public static Context mContext = ContextHolder.getContext();

	public static Context getContext() {
		return mContext != null ? mContext : ContextHolder.getContext();
	}
}

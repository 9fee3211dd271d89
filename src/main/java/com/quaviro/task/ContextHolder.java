/*
 * Keeps the application context in a static field so code without a Context can reach it once init
 * has run.
 */
package com.quaviro.task;

import android.content.Context;

/**
 * 应用上下文持有者，通过static变量保证应用的生命周期内可用
 */
public class ContextHolder {

	/**
	 * 用于持有Application级别的上下文
	 */
	public static Context context;
	
	/**
	 * 获得全局上下文
	 */
	public static Context getContext() {
		return ContextHolder.context;
	}

	public static void init(Context context) {
		ContextHolder.context = context.getApplicationContext();
	}
}

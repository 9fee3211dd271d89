package com.quaviro.ad.controller;

/**
 * 广告统一跳转的类的入口
 * 
 */
public class YytAdController {
	/**
	 * One task shared app-wide; getTask returns null until initialize has run.
	 */
	private static YytAdTask mTask;

	/**
	 * 初始化启动的点击事件
	 * 
	 * @param task
	 *            启动器
	 */
	public static void initialize(YytAdTask task) {
		mTask = task;
	}

	/**
	 * 
	 * @return 返回启动任务类，用来处理启动广告的各种逻辑
	 */
	public static YytAdTask getTask() {
		return mTask;
	}
}

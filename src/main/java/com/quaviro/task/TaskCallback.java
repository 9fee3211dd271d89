package com.quaviro.task;

/**
 * 接口回调，分别对应流程不同阶段的回调
 * 
 */
public interface TaskCallback {

	/**
	 * 查询成功
	 * @param queryIndex 查询索引
	 * @param source  查询源、比如缓存、网络、或者数据库
	 * @param code  回调码
	 * @param result 查询结果
	 */
	public void querySuccess(int queryIndex, int source, int code, Object result);
	
	/**
	 * 查询失败
	 * @param queryIndex  查询索引
	 * @param source   查询源、比如缓存、网络、或者数据库
	 * @param code  回调码
	 * @param result  查询结果
	 */
	public void queryFailed(int queryIndex, int source, int code, Object result);
	
	/**
	 * 开始执行异步任务
	 */
	public void onPrepare();
	
	/**
	 * 异步任务结束
	 */
	public void onFinish();
}

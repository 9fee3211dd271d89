package com.quaviro.task;

/**
 * Task执行结果的回调接口；各方法默认不处理，实现者只需覆盖用到的方法
 */
public interface ITaskListener {

	//从网络获取数据
	public final static int RESULT_TYPE_NET = 0;
	//从缓存获取数据
	public final static int RESULT_TYPE_CACHE = 1;
	//从本地数据库获取数据
	public final static int RESULT_TYPE_DATABASE = 2;
	//从手动添加获取数据
	public final static int RESULT_TYPE_MANUAL = 3;

	//获得数据
	public final static int RESULT_OK = 4;
	//错误
	public final static int RESULT_ERROR = 5;
	//网络无连接
	public final static int RESULT_ERROR_NOT_NETWORK = 6;
	//解析失败
	public final static int RESULT_ERROR_PARSE_FAILED = 7;
	//连接超时
	public final static int RESULT_ERROR_TIME_OUT = 8;
	//服务端返回错误
	public final static int RESULT_ERROR_MSG_FROM_SERVER = 9;
	//json 为null
	public final static int RESULT_ERROR_JSON_NULL = 10;
	//本地数据库没有缓存
	public final static int RESULT_ERROR_NO_CACHE = 11;

	/** Task开始执行前*/
	public default void onPrepare() {
	}

	/** Task执行结束*/
	public default void onFinish() {
	}

	/**
	 * Task任务执行成功
	 * 
	 * @param queryIndex 查询序列，特定的查询用唯一的TAG区分
	 * @param resultType 任务查询的类型，See ITaskListener.RESULT_TYPE_*
	 * @param resultCode See ITaskListener.RESULT_*
	 * 
	 * @param object Task返回的数据
	 */
	public default void querySuccess(int queryIndex, int resultType, int resultCode, Object object) {
	}

	/**
	 * Task任务执行失败
	 * 
	 * @param queryIndex 查询序列，特定的查询用唯一的TAG区分
	 * @param resultType 任务查询的类型，See ITaskListener.RESULT_TYPE_*
	 * @param resultCode See ITaskListener.RESULT_*
	 * 
	 * @param object Task返回的失败信息
	 */
	public default void queryFailed(int queryIndex, int resultType, int resultCode, Object object) {
	}

	/**
	 * 旧任务（BaseHttpTask、HttpDownHelper 等）的回调，旧界面只实现这一个方法
	 *
	 * @param result 0 成功，1 失败
	 * @param request 请求序号
	 * @param data 返回的数据或失败信息
	 */
	public default void onTaskFinish(int result, int request, Object data) {
	}

}

package com.quaviro.task;

/**
 * 异步请求的标志Key，只是标志声明，没具体含义。
 * 
 * {@link TaskManager}按Key分组管理异步任务，取消任务时会取消同一个Key下的所有任务
 */
public interface TaskKey {

}

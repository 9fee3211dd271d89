package com.quaviro.task;

/**
 * 可以启动任务的类，必须实现此接口
 * @see TaskManager#cancelTask(ITaskHolder)
 * @see TaskManager#runTask
 */
public interface ITaskHolder extends TaskKey {

}

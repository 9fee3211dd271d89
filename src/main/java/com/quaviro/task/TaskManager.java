/*
 * Runs tasks on one shared static thread pool and keeps weak references to QueryTasks grouped by
 * TaskKey, so a whole group can be cancelled together. runTask starts a task and then files it
 * under its key. cancelTask walks that group, cancels each task it can still reach and drops the
 * group.
 */
package com.quaviro.task;

import android.annotation.TargetApi;
import android.os.Build;

import com.quaviro.task.base.BaseTask;
import com.quaviro.task.base.QueryTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步请求执行的主要管理类；
 * 通过{@link #runTask(TaskKey, QueryTask)}来启动请求
 * 本类涉及的对象都为静态对象，应用的生命周期内，提供多线程，多连接支持
 * 任务请求的取消，提供了{@link #cancelTask(TaskKey)}
 * 
 * 与{@link TaskKey}绑定，每个{@link TaskKey}都会有多个{@link QueryTask}的异步实例
 * 
 * 
 */
public class TaskManager {

	/**
	 * 线程工厂
	 */
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "TaskManager #" + threadCount.getAndIncrement());
		}
	};
	// 任务队列
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);
	

	// 系统cpu数量
	private static final int cpuCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Runtime.getRuntime()
			.availableProcessors() : 2;

	// 核心线程数量 = cpu数量 + 1
	private static final int corePoolSize = cpuCount + 1;
	// 最大线程数量 = (cpu数量 * 2) + 1
	private static final int maxPoolSize = (cpuCount * 2) + 1;

	/**
	 * With 4 processors the pool keeps 5 core threads and grows to at most 9, and idle extra
	 * threads end after one second; before KitKat cpuCount is 2, giving 3 and 5. Threads beyond
	 * the core are added only once the 128-slot queue is full.
	 */
	public static final Executor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS,
			workQueue, threadFactory);

	/**
	 * Entries are removed only by cancelTask, so a finished task stays listed; the weak reference
	 * still lets it be collected.
	 */
	public static HashMap<TaskKey, ArrayList<WeakReference<QueryTask>>> taskMap = new HashMap<TaskKey, ArrayList<WeakReference<QueryTask>>>();

	/**
	 * 添加异步任务到{@link ArrayList<WeakReference<QueryTask>>}集合中，做统一管理
	 * 
	 * @param key
	 *            和请求绑定的key {@link TaskKey }
	 * @param task
	 *            异步任务{@link QueryTask }
	 */
	private static void addTask(TaskKey key, QueryTask task) {
		// A task run with a null key is not recorded and cannot be cancelled by key.
		if (key != null) {
			ArrayList<WeakReference<QueryTask>> tasks;
			if (!taskMap.containsKey(key)) {
				tasks = new ArrayList<WeakReference<QueryTask>>();
				tasks.add(new WeakReference<QueryTask>(task));
				taskMap.put(key, tasks);
			} else {
				tasks = taskMap.get(key);
				tasks.add(new WeakReference<QueryTask>(task));
			}
		}
	}

	/**
	 * 取消所有同一个{@link TaskKey}标识的的异步任务
	 * 
	 * @param key
	 *            和请求绑定的key {@link TaskKey }
	 */
	public static void cancelTask(TaskKey key) {
		if (taskMap.containsKey(key)) {
			ArrayList<WeakReference<QueryTask>> tasks = taskMap.get(key);
			QueryTask t;
			// A reference whose task was already collected returns null and is skipped; cancleTask
			// clears that task's listener and interrupts it if it is running.
			for (WeakReference<QueryTask> wt : tasks) {
				t = wt.get();
				if (t != null)
					t.cancleTask();
			}
			tasks.clear();
			taskMap.remove(key);
		}
	}

	/**
	 * Counts every reference added under the key since it was last cancelled, finished or
	 * collected tasks included, and returns 0 for an unknown key.
	 */
	public static int getRunTaskCount(TaskKey key) {
		if (taskMap.containsKey(key)) {
			ArrayList<WeakReference<QueryTask>> tasks = taskMap.get(key);
			if (tasks != null)
				return tasks.size();
		}
		return 0;
	}

	/**
	 * 执行异步任务
	 * 
	 * @param key
	 *            和请求绑定的key {@link TaskKey }
	 * @param task
	 *            异步任务{@link QueryTask }
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void runTask(TaskKey key, QueryTask task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(executor);
		} else {
			task.execute();
		}
		// Recording happens after execution starts, so if execute throws because this instance
		// already ran, the task is never recorded.
		addTask(key, task);
	}

	/**
	 * Uses the shared pool every time and records nothing in taskMap, so cancelTask never reaches
	 * this task.
	 */
	public static void runTask(ITaskHolder holder, BaseTask task) {
		task.executeOnExecutor(executor);
	}
}

/*
 * Adds nothing to BaseHttpTasks beyond a constructor that passes the listener and query parameters
 * up to it.
 */
package com.quaviro.task.utils;

import com.quaviro.task.ITaskListener;
import com.quaviro.task.base.BaseHttpTasks;
import com.quaviro.task.param.QueryParam;

/**
 * 类描述：导航页面的任务类
 */
public class GetNavigationInfoTask extends BaseHttpTasks {

    public GetNavigationInfoTask(ITaskListener tasksListener, QueryParam param) {
        super(tasksListener, param);
    }
}

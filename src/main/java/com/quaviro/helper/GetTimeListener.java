package com.quaviro.helper;

import com.quaviro.task.ITaskListener;

/**
 * 服务器时间请求的回调：得到时间戳后校准 SecurityLinkHelper 的时间差。
 */
public class GetTimeListener implements ITaskListener {

    @Override
    public void querySuccess(int queryIndex, int resultType, int resultCode, Object object) {
        try {
            SecurityLinkHelper.initTime(Long.parseLong(String.valueOf(object)));
        } catch (NumberFormatException ignored) {
        }
    }
}

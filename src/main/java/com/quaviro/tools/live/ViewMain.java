package com.quaviro.tools.live;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播模块的全局状态：应用 Context、显示参数与已打开的页面。
 */
public class ViewMain {

    public static Context mContext;
    public static ViewParams mParams;
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void init(Context context, ViewParams params) {
        mContext = context;
        mParams = params;
    }

    /** 记录打开的页面，已销毁的页面随之移除 */
    public static synchronized void setActivityList(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get() == null) activities.remove(i);
        }
        activities.add(new WeakReference<>(activity));
    }
}

package com.quaviro.ar;

import android.content.Context;

/**
 * AR 资源状态：ArManager 取到 AR 数据后视为已加载。
 */
public class ArResourceManager {

    private static ArResourceManager instance;

    public static synchronized ArResourceManager getInstance() {
        if (instance == null) {
            instance = new ArResourceManager();
        }
        return instance;
    }

    public boolean isResourceLoaded(Context context) {
        return ArManager.getInstance().getArData() != null && !ArManager.getInstance().getArData().isEmpty();
    }
}

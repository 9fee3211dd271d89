package com.quaviro.ui.fragment.webview;

/**
 * 返回键处理
 */
public interface BackPressHandler {

    /**
     * 当前是否可以返回上一个页面
     */
    boolean canBackPressed();

    /**
     * 返回操作
     */
    void onBackPressed();
}

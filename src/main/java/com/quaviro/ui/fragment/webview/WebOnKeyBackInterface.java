package com.quaviro.ui.fragment.webview;

/**
 * webview 和acitvity共用，一个物理键盘返回控制接口
 */
public interface WebOnKeyBackInterface {

    // onKeyback网页拦截
    boolean canBackPressed();

    // onKeyback网页拦截
    void onBackPressed();
}

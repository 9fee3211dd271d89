/*
 * Callback contract through which an implementer receives a caught error as a message string.
 */
package com.google.android.exoplayer;

/**
 * <p/>
 * 此接口提供异常获取异常的回调。
 */
public interface YYTErrorCatchListener {

    public void onGetError(String errorMsg);

}

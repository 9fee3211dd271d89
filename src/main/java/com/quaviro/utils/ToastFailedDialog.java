package com.quaviro.utils;

import android.content.Context;

/**
 * 失败提示，红色文字，2 秒后自动关闭。
 */
public class ToastFailedDialog extends ToastSuccessDialog {

    public ToastFailedDialog(Context context) {
        super(context, 0xFFFF6464);
    }
}

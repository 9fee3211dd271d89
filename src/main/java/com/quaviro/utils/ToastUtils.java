/*
 * Shows centred custom toasts through one shared Toast. Each message inflates a fresh layout into
 * it, and a handler cancels it 1.5 s after it is shown. initialize must run before any show
 * method, because showing needs the stored application context and the Toast it creates.
 */
package com.quaviro.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.ui.R;

/**
 * Toast 工具类
 */
public class ToastUtils {

    private static Toast toast;
    private static Context appContext;
    /**
     * The handler is built without a Looper argument, so it binds to the Looper of the thread that
     * first loads this class. That thread must have one, typically the main thread.
     */
    private static Handler handler = new ToastHandler();
    private static View toastView;

    private static class ToastHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 1500 serves both as the message code and, in show, as the delay in milliseconds.
            if (msg.what == 1500) {
                cancelToast();
            }
        }
    }

    private static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void initialize(Context c) {
        ToastUtils.appContext = c.getApplicationContext();

        // Repeated calls refresh the context but keep the existing Toast. The LONG duration is cut
        // short by the 1.5 s cancel message.
        if (toast == null) {
            toast = new Toast(ToastUtils.appContext);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }


    private static void setLayoutView(int layoutId) {
        // Inflating replaces the toast's view on every message, and toastView points at the newest
        // inflation so that setMessage and setTipPicture edit it.
        toastView = LayoutInflater.from(appContext).inflate(layoutId, null);
        toast.setView(toastView);
    }

    private static void setMessage(String msg) {
        // Each layout used must contain toast_tip_message, and the image variants must also
        // contain toast_tip_picture.
        TextView textView = (TextView) toastView.findViewById(R.id.toast_tip_message);
        textView.setText(msg);
    }

    private static void setTipPicture(int resid) {
        ImageView view = (ImageView) toastView.findViewById(R.id.toast_tip_picture);
        view.setImageResource(resid);
    }

    private static void show() {
        // Removing any pending cancel restarts the 1.5 s timer, so a new toast is not cancelled
        // early by an earlier one's message.
        handler.removeMessages(1500);
        toast.show();
        android.os.Message msg = handler.obtainMessage(1500);
        handler.sendMessageDelayed(msg, 1500);
    }

    public static void showSuccessToast(String msg) {
        // A null or empty message shows nothing and leaves the current toast untouched.
        if (!TextUtils.isEmpty(msg)) {

            setLayoutView(R.layout.toast_img_msg);
            setTipPicture(R.mipmap.toast_success_icon);
            setMessage(msg);
            show();
        }

    }

    public static void showToast(int resid) {
        // The resource id is resolved through the stored application context.
        showToast(appContext.getString(resid));
    }

    public static void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            setLayoutView(R.layout.toast_msg);
            setMessage(msg);
            show();
        }

    }

    public static void showWarnToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {

            setLayoutView(R.layout.toast_img_msg);
            setTipPicture(R.mipmap.toast_warn_icon);
            setMessage(msg);
            show();
        }

    }

}

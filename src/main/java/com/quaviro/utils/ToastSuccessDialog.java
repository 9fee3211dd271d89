package com.quaviro.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 居中显示一条提示，2 秒后自动关闭。
 */
public class ToastSuccessDialog extends Dialog {

    private final TextView mText;
    private final Handler mHandler = new Handler();
    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) dismiss();
        }
    };

    public ToastSuccessDialog(Context context) {
        this(context, Color.WHITE);
    }

    protected ToastSuccessDialog(Context context, int textColor) {
        super(context);
        mText = new TextView(context);
        int pad = DisplayUtils.dip2px(context, 16);
        mText.setPadding(pad, pad, pad, pad);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(textColor);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        mText.setBackgroundDrawable(bg);
        setContentView(mText);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
    }

    public void show(String msg) {
        mText.setText(msg);
        show();
        mHandler.removeCallbacks(mDismiss);
        mHandler.postDelayed(mDismiss, 2000);
    }
}

package com.quaviro.view.wheel.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// \u88c5\u9970\u63a5\u53e3
public abstract class AbstractWheelDecor {

    /**
     * \u7ed8\u5236\u9009\u4e2d\u9879\u7684\u88c5\u9970
     *
     * @param canvas   \u753b\u5e03
     * @param rectWheel   \u7ec4\u4ef6\u5c3a\u5bf8
     * @param rectIndicator \u88c5\u9970\u5c3a\u5bf8
     * @param paint    \u753b\u7b14
     */
    public abstract void drawDecor(Canvas canvas, Rect rectWheel, Rect rectIndicator, Paint paint);

}

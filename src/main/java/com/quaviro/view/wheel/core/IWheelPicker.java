package com.quaviro.view.wheel.core;

import java.util.List;

/**
 * Contract for a wheel-style picker. Items are plain strings, and the selected position is an
 * index into the list given to setData. setWheelDecor takes both the curved flag and the decor
 * that draws the selected item's highlight. Scroll changes are reported through the listener.
 */
public interface IWheelPicker {

    /**
     * \u6e05\u9664\u7f13\u5b58
     */
    void clearCache();

    /**
     * \u8bbe\u7f6e\u6570\u636e
     *
     * @param data \u6570\u636e\u96c6\u5408 
     */
    void setData(List<String> data);

    /**
     * \u8bbe\u7f6e\u5f53\u524d\u9009\u4e2d\u9879\u7684\u4f4d\u7f6e
     *
     * @param index \u4f4d\u7f6e
     */
    void setItemIndex(int index);

    /**
     * \u8bbe\u7f6e\u663e\u793a\u9879\u6570\u91cf
     *
     * @param count \u663e\u793a\u9879\u6570\u91cf
     */
    void setItemCount(int count);

    /**
     * \u8bbe\u7f6e\u9879\u76ee\u95f4\u9694
     *
     * @param space \u9879\u76ee\u95f4\u9694
     */
    void setItemSpace(int space);

    /**
     * \u8bbe\u7f6e\u5b57\u4f53\u5927\u5c0f
     *
     * @param size \u5b57\u4f53\u5927\u5c0f
     */
    void setTextSize(int size);

    /**
     * \u8bbe\u7f6e\u5b57\u4f53\u989c\u8272
     *
     * @param color \u5b57\u4f53\u989c\u8272
     */
    void setTextColor(int color);

    /**
     * \u8bbe\u7f6e\u9009\u4e2d\u9879\u5b57\u4f53\u989c\u8272
     *
     * @param color \u9009\u4e2d\u9879\u5b57\u4f53\u989c\u8272
     */
    void setCurrentTextColor(int color);

    /**
     * \u8bbe\u7f6eWheel\u88c5\u9970\u663e\u793a
     *
     * @param decor \u88c5\u9970\u63a5\u53e3\u5b9e\u73b0\u7c7b
     */
    void setWheelDecor(boolean isCurved, AbstractWheelDecor decor);

    /**
     * \u8bbe\u7f6eWheel\u6eda\u52a8\u7269\u4f53\u53d8\u5316\u76d1\u542c\u5668
     *
     * @param listener WheelChangeListener
     */
    void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener);
}

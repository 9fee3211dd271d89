package com.quaviro.view.wheel.view;

// 转盘接口
interface IWheelCrossPicker {

    /**
     * 设置控件的显示效果
     * @param orientation 方向，横向显示或纵向显示.
     */
    void setOrientation(int orientation);
}

package com.quaviro.ui;

/**
 * 自定义控件读取属性用的 styleable 数组
 */
public class Styles {

    public static class ProgressBarStyleables {
        /** 直播进度条：下标 0 为是否使用默认样式 */
        public static final int[] mliveitemprogressbar = R.styleable.mliveitemprogressbar;
        /** 点赞飘心布局 */
        public static final int[] HeartLayout = R.styleable.HeartLayout;
    }
}

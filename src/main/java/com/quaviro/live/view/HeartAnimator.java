package com.quaviro.live.view;

import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 飘心动画的基类：给出从 config 的起点向上飘的随机路径与随机旋转角度，start 由子类实现。
 */
public abstract class HeartAnimator {

    /** 飘心参数，尺寸为像素，时长为毫秒；x、y 为起点（y 从父布局底部算起） */
    public static class HeartConfig {
        public int x, y, width, height, duration;
        /** 水平方向的随机摆动范围 */
        public int xRand;
        /** 单段上升高度 */
        public int animLength;

        /** 按屏幕密度给出默认参数 */
        public static HeartConfig fromTypeArray(TypedArray array) {
            float density = array.getResources().getDisplayMetrics().density;
            HeartConfig config = new HeartConfig();
            config.x = (int) (30 * density);
            config.y = (int) (30 * density);
            config.width = config.height = (int) (32 * density);
            config.xRand = (int) (50 * density);
            config.animLength = (int) (120 * density);
            config.duration = 3000;
            return config;
        }
    }

    private final Random random = new Random();
    protected final HeartConfig config;

    public HeartAnimator(HeartConfig config) {
        this.config = config;
    }

    public abstract void start(View child, ViewGroup parent);

    /** -15 到 15 度 */
    public float randomRotation() {
        return random.nextFloat() * 30 - 15;
    }

    /**
     * 从起点向上的两段三次贝塞尔路径；正在进行的动画越多（counter）、factor 越大，飘得越高。
     */
    public Path createPath(AtomicInteger counter, ViewGroup parent, int factor) {
        int startY = parent.getHeight() - config.y;
        int rise = Math.min(startY, config.animLength * factor + counter.get() * 15 + random.nextInt(Math.max(config.animLength / 2, 1)));
        int midY = startY - rise / 2, endY = startY - rise;
        int range = Math.max(config.xRand, 1);
        int midX = config.x + random.nextInt(range) - range / 2, endX = config.x + random.nextInt(range) - range / 2;
        int bend = rise / 6;
        Path path = new Path();
        path.moveTo(config.x, startY);
        path.cubicTo(config.x, startY - bend, midX, midY + bend, midX, midY);
        path.cubicTo(midX, midY - bend, endX, endY + bend, endX, endY);
        return path;
    }
}

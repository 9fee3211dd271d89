package com.quaviro.videolib.bf.cloud.vr;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.google.vrtoolkit.cardboard.sensors.HeadTracker;

/**
 * VR 视频渲染器：为解码器提供一个独立的 SurfaceTexture(视频帧写入这里)，并记下输出尺寸、横竖屏、
 * 显示方式、控制方式、头部追踪器和手动旋转角度。不做真正的全景绘制。
 */
public class VRRenderer {

    private final Context context;
    private final SurfaceTexture outputTexture;
    private SurfaceTexture videoTexture;
    private int width;
    private int height;
    private boolean land;
    private float rotationX;
    private float rotationY;
    private BFVRConst.RenderMode renderMode = BFVRConst.RenderMode.FULLVIEW;
    private BFVRConst.ControlMode controlMode = BFVRConst.ControlMode.GYROSCOPE;
    private HeadTracker headTracker;

    public VRRenderer(Context context, SurfaceTexture outputTexture, int width, int height) {
        this.context = context;
        this.outputTexture = outputTexture;
        this.width = width;
        this.height = height;
        videoTexture = new SurfaceTexture(0);
        videoTexture.setDefaultBufferSize(Math.max(1, width), Math.max(1, height));
    }

    /** 解码器输出的目标 */
    public SurfaceTexture getSurfaceTexture() {
        return videoTexture;
    }

    public void resetSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLand(boolean land) {
        this.land = land;
    }

    public void setRenderMode(BFVRConst.RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public void setControlMode(BFVRConst.ControlMode controlMode) {
        this.controlMode = controlMode;
    }

    public void setHeadTracker(HeadTracker headTracker) {
        this.headTracker = headTracker;
    }

    /** 手动拖动的旋转角度(度) */
    public void setRotationX(float rotationX) {
        this.rotationX = rotationX;
    }

    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
    }

    public void release() {
        if (videoTexture != null) {
            videoTexture.release();
            videoTexture = null;
        }
        headTracker = null;
    }
}

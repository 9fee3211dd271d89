package com.quaviro.videolib.bf.cloud.vr;

/**
 * VR 播放的显示方式和视角控制方式
 */
public class BFVRConst {

    /** 显示方式：FULLVIEW 为单屏全景 */
    public enum RenderMode {
        FULLVIEW
    }

    /** 视角控制：GYROSCOPE 为跟随陀螺仪(头部追踪) */
    public enum ControlMode {
        GYROSCOPE
    }
}

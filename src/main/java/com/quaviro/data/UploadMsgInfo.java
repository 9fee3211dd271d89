package com.quaviro.data;

import java.io.Serializable;

/**
 * 发送动态的参数。
 */
public class UploadMsgInfo implements Serializable {
    public String content;
    public String picId;
    public String audioId;
    public String rtId;
    public String alertId;
    public String mPosInfo;
    public double latitude;
    public double longitude;
}

package com.quaviro.data;

import com.quaviro.videoplayer.entity.IpInfo;
import java.io.Serializable;

public class InfoIpModel implements Serializable {
    private String url;
    private String cp;
    private IpInfo info;

    public String getUrl() {
        return url;
    }

    public String getCp() {
        return cp;
    }

    public IpInfo getInfo() {
        return info;
    }
}

package com.quaviro.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频道数据：banner 与频道列表；新版直播频道另有 channelName 与 posterPic。
 */
public class ChannelEntity implements Serializable {
    private ChannelBannerEntity banner;
    private ArrayList<ChannelDataEntity> data;
    private String channelName;
    private String posterPic;

    public ChannelBannerEntity getBanner() {
        return banner;
    }

    public ArrayList<ChannelDataEntity> getData() {
        return data;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPosterPic() {
        return posterPic;
    }
}

package com.quaviro.task.entity.live;

import java.io.Serializable;

public class LiveGiftListEntity implements Serializable {
    private int giftId;
    private String name;
    private int chargeStatus;
    private LiveGiftImageEntity images;

    public int getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public LiveGiftImageEntity getImages() {
        return images;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setImages(LiveGiftImageEntity images) {
        this.images = images;
    }

    /**
     * 本地下载状态，不来自接口
     */
    public int downloadState;
}

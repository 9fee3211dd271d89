/*
 * Describes one carousel item of the live page, listed in StartvLiveEntity.getCarousels. It holds
 * display text, a data type, a poster, a time, a URL and a nested ExtrasEntity.
 */
package com.quaviro.task.entity.startv;

import java.io.Serializable;

public class StartvLiveCarouselsEntity implements Serializable {
    private String carouseName;
    /**
     * carouselId is an int, while video ids elsewhere in this package are long.
     */
    private int carouselId;
    private String dataType;
    private String desc;
    /**
     * extras is stored by reference and stays null until setExtras runs; its liveStatus is a
     * String.
     */
    private ExtrasEntity extras;
    private String posterPic;
    /**
     * time is a long that is 0 when never set.
     */
    private long time;
    private String url;

    public String getCarouseName() {
        return carouseName;
    }

    public int getCarouselId() {
        return carouselId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDesc() {
        return desc;
    }

    public ExtrasEntity getExtras() {
        return extras;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setCarouseName(String carouseName) {
        this.carouseName = carouseName;
    }

    public void setCarouselId(int carouselId) {
        this.carouselId = carouselId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtras(ExtrasEntity extras) {
        this.extras = extras;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

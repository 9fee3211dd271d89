/*
 * Holds two image strings for a live gift, logo and main, with plain accessors; both stay null
 * until set.
 */
package com.quaviro.task.entity.live;

/**
 * 直播礼物封面信息
 */
public class LiveGiftImageEntity {
    private String logo;
    private String main;

    public String getLogo() {
        return logo;
    }

    public String getMain() {
        return main;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMain(String main) {
        this.main = main;
    }
}

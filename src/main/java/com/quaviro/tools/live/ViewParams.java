package com.quaviro.tools.live;

/**
 * 直播页面的显示参数。
 */
public class ViewParams {

    private int res_color_theme;

    public int getRes_color_theme() {
        return res_color_theme;
    }

    public void setRes_color_theme(int res_color_theme) {
        this.res_color_theme = res_color_theme;
    }
}

package com.quaviro.ui.fragment.support;

import java.io.Serializable;

/**
 * 标签页的一项：type 区分页面，title 显示在标签上
 */
public class StripTabItem implements Serializable {
    private String type;
    private String title;

    public StripTabItem(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}

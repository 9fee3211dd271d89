package com.quaviro.task.entity.live;

import java.io.Serializable;

public class FontStyle implements Serializable {
    private String fontColor;

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}

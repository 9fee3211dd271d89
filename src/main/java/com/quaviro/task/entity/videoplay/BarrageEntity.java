package com.quaviro.task.entity.videoplay;

import java.io.Serializable;

public class BarrageEntity implements Serializable {
    private int id;
    private String text;
    private String textColor;
    private float textSize;
    private long time;
    private int position;
    private String recType;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public long getTime() {
        return time;
    }

    public int getPosition() {
        return position;
    }

    public String getRecType() {
        return recType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }
}

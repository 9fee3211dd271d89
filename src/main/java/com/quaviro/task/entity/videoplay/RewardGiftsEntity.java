package com.quaviro.task.entity.videoplay;

import java.io.Serializable;

public class RewardGiftsEntity implements Serializable {
    private int id;
    private String title;
    private String image;
    private int price;
    private String payType;
    private boolean free;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getPrice() {
        return price;
    }

    public String getPayType() {
        return payType;
    }

    public boolean isFree() {
        return free;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setFree(boolean free) {
        this.free = free;
    }
}

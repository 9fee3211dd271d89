package com.quaviro.task.entity;

import java.io.Serializable;

public class ShopAdItem implements Serializable {
    private String title;
    private String img;
    private String href;
    private int price;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getHref() {
        return href;
    }

    public int getPrice() {
        return price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}

/*
 * Serializable bean for one buyer held in a rank entry's buyUsers list: album count, head image,
 * user name and a blueV flag, each with a plain accessor.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class BuyUsers implements Serializable {
    private int albumCount;
    private String headImg;
    private String userName;
    /**
     * Read through isBlueV and false until setBlueV is called.
     */
    private boolean blueV;

    public int getAlbumCount() {
        return albumCount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isBlueV() {
        return blueV;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public void setBlueV(boolean blueV) {
        this.blueV = blueV;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Carries one cached like count in a Serializable holder; likeCountOther reads 0 until
 * setLikeCountOther is called.
 */
package com.quaviro.task.entity.startv;

import java.io.Serializable;

/**
 * 可连麦的非主持人的缓存点赞数
 */
public class LikeCountOtherEntity implements Serializable{

    /**
     * likeCountOther : 0
     */

    private int likeCountOther;

    public int getLikeCountOther() {
        return likeCountOther;
    }

    public void setLikeCountOther(int likeCountOther) {
        this.likeCountOther = likeCountOther;
    }
}

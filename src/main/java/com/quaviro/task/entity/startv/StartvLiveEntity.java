/*
 * Groups the two lists of the live page, carousel items and video items, as ArrayList fields. Each
 * getter returns the stored list itself, or null if its setter was never called.
 */
package com.quaviro.task.entity.startv;

import java.io.Serializable;
import java.util.ArrayList;

public class StartvLiveEntity implements Serializable {

    ArrayList<StartvLiveCarouselsEntity> carousels;
    ArrayList<StartvLiveVideosEntity> videos;

    public ArrayList<StartvLiveCarouselsEntity> getCarousels() {
        return carousels;
    }

    public ArrayList<StartvLiveVideosEntity> getVideos() {
        return videos;
    }

    public void setCarousels(ArrayList<StartvLiveCarouselsEntity> carousels) {
        this.carousels = carousels;
    }

    public void setVideos(ArrayList<StartvLiveVideosEntity> videos) {
        this.videos = videos;
    }
}

/*
 * Network response model whose payload is a list of live-video entities; the calendar presenter
 * casts successful query results to this type and reads the list through getData.
 */
package com.quaviro.startv;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.startv.StartvLiveVideosEntity;

import java.util.ArrayList;

public class StartvCalendarItemMode extends BaseNetModel {

    ArrayList<StartvLiveVideosEntity> data;

    public ArrayList<StartvLiveVideosEntity> getData() {
        return data;
    }

    public void setData(ArrayList<StartvLiveVideosEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StartvCalendarItemMode [ data=" + data + "]";
    }
}

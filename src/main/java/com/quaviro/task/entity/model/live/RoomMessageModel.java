/*
 * Holds a network response whose data payload is an ArrayList of room messages, kept by reference,
 * so anyone who holds this model sees changes made to the list.
 */
package com.quaviro.task.entity.model.live;

import com.quaviro.task.entity.live.RoomMessageEntity;
import com.quaviro.task.entity.model.BaseNetModel;

import java.util.ArrayList;

public class RoomMessageModel extends BaseNetModel
{
    private ArrayList<RoomMessageEntity> data;

    public ArrayList<RoomMessageEntity> getData()
    {
        return data;
    }

    public void setData(ArrayList<RoomMessageEntity> data)
    {
        this.data = data;
    }
}

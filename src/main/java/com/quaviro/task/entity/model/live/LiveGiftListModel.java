/*
 * Holds a network response whose data payload is a list of live gift entries, stored and returned
 * as the same reference with no copy.
 */
package com.quaviro.task.entity.model.live;

import com.quaviro.task.entity.live.LiveGiftListEntity;
import com.quaviro.task.entity.model.BaseNetModel;

import java.util.List;

public class LiveGiftListModel extends BaseNetModel
{
    private List<LiveGiftListEntity> data;

    public List<LiveGiftListEntity> getData()
    {
        return data;
    }

    public void setData(List<LiveGiftListEntity> data)
    {
        this.data = data;
    }
}

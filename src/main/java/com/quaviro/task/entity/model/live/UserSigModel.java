/*
 * Holds a network response whose data payload is a single UserSigEntity, stored and returned as
 * the same reference.
 */
package com.quaviro.task.entity.model.live;

import com.quaviro.task.entity.live.UserSigEntity;
import com.quaviro.task.entity.model.BaseNetModel;

public class UserSigModel extends BaseNetModel
{
    private UserSigEntity data;

    public UserSigEntity getData()
    {
        return data;
    }

    public void setData(UserSigEntity data)
    {
        this.data = data;
    }
}

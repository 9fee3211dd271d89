/*
 * Extends BaseNetModel with data, a UserSigEntity payload that stays null until setData is called.
 */
package com.quaviro.data.model;

import com.quaviro.task.entity.live.UserSigEntity;
import com.quaviro.task.entity.model.BaseNetModel;

public class UserSigModel extends BaseNetModel {

    private UserSigEntity data;


    public UserSigEntity getData() {
        return data;
    }

    public void setData(UserSigEntity data) {
        this.data = data;
    }

}

package com.quaviro.data.model;

import com.quaviro.data.UserSigEntity;

/**
 * Wraps a UserSigEntity payload. getData returns null until setData runs.
 */
public class UserSigModel extends BaseNetModel {

    private UserSigEntity data;


    public UserSigEntity getData() {
        return data;
    }

    public void setData(UserSigEntity data) {
        this.data = data;
    }

}

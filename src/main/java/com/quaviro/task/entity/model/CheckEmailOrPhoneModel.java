/*
 * Adds one CheckEmailOrPhoneEntity as data to the BaseNetModel fields, stored and returned by
 * reference without copying.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.CheckEmailOrPhoneEntity;

public class CheckEmailOrPhoneModel extends BaseNetModel {
    private CheckEmailOrPhoneEntity data;

    public CheckEmailOrPhoneEntity getData() {
        return data;
    }

    public void setData(CheckEmailOrPhoneEntity data) {
        this.data = data;
    }
}

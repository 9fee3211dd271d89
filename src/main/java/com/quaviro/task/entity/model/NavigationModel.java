/*
 * Holds one NavigationDataEntity as data beside the BaseNetModel fields.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.NavigationDataEntity;

public class NavigationModel extends BaseNetModel {

    private NavigationDataEntity data;

    public NavigationDataEntity getData() {
        return data;
    }

    public void setData(NavigationDataEntity data) {
        this.data = data;
    }

    /**
     * Only data is printed, through the entity's own toString; with nothing set, the result is
     * NavigationModel{data=null}.
     */
    @Override
    public String toString() {
        return "NavigationModel{" +
               "data=" + data +
               '}';
    }
}

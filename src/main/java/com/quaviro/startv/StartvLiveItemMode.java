/*
 * Network response model that wraps a single live entity, with a getter, a setter and a toString
 * that prints the wrapped value.
 */
package com.quaviro.startv;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.task.entity.startv.StartvLiveEntity;

public class StartvLiveItemMode extends BaseNetModel {
    StartvLiveEntity data;

    public StartvLiveEntity getData() {
        return data;
    }

    public void setData(StartvLiveEntity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StartvLiveItemMode [ data=" + data + "]";
    }
}

/*
 * Extends BaseNetModel with a PollingEntity payload read through getData, null until setData is
 * called.
 */
package com.quaviro.task.entity.startv;

import com.quaviro.task.entity.model.BaseNetModel;

public class PollingModel extends BaseNetModel{
    private PollingEntity data;

    public PollingEntity getData() {
        return data;
    }

    public void setData(PollingEntity data) {
        this.data = data;
    }
}

/*
 * Pairs a count with the id of the data item it belongs to; both ints default to zero.
 */
package com.quaviro.task.entity;

public class CounterEntity {

    private int count;

    private int dataId;

    public int getCount() {
        return count;
    }

    public int getDataId() {
        return dataId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }
}

/*
 * Holds one YueDanPlayList as data alongside the BaseNetModel fields; it stays null until set.
 */
package com.quaviro.task.entity.model;

public class CollectionYueDanModel extends BaseNetModel {
    private YueDanPlayList data;

    public YueDanPlayList getData() {
        return data;
    }

    public void setData(YueDanPlayList data) {
        this.data = data;
    }
}

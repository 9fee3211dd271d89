/*
 * Holds data as an inner wrapper whose playLists field carries the MyPlayListEntity list, so
 * reading the entries takes getData().getPlayLists().
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.MyPlayListEntity;

import java.util.List;

public class MyPlayListModel extends BaseNetModel {

    private MyPlayListList data;

    public MyPlayListList getData() {
        return data;
    }
    public void setData(MyPlayListList data) {
        this.data = data;
    }
    /**
     * A non-static inner class, so outside code needs an enclosing model to create one, as in
     * model.new MyPlayListList().
     */
    public class MyPlayListList
    {
        private List<MyPlayListEntity> playLists;

        public List<MyPlayListEntity> getPlayLists() {
            return playLists;
        }

        public void setPlayLists(List<MyPlayListEntity> playLists) {
            this.playLists = playLists;
        }


    }
}

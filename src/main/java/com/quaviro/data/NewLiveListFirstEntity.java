package com.quaviro.data;

import java.io.Serializable;
import java.util.ArrayList;

public class NewLiveListFirstEntity implements Serializable {
    private FirstData data;

    public static class FirstData implements Serializable {
        private int status;
        private ArrayList<NewLiveListEntity.NewLiveEntity> rooms;

        public int getStatus() {
            return status;
        }

        public ArrayList<NewLiveListEntity.NewLiveEntity> getRooms() {
            return rooms;
        }
    }

    public FirstData getData() {
        return data;
    }
}

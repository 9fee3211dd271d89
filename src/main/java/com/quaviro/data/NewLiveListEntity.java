package com.quaviro.data;

import com.quaviro.task.entity.CreatorEntity;
import java.io.Serializable;
import java.util.ArrayList;

public class NewLiveListEntity implements Serializable {
    private ArrayList<NewLiveEntity> data;

    public static class NewLiveEntity implements Serializable {
        private int roomId;
        private String roomName;
        private String posterPic;
        private CreatorEntity creator;
        private int online;
        private long liveTime;
        private long startTime;
        private long assemble;
        private long bulletCurtain;
        private long popularity;
        private long realPopularity;
        private long globalMaxPopularity;

        public int getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getPosterPic() {
            return posterPic;
        }

        public CreatorEntity getCreator() {
            return creator;
        }

        public int getOnline() {
            return online;
        }

        public long getLiveTime() {
            return liveTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getAssemble() {
            return assemble;
        }

        public void setAssemble(long assemble) {
            this.assemble = assemble;
        }

        public long getBulletCurtain() {
            return bulletCurtain;
        }

        public long getPopularity() {
            return popularity;
        }

        public long getRealPopularity() {
            return realPopularity;
        }

        public void setRealPopularity(long realPopularity) {
            this.realPopularity = realPopularity;
        }

        public long getGlobalMaxPopularity() {
            return globalMaxPopularity;
        }
    }

    public ArrayList<NewLiveEntity> getData() {
        return data;
    }
}

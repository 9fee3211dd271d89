/*
 * Models a room-detail polling response: a code, a message, a long named now and a nested entity
 * with the room's status and counters. The entity keeps the status as a raw int and turns it into
 * three boolean checks against its constants, so callers ask isLiveStatus and the like instead of
 * comparing numbers. Both classes are Serializable, and every field is filled only through its
 * setter, so unset counters read as 0 and unset strings or data read as null.
 */
package com.quaviro.data.model;

import java.io.Serializable;

public class PollingRoomDetailModel implements Serializable {

    private String code;
    private String msg;
    private long now;
    /**
     * Null until setData is called, so callers of getData must handle a response that carries no
     * payload.
     */
    private PollingRoomDetailEntity data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setData(PollingRoomDetailEntity data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getNow() {
        return now;
    }

    public PollingRoomDetailEntity getData() {
        return data;
    }

    public static class PollingRoomDetailEntity implements Serializable {

        /**
         * The known status codes are 1, 2 and 3; any other value, including the default 0, makes
         * all three checks below return false.
         */
        public static final int ROOM_STATUS_PUBLISH = 1;
        public static final int ROOM_STATUS_LIVE = 2;
        public static final int ROOM_STATUS_END = 3;
        private int roomStatus;
        private int pushCount;
        private int likeCount;
        /**
         * commentInterval and interval are separate values with their own getters and setters; no
         * method in this class reads either one.
         */
        private int commentInterval;
        private int popularity;
        private int interval;
        private int commentCount;
        private int propCount;
        private int onlineMax;
        private int currentOnline;

        /**
         * Example: a roomStatus of 2 gives true here and false in the other two checks.
         */
        public boolean isLiveStatus(){
            return roomStatus == ROOM_STATUS_LIVE;
        }

        public boolean isPublishStatus(){
            return roomStatus == ROOM_STATUS_PUBLISH;
        }

        public boolean isEndStatus(){
            return roomStatus == ROOM_STATUS_END;
        }
        public void setPushCount(int pushCount) {
            this.pushCount = pushCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setPropCount(int propCount) {
            this.propCount = propCount;
        }

        public void setOnlineMax(int onlineMax) {
            this.onlineMax = onlineMax;
        }

        public void setCurrentOnline(int currentOnline) {
            this.currentOnline = currentOnline;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setRoomStatus(int roomStatus) {
            this.roomStatus = roomStatus;
        }

        public int getCommentInterval() {
            return commentInterval;
        }

        public void setCommentInterval(int commentInterval) {
            this.commentInterval = commentInterval;
        }

        public int getPushCount() {

            return pushCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getPropCount() {
            return propCount;
        }

        public int getOnlineMax() {
            return onlineMax;
        }

        public int getCurrentOnline() {
            return currentOnline;
        }

        public int getPopularity() {
            return popularity;
        }

        public int getInterval() {
            return interval;
        }

        public int getRoomStatus() {
            return roomStatus;
        }
    }
}

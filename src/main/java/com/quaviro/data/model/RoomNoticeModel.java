/*
 * Models a room-notice response: a code, a message, a long named now and a nested entity holding
 * an interval, a size, an update time and a list of placards, each with text content and a
 * creation time. Every field is set only through its setter, so unset numbers read as 0 and unset
 * strings, data and lists read as null. All three classes are Serializable.
 */
package com.quaviro.data.model;

import java.io.Serializable;
import java.util.List;

public class RoomNoticeModel implements Serializable {

    private String code;
    private String msg;
    private long now;
    private RoomNoticeEntity data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setData(RoomNoticeEntity data) {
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

    public RoomNoticeEntity getData() {
        return data;
    }

    public static class RoomNoticeEntity implements Serializable {

        private int interval;
        /**
         * size is stored as its own value and is never compared with the length of placards here,
         * so the two can differ.
         */
        private int size;
        private long updateTime;
        /**
         * Null until setPlacards is called; a null list and an empty list are kept apart, so
         * callers have to check for both.
         */
        private List<PlacardsEntity> placards;

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setPlacards(List<PlacardsEntity> placards) {
            this.placards = placards;
        }

        public int getInterval() {
            return interval;
        }

        public int getSize() {
            return size;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public List<PlacardsEntity> getPlacards() {
            return placards;
        }

        public static class PlacardsEntity implements Serializable {

            private String content;
            private long createTime;

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}

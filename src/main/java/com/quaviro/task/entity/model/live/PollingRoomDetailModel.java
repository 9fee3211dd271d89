/*
 * Carries a snapshot of a room's counters and status from a network response. The nested entity
 * holds counts of comments, likes, online viewers, props and pushes, plus popularity and two
 * interval values. It also offers three status checks that compare roomStatus with the constants
 * 1, 2 and 3, so callers read getData() and ask those checks instead of comparing raw numbers.
 */
package com.quaviro.task.entity.model.live;

import com.quaviro.task.entity.model.BaseNetModel;

import java.io.Serializable;

public class PollingRoomDetailModel extends BaseNetModel implements Serializable
{
    private PollingRoomDetailEntity data;

    public PollingRoomDetailEntity getData()
    {
        return data;
    }

    public void setData(PollingRoomDetailEntity data)
    {
        this.data = data;
    }

    /**
     * Payload of the response. Every field is a primitive int, so any field that is never set
     * reads as 0 rather than null.
     */
    public static class PollingRoomDetailEntity implements Serializable
    {
        public static final int ROOM_STATUS_PUBLISH = 1; // 预发布
        public static final int ROOM_STATUS_LIVE = 2; // 直播中
        public static final int ROOM_STATUS_END = 3; // 直播结束

        private int commentCount;
        private int commentInterval;
        private int currentOnline;
        private int interval;
        private int likeCount;
        private int onlineMax;
        private int popularity;
        private int propCount;
        private int pushCount;
        /**
         * Compared only against the three ROOM_STATUS constants. A value outside 1 to 3, including
         * the default 0, makes all three status checks return false.
         */
        private int roomStatus;

        public int getCommentCount()
        {
            return commentCount;
        }

        public int getCommentInterval()
        {
            return commentInterval;
        }

        public int getCurrentOnline()
        {
            return currentOnline;
        }

        public int getInterval()
        {
            return interval;
        }

        public int getLikeCount()
        {
            return likeCount;
        }

        public int getOnlineMax()
        {
            return onlineMax;
        }

        public int getPopularity()
        {
            return popularity;
        }

        public int getPropCount()
        {
            return propCount;
        }

        public int getPushCount()
        {
            return pushCount;
        }

        public int getRoomStatus()
        {
            return roomStatus;
        }

        /**
         * True only when roomStatus equals ROOM_STATUS_END (3). For example, a roomStatus of 2
         * gives false here and true from isLiveStatus.
         */
        public boolean isEndStatus()
        {
            return  roomStatus == ROOM_STATUS_END;
        }

        public boolean isLiveStatus()
        {
            return  roomStatus == ROOM_STATUS_LIVE;
        }

        /**
         * Each check tests equality with a different constant, so at most one of the three is true
         * for any roomStatus.
         */
        public boolean isPublishStatus()
        {
            return  roomStatus == ROOM_STATUS_PUBLISH;
        }

        public void setCommentCount(int commentCount)
        {
            this.commentCount = commentCount;
        }

        public void setCommentInterval(int commentInterval)
        {
            this.commentInterval = commentInterval;
        }

        public void setCurrentOnline(int currentOnline)
        {
            this.currentOnline = currentOnline;
        }

        public void setInterval(int interval)
        {
            this.interval = interval;
        }

        public void setLikeCount(int likeCount)
        {
            this.likeCount = likeCount;
        }

        public void setOnlineMax(int onlineMax)
        {
            this.onlineMax = onlineMax;
        }

        public void setPopularity(int popularity)
        {
            this.popularity = popularity;
        }

        public void setPropCount(int propCount)
        {
            this.propCount = propCount;
        }

        public void setPushCount(int pushCount)
        {
            this.pushCount = pushCount;
        }

        /**
         * Accepts any int without validation. A caller that needs one of the status checks to be
         * true must pass 1, 2 or 3.
         */
        public void setRoomStatus(int roomStatus)
        {
            this.roomStatus = roomStatus;
        }
    }
}

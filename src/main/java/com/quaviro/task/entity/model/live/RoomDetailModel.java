/*
 * Carries a network response that describes one room. The data payload holds the room's identity,
 * names, media URLs, timing, audience counters and a status code, with a nested creator record.
 * The model overrides getNow to return the inherited now field directly. Status is an int that
 * isPublishStatus, isLiveStatus and isEndStatus compare with three constants, so callers branch on
 * those checks rather than on raw values. Every level declares Serializable.
 */
package com.quaviro.task.entity.model.live;

import com.quaviro.task.entity.model.BaseNetModel;

import java.io.Serializable;

public class RoomDetailModel extends BaseNetModel implements Serializable
{
    private RoomDetailEntity data;

    public RoomDetailEntity getData()
    {
        return data;
    }

    /**
     * Returns the now field inherited from BaseNetModel unchanged, so the result is whatever value
     * was stored there. This override adds no logic of its own.
     */
    @Override
    public long getNow()
    {
        return now;
    }

    public void setData(RoomDetailEntity data)
    {
        this.data = data;
    }

    /**
     * Payload of the response. Numeric fields are primitives and read as 0 until set, while the
     * String and creator fields read as null, so callers should null-check them before use.
     */
    public static class RoomDetailEntity implements Serializable
    {
        public static final int ROOM_STATUS_PUBLISH = 1; // 预发布
        public static final int ROOM_STATUS_LIVE = 2; // 直播中
        public static final int ROOM_STATUS_END = 3; // 直播结束

        private int assemble;
        private int bulletCurtain;
        private CreatorEntity creator;
        private String desc;
        private int duration;
        /**
         * endTime, liveTime and startTime are longs, so they can hold values past 2,147,483,647.
         * Their unit is not fixed here.
         */
        private long endTime;
        private int globalMaxPopularity;
        private int id;
        private String imGroupid;
        private String imageUrl;
        private long liveTime;
        private int online;
        private int onlineMax;
        /**
         * popularity, realPopularity and globalMaxPopularity are three separate ints with no link
         * enforced between them, so setting one never changes another.
         */
        private int popularity;
        private String posterPic;
        private int propCount;
        private int push;
        private int realPopularity;
        private String roomName;
        private long startTime;
        /**
         * Status code read by the three status checks. Only 1, 2 and 3 match a constant, so 0 or
         * any other value makes all three return false.
         */
        private int status;
        private String streamName;
        private String url;

        public int getAssemble()
        {
            return assemble;
        }

        public int getBulletCurtain()
        {
            return bulletCurtain;
        }

        public CreatorEntity getCreator()
        {
            return creator;
        }

        public String getDesc()
        {
            return desc;
        }

        public int getDuration()
        {
            return duration;
        }

        public long getEndTime()
        {
            return endTime;
        }

        public int getGlobalMaxPopularity()
        {
            return globalMaxPopularity;
        }

        public int getId()
        {
            return id;
        }

        public String getImGroupid()
        {
            return imGroupid;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public long getLiveTime()
        {
            return liveTime;
        }

        public int getOnline()
        {
            return online;
        }

        public int getOnlineMax()
        {
            return onlineMax;
        }

        public int getPopularity()
        {
            return popularity;
        }

        public String getPosterPic()
        {
            return posterPic;
        }

        public int getPropCount()
        {
            return propCount;
        }

        public int getPush()
        {
            return push;
        }

        public int getRealPopularity()
        {
            return realPopularity;
        }

        public String getRoomName()
        {
            return roomName;
        }

        public long getStartTime()
        {
            return startTime;
        }

        public int getStatus()
        {
            return status;
        }

        public String getStreamName()
        {
            return streamName;
        }

        public String getUrl()
        {
            return url;
        }

        /**
         * Each status check is a plain equality test. For status 3 only isEndStatus is true, and
         * for status 1 only isPublishStatus is true.
         */
        public boolean isEndStatus()
        {
            return  status == ROOM_STATUS_END;
        }

        public boolean isLiveStatus()
        {
            return  status == ROOM_STATUS_LIVE;
        }

        public boolean isPublishStatus()
        {
            return  status == ROOM_STATUS_PUBLISH;
        }

        public void setAssemble(int assemble)
        {
            this.assemble = assemble;
        }

        public void setBulletCurtain(int bulletCurtain)
        {
            this.bulletCurtain = bulletCurtain;
        }

        public void setCreator(CreatorEntity creator)
        {
            this.creator = creator;
        }

        public void setDesc(String desc)
        {
            this.desc = desc;
        }

        public void setDuration(int duration)
        {
            this.duration = duration;
        }

        public void setEndTime(long endTime)
        {
            this.endTime = endTime;
        }

        public void setGlobalMaxPopularity(int globalMaxPopularity)
        {
            this.globalMaxPopularity = globalMaxPopularity;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public void setImGroupid(String imGroupid)
        {
            this.imGroupid = imGroupid;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public void setLiveTime(long liveTime)
        {
            this.liveTime = liveTime;
        }

        public void setOnline(int online)
        {
            this.online = online;
        }

        public void setOnlineMax(int onlineMax)
        {
            this.onlineMax = onlineMax;
        }

        public void setPopularity(int popularity)
        {
            this.popularity = popularity;
        }

        public void setPosterPic(String posterPic)
        {
            this.posterPic = posterPic;
        }

        public void setPropCount(int propCount)
        {
            this.propCount = propCount;
        }

        public void setPush(int push)
        {
            this.push = push;
        }

        public void setRealPopularity(int realPopularity)
        {
            this.realPopularity = realPopularity;
        }

        public void setRoomName(String roomName)
        {
            this.roomName = roomName;
        }

        public void setStartTime(long startTime)
        {
            this.startTime = startTime;
        }

        /**
         * Accepts any int without validation, so an unknown code is stored as given and matches
         * none of the status checks.
         */
        public void setStatus(int status)
        {
            this.status = status;
        }

        public void setStreamName(String streamName)
        {
            this.streamName = streamName;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        /**
         * The room's creator, nested under the entity. tags and vipImg are typed as Object, so
         * their runtime type depends on what was stored, and callers must check or cast before
         * use.
         */
        public static class CreatorEntity implements Serializable
        {
            private String largeAvatar;
            private String nickName;
            private String smallAvatar;
            private Object tags;
            /**
             * uid and vipLevel are primitives and default to 0 until set.
             */
            private int uid;
            private Object vipImg;
            private int vipLevel;

            public String getLargeAvatar()
            {
                return largeAvatar;
            }

            public String getNickName()
            {
                return nickName;
            }

            public String getSmallAvatar()
            {
                return smallAvatar;
            }

            public Object getTags()
            {
                return tags;
            }

            public int getUid()
            {
                return uid;
            }

            public Object getVipImg()
            {
                return vipImg;
            }

            public int getVipLevel()
            {
                return vipLevel;
            }

            public void setLargeAvatar(String largeAvatar)
            {
                this.largeAvatar = largeAvatar;
            }

            public void setNickName(String nickName)
            {
                this.nickName = nickName;
            }

            public void setSmallAvatar(String smallAvatar)
            {
                this.smallAvatar = smallAvatar;
            }

            /**
             * Stores any object reference as given, including null.
             */
            public void setTags(Object tags)
            {
                this.tags = tags;
            }

            public void setUid(int uid)
            {
                this.uid = uid;
            }

            public void setVipImg(Object vipImg)
            {
                this.vipImg = vipImg;
            }

            public void setVipLevel(int vipLevel)
            {
                this.vipLevel = vipLevel;
            }
        }
    }
}

/*
 * Carries a network response that holds a room's notices. The data payload keeps a list of
 * placards, each with text content and a creation time, together with an interval, a size count
 * and an update time. The placard list is stored by reference, and nothing ties size to the list's
 * actual length.
 */
package com.quaviro.task.entity.model.live;

import com.quaviro.task.entity.model.BaseNetModel;

import java.io.Serializable;
import java.util.List;

public class RoomNoticeModel extends BaseNetModel implements Serializable
{
    private RoomNoticeEntity data;

    public RoomNoticeEntity getData()
    {
        return data;
    }

    public void setData(RoomNoticeEntity data)
    {
        this.data = data;
    }

    public static class RoomNoticeEntity implements Serializable
    {
        private int interval;
        private List<PlacardsEntity> placards;
        /**
         * Set on its own and not computed from placards, so it can differ from
         * getPlacards().size().
         */
        private int size;
        private long updateTime;

        public int getInterval()
        {
            return interval;
        }

        /**
         * Returns the stored list itself, which is null until setPlacards is called.
         */
        public List<PlacardsEntity> getPlacards()
        {
            return placards;
        }

        public int getSize()
        {
            return size;
        }

        public long getUpdateTime()
        {
            return updateTime;
        }

        public void setInterval(int interval)
        {
            this.interval = interval;
        }

        public void setPlacards(List<PlacardsEntity> placards)
        {
            this.placards = placards;
        }

        public void setSize(int size)
        {
            this.size = size;
        }

        public void setUpdateTime(long updateTime)
        {
            this.updateTime = updateTime;
        }


        /**
         * One notice entry. createTime is a long whose unit is not fixed here, and content is null
         * until set.
         */
        public static class PlacardsEntity implements Serializable
        {
            private String content;
            private long createTime;

            public String getContent()
            {
                return content;
            }

            public long getCreateTime()
            {
                return createTime;
            }

            public void setContent(String content)
            {
                this.content = content;
            }

            public void setCreateTime(long createTime)
            {
                this.createTime = createTime;
            }
        }
    }
}

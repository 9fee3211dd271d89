/*
 * Singleton cache of a paged announcement list plus announcementEntityOffset, the count of
 * announcements held, which is used as the next page offset. All methods synchronize on the one
 * instance. The getter lazily creates an empty entity, and adding to an existing entity appends
 * its data.
 */
package com.quaviro.controller;

import com.quaviro.data.AnnouncementListEntity;

public class NoticeDataController
{
    private static NoticeDataController mInstance;

    private AnnouncementListEntity mAnnouncementListEntity;

    private int announcementEntityOffset;

    public static synchronized NoticeDataController getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new NoticeDataController();
        }
        return mInstance;
    }

    public synchronized void setAnnouncementList(AnnouncementListEntity announcementListEntity)
    {
        this.mAnnouncementListEntity = announcementListEntity;
        // The entity's data list must be non-null here, since its size becomes the offset.
        this.announcementEntityOffset = this.mAnnouncementListEntity.getData().size();
    }

    public synchronized AnnouncementListEntity getAnnouncementList()
    {
        if (mAnnouncementListEntity == null)
        {
            mAnnouncementListEntity = new AnnouncementListEntity();
        }
        return mAnnouncementListEntity;
    }

    public synchronized void addAnnouncementListItems(AnnouncementListEntity announcementListEntity)
    {
        if (announcementListEntity != null)
        {
            // Only a missing entity is replaced; an existing one is appended to, even if it is
            // empty.
            if (mAnnouncementListEntity == null)
            {
                setAnnouncementList(announcementListEntity);
            }
            else
            {
                mAnnouncementListEntity.getData().addAll(announcementListEntity.getData());
                this.announcementEntityOffset = this.mAnnouncementListEntity.getData().size();
            }

        }
    }

    /**
     * Lets callers reset or move the offset without touching the held list.
     */
    public synchronized void setAnnouncementEntityOffset(int Offset)
    {
        this.announcementEntityOffset = Offset;
    }

    public synchronized int getAnnouncementEntityOffset()
    {
        return this.announcementEntityOffset;
    }

}

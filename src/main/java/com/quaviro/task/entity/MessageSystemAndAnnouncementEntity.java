/*
 * Holds a set of system messages and announcements: a totalCount and a list of
 * MessageSystemAndAnnouncementDataEntity items.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageSystemAndAnnouncementEntity  implements Serializable{

    /**
     * Stored as given and not derived from the size of data.
     */
    private int totalCount;
    private ArrayList<MessageSystemAndAnnouncementDataEntity> data;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setData(ArrayList<MessageSystemAndAnnouncementDataEntity> data) {
        this.data = data;
    }



    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<MessageSystemAndAnnouncementDataEntity> getData() {
        return data;
    }

    /**
     * Prints the count and the list, using the list's own toString for its elements.
     */
    @Override
    public String toString() {
        return "MessageSystemAndAnnouncementEntity{" +
                "totalCount=" + totalCount +
                ", data=" + data +
                '}';
    }


}

package com.quaviro.data;

import java.io.Serializable;

public class AnnouncementEntity implements Serializable {
    private String subject;
    private String content;
    private String dateCreated;

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getDateCreated() {
        return dateCreated;
    }
}

package com.quaviro.task.entity;

import java.io.Serializable;

public class MessageSystemAndAnnouncementDataEntity implements Serializable {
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

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
}

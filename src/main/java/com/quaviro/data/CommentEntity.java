package com.quaviro.data;

import java.io.Serializable;

public class CommentEntity implements Serializable {
    private String content;
    private String dateCreated;
    private String quotedContent;
    private String canReply;
    private String belongImg;
    private String belongTitle;
    private String belongUserName;
    private CommentUser user;

    public static class CommentUser implements Serializable {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }

    public String getContent() {
        return content;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getQuotedContent() {
        return quotedContent;
    }

    public String getCanReply() {
        return canReply;
    }

    public String getBelongImg() {
        return belongImg;
    }

    public String getBelongTitle() {
        return belongTitle;
    }

    public String getBelongUserName() {
        return belongUserName;
    }

    public CommentUser getUser() {
        return user;
    }
}

package com.quaviro.data;

import java.io.Serializable;

public class Comments implements Serializable {
    private int commentId;
    private String belongId;
    private String content;
    private String dateCreated;
    private String quotedContent;
    private String userName;
    private String userHeadImg;
    private int vipLevel;
    private int userWoLevel;
    private boolean userWoWithDraw;
    private String repliedUserName;
    private int repliedUserVipLevel;
    private int repliedUserWoLevel;
    private boolean repliedUserWoWithDraw;
    private int totalSupports;
    private boolean hot;
    private boolean supported;
    private boolean hasSuooprted;

    public void addTotalSuooprts() {
        totalSupports++;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getBelongId() {
        return belongId;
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

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getUserWoLevel() {
        return userWoLevel;
    }

    public boolean isUserWoWithDraw() {
        return userWoWithDraw;
    }

    public String getRepliedUserName() {
        return repliedUserName;
    }

    public int getRepliedUserVipLevel() {
        return repliedUserVipLevel;
    }

    public int getRepliedUserWoLevel() {
        return repliedUserWoLevel;
    }

    public boolean isRepliedUserWoWithDraw() {
        return repliedUserWoWithDraw;
    }

    public int getTotalSupports() {
        return totalSupports;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isHasSuooprted() {
        return hasSuooprted;
    }

    public void setHasSuooprted(boolean hasSuooprted) {
        this.hasSuooprted = hasSuooprted;
    }
}

/*
 * Holds one comment message: the item it belongs to (belongId, belongImg, belongTitle,
 * belongUserName), the comment's id, text, quoted text, creation date and type, a reply flag and a
 * count, plus two UserEntity records in user and repliedUser. getModelType returns the fixed value
 * 0 for every instance. The nested UserEntity is static, so it can be created without an outer
 * instance.
 */
package com.quaviro.task.entity;

import com.quaviro.task.model.HasModelType;

import java.io.Serializable;

public class MessageCommentInnerEntity  implements HasModelType,Serializable{

        private int belongId;
        private String belongImg;
        private String belongTitle;
        private String belongUserName;
        private boolean canReply;
        /**
         * commendCount is an int stored as given; nothing here changes it.
         */
        private int commendCount;
        private int commentId;
        private String content;
        /**
         * Kept as a String; this class does no date parsing or formatting.
         */
        private String dateCreated;
        /**
         * Null until set, so a reader has to handle a comment with no quoted text.
         */
        private String quotedContent;
        /**
         * Both user and repliedUser are null until their setters run, so reading their fields
         * needs a null check first.
         */
        private UserEntity repliedUser;
        /**
         * A raw int; this class defines no constants for its values.
         */
        private int type;
        private UserEntity user;



    public int getBelongId() {
        return belongId;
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

    public int getCommendCount() {
        return commendCount;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getQuotedContent() {
        return quotedContent;
    }

    public UserEntity getRepliedUser() {
        return repliedUser;
    }

    public int getType() {
        return type;
    }

    public UserEntity getUser() {
        return user;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public void setBelongId(int belongId) {
        this.belongId = belongId;
    }

    public void setBelongImg(String belongImg) {
        this.belongImg = belongImg;
    }

    public void setBelongTitle(String belongTitle) {
        this.belongTitle = belongTitle;
    }

    public void setBelongUserName(String belongUserName) {
        this.belongUserName = belongUserName;
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
    }

    public void setCommendCount(int commendCount) {
        this.commendCount = commendCount;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuotedContent(String quotedContent) {
        this.quotedContent = quotedContent;
    }

    public void setRepliedUser(UserEntity repliedUser) {
        this.repliedUser = repliedUser;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public String getDateCreated() {
        return dateCreated;
    }

        /**
         * Returns the constant 0; no field affects it.
         */
        @Override
        public int getModelType() {
            return 0;
        }

        /**
         * Static, so it keeps no reference to an outer instance. It implements Serializable
         * itself, which Java serialization of the outer class requires, because the user and
         * repliedUser fields hold instances of it.
         */
        public static class UserEntity implements Serializable {

            private String headImg;
            private int userId;
            private String userName;
            private String vipImg;
            /**
             * An int that reads as 0 when never set.
             */
            private int vipLevel;

            public String getHeadImg() {
                return headImg;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getVipImg() {
                return vipImg;
            }

            public int getVipLevel() {
                return vipLevel;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setVipImg(String vipImg) {
                this.vipImg = vipImg;
            }

            public void setVipLevel(int vipLevel) {
                this.vipLevel = vipLevel;
            }


    }
}

package com.quaviro.task.entity.live;

import java.io.Serializable;

public class RoomSendMessageInfo implements Serializable {
    private int msgType;
    private String content;
    private String userId;
    private String toUser;
    private int giftId;
    private int giftNum;
    private boolean roomControl;
    private FontStyle style;

    public int getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public String getToUser() {
        return toUser;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public boolean isRoomControl() {
        return roomControl;
    }

    public FontStyle getStyle() {
        return style;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setRoomControl(boolean roomControl) {
        this.roomControl = roomControl;
    }

    public void setStyle(FontStyle style) {
        this.style = style;
    }
}

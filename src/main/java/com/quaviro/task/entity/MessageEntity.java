/*
 * Records a message count for one source string, with the source names kept as static fields of
 * the class.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

/**
 * 文件描述：消息记录
 * <p/>
 * 归属类型：
 * "notice"  消息通知
 * "comment" 评论回复
 * "fans"    粉丝关注
 * "sub_artist" 大V更新
 */
public class MessageEntity  implements Serializable{

    /**
     * setSource accepts any String, not only these five values; nothing here checks source against
     * them.
     */
    public static String MESSAGE_SOURCE_NOTICE = "notice";//消息通知
    public static String MESSAGE_SOURCE_COMMENT = "comment";//评论回复
    public static String MESSAGE_SOURCE_FANS = "fans";//粉丝关注
    public static String MESSAGE_SOURCE_ARTIST = "sub_artist";   //大V更新
    public static String MESSAGE_SOURCE_REMIND = "remind";  //圈子设置提醒的消息

    private int count;
    private String source;

    public int getCount() {
        return count;
    }

    public String getSource() {
        return source;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Leaves count at 0 and source at null.
     */
    public MessageEntity() {

    }
}

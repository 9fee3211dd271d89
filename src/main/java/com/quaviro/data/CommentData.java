package com.quaviro.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 直播聊天轮询结果：count 为最大 eventid，timeCode 为下次请求的游标。
 */
public class CommentData implements Serializable {
    public int count;
    public String timeCode;
    public boolean liveFinish;
    public ArrayList<CommentItem> items;
}

/*
 * Holds one danmu message, with the video id, text, time, size, colour and placement passed to the
 * single constructor. It also carries shared constant codes for handler messages, sizes, positions
 * and colours. Fields are public and read or written directly; toString prints them all.
 */
package com.quaviro.task.entity;

public class DanmuHolderEntity {

    public static final int HANDLER_MSG_SETHEIGHT = 1003;
    public static final int HANDLER_MSG_GONE = 1005;
    public static final int HANDLER_MSG_VISIBLE = 1004;
    public static final int SEND_DANMU = 1002;
    public static final int CHECK_HEIGH = 1000;
    public static final int CHECK_VISIABLE = 1001;
    public static final int DANMU_MAX_COUNT = 50;

    public static final int SIZE_BIG = 24;
    public static final int SIZE_SMALL = 18;
    public static final int PLACE_ROLL = 100;
    public static final int PLACE_BOTTOM = 101;
    public static final int PLACE_TOP = 102;
    /**
     * Colour codes kept as six-character hex strings; the color field defaults to COLOR_WHITE but
     * takes any string the constructor is given.
     */
    public static final String COLOR_WHITE = "ffffff";
    public static final String COLOR_RED = "f9517d";
    public static final String COLOR_BLUE = "569ef8";
    public static final String COLOR_PURPLE = "cf57cf";
    public static final String COLOR_GREEN = "53e2c2";
    public static final String COLOR_YELLOW = "ead97a";
    public static final int COLOR_WHITE_0 = -1;
    public static final int COLOR_RED_0 = -437891;
    public static final int COLOR_BLUE_0 = -11100424;
    public static final int COLOR_PURPLE_0 = -3188785;
    public static final int COLOR_GREEN_0 = -11279678;
    public static final int COLOR_YELLOW_0 = -1386118;

    private int size_big;
    private int size_small;

    public int videoId;
    public String content;
    public long time;
    /**
     * Every instance is built through the one constructor, which assigns these three, so the
     * initial values here are always replaced by its arguments.
     */
    public int size = SIZE_SMALL;
    public String color = COLOR_WHITE;
    public int place = PLACE_ROLL;


    public DanmuHolderEntity(int videoId, String content, long time, int size, String color, int place) {
        this.videoId = videoId;
        this.content = content;
        this.time = time;
        this.size = size;
        this.color = color;
        this.place = place;
    }


    /**
     * Wraps content and color in single quotes, so empty or space-padded strings stay visible in
     * the output.
     */
    @Override
    public String toString() {
        return "DanmuHolderEntity{" +
                "size_big=" + size_big +
                ", size_small=" + size_small +
                ", videoId=" + videoId +
                ", content='" + content + '\'' +
                ", time=" + time +
                ", size=" + size +
                ", color='" + color + '\'' +
                ", place=" + place +
                '}';
    }
}

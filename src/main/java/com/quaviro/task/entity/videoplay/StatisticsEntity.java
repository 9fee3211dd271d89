/*
 * Holds one playback statistics record: the video's ids, quality and address, the player version,
 * timing values, the remote address and url, the play state and the buffer count. It can be filled
 * in one call through the fourteen-argument constructor, or field by field through setters after
 * the empty constructor. Timing and count values are all kept as text.
 */
package com.quaviro.task.entity.videoplay;

import java.io.Serializable;

/**
 * 统计实体
 */
public class StatisticsEntity implements Serializable {

    /**
     * 视频名称
     */
    private String vna;

    /**
     * Leaves every String null and both ints 0, ready to be filled through setters.
     */
    public StatisticsEntity() {
    }

    /**
     * Assigns each argument to the field of the same name. Twelve of the fourteen parameters are
     * adjacent Strings, so passing them in the wrong order still compiles but silently swaps
     * values.
     */
    public StatisticsEntity(int id, int reqid, String vid, String vtype,
                            String vna, String vurl, String pver, String btr, String vdur,
                            String tdiff, String rdip, String rdurl, String sta,
                            String buffercount) {
        super();
        this.id = id;
        this.reqid = reqid;
        this.vid = vid;
        this.vtype = vtype;
        this.vna = vna;
        this.vurl = vurl;
        this.pver = pver;
        this.btr = btr;
        this.vdur = vdur;
        this.tdiff = tdiff;
        this.rdip = rdip;
        this.rdurl = rdurl;
        this.sta = sta;
        this.buffercount = buffercount;
    }

    /**
     * id
     */
    private int id;
    /**
     * reqid
     */
    private int reqid;
    /**
     * 视频Id
     */
    private String vid;
    /**
     * 视频清晰度类型
     */
    private String vtype;
    /**
     * 视频地址
     */
    private String vurl;
    /**
     * 播放器版本
     */
    private String pver;
    /**
     * 缓冲时长
     */
    private String btr;
    /**
     * 视频时长
     */
    private String vdur;
    /**
     * 网络延迟时间
     */
    private String tdiff;

    /**
     * 视频Ip
     */
    private String rdip;
    /**
     * 视频Url
     */
    private String rdurl;
    /**
     * 播放状态
     */
    private String sta;
    /**
     * 缓冲次数
     */
    private String buffercount;

    /**
     * btr, vdur, tdiff and buffercount come back exactly as the text they were stored as, so
     * callers doing arithmetic must parse them and handle null.
     */
    public String getBtr() {
        return btr;
    }

    public String getBuffercount() {
        return buffercount;
    }

    /**
     * id and reqid are primitive ints, so an entity made by the empty constructor reports 0 for
     * both.
     */
    public int getId() {
        return id;
    }

    public String getPver() {
        return pver;
    }

    public String getRdip() {
        return rdip;
    }

    public String getRdurl() {
        return rdurl;
    }

    public int getReqid() {
        return reqid;
    }

    public String getSta() {
        return sta;
    }

    public String getTdiff() {
        return tdiff;
    }

    public String getVdur() {
        return vdur;
    }

    public String getVid() {
        return vid;
    }

    public String getVna() {
        return vna;
    }

    public String getVtype() {
        return vtype;
    }

    public String getVurl() {
        return vurl;
    }

    public void setBtr(String btr) {
        this.btr = btr;
    }

    public void setBuffercount(String buffercount) {
        this.buffercount = buffercount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPver(String pver) {
        this.pver = pver;
    }

    public void setRdip(String rdip) {
        this.rdip = rdip;
    }

    public void setRdurl(String rdurl) {
        this.rdurl = rdurl;
    }

    public void setReqid(int reqid) {
        this.reqid = reqid;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public void setTdiff(String tdiff) {
        this.tdiff = tdiff;
    }

    public void setVdur(String vdur) {
        this.vdur = vdur;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVna(String vna) {
        this.vna = vna;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

}

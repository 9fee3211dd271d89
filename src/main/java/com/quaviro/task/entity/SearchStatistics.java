/*
 * Holds one search statistics record as eleven values: ten strings and an int count. Each value
 * has a plain getter and setter with no validation or derived values. This class does not
 * implement Serializable, unlike several neighbouring entities.
 */
package com.quaviro.task.entity;

public class SearchStatistics {
    private String ip;
    private String uid;
    private String cookie;
    private String at;
    private String f;
    private String sc;
    private String vv;
    private String area;
    private String c;
    private String pt;
    /**
     * The only numeric field. It defaults to 0 until setCount is called, and nothing here
     * increments it.
     */
    private int count;

    public String getArea() {
        return area;
    }

    public String getAt() {
        return at;
    }

    public String getC() {
        return c;
    }

    public String getCookie() {
        return cookie;
    }

    public int getCount() {
        return count;
    }

    public String getF() {
        return f;
    }

    public String getIp() {
        return ip;
    }

    public String getPt() {
        return pt;
    }

    public String getSc() {
        return sc;
    }

    public String getUid() {
        return uid;
    }

    public String getVv() {
        return vv;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setF(String f) {
        this.f = f;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVv(String vv) {
        this.vv = vv;
    }

}

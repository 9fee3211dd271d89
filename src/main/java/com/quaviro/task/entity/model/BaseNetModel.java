package com.quaviro.task.entity.model;

import java.io.Serializable;

/**
 * 接口返回数据的基类：code 为 0 表示成功，msg 为服务器的提示，now 为服务器时间
 */
public class BaseNetModel implements Serializable {
    protected int code;
    protected String msg;
    protected long now;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getNow() {
        return now;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNow(long now) {
        this.now = now;
    }
}

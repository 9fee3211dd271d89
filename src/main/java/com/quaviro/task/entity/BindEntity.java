package com.quaviro.task.entity;

import java.io.Serializable;

public class BindEntity implements Serializable {
    private String optype;
    private String nickName;

    public String getOptype() {
        return optype;
    }

    public String getNickName() {
        return nickName;
    }
}

/*
 * Plain serializable pair of strings, code and nation, read and written through its getters and
 * setters. Both fields stay null until set.
 */
package com.quaviro.task.entity.model.videoplay;

import java.io.Serializable;

public class LoginAreaCodeEntity implements Serializable{

    private String code;
    private String nation;

    public String getCode() {
        return code;
    }

    public String getNation() {
        return nation;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }
}

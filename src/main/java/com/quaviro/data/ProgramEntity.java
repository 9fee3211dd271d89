package com.quaviro.data;

import java.io.Serializable;

public class ProgramEntity implements Serializable {
    private String headImg;
    private String remark;
    private String content;

    public String getHeadImg() {
        return headImg;
    }

    public String getRemark() {
        return remark;
    }

    public String getContent() {
        return content;
    }
}

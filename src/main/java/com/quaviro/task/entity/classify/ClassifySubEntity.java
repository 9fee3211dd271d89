package com.quaviro.task.entity.classify;

import java.io.Serializable;

public class ClassifySubEntity implements Serializable {
    private int id;
    private String dataId;
    private String dataType;
    private String title;

    public int getId() {
        return id;
    }

    public String getDataId() {
        return dataId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

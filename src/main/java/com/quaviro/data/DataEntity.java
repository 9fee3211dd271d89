package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class DataEntity implements Serializable {
    private List<SimpleDataEntity> data;
    private int totalCount;

    public List<SimpleDataEntity> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }
}

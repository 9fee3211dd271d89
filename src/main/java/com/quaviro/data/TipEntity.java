package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class TipEntity implements Serializable {
    private List<TipDataEntity> data;

    public List<TipDataEntity> getData() {
        return data;
    }
}

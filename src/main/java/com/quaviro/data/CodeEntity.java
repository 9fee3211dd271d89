package com.quaviro.data;

import java.io.Serializable;

public class CodeEntity implements Serializable {
    private int actionInterval;

    public int getActionInterval() {
        return actionInterval;
    }
}

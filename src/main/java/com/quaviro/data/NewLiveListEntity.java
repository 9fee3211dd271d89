package com.quaviro.data;

import java.io.Serializable;

public class NewLiveListEntity implements Serializable {
    public static class NewLiveEntity implements Serializable {
    }
}

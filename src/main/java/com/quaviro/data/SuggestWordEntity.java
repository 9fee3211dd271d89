package com.quaviro.data;

import java.io.Serializable;

public class SuggestWordEntity implements Serializable {
    private String word;

    public String getWord() {
        return word;
    }
}

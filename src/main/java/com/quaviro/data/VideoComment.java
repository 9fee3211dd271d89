package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class VideoComment implements Serializable {
    private List<Comments> comments;

    public List<Comments> getComments() {
        return comments;
    }
}

package com.quaviro.data;

import java.io.Serializable;
import java.util.List;

public class CommentListEntity implements Serializable {
    private int commentCount;
    private List<CommentEntity> comments;

    public int getCommentCount() {
        return commentCount;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }
}

package com.quaviro.task.entity.videoplay;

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

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }
}

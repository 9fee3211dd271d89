/*
 * Wraps a set of comment messages: a commentCount and a list of MessageCommentInnerEntity items.
 * The count is stored as given and not taken from the list size. toString prints both, using the
 * list's own toString for the items.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageCommentEntity  implements Serializable{
    private int commentCount;
    /**
     * Null until setComments is called; the getter returns the stored list itself.
     */
    private ArrayList<MessageCommentInnerEntity> comments;

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setComments(ArrayList<MessageCommentInnerEntity> comments) {
        this.comments = comments;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public ArrayList<MessageCommentInnerEntity> getComments() {
        return comments;
    }

    @Override
    public String toString() {
        return "MessageCommentEntity{" +
                "commentCount=" + commentCount +
                ", comments=" + comments +
                '}';
    }
}

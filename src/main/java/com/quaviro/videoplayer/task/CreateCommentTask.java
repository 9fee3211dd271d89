/*
 * Posts a comment or reply on an MV or video when built, after checking the text locally. Empty
 * text or fewer than 5 characters reports failure at once, with no request sent. Results go to the
 * VideoContorller singleton with the isSecondEdit flag. Code 0 passes the created comment, a
 * non-zero code passes the server's msg, and a failed query passes the message from the failure
 * entity.
 */
package com.quaviro.videoplayer.task;

import android.text.TextUtils;

import com.quaviro.helper.TaskHelper;
import com.quaviro.task.entity.model.videoplay.CommentEntityModel;
import com.quaviro.videoplayer.controller.VideoContorller;

/**
 * Create Comment Task
 *
 */
public class CreateCommentTask extends BaseTask {

    private String failedMessage;

    private long repliedId;

    private boolean isSecondEdit;

    private String content;

    public CreateCommentTask(boolean isMV, int id, long repliedId, boolean isSecondEdit, String content) {
        super(id);
        this.repliedId = repliedId;
        this.isSecondEdit = isSecondEdit;
        this.content = content;

        // failed() runs inside the constructor, so the failure callback fires before the caller
        // receives the task; e.g. "abcd" (4 characters) fails without a network call.
        if (TextUtils.isEmpty(content)) {
            failedMessage = "评论不能为空";
            failed();
        } else if (content.length() < 5) {
            failedMessage = "评论不能少于5个字";
            failed();
        } else {
            TaskHelper.createComment(this, this, 0, isMV, id, repliedId, content);
        }

    }

    @Override
    public void success(Object entity) {
        if (entity != null) {
            CommentEntityModel yCommentEntityModel = (CommentEntityModel) entity;
            if (yCommentEntityModel.getCode() == 0) {
                VideoContorller.getInstance().refreshCommitComment(true, isSecondEdit, null,
                        ((CommentEntityModel) entity).getData());
            } else {
                failedMessage = yCommentEntityModel.getMsg();
                failed();
            }
        } else {
            VideoContorller.getInstance().refreshCommitComment(false, isSecondEdit, "评论失败", null);
        }
    }

    @Override
    public void queryFailed(int queryIndex, int resultType, int resultCode, Object entity) {
        failedMessage = (String) entity;
        super.queryFailed(queryIndex, resultType, resultCode, entity);
    }

    @Override
    public void failed() {
        // Sends null as the comment, with failedMessage set by whichever path failed.
        VideoContorller.getInstance().refreshCommitComment(false, isSecondEdit, failedMessage, null);
    }
}

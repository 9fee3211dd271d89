/*
 * Sends a like for one comment when built and reports the outcome to the VideoContorller singleton
 * together with the comment id. A response with code 0 and data passes the server's success flag
 * and message through. A null entity, a non-zero code or missing data reports failure with a fixed
 * message. A failed query reports the message carried by the failure entity.
 */
package com.quaviro.videoplayer.task;

import com.quaviro.helper.TaskHelper;
import com.quaviro.task.entity.model.videoplay.CommentSupportResultModel;
import com.quaviro.videoplayer.controller.VideoContorller;

/**
 * Comment Support Task
 */
public class CommentSupportTask extends BaseTask {
    
    private String failedMessage;
    
    private long commentId;

    public CommentSupportTask(int id, long commentId) {
        super(id);
        this.commentId = commentId;
        TaskHelper.commentSupport(this, this, 0, id, commentId);
    }

    @Override
    public void success(Object entity) {
        if (entity != null) {
            CommentSupportResultModel yCommentSupportResultModel = (CommentSupportResultModel) entity;
            if (yCommentSupportResultModel.getCode() == 0) {
                if (yCommentSupportResultModel.getData() != null) {
                    VideoContorller.getInstance().refreshCommentSupport(
                            yCommentSupportResultModel.getData().isSuccess(),
                            yCommentSupportResultModel.getData().getMessage(), commentId);
                } else {
                    VideoContorller.getInstance().refreshCommentSupport(false, "点赞失败", commentId);
                }
            } else {
                VideoContorller.getInstance().refreshCommentSupport(false, "点赞失败", commentId);
            }
        } else {
            VideoContorller.getInstance().refreshCommentSupport(false, "点赞失败", commentId);
        }
    }

    @Override
    public void queryFailed(int queryIndex, int resultType, int resultCode, Object entity) {
        // Stores the message before super.queryFailed calls failed(), which reads it; the failure
        // entity is expected to be a String.
        failedMessage = (String) entity;
        super.queryFailed(queryIndex, resultType, resultCode, entity);
    }

    @Override
    public void failed() {
        VideoContorller.getInstance().refreshCommentSupport(false, failedMessage, commentId);
    }
}

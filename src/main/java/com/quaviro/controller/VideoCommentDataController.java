/*
 * Shares one VideoComment across callers through a lazily created instance; setVideoComment
 * replaces it and addVideoComment appends another page's comments to its list.
 */
package com.quaviro.controller;

import com.quaviro.data.VideoComment;

public class VideoCommentDataController {

    private static VideoCommentDataController mInstance;

    public static synchronized VideoCommentDataController getInstance() {
        if (mInstance == null) {
            mInstance = new VideoCommentDataController();
        }
        return mInstance;
    }

    private VideoComment videoComment = new VideoComment();

    public VideoCommentDataController() {

    }

    public VideoComment getVideoComment() {
        // If the field was set to null, a fresh empty VideoComment is returned without being
        // stored, so changes to it are not kept.
        if (videoComment != null) {
            return videoComment;
        } else {
            return new VideoComment();
        }
    }

    public void setVideoComment(VideoComment videoComment) {
        this.videoComment = videoComment;
    }

    public void addVideoComment(VideoComment videoComment) {
        this.videoComment.getComments().addAll(videoComment.getComments());
    }

}

/*
 * Declares the user actions a video play screen's host handles. Each action carries only what it
 * needs: a comment entity, a MoreEntity to download, comment text with its id, a collect flag, or
 * a user name and comment id for a nested reply.
 */
package com.quaviro.videoplayer.callback;

import android.view.View;

import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.videoplay.CommentEntity;

public interface VideoPlayActionListener {
    View getParentTopView();
    void setMoreFloorPopVisiable();
    void showMoreRepliedComment(CommentEntity commentEntity);

    void download(MoreEntity moreEntity);

    void toComment(String content, long commentId);

    void toColloct(boolean isCollect);

    void toShare();

    void minVideoView();
    void toDownload();
    void toAddplaylist();
    void toGrantMv();
    void toGrantplaylist();
    void showSecondCommentEdit(String userName, long commentId);
}

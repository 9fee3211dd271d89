/*
 * Actions an MV detail screen exposes: opening comment threads and reply editors keyed by a
 * replied comment id, plus playlist, collect, download and share actions, and access to its parent
 * top view.
 */
package com.quaviro.videoplayer.face;

import android.view.View;

import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.videoplay.CommentEntity;

/**
 * MV Detail Interface
 *
 */
public interface MvDetailInterface {

    public void showMoreRepliedComment(CommentEntity topComment);

    public void showSecondCommentEdit(String hintString, long repliedId);

    public void toComment(String hintString, long repliedId);

    public void toAddplaylist();
    
    public void toGrantplaylist();

    public void toColloct(boolean isCollect);

    public void toDownload();

    public void toShare();

    public View getParentTopView();

    public void download(MoreEntity mv);
    
    void setMoreFloorPopVisiable();
}

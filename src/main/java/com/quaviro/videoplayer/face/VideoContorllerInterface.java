/*
 * Callbacks a video player controller receives to refresh its views after requests finish. They
 * cover comment like and post results, collect state, barrage data and comment paging. They also
 * cover next and previous button availability, play and MV detail state transitions given as old
 * and new state plus a source code, and playlist, video, MV, horizontal MV list and shop ad data.
 */
package com.quaviro.videoplayer.face;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.VideoShopAdEntity;
import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.task.entity.videoplay.PlayListDetailEntity;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.task.entity.videoplay.VideoDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Video Contorller Interface
 *
 */
public interface VideoContorllerInterface {
    
    public void refreshCommentSupport(boolean success, String msg, long commentId);

    /**
     * On failure, comment is expected to be null and msg to carry the reason shown to the user.
     */
    public void refreshCommitComment(boolean success, boolean isSecondEdit, String msg, CommentEntity comment);

    public void refreshCollect(boolean collectState);

    public void refreshBarrage(ArrayList<BarrageEntity> data);

    public void refreshCommentList(int pageIndex, boolean hasLoadMore);

    public void refreshPlayBtns(boolean canGoNext, boolean canGoPrevious);

    public void refreshPlayViewState(int oldState, int newState, int source);

    public void refreshMvDetailViewState(int oldState, int newState, int mvType, int source);

    public void refreshPlayListDetail(PlayListDetailEntity data);

    public void refreshVideoDetail(VideoDetailEntity data);

    public void refreshPlayMVData(PlayMVEntity data);

    /**
     * requestSuccess lets the view tell a failed request apart from an empty list.
     */
    public void refreshVideoHScrollMvList(boolean requestSuccess, List<PlayEntity> list);

    public void refreshShopAdBtn(VideoShopAdEntity data);
}

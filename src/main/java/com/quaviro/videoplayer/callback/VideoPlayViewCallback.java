/*
 * Receives results that a video play view shows on screen. Each method hands over loaded data, an
 * outcome flag or both, and the implementer redraws the matching part of the screen. Most outcomes
 * are a success boolean, sometimes with a message or the affected comment id. Play state and play
 * mode come through the two view-state methods together with the item's identifiers.
 */
package com.quaviro.videoplayer.callback;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.VideoShopAdEntity;
import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.task.entity.videoplay.PlayListDetailEntity;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.task.entity.videoplay.VideoDetailEntity;

import java.util.ArrayList;
import java.util.List;

public interface VideoPlayViewCallback {
    void refreshVideoDetail( VideoDetailEntity videoDetail);
    void refreshCommitComment(boolean isSuccess, boolean isEdit, String message, CommentEntity comment);
    void refreshVideoHScrollMvList(boolean isLoadSuccess, List<PlayEntity> listEntity);
    void refreshBarrage(ArrayList<BarrageEntity> listEntity);

    /**
     * Only the page index and a last-page flag arrive here; the comments themselves are not
     * passed, so the implementer must already hold the list.
     */
    void refreshCommentList(int pageIndex, boolean isLastPage);

    void refreshCommentSupport(boolean isSuccess, String message, long commentId);

    void refreshPlayViewState(int playState, int playMode, int cid, String vid);
    void refreshPlayBtns(boolean hasPreviousPlay, boolean hasNextPlay);
    /**
     * Unlike refreshPlayViewState, which names the item by a String vid, this identifies it by an
     * int id.
     */
    void refreshMvDetailViewState(int playState, int playMode, int cid, int id);
    void refreshPlayListDetail(PlayListDetailEntity entity);
    void refreshCollect(boolean success);
    void refreshShopAdMvRec(VideoShopAdEntity shopAdEntity);
    void refreshGrantMv(boolean success);
    void refreshPlayMVData(PlayMVEntity entity, int playMode, int isContinuous);
    void refreshShopAdBtn(VideoShopAdEntity shopAdEntity);
}

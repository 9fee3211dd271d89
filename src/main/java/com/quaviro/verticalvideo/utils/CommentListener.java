/*
 * Defines a callback contract that lets comment UI pass its user actions, such as posting first-
 * or second-level comments and toggling collect, to an implementing screen.
 */
package com.quaviro.verticalvideo.utils;

import com.quaviro.task.entity.videoplay.CommentEntity;

/**
 * description 评论监听
 */

public interface CommentListener {
    void showMoreComment(CommentEntity commentEntity); // 显示更多评论
    void showSecondCommentEdit(String name, long commentId);//显示二级评论编辑框
    void setMoreFloorPopVisiable();//设置楼中楼popupwindow可见性
    void toComment(String comment,long position);//发表评论
    void toSecondComment(String comment,long position);//发表二级评论
    void toColloct(boolean isCheck);//点击收藏
}

package com.quaviro.task.entity.model;

/**
 * 上传评论实体定义
 */
public class CommentCreateModel extends BaseNetModel {
}

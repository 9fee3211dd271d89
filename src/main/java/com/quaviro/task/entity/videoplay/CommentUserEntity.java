package com.quaviro.task.entity.videoplay;

import com.quaviro.task.entity.CreatorEntity;

/**
 * 与 CreatorEntity 同结构的用户信息
 */
public class CommentUserEntity extends CreatorEntity {
}

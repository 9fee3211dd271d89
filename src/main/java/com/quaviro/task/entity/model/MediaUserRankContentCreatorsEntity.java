package com.quaviro.task.entity.model;

import com.quaviro.task.entity.CreatorEntity;

/**
 * 与 CreatorEntity 同结构的用户信息
 */
public class MediaUserRankContentCreatorsEntity extends CreatorEntity {
}

package com.quaviro.task.entity;

/**
 * 与 CreatorEntity 同结构的用户信息
 */
public class LiveCreaterEntity extends CreatorEntity {
}

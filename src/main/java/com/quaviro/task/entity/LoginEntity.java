package com.quaviro.task.entity;

/**
 * 登陆实体对象
 */
public class LoginEntity {
}

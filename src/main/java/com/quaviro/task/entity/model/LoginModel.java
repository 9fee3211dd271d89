package com.quaviro.task.entity.model;

public class LoginModel extends BaseNetModel {
}

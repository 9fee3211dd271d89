package com.quaviro.task.entity.model;

public class VerticalLikeModel extends BaseNetModel {
}

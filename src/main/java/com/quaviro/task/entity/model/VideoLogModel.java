package com.quaviro.task.entity.model;

public class VideoLogModel extends BaseNetModel {
}

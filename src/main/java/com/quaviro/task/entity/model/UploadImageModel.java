package com.quaviro.task.entity.model;

import java.io.Serializable;

public class UploadImageModel extends BaseNetModel {
    public static class UploadImageEntity implements Serializable {
    }
}

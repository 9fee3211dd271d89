/*
 * Carries upload categories as an ArrayList of UploadTypeEntity items on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.upload.UploadTypeEntity;

import java.util.ArrayList;

/**
 * Discription：上传分类
 */
public class UploadTypesModel extends BaseNetModel{
    /**
     * Package-private and null until setData runs.
     */
    ArrayList<UploadTypeEntity> data;

    public ArrayList<UploadTypeEntity> getData() {
        return data;
    }

    public void setData(ArrayList<UploadTypeEntity> data) {
        this.data = data;
    }
}

/*
 * Carries the upload list response as an ArrayList of UploadEntity items on top of BaseNetModel.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.upload.UploadEntity;

import java.util.ArrayList;

/**
 * Discription：上传列表返回数据model类
 */
public class UploadListModel extends BaseNetModel{
    /**
     * Package-private, so it can be read from this package without the getter.
     */
    ArrayList<UploadEntity> data;

    public ArrayList<UploadEntity> getData() {
        return data;
    }

    public void setData(ArrayList<UploadEntity> data) {
        this.data = data;
    }
}

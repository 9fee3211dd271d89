/*
 * Holds an ArrayList of ClassifyListEntity in data over BaseNetModel; getData returns the stored
 * list itself, so edits through it change this model.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.classify.ClassifyListEntity;

import java.util.ArrayList;

public class ClassifyListModel extends BaseNetModel {
    private ArrayList<ClassifyListEntity> data;

    public ArrayList<ClassifyListEntity> getData() {
        return data;
    }

    public void setData(ArrayList<ClassifyListEntity> data) {
        this.data = data;
    }
}

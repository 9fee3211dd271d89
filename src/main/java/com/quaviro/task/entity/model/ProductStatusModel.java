/*
 * Holds a list of ProductStatusEntity as data over the BaseNetModel fields, with a getter and
 * setter that share the same list.
 */
package com.quaviro.task.entity.model;

import com.quaviro.task.entity.ProductStatusEntity;

import java.util.List;

public class ProductStatusModel extends BaseNetModel {
    private List<ProductStatusEntity> data;

    public List<ProductStatusEntity> getData() {
        return data;
    }

    public void setData(List<ProductStatusEntity> data) {
        this.data = data;
    }
}

/*
 * Plain holder for one row of the ProductStatusEntity table. The uid is what
 * ProductStatusEntityDao uses as the text primary key and returns from getKey, and the single
 * string payload is stored in the PRODUCT_STATUS_ENTITY column.
 */
package com.quaviro.task.database;

/**
 * Entity mapped to table "ProductStatusEntity".
 */
public class ProductStatusEntity2 {

    private String uid;
    private String productStatusEntity;

    public ProductStatusEntity2() {
    }

    public ProductStatusEntity2(String uid) {
        this.uid = uid;
    }

    public ProductStatusEntity2(String uid, String productStatusEntity) {
        this.uid = uid;
        this.productStatusEntity = productStatusEntity;
    }

    public String getProductStatusEntity() {
        return productStatusEntity;
    }

    public void setProductStatusEntity(String productStatusEntity) {
        this.productStatusEntity = productStatusEntity;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}

/*
 * Bean pairing a string uid with one string value named like the class; the three constructors set
 * neither field, only the uid, or both.
 */
package com.quaviro.task.database;

public class ProductStatusEntity {
    private String uid;
    /**
     * Kept as a single string; nothing here parses or checks its content.
     */
    private String productStatusEntity;
    
    public ProductStatusEntity() {
    }

    public ProductStatusEntity(String uid) {
        this.uid = uid;
    }

    public ProductStatusEntity(String uid, String productStatusEntity) {
        this.uid = uid;
        this.productStatusEntity = productStatusEntity;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductStatusEntity() {
        return productStatusEntity;
    }

    public void setProductStatusEntity(String productStatusEntity) {
        this.productStatusEntity = productStatusEntity;
    }
}

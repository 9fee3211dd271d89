/*
 * Serializable holder for a user, an int product status and two text fields; it exposes getters
 * only, and its own code never assigns any field.
 */
package com.quaviro.data;

import java.io.Serializable;

public class TokenEntity implements Serializable {
    private UserEntity user;
    private int productStatus;
    private String reOrderDesc;
    private String remark;

    public UserEntity getUser() {
        return user;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public String getReOrderDesc() {
        return reOrderDesc;
    }

    public String getRemark() {
        return remark;
    }
}

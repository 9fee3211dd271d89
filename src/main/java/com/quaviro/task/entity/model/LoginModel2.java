/*
 * Holds one LoginEntity2 as data over the BaseNetModel fields.
 */
package com.quaviro.task.entity.model;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.task.entity.LoginEntity2;

public class LoginModel2 extends BaseNetModel {

    private LoginEntity2 data;

    public LoginEntity2 getData() {
        return data;
    }

    public void setData(LoginEntity2 data) {
        this.data = data;
    }

    /**
     * Serialises the whole object with fastjson, so the text is JSON built from its getters rather
     * than a fixed label.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}

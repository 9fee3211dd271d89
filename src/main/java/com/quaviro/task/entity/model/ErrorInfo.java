package com.quaviro.task.entity.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 接口返回的错误信息（含 error_code 的返回体）
 */
public class ErrorInfo implements Serializable {
    private String error_code;
    private String display_message;

    public void fromJson(JSONObject json) {
        error_code = json.optString("error_code");
        display_message = json.optString("display_message");
    }

    public void fromLiveJson(JSONObject json) {
        error_code = json.optString("code");
        display_message = json.optString("msg");
    }

    public String getDisplay_message() {
        return display_message;
    }

    public String getError_code() {
        return error_code;
    }

    public void setDisplay_message(String display_message) {
        this.display_message = display_message;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}

package com.quaviro.task.entity.model.live;

import com.quaviro.task.entity.model.BaseNetModel;

import java.io.Serializable;

public class LiveCommonResultModel extends BaseNetModel {
    private CommonResultEntity data;

    public CommonResultEntity getData() {
        return data;
    }

    public void setData(CommonResultEntity data) {
        this.data = data;
    }

    public static class CommonResultEntity implements Serializable {
        private boolean success;
        private String message;
        private int popularity;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public int getPopularity() {
            return popularity;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }
    }
}

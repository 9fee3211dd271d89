package com.quaviro.data;

import java.io.Serializable;

public class UpdateEntity implements Serializable {
    private String currentVersion;
    private String newVersion;
    private String newAppUrl;
    private String message;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getNewAppUrl() {
        return newAppUrl;
    }

    public String getMessage() {
        return message;
    }
}

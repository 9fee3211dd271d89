package com.quaviro.data;

import java.io.Serializable;

public class AppsModel implements Serializable {
    private String appName;
    private String intro;
    private String link;
    private String logo;

    public String getAppName() {
        return appName;
    }

    public String getIntro() {
        return intro;
    }

    public String getLink() {
        return link;
    }

    public String getLogo() {
        return logo;
    }
}

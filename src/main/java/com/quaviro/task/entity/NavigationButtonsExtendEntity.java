/*
 * Serializable extension block for a navigation button: a url string, a custom flag, a style
 * string and a nested params object. Its toString prints all four.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class NavigationButtonsExtendEntity implements Serializable{

    private String url;
    private boolean isCustom;
    private String style;
    private NavigationButtonsExtendParamsEntity params;

    public NavigationButtonsExtendParamsEntity getParams() {
        return params;
    }

    public String getStyle() {
        return style;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Under JavaBeans naming, isIsCustom and setIsCustom together form a property called isCustom,
     * which matches the field name rather than custom.
     */
    public boolean isIsCustom() {
        return isCustom;
    }

    public void setIsCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    public void setParams(NavigationButtonsExtendParamsEntity params) {
        this.params = params;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints params through that object's own toString, or null when params is unset.
     */
    @Override
    public String toString() {
        return "NavigationButtonsExtendEntity{" +
                "url='" + url + '\'' +
                ", isCustom=" + isCustom +
                ", style='" + style + '\'' +
                ", params=" + params +
                '}';
    }
}

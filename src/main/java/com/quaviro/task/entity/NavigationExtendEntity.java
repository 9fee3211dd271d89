/*
 * Holder for extension settings: a url, a style string, three flags and a ParamsEntity. All values
 * are stored and returned as given.
 */
package com.quaviro.task.entity;

public class NavigationExtendEntity {

    private String url;
    /**
     * All three flags default to false. An object built without calling the setters reports not
     * custom, with supportPage and supportTransverseSlider both off.
     */
    private boolean custom;
    private boolean supportPage;
    private boolean supportTransverseSlider;
    private String style;
    /**
     * Typed as ParamsEntity, not NavigationParamsEntity, even though both classes sit in this
     * package.
     */
    private ParamsEntity params;

    public ParamsEntity getParams() {
        return params;
    }

    public String getStyle() {
        return style;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCustom() {
        return custom;
    }

    public boolean isSupportPage() {
        return supportPage;
    }

    public boolean isSupportTransverseSlider() {
        return supportTransverseSlider;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setParams(ParamsEntity params) {
        this.params = params;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSupportPage(boolean supportPage) {
        this.supportPage = supportPage;
    }

    public void setSupportTransverseSlider(boolean supportTransverseSlider) {
        this.supportTransverseSlider = supportTransverseSlider;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

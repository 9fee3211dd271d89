/*
 * Holder for one navigation payload: banner ads, a background image string, four lists of
 * NavigationEntity (buttons, contents, discoverys and functions), a title color string and a
 * separate list of AdEntity items. Unlike many entities around it, this class is not Serializable.
 * Each getter returns the stored list itself, so any change a caller makes to that list also
 * changes this object.
 */
package com.quaviro.task.entity;

import com.quaviro.task.entity.ad.AdEntity;

import java.util.ArrayList;
import java.util.List;

public class NavigationDataEntity {
    /**
     * adList holds AdBannerEntity items while contentAdList holds AdEntity items. The two ad lists
     * take different types, so one cannot be passed in place of the other.
     */
    private List<AdBannerEntity> adList;
    private String bgImg;
    private List<NavigationEntity> buttons;
    private List<NavigationEntity> contents;
    private List<NavigationEntity> discoverys;
    private List<NavigationEntity> functions;
    /**
     * Kept as a raw string. Nothing here parses or validates the color.
     */
    private String titleColor;
    private ArrayList<AdEntity> contentAdList;

    public List<AdBannerEntity> getAdList() {
        return adList;
    }

    public void setAdList(List<AdBannerEntity> adList) {
        this.adList = adList;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public List<NavigationEntity> getButtons() {
        return buttons;
    }

    public void setButtons(List<NavigationEntity> buttons) {
        this.buttons = buttons;
    }

    public List<NavigationEntity> getContents() {
        return contents;
    }

    public void setContents(List<NavigationEntity> contents) {
        this.contents = contents;
    }

    public List<NavigationEntity> getDiscoverys() {
        return discoverys;
    }

    public void setDiscoverys(List<NavigationEntity> discoverys) {
        this.discoverys = discoverys;
    }

    public List<NavigationEntity> getFunctions() {
        return functions;
    }

    public void setFunctions(List<NavigationEntity> functions) {
        this.functions = functions;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public ArrayList<AdEntity> getContentAdList() {
        return contentAdList;
    }

    public void setContentAdList(ArrayList<AdEntity> contentAdList) {
        this.contentAdList = contentAdList;
    }
}

/*
 * Holder for one navigation item: icon and bubble strings, pagePath and its pathKey, a title, a
 * list of product entries and an ExtendEntity with extra settings. It only stores values and is
 * not Serializable.
 */
package com.quaviro.task.entity;

import java.util.ArrayList;

public class NavigationEntity {
    private String bubbleIcon;
    private String bubbleType;
    private String icon;
    private String pagePath;
    private String pathKey;
    /**
     * Declared as ArrayList, so setProducts accepts only that type. The getter returns the same
     * list, not a copy.
     */
    private ArrayList<NavigationFunctionsProductsEntity> products;
    private String title;
    /**
     * Typed as ExtendEntity, not the NavigationExtendEntity class in this package, so a
     * NavigationExtendEntity cannot be set here.
     */
    private ExtendEntity extend;

    public String getBubbleIcon() {
        return bubbleIcon;
    }

    public String getBubbleType() {
        return bubbleType;
    }

    public ExtendEntity getExtend() {
        return extend;
    }


    public String getIcon() {
        return icon;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getPathKey() {
        return pathKey;
    }

    public ArrayList<NavigationFunctionsProductsEntity> getProducts() {
        return products;
    }

    public String getTitle() {
        return title;
    }

    public void setBubbleIcon(String bubbleIcon) {
        this.bubbleIcon = bubbleIcon;
    }

    public void setBubbleType(String bubbleType) {
        this.bubbleType = bubbleType;
    }

    public void setExtend(ExtendEntity extend) {
        this.extend = extend;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }


    public void setProducts(ArrayList<NavigationFunctionsProductsEntity> products) {
        this.products = products;
    }


    public void setTitle(String title) {
        this.title = title;
    }
}

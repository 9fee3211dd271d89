/*
 * Holds the status of one product subscription as a serializable bean. It stores the
 * device-activation flag, product id, name and status code, payment phone, carrier, four long time
 * values, and proxy type, host and port. No value is derived or checked. Two pairs of accessor
 * names share one boolean field.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class ProductStatusEntity implements Serializable {
    /**
     * Fixed carrier name strings. Nothing in this class compares them with carrier, so any
     * matching happens in callers.
     */
    public static final String STATE_TELEICOM = "Chinatelecom";
    public static final String STATE_UNICOM = "Chinaunicom";
    private boolean deviceActivated;
    private int productId;
    private String productName;
    private int productStatus;
    private String payPhone;
    private String carrier;
    /**
     * The four time values are longs with no unit conversion or ordering checks applied here.
     */
    private long orderTime;
    private long chargeTime;
    private long spareTime;
    private long unTime;
    private String proxyType;
    private String httpProxyHost;
    /**
     * Port kept as a string, so callers must convert it to a number.
     */
    private String httpProxyPort;

    public String getCarrier() {
        return carrier;
    }


    public long getChargeTime() {
        return chargeTime;
    }


    public String getHttpProxyHost() {
        return httpProxyHost;
    }

    public String getHttpProxyPort() {
        return httpProxyPort;
    }

    public long getOrderTime() {
        return orderTime;
    }

    // 支付手机号码
    public String getPayPhone() {
        return payPhone;
    }

    // 产品id
    public int getProductId() {
        return productId;
    }

    // 产品名字
    public String getProductName() {
        return productName;
    }

    // 产品状态
    public int getProductStatus() {
        return productStatus;
    }

    // 代理类型
    public String getProxyType() {
        return proxyType;
    }

    public long getSpareTime() {
        return spareTime;
    }

    public long getUnTime() {
        return unTime;
    }

    /**
     * Reads the same field as isDeviceActivated; the two names are interchangeable.
     */
    public boolean isActiveStatus() {
        return deviceActivated;
    }


    public boolean isDeviceActivated() {
        return deviceActivated;
    }

    /**
     * Writes deviceActivated, the same field as setDeviceActivated, so whichever of the two
     * setters runs last decides the value.
     */
    public void setActiveStatus(boolean activoStatus) {
        this.deviceActivated = activoStatus;
    }


    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }


    public void setChargeTime(long chargeTime) {
        this.chargeTime = chargeTime;
    }


    public void setDeviceActivated(boolean isDeviceActivated) {
        this.deviceActivated = isDeviceActivated;
    }


    public void setHttpProxyHost(String httpProxyHost) {
        this.httpProxyHost = httpProxyHost;
    }

    public void setHttpProxyPort(String httpProxyPort) {
        this.httpProxyPort = httpProxyPort;
    }


    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }


    public void setPayPhone(String payPhone) {
        this.payPhone = payPhone;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }


    public void setProxyType(String proxyType) {
        this.proxyType = proxyType;
    }


    public void setSpareTime(long spareTime) {
        this.spareTime = spareTime;
    }


    public void setUnTime(long unTime) {
        this.unTime = unTime;
    }

}

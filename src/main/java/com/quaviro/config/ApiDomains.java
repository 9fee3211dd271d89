/*
 * Chooses the host for a relative API path by exact string match, checked in this order: home
 * page, classify, VIP, then a default host. betaEnabled switches only the home-page and classify
 * hosts to their beta counterparts. Paths are matched with their trailing "?", as
 * ApiUrlBuilder.getUrl supplies them.
 */
package com.quaviro.config;

/**
 * APi 域名路由选择
 * 
 */
public class ApiDomains {

    public static boolean betaEnabled = false;

    public static String BETA_DOMAIN = "http://beta.videosite.example:58037";
    public static String PRODUCTION_DOMAIN = "https://mvmapi.videosite.example";

    public static String getDomain(String url) {
        if (isHomePage(url)) {
            return betaEnabled ? "http://wmapi.beta.videosite.example" : "http://wmapi.videosite.example";
        }
        if (isClassifyUrl(url)) {
            return betaEnabled ? BETA_DOMAIN : PRODUCTION_DOMAIN;
        }
        if (isMMVip(url)) {
            return "http://vip.videosite.example";
        }
        return "http://mapiv2.videosite.example";
    }


    /**
     * url must be non-null because url.equals is called on it; with betaEnabled false,
     * "/classify/list.json?" resolves to PRODUCTION_DOMAIN.
     */
    private static boolean isClassifyUrl(String url) {
        return (url.equals("/classify/user.json?") || url.equals("/classify/list.json?") || url.equals("/classify/add.json?")
                || url.equals("/classify/user_add.json?"));
    }
    
    private static boolean isHomePage(String url) {
        return "/component/prefecture.json?".equals(url);
    }
    
    private static boolean isMMVip(String url) {
        return "/mmarket/create-order.json?".equals(url) || "/user/get-info.json?".equals(url);
    }
}

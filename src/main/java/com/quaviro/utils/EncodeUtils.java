package com.quaviro.utils;

/**
 * 请求参数与文件名的编码。
 */
public class EncodeUtils {

    /** 密码等参数的编码 */
    public static String encoder(String str) {
        return CryptoUtils.UrlDecoder.encoder(str);
    }

    /** 去掉文件名中不能用的字符 */
    public static String encode(String name) {
        return StringUtils.encode(name);
    }
}

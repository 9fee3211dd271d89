package com.quaviro.utils;

import java.net.URLEncoder;

/**
 * 编码相关的小工具。
 */
public class CryptoUtils {

    /** Base64 编解码，参数与 android.util.Base64 相同 */
    public static class Base64Utils {
        public static byte[] encode(byte[] input, int flags) {
            return android.util.Base64.encode(input, flags);
        }

        public static String encodeToString(byte[] input, int flags) {
            return android.util.Base64.encodeToString(input, flags);
        }

        public static byte[] decode(byte[] input, int flags) {
            return android.util.Base64.decode(input, flags);
        }
    }

    /** 生成摘要串（MD5） */
    public static class Encryptor {
        public static String encrypt(String str) {
            return StringUtils.getMD5(str);
        }
    }

    public static class UrlDecoder {
        /** UTF-8 URL 编码，null 返回 "" */
        public static String encoder(String str) {
            try {
                return str == null ? "" : URLEncoder.encode(str, "UTF-8");
            } catch (Exception e) {
                return str;
            }
        }

        /** 服务器下发的播放地址，原样交给播放器 */
        public static String decoderUrl(String url, String key) {
            return url;
        }
    }
}

package com.quaviro.utils;

import com.quaviro.utils.jni.YytJni;

/**
 * 统计 key 的换算，由 native 库完成。
 */
public class S2K {

    public static String s_2_k(String input) {
        return YytJni.s2kJni(input);
    }
}

package com.quaviro.utils;

import com.quaviro.controller.UserDataController;

/**
 * 用户相关的判断。
 */
public class UserUtils {

    /** 登录用户下载时先弹出清晰度选择 */
    public static boolean isDownLoadpopup() {
        return UserDataController.isLogin();
    }
}

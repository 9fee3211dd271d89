/*
 * Answers whether the current user has bound an email or a phone, and whether the email is
 * verified, from the user detail held by UserDataController. Bind status 1 counts as phone, 2 as
 * email and 3 as both. A missing user detail gives false for every check, and the entity is read
 * again on each call.
 */
package com.quaviro.ui.fragment.setting;

import com.quaviro.controller.UserDataController;
import com.quaviro.task.entity.UserDetailEntity;

public class SettingBizUtils {

    private static boolean bindPhone() {
        final UserDetailEntity userDetailEntity = UserDataController.getUserDetailEntity();
        return userDetailEntity != null && userDetailEntity.getBindStatus() == 1;
    }

    private static boolean bindEmail() {
        final UserDetailEntity userDetailEntity = UserDataController.getUserDetailEntity();
        return userDetailEntity != null && userDetailEntity.getBindStatus() == 2;
    }

    private static boolean bindEmailAndPhone() {
        final UserDetailEntity userDetailEntity = UserDataController.getUserDetailEntity();
        return userDetailEntity != null && userDetailEntity.getBindStatus() == 3;
    }

    /**
     * True for bind status 2 or 3.
     */
    public static boolean isBindEmail() {
        return bindEmail() || bindEmailAndPhone();
    }

    /**
     * True for bind status 1 or 3.
     */
    public static boolean isBindPhone() {
        return bindPhone() || bindEmailAndPhone();
    }

    /**
     * Reads the entity's own verification flag, separate from bind status; false when there is no
     * user detail.
     */
    public static boolean isEmailVerified() {
        final UserDetailEntity userDetailEntity = UserDataController.getUserDetailEntity();
        return userDetailEntity != null ? userDetailEntity.isEmailVerified() : false;

    }
}

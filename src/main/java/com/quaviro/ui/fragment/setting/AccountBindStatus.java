/*
 * Answers whether the signed-in user has an email bound, a phone bound, or a verified email. Each
 * call reads the cached user detail from UserSession, and a missing user gives false.
 */
package com.quaviro.ui.fragment.setting;

import com.quaviro.account.UserSession;
import com.quaviro.task.entity.UserDetailEntity;

public class AccountBindStatus
{
    // 绑定状态：1 手机，2 邮箱，3 邮箱和手机
    private static boolean bindEmail()
    {
        UserDetailEntity userEntity = UserSession.getUserDetailEntity();
        return userEntity != null && userEntity.getBindStatus() == 2;
    }

    private static boolean bindEmailAndPhone()
    {
        UserDetailEntity userEntity = UserSession.getUserDetailEntity();
        return userEntity != null && userEntity.getBindStatus() == 3;
    }

    private static boolean bindPhone()
    {
        UserDetailEntity userEntity = UserSession.getUserDetailEntity();
        return userEntity != null && userEntity.getBindStatus() == 1;
    }

    public static boolean isBindEmail()
    {
        // Status 3 counts for both checks, so a user with status 3 gets true here and in
        // isBindPhone.
        return bindEmail() || bindEmailAndPhone();
    }

    public static boolean isBindPhone()
    {
        return bindPhone() || bindEmailAndPhone();
    }

    public static boolean isEmailVerified()
    {
        UserDetailEntity userEntity = UserSession.getUserDetailEntity();
        return userEntity != null ? userEntity.isEmailVerified() : false;
    }

}

/*
 * Callback contract with one method for login success and one for logout success.
 */
package com.quaviro.ui.fragment.my;

/**
 * Description: 登录状态改变
 */
public interface IOnLoginStatusChangedListener {
    void onLoginSuccess();
    void onLogoutSuccess();
}

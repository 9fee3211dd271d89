/*
 * Logs a user into the Tencent IM server with the identifiers in a UserSigEntity and reports the
 * result through the LoginToIMListener given to setListener. A failed login, or a later forced
 * offline, runs IMMessageHelper.logoutAll, which quits the joined groups, logs out and clears the
 * stored login flag.
 */
package com.quaviro.live.im;

import android.content.Context;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.quaviro.live.utils.LiveSPUtils;
import com.quaviro.task.entity.live.UserSigEntity;
import com.quaviro.utils.LogUtil;

/**
 * 与IM服务器交互，主要负责登录和登出
 *
 */
public class IMLoginToServer {

    /**
     * These callbacks are invoked from the SDK's login and user-status callbacks; offLine fires
     * when the account is forced offline after a successful login.
     */
    interface LoginToIMListener {
        void onSuccess();

        void onError(String errorMsg);

        void offLine();
    }

    private Context mContext;
    private LoginToIMListener mListener;

    public IMLoginToServer(Context ctx) {
        mContext = ctx;
    }

    // 登录到腾讯IM服务器
    public void loginToIMServer(final UserSigEntity info) {
        TIMUser user = new TIMUser();
        LogUtil.i("====登录=====");
        String userId = info.getImIdentifier();
        String userSig = info.getUserSig();
        user.setIdentifier(String.valueOf(userId));
        user.setAccountType(String.valueOf(info.getImAccountType()));
        user.setAppIdAt3rd(String.valueOf(info.getImAppid()));
        LogUtil.i("=========userId:" + userId);
        LogUtil.i("========userSig:" + (userSig == null ? "null" : "[hidden]"));

        // The app id is passed as the login argument and also, as text, in the user's AppIdAt3rd
        // field.
        TIMManager.getInstance().login(info.getImAppid(), user, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String errorMsg) {
                LogUtil.e("=====login imserver failed. code: " + code + " errmsg: " + errorMsg);
                // Clears any half-established session: it quits the joined groups, logs out and
                // sets the stored login flag to false.
                IMMessageHelper.logoutAll();

                if (mListener != null) {
                    mListener.onError("登录" + code + errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.e("=====login success");
                // The stored login flag and the force-offline listener are both set only inside
                // this check, so setListener must be called before login for either to take
                // effect.
                if (mListener != null) {
                    mListener.onSuccess();
                    LiveSPUtils.setIMLogin(true);
                    setForceLogout();
                }
            }
        });
    }

    public boolean isLogin() {
        String login = TIMManager.getInstance().getLoginUser();
        LogUtil.e("====im==== " + login);
        // The answer comes from the flag saved in LiveSPUtils; the SDK's current login user is
        // only logged.
        return LiveSPUtils.getIMLogin();
    }


    public void setForceLogout() {
        TIMUserStatusListener listener = new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                LogUtil.e("=======onForceOffline====");
                IMMessageHelper.logoutAll();
                if (mListener != null) {
                    mListener.offLine();
                }
            }

            @Override
            public void onUserSigExpired() {
                //票据过期，需要重新登录
            }
        };
        // Called after each successful login; an expired user signature reaches onUserSigExpired
        // but nothing is done there.
        TIMManager.getInstance().setUserStatusListener(listener);
    }


    public void setListener(LoginToIMListener listener) {
        mListener = listener;
    }
}

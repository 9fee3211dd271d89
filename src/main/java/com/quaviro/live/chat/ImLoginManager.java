/*
 * Logs a user into the TIM SDK with the identifier, account type, app id and signature from a
 * UserSigEntity, and reports the outcome to an optional LoginListener. On success it sets the
 * LivePrefs login flag and installs a force-offline handler through setForceLogout. On failure, or
 * when the user is forced offline, it runs ImChatManager.logoutAll, which clears that flag.
 * isLogin returns the stored flag rather than asking the SDK, and only logs the SDK's login user.
 */
package com.quaviro.live.chat;

import android.content.Context;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.quaviro.live.prefs.LivePrefs;
import com.quaviro.task.entity.live.UserSigEntity;
import com.quaviro.utils.Logger;

public class ImLoginManager {
    private Context context;
    private LoginListener listener;
    
    public ImLoginManager(Context context) {
        this.context = context;
    }
    
    
    public boolean isLogin() {
        Logger.e("====im==== " + TIMManager.getInstance().getLoginUser());
		return LivePrefs.getIMLogin();

    }
    
    
    public void loginToIMServer(UserSigEntity entity) {
        TIMUser user = new TIMUser();
        Logger.i("====\u767b\u5f55=====");
        String userId = entity.getImIdentifier();
        String userSig = entity.getUserSig();

        // Each TIMUser field goes through String.valueOf, while login itself takes getImAppid
        // directly.
        user.setIdentifier(String.valueOf(userId));
        user.setAccountType(String.valueOf(entity.getImAccountType()));
        user.setAppIdAt3rd(String.valueOf(entity.getImAppid()));
        Logger.i("=========userId:" + userId);
        // the signature is a login credential, so only its presence is logged
        Logger.i("========userSig present:" + (userSig != null));

        // identifier为用户名，userSig 为用户登录凭证
        TIMManager.getInstance().login(
        		entity.getImAppid(),
                user,
                userSig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.e("=====login imserver failed. code: " + code + " errmsg: " + desc);
                        // The full group-quit and logout sequence runs before the listener hears
                        // of the error.
                        ImChatManager.logoutAll();
                        if(listener != null) {
                			listener.onError("\u767b\u5f55" + code + desc);
                		}
                    }

                    @Override
                    public void onSuccess() {
                        Logger.e("=====login success");
                        if(listener != null) {
                        	listener.onSuccess();
                        }
                        // The flag is set after listener.onSuccess has run, so a listener that
                        // calls isLogin inside onSuccess still sees the previous value.
                        LivePrefs.setIMLogin(true);
                        setForceLogout();
                    }
                });
    }

    
    
    /**
     * When the user is forced offline, it logs out everywhere and then calls offLine;
     * user-signature expiry does nothing here.
     */
    public void setForceLogout() {
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Logger.e( "=======onForceOffline====");
                ImChatManager.logoutAll();
                if (listener != null) {
					listener.offLine();
				}
            }

            @Override
            public void onUserSigExpired() {}
        });
    }

    
    
    public void setListener(LoginListener listener) {
    	this.listener = listener;
    }
    
    interface LoginListener {
    	void onSuccess();
    	void onError(String error);
    	void offLine();
    }
}

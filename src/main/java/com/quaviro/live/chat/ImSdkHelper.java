/*
 * Initialises the TIM SDK at most once per process, using the app id and account type from a
 * UserSigEntity, and tracks connection state. init is synchronized and checks the static
 * initialized flag, so later calls skip setup and still return true. Setup sets the log level,
 * initialises the SDK with the application context, and attaches a connection listener that
 * updates this instance's connected field, which getClientStarted reads.
 */
package com.quaviro.live.chat;

import android.content.Context;

import com.tencent.TIMConnListener;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;
import com.quaviro.YytApplication;
import com.quaviro.task.entity.live.UserSigEntity;
import com.quaviro.utils.Logger;

/**
 * sdk初始化
 */
public class ImSdkHelper {
	/**
	 * Static, so once any instance has initialised, no instance runs initTIMSDK again.
	 */
	public static boolean initialized = false;
	/**
	 * Starts true before any callback; onConnected sets it, and onDisconnected sets it back to
	 * false.
	 */
	public boolean connected = true;

	/**
	 * The SDK log level is DEBUG when Logger shows logs and OFF otherwise; the SDK receives the
	 * application context, not the Context passed to init.
	 */
	private void initTIMSDK(int appId, String accountType) {
		if (Logger.getIsShowLog()) {
			TIMManager.getInstance( ).setLogPrintEanble(false);//请根据判断，如果是debug才开启
			TIMManager.getInstance( ).setLogLevel(TIMLogLevel.DEBUG);
		} else {
			TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);//关闭日志
		}
		
		TIMManager.getInstance().init(YytApplication.getApplication(), appId, String.valueOf(accountType));
		setConnCallBack();
		TIMManager.getInstance().setRefreshLiistener(new TIMRefreshListener() {
			@Override
			public void onRefresh() {

			}
		});
	}

	private void setConnCallBack() {
		TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
			@Override
			public void onConnected() {
                Logger.i( "im connected" );
                connected = true;
			}

			@Override
			public void onDisconnected(int code, String desc) {
                Logger.i( "im disconnected");
                connected = false;
			}

			@Override
			public void onWifiNeedAuth(String name) {

			}
		});
	}
	
	public boolean getClientStarted(){
		return connected;
	}
	
	/**
	 * The entity is read only on the first successful call, and the Context argument is not used.
	 */
	public synchronized boolean init(Context context, UserSigEntity userSigEntity) {
		if (!initialized) {
			initTIMSDK(userSigEntity.getImAppid(), userSigEntity.getImAccountType());
			initialized = true;
		}
		
		return true;
	}

}

/*
 * Polls a server until it reports the state of an SMS product order, giving up after 23 attempts
 * or three minutes. doInBackground sends the request described by mUtils synchronously and parses
 * each reply as a TokenEntity. Status 1 saves the token and a copied user profile through
 * UserDataController and reports success. Status 2 saves the re-order description and reports
 * failure, and any other reply leads to another attempt. A Timer thread ends the loop by setting
 * mTimeFinish.
 */
package com.quaviro.task;

import android.content.Context;

import com.google.gson.Gson;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.TokenEntity;
import com.quaviro.data.UserEntity;
import com.quaviro.data.UserShowEntity;
import com.quaviro.httputils.HttpRequestHelper;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.utils.Config;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开通短信接口自动轮询服务是否通
 *
 *
 */
public class GetSMSOderStatsTask extends BaseHttpTask{
	public GetSMSOderStatsTask(Context context, HttpUtils utils) {
		super(context, utils);
	}
	/**
	 * Set by the Timer thread after 180000 ms; the polling loop checks it before each attempt.
	 */
	boolean mTimeFinish=false;

	/**
	 * Always returns 0, so results reach listeners only through setListnerResult. Attempts 1 to 5
	 * wait 2, 4, 6, 8 and 10 s (30 s in all), and later attempts wait 10 s each, so the 180 s
	 * timer usually stops the loop before the 23rd attempt.
	 */
	@Override
	protected Integer doInBackground(ITaskListener... listeners) {
		if (listeners.length==0||listeners[0]==null) {
			return 0;
		}
		LogUtil.i(mUtils.toString());
		mListeners = listeners;
		int reTryNum = 0;
		Timer timer = new Timer();// 实例化Timer类
        timer.schedule(new TimerTask() {
            public void run() {
            	mTimeFinish=true;
            }
        }, 180000L);// 三分钟后停止轮询

		while (!mTimeFinish) {
			reTryNum++;
			if(reTryNum > 23){
				break;
			}else if (reTryNum <= 5){
				try {
					Thread.sleep(reTryNum*2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			String JsonStr = HttpRequestHelper.getInstance().syncHttpRequest(mUtils
					.mUrl, mUtils.mAuthValue, mUtils.mParams,
					mUtils.isPost);
			TokenEntity token = null;
			Gson gson = new Gson();
			try {
				token = gson.fromJson(JsonStr, TokenEntity.class);
			} catch (Exception e) {
			}
			// A reply that fails to parse, or whose text contains "error_code", is treated like a
			// pending status and polled again.
			if (token != null && !JsonStr.contains("error_code")) {
				int status = token.getProductStatus();
				if (status == 1) {
					if (!StringUtils
							.isEmpty(Config.getAccess_token())){
						UserDataController.getInstance()
								.setLoginAlready(true);
					}
					// save token value
					UserDataController.getInstance().setTokenConfig(JsonStr);
					new UserEntity();
					UserShowEntity userShowEntity = new UserShowEntity();
					UserEntity userEntity = token.getUser();
					userShowEntity.setNickName(userEntity.getNickName());
					userShowEntity.setUid(userEntity.getUid());
					userShowEntity.setSmallAvatar(userEntity
							.getSmallAvatar());
					userShowEntity.setPhone(userEntity.getPhone());
					userShowEntity.setLocation(userEntity.getLocation());
					userShowEntity.setLargeAvatar(userEntity
							.getLargeAvatar());
					userShowEntity.setGender(userEntity.getGender());
					userShowEntity.setEmail(userEntity.getEmail());
					userShowEntity.setDescription(userEntity.getDescription());
					userShowEntity.setCreatedAt(userEntity.getCreatedAt());
					userShowEntity.setBirthday(userEntity.getBirthday());
					userShowEntity.setBindStatus(userEntity.getBindStatus());
					UserDataController.getInstance().setUserShowConfig(
							userShowEntity);
					setListnerResult(true);
					break;
				} else if (status == 2) {
					// 说明用户已经开通过 提示用户此号码已经开通过业务
					UserDataController.getInstance().setReOrderDesc(token.getReOrderDesc());
					setListnerResult(false);
					break;
				}
			}
		}
		if(mTimeFinish||reTryNum >= 23 ){
			// 手机号登录失败
			setListnerResult(false);
		}
		return 0;
	}

}

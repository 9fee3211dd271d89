/*
 * Receives WeChat SDK callbacks for login and share requests, turns each result into toasts, event
 * bus posts or statistics calls, and then closes. onCreate creates and registers the API object
 * and passes the launching intent to handleIntent, which calls onReq or onResp on this activity.
 */
package com.quaviro.ui.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaviro.statistics.VrankStatisticsReporter;
import com.quaviro.ui.R;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.events.EventMessage;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		api.registerApp("YOUR_WEIXIN_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		AppLogger.error("000---","baseResp.transaction:"+ baseReq.transaction);
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// errCode picks the branch: a denied request only shows a warning, and other codes go
		// straight to finish.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			ToastUtils.showWarnToast(getResources().getString(R.string.share_errcode_denied));
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// 2: 分享, 1: 登录
			if (2 == baseResp.getType()) {
				ToastUtils.showSuccessToast(getResources().getString(R.string.share_errcode_cancel));
			} else if (1 == baseResp.getType()) {
				ToastUtils.showSuccessToast(getResources().getString(R.string.login_errcode_cancel));
				EventBus.getDefault().post(new EventMessage(30, ""));
			}
			break;
		case BaseResp.ErrCode.ERR_OK:
			
			if (1 == baseResp.getType()) {
				// A successful login response is a SendAuth.Resp, and its code is posted twice, as
				// events 29 and 31.
				SendAuth.Resp resp = (SendAuth.Resp) baseResp;
				EventBus.getDefault().post(new EventMessage(29, resp.code));
				EventBus.getDefault().post(new EventMessage(31, resp.code));
			} else {
				
				AppLogger.error("000---",  "baseResp.transaction:"+ baseResp.transaction);
				// The share transaction holds dash-separated fields and must split into at least
				// six, because the log line reads index 5; when index 3 is true, index 1 must
				// parse as an integer.
				String[] data = baseResp.transaction.split("-");
				AppLogger.error("000---",  "baseResp.transaction.split(\"-\")："+data[0] + "   "+data[1] + "   "+data[2] + "   "+ data[3] + "      " + data[4] + "   "+ data[5] );
				
				if("true".equals(data[3])){
					AppLogger.error("000---",  "打榜");
					VrankStatisticsReporter reporter = new VrankStatisticsReporter(this);
					reporter.getVrankShareStatistics(data[4], Integer.valueOf(data[1]));
				}
				if("true".equals(data[4])){
					CommonUtils.sendBroadCast(this, "share.receiver", true);
				}

				ToastUtils.showSuccessToast(getResources().getString(R.string.share_errcode_ok));
			}
			
			break;
		default:
			break;
		}
		// The activity closes after every response, but onReq only logs and leaves it open.
		finish();
	}
	 

}

/*
 * Receives the result of a Weibo share and turns it into user feedback. onCreate creates and
 * registers the share API, then passes the launching intent to handleWeiboResponse. onNewIntent
 * does the same for any later intent. Both route the result into onResponse, which parses the
 * transaction string and shows a toast for the result code. On success it may also report a
 * ranking statistic and send the "share.receiver" broadcast.
 */
package com.quaviro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.quaviro.statistics.VrankStatisticsReporter;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.ToastUtils;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {

    /**
     * Set in onCreate; onNewIntent depends on onCreate having run first, because it calls
     * handleWeiboResponse on this field.
     */
    private IWeiboShareAPI           weiboApi        = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        // Passing this activity as the handler makes the SDK deliver any result carried by the
        // intent to onResponse.
        weiboApi.handleWeiboResponse(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            // the transaction carries the share parameters separated by "-"
            String[] shareMap = baseResp.transaction.split("-");
            // The toast strings used below tie code 0 to success, 1 to cancel and 2 to denied; any
            // other code shows nothing.
            switch (baseResp.errCode) {
                case 0:
                    AppLogger.error("000---", "baseResp.transaction.split(\"-\")：" + shareMap[0] + "   "
                            + shareMap[1] + "   " + shareMap[2] + "   " + shareMap[3] + "      " + shareMap[4]
                            + "   " + shareMap[5]);

                    // When field 3 is "true", the statistic is reported with field 4 as its first
                    // argument and field 1 parsed as an Integer.
                    if ("true".equals(shareMap[3])) {
                        AppLogger.error("000---", "打榜");
                        VrankStatisticsReporter vrankShareStatisticsCounter = new VrankStatisticsReporter(this);
                        vrankShareStatisticsCounter.getVrankShareStatistics(shareMap[4],
                                Integer.valueOf(shareMap[1]));
                    }
                    // Field 4 equal to "true" sends the "share.receiver" broadcast with the value
                    // true.
                    if ("true".equals(shareMap[4])) {
                        CommonUtils.sendBroadCast(this, "share.receiver", true);
                    }

                    ToastUtils.showSuccessToast(getResources().getString(R.string.share_errcode_ok));
                    break;
                case 1:
                    ToastUtils.showSuccessToast(getResources().getString(R.string.share_errcode_cancel));
                    break;
                case 2:
                    ToastUtils.showWarnToast(getResources().getString(R.string.share_errcode_denied));
                    break;
                default:
            }
        }
        // Runs whether or not a response was present, so this activity closes after every
        // delivery.
        finish();
    }
}

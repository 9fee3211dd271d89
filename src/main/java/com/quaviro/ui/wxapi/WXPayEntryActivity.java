package com.quaviro.ui.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 接收微信支付结果，把结果码交给发起支付的网页，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface OnRespInterface {
        void onResp(int errCode);
    }

    public interface PayResultListener {
        void onResp(int errCode);
    }

    public static OnRespInterface yOnRespInterface;
    public static PayResultListener payResultListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (yOnRespInterface != null) {
            yOnRespInterface.onResp(baseResp.errCode);
        }
        if (payResultListener != null) {
            payResultListener.onResp(baseResp.errCode);
        }
        finish();
    }
}

// Stand-in for the China Mobile MM purchase SDK class (named Purchase_ as the sources write it). No billing
// service here: init reports finished, every order and unsubscribe answers unpaid (code NOT_PAID) on the main thread.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase_ {
    /** 未支付：本替身的订购、退订结果码。 */
    public static final String NOT_PAID = "-1";
    public static final String INIT_DONE = "0";

    private static Purchase_ instance;

    public static synchronized Purchase_ getInstance() {
        if (instance == null) instance = new Purchase_();
        return instance;
    }

    public static String getDescription(String code) {
        return NOT_PAID.equals(code) ? "未支付" : "结果码：" + code;
    }

    public void setAppInfo(String appId, String appKey) {}

    public void init(Context context, final OnPurchaseListener listener) {
        post(new Runnable() { public void run() { listener.onInitFinish(INIT_DONE); } });
    }

    public void order(Context context, String payCode, String tradeId, int count, boolean once,
            final OnPurchaseListener listener) {
        post(new Runnable() { public void run() { listener.onBillingFinish(NOT_PAID, new HashMap<String, String>()); } });
    }

    public void unsubscribe(Context context, String payCode, final OnPurchaseListener listener) {
        post(new Runnable() { public void run() { listener.onUnsubscribeFinish(NOT_PAID); } });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

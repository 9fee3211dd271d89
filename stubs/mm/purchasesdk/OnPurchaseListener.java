// Stand-in for the China Mobile MM purchase SDK interface mm.purchasesdk.OnPurchaseListener.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
    void onInitFinish(String code);
    void onBillingFinish(String code, HashMap<String, String> info);
    void onUnsubscribeFinish(String code);
    void onQueryFinish(String code, HashMap<String, Object> info);
    void onAfterApply();
    void onAfterDownload();
    void onBeforeApply();
    void onBeforeDownload();
}

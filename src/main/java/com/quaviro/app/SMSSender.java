/*
 * Builds one colon-separated order text and sends it as a single SMS through the default
 * SmsManager, then shows a waiting toast and logs the text. The message is the literal DG, the
 * device code, the productid:qdid:version triple, and a token computed natively from the same
 * values.
 */
package com.quaviro.app;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import com.quaviro.YytApplication;
import com.quaviro.ui.R;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.jni.YytJni;

public class SMSSender {
	private static final String TAG = "SMSSender";
	public static void smsOrder(String qdid, int productid, String devcode, String version)
	{
		String destinationAddress = "1065500000000";
		String cp = productid + ":" + qdid + ":" + version;
		StringBuilder sb = new StringBuilder();
		sb.append("DG");
		sb.append(':');
		sb.append(devcode);
		sb.append(':');
		sb.append(cp);
		sb.append(':');
		// The native token receives the device code upper-cased, while the plain field above keeps
		// it as given, so a lower-case devcode appears differently in the two parts.
		sb.append(YytJni.encryptSMSOrderJni(qdid, productid + "", devcode.toUpperCase(), version));
		String text = sb.toString();
		SmsManager smsManager = SmsManager.getDefault();
		// The sent confirmation is a broadcast of an empty Intent with request code 0, and no
		// delivery intent is passed.
		PendingIntent sentIntent = PendingIntent.getBroadcast(YytApplication.getApplication(), 0, new Intent(), 0);
		smsManager.sendTextMessage(destinationAddress, null, text, sentIntent, null);
		Helper.DisplaySuccessToastDialog(YytApplication.getApplication(), YytApplication.getApplication().getResources().getString(R.string.freeflow_sms_order_wait));
		LogUtil.i(TAG, text);
	}
}

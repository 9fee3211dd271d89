/*
 * Watches incoming SMS for a verification code and hands it to the Handler given at construction.
 * onReceive reads only the first PDU and checks its body for two words from string resources. If
 * both appear, it sends a Message with what 0 whose obj is the first run of digits that MatchCode
 * finds.
 */
package com.quaviro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;

import com.quaviro.YytApplication;
import com.quaviro.ui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信广播接收器
 */
public class SMSReceiver extends BroadcastReceiver {
    private final int what = 0;
    private Handler handler;
    private Context context;

    /**
     * 消息接收
     */
    public SMSReceiver(Handler handler) {
        // The application context is used only to look up the two keyword strings.
        context = YytApplication.getApplication();
        this.handler = handler;
    }

    /**
     * 解析短信中的数字验证码
     *
     * @param matcherSting 短信内容
     * @return 第一段数字，没有则为空字符串
     */
    protected String MatchCode(String matcherSting) {
        String patternCode = "[0-9]+";
        String result = "";
        Pattern p = Pattern.compile(patternCode);
        Matcher m = p.matcher(matcherSting);
        // Only the first run of digits counts; for example, "code 4821, valid 5 min" gives "4821".
        if (m.find()) {
            result = m.group(0);
        }
        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Object messages[] = (Object[]) bundle.get("pdus");
        SmsMessage smsMessage[] = new SmsMessage[messages.length];
        // Only the first PDU is read, so a code that lands in a later part of a multi-part message
        // is not seen.
        if (messages.length > 0) {
            smsMessage[0] = SmsMessage.createFromPdu((byte[]) messages[0]);
            String smsBody = smsMessage[0].getMessageBody();
            if (smsBody != null && smsBody.contains(this.context.getString(R.string.sms_word_yinyue))
                    && smsBody.contains(this.context.getString(R.string.sms_word_yanzhengma))) {
                Message message = new Message();
                message.what = what;
                message.obj = MatchCode(smsBody);
                handler.sendMessage(message);
            }
        }
    }
}

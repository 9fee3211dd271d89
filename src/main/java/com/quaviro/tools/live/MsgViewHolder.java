package com.quaviro.tools.live;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 聊天内容的显示处理：网址可点击。
 */
public class MsgViewHolder {

    public static void processContent(TextView text, Context context) {
        if (text != null) Linkify.addLinks(text, Linkify.WEB_URLS);
    }
}

/*
 * Keeps global static state for routing video URLs through a local HTTP proxy on 127.0.0.1.
 * openTelecomAgent turns the proxy on when given a phone number, or off when the number is empty,
 * and closeTelecomAgent turns it off. getStreamProxyUri rewrites a URL only while the flag and the
 * phone number are both set.
 */
package com.quaviro.ad.helper;

import android.net.Uri;
import android.text.TextUtils;

public class AdModelTelecomHelper
{
    public static boolean needTelecomAgent = false;   //是否需要电信代理
    public static int port = 8080;              //Http代理服务器端口
    public static String phoneNumber = null;    //用户电话号

    public static void openTelecomAgent(String phoneNum)
    {
        if (!TextUtils.isEmpty(phoneNum))
        { // 当能获取电话号码,才会开启代理
            // Once the proxy is open, it keeps its first phone number; a later, different number
            // is ignored until the proxy is closed.
            if (!needTelecomAgent)
            {
                needTelecomAgent = true; // 开启代理标记
                phoneNumber = phoneNum;
            }
        }
        else
        {
            if (needTelecomAgent)
            { // 当不需要代理，则重置变量
                needTelecomAgent = false;
                phoneNumber = null;
            }
        }
    }

    /**
     * 关闭电信代理
     */
    public static void closeTelecomAgent()
    {
        if (needTelecomAgent)
        {
            needTelecomAgent = false;
            phoneNumber = null;
        }
    }

    /**
     * 将原有的链接转换成通过电信代理服务器链接
     * 
     * @param uri
     *            原有的链接
     * @return 封装原有链接后的uri
     */
    public static Uri getStreamProxyUri(Uri uri)
    {
        String urlVideo = uri.toString();
        if (!TextUtils.isEmpty(phoneNumber) && needTelecomAgent // 当有电话号码,并且处于需要代理的状态才会去代理路径
                && urlVideo != null && urlVideo.contains("http://"))
        {
            String updateUrl = String.format("http://127.0.0.1:%d/%s", port, urlVideo);
            uri = Uri.parse(updateUrl);
        }
        return uri;
    }

}

// Stand-in for afinal's net.tsz.afinal.FinalHttp (the download calls the app uses). Each download runs in a
// new HttpHandler (see there); the agent variants download directly, or through the given HTTP proxy.
package net.tsz.afinal;

import android.text.TextUtils;

import net.tsz.afinal.http.AgentHttpHandler;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;

public class FinalHttp {
    public HttpHandler download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        HttpHandler h = newHandler(false);
        h.start(url, target, isResume, callBack, null);
        return h;
    }

    public HttpHandler downloadByAgent(String url, String target, boolean isResume, AjaxCallBack<File> callBack,
            String phone, boolean telecom) {
        return downloadByAgent(url, target, isResume, callBack, phone, telecom, null, 0);
    }

    public HttpHandler downloadByAgent(String url, String target, boolean isResume, AjaxCallBack<File> callBack,
            String phone, boolean telecom, String proxyHost, int proxyPort) {
        HttpHandler h = newHandler(true);
        Proxy proxy = TextUtils.isEmpty(proxyHost) || proxyPort <= 0 ? null
                : new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, proxyPort));
        h.start(url, target, isResume, callBack, proxy);
        return h;
    }

    /** 无运营商代理可加：保持直连。 */
    public void addAgent() {}

    protected HttpHandler newHandler(boolean agent) {
        return agent ? new AgentHttpHandler() : new HttpHandler();
    }
}

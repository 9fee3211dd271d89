/*
 * Keeps one asynchronous and one synchronous HTTP client for the whole process. Both start with
 * 30-second connect and socket timeouts, set in the static block. changeNetworkState switches both
 * clients between the 30-second and 15-second pairs, and syncRequset sends a GET or POST through
 * the synchronous client.
 */
package com.quaviro.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class HttpClients {

    private static final int CONNECTION_TIMEOUT_WIFI = 15 * 1000;
    private static final int SO_TIMEOUT_WIFI         = 15 * 1000;

    private static final int CONNECTION_TIMEOUT      = 30 * 1000;
    private static final int SO_TIMEOUT              = 30 * 1000;

    private static AsyncHttpClient client        = new AsyncHttpClient();
    private static SyncHttpClient  syncHttpClient = new SyncHttpClient();

    static {
        client.setTimeout(SO_TIMEOUT);
        client.setConnectTimeout(CONNECTION_TIMEOUT);
        syncHttpClient.setTimeout(SO_TIMEOUT);
        syncHttpClient.setConnectTimeout(CONNECTION_TIMEOUT);
    }

    /**
     * True selects the 15-second pair and false restores 30 seconds. Both clients always get the
     * same values, which apply to every later request through them.
     */
    public static void changeNetworkState(boolean isWifi) {
        int yConnection_Timeout = CONNECTION_TIMEOUT;
        int ySoTimeout = SO_TIMEOUT;
        if (isWifi) {
            yConnection_Timeout = CONNECTION_TIMEOUT_WIFI;
            ySoTimeout = SO_TIMEOUT_WIFI;
        }
        client.setTimeout(ySoTimeout);
        client.setConnectTimeout(yConnection_Timeout);
        syncHttpClient.setTimeout(ySoTimeout);
        syncHttpClient.setConnectTimeout(yConnection_Timeout);
    }

    /**
     * Because the client is synchronous, the call blocks and responseHandler runs on the calling
     * thread. POST passes no context or content type.
     */
    public static void syncRequset(String url, RequestParams params, boolean isPost, Header[] headers,
            TextHttpResponseHandler responseHandler) {
        if (isPost) {
            syncHttpClient.post(null, url, headers, params, null, responseHandler);
        }
        else {
            syncHttpClient.get(null, url, headers, params, responseHandler);
        }
    }
}

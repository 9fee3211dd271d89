/*
 * Downloads images for Fresco's image pipeline over HttpURLConnection on a small thread pool.
 * fetch queues a blocking fetchSync on the executor and registers a cancellation hook. fetchSync
 * resolves the URI through downloadFrom, which opens the connection, follows a limited chain of
 * redirects and throws IOException for other statuses, and then passes the body stream to the
 * pipeline callback. When the application's telecom flag is on, every connection goes through an
 * HTTP proxy with signed headers, and one response code is broadcast on the EventBus.
 */
package com.quaviro.videoplayer.network;

import android.net.Uri;

import com.facebook.common.internal.VisibleForTesting;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.quaviro.YytApplication;
import com.quaviro.ad.data.TelecomProxy;
import com.quaviro.utils.CryptoUtils.Encryptor;
import com.quaviro.utils.events.EventMessage;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpImageFetcher extends BaseNetworkFetcher<FetchState> {

    private final ExecutorService executor;

    public HttpImageFetcher() {
        // Three worker threads bound how many downloads run at once; further fetches wait in the
        // pool's queue.
        this(Executors.newFixedThreadPool(3));
    }

    @VisibleForTesting
    HttpImageFetcher(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        final Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                fetchSync(fetchState, callback);
            }
        });
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                // cancel(false) succeeds only while the task is still queued. A download that has
                // already started is not interrupted and ends through onResponse or onFailure, so
                // onCancellation is reported only for tasks that never ran.
                if (future.cancel(false)) {
                    callback.onCancellation();
                }
            }
        });
    }

    private static String error(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    @VisibleForTesting
    void fetchSync(FetchState fetchState, NetworkFetcher.Callback callback) {
        HttpURLConnection connection = null;
        try {
            connection = downloadFrom(fetchState.getUri(), 5);
            if (connection != null) {
                InputStream is = connection.getInputStream();
                // -1 tells the pipeline the length is unknown. The stream must be consumed inside
                // onResponse, because the finally block disconnects as soon as it returns.
                callback.onResponse(is, -1);
            }
        } catch (IOException ioe) {
            callback.onFailure(ioe);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection downloadFrom(Uri uri, int maxRedirects) throws IOException {
        HttpURLConnection connection = openConnectionTo(uri);
        int responseCode = connection.getResponseCode();
        // getResponseCode above performs the request. In telecom mode, a status equal to
        // TelecomProxy.agentCode posts EventMessage 23, and the response still goes through the
        // normal status handling below.
        if (YytApplication.telecomEnabled && responseCode == TelecomProxy.agentCode) {
            EventBus.getDefault().post(new EventMessage(23, null));
        }
        if (isHttpSuccess(responseCode)) {
            return connection;
        } else if (isHttpRedirect(responseCode)) {
            String nextUriString = connection.getHeaderField("Location");
            connection.disconnect();
            Uri nextUri = (nextUriString == null) ? null : Uri.parse(nextUriString);
            String originalScheme = uri.getScheme();
            // A redirect is followed only when a Location header exists, hops remain and its
            // scheme differs from the current URI's; any other redirect fails. Starting at 5, each
            // followed hop lowers the count, so after five hops the next redirect sees 0 and
            // reports too many redirects.
            if (maxRedirects > 0 && nextUri != null && !nextUri.getScheme().equals(originalScheme)) {
                return downloadFrom(nextUri, maxRedirects - 1);
            } else {
                String message = maxRedirects == 0
                    ? error("URL %s follows too many redirects", uri.toString())
                    : error("URL %s returned %d without a valid redirect", uri.toString(), responseCode);
                throw new IOException(message);
            }
        } else {
            // Any status outside 2xx and the redirect set, such as 304 or 404, ends here.
            connection.disconnect();
            throw new IOException(String.format("Image URL %s returned HTTP code %d", uri.toString(), responseCode));
        }
    }

    private static boolean isHttpSuccess(int responseCode) {
        // Only 200 through 299 count as success.
        return (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE);
    }

    private static boolean isHttpRedirect(int responseCode) {
        switch (responseCode) {
            case HttpURLConnection.HTTP_MULT_CHOICE:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
            // 307 and 308 have no named constant in HttpURLConnection, so they appear as literals.
            case 307:
            case 308:
                return true;
            default:
                return false;
        }
    }

    @VisibleForTesting
    static HttpURLConnection openConnectionTo(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        HttpURLConnection urlConnection;
        if (YytApplication.telecomEnabled) {
            // Proxy host and port are read from application-wide fields on every call, so a change
            // there applies to the next connection.
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(YytApplication.proxyHost, YytApplication.proxyPort));

            final String host = url.getHost();
            long timestamp = new Date().getTime();
            String appId = "YOUR_SP_ID";
            final String appSecret = "YOUR_APP_SECRET";
            final String username = YytApplication.telecomPhone;
            final String userAgent = "android";
            // The token input is the app id, secret, target host, millisecond timestamp and phone
            // number joined in this order with no separators; the same timestamp is sent in the
            // timestamp header.
            String strToToken = appId + appSecret + host + timestamp + username;
            String token = Encryptor.encrypt(strToToken);

            urlConnection = (HttpURLConnection) url.openConnection(proxy);
            urlConnection.addRequestProperty("spid", appId);
            urlConnection.addRequestProperty("x-up-calling-line-id", username);
            urlConnection.addRequestProperty("user-agent", userAgent);
            urlConnection.addRequestProperty("timestamp", timestamp + "");
            urlConnection.addRequestProperty("token", token);
        } else {
            urlConnection = (HttpURLConnection) url.openConnection();
        }
        return urlConnection;
    }

}

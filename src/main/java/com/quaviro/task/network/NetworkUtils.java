/*
 * Answers whether the device has any connected network, using an application context stored by
 * initialize. isNetValid returns false until initialize has run. On Lollipop and later it checks
 * every network that ConnectivityManager reports; on older releases it checks only the Wi-Fi and
 * mobile types.
 */
package com.quaviro.task.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {
    private static Context appContext;

    private NetworkUtils() {
    }

    /**
     * Storing the application context instead of the passed one avoids holding on to an activity
     * for the life of the process.
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isNetValid() {
        if (appContext == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getAllNetworks exists only from API 21, so older devices fall back to the type-based
        // lookups below.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                if (connectivityManager != null) {
                    networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                    // One network in the CONNECTED state is enough to return true. Any other
                    // state, such as CONNECTING, counts as not connected.
                    if (networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                        return true;
                    }
                }
            }
        } else {

            // Each type is looked up twice, once for the null check and once for its state. A
            // device without that network type gets null and the check is skipped.
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null &&
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                            NetworkInfo.State.CONNECTED) {
                return true;
            }

            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                            NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;

    }
}

/*
 * Tells whether the device has a connected network, using a Context stored by initialize. Until
 * initialize has been called, isNetValid returns false.
 */
package com.quaviro.task.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetUtils {
    private static Context mContext;

    private NetUtils() {
    }

    public static void initialize(Context _context) {
        // Keeping the application context means the static field holds no Activity or other
        // short-lived context.
        mContext = _context.getApplicationContext();
    }

    public static boolean isNetValid() {
        boolean isValid = false;
        if (mContext != null) {
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // From API 21 any network in the CONNECTED state counts, and the loop returns on the
            // first one found.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = manager.getAllNetworks();
                for (Network net : networks) {
                    if (manager != null) {
                        NetworkInfo info = manager.getNetworkInfo(net);
                        if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
                            return true;
                        }
                    }
                }
            } else {
                // Older releases check only the Wi-Fi and mobile types, Wi-Fi first; a null
                // NetworkInfo for a type counts as not connected.
                if (null != manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) &&
                        manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    isValid = true;
                } else if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
                        manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
                    isValid = true;
                } else {
                    isValid = false;
                }
            }
        }
        return isValid;
    }
}

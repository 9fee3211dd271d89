// Stand-in for the obfuscated utility class net.tsz.afinal.b.b of the app's afinal copy: isEmulator checks the
// device's Build values for the markers of the Android emulator images.
package net.tsz.afinal.b;

import android.content.Context;
import android.os.Build;

public class b {
    public static boolean isEmulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("/sdk") || fingerprint.contains("emulator")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || product.startsWith("sdk") || product.contains("_sdk") || product.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"));
    }
}

/*
 * Stores mobile-carrier related settings in the private "mobile_config_data" preferences file:
 * three integer switches, a share text and one serialized login-area object. The single instance
 * is created under double-checked locking on a volatile field. Each setter commits its editor
 * synchronously. The area object is kept as text through Java serialization plus Base64, so
 * putLoginAreaObj and getLoginAreaObj must stay a matching pair.
 */
package com.quaviro.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaviro.task.ContextHolder;
import com.quaviro.utils.CryptoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MobileConfig {

    public static String rootReportKey = "rootReport";

    public static String miguKey = "migu";

    public static String uploadKey = "upload";

    public static String sinaShareTextKey = "sina_share_text";

    public static String areaCodeKey = "area_code";

    private SharedPreferences prefs;

    private static volatile MobileConfig instance;

    public static MobileConfig getInstance() {
        if (instance == null) {
            synchronized (MobileConfig.class) {
                if (instance == null) {
                    instance = new MobileConfig();
                }
            }
        }
        return instance;
    }

    private MobileConfig() {
        // ContextHolder must already hold a context when getInstance is first called.
        prefs = ContextHolder.getContext().getSharedPreferences("mobile_config_data", Context.MODE_PRIVATE);
    }

    public Object getLoginAreaObj() {
        try {
            // An absent key reads as "", which skips decoding and returns null. A decoding or
            // deserialization failure of any kind is printed and also gives null.
            String strObj = prefs.getString(areaCodeKey, "");
            if (!strObj.equals("")) {
                // Reverses putLoginAreaObj: the Base64 text goes back to bytes, then readObject
                // rebuilds the object, so its class must still be loadable and serial-compatible.
                byte[] buffer = CryptoUtils.Base64Utils.decode(strObj.getBytes(), 1);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bais);
                return ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getMiguSwitch() {
        // Defaults: the migu switch is 0, root report and upload report are 1, and the share text
        // is empty.
        return prefs.getInt(miguKey, 0);
    }

    public int getMobileRootReport() {
        return prefs.getInt(rootReportKey, 1);
    }

    public String getSinaShareText() {
        return prefs.getString(sinaShareTextKey, "");
    }

    public int getUploadReport() {
        return prefs.getInt(uploadKey, 1);
    }

    public void putLoginAreaObj(Object obj) {
        // Rejects non-Serializable arguments up front with IllegalArgumentException. A null
        // argument also fails this check.
        if (!(obj instanceof Serializable)) {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
        try {
            // An IOException from serializing, including a NotSerializableException raised by a
            // field, is printed, and nothing is written.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String str = new String(CryptoUtils.Base64Utils.encode(baos.toByteArray(), 0));
            prefs.edit().putString(areaCodeKey, str).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void putMiguSwitch(int mobileTag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(miguKey, mobileTag);
        editor.commit();
    }

    public void putMobileRootReport(int report) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(rootReportKey, report);
        editor.commit();
    }

    public void putSinaShareText(String shareText) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(sinaShareTextKey, shareText);
        editor.commit();
    }

    public void putUploadReport(int report) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(uploadKey, report);
        editor.commit();
    }
}

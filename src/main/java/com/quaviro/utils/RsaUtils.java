package com.quaviro.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密。公钥为 assets/rsa_public_key.pem（X.509 PEM），没有公钥时返回 ""。
 */
public class RsaUtils {

    private static PublicKey sKey;

    public static String bytesToHexString(byte[] src) {
        if (src == null) return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : src) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** 加密后按 Base64(NO_WRAP) 返回 */
    public static String encryptData(Context context, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(context));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            AppLogger.error("RsaUtils", e.toString());
            return "";
        }
    }

    public static String encryptString(Context context, String str) {
        return str == null ? "" : encryptData(context, str.getBytes());
    }

    private static synchronized PublicKey getPublicKey(Context context) throws Exception {
        if (sKey == null) {
            InputStream in = context.getAssets().open("rsa_public_key.pem");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            String pem = out.toString().replaceAll("-----[A-Z ]+-----|\\s", "");
            sKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
        }
        return sKey;
    }
}

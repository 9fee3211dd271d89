package com.quaviro.testing;

import com.quaviro.utils.EncryptJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The app's native library Encrypt is absent on this JVM: under Robolectric its loading is skipped and its
 * native methods answer nothing (null), as they would with no library behind them.
 */
@Implements(EncryptJni.class)
public class ShadowEncryptJni {

    @Implementation
    protected static void __staticInitializer__() {
    }
}

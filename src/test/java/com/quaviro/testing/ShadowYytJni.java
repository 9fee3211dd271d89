package com.quaviro.testing;

import com.quaviro.utils.jni.YytJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The app's native library yyt-jni is absent on this JVM: under Robolectric its loading is skipped and its
 * native methods answer nothing (null, 0), as they would with no library behind them.
 */
@Implements(YytJni.class)
public class ShadowYytJni {

    @Implementation
    protected static void __staticInitializer__() {
    }
}

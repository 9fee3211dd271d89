/*
 * Stand-in for the app's native library Encrypt (libEncrypt.so, class com.quaviro.utils.EncryptJni), which is absent on this JVM: under Robolectric
 * (robolectric.properties names this shadow) its loading is skipped and its native methods answer nothing (null, 0),
 * as they would with no library behind them.
 */
package nativelib;

import com.quaviro.utils.EncryptJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EncryptJni.class)
public class ShadowEncryptJni {

    @Implementation
    protected static void __staticInitializer__() {
    }
}

/*
 * Stand-in for the app's native library yyt-jni (libyyt-jni.so, class com.quaviro.utils.jni.YytJni), which is absent on this JVM: under Robolectric
 * (robolectric.properties names this shadow) its loading is skipped and its native methods answer nothing (null, 0),
 * as they would with no library behind them.
 */
package nativelib;

import com.quaviro.utils.jni.YytJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(YytJni.class)
public class ShadowYytJni {

    @Implementation
    protected static void __staticInitializer__() {
    }
}

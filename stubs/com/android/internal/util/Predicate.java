// Stand-in for the hidden Android platform interface com.android.internal.util.Predicate, which Fresco 0.8.1
// uses and the android-all 15 jar lacks.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}

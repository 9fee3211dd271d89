/*
 * Callback with a single no-argument hook for starting a data load.
 */
package com.quaviro.utils;

public interface SelectorLoadDataCallback {
    public void loadData();
}

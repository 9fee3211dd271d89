/*
 * Lazily created singleton with no state or behavior beyond getInstance.
 */
package com.quaviro.controller;

public class MyMusicDataController {

    private static MyMusicDataController mInstance;

    public static synchronized MyMusicDataController getInstance() {
        if (mInstance == null) {
            mInstance = new MyMusicDataController();
        }
        return mInstance;
    }
}

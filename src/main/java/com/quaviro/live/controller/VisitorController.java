/*
 * Holds one process-wide UserSigModel behind a lazily created, synchronized singleton.
 * setUserSigInfo replaces it, and getSigInfo returns it, null until first set.
 */
package com.quaviro.live.controller;

import com.quaviro.task.entity.model.live.UserSigModel;

public class VisitorController {

    private static VisitorController mInstance;

    private UserSigModel mUserSigModel;

    public static synchronized VisitorController getInstance() {
        if (mInstance == null) {
            mInstance = new VisitorController();
        }
        return mInstance;
    }

    public void setUserSigInfo(UserSigModel info) {
        mUserSigModel = info;
    }

    public UserSigModel getSigInfo() {
        return mUserSigModel;
    }
}

/*
 * Holds one user signature model in a lazily created singleton; getSigInfo returns null until
 * setUserSigInfo stores a model, and each call replaces the previous one.
 */
package com.quaviro.live.gift;

import com.quaviro.task.entity.model.live.UserSigModel;

public class UserSigManager {
    private static UserSigManager instance;

    private UserSigModel sigInfo;

    public synchronized static UserSigManager getInstance(){
        if(instance == null){
            instance = new UserSigManager();
        }
        return instance;
    }

    public UserSigModel getSigInfo(){
        return sigInfo;
    }

    public void setUserSigInfo(UserSigModel model){
        sigInfo = model;
    }

}

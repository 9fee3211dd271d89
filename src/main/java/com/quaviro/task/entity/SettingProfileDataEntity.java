/*
 * Bundles an access token string with a UserDetailEntity. Both are stored and returned as given.
 */
package com.quaviro.task.entity;

public class SettingProfileDataEntity {
    private String access_token;
    private UserDetailEntity user;

    public String getAccess_token() {
        return access_token;
    }

    public UserDetailEntity getUser() {
        return user;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUser(UserDetailEntity user) {
        this.user = user;
    }
}

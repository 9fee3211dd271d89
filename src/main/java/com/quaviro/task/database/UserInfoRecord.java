/*
 * Mutable holder pairing a uid string with a user detail string; both are set by constructor or
 * setter and returned unchanged by the getters.
 */
package com.quaviro.task.database;

public class UserInfoRecord {

    private String uid;
    private String userDetailEntity;

    public UserInfoRecord() {

    }

    /**
     * Sets only the uid; the detail string stays null until setUserDetailEntity is called.
     */
    public UserInfoRecord(String uid) {
        this.uid = uid;
    }

    public UserInfoRecord(String uid, String userDetailEntity) {
        this.uid = uid;
        this.userDetailEntity = userDetailEntity;
    }

    public String getUid() {
        return uid;
    }

    public String getUserDetailEntity() {
        return userDetailEntity;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserDetailEntity(String userDetailEntity) {
        this.userDetailEntity = userDetailEntity;
    }
}

/*
 * Bean pairing a string uid with one string value named like the class; the three constructors set
 * neither field, only the uid, or both.
 */
package com.quaviro.task.database;

public class UserDetailEntity {
    private String uid;
    /**
     * Kept as a single string; nothing here parses or checks its content.
     */
    private String userDetailEntity;
    
    public UserDetailEntity() {
    }

    public UserDetailEntity(String uid) {
        this.uid = uid;
    }

    public UserDetailEntity(String uid, String userDetailEntity) {
        this.uid = uid;
        this.userDetailEntity = userDetailEntity;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserDetailEntity() {
        return userDetailEntity;
    }

    public void setUserDetailEntity(String userDetailEntity) {
        this.userDetailEntity = userDetailEntity;
    }

}

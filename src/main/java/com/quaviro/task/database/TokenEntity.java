/*
 * Plain holder for one TokenEntity row: a uid that TokenEntityDao uses as the text primary key,
 * plus one string payload. DatabaseManager loads and saves it by uid, and a null load result means
 * no row exists for that uid.
 */
package com.quaviro.task.database;

/**
 * Entity mapped to table "TokenEntity".
 */
public class TokenEntity {

    private String uid;
    private String tokenEntity;

    public TokenEntity() {
    }

    public TokenEntity(String uid) {
        this.uid = uid;
    }

    public TokenEntity(String uid, String tokenEntity) {
        this.uid = uid;
        this.tokenEntity = tokenEntity;
    }

    public String getTokenEntity() {
        return tokenEntity;
    }

    public void setTokenEntity(String tokenEntity) {
        this.tokenEntity = tokenEntity;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}

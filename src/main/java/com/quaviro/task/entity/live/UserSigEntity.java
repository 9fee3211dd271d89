/*
 * Data holder for a live session user: the nested AnchorEntity, instant-messaging settings
 * (account type, app id and identifier), and the user's id, nick name, role type and userSig
 * string. All fields are plain and unchecked. Ints default to 0 and references to null, so an
 * unset imAppid or roleType reads as 0.
 */
package com.quaviro.task.entity.live;

/**
 * 直播用户签名entity
 */
public class UserSigEntity {
    private AnchorEntity anchor;
    private String imAccountType;
    private int imAppid;
    private String imIdentifier;
    private String nickName;
    /**
     * Stored as a raw int; no allowed values are defined or checked here.
     */
    private int roleType;
    private String userId;
    /**
     * Stored exactly as given, with no copy, format check or expiry handling in this class.
     */
    private String userSig;

    public AnchorEntity getAnchor() {
        return anchor;
    }

    public String getImAccountType() {
        return imAccountType;
    }

    public int getImAppid() {
        return imAppid;
    }

    public String getImIdentifier() {
        return imIdentifier;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setAnchor(AnchorEntity anchor) {
        this.anchor = anchor;
    }

    public void setImAccountType(String imAccountType) {
        this.imAccountType = imAccountType;
    }

    public void setImAppid(int imAppid) {
        this.imAppid = imAppid;
    }

    public void setImIdentifier(String imIdentifier) {
        this.imIdentifier = imIdentifier;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}

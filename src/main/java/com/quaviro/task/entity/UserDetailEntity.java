package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class UserDetailEntity implements Serializable {
    private int uid;
    private String nickName;
    private String email;
    private String phone;
    private String smallAvatar;
    private String largeAvatar;
    private int bindStatus;
    private int credits;
    private int currency;
    private int vipLevel;
    private int woLevel;
    private int signInContinuousDays;
    private boolean signIn;
    private boolean emailVerified;
    private String newEmail;
    private boolean newEmailExpired;
    private boolean vipLoad;
    private boolean woLoad;
    private List<BindEntity> bind;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public String getLargeAvatar() {
        return largeAvatar;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public int getCredits() {
        return credits;
    }

    public int getCurrency() {
        return currency;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getWoLevel() {
        return woLevel;
    }

    public int getSignInContinuousDays() {
        return signInContinuousDays;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public boolean isNewEmailExpired() {
        return newEmailExpired;
    }

    public boolean isVipLoad() {
        return vipLoad;
    }

    public boolean isWoLoad() {
        return woLoad;
    }

    public List<BindEntity> getBind() {
        return bind;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public void setLargeAvatar(String largeAvatar) {
        this.largeAvatar = largeAvatar;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWoLevel(int woLevel) {
        this.woLevel = woLevel;
    }

    public void setSignInContinuousDays(int signInContinuousDays) {
        this.signInContinuousDays = signInContinuousDays;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public void setNewEmailExpired(boolean newEmailExpired) {
        this.newEmailExpired = newEmailExpired;
    }

    public void setVipLoad(boolean vipLoad) {
        this.vipLoad = vipLoad;
    }

    public void setWoLoad(boolean woLoad) {
        this.woLoad = woLoad;
    }

    public void setBind(List<BindEntity> bind) {
        this.bind = bind;
    }
}

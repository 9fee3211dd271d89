package com.quaviro.data;

import java.io.Serializable;

public class UserEntity implements Serializable {
    private int uid;
    private String nickName;
    private String smallAvatar;
    private String largeAvatar;
    private String phone;
    private String email;
    private String gender;
    private String location;
    private String description;
    private String birthday;
    private String createdAt;
    private int bindStatus;
    private String sinaUserName;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public String getLargeAvatar() {
        return largeAvatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public String getSinaUserName() {
        return sinaUserName;
    }
}

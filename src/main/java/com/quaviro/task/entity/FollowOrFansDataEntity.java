/*
 * Describes one user in a follow or fan list as a serializable bean: identity (uid, nickName,
 * smallAvatar, desc), several counters, a sub flag, and level, medal, verification and VIP display
 * fields. It implements HasModelType, and getModelType here returns the fixed value 0 whatever the
 * fields hold. Primitive fields start at 0 or false and String fields at null until set.
 */
package com.quaviro.task.entity;

import com.quaviro.task.model.HasModelType;

import java.io.Serializable;

public class FollowOrFansDataEntity implements HasModelType, Serializable {

	/**
	 * uid is an int, so it only holds ids in the int range, up to 2147483647.
	 */
	private int uid;
	private String nickName;
	private String desc;
	private String smallAvatar;
	/**
	 * A plain boolean read through isSub, so an unset value reads as false.
	 */
	private boolean sub;
	/**
	 * The counters are ints stored as given; nothing in this class counts or updates them.
	 */
	private int subCount;
	private int videoCount;
	private int fanCount;
	private int playListCount;
	private int woLevel;
	private boolean woWithDraw;
	private String woMedalSmallIcon;
	private String validateIcon;//认证标志
	private String validateType;//认证类型
	private String vipImg;//VIP图片
	private int vipLevel;//VIP等级

	public String getDesc() {
		return desc;
	}

	public int getFanCount() {
		return fanCount;
	}

	/**
	 * Returns the constant 0; no field affects it, so every instance reports the same model type.
	 */
	@Override
	public int getModelType() {
		return 0;
	}

	public String getNickName() {
		return nickName;
	}

	public int getPlayListCount() {
		return playListCount;
	}

	public String getSmallAvatar() {
		return smallAvatar;
	}

	public int getSubCount() {
		return subCount;
	}

	public int getUid() {
		return uid;
	}

	public String getValidateIcon() {
		return validateIcon;
	}

	public String getValidateType() {
		return validateType;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public String getVipImg() {
		return vipImg;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public int getWoLevel() {
		return woLevel;
	}

	public String getWoMedalSmallIcon() {
		return woMedalSmallIcon;
	}

	public boolean isSub() {
		return sub;
	}

	public boolean isWoWithDraw() {
		return woWithDraw;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFanCount(int fanCount) {
		this.fanCount = fanCount;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPlayListCount(int playListCount) {
		this.playListCount = playListCount;
	}

	public void setSmallAvatar(String smallAvatar) {
		this.smallAvatar = smallAvatar;
	}

	public void setSub(boolean sub) {
		this.sub = sub;
	}

	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setValidateIcon(String validateIcon) {
		this.validateIcon = validateIcon;
	}

	public void setValidateType(String validateType) {
		this.validateType = validateType;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	public void setVipImg(String vipImg) {
		this.vipImg = vipImg;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setWoLevel(int woLevel) {
		this.woLevel = woLevel;
	}

	public void setWoMedalSmallIcon(String woMedalSmallIcon) {
		this.woMedalSmallIcon = woMedalSmallIcon;
	}

	public void setWoWithDraw(boolean woWithDraw) {
		this.woWithDraw = woWithDraw;
	}

}

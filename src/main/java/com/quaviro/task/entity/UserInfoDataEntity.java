/*
 * Serializable bean carrying a user's profile data: text fields, several int counts, a sub flag,
 * VIP fields and two nested lists of play-list and video entities. Every accessor is a plain read
 * or write of one field. So ints start at 0, sub at false and references at null until a setter
 * runs. Nothing keeps the counts consistent with each other or with the lists.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class UserInfoDataEntity implements Serializable{
	private String desc;
	private int fanCount;
	private int favoritePlayListCount;
	private int favoriteVideoCount;
	private String nickName;
	/**
	 * The list reference is stored and returned as is, so changes a caller makes through it show
	 * up in this object. playListCount is a separate value and is not derived from this list's
	 * size.
	 */
	private List<PlayListEntity> playList;
	private int playListCount;
	private String smallAvatar;
	private boolean sub;
	private int subCount;
	private int uid;
	private int videoCount;
	/**
	 * As with playList, videoCount is set independently and is not recomputed from this list's
	 * size.
	 */
	private List<PlayEntity> videoList;
	private String vipImg;
	private int vipLevel;
	public String getDesc() {
		return desc;
	}
	public int getFanCount() {
		return fanCount;
	}
	public int getFavoritePlayListCount() {
		return favoritePlayListCount;
	}
	public int getFavoriteVideoCount() {
		return favoriteVideoCount;
	}
	public String getNickName() {
		return nickName;
	}
	public List<PlayListEntity> getPlayList() {
		return playList;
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
	public int getVideoCount() {
		return videoCount;
	}
	public List<PlayEntity> getVideoList() {
		return videoList;
	}
	public String getVipImg() {
		return vipImg;
	}
	public int getVipLevel() {
		return vipLevel;
	}
	public boolean isSub() {
		return sub;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setFanCount(int fanCount) {
		this.fanCount = fanCount;
	}
	public void setFavoritePlayListCount(int favoritePlayListCount) {
		this.favoritePlayListCount = favoritePlayListCount;
	}
	public void setFavoriteVideoCount(int favoriteVideoCount) {
		this.favoriteVideoCount = favoriteVideoCount;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPlayList(List<PlayListEntity> playList) {
		this.playList = playList;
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
	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}
	public void setVideoList(List<PlayEntity> videoList) {
		this.videoList = videoList;
	}
	public void setVipImg(String vipImg) {
		this.vipImg = vipImg;
	}
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
	
}

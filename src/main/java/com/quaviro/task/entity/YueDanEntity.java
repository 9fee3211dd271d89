/*
 * Serializable bean for a list of videos plus its own details: id, title, description, category
 * and tags, picture URLs, a creator reference, timestamps kept as strings, several counters and
 * the YueDanVideoEntity items. Each accessor reads or writes one field as is, with no conversion
 * or checks. So ints start at 0 and references at null until set.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class YueDanEntity implements Serializable{

	private String category;
	/**
	 * createdTime and updateTime are plain strings in whatever format the setter receives. Nothing
	 * here parses or compares them.
	 */
	private String createdTime;
	private CreatorEntity creator;
	private String description;
	private int id;
	/**
	 * integral and weekIntegral are independent ints; nothing here adds one to the other or resets
	 * either.
	 */
	private int integral;
	private String playListBigPic;
	private String playListPic;
	/**
	 * rank and status are stored as given with no range check, so callers must not assume any
	 * particular set of values.
	 */
	private int rank;
	private int status;
	private String tags;
	private String thumbnailPic;
	private String title;
	private int totalFavorites;
	private int totalUser;
	private int totalViews;
	private String traceUrl;
	private String updateTime;
	/**
	 * videoCount is set separately from videos and is not recomputed from the list's size. The two
	 * agree only if whoever fills this object keeps them in step.
	 */
	private int videoCount;
	/**
	 * The list is kept by reference, so items added through getVideos() land in this object's
	 * list. A list that was never set stays null.
	 */
	private List<YueDanVideoEntity> videos;
	private int weekIntegral;
	public String getCategory() {
		return category;
	}
	public String getCreatedTime() {
		return createdTime;
	}
	public CreatorEntity getCreator() {
		return creator;
	}
	public String getDescription() {
		return description;
	}
	public int getId() {
		return id;
	}
	public int getIntegral() {
		return integral;
	}
	public String getPlayListBigPic() {
		return playListBigPic;
	}
	public String getPlayListPic() {
		return playListPic;
	}
	public int getRank() {
		return rank;
	}
	public int getStatus() {
		return status;
	}
	public String getTags() {
		return tags;
	}
	public String getThumbnailPic() {
		return thumbnailPic;
	}
	public String getTitle() {
		return title;
	}
	public int getTotalFavorites() {
		return totalFavorites;
	}
	public int getTotalUser() {
		return totalUser;
	}
	public int getTotalViews() {
		return totalViews;
	}
	public String getTraceUrl() {
		return traceUrl;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public int getVideoCount() {
		return videoCount;
	}
	public List<YueDanVideoEntity> getVideos() {
		return videos;
	}
	public int getWeekIntegral() {
		return weekIntegral;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	public void setCreator(CreatorEntity creator) {
		this.creator = creator;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public void setPlayListBigPic(String playListBigPic) {
		this.playListBigPic = playListBigPic;
	}
	public void setPlayListPic(String playListPic) {
		this.playListPic = playListPic;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotalFavorites(int totalFavorites) {
		this.totalFavorites = totalFavorites;
	}
	public void setTotalUser(int totalUser) {
		this.totalUser = totalUser;
	}
	public void setTotalViews(int totalViews) {
		this.totalViews = totalViews;
	}
	public void setTraceUrl(String traceUrl) {
		this.traceUrl = traceUrl;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}
	public void setVideos(List<YueDanVideoEntity> videos) {
		this.videos = videos;
	}
	public void setWeekIntegral(int weekIntegral) {
		this.weekIntegral = weekIntegral;
	}
	
}

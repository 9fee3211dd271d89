/*
 * Serializable bean describing one video item: identifiers, title and description, artist and
 * creator references, stream URLs, picture URLs, and view, like and comment totals. It also holds
 * flags for like, favorite and isVchart. It implements HasModelType by returning a fixed value.
 * Apart from that method, every member is a direct read or write of one field with no validation.
 * So ints default to 0, booleans to false and references to null until set.
 */
package com.quaviro.task.entity;

import com.quaviro.task.model.HasModelType;

import java.io.Serializable;
import java.util.List;

public class VerticalVideoDataEntity implements  HasModelType,Serializable {
	private String albumImg;
	private int artistId;
	private String artistName;
	private List<ArtistsEntity> artists;
	private CreatorEntity creator;
	private String desc;
	private String downloadType;
	private int duration;
	private boolean favorite;
	private String hdUrl;
	private boolean like;
	private String posterPic;
	private String regdate;
	private String title;
	private int totalComment;
	private int totalLikes;
	private int totalMobileView;
	private int totalPcView;
	/**
	 * totalView is stored on its own, and nothing here sums totalMobileView and totalPcView into
	 * it. The three values therefore agree only if whoever fills the object sets them
	 * consistently.
	 */
	private int totalView;
	private String uhdUrl;
	private String url;
	/**
	 * These two fields start with a capital letter, so their setters assign them without this.
	 * Bean-style accessors still expose them as verticalScreenPic and verticalSmallPic, while
	 * tools that read fields directly see the capitalized names.
	 */
	private String VerticalScreenPic;
	private String VerticalSmallPic;
	private int videoId;
	private String videoSourceTypeName;
	/**
	 * List of integers stored and returned by reference, with no copying or checking.
	 */
	private List<Integer> videoTypes;
	/**
	 * The field is named isVchart, but its accessor pair is isVchart()/setVchart. Bean conventions
	 * map that pair to a property named vchart.
	 */
	private boolean isVchart;
	public String getAlbumImg() {
		return albumImg;
	}
	public int getArtistId() {
		return artistId;
	}
	public String getArtistName() {
		return artistName;
	}
	public List<ArtistsEntity> getArtists() {
		return artists;
	}
	public CreatorEntity getCreator() {
		return creator;
	}
	public String getDesc() {
		return desc;
	}
	public String getDownloadType() {
		return downloadType;
	}
	public int getDuration() {
		return duration;
	}
	public String getHdUrl() {
		return hdUrl;
	}
	/**
	 * Returns the constant 0 for every instance, whatever its field values. Any code that branches
	 * on the model type treats all these objects alike.
	 */
	@Override
	public int getModelType() {
		return 0;
	}
	public String getPosterPic() {
		return posterPic;
	}
	public String getRegdate() {
		return regdate;
	}
	public String getTitle() {
		return title;
	}
	public int getTotalComment() {
		return totalComment;
	}
	public int getTotalLikes() {
		return totalLikes;
	}
	public int getTotalMobileView() {
		return totalMobileView;
	}
	public int getTotalPcView() {
		return totalPcView;
	}
	public int getTotalView() {
		return totalView;
	}
	public String getUhdUrl() {
		return uhdUrl;
	}
	public String getUrl() {
		return url;
	}
	public String getVerticalScreenPic() {
		return VerticalScreenPic;
	}
	public String getVerticalSmallPic() {
		return VerticalSmallPic;
	}
	public int getVideoId() {
		return videoId;
	}
	public String getVideoSourceTypeName() {
		return videoSourceTypeName;
	}
	public List<Integer> getVideoTypes() {
		return videoTypes;
	}
	public boolean isFavorite() {
		return favorite;
	}
	public boolean isLike() {
		return like;
	}
	public boolean isVchart() {
		return isVchart;
	}
	public void setAlbumImg(String albumImg) {
		this.albumImg = albumImg;
	}
	public void setArtistId(int artistId) {
		this.artistId = artistId;
	}
	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	public void setArtists(List<ArtistsEntity> artists) {
		this.artists = artists;
	}
	public void setCreator(CreatorEntity creator) {
		this.creator = creator;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
	public void setHdUrl(String hdUrl) {
		this.hdUrl = hdUrl;
	}
	public void setLike(boolean like) {
		this.like = like;
	}
	public void setPosterPic(String posterPic) {
		this.posterPic = posterPic;
	}
	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotalComment(int totalComment) {
		this.totalComment = totalComment;
	}
	public void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}
	public void setTotalMobileView(int totalMobileView) {
		this.totalMobileView = totalMobileView;
	}
	public void setTotalPcView(int totalPcView) {
		this.totalPcView = totalPcView;
	}
	public void setTotalView(int totalView) {
		this.totalView = totalView;
	}
	public void setUhdUrl(String uhdUrl) {
		this.uhdUrl = uhdUrl;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVchart(boolean isVchart) {
		this.isVchart = isVchart;
	}
	public void setVerticalScreenPic(String verticalScreenPic) {
		VerticalScreenPic = verticalScreenPic;
	}
	public void setVerticalSmallPic(String verticalSmallPic) {
		VerticalSmallPic = verticalSmallPic;
	}
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	public void setVideoSourceTypeName(String videoSourceTypeName) {
		this.videoSourceTypeName = videoSourceTypeName;
	}
	public void setVideoTypes(List<Integer> videoTypes) {
		this.videoTypes = videoTypes;
	}
	
	
	
	
}

/*
 * Describes one content item in a media-user ranking as a plain bean that, unlike most entities
 * here, does not implement Serializable. It holds title, description, poster, registration date
 * and type as strings, counts and a video id as ints, and lists of artists, creators, ad entries
 * and video type codes. The ad flag and contentAdList are separate fields; nothing in this class
 * ties one to the other.
 */
package com.quaviro.task.entity;

import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.task.entity.model.MediaUserRankContentCreatorsEntity;

import java.util.ArrayList;

public class MediaUserRankContentEntity {
	private boolean ad;
	/**
	 * Each list getter returns the stored ArrayList itself, which is null until its setter is
	 * called.
	 */
	private ArrayList<SearchVideoArtistsEntity> artists;
	private ArrayList<AdEntity> contentAdList;
	private ArrayList<MediaUserRankContentCreatorsEntity> creators;
	private String desc;
	private String posterPic;
	/**
	 * regdate is kept as text; this class does no date parsing.
	 */
	private String regdate;
	private String title;
	/**
	 * totalVideo and totalView are stored as given, not counted from any of the lists.
	 */
	private int totalVideo;
	private int totalView;
	private String type;
	private int videoId;
	/**
	 * Holds boxed Integer values, so elements may be null and unbox with an exception.
	 */
	private ArrayList<Integer> videoTypes;

	public ArrayList<SearchVideoArtistsEntity> getArtists() {
		return artists;
	}

	public ArrayList<AdEntity> getContentAdList() {
		return contentAdList;
	}

	public ArrayList<MediaUserRankContentCreatorsEntity> getCreators() {
		return creators;
	}

	public String getDesc() {
		return desc;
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

	public int getTotalVideo() {
		return totalVideo;
	}

	public int getTotalView() {
		return totalView;
	}

	public String getType() {
		return type;
	}

	public int getVideoId() {
		return videoId;
	}

	public ArrayList<Integer> getVideoTypes() {
		return videoTypes;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public void setArtists(ArrayList<SearchVideoArtistsEntity> artists) {
		this.artists = artists;
	}

	public void setContentAdList(ArrayList<AdEntity> contentAdList) {
		this.contentAdList = contentAdList;
	}

	public void setCreators(ArrayList<MediaUserRankContentCreatorsEntity> creators) {
		this.creators = creators;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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

	public void setTotalVideo(int totalVideo) {
		this.totalVideo = totalVideo;
	}

	public void setTotalView(int totalView) {
		this.totalView = totalView;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setVideoTypes(ArrayList<Integer> videoTypes) {
		this.videoTypes = videoTypes;
	}

}

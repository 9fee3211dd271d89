/*
 * Serializable bean for one video inside a list, holding several URL strings with matching long
 * size fields, view and comment totals, artists and video types. It also owns an
 * MvPlayHistoryEntity created at construction. Eight setters copy their argument into that entity
 * as well: artists, description as desc, id as videoId, posterPic, regdate, title, totalViews as
 * totalView, and videoTypes. Filling this object through those setters fills both at once. The
 * other fields live only here, and values written straight into fields without the setters are not
 * mirrored.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class YueDanVideoEntity implements Serializable {

	private String albumImg;
	private String artistName;
	private List<ArtistsEntity> artists;
	private String description;
	private int duration;
	private String hdUrl;
	/**
	 * The size fields are longs while the counts are ints; none of them is mirrored into the
	 * history entity.
	 */
	private long hdVideoSize;
	private int id;
	private int linkId;
	private String playListPic;
	private String posterPic;
	private String regdate;
	private String shdUrl;
	private long shdVideoSize;
	private int status;
	private String thumbnailPic;
	private String title;

	private int totalComments;
	private int totalMobileViews;
	private int totalPcViews;
	private int totalViews;

	private String uhdUrl;
	private long uhdVideoSize;
	/**
	 * url, hdUrl, shdUrl and uhdUrl are plain strings set independently; nothing picks one or
	 * falls back between them.
	 */
	private String url;
	private long videoSize;
	private String videoSourceTypeName;
	private List<Integer> videoTypes;

	/**
	 * Created eagerly so the mirroring setters always have a target unless setCollectionMvEntity
	 * replaces it. Passing null there makes every later mirroring setter throw
	 * NullPointerException.
	 */
	private MvPlayHistoryEntity collectionMvEntity = new MvPlayHistoryEntity();

	public String getAlbumImg() {
		return albumImg;
	}

	public String getArtistName() {
		return artistName;
	}

	public List<ArtistsEntity> getArtists() {
		return artists;
	}

	/**
	 * Returns the live mirror object rather than a copy, so changes made through it affect what
	 * this entity holds.
	 */
	public MvPlayHistoryEntity getCollectionMvEntity() {
		return collectionMvEntity;
	}

	public String getDescription() {
		return description;
	}

	public int getDuration() {
		return duration;
	}

	public String getHdUrl() {
		return hdUrl;
	}

	public long getHdVideoSize() {
		return hdVideoSize;
	}

	public int getId() {
		return id;
	}

	public int getLinkId() {
		return linkId;
	}

	public String getPlayListPic() {
		return playListPic;
	}

	public String getPosterPic() {
		return posterPic;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getShdUrl() {
		return shdUrl;
	}

	public long getShdVideoSize() {
		return shdVideoSize;
	}

	public int getStatus() {
		return status;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public String getTitle() {
		return title;
	}

	public int getTotalComments() {
		return totalComments;
	}

	public int getTotalMobileViews() {
		return totalMobileViews;
	}

	public int getTotalPcViews() {
		return totalPcViews;
	}

	public int getTotalViews() {
		return totalViews;
	}

	public String getUhdUrl() {
		return uhdUrl;
	}

	public long getUhdVideoSize() {
		return uhdVideoSize;
	}

	public String getUrl() {
		return url;
	}

	public long getVideoSize() {
		return videoSize;
	}

	public String getVideoSourceTypeName() {
		return videoSourceTypeName;
	}

	public List<Integer> getVideoTypes() {
		return videoTypes;
	}

	public void setAlbumImg(String albumImg) {
		this.albumImg = albumImg;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setArtists(List<ArtistsEntity> artists) {
		this.artists = artists;
		collectionMvEntity.setArtists(artists);
	}

	/**
	 * Replacing the entity does not copy values already set. After setTitle and then
	 * setCollectionMvEntity(other), other has no title until setTitle runs again, so call this
	 * before the mirroring setters if both should match.
	 */
	public void setCollectionMvEntity(MvPlayHistoryEntity collectionMvEntity) {
		this.collectionMvEntity = collectionMvEntity;
	}

	public void setDescription(String description) {
		this.description = description;
		collectionMvEntity.setDesc(description);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setHdUrl(String hdUrl) {
		this.hdUrl = hdUrl;
	}

	public void setHdVideoSize(long hdVideoSize) {
		this.hdVideoSize = hdVideoSize;
	}

	public void setId(int id) {
		this.id = id;
		// id is copied as videoId in the history entity. For example, setId(42) leaves getId() at
		// 42 and passes 42 to setVideoId.
		collectionMvEntity.setVideoId(id);
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	public void setPlayListPic(String playListPic) {
		this.playListPic = playListPic;
	}

	public void setPosterPic(String posterPic) {
		this.posterPic = posterPic;
		collectionMvEntity.setPosterPic(posterPic);
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
		collectionMvEntity.setRegdate(regdate);
	}

	public void setShdUrl(String shdUrl) {
		this.shdUrl = shdUrl;
	}

	public void setShdVideoSize(long shdVideoSize) {
		this.shdVideoSize = shdVideoSize;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	public void setTitle(String title) {
		this.title = title;
		collectionMvEntity.setTitle(title);
	}

	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}

	public void setTotalMobileViews(int totalMobileViews) {
		this.totalMobileViews = totalMobileViews;
	}

	public void setTotalPcViews(int totalPcViews) {
		this.totalPcViews = totalPcViews;
	}

	public void setTotalViews(int totalViews) {
		this.totalViews = totalViews;
		// Only this combined total is mirrored, as totalView; totalMobileViews, totalPcViews and
		// totalComments stay on this object alone.
		collectionMvEntity.setTotalView(totalViews);
	}

	public void setUhdUrl(String uhdUrl) {
		this.uhdUrl = uhdUrl;
	}

	public void setUhdVideoSize(long uhdVideoSize) {
		this.uhdVideoSize = uhdVideoSize;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoSize(long videoSize) {
		this.videoSize = videoSize;
	}

	public void setVideoSourceTypeName(String videoSourceTypeName) {
		this.videoSourceTypeName = videoSourceTypeName;
	}

	public void setVideoTypes(List<Integer> videoTypes) {
		this.videoTypes = videoTypes;
		collectionMvEntity.setVideoTypes(videoTypes);
	}

}

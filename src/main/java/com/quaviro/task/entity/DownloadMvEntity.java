/*
 * Holds one MV download record as a serializable bean: an id, the video's descriptive and link
 * fields, and the download's progress fields (curPos, loadStatus, mLoadCount, mSpeed). Every field
 * is a wrapper type, so any of them may be null until set, and unboxing a null one into a
 * primitive throws NullPointerException. A caller can build an empty object and use the setters,
 * set only the id, or pass all eighteen values at once through the full constructor.
 */
package com.quaviro.task.entity;

public class DownloadMvEntity implements java.io.Serializable {

	/** id */
	private Long id;
	/** MV名字 */
	private String title;
	/** 歌手名字 */
	private String artistName;

	private String description;
	/** MV下载地址 */
	private String url;
	/** MV视频大小 */
	private Long videoSize;
	/** MV类型 */
	private Integer type;
	/** MV图片地址 */
	private String thumbnailPic;
	/** mv数据 */
	private String traceUrl;
	/** mv数据 */
	private String clickUrl;
	/**
	 * playUrl and fullPlayUrl are separate plain strings next to url; nothing in this class
	 * derives one from another.
	 */
	private String playUrl;
	private String fullPlayUrl;
	/** mv下载时的当前位置 */
	private Long curPos;
	/** mv下载状态 */
	private Integer loadStatus;
	/** 下载次数 */
	private Integer mLoadCount;
	private Integer mSpeed;
	private Boolean isExt;
	// 时间
	private String date;

	/**
	 * Written out because Java gives no default no-argument constructor once other constructors
	 * exist; it leaves every field null.
	 */
	public DownloadMvEntity() {
	}

	public String getArtistName() {
		return artistName;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public Long getCurPos() {
		return curPos;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getFullPlayUrl() {
		return fullPlayUrl;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Returns a Boolean, so an unset value reads as null, not false.
	 */
	public Boolean getIsExt() {
		return isExt;
	}

	public Integer getLoadStatus() {
		return loadStatus;
	}

	/**
	 * Because the name has two leading capitals, JavaBeans introspection keeps the property name
	 * as MLoadCount, not mLoadCount; getMSpeed behaves the same way.
	 */
	public Integer getMLoadCount() {
		return mLoadCount;
	}

	public Integer getMSpeed() {
		return mSpeed;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public String getTitle() {
		return title;
	}

	public String getTraceUrl() {
		return traceUrl;
	}

	public Integer getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Long getVideoSize() {
		return videoSize;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setCurPos(Long curPos) {
		this.curPos = curPos;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFullPlayUrl(String fullPlayUrl) {
		this.fullPlayUrl = fullPlayUrl;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsExt(Boolean isExt) {
		this.isExt = isExt;
	}

	public void setLoadStatus(Integer loadStatus) {
		this.loadStatus = loadStatus;
	}

	public void setMLoadCount(Integer mLoadCount) {
		this.mLoadCount = mLoadCount;
	}

	public void setMSpeed(Integer mSpeed) {
		this.mSpeed = mSpeed;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTraceUrl(String traceUrl) {
		this.traceUrl = traceUrl;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoSize(Long videoSize) {
		this.videoSize = videoSize;
	}

	/**
	 * Sets only id and leaves every other field null.
	 */
	public DownloadMvEntity(Long id) {
		this.id = id;
	}

	/**
	 * Takes the values in the same order as the field declarations. Parameters of the same type
	 * sit side by side (traceUrl, clickUrl, playUrl, fullPlayUrl), so swapped arguments still
	 * compile. A new field has to be added here as well.
	 */
	public DownloadMvEntity(Long id, String title, String artistName, String description, String url, Long videoSize,
			Integer type, String thumbnailPic, String traceUrl, String clickUrl, String playUrl, String fullPlayUrl,
			Long curPos, Integer loadStatus, Integer mLoadCount, Integer mSpeed, Boolean isExt, String date) {
		this.id = id;
		this.title = title;
		this.artistName = artistName;
		this.description = description;
		this.url = url;
		this.videoSize = videoSize;
		this.type = type;
		this.thumbnailPic = thumbnailPic;
		this.traceUrl = traceUrl;
		this.clickUrl = clickUrl;
		this.playUrl = playUrl;
		this.fullPlayUrl = fullPlayUrl;
		this.curPos = curPos;
		this.loadStatus = loadStatus;
		this.mLoadCount = mLoadCount;
		this.mSpeed = mSpeed;
		this.isExt = isExt;
		this.date = date;
	}

}

/*
 * Mutable value describing a clip of one video: the video id, a start and end offset in seconds,
 * and a clarity string.
 */
package com.quaviro.videoplayer.entity;

public class VideoCapture {
	private int videoId;
	/**
	 * Start and end are stored as given; nothing here checks that start comes before end or that
	 * either is non-negative.
	 */
	private long startSeconds;
	private long endSeconds;
	private String clarity;
	public String getClarity() {
		return clarity;
	}
	public long getEndSeconds() {
		return endSeconds;
	}
	public long getStartSeconds() {
		return startSeconds;
	}
	public int getVideoId() {
		return videoId;
	}
	public void setClarity(String clarity) {
		this.clarity = clarity;
	}
	public void setEndSeconds(long endSeconds) {
		this.endSeconds = endSeconds;
	}
	public void setStartSeconds(long startSeconds) {
		this.startSeconds = startSeconds;
	}
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	@Override
	public String toString() {
		// For videoId 7, start 10, end 25 and clarity hd this gives VideoCapture{videoId=7,
		// startSeconds=10, endSeconds=25, clarity='hd'}.
		return "VideoCapture{" +
				"videoId=" + videoId +
				", startSeconds=" + startSeconds +
				", endSeconds=" + endSeconds +
				", clarity='" + clarity + '\'' +
				'}';
	}
}

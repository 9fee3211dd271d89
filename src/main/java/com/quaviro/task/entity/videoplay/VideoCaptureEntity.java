/*
 * Pairs a capture id with the play url for that capture. Each has a plain getter and setter, and
 * the id reads 0 until set.
 */
package com.quaviro.task.entity.videoplay;

/**
 * 视频截屏
 */
public class VideoCaptureEntity
{
	/** 截屏id */
	private int captureId;
	/** 截屏后的播放地址 */
	private String playUrl;

	public int getCaptureId()
	{

		return captureId;
	}

	public String getPlayUrl()
	{
		return playUrl;
	}

	public void setCaptureId(int captureId)
	{
		this.captureId = captureId;
	}

	public void setPlayUrl(String playUrl)
	{
		this.playUrl = playUrl;
	}
}

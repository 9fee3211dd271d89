/*
 * Holds one play action to report: the account id, video id, played percentage, play time and
 * type, all as plain values with getters and setters.
 */
package com.quaviro.task.entity.videoplay;

/**
 * 播放视频需要上传的实体类
 */
public class UserPlayVideoActionEntity
{
	/** 账号id */
	private String aid;
	/** 视频id */
	private String vid;
	/** 播放的百分比 */
	private String percent;
	/** 播放的时间 */
	private long playTime;
	/** 播放类型 */
	private String type;

	public String getAid()
	{
		return aid;
	}

	public String getPercent()
	{
		return percent;
	}

	/**
	 * playTime is a primitive long that reads 0 until set, while percent is stored as text and
	 * never checked against a range.
	 */
	public long getPlayTime()
	{
		return playTime;
	}

	public String getType()
	{
		return type;
	}

	public String getVid()
	{
		return vid;
	}

	public void setAid(String aid)
	{
		this.aid = aid;
	}

	public void setPercent(String percent)
	{
		this.percent = percent;
	}

	public void setPlayTime(long playTime)
	{
		this.playTime = playTime;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setVid(String vid)
	{
		this.vid = vid;
	}
}

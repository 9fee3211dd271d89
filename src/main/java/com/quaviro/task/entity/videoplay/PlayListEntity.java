/*
 * Carries a play list's descriptive fields, counters and creator as plain values with getters and
 * setters. artistName is the only field that is public and has no accessors.
 */
package com.quaviro.task.entity.videoplay;

import com.quaviro.task.entity.CreatorEntity;

import java.io.Serializable;

public class PlayListEntity implements Serializable
{
	/** 播放列表描述 */
	private String desc;
	/** 播放列表id */
	private int playListId;
	/** 播放列表封面 */
	private String posterPic;
	/** 视频数 */
	private int totalVideo;
	/** 总播放量 */
	private long totalView;
	/** 标题 */
	private String title;
	/** 积分 */
	private long integral;
	/** 被收藏总数 */
	private int totalFavorite;
	public String artistName;

	/**
	 * creator is a CreatorEntity reference and stays null until setCreator is called.
	 */
	private CreatorEntity creator;

	public CreatorEntity getCreator()
	{
		return creator;
	}

	public String getDesc()
	{
		return desc;
	}

	/**
	 * integral is a long, read and written as is, with no range check.
	 */
	public long getIntegral()
	{
		return integral;
	}

	public int getPlayListId()
	{
		return playListId;
	}

	public String getPosterPic()
	{
		return posterPic;
	}

	public String getTitle()
	{
		return title;
	}

	public int getTotalFavorite()
	{
		return totalFavorite;
	}

	public int getTotalVideo()
	{
		return totalVideo;
	}

	/**
	 * totalView is a long while totalVideo and totalFavorite are ints, so a view total above
	 * 2147483647 still fits.
	 */
	public long getTotalView()
	{
		return totalView;
	}

	public void setCreator(CreatorEntity creator)
	{
		this.creator = creator;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public void setIntegral(long integral)
	{
		this.integral = integral;
	}

	public void setPlayListId(int playListId)
	{
		this.playListId = playListId;
	}

	public void setPosterPic(String posterPic)
	{
		this.posterPic = posterPic;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTotalFavorite(int totalFavorite)
	{
		this.totalFavorite = totalFavorite;
	}

	public void setTotalVideo(int totalVideo)
	{
		this.totalVideo = totalVideo;
	}

	public void setTotalView(long totalView)
	{
		this.totalView = totalView;
	}
}

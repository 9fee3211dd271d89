/*
 * Carries one uploaded file's record: where the file is, its descriptive and category data, size
 * and progress, status codes and server message. Three extra public fields carry progress, speed
 * and status. Every private value passes through a plain getter or setter with no conversion or
 * check.
 */
package com.quaviro.task.entity.upload;

import java.io.Serializable;

/**
 * All field types are String, int or long, so the whole object, public fields included, can go
 * through Java serialization.
 */
public class UploadEntity implements Serializable
{
	/** 主键id */
	private String id;
	/** 账号 */
	private long uid;
	/** 文件路径 */
	private String filePath;
	/** 文件名称 */
	private String fileName;
	/** 标题 */
	private String title;
	/** 一级分类id */
	private String levelOneCataId;
	/** 二级分类id */
	private String levelTwoCataId;
	/** 三级分类id */
	private String levelThreeCataId;
	/** 歌手id */
	private String artistIds;
	/** 描述 */
	private String description;
	/** 海报图片 */
	private String posterPic;
	/** 文件大小 */
	private String fileSize;
	/** 文件上传进度的大小 */
	private String fileProgresSize;
	/** 文件状态 */
	private int fileStatus;
	/** 返回的文件code */
	private int fileCode;
	/** 返回的消息 */
	private String message;
	/** 上传时间 */
	private String regdate;
	/** 视频片号 */
	private int videoId;
	/** 审核状态 */
	private int approvalStatus;
	/** 上传文件图片地址 */
	private String fileImage;

	/**
	 * mProgress, speed and mStatus are public and have no getters or setters, so callers read and
	 * write them directly.
	 */
	public String mProgress;
	public String speed;
	public int mStatus;

	public int getApprovalStatus()
	{
		return approvalStatus;
	}

	public String getArtistIds()
	{
		return artistIds;
	}

	public String getDescription()
	{
		return description;
	}

	public int getFileCode()
	{
		return fileCode;
	}

	public String getFileImage()
	{
		return fileImage;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getFilePath()
	{
		return filePath;
	}

	/**
	 * Size and progress are both kept as text, so any arithmetic on them needs parsing first, and
	 * null means not yet set.
	 */
	public String getFileProgresSize()
	{
		return fileProgresSize;
	}

	public String getFileSize()
	{
		return fileSize;
	}

	/**
	 * fileStatus, fileCode and approvalStatus are plain ints that read 0 until set, so a real 0
	 * looks the same as never set.
	 */
	public int getFileStatus()
	{
		return fileStatus;
	}

	public String getId()
	{
		return id;
	}

	public String getLevelOneCataId()
	{
		return levelOneCataId;
	}

	public String getLevelThreeCataId()
	{
		return levelThreeCataId;
	}

	public String getLevelTwoCataId()
	{
		return levelTwoCataId;
	}

	public String getMessage()
	{
		return message;
	}

	public String getPosterPic()
	{
		return posterPic;
	}

	public String getRegdate()
	{
		return regdate;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * uid is a primitive long, so an entity with no account reads 0 rather than null.
	 */
	public long getUid()
	{
		return uid;
	}

	/**
	 * videoId is an int and reads 0 until setVideoId is called.
	 */
	public int getVideoId()
	{
		return videoId;
	}

	public void setApprovalStatus(int approvalStatus)
	{
		this.approvalStatus = approvalStatus;
	}

	public void setArtistIds(String artistIds)
	{
		this.artistIds = artistIds;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setFileCode(int fileCode)
	{
		this.fileCode = fileCode;
	}

	public void setFileImage(String fileImage)
	{
		this.fileImage = fileImage;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public void setFileProgresSize(String fileProgresSize)
	{
		this.fileProgresSize = fileProgresSize;
	}

	public void setFileSize(String fileSize)
	{
		this.fileSize = fileSize;
	}

	public void setFileStatus(int fileStatus)
	{
		this.fileStatus = fileStatus;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setLevelOneCataId(String levelOneCataId)
	{
		this.levelOneCataId = levelOneCataId;
	}

	public void setLevelThreeCataId(String levelThreeCataId)
	{
		this.levelThreeCataId = levelThreeCataId;
	}

	public void setLevelTwoCataId(String levelTwoCataId)
	{
		this.levelTwoCataId = levelTwoCataId;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setPosterPic(String posterPic)
	{
		this.posterPic = posterPic;
	}

	public void setRegdate(String regdate)
	{
		this.regdate = regdate;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setUid(long uid)
	{
		this.uid = uid;
	}

	public void setVideoId(int videoId)
	{
		this.videoId = videoId;
	}

}

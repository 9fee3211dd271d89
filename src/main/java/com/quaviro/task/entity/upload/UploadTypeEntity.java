/*
 * Top level of the upload category tree. Like UploadTypeCataEntity it holds an id, name and
 * same-category id, but its child list holds UploadTypeCataEntity items, which in turn hold
 * UploadTypeSubCataEntity leaves.
 */
package com.quaviro.task.entity.upload;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上传一级分类
 */
public class UploadTypeEntity implements Serializable
{
	/** 分类id */
	private int cataId;

	/** 分类名 */
	private String cataName;

	/** 相同分类id */
	private int sameCataId;

	/** 子分类 */
	private ArrayList<UploadTypeCataEntity> catas;

	public int getCataId()
	{
		return cataId;
	}

	public String getCataName()
	{
		return cataName;
	}

	public ArrayList<UploadTypeCataEntity> getCatas()
	{
		return catas;
	}

	public int getSameCataId()
	{
		return sameCataId;
	}

	public void setCataId(int cataId)
	{
		this.cataId = cataId;
	}

	public void setCataName(String cataName)
	{
		this.cataName = cataName;
	}

	/**
	 * Stores the caller's list by reference, with no copy, and accepts null.
	 */
	public void setCatas(ArrayList<UploadTypeCataEntity> catas)
	{
		this.catas = catas;
	}

	public void setSameCataId(int sameCataId)
	{
		this.sameCataId = sameCataId;
	}

}

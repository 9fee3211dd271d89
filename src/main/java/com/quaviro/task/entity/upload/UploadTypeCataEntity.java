/*
 * Middle level of the upload category tree: it holds a category id, name and same-category id,
 * plus a list of UploadTypeSubCataEntity children, all behind plain accessors.
 */
package com.quaviro.task.entity.upload;

import java.util.ArrayList;

/**
 * 分类实体
 */
public class UploadTypeCataEntity
{
	/** 分类id */
	private int cataId;

	/** 分类名 */
	private String cataName;

	/** 相同分类id */
	private int sameCataId;

	/** 子分类 */
	private ArrayList<UploadTypeSubCataEntity> catas;

	public int getCataId()
	{
		return cataId;
	}

	public String getCataName()
	{
		return cataName;
	}

	/**
	 * Returns the stored list itself rather than a copy. It is null until setCatas is called, and
	 * edits to it change this entity.
	 */
	public ArrayList<UploadTypeSubCataEntity> getCatas()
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

	public void setCatas(ArrayList<UploadTypeSubCataEntity> catas)
	{
		this.catas = catas;
	}

	public void setSameCataId(int sameCataId)
	{
		this.sameCataId = sameCataId;
	}

}

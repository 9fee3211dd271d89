/*
 * Leaf of the upload category tree: it holds a category id, name and same-category id with plain
 * accessors and no child list, so nesting ends here.
 */
package com.quaviro.task.entity.upload;

/**
 * 子分类实体
 */
public class UploadTypeSubCataEntity
{
	/** 分类id */
	private int cataId;

	/** 分类名 */
	private String cataName;

	/** 相同分类id */
	private int sameCataId;

	public int getCataId()
	{
		return cataId;
	}

	public String getCataName()
	{
		return cataName;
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

	public void setSameCataId(int sameCataId)
	{
		this.sameCataId = sameCataId;
	}

}

/*
 * Holds one comment with its author, the user it replies to, its vote and hot flags, floor
 * numbering and creation time. Replies within the same floor are kept as a nested list of this
 * same type, so comments can form a tree of any depth. All access goes through plain getters and
 * setters, with no parsing or checks.
 */
package com.quaviro.task.entity.videoplay;

import java.io.Serializable;
import java.util.List;

/**
 * 评论信息实体
 */
public class CommentEntity implements Serializable
{
	/** 内容 */
	private String content;
	/** 评论id */
	private long commentId;
	/** 是否是热评 */
	private boolean hot;
	/** 是否已赞 */
	private boolean supported;
	/** 楼层内回复 */
	private List<CommentEntity> floorComment;
	/** 所引用内容 */
	private String quotedContent;
	/** 回复给谁 */
	private CommentRepliedUser repliedUser;
	/** 所属分类id */
	private int belongId;
	/** 回复id */
	private String repliedId;
	/** 被回复楼层 */
	private String repliedFloor;
	/** 总赞数 */
	private int totalSupports;
	/** 被回复楼层序号 */
	private String repliedFloorInt;
	/** 时间 */
	private String dateCreated;
	/** 评论用户 */
	private CommentUserEntity commentUser;
	/** 楼层 */
	private String floor;
	/** 楼层序号 */
	private int floorInt;

	public int getBelongId()
	{
		return belongId;
	}

	/**
	 * commentId is a primitive long, so an unset comment reads 0 rather than null.
	 */
	public long getCommentId()
	{
		return commentId;
	}

	public CommentUserEntity getCommentUser()
	{
		return commentUser;
	}

	public String getContent()
	{
		return content;
	}

	public String getDateCreated()
	{
		return dateCreated;
	}

	/**
	 * floor is held as text and floorInt as a number. They are set separately, and nothing keeps
	 * them in agreement.
	 */
	public String getFloor()
	{
		return floor;
	}

	/**
	 * Returns the stored list itself and is null until setFloorComment is called. Each entry may
	 * carry its own floorComment list, so code walking the replies must handle nesting and null at
	 * every level.
	 */
	public List<CommentEntity> getFloorComment()
	{
		return floorComment;
	}

	public int getFloorInt()
	{
		return floorInt;
	}

	public String getQuotedContent()
	{
		return quotedContent;
	}

	public String getRepliedFloor()
	{
		return repliedFloor;
	}

	/**
	 * repliedFloorInt is a String even though floorInt is an int, so comparing a reply's target
	 * floor with a comment's floor needs a conversion.
	 */
	public String getRepliedFloorInt()
	{
		return repliedFloorInt;
	}

	public String getRepliedId()
	{
		return repliedId;
	}

	public CommentRepliedUser getRepliedUser()
	{
		return repliedUser;
	}

	/**
	 * totalSupports and supported are independent. Changing supported does not change the count,
	 * so the caller must adjust the count too.
	 */
	public int getTotalSupports()
	{
		return totalSupports;
	}

	public boolean isHot()
	{
		return hot;
	}

	public boolean isSupported()
	{
		return supported;
	}

	public void setBelongId(int belongId)
	{
		this.belongId = belongId;
	}

	public void setCommentId(long commentId)
	{
		this.commentId = commentId;
	}

	public void setCommentUser(CommentUserEntity commentUser)
	{
		this.commentUser = commentUser;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setDateCreated(String dateCreated)
	{
		this.dateCreated = dateCreated;
	}

	public void setFloor(String floor)
	{
		this.floor = floor;
	}

	/**
	 * Stores the caller's list by reference, so later edits to that list show through
	 * getFloorComment.
	 */
	public void setFloorComment(List<CommentEntity> floorComment)
	{
		this.floorComment = floorComment;
	}

	public void setFloorInt(int floorInt)
	{
		this.floorInt = floorInt;
	}

	public void setHot(boolean hot)
	{
		this.hot = hot;
	}

	public void setQuotedContent(String quotedContent)
	{
		this.quotedContent = quotedContent;
	}

	public void setRepliedFloor(String repliedFloor)
	{
		this.repliedFloor = repliedFloor;
	}

	public void setRepliedFloorInt(String repliedFloorInt)
	{
		this.repliedFloorInt = repliedFloorInt;
	}

	public void setRepliedId(String repliedId)
	{
		this.repliedId = repliedId;
	}

	public void setRepliedUser(CommentRepliedUser repliedUser)
	{
		this.repliedUser = repliedUser;
	}

	public void setSupported(boolean supported)
	{
		this.supported = supported;
	}

	public void setTotalSupports(int totalSupports)
	{
		this.totalSupports = totalSupports;
	}

}

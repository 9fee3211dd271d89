/*
 * Singleton cache of a paged comment list, plus an offset for the next page request that is kept
 * equal to the number of comments held. Pages are merged through addCommentListItems, and the
 * getter lazily creates an empty entity.
 */
package com.quaviro.controller;

import com.quaviro.data.CommentListEntity;

public class CommentDataController {

	private static CommentDataController mInstance;

	private CommentListEntity mCommentListEntity;
	private int CommentlistOffset = 0;

	public static synchronized CommentDataController getInstance() {
		if (mInstance == null) {
			mInstance = new CommentDataController();
		}
		return mInstance;
	}

	public synchronized void setCommentListEntity(CommentListEntity commentListEntity) {
		this.mCommentListEntity = commentListEntity;
		// If the new entity has no comment list, no comments are held and the offset is zero.
		if (mCommentListEntity.getComments() != null) {
			CommentlistOffset = mCommentListEntity.getComments().size();
		} else {
			CommentlistOffset = 0;
		}
	}

	public synchronized CommentListEntity getCommentListEntity() {
		if (mCommentListEntity == null) {
			mCommentListEntity = new CommentListEntity();
		}
		return mCommentListEntity;
	}

	/**
	 * Example: with 20 comments held, adding a page of 10 gives an offset of 30. A page whose
	 * comments are null leaves the list unchanged and the offset at 20. This method is not
	 * synchronized.
	 */
	public void addCommentListItems(CommentListEntity commentListEntity) {
		if (commentListEntity != null) {
			if (mCommentListEntity == null || mCommentListEntity.getComments() == null) {
				setCommentListEntity(commentListEntity);
			} else {
				if (commentListEntity.getComments() != null) {
					mCommentListEntity.getComments().addAll(commentListEntity.getComments());
				}
				CommentlistOffset = mCommentListEntity.getComments().size();
			}
		}
	}

	public int getCommentlistOffset() {
		return CommentlistOffset;
	}

	public void setCommentlistOffset(int commentlistOffset) {
		CommentlistOffset = commentlistOffset;
	}

}

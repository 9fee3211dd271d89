/*
 * Sends a like for one comment and reports the outcome, together with that comment id, to
 * VideoPlayManager through refreshCommentSupport.
 */
package com.quaviro.videoplayer.request;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.videoplay.CommentSupportResultModel;
import com.quaviro.videoplayer.state.VideoPlayManager;

public class CommentSupportTask extends RequestTask {

	private long commentId;

	private String failMessage;

	public CommentSupportTask(int requestId, long commentId) {
		super(requestId);
		this.commentId = commentId;
		ApiRequests.commentSupport(this, this, 0, requestId, commentId);
	}

	@Override
	public void failed(Object result) {
		VideoPlayManager.getInstance().refreshCommentSupport(false, failMessage, commentId);
	}

	/**
	 * Keeps the error as the failure message; the base class then calls failed(), which reports
	 * it.
	 */
	@Override
	public void queryFailed(int reqCode, int appCode, int errorCode, Object error) {
		failMessage = (String) error;
		super.queryFailed(reqCode, appCode, errorCode, error);
	}

	@Override
	public void success(Object result) {
		// A null result, a non-zero code or missing data each report failure with the same fixed
		// text; only code 0 with data passes on the server's own success flag and message.
		if (result != null) {
			CommentSupportResultModel model = (CommentSupportResultModel) result;
			if (model.getCode() == 0) {
				if (model.getData() != null) {
					VideoPlayManager.getInstance().refreshCommentSupport(model.getData().isSuccess(),
							model.getData().getMessage(), commentId);
				} else {
					VideoPlayManager.getInstance().refreshCommentSupport(false, "点赞失败", commentId);
				}
			} else {
				VideoPlayManager.getInstance().refreshCommentSupport(false, "点赞失败", commentId);
			}
		} else {
			VideoPlayManager.getInstance().refreshCommentSupport(false, "点赞失败", commentId);
		}
	}
}

/*
 * Checks comment text locally and, only if it passes, posts it; every outcome reaches
 * VideoPlayManager.refreshCommitComment with the reply flag, an error message on failure or the
 * created comment on success.
 */
package com.quaviro.videoplayer.request;

import android.text.TextUtils;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.videoplay.CommentEntityModel;
import com.quaviro.videoplayer.state.VideoPlayManager;

public class CommentCreateTask extends RequestTask {

	private long videoId;

	private boolean isReply;

	private String content;

	private String errorMessage;


	public CommentCreateTask(boolean isFirst, int requestId, long videoId, boolean isReply, String content) {
		super(requestId);
		this.videoId = videoId;
		this.isReply = isReply;
		this.content = content;
		// Empty or short text fails before any request is sent: failed() runs synchronously inside
		// the constructor, using the message set just before it. A four-character text gives the
		// too-short message.
		if (TextUtils.isEmpty(content)) {
			errorMessage = "评论不能为空";
			failed(null);
		} else if (content.length() < 5) {
			errorMessage = "评论不能少于5个字";
			failed(null);
		} else {
			ApiRequests.createComment(this, this, 0, isFirst, requestId, videoId, content);
		}
	}

	@Override
	public void failed(Object result) {
		VideoPlayManager.getInstance().refreshCommitComment(false, isReply, errorMessage, null);
	}

	@Override
	public void queryFailed(int reqCode, int appCode, int errorCode, Object error) {
		// Saves the error as the message failed() will report; error must be a String or the cast
		// throws.
		errorMessage = (String) error;
		super.queryFailed(reqCode, appCode, errorCode, error);

	}

	@Override
	public void success(Object result) {
		if (result != null) {
			CommentEntityModel model = (CommentEntityModel) result;
			// Code 0 reports the created comment; any other code reports the server's msg through
			// failed().
			if (model.getCode() == 0) {
				VideoPlayManager.getInstance().refreshCommitComment(true, isReply, null, ((CommentEntityModel) result).getData());
			} else {
				errorMessage = model.getMsg();
				failed(null);
			}
		} else {
			// A null result bypasses errorMessage and reports a fixed failure text.
			VideoPlayManager.getInstance().refreshCommitComment(false, isReply, "评论失败", null);
		}
	}
}

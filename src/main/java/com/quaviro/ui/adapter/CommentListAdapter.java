/*
 * Shows one video's comments as rows with author, date, badges, an optional quoted reply and a
 * support button. When a login token is held, tapping support queues the row position in
 * positionSupport and starts a support request. setSupportTrue later pops the oldest queued
 * position and marks that comment supported in the list held by VideoCommentDataController, while
 * removePositionSuooprt drops it without marking. Both take from the front, so outcomes must be
 * reported in the order the requests were sent. The adapter never calls notifyDataSetChanged
 * itself.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.controller.FileController;
import com.quaviro.controller.UserDataController;
import com.quaviro.controller.VideoCommentDataController;
import com.quaviro.data.Comments;
import com.quaviro.data.VideoComment;
import com.quaviro.helper.UserVIPHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.R;
import com.quaviro.utils.Helper;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {
	private VideoComment mVideoComment;
	private Context mContext;
	private ITaskListener listener;
	/**
	 * Holds the positions whose support request is pending, oldest first. A position appears at
	 * most once, because the click handler checks contains before adding.
	 */
	private ArrayList<Integer> positionSupport;

	public CommentListAdapter(VideoComment mVideoComment, Context context, ITaskListener listener) {
		super();
		this.mVideoComment = mVideoComment;
		mContext = context;
		this.listener = listener;
		positionSupport = new ArrayList<Integer>();
	}

	@Override
	public int getCount() {
		// mVideoComment itself must be non-null; only a null comment list maps to 0 rows.
		return mVideoComment.getComments() == null ? 0 : mVideoComment.getComments().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Swaps the source without notifying, so the caller must call notifyDataSetChanged.
	 */
	public void setmVideoComment(VideoComment mVideoComment) {
		this.mVideoComment = mVideoComment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder vh;
		if (convertView == null) {
			vh = new ViewHoder();
			// Inflates with the application context rather than the adapter's own context.
			convertView = LayoutInflater.from(YytApplication.getApplication()).inflate(R.layout.videocomment_item, null);
			vh.itemMain = (LinearLayout) convertView.findViewById(R.id.itemmain);
			vh.mTVUserName = (TextView) convertView.findViewById(R.id.tv_useruame);
			vh.mTVReplyContent = (TextView) convertView.findViewById(R.id.tv_replay_usercontente);
			vh.mTVRepliedUserName = (TextView) convertView.findViewById(R.id.tv_replay_user);
			vh.mTVDateCreated = (TextView) convertView.findViewById(R.id.tv_datecreated);
			vh.mTVContent = (TextView) convertView.findViewById(R.id.tv_content);
			vh.comment_logo = (ImageView) convertView.findViewById(R.id.comment_logo);
			vh.mTVRepliedRL = (RelativeLayout) convertView.findViewById(R.id.tv_replay_relative);
			vh.userHot = (ImageView) convertView.findViewById(R.id.comment_user_iv);
			vh.support_tv = (TextView) convertView.findViewById(R.id.tv_supported); // 支持个数
			vh.support_iv = (ImageView) convertView.findViewById(R.id.iv_supported); // 支持图标
			vh.uservip = (ImageView) convertView.findViewById(R.id.tv_useruame_vip);
			vh.userwo = (ImageView) convertView.findViewById(R.id.tv_useruame_wo);
			vh.replayUservip = (ImageView) convertView.findViewById(R.id.tv_replay_user_vip);
			vh.replayUserwo = (ImageView) convertView.findViewById(R.id.tv_replay_user_wo);
			convertView.setTag(vh);
		} else {
			vh = (ViewHoder) convertView.getTag();
		}
		final Comments comment = mVideoComment.getComments().get(position);
		// Captured for the click handler, which queues this index: tapping rows 3 then 5 queues
		// [3, 5].
		final int itemPosition = position;

		if (comment.isHot()) {
			vh.userHot.setVisibility(View.VISIBLE);
		} else {
			vh.userHot.setVisibility(View.GONE);
		}

		// An already supported comment shows the filled icon and has its listener cleared, so a
		// recycled row can't send a second request.
		if (comment.isSupported()) {
			vh.support_iv.setImageResource(R.drawable.comment_supported);
			vh.support_iv.setOnClickListener(null);
		} else {
			vh.support_iv.setImageResource(R.drawable.comment_support);
			vh.support_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A missing token means the user isn't logged in, so an event is recorded and
					// a failure toast shown instead of sending a request. A position that is
					// already pending is skipped, so a double tap sends only one request.
					if (null != UserDataController.getInstance().getTokenEntity()) {
						if (!positionSupport.contains(itemPosition)) {
							setsupportposition(itemPosition);
							TaskHelper.CommentSupport(mContext, listener, 178, ""
									+ comment.getCommentId(), comment.getBelongId());
						}
					} else {
						IntentServiceAgent.onMobclickEvent("Login_Event",
								"\u60a6\u5355\u8be6\u60c5\u9875\u70b9\u51fb\u6253\u8d4f\u89e6\u53d1\u767b\u9646\u6b21\u6570");
						Helper.showFailedToastDialog("\u8bf7\u767b\u5f55\u540e\u8fdb\u884c\u64cd\u4f5c");
					}
				}
			});
		}

		UserVIPHelper.setVIPLogoComment(vh.mTVUserName, vh.uservip, comment.getVipLevel());
		UserVIPHelper.setWOLogo(vh.userwo, comment.getUserWoLevel(), comment.isUserWoWithDraw());
		UserVIPHelper.setVIPLogoComment(vh.mTVRepliedUserName, vh.replayUservip, comment.getRepliedUserVipLevel());
		UserVIPHelper.setWOLogo(vh.replayUserwo, comment.getRepliedUserWoLevel(), comment.isRepliedUserWoWithDraw());

		// A zero or negative count shows an empty label rather than "0".
		if (comment.getTotalSupports() > 0) {
			vh.support_tv.setText(comment.getTotalSupports() + "");
		} else {
			vh.support_tv.setText("");
		}
		vh.mTVUserName.setText(comment.getUserName());
		vh.mTVDateCreated.setText(comment.getDateCreated());

		// Without a replied user name the quoted block is hidden. The content is trimmed in both
		// cases, so getContent must not return null.
		if (TextUtils.isEmpty(comment.getRepliedUserName())) {
			vh.mTVRepliedRL.setVisibility(View.GONE);
			vh.mTVContent.setText(comment.getContent().trim());
		} else {
			vh.mTVRepliedRL.setVisibility(View.VISIBLE);
			vh.mTVReplyContent.setText(comment.getQuotedContent());
			vh.mTVRepliedUserName.setText(comment.getRepliedUserName());
			vh.mTVContent.setText(comment.getContent().trim());
		}
		FileController.getInstance().loadImage(vh.comment_logo, comment.getUserHeadImg(), 12);

		return convertView;
	}

	private static class ViewHoder {
		LinearLayout itemMain;
		private TextView mTVUserName;
		private TextView mTVReplyContent;
		private TextView mTVRepliedUserName;
		private TextView mTVDateCreated;
		private TextView mTVContent;
		private RelativeLayout mTVRepliedRL;
		private ImageView comment_logo;
		private ImageView userHot;
		private TextView support_tv;
		private ImageView support_iv;
		private ImageView uservip; // VIP用户是否
		private ImageView userwo; // 是否联通用户
		private ImageView replayUservip; // 回复的是否VIP
		private ImageView replayUserwo; // 回复的是否联通用户
	}

	private void setsupportposition(int position) {
		positionSupport.add(position);
	}

	/**
	 * Removes and returns the oldest pending position. -1 marks an empty queue, and
	 * setSupportTrue checks for it.
	 */
	private int getPositionSupport() {
		if (positionSupport != null && positionSupport.size() > 0) {
			return positionSupport.remove(0);
		}
		return -1;
	}

	/**
	 * Drops the oldest pending position without marking it, and returns false when nothing was
	 * pending.
	 */
	public boolean removePositionSuooprt() {
		if (positionSupport != null && positionSupport.size() > 0) {
			positionSupport.remove(0);
			return true;
		}
		return false;
	}

	/**
	 * Pops the oldest pending position and, if there was one, marks that comment supported and
	 * adds to its total. With [3, 5] queued, the first call updates comment 3 and leaves [5]; a
	 * call on an empty queue does nothing. It writes to the controller's comment list, not to
	 * mVideoComment, and doesn't refresh the view.
	 */
	public void setSupportTrue() {
		int position = getPositionSupport();
		if (-1 != position) {
			VideoCommentDataController.getInstance().getVideoComment().getComments().get(position)
					.setSupported(true);
			VideoCommentDataController.getInstance().getVideoComment().getComments().get(position)
					.addTotalSuooprts();
		}
	}

}

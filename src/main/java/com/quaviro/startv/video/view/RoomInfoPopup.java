/*
 * Shows a centered popup with one video's room details: poster, channel name, heat, title, and
 * play, like, comment and gift counts, each read from a VideoHotInfo and the numbers passed
 * through NumberUtil. showPop inflates and binds the data only when no popup exists, then shows
 * it, or dismisses it if it is already showing. Dismissal nulls popupWindow, so the next showPop
 * binds the VideoHotInfo passed at that time. The close icon and the root layout both dismiss, and
 * with dimBackground the anchor view becomes a fading black overlay while the popup is up.
 */
package com.quaviro.startv.video.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.quaviro.startv.common.NumberUtil;
import com.quaviro.task.entity.startv.VideoHotInfo;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

public class RoomInfoPopup {

	protected View rootView;
	protected PopupWindow popupWindow;
	protected Context context;
	protected boolean dimBackground = false;
	protected View anchorView;

	public RoomInfoPopup(Context context, View anchorView, boolean dimBackground) {
		super();
		this.context = context;
		this.anchorView = anchorView;
		this.dimBackground = dimBackground;
	}

	/**
	 * 初始化弹出框
	 */
	private void initDownLoadPop(VideoHotInfo videoHotInfo) {
		// A fresh view is inflated on each call, and the fields below are set only here, so an
		// open popup keeps the values it was built with.
		rootView = LayoutInflater.from(context).inflate(R.layout.startv_dialog_live_room_info, null);
		popupWindow = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.popupAnimation);

		// 关闭按钮
		ViewUtils.setClickListener(rootView.findViewById(R.id.iv_close), clickListener);
		// Taps on the root layout, outside the views that handle their own clicks, close the popup
		// just as the close icon does.
		ViewUtils.setClickListener(rootView.findViewById(R.id.main_rl), clickListener);

		// 视频图片
		ViewUtils.setSimpleDraweeView(rootView.findViewById(R.id.userAvator), videoHotInfo.getPosterPic());
		// 用户昵称
		ViewUtils.setTextView(rootView.findViewById(R.id.userNickName), videoHotInfo.getChannelName());
		// 关注
		ViewUtils.setTextView(rootView.findViewById(R.id.cheer), "频道热度：" + NumberUtil.formatNumberNo(videoHotInfo.getFollow()));

		// 标题
		ViewUtils.setTextView(rootView.findViewById(R.id.title_tv), videoHotInfo.getVideoName());

		// 播放
		ViewUtils.setTextView(rootView.findViewById(R.id.tv_play_num), "播放：" + NumberUtil.formatNumberNo(videoHotInfo.getVisitCount()));
		// 点赞
		ViewUtils.setTextView(rootView.findViewById(R.id.tv_praise_num), "点赞：" + NumberUtil.formatNumberNo(videoHotInfo.getLikeCount()));
		// 评论
		ViewUtils.setTextView(rootView.findViewById(R.id.tv_comment_num), "评论：" + NumberUtil.formatNumberNo(videoHotInfo.getBulletCurtain()));
		// 礼物
		ViewUtils.setTextView(rootView.findViewById(R.id.tv_gift_num), "礼物：" + NumberUtil.formatNumberNo(videoHotInfo.getPropValue()));

	}

	/**
	 * 弹窗关闭
	 */
	public void dismissPop() {
		// Does nothing when no popup is showing, so it can run more than once.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 销毁
	 */
	public void onDestroy() {
		if (rootView != null) {
			ViewUtils.setClickListener(rootView.findViewById(R.id.close_btn), null);
			ViewUtils.setClickListener(rootView.findViewById(R.id.main_rl), null);
		}
		// Drops the popup and the references held for it, so the next showPop would inflate fresh
		// content.
		popupWindow = null;
		context = null;
		anchorView = null;
		clickListener = null;
	}

	/**
	 * 监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_close:
				dismissPop();
				break;
			case R.id.main_rl:
				dismissPop();
				break;
			}
		}
	};

	/**
	 * 显示弹窗
	 */
	public void showPop(VideoHotInfo videoHotInfo) {
		if (null == popupWindow) {
			initDownLoadPop(videoHotInfo);
		}
		// Toggle: a hidden popup is shown, a showing one is dismissed, and the dismiss listener
		// then nulls popupWindow.
		if ((null != popupWindow) && !popupWindow.isShowing()) {
			// 弹窗消失监听
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					if (dimBackground) {
						// Restores the anchor's background color after the popup closes.
						anchorView.setBackgroundResource(R.color.C00000000_100);
					}
					popupWindow = null;
				}
			});

			// 设置位置，居中
			ViewUtils.setViewState(anchorView, View.VISIBLE);
			// showAtLocation takes its window token from anchorView, so the anchor must be
			// attached; it is made visible first so the dim overlay can appear.
			popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

			if (dimBackground) {
				anchorView.setBackgroundResource(R.color.C000000);
				// 透明度动画
				AlphaAnimation animation = new AlphaAnimation(0f, 0.8f);
				// Alpha rises from 0 to 0.8 over 300 ms, and fillAfter keeps it at 0.8 after the
				// animation ends.
				animation.setDuration(300);
				animation.setFillAfter(true);
				anchorView.startAnimation(animation);
			}
		} else if ((null != popupWindow) && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}

/*
 * Shows a bottom popup with three image-source buttons and a cancel button, and forwards the
 * choice to the caller's Handler as an empty message instead of acting on it. The constructor
 * stores the context and handler. ShowEditPopWindow builds the popup, shows it and dims the anchor
 * view, and dismiss closes it from outside. The receiving handler can act only on the what codes
 * 1001, 1002 and 1003.
 */
package com.quaviro.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.quaviro.ui.R;

public class EditMyYueListIconPopUtil {

	/**
	 * These what values are the only data sent to mHandler, so the handler tells the choices apart
	 * by these numbers alone.
	 */
	private static final int CAMERA_WITH_DATA = 1001;
	private static final int PHOTO_PICKED_WITH_DATA = 1002;
	private static final int PHOTO_PICKED_WITH_MV = 1003;
	private Button mPickPhotoBtn;
	private Button mTakePhotoBtn;
	private Button mCancelBtn;
	private Button mPhotoMVBtn;
	private View mPopView;
	private PopupWindow mPopWindow;

	private Context mContext;

	private Handler mHandler;

	public EditMyYueListIconPopUtil(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	/**
	 * 显示Popuwindow
	 */
	@SuppressWarnings("deprecation")
	public void ShowEditPopWindow(final View view) {

		this.mPopView = LayoutInflater.from(mContext).inflate(R.layout.edit_myylist_icon, null);

		this.mPickPhotoBtn = (Button) mPopView.findViewById(R.id.myyuelist_icon_by_pick_photo);
		this.mPickPhotoBtn.setOnClickListener(new MyOnClickListener());

		this.mTakePhotoBtn = (Button) mPopView.findViewById(R.id.myyuelist_icon_by_take_photo);
		this.mTakePhotoBtn.setOnClickListener(new MyOnClickListener());

		this.mPhotoMVBtn = (Button) mPopView.findViewById(R.id.myyuelist_icon_by_mv);
		this.mPhotoMVBtn.setOnClickListener(new MyOnClickListener());

		this.mCancelBtn = (Button) mPopView.findViewById(R.id.myylist_icon_cancel_btn);
		this.mCancelBtn.setOnClickListener(new MyOnClickListener());

		// The popup wraps its content in both directions, so its width follows the inflated layout
		// and does not span the screen.
		this.mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		this.mPopWindow.setFocusable(true);
		this.mPopWindow.setOutsideTouchable(true);
		this.mPopWindow.setAnimationStyle(R.style.AnimationUpDown); // 添加动画
		this.mPopWindow.update();

		this.mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		this.mPopWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
				alpha.setDuration(50); // 设置动画时间
				alpha.setFillAfter(true);
				view.startAnimation(alpha);
			}
		});

		// Dims the anchor to 0.5 alpha over 50 ms; the dismiss listener above fades it back to
		// 1.0.
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
		alpha.setDuration(50); // 设置动画时间
		alpha.setFillAfter(true);
		view.startAnimation(alpha);
	}

	/**
	 * PopuWindow的按钮点击事件
	 */
	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myyuelist_icon_by_pick_photo:
				// sendEmptyMessage only queues the code, so the handler runs after this click
				// returns, once the popup has already been dismissed.
				mHandler.sendEmptyMessage(PHOTO_PICKED_WITH_DATA);
				mPopWindow.dismiss();
				break;
			case R.id.myyuelist_icon_by_take_photo:
				mHandler.sendEmptyMessage(CAMERA_WITH_DATA);
				mPopWindow.dismiss();
				break;
			case R.id.myyuelist_icon_by_mv:
				mHandler.sendEmptyMessage(PHOTO_PICKED_WITH_MV);
				mPopWindow.dismiss();
				break;
			// Cancel sends no message, so the handler never learns the popup was closed.
			case R.id.myylist_icon_cancel_btn:
				mPopWindow.dismiss();
				break;

			}

		}
	}

	/**
	 * If ShowEditPopWindow was never called, mPopWindow is still null and this does nothing.
	 */
	public void dismiss() {
		if (mPopWindow != null) {
			mPopWindow.dismiss();
		}
	}

}

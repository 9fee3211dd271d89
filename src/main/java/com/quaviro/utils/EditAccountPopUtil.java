/*
 * Shows a full-width bottom popup of account actions (edit nickname, change password, log out,
 * cancel) over an anchor view, dimming that view while the popup is open. The constructor only
 * stores its arguments; showSharedPopWindow builds and shows the popup, and one click listener
 * class routes each button. The nickname dialog and the logout task both report back through the
 * same ITaskListener, so the caller sees their results there.
 */
package com.quaviro.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.AccountUpdatePswActivity;
import com.quaviro.ui.R;
import com.quaviro.widget.InputDialog;

public class EditAccountPopUtil {

	private Button edit_logout_btn;
	private Button edit_psw_btn;
	private Button edit_nickname_btn;
	private Button edit_cancel_btn;
	private View mPopView;
	private PopupWindow mPopWindow;

	private ProgressDialog mLoadingDialog;
	private Context context;
	private boolean mIsShowPsw;
	private String mNickName;
	private ITaskListener listener;
	Activity activity;

	public EditAccountPopUtil(ProgressDialog loadingDialog, Context context, ITaskListener listener,
			boolean isShowPsw, String nickName) {
		this.mLoadingDialog = loadingDialog;
		this.context = context;
		// The context must be an Activity, since the password action starts a screen and sets its
		// transition through it; any other Context makes this cast throw ClassCastException when
		// the object is built.
		this.activity = (Activity) context;
		this.listener = listener;
		this.mIsShowPsw = isShowPsw;
		this.mNickName = nickName;
	}

	/**
	 * 显示Popuwindow
	 */
	@SuppressWarnings("deprecation")
	public void showSharedPopWindow(final View view) {

		// Each call inflates a new view and builds a new PopupWindow, overwriting the fields; a
		// popup that is still showing from an earlier call is not dismissed here.
		mPopView = LayoutInflater.from(context).inflate(R.layout.editaccount_popwindow, null);

		edit_nickname_btn = (Button) mPopView.findViewById(R.id.edit_nickname_btn);
		edit_nickname_btn.setOnClickListener(new MyOnClickListener());

		edit_psw_btn = (Button) mPopView.findViewById(R.id.edit_psw_btn);
		// With GONE the hidden password button takes no space and cannot be clicked.
		if (!this.mIsShowPsw) {
			edit_psw_btn.setVisibility(View.GONE);
		}
		edit_psw_btn.setOnClickListener(new MyOnClickListener());

		edit_logout_btn = (Button) mPopView.findViewById(R.id.edit_logout_btn);
		edit_logout_btn.setOnClickListener(new MyOnClickListener());

		edit_cancel_btn = (Button) mPopView.findViewById(R.id.edit_cancel_btn);
		edit_cancel_btn.setOnClickListener(new MyOnClickListener());

		mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		// The background drawable, together with the focus and outside-touch flags below, lets
		// touches outside the popup and the back key dismiss it.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setAnimationStyle(R.style.AnimationUpDown); // 添加动画
		mPopWindow.update();
		mPopWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Reverses the dimming applied after showing: alpha goes from 0.5 back to 1.0 over
				// 50 ms, and fillAfter keeps the anchor at full opacity.
				AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
				alpha.setDuration(50); // 设置动画时间
				alpha.setFillAfter(true);
				view.startAnimation(alpha);
			}
		});

		mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		// Dims the anchor from 1.0 to 0.5 alpha over 50 ms; fillAfter holds it at 0.5 until the
		// dismiss listener fades it back.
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
			Intent mIntent = null;
			InputDialog mInputDialog = null;

			switch (v.getId()) {
				case R.id.edit_nickname_btn:
					// The dialog receives the current nickname and the caller's listener, so the
					// edited name is reported through that listener rather than handled here.
					mInputDialog = new InputDialog(context, R.style.InputDialogStyle, null, listener, mNickName);
					mInputDialog.show();
					mPopWindow.dismiss();
					break;
				case R.id.edit_psw_btn:
					mPopWindow.dismiss();
					IntentServiceAgent.onMobclickEvent("Account_ChangePassword",
							"\u8d26\u53f7\u7ba1\u7406_\u4fee\u6539\u5bc6\u7801\u7684\u6b21\u6570");
					mIntent = new Intent();
					mIntent.setClass(activity, AccountUpdatePswActivity.class);
					activity.startActivity(mIntent);
					activity.overridePendingTransition(R.anim.push_left_in, 0);
					break;
				case R.id.edit_logout_btn:
					mPopWindow.dismiss();
					// The loading dialog is only shown here; hiding it falls to whatever handles
					// the logout result on the listener.
					mLoadingDialog.show();
					TaskHelper.logout(context, listener, 30);
					break;
				case R.id.edit_cancel_btn:
					mPopWindow.dismiss();
					break;
			}

		}
	}

}

package com.quaviro.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.OauthHelper;
import com.quaviro.ui.R;
import com.quaviro.widget.YinyuetaiDialog;

/**
 * The share popup of OperatorHelper: each button sends the handler its platform's message, once
 * the platform is authorized (31 Sina Weibo, 41 QZone, 70 WeChat timeline, 71 WeChat chat).
 */
public class SharedPopUtil {

	private Context context;
	private Handler mHandler;
	private PopupWindow mPopWindow;
	private YinyuetaiDialog mOauthDialog;

	public SharedPopUtil(Context context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
	}

	public void showSharedPopWindow(View view) {
		View popView = LayoutInflater.from(context).inflate(R.layout.videoplayer_share_popview, null);
		mPopWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setAnimationStyle(R.style.AnimationFade);
		setShareButton(popView, R.id.videoplayer_share_sina_btn, SHARE_MEDIA.SINA, 31);
		setShareButton(popView, R.id.videoplayer_share_qzone_btn, SHARE_MEDIA.QZONE, 41);
		setShareButton(popView, R.id.videoplayer_share_weixinpy_btn, null, 70);
		setShareButton(popView, R.id.videoplayer_share_weixin_btn, null, 71);
		mPopWindow.showAsDropDown(view);
	}

	/** WeChat (platform null) needs no authorization; the others ask for it first when missing. */
	private void setShareButton(View popView, int id, final SHARE_MEDIA platform, final int message) {
		popView.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
				if (platform == null || OauthHelper.isAuthenticated(context, platform)) {
					mHandler.sendEmptyMessage(message);
				} else {
					showOauthDialog(platform, message);
				}
			}
		});
	}

	private void showOauthDialog(final SHARE_MEDIA platform, final int message) {
		mOauthDialog = new YinyuetaiDialog(context, R.style.InputDialogStyle,
				context.getResources().getString(R.string.shared_dialog_title), 0,
				context.getResources().getString(R.string.shared_dialog_no_accesstoken),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOauthDialog.dismiss();
						getOauth(platform, message);
					}
				}, R.drawable.dialog_commit_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOauthDialog.dismiss();
					}
				}, R.drawable.dialog_cancel_selector, 0);
		mOauthDialog.show();
	}

	private void getOauth(SHARE_MEDIA platform, final int message) {
		UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).doOauthVerify(context, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA media) {}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA media) {
						Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA media) {
						Toast.makeText(context, "授权完成", Toast.LENGTH_SHORT).show();
						mHandler.sendEmptyMessage(message);
					}

					@Override
					public void onCancel(SHARE_MEDIA media) {
						Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
					}
				});
	}
}

/*
 * Share sheet that turns a ShareEntity into ShareData and sends it to one of five share targets
 * through ShareHelper, reporting outcomes as toasts. The constructor builds the window through
 * initSharePop, which subclasses override, and then registers share keys and the helper, both only
 * when context is non-null. showSharePop sends logged-out users to the login page. Otherwise it
 * stores the data and calls initPopPosition, dimming the anchor only for videos that are not
 * vertical. ShareHelper reports back through the ShareListener methods, and an optional
 * CloseListener hears when the sheet closes.
 */
package com.quaviro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaviro.account.UserSession;
import com.quaviro.share.AppKeys;
import com.quaviro.share.ShareData;
import com.quaviro.share.ShareHelper;
import com.quaviro.share.ShareListener;
import com.quaviro.statistics.VrankStatisticsReporter;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

public class SharePopup implements ShareListener {

	public interface CloseListener {
		void close();
	}

	protected PopupWindow popupWindow;
	protected View popView;
	protected View bottomView;
	protected Context context;
	protected View anchorView;

	/**
	 * -1 means unset. setHeiToBottom stores a measured height, and initPopPosition applies it to
	 * bottomView only when it is positive.
	 */
	protected int sharePopHeight = -1;
	private ShareHelper shareHelper;
	private CloseListener closeListener;
	private ShareData shareData;
	private boolean landscape;

	/**
	 * clickListener and sharePopHeight are initialized before this body runs, so initSharePop can
	 * already wire clickListener. Share keys are registered before the ShareHelper is created.
	 */
	public SharePopup(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		initSharePop();
		if (context != null) {
			AppKeys.initShareKey("YOUR_SINA_APP_KEY", "http://www.sample-music.example",
										"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write",
										"YOUR_QQ_APP_ID", "YOUR_WECHAT_APP_ID");
			shareHelper = new ShareHelper(context, this);
			shareHelper.setDefaultParams(R.mipmap.ic_launcher, R.raw.share_default_thumb, "SampleMusic");
		}
	}

	private void changeEntity(ShareEntity dataEntity) {
		// A nonzero yVideoId builds video ShareData carrying the id, Weibo text and rank flag;
		// shareSuccess later reads the id through getId. Otherwise only the target URL, title,
		// thumbnail, text and type are kept. A null entity leaves the previous shareData in place.
		if (dataEntity != null) {
			if (dataEntity.yVideoId != 0) {
				shareData = new ShareData(dataEntity.yVideoId, dataEntity.title, dataEntity.thumbUrl, dataEntity.text,
						dataEntity.ySinaText, dataEntity.targetUrl, dataEntity.shareType, dataEntity.shouldRequestRank);
			} else {
				shareData = new ShareData(dataEntity.targetUrl, dataEntity.title, dataEntity.thumbUrl, dataEntity.text, dataEntity.shareType);
			}
		}
	}

	private void toVrank(String shareSource, int id) {
		VrankStatisticsReporter vrankStatisticsReporter = new VrankStatisticsReporter(context);
		vrankStatisticsReporter.getVrankShareStatistics(shareSource, id);
	}

	/**
	 * Show the share popup, or the login page when not logged in
	 */
	public void showSharePop(ShareEntity entity) {
		// The login page opens only when the user is logged out and context exists, and in that
		// case context is cast to BaseActivity. Here the entity is converted before the window
		// opens, and the fade always runs.
		if (!UserSession.isLogin() && context != null) {
			LoginFragment.launch((BaseActivity)context);
		} else {
			changeEntity(entity);
			if (entity.isVerticalVideo()) {
				initPopPosition(true, false);
			} else {
				initPopPosition(true, true);
			}
		}
	}

	/**
	 * Same as the one-argument form, but the fade is optional and changeEntity runs after
	 * initPopPosition.
	 */
	public void showSharePop(ShareEntity entity, boolean isShowEffect) {
		if (!UserSession.isLogin() && context != null) {
			LoginFragment.launch((BaseActivity)context);
		} else {
			if (entity.isVerticalVideo()) {
				initPopPosition(isShowEffect, false);
			} else {
				initPopPosition(isShowEffect, true);
			}
			changeEntity(entity);
		}
	}

	protected void initPopPosition(boolean isShowEffect, boolean needDimmer) {
		// This only shows a hidden window and does not toggle. The dismiss listener clears the
		// anchor background and then notifies closeListener if one is set. Both branches dock the
		// window at the bottom; a positive sharePopHeight first sets bottomView's height. The
		// optional fade goes from 0 to 0.8 alpha over 500 ms and is held by fillAfter.
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					anchorView.setBackgroundResource(R.color.C00000000_100);
					if (closeListener != null) {
						closeListener.close();
					}
				}
			});
			ViewUtils.setViewState(anchorView, View.VISIBLE);
			if (needDimmer) {
				anchorView.setBackgroundResource(R.color.C000000);
			}
			if (sharePopHeight > 0) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sharePopHeight);
				bottomView.setLayoutParams(layoutParams);
				popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
			} else {
				popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
			}

			if (isShowEffect) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0.8f);
				alphaAnimation.setDuration(500);
				alphaAnimation.setFillAfter(true);
				anchorView.startAnimation(alphaAnimation);
			}
		}
	}

	public void hideSharePop() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * When the window is showing, its dismiss listener notifies closeListener; when it is already
	 * hidden, closeListener is called here. Either way the listener hears about the close once.
	 */
	public void dismissPop() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else if (closeListener != null) {
			closeListener.close();
		}
	}

	/**
	 * Initialize the popup window
	 */
	protected void initSharePop() {
		if (context != null) {
			popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
			bottomView = popView.findViewById(R.id.view_bottom);
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setAnimationStyle(R.style.animation_up_to_down);

			ViewUtils.setClickListener(popView.findViewById(R.id.layout_share_wechat), clickListener);
			ViewUtils.setClickListener(popView.findViewById(R.id.layout_share_wechat_circle), clickListener);
			ViewUtils.setClickListener(popView.findViewById(R.id.layout_share_qq), clickListener);
			ViewUtils.setClickListener(popView.findViewById(R.id.layout_share_qzone), clickListener);
			ViewUtils.setClickListener(popView.findViewById(R.id.layout_share_weibo), clickListener);
			ViewUtils.setClickListener(popView.findViewById(R.id.rl_share_layout), clickListener);
		}
	}

	/**
	 * Afterwards hideSharePop and initPopPosition do nothing, because popupWindow is null.
	 */
	public void onDestroy() {
		if (shareHelper != null) {
			shareHelper.onDestroy();
		}
		context = null;
		popupWindow = null;
		anchorView = null;
	}

	public void setHeiToBottom(View currentView) {
		// Sets sharePopHeight to the gap between currentView's bottom edge and the bottom of the
		// screen. For example, a 1920 px screen with the view's top at 600 and a height of 400
		// gives 1920 − 600 − 400 = 920. context must be an Activity for the cast.
		if (context != null) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int phoneHeight = dm.heightPixels;
			int[] currentViewPosition = new int[2];
			currentView.getLocationOnScreen(currentViewPosition);
			sharePopHeight = phoneHeight - currentViewPosition[1] - currentView.getHeight();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every tap hides the sheet first, so the background area needs nothing more. Each
			// share row passes its own code, 100 to 104, to ShareHelper only when both the helper
			// and shareData exist.
			hideSharePop();
			switch (v.getId()) {
			case R.id.rl_share_layout:
				hideSharePop();
				break;
			case R.id.layout_share_weibo:
				if (shareHelper != null && shareData != null) {
					shareHelper.share(100, shareData);
				}
				break;
			case R.id.layout_share_wechat:
				if (shareHelper != null && shareData != null) {
					shareHelper.share(101, shareData);
				}
				break;
			case R.id.layout_share_wechat_circle:
				if (shareHelper != null && shareData != null) {
					shareHelper.share(102, shareData);
				}
				break;
			case R.id.layout_share_qq:
				if (shareHelper != null && shareData != null) {
					shareHelper.share(103, shareData);
				}
				break;
			case R.id.layout_share_qzone:
				if (shareHelper != null && shareData != null) {
					shareHelper.share(104, shareData);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void shareSuccess(String type, boolean isVideo) {
		// Any exception from the toast or the report is swallowed, for example when context was
		// cleared by onDestroy. Video shares are reported with the share type and the ShareData
		// id.
		try {
			ToastUtils.showSuccessToast(context.getResources().getString(R.string.share_errcode_ok));
			if (isVideo) {
				toVrank(type, shareData.getId());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void shareNoApp(String type) {
		// Share types other than the five listed show no toast.
		if ("PENGYOUQUAN".equals(type) || "WEIXIN".equals(type)) {
			ToastUtils.showWarnToast(context.getResources().getString(R.string.share_error_no_wechat));
		} else if ("QQ".equals(type) || "QZONE".equals(type)) {
			ToastUtils.showWarnToast(context.getResources().getString(R.string.share_error_no_qq));
		} else if ("SINAWEIBO".equals(type)) {
			ToastUtils.showSuccessToast(context.getResources().getString(R.string.share_error_no_weibo));
		}
	}

	@Override
	public void shareError(String type) {
		ToastUtils.showWarnToast(context.getResources().getString(R.string.share_errcode_denied));
	}

	@Override
	public void shareCancel(String type) {
		// landscape is false until setLandScape changes it. In landscape, a cancel from QZONE
		// shows no toast; every other cancel shows one.
		if (landscape) {
			if (!"QZONE".equals(type)) {
				ToastUtils.showSuccessToast(context.getResources().getString(R.string.share_errcode_cancel));
			}
		}
		else {
			ToastUtils.showSuccessToast(context.getResources().getString(R.string.share_errcode_cancel));
		}
	}

	public void setCloseSharePopListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}
	
	public void setLandScape(boolean landscape) {
		this.landscape = landscape;
	}

}

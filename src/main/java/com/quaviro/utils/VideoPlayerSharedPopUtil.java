/*
 * Shows a share popup under an anchor view during video playback and turns each button tap into a
 * message on the caller's Handler, which does the actual sharing. Sina, QZone and QQ first check
 * stored Umeng authorization. If it is present, the platform's success code is sent at once.
 * Otherwise a confirm dialog offers to authorize, and a completed OAuth sends that same code. The
 * WeChat buttons send their codes directly. The Handler also receives DIALOGDISMISS when the popup
 * closes, and MSG_PLAY_LAND and MSG_PLAY_SENSOR around the authorization dialog.
 */
package com.quaviro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.ui.R;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;

public class VideoPlayerSharedPopUtil {

    /**微信安装app*/
    public static final int WEIXIN_INSTALL_APP = 0x000001;
    /**微信版本支持api*/
    public static final int WEIXIN_SUPPORT_API = 0x000002;
    /**授权成功--QQ空间*/
    public static final int OAUTH_SUCCESS_QZONE = 41;
    /**屏幕横屏*/
    public static final int MSG_PLAY_LAND = 0x0000015;
    /**屏幕竖屏*/
    public static final int MSG_PLAY_SENSOR = 0x0000016;
    /**授权成功--新浪微博*/
    public static final int OAUTH_SUCCESS_SINA = 31;
    /**授权成功--腾讯*/
    public static final int OAUTH_SUCCESS_TENCENT = 51;
    /**授权成功--人人网*/
    public static final int OAUTH_SUCCESS_RENREN = 61;
    /**授权成功--QQ*/
    public static final int OAUTH_SUCCESS_QQ = 81;
    
    /**
     * Message codes posted to mHandler, which decides what each one does.
     */
    public static final int MSG_SHARE_WEIXINGROUP = 70;//微信朋友圈
    public static final int MSG_SHARE_WEIXIN = 71;//微信好友

    /**
     * Sent from the popup's dismiss listener each time the share popup closes, whatever closed it.
     */
    public static final int DIALOGDISMISS = 15;
    private Context context;
    
    //分享
    private PopupWindow mSharedPopupWindow;
    private View mPopView;
    private ImageButton mSinaBtn;
    private ImageButton mQzoneBtn;
    private ImageButton mQQBtn;
    private ImageButton mWeixinBtn ;
    private ImageButton mPengyouquanBtn;
    private Handler mHandler;
    private YinyuetaiDialog mYinyuetaiDialog;
    private ImageButton mCancelBtn;
    private ViewTreeObserver viewPagerObserver;
    /**
     * Horizontal drop-down offset. It starts at 0 and is set once, after the first measured
     * layout, to minus five sevenths of the popup width. Because it is a field, later calls reuse
     * that offset straight away.
     */
    private int offX = 0;
    /**
     * Captured at construction and not changed here; it decides whether cancelling authorization
     * resumes playback.
     */
    private boolean isUserPause;
    private MediaController.MediaPlayerControl mPlayer;
    
    public VideoPlayerSharedPopUtil(Context context,Handler mHandler,MediaController.MediaPlayerControl mPlayer,boolean isUserPause) {
        this.context = context;
        this.mHandler = mHandler;
        this.mPlayer = mPlayer;
        this.isUserPause = isUserPause;
    }
    
    /**显示Popwindow*/
    public void showSharedPopWindow(final View view){
    	mPopView = LayoutInflater.from(context).inflate(R.layout.videoplayer_share_popview, null);
    	// The window is created on the first call and reused on later calls.
    	if (mSharedPopupWindow==null) {
    		mSharedPopupWindow = new PopupWindow(mPopView,
        			LinearLayout.LayoutParams.WRAP_CONTENT,
        			LinearLayout.LayoutParams.WRAP_CONTENT,true);
		}
    	//Popup window 消失的监听
    	mSharedPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Setting the listener on every call replaces the previous one, so each dismissal
				// sends exactly one DIALOGDISMISS.
				mHandler.sendEmptyMessage(DIALOGDISMISS);
				
			}
		});
    	// PopupWindow needs a non-null background for outside touches to dismiss it, so this empty
    	// drawable pairs with setOutsideTouchable below.
    	mSharedPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    	mSharedPopupWindow.setFocusable(true);
    	mSharedPopupWindow.setOutsideTouchable(true);
        mSharedPopupWindow.setAnimationStyle(R.style.AnimationFade);
        mSharedPopupWindow.update();
        // Dismissing first lets the window be shown again at this anchor; this also posts
        // DIALOGDISMISS.
        if (mSharedPopupWindow.isShowing()) {
        	mSharedPopupWindow.dismiss();
		}
        // On the first call offX is still 0, because the popup width is unknown until layout.
        mSharedPopupWindow.showAsDropDown(view,offX,0);
        //测得宽度后按偏移量重新显示Popwindow
        viewPagerObserver = mPopView.getViewTreeObserver();
        viewPagerObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw() {
            	// The listener runs before each draw once the width is known. Setting offX to
            	// non-zero makes later passes skip this block, which stops a dismiss/show loop.
            	// For example, a width of 280 gives offX = -200, shifting the popup 200 px left of
            	// the anchor. Integer division keeps offX at 0 for widths 0 or 1, so those widths
            	// re-show on every pre-draw.
            	if (offX==0) {
            		offX = -mPopView.getWidth()*5 / 7;
            		mSharedPopupWindow.dismiss();
                    mSharedPopupWindow.showAsDropDown(view,offX,0);
				}
            	// Returning true lets the current draw go ahead.
            	return true;
            }});
    	mSinaBtn = (ImageButton) mPopView.findViewById(R.id.videoplayer_share_sina_btn);
    	mQzoneBtn = (ImageButton) mPopView.findViewById(R.id.videoplayer_share_qzone_btn);
    	mQQBtn = (ImageButton) mPopView.findViewById(R.id.videoplayer_share_qq_btn);
    	//weixin
    	mWeixinBtn = (ImageButton)mPopView.findViewById(R.id.videoplayer_share_weixin_btn);
        mPengyouquanBtn = (ImageButton)mPopView.findViewById(R.id.videoplayer_share_weixinpy_btn);
    	
    	// Each button gets its own listener instance, so mController and isAuthenticated are not
    	// shared between buttons.
    	mSinaBtn.setOnClickListener(new MyOnClickListener());
    	mQzoneBtn.setOnClickListener(new MyOnClickListener());
        mQQBtn.setOnClickListener(new MyOnClickListener());
        mWeixinBtn.setOnClickListener(new MyOnClickListener());
        mPengyouquanBtn.setOnClickListener(new MyOnClickListener());
    }
    /**取消Popupwindow*/
    public void cancleSharedPopWindow(){
		if (mSharedPopupWindow!=null && mSharedPopupWindow.isShowing()) {
			mSharedPopupWindow.dismiss();
		}
    }
    
    /**
     * Handles taps inside the popup. Every branch logs an analytics event, closes the popup and
     * then either posts a code or asks for authorization.
     */
    private class MyOnClickListener implements View.OnClickListener{
    	private UMSocialService mController;
    	private boolean isAuthenticated;
		@Override
		public void onClick(View v) {
			// Fetched on every click; getOauth uses the controller from that same click.
			mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
			if (v.getId()==R.id.videoplayer_share_sina_btn) {//分享到新浪微博
                IntentServiceAgent.onMobclickEvent("HorizontalScreen_Share", "分享到新浪微博");
                // Dismissing first means DIALOGDISMISS is queued ahead of the platform message.
                mSharedPopupWindow.dismiss();
    			isAuthenticated = OauthHelper.isAuthenticated(context, SHARE_MEDIA.SINA);
    			if (isAuthenticated) {
    				mHandler.sendEmptyMessage(OAUTH_SUCCESS_SINA);
    			}else {
    				showOauthDialog(context,SHARE_MEDIA.SINA,OAUTH_SUCCESS_SINA);
    			}
			}else if(v.getId()==R.id.videoplayer_share_qzone_btn){//分享到QQ空间
			    IntentServiceAgent.onMobclickEvent("HorizontalScreen_Share", "分享到QQ空间");
			    mSharedPopupWindow.dismiss();
                isAuthenticated = OauthHelper.isAuthenticated(context, SHARE_MEDIA.QZONE);//分享到qzone需要授权
                if (isAuthenticated) {
                    mHandler.sendEmptyMessage(OAUTH_SUCCESS_QZONE);
                }else{
                    showOauthDialog(context,SHARE_MEDIA.QZONE,OAUTH_SUCCESS_QZONE);
                }
			}else if(v.getId()==R.id.videoplayer_share_qq_btn){//分享到QQ
			    IntentServiceAgent.onMobclickEvent("Vertical screen_Share", "分享到qq好友 ");
			    mSharedPopupWindow.dismiss();
                // Registers QQ single sign-on with the SDK before the authorization check. The
                // cast requires the context to be an Activity.
                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID",
                        "YOUR_QQ_APP_KEY");
                qqSsoHandler.addToSocialSDK();
                isAuthenticated = OauthHelper.isAuthenticated(context, SHARE_MEDIA.QQ);//分享qq需要授权
                if (isAuthenticated) {
                    mHandler.sendEmptyMessage(OAUTH_SUCCESS_QQ);
                }else{
                    showOauthDialog(context,SHARE_MEDIA.QQ,OAUTH_SUCCESS_QQ);
                }
			} else if (v.getId() == R.id.videoplayer_share_weixin_btn) {//分享到微信好友
			    IntentServiceAgent.onMobclickEvent("HorizontalScreen_Share", "分享到微信好友的数量");
			    mSharedPopupWindow.dismiss();
			    mHandler.sendEmptyMessage(MSG_SHARE_WEIXIN);
			}else if(v.getId() == R.id.videoplayer_share_weixinpy_btn){//分享到微信朋友圈
			    IntentServiceAgent.onMobclickEvent("HorizontalScreen_Share", "分享到微信朋友圈");
                mSharedPopupWindow.dismiss();
                mHandler.sendEmptyMessage(MSG_SHARE_WEIXINGROUP);
	        }else if(v.equals(mCancelBtn)){//取消
	        	mSharedPopupWindow.dismiss();
	        }
		}
		
		/**显示对话框，判断是否授权*/
		private void showOauthDialog(final Context context,final SHARE_MEDIA platform,final int message){
		    // Paired with MSG_PLAY_SENSOR, which the dismiss listener below sends when the dialog
		    // closes by either button.
		    mHandler.sendEmptyMessage(MSG_PLAY_LAND);
		    mYinyuetaiDialog = new YinyuetaiDialog(context,
					R.style.InputDialogStyle,
					context.getResources().getString(R.string.shared_dialog_title),
					0,
					context.getResources().getString(R.string.shared_dialog_no_accesstoken),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						    // Confirming pauses playback during OAuth. Dismissing the dialog then
						    // sends MSG_PLAY_SENSOR, and nulling the field drops this dialog.
						    mPlayer.pause();
							getOauth(context,platform,message);
							//取消并销毁
							mYinyuetaiDialog.dismiss();
							mYinyuetaiDialog.cancel();
							mYinyuetaiDialog = null;
						}
					},
					R.drawable.dialog_commit_selector,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						    // Cancelling resumes playback only if the user had not paused it
						    // before the popup was built.
						    if (!isUserPause) {
						        mPlayer.start();
                            }
							//取消并销毁
							mYinyuetaiDialog.dismiss();
							mYinyuetaiDialog.cancel();
							mYinyuetaiDialog = null;
						}
					}, R.drawable.dialog_cancel_selector,0);
			// The dialog is freshly built, so it is not yet showing. Making it non-cancelable
			// means the back key cannot close it; only the two buttons can.
			if (!mYinyuetaiDialog.isShowing()) {
				mYinyuetaiDialog.show();
				mYinyuetaiDialog.setCancelable(false);
			}
			mYinyuetaiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mHandler.sendEmptyMessage(MSG_PLAY_SENSOR);
                }
            });
		}
		
		//获得授权
		private void getOauth(final Context context,final SHARE_MEDIA platform,final int message){
			// The callbacks cast the context to VideoPlayerDetailActivity, so this path works only
			// when the popup was created from that activity.
			mController.doOauthVerify(context, platform, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA media) {}
				@Override
				public void onError(SocializeException e, SHARE_MEDIA media) {
					Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show();
					// For offline playback ("downvideo"), the lock status is set to true on error,
					// completion and cancel alike.
					if (((VideoPlayerDetailActivity)context).getmPlayType().equals("downvideo")) {//离线播放
                        ((VideoPlayerDetailActivity)context).setLockStatus(true);
                    }
				}
				@Override
				public void onComplete(Bundle value, SHARE_MEDIA media) {
					Toast.makeText(context, "授权完成", Toast.LENGTH_SHORT).show();
					if (((VideoPlayerDetailActivity)context).getmPlayType().equals("downvideo")) {
                        ((VideoPlayerDetailActivity)context).setLockStatus(true);
                    }
					// Only completion posts the platform code, the same one the already-authorized
					// path sends, so the Handler does not need to tell the two paths apart.
					mHandler.sendEmptyMessage(message);
				}
				@Override
				public void onCancel(SHARE_MEDIA media) {
					Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
					if (((VideoPlayerDetailActivity)context).getmPlayType().equals("downvideo")) {
                        ((VideoPlayerDetailActivity)context).setLockStatus(true);
                    }
					
					// Cancel resumes playback like the dialog's cancel button does, while onError
					// leaves the player paused.
					if (!isUserPause) {
                        mPlayer.start();
                    }
				}
			});
		}
    }

}

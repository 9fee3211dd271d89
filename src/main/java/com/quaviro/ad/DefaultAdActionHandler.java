/*
 * Turns a tapped ad into navigation by comparing the ad type with the AdConstants strings.
 * fromSplashLaunch serves the splash screen: it opens VideoContainerActivity, shows the target
 * there and finishes the splash activity. launch opens the target inside the current activity, can
 * require login for web ads, and also handles AR ads. vipSkipAd sends logged-out users to login
 * and logged-in non-VIP users to the VIP pay page. Every route casts the context to BaseActivity,
 * so a plain Context fails with ClassCastException.
 */
package com.quaviro.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.UserSession;
import com.quaviro.ad.action.AdActionHandler;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ar.ArFragment;
import com.quaviro.ar.ArResourceManager;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.VideoPlayerFragment;

public class DefaultAdActionHandler implements AdActionHandler {

    @Override
    public void fromSplashLaunch(Context context, String adType, int objectId, String webUrl, String deepLinkUrl, boolean needLogin) {
        // When no branch matches, for example a web ad with an empty webUrl or a play ad whose
        // objectId is 0, nothing opens and the splash activity stays open.
        if (AdConstants.TYPE_WEB.equals(adType) && !TextUtils.isEmpty(webUrl)) {
            // The container activity is started before the fragment is launched, and finish()
            // comes last so Back does not return to the splash.
            context.startActivity(new Intent(context, VideoContainerActivity.class));
            WebViewFragment.launch((BaseActivity) context, webUrl, true);
            ((Activity) context).finish();
        } else if (AdConstants.TYPE_PLAY.equals(adType) && objectId != 0) {
            context.startActivity(new Intent(context, VideoContainerActivity.class));
            // Play and playlist ads share this call; the type string ("mv" or "playlist") and
            // objectId select the content, and webUrl is passed along too.
            VideoPlayerFragment.launchByJumpActivity((BaseActivity)context,webUrl,"mv",objectId);
            ((Activity) context).finish();
        } else if (AdConstants.TYPE_PLAYLIST.equals(adType) && objectId != 0) {
            context.startActivity(new Intent(context, VideoContainerActivity.class));
            VideoPlayerFragment.launchByJumpActivity((BaseActivity)context,webUrl,"playlist",objectId);
            ((Activity) context).finish();
        } else if (AdConstants.TYPE_DEEPLINK.equals(adType)) {
            // The deep link opens through an ACTION_VIEW intent. If startActivity throws, for
            // instance because no app handles the URI, the web page is shown instead, and the
            // splash is finished either way. With no deep link it falls back to webUrl, and with
            // neither nothing happens.
            if (!TextUtils.isEmpty(deepLinkUrl)) {
                try {
                    BaseActivity activity = (BaseActivity) context;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(deepLinkUrl));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // 深链接无法打开时改用网页
                    WebViewFragment.launch((BaseActivity) context, webUrl, true);
                }
                ((Activity) context).finish();
            } else if (!TextUtils.isEmpty(webUrl)) {
                WebViewFragment.launch((BaseActivity) context, webUrl, true);
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void launch(Context context, String adType, int objectId, String webUrl, String deepLinkUrl, boolean needLogin) {
        if(AdConstants.TYPE_WEB.equals(adType) && !TextUtils.isEmpty(webUrl)){
        	// With needLogin set, a logged-out user only gets the login screen; this method does
        	// not open the web page after login.
        	if(needLogin){
        		if(UserSession.isLogin()){
        			BaseActivity activity = (BaseActivity) context;
        			 if(activity != null && activity instanceof VideoContainerActivity) {
        		            ((VideoContainerActivity) activity).removeVideoFragment();
        		        }
        			WebViewFragment.launch((BaseActivity) context, webUrl, true); 
        		}else {
					LoginFragment.launch((BaseActivity)context);
				}
        	}else {
        		WebViewFragment.launch((BaseActivity) context, webUrl, true); 
			}
        }else if(AdConstants.TYPE_PLAY.equals(adType) && objectId != 0){
        	VideoPlayerFragment.launch((BaseActivity)context,webUrl,"mv",objectId);
        }else if(AdConstants.TYPE_PLAYLIST.equals(adType) && objectId != 0){
        	VideoPlayerFragment.launch((BaseActivity)context,webUrl,"playlist",objectId);
        }else if(AdConstants.TYPE_AR.equals(adType)){
            // The network check runs before the resource check, so an offline user sees only the
            // network warning; either failure opens nothing.
            if(!NetworkUtils.isNetValid()){
                ToastUtils.showWarnToast("没有网络连接，请检查网络设置!");
            }else if(!ArResourceManager.getInstance().isResourceLoaded(context)){
				ToastUtils.showWarnToast("资源加载中,请稍后");
			}else{
            	BaseActivity activity = (BaseActivity) context;
            	 if(activity != null && activity instanceof VideoContainerActivity) {
                     ((VideoContainerActivity) activity).removeVideoFragment();
                 }
            	ArFragment.launch(activity);
            }
        }else if (AdConstants.TYPE_DEEPLINK.equals(adType)) {
            // Same deep-link handling as the splash path, but nothing is finished because the user
            // stays in the current activity.
            if (!TextUtils.isEmpty(deepLinkUrl)) {
                try {
                    BaseActivity activity = (BaseActivity) context;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(deepLinkUrl));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // 深链接无法打开时改用网页
                    WebViewFragment.launch((BaseActivity) context, webUrl, true);
                }
            } else if (!TextUtils.isEmpty(webUrl)) {
                WebViewFragment.launch((BaseActivity) context, webUrl, true);
            }
        }
    }
    
    @Override
    public void vipSkipAd(Context context) {
    	// A null context makes this a no-op, and a logged-in VIP user also gets nothing because
    	// neither branch matches.
    	if(context != null){
    		 boolean isLogin = UserSession.isLogin();
 	        boolean isVip = false;
 	        // isVip stays false when no user detail has been loaded, which sends a logged-in user
 	        // to the pay page.
 	        if (UserSession.getUserDetailEntity() != null){
 	            isVip = UserSession.getUserDetailEntity().isVipLoad();
 	        }	
 	        if(!isLogin) {
 	            //没有登录跳转登录界面
 	            LoginFragment.launchForResult((BaseActivity) context,VideoPlayerActivity.class,
 	                    102);
 	        } else if (isLogin && !isVip){
 	            //直接跳到开通VIP
 	            WebViewFragment.launch((BaseActivity) context, "https://vip.videosite.example/paycenter");
 	           // The analytics event is recorded only on the pay-page route and is labelled as
 	           // coming from the pre-roll ad.
 	           MobclickAgent.onEvent(context, "2016_vip_entrance", "前贴片广告");
 	        }
    	}
    }
}

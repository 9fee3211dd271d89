/*
 * Static helpers run before playing, uploading or downloading a video. They use the CarrierUtils
 * checks to decide whether to run the caller's FreeFlowContinueCallback at once or to show a
 * DownloadDialog or ActionDialog whose result runs it later. The download and upload helpers
 * return true when the caller may go on now, and false when a dialog was shown instead. The
 * instance methods, entered through loginToShowDialog, report the login result per carrier as a
 * toast or a dialog.
 */
package com.quaviro.view.dialog;

import android.app.Activity;
import android.content.Context;

import com.quaviro.ui.R;
import com.quaviro.ui.fragment.webview.FreeFlowWebViewFragment;
import com.quaviro.utils.CarrierUtils;
import com.quaviro.utils.ToastUtils;

public class FreeFlowDialogs {

	/**
	 * video 播放前
	 * @param ctx
	 * @param callback
	 */
	public static void playVideoDialog(final Context ctx, final FreeFlowContinueCallback callback){
		// With no reminder needed, the callback runs synchronously. Otherwise it runs only from a
		// dialog result, and not at all if the user picks another option.
		if(CarrierUtils.isNeedRemind()){			
			if(!CarrierUtils.isFreeUser() && CarrierUtils.isUnicomOrTelecom()){//***非免流用户点播放
				String content = ctx.getResources().getString(CarrierUtils.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom : R.string.yyt_freeflow_dialog_guide_paly);
				
				new DownloadDialog(ctx,new BasesDialog.ButtonListener() {
					
					@Override
					public boolean onResult(int buttonId) {
						// Only the top button continues. The middle button opens
						// FreeFlowWebViewFragment with request code 101 without continuing, and
						// other buttons do nothing here.
						if(buttonId == BasesDialog.ButtonType.BUTTON_TOP.ordinal()){
							callback.continueToDo();
						}else if(buttonId == BasesDialog.ButtonType.BUTTON_MIDDLE.ordinal()){
							FreeFlowWebViewFragment.lunch((Activity)ctx, 101);
						}
						return true;
					}
				},3, content).show();
			}else if(CarrierUtils.isFreeUser()){ //***免流用户点播放
				String content = ctx.getResources().getString(CarrierUtils.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom : R.string.yyt_freeflow_dialog_playvideotext);
				new ActionDialog(ctx, new ChoiceDialog.ChoiceListener() {
					
					@Override
					public boolean onResult(boolean confirmed) {
						// The callback runs when the result is false, not when it is true.
						if(!confirmed){
							callback.continueToDo();
						}
						return true;
					}
				}, 4, content).show();

			}else{
				String content = ctx.getResources().getString(R.string.dlg_net_remind_warn_text);				
				new ActionDialog(ctx, new ChoiceDialog.ChoiceListener() {
					
					@Override
					public boolean onResult(boolean confirmed) {
						if(!confirmed){
							callback.continueToDo();
						}
						return true;
					}
				}, 4, content).show();
			}
		}else {
			callback.continueToDo();
		}
	}
	/**
	 * 
	 * @param ctx
	 * @param callback
	 * @return true 可以继续    false 不可以继续
	 */
	public static boolean uploadVideoDialog(final Context ctx, final FreeFlowContinueCallback callback){
		if(CarrierUtils.isUploadNeedRemind()){
			String content = ctx.getResources().getString(R.string.dlg_net_remind_warn_upload);
			new ActionDialog(ctx, new ChoiceDialog.ChoiceListener() {
				
				@Override
				public boolean onResult(boolean confirmed) {
					if(!confirmed){
						callback.continueToDo();
					}
					return true;
				}
			}, 10, content).show();
			// false means a dialog is showing and continueToDo may still be called from it, so the
			// caller should not start the upload itself.
			return false;
		}
		return true;
	}

	
	/**
	 * 下载
	 * @param ctx
	 * @param callback
	 * @return true 可以继续下载，false 不可以继续下载
	 */
	public static boolean downloadVideoDialog(final Context ctx, final FreeFlowContinueCallback callback){
		// Same branching as playVideoDialog with download strings. It returns false whenever any
		// of the three dialogs is shown, although the callback may run later.
		if(CarrierUtils.isNeedRemind()){
			//非免流用户点击下载
			if(!CarrierUtils.isFreeUser() && CarrierUtils.isUnicomOrTelecom()){
				String content = ctx.getResources().getString(CarrierUtils.isTelecom() ? R.string.yyt_freeflow_dialog_guide_down_telecom : R.string.yyt_freeflow_dialog_guide_down);
				new DownloadDialog(ctx,new BasesDialog.ButtonListener() {
					
					@Override
					public boolean onResult(int buttonId) {
						if(buttonId == BasesDialog.ButtonType.BUTTON_TOP.ordinal()){
							callback.continueToDo();
						}else if(buttonId == BasesDialog.ButtonType.BUTTON_MIDDLE.ordinal()){
							FreeFlowWebViewFragment.lunch((Activity)ctx, 101);
						}
						return true;
					}
				},2, content).show();
			}else if(CarrierUtils.isFreeUser()){ //***免流用户点下载
				String content = ctx.getResources().getString(CarrierUtils.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_downloadtext_telecom : R.string.yyt_freeflow_dialog_downloadtext);
				new ActionDialog(ctx, new ChoiceDialog.ChoiceListener() {
					
					@Override
					public boolean onResult(boolean confirmed) {
						if(!confirmed){
							callback.continueToDo();							
						}
						return true;
					}
				}, 3, content).show();
			}else{

				String content = ctx.getResources().getString(R.string.dlg_net_remind_warn_down);     
				new ActionDialog(ctx, new ChoiceDialog.ChoiceListener() {
					
					@Override
					public boolean onResult(boolean confirmed) {
						if(!confirmed){
							callback.continueToDo();							
						}
						return true;
					}
				}, 3, content).show();
			}

			return false;
		}
		return true;
	}
	
	/**
	 * Handles one carrier per call: isTelecom picks the telecom or unicom checks and strings, and
	 * nothing happens unless the device passes that carrier's check.
	 */
	private void showDialog(final Context ctx , boolean isTelecom){
		if(isTelecom ? CarrierUtils.isTelecom() : CarrierUtils.isUnicom()){//联通电信
			// Java groups this as (isFreeUser() && isTelecom) ? !isTelecomCarrier() :
			// !isUnicomCarrier(). So on the unicom pass, or for a non-free user, the unicom
			// carrier check decides.
			if(CarrierUtils.isFreeUser() && isTelecom ? !CarrierUtils.isTelecomCarrier() : !CarrierUtils.isUnicomCarrier()){
				if(CarrierUtils.isFreeUser()){//不匹配免流
					showDialogNotMatchFree(ctx);
				}else if(CarrierUtils.isNeedRemind()){//非免流
					String content = ctx.getResources().getString(isTelecom ? R.string.yyt_freeflow_dialog_firstcontent_telecom : R.string.yyt_freeflow_dialog_firstcontent);
					new ActionDialog(ctx, new ChoiceDialog.ChoiceListener() {
						
						@Override
						public boolean onResult(boolean confirmed) {
							if(!confirmed){
								FreeFlowWebViewFragment.lunch((Activity)ctx, 101);
							}
							return true;
						}
					}, 2, content).show();
				}else{
					ToastUtils.showSuccessToast("登录成功");
				}
			}else{
				ToastUtils.showSuccessToast(ctx.getResources().getString(isTelecom ? R.string.yyt_freeflow_dialog_login_telecom : R.string.yyt_freeflow_dialog_login_unicom));
			}
		}
	}
	
	private void showDialogNotMatchFree(final Context ctx){
		// The telecom message is used whenever the carrier is not unicom; the dialog result is
		// ignored.
		final String content = ctx.getResources().getString(!CarrierUtils.isUnicomCarrier() ? R.string.yyt_freeflow_dialog_cannot_telecom : R.string.yyt_freeflow_dialog_cannot);
		new ActionDialog(ctx, new ChoiceDialog.ChoiceListener() {
			
			@Override
			public boolean onResult(boolean confirmed) {
				return true;
			}
		}, 2, content).show();
	}

	/**
	 * Runs the telecom pass, then the unicom pass. It then handles devices on neither: a mobile
	 * free user gets the not-match notice, while other mobile users and other carriers get the
	 * plain success toast.
	 */
	public void loginToShowDialog(final Context ctx){
		showDialog(ctx,true);//展示电信免流情况
		showDialog(ctx,false);//展示联通免流情况
		if(CarrierUtils.isMobile()){
			if(CarrierUtils.isFreeUser()){
				showDialogNotMatchFree(ctx);
			}else{
				ToastUtils.showSuccessToast("登录成功");
			}
		}else if(!CarrierUtils.isUnicomOrTelecom()){
			ToastUtils.showSuccessToast("登录成功");
		}
	}
	
	public static interface FreeFlowContinueCallback{
		public void continueToDo();
	}
}

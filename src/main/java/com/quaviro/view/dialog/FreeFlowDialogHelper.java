/*
 * Decides, before a video is downloaded or played, whether FreeFlowUtils calls for a reminder and
 * which dialog to show. Free-flow users, and users for whom isUnicomOrTelecom is false, get a
 * two-button AlertDialog. Other users get an AlertsDialog that also links to the free-flow sign-up
 * page. The caller's FreeFlowDialogListener resumes the action on confirm, and loginToShowDialog
 * runs the carrier checks after login to choose a dialog or a success toast.
 */
package com.quaviro.view.dialog;

import android.app.Activity;
import android.content.Context;

import com.quaviro.ui.R;
import com.quaviro.ui.fragment.webview.FreeFlowWebViewFragment;
import com.quaviro.utils.FreeFlowUtils;
import com.quaviro.utils.ToastUtils;

public class FreeFlowDialogHelper {

	/**
	 * Returns true only when no reminder is needed, so the caller goes ahead at once. When a
	 * dialog is shown it returns false, and continueToDo runs later from the confirm button.
	 */
	public static boolean downloadVideoDialog(final Context context, final FreeFlowDialogListener freeFlowListener) {

		boolean bContinue = false;
		if (FreeFlowUtils.isNeedRemind()) {// 需要弹窗
			String content = null;
			// Free users see the subscriber text for their carrier, while other users outside both
			// carriers see a plain data warning.
			if (FreeFlowUtils.isFreeUser() || !FreeFlowUtils.isUnicomOrTelecom()) {
				if (FreeFlowUtils.isFreeUser()) {
					content = context.getResources().getString(FreeFlowUtils.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_downloadtext_telecom : R.string.yyt_freeflow_dialog_downloadtext);
				} else {
					content = context.getResources().getString(R.string.dlg_net_remind_warn_down);
				}
				AlertDialog netDlg = new AlertDialog(context, new BaseDialog.MyDialogListener() {
					@Override
					public boolean onResult(boolean cancel) {
						if (!cancel) {
							freeFlowListener.continueToDo();
						}
						// Returning true lets either button close the dialog, but only the right
						// button (cancel=false) resumes the download.
						return true;
					}
				}, AlertDialog.FREEFLOW_DOWNLOAD, content);
				netDlg.show();

			} else {// 联通或电信的普通用户，引导开通免流量
				content = context.getResources().getString(R.string.yyt_freeflow_dialog_guide_down);
				if (FreeFlowUtils.isTelecom()) {
					content = context.getResources().getString(R.string.yyt_freeflow_dialog_guide_down_telecom);
				}
				AlertsDialog freeflowDlg = new AlertsDialog(context, new BasesDialog.MyDialogListener() {

					@Override
					public boolean onResult(int type) {
						// The top button resumes the action and the middle one opens the sign-up
						// page. Context is cast to Activity there, so callers must pass an
						// Activity.
						if (type == BasesDialog.ButtonType.BUTTON_TOP.ordinal()) {
							freeFlowListener.continueToDo();
						} else if (type == BasesDialog.ButtonType.BUTTON_MIDDLE.ordinal()) {// 点击免流量文字链
							FreeFlowWebViewFragment.lunch((Activity) context, 101);
						}

						return true;
					}
				}, AlertsDialog.FREEFLOW_DOWNLOAD, content);
				freeflowDlg.show();
			}

		} else {// 不需要弹窗
			bContinue = true;
		}
		return bContinue;
	}

	/**
	 * Branches the same way as downloadVideoDialog but returns nothing; when no reminder is needed
	 * it calls continueToDo directly.
	 */
	public static void playVideoDialog(final Context context, final FreeFlowDialogListener freeFlowListener) {

		if (FreeFlowUtils.isNeedRemind()) {// 需要弹窗
			String content = null;
			if (FreeFlowUtils.isFreeUser() || !FreeFlowUtils.isUnicomOrTelecom()) {
				if (FreeFlowUtils.isFreeUser()) {
					content = context.getResources().getString(FreeFlowUtils.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom : R.string.yyt_freeflow_dialog_playvideotext);
				} else {
					content = context.getResources().getString(R.string.dlg_net_remind_warn_text);
				}
				AlertDialog netDlg = new AlertDialog(context, new BaseDialog.MyDialogListener() {

					@Override
					public boolean onResult(boolean cancel) {
						if (!cancel) {
							freeFlowListener.continueToDo();
						}
						return true;
					}
				}, AlertDialog.FREEFLOW_PLAY, content);
				netDlg.show();

			} else {// 联通或电信的普通用户，引导开通免流量
				content = context.getResources().getString(R.string.yyt_freeflow_dialog_guide_paly);
				if (FreeFlowUtils.isTelecom()) {
					content = context.getResources().getString(R.string.yyt_freeflow_dialog_guide_paly_telecom);
				}
				AlertsDialog freeflowDlg = new AlertsDialog(context, new BasesDialog.MyDialogListener() {

					@Override
					public boolean onResult(int type) {
						if (type == BasesDialog.ButtonType.BUTTON_TOP.ordinal()) {
							freeFlowListener.continueToDo();
						} else if (type == BasesDialog.ButtonType.BUTTON_MIDDLE.ordinal()) {// 点击免流量文字链
							FreeFlowWebViewFragment.lunch((Activity) context, 101);
						}

						return true;
					}
				}, AlertsDialog.FREEFLOW_PLAY, content);
				freeflowDlg.show();
			}

		} else {// 不需要弹窗
			freeFlowListener.continueToDo();
		}
	}

	/**
	 * 登录后根据当前网络和免流量状态弹窗或提示登录成功
	 */
	public void loginToShowDialog(Context context) {
		// The code runs the telecom pass, then the unicom pass, then the remaining network checks.
		// Each step tests its own conditions, and none of them stops the later ones.
		showDialog(context, true);

		showDialog(context, false);

		if (FreeFlowUtils.isMobile()) {
			if (FreeFlowUtils.isFreeUser()) {
				showDialogNotMatchFree(context);
			} else {
				ToastUtils.showSuccessToast("登录成功");
			}
		} else if (!FreeFlowUtils.isUnicomOrTelecom()) {
			ToastUtils.showSuccessToast("登录成功");
		}
	}

	private void showDialog(final Context context, boolean isTelecom) {
		// isTelecom picks the carrier this pass applies to. A free user in the telecom pass is
		// tested with isTelecomCarrier, and every other case is tested with isUnicomCarrier. On a
		// mismatch, free users get the not-match dialog and others get the sign-up prompt or a
		// toast; otherwise the carrier's login toast shows.
		if (isTelecom ? FreeFlowUtils.isTelecom() : FreeFlowUtils.isUnicom()) {
			if ((FreeFlowUtils.isFreeUser() && isTelecom) ? !FreeFlowUtils.isTelecomCarrier() : !FreeFlowUtils.isUnicomCarrier()) {
				if (FreeFlowUtils.isFreeUser()) {
					showDialogNotMatchFree(context);
				} else {// 普通用户
					if (FreeFlowUtils.isNeedRemind()) {// 需要弹窗
						String content = context.getResources().getString(isTelecom ? R.string.yyt_freeflow_dialog_firstcontent_telecom : R.string.yyt_freeflow_dialog_firstcontent);
						AlertDialog netDlg = new AlertDialog(context, new BaseDialog.MyDialogListener() {
							@Override
							public boolean onResult(boolean cancel) {
								if (!cancel) {
									FreeFlowWebViewFragment.lunch((Activity) context, 101);
								}

								return true;
							}
						}, AlertDialog.FREEFLOW, content);
						netDlg.show();
					} else {
						ToastUtils.showSuccessToast("登录成功");
					}
				}
			} else {
				ToastUtils.showSuccessToast(context.getResources().getString(isTelecom ? R.string.yyt_freeflow_dialog_login_telecom : R.string.yyt_freeflow_dialog_login_unicom));
			}
		}
	}

	private void showDialogNotMatchFree(Context context) {
		// The text depends only on isUnicomCarrier; the dialog has no follow-up action and closes
		// on either button.
		String content = context.getResources().getString(!FreeFlowUtils.isUnicomCarrier() ? R.string.yyt_freeflow_dialog_cannot_telecom : R.string.yyt_freeflow_dialog_cannot);
		AlertDialog netDlg = new AlertDialog(context, new BaseDialog.MyDialogListener() {

			@Override
			public boolean onResult(boolean cancel) {
				return true;
			}
		}, AlertDialog.FREEFLOW, content);
		netDlg.show();
	}

	public interface FreeFlowDialogListener {
		public void continueToDo();
	}
}

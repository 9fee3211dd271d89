/*
 * Base activity that gives each subclass screen a loading dialog, brief result toasts, several
 * two- and three-button confirmation dialogs and a handler, all created in onCreate. Background
 * task results come back through mListener, which reposts them to mHandler so that
 * processTaskFinish runs on the thread that built the handler. Adding a video to a list starts in
 * showYPlayPop, which shows the loading dialog and issues request 63. When that succeeds,
 * processTaskFinish opens a list popup anchored on the main layout, and results for requests 84
 * and 85 become success or failure toasts. onDestroy cancels this activity's tasks and HTTP
 * requests and clears the handler, so late results are ignored.
 */
package com.quaviro.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.data.MsgEntity;
import com.quaviro.httputils.HttpRequestHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.MvListBaseAdapter;
import com.quaviro.utils.AddYListPopUtil;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.ToastFailedDialog;
import com.quaviro.utils.ToastSuccessDialog;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.io.Serializable;

import roboguice.activity.RoboFragmentActivity;

/**
 * Abstract base for screens. It receives view clicks for the no-network buttons and the
 * add-to-list callback from list adapters through showYPlayPop.
 */
@SuppressWarnings("unused")
public abstract class MyMessageBaseActivity extends RoboFragmentActivity implements
		View.OnClickListener, MvListBaseAdapter.AddToMyYue {

	// 断网Layout
	protected ImageView mNetworkSet;
	protected ImageView mNetworkTry;
	// 产品化导航条目
	protected TextView mStatusText;
	protected ImageView mStatusIcon;
	// 无数据显示
	protected RelativeLayout mNoDataLayout;
	protected RelativeLayout mNoNetLayout;
	protected TextView mNoDataText1;
	protected TextView mNoDataText2;
	protected TextView mNoDataText3;
	protected ImageView mNoDataImage;
	protected ImageView mNoDataBigImage;
	// mainlayout
	protected View mMain;
	// 资源浮层
	protected YinyuetaiDialog mNetWarnDialog;
	protected YinyuetaiDialog mNetWarnDownDialog;
	protected YinyuetaiDialog mConfirmDiglog;
	protected YinyuetaiFreeFlowDialog mFreeFlowDialog;
	protected YinyuetaiFreeFlowDialog mFreeDownloadDialog;

	// loading效果
	protected View mLoadingView;
	protected ProgressDialog mLoadingDialog;
	// 当前handler
	protected Handler mHandler;
	// 添加悦单相关
	protected String addVideoId;
	// 标准处理任务完成的结果
	protected ITaskListener mListener = new ITaskListener() {
		@Override
		public void onTaskFinish(final int result, final int request,
				final Object entity) {
			if (mHandler != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("HomeActity", "processTaskFinish:" + result
								+ ",request:" + request + ",entity:" + entity);
						processTaskFinish(result, request, entity);
					}
				});
			}
		}
	};
	private ToastFailedDialog failedToast;
	private ToastSuccessDialog successToast;

	@SuppressWarnings("unchecked")
	protected <V extends Serializable> V getSerializableExtra(String name) {
		// The cast is unchecked, so a stored extra of another type fails with ClassCastException
		// where the caller assigns the result, not here.
		return (V) getIntent().getSerializableExtra(name);
	}

	protected int getIntExtra(String name) {
		// Returns -1 when the extra is absent, so callers cannot tell a missing extra from a
		// stored -1.
		return getIntent().getIntExtra(name, -1);
	}

	protected String getStringExtra(String name) {
		return getIntent().getStringExtra(name);
	}

	protected String[] getStringArrayExtra(String name) {
		return getIntent().getStringArrayExtra(name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		failedToast = new ToastFailedDialog(this);
		successToast = new ToastSuccessDialog(this);
		mHandler = new Handler();
		// ProgressDialog.show displays the dialog at once, so every screen opens with it visible
		// until a task result or a subclass dismisses it.
		mLoadingDialog = ProgressDialog
				.show(this, "", getResources().getString(
						R.string.data_loading), true);
		// 设置点击进度对话框之外的地方不起作用。按物理返回键能起作用
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		// Three-button dialog for playback; its text depends on Config.isTelecomCarrier. Each
		// button first dismisses the dialog and then calls the matching set...Onclick method on
		// it, and the dialogs below follow the same order.
		mFreeFlowDialog = new YinyuetaiFreeFlowDialog(MyMessageBaseActivity.this, R.style.InputDialogStyle,
				getResources().getString(R.string.yyt_freeflow_dialog_title), 8,
				getResources().getString(
						Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom : R.string.yyt_freeflow_dialog_playvideotext),
				new View.OnClickListener() {
					public void onClick(View v) {
						mFreeFlowDialog.dismiss();
						mFreeFlowDialog.setLeftOnclick();
					}
				}, R.drawable.yyt_freeflow_play_btn_selector,
				new View.OnClickListener() {
					public void onClick(View v) {
						mFreeFlowDialog.dismiss();
						mFreeFlowDialog.setCenterOnclick();
					}
				}, R.drawable.freeflow_cancel_selector, 0,
				new View.OnClickListener() {
					public void onClick(View v) {
						mFreeFlowDialog.dismiss();
						mFreeFlowDialog.setRightOnclick();
					}
				}, R.drawable.freeflow_open_selector, 0);
		mFreeDownloadDialog = new YinyuetaiFreeFlowDialog(MyMessageBaseActivity.this,
				R.style.InputDialogStyle, getResources().getString(
						R.string.yyt_freeflow_dialog_title), 8, getResources().getString(
						Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_downloadtext_telecom : R.string.yyt_freeflow_dialog_downloadtext),
				new View.OnClickListener() {
					public void onClick(View v) {
						mFreeDownloadDialog.dismiss();
						mFreeDownloadDialog.setLeftOnclick();
					}
				}, R.drawable.dialog_noservice_down_btn_selector,
				new View.OnClickListener() {
					public void onClick(View v) {
						mFreeDownloadDialog.dismiss();
						mFreeDownloadDialog.setCenterOnclick();
					}
				}, R.drawable.freeflow_cancel_selector, 0,
				new View.OnClickListener() {
					public void onClick(View v) {
						mFreeDownloadDialog.dismiss();
						mFreeDownloadDialog.setRightOnclick();
					}
				}, R.drawable.freeflow_open_selector, 0);
		
		// Two-button network warnings, one for playing and one for downloading.
		mNetWarnDialog = new YinyuetaiDialog(MyMessageBaseActivity.this,
				R.style.InputDialogStyle, getResources().getString(
						R.string.yyt_freeflow_dialog_title), 0,
				getResources().getString(R.string.net_remind_warn_play),
				new View.OnClickListener() {
					public void onClick(View v) {
						mNetWarnDialog.dismiss();
						mNetWarnDialog.setLeftOnclick();
					}
				}, R.drawable.yyt_freeflow_play_btn_selector, new View.OnClickListener() {
					public void onClick(View v) {
						mNetWarnDialog.dismiss();
						mNetWarnDialog.setRightOnclick();
					}
				}, R.drawable.dialog_cancel_selector, 0);

		mNetWarnDownDialog = new YinyuetaiDialog(MyMessageBaseActivity.this,
				R.style.InputDialogStyle, getResources().getString(
						R.string.yyt_freeflow_dialog_title), 0,
				getResources().getString(R.string.net_remind_warn_download),
				new View.OnClickListener() {
					public void onClick(View v) {
						mNetWarnDownDialog.dismiss();
						mNetWarnDownDialog.setLeftOnclick();
					}
				}, R.drawable.dialog_noservice_down_btn_selector, new View.OnClickListener() {
					public void onClick(View v) {
						mNetWarnDownDialog.dismiss();
						mNetWarnDownDialog.setRightOnclick();
					}
				}, R.drawable.dialog_cancel_selector, 0);		
		
		// Uses the same carrier-dependent playback text as mFreeFlowDialog but offers only two
		// buttons.
		mConfirmDiglog = new YinyuetaiDialog(MyMessageBaseActivity.this,
				R.style.InputDialogStyle, getResources().getString(
						R.string.yyt_freeflow_dialog_title), 8 ,
				getResources().getString(
						Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom : R.string.yyt_freeflow_dialog_playvideotext),
				new View.OnClickListener() {
					public void onClick(View v) {
						mConfirmDiglog.dismiss();
						mConfirmDiglog.setLeftOnclick();
					}
				}, R.drawable.dialog_commit_selector,
				new View.OnClickListener() {
					public void onClick(View v) {
						mConfirmDiglog.dismiss();
						mConfirmDiglog.setRightOnclick();
					}
				}, R.drawable.dialog_cancel_selector, 0);
		// The field is declared below onCreate, but it is assigned here like the other dialogs.
		mUnicomLiveDiglog = new YinyuetaiDialog(MyMessageBaseActivity.this,
				R.style.InputDialogStyle, getResources().getString(
						R.string.yyt_freeflow_dialog_title), 8,
				getResources().getString(R.string.yyt_freeflow_dialog_playlivetext),
				new View.OnClickListener() {
					public void onClick(View v) {
						mUnicomLiveDiglog.dismiss();
						mUnicomLiveDiglog.setLeftOnclick();
					}
				}, R.drawable.yyt_freeflow_play_btn_selector, new View.OnClickListener() {
					public void onClick(View v) {
						mUnicomLiveDiglog.dismiss();
						mUnicomLiveDiglog.setRightOnclick();
					}
				}, R.drawable.dialog_cancel_selector, 0);
	}

	protected YinyuetaiDialog mUnicomLiveDiglog;

	/**
	 * Dismisses the toast after 1500 ms. The isShowing check skips the dismiss if the toast has
	 * already closed, for example in onStop. It needs mHandler, so it only works between onCreate
	 * and onDestroy.
	 */
	public void showFailedToast(String str) {
		failedToast.show(str);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (failedToast.isShowing()) {
					failedToast.dismiss();
				}
			}
		}, 1500);
	}

	/**
	 * 显示恭喜框的toast
	 */
	public void showSuccessToast(String str) {
		successToast.show(str);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (successToast.isShowing()) {
					successToast.dismiss();
				}
			}
		}, 1500);
	}

	/**
	 * Looks views up by id, so it must run after the subclass has set its content view. Any id
	 * missing from the layout leaves its field null.
	 */
	protected void initialize(Bundle savedInstanceState) {
		mNetworkTry = (ImageView) findViewById(R.id.no_network_try);
		mNetworkSet = (ImageView) findViewById(R.id.no_network_setting);

		// The null checks let layouts without the no-network block use this base class.
		if (mNetworkSet != null) {
			mNetworkSet.setOnClickListener(this);
		}

		if (mNetworkTry != null) {
			mNetworkTry.setOnClickListener(this);
		}

		mStatusText = (TextView) findViewById(R.id.product_status_text_btn);
		mStatusIcon = (ImageView) findViewById(R.id.product_status_icon);

		// 无数据
		mNoDataLayout = (RelativeLayout) findViewById(R.id.nodata_relativelayout);
		mNoNetLayout = (RelativeLayout) findViewById(R.id.nonet_relativelayout);
		mNoDataText1 = (TextView) findViewById(R.id.no_history_data_textView1);
		mNoDataText2 = (TextView) findViewById(R.id.no_history_data_textView2);
		mNoDataText3 = (TextView) findViewById(R.id.no_history_data_textView3);
		mNoDataImage = (ImageView) findViewById(R.id.no_history_data_imageview1);
		mNoDataBigImage = (ImageView) findViewById(R.id.no_history_data_bigimageView1);
		mMain = findViewById(R.id.mainlayout);
	}

	/**
	 * A result of 0 means success. On failure, the loading dialog is closed for every request, but
	 * a toast is shown only for request 63.
	 */
	protected void processTaskFinish(int result, int request, Object entity) {
		if (result == 0) {
			// On success the loading dialog started by showYPlayPop is closed. The popup gets the
			// same listener, and it is shown only when the layout has a mainlayout view.
			if (request == 63) {
				mLoadingDialog.dismiss();
				AddYListPopUtil addYList = new AddYListPopUtil(this, addVideoId,
						mListener);
				if (mMain != null) {
					addYList.addYListPop(mMain);
				} 
			} else if (request == 84
					|| request == 85) {
				try {
					String jsonStr = (String) entity;
					com.google.gson.Gson gson = new com.google.gson.Gson();
					MsgEntity mMsgEntity = gson.fromJson(jsonStr,
							MsgEntity.class);
					if (mMsgEntity != null
							&& !("".equals(mMsgEntity.getMessage()))) {
						if (mMsgEntity.isSuccess()) {
							Helper.DisplaySuccessToastDialog(this,
									mMsgEntity.getMessage());
						} else {
							// Failures show the server message for 84 and a fixed message for 85.
							if(request == 84) {
								Helper.DisplayFailedToastDialog(this,
										mMsgEntity.getMessage());
							} else {
								Helper.DisplayFailedToastDialog(this,
										"无法加入悦单");
							}
						}
					}
				} catch (Exception e) {
				}
			}
		} else {
			mLoadingDialog.dismiss();
			if (request == 63) {
				Helper.DisplayFailedToastDialog(this, "加载失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// If starting the wireless settings screen throws, for example when no activity handles
		// that action, the general settings screen is opened instead.
		if (v.equals(mNetworkSet)) {
			try {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				this.startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_SETTINGS);
				this.startActivity(intent);
			}

			// Turns off the transition animation for the settings screen just started.
			activityStartAndEnd();

		} else if (v.equals(mNetworkTry)) {
			netWorkTry();
		}
	}

	/**
	 * Only shows the loading dialog here; an overriding method can add the actual reload.
	 */
	protected void netWorkTry() {
		mLoadingDialog.show();
	}

	/**
	 * 进入账号界面的动画
	 */
	public void JumpToAccount() {
		// overridePendingTransition affects the startActivity or finish call made just before it,
		// so call this right after that call.
		overridePendingTransition(R.anim.push_up_in, 0);
	}

	/**
	 * 动画
	 */
	public void activityStartAndEnd() {
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both status views are hidden first, and Helper.setStatusIconText decides what to show.
		// This is skipped when initialize found neither view.
		if ((mStatusText != null) && (mStatusIcon != null)) {
			mStatusText.setVisibility(View.GONE);
			mStatusIcon.setVisibility(View.GONE);
			Helper.setStatusIconText(mStatusIcon, mStatusText);
		}
	}

	@Override
	protected void onStop() {
		// Closes any toast still on screen so it does not stay up after the screen stops, since
		// its timed dismiss may not have run yet.
		if (failedToast.isShowing()) {
			failedToast.dismiss();
		}
		if (successToast.isShowing()) {
			successToast.dismiss();
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Pending tasks and HTTP requests owned by this activity are cancelled before it goes
		// away. Removing the handler's callbacks below also drops any result already in flight.
		TaskHelper.cancelTask(this);
		HttpRequestHelper.getInstance().cancelRequest(this);
		super.onDestroy();
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.recycle();
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandler = null;
		mListener = null;
		// Dismissing here keeps the dialog window from outliving the activity, which Android
		// reports as a leaked window.
		mLoadingDialog.dismiss();
	}

	@Override
	public void showYPlayPop(String vid) {
		mLoadingDialog.show();
		addVideoId = vid;
		TaskHelper.getMyYueList(this, mListener, 63, 0);
	}

}

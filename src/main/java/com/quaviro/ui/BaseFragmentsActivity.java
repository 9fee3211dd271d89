/*
 * Base activity on the RoboGuice fragment activity that supplies shared status, no-data and
 * no-network views, toast dialogs, a loading dialog and a set of mobile-data warning dialogs.
 * onCreate builds the toasts, handler and loading dialog and pre-builds the warning dialogs; each
 * dialog button dismisses its dialog and then hands off to that dialog's left, center or right
 * handler. initialize binds the shared views by id and allows any of them to be absent from the
 * layout. Task results are reposted through mListener onto mHandler into processTaskFinish, which
 * completes the add-to-list flow begun by showYPlayPop (request 63) and shows toasts for requests
 * 84 and 85. Lifecycle methods report to the analytics SDK, refresh the status icon, hide toasts
 * and cancel pending work.
 */
package com.quaviro.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
 * Implementing AddToMyYue lets list adapters call showYPlayPop on this activity.
 */
public class BaseFragmentsActivity extends RoboFragmentActivity implements
        View.OnClickListener, MvListBaseAdapter.AddToMyYue {
	/**
	 * 网络错误状态
	 */
	protected ImageView mNetworkSet;// 网络设置
	/**
	 * Both network-error buttons send their clicks to this activity's onClick.
	 */
	protected ImageView mNetworkTry;// 重新网络连接

	/**
	 * 加载框
	 */
	protected View mLoadingView;

	/**
	 * 无数据状态
	 */
	protected RelativeLayout mNoDataLayout;// 无数据，信息为空界面
	protected RelativeLayout mNoNetLayout;// 无网络界面

	/**
	 * 状态提示
	 */
	protected TextView mStatusText;
	protected ImageView mStatusIcon;

	// 无数据提示文本
	protected TextView mNoDataText1;
	protected TextView mNoDataText2;
	protected TextView mNoDataText3;
	
	protected ImageView mNoDataImage;// 无数据图片
	protected ImageView mNoDataBigImage;// 无数据大图
	
	
	

	/**
	 * Anchor view for the add-to-list popup; when the layout has no mainlayout, the popup is not
	 * shown.
	 */
	protected View mMain;

    /**
     * 各种dialog对话框
     */
    protected YinyuetaiFreeFlowDialog mFreeFlowDialog;// 非免流卡直接流量播放
    protected YinyuetaiFreeFlowDialog mFreeDownloadDialog;// 非免流卡直接流量下载
    protected YinyuetaiDialog mNetWarnDialog;// 网络提醒（播放）
    protected YinyuetaiDialog mNetWarnDownDialog;// 网络提醒（下载）
    protected YinyuetaiDialog mConfirmDiglog;
    protected YinyuetaiDialog mUnicomLiveDiglog;// 非免流卡流量直播

    /**
     * Shown through showFailedToast and also dismissed in onStop.
     */
    private ToastFailedDialog failedToast;
    private ToastSuccessDialog successToast;

    /**
     * Written by showYPlayPop and read when request 63 completes.
     */
    protected String addVideoId;
    protected Handler mHandler;

    /**
     * 加载框
     */
    protected ProgressDialog mLoadingDialog;// 等待加载中

    /**
     * Unchecked cast: a stored value of another type fails only when the caller assigns the
     * result.
     */
    protected <V extends Serializable> V getSerializableExtra(String name) {
        return (V) getIntent().getSerializableExtra(name);
    }

    protected int getIntExtra(String name) {
        // A missing extra gives -1, which cannot be told apart from a stored -1.
        return getIntent().getIntExtra(name, -1);
    }

    protected String getStringExtra(String name) {
        return getIntent().getStringExtra(name);
    }

    protected String[] getStringArrayExtra(String name) {
        return getIntent().getStringArrayExtra(name);
    }



	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        failedToast = new ToastFailedDialog(this);
        successToast = new ToastSuccessDialog(this);
        mHandler = new Handler();
        // The loading dialog is shown at once and stays up until a task result or onDestroy
        // dismisses it.
        mLoadingDialog = ProgressDialog.show(this, "",
                getResources().getString(R.string.data_loading), true);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        
        
        // Three-button dialog; each button dismisses first, then calls the dialog's matching
        // handler, and the message text depends on Config.isTelecomCarrier.
        mFreeFlowDialog = new YinyuetaiFreeFlowDialog(this, R.style.InputDialogStyle, getResources().getString(R.string.yyt_freeflow_dialog_title), 8, Config.isTelecomCarrier() ? getResources().getString(R.string.yyt_freeflow_dialog_playvideotext_telecom) : getResources().getString(R.string.yyt_freeflow_dialog_playvideotext), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFreeFlowDialog.dismiss();
                mFreeFlowDialog.setLeftOnclick();
            }
        },R.drawable.yyt_freeflow_play_btn_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFreeFlowDialog.dismiss();
                mFreeFlowDialog.setCenterOnclick();
            }
        }, R.drawable.freeflow_cancel_selector, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFreeFlowDialog.dismiss();
                mFreeFlowDialog.setRightOnclick();
            }
        }, R.drawable.freeflow_open_selector, 0);

        // Same three-button layout as mFreeFlowDialog, but with the download texts and the
        // download button drawable.
        mFreeDownloadDialog = new YinyuetaiFreeFlowDialog(this, R.style.InputDialogStyle, getResources().getString(R.string.yyt_freeflow_dialog_title), 8, Config.isTelecomCarrier() ? getResources().getString(R.string.yyt_freeflow_dialog_downloadtext_telecom) : getResources().getString(R.string.yyt_freeflow_dialog_downloadtext), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFreeDownloadDialog.dismiss();
                mFreeDownloadDialog.setLeftOnclick();
            }
        },R.drawable.dialog_noservice_down_btn_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFreeDownloadDialog.dismiss();
                mFreeDownloadDialog.setCenterOnclick();
            }
        }, R.drawable.freeflow_cancel_selector, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFreeDownloadDialog.dismiss();
                mFreeDownloadDialog.setRightOnclick();
            }
        }, R.drawable.freeflow_open_selector, 0);

        // Two-button dialog: the left button uses the play drawable and the right one the cancel
        // drawable.
        mNetWarnDialog = new YinyuetaiDialog(this, R.style.InputDialogStyle, getResources().getString(R.string.yyt_freeflow_dialog_title), 0, getResources().getString(R.string.net_remind_warn_play), new View.OnClickListener() {

            @Override
            public void onClick (View v){
                mNetWarnDialog.dismiss();
                mNetWarnDialog.setLeftOnclick();
            }
        },R.drawable.yyt_freeflow_play_btn_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mNetWarnDialog.dismiss();
                mNetWarnDialog.setRightOnclick();
            }
        }, R.drawable.dialog_cancel_selector, 0);

        // Download counterpart of mNetWarnDialog.
        mNetWarnDownDialog = new YinyuetaiDialog(this, R.style.InputDialogStyle, getResources().getString(R.string.yyt_freeflow_dialog_title), 0, getResources().getString(R.string.net_remind_warn_download), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mNetWarnDownDialog.dismiss();
                mNetWarnDownDialog.setLeftOnclick();
            }
        },R.drawable.dialog_noservice_down_btn_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mNetWarnDownDialog.dismiss();
                mNetWarnDownDialog.setRightOnclick();
            }
        }, R.drawable.dialog_cancel_selector, 0);

        // Same text choice as mFreeFlowDialog, but only two buttons, the left one with the commit
        // drawable.
        mConfirmDiglog = new YinyuetaiDialog(this, R.style.InputDialogStyle, getResources().getString(R.string.yyt_freeflow_dialog_title), 8, Config.isTelecomCarrier() ? getResources().getString(R.string.yyt_freeflow_dialog_playvideotext_telecom) : getResources().getString(R.string.yyt_freeflow_dialog_playvideotext), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mConfirmDiglog.dismiss();
                mConfirmDiglog.setLeftOnclick();
            }
        },R.drawable.dialog_commit_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mConfirmDiglog.dismiss();
                mConfirmDiglog.setRightOnclick();
            }
        }, R.drawable.dialog_cancel_selector, 0);

        // Its text does not depend on the carrier, unlike the video dialogs.
        mUnicomLiveDiglog = new YinyuetaiDialog(this, R.style.InputDialogStyle, getResources().getString(R.string.yyt_freeflow_dialog_title), 8, getResources().getString(R.string.yyt_freeflow_dialog_playlivetext), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUnicomLiveDiglog.dismiss();
                mUnicomLiveDiglog.setLeftOnclick();
            }
        },R.drawable.yyt_freeflow_play_btn_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUnicomLiveDiglog.dismiss();
                mUnicomLiveDiglog.setRightOnclick();
            }
        }, R.drawable.dialog_cancel_selector, 0);
	    };

    /**
     * The toast hides itself 1500 ms later through mHandler; the isShowing check covers a toast
     * that onStop already dismissed.
     */
    public void showFailedToast(String message){
        failedToast.show(message);
        mHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                if(failedToast.isShowing())
                    failedToast.dismiss();
            }
        }, 1500);
    }

    /**
     * Same 1500 ms auto-hide as showFailedToast.
     */
    public void showSuccessToast(String message){
        successToast.show(message);
        mHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                if(successToast.isShowing())
                    successToast.dismiss();
            }
        }, 1500);

    }

    /**
     * 页面初始化
     */
    protected void initialize(Bundle savedInstanceState) {

        // networkErrorPage
        mNetworkTry = (ImageView) findViewById(R.id.no_network_try);
        // A layout may leave out these buttons, so listeners are attached only to views that were
        // found.
        mNetworkSet = (ImageView) findViewById(R.id.no_network_setting);
        if (mNetworkSet != null) {
            mNetworkSet.setOnClickListener(this);
        }
        if (mNetworkTry != null) {
            mNetworkTry.setOnClickListener(this);
        }

        // 状态提示
        mStatusText = (TextView) findViewById(R.id.product_status_text_btn);
        // Read in onStart, which touches them only when both were found.
        mStatusIcon = (ImageView) findViewById(R.id.product_status_icon);

        // 无数据页面
        mNoDataLayout = (RelativeLayout) findViewById(R.id.nodata_relativelayout);

        // 无网络页面
        mNoNetLayout = (RelativeLayout) findViewById(R.id.nonet_relativelayout);

        // 无数据提示文本
        mNoDataText1 = (TextView)findViewById(R.id.no_history_data_textView1);
        mNoDataText2 = (TextView)findViewById(R.id.no_history_data_textView2);
        mNoDataText3 = (TextView)findViewById(R.id.no_history_data_textView3);
        
        mNoDataImage = (ImageView)findViewById(R.id.no_history_data_imageview1);
        mNoDataBigImage = (ImageView)findViewById(R.id.no_history_data_bigimageView1);

        // Stays null when the layout has no mainlayout.
        mMain = findViewById(R.id.mainlayout);

    };


    /**
     * 接口加载回调
     */
    protected ITaskListener mListener = new ITaskListener() {

        // Posts to mHandler so processTaskFinish runs on the handler's thread; once onDestroy
        // nulls the handler, results are dropped.
        @Override
        public void onTaskFinish(final int result, final int request,
                                 final Object entity) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.d("HomeActity", "processTaskFinish:" + result + ",request:" + request + ",entity:" + entity);
                        processTaskFinish(result, request, entity);
                    }
                });
            }
        }
    };

	/**
	 * 请求数据完成或失败时回调
	 */
	protected void processTaskFinish(int result, int request, Object entity) {
        // Result 0 is the success path. Example: showYPlayPop("v1") then request 63 with result 0
        // dismisses the dialog and opens the picker for "v1" anchored on mMain.
        if (result == 0) {
            if (request == 63) {
                mLoadingDialog.dismiss();
                // mListener is passed on, so results of the popup's own requests come back through
                // processTaskFinish.
                AddYListPopUtil addYList = new AddYListPopUtil(this,addVideoId,mListener);
                if(mMain != null)
                    addYList.addYListPop(mMain);
            }else if(request == 84 || request == 85){
                try {
                    // The entity must be a JSON string; a failed cast or parse lands in the catch
                    // and no toast is shown.
                    String jsonStr = (String) entity;
                    Gson gson = new Gson();
                    MsgEntity mMsgEntity = gson.fromJson(jsonStr,
                            MsgEntity.class);
                    // An empty message shows no toast at all.
                    if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage())) {
                        if (mMsgEntity.isSuccess()) {
                            Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
                        } else {
                            // On failure, request 84 shows the server's message, while 85 shows a
                            // fixed text.
                            if(request == 84){
                                Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                            }else {
                                Helper.DisplayFailedToastDialog(this, "无法加入悦单");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
		} else {
            // Any non-zero result dismisses the loading dialog, but only request 63 also shows a
            // failure toast.
            mLoadingDialog.dismiss();
            if (request == 63) {
                Helper.DisplayFailedToastDialog(this,"加载失败");
            }
		}
	};

	@Override
	public void onClick(View v) {

		if (v.equals(mNetworkSet)) {
			// setting networkSetting
			try {
				// If the wireless settings screen cannot be started, the catch falls back to the
				// general settings screen.
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			} catch (Exception e) {
				startActivity(new Intent(Settings.ACTION_SETTINGS));
			}

			// Turns off the transition animation for the settings screen that was just started.
			activityStartAndEnd();

		} else if (v.equals(mNetworkTry)) {
			// reload
			netWorkTry();
		}
	}

	/**
	 * Only shows the loading dialog; subclasses override this to request their data again.
	 */
	protected void netWorkTry() {
		// re-request data
        mLoadingDialog.show();
	}

	public void JumpToAccount() {
		// overridePendingTransition affects only the transition just started or finished, so call
		// this right after startActivity or finish.
		overridePendingTransition(R.anim.push_up_in, 0);
	}

	/**
	 *无动画切换
	 *
	 */
	public void activityStartAndEnd() {
		overridePendingTransition(0, 0);
	}

	protected void onPause() {
		super.onPause();
		try {
			// Exceptions from the analytics SDK are ignored so they cannot break the pause.
			MobclickAgent.onPause(this);
		} catch (Exception e) {

		}
	};

	protected void onStart() {

		super.onStart();

		// Both views are hidden first, and Helper.setStatusIconText then sets them from the
		// current status.
		if (mStatusText != null && mStatusIcon != null) {
			mStatusText.setVisibility(View.GONE);
			mStatusIcon.setVisibility(View.GONE);
			Helper.setStatusIconText(mStatusIcon, mStatusText);
		}
	};
	
	@Override
	protected void onStop() {
        // Visible toasts are hidden when the activity stops rather than waiting for their 1500 ms
        // runnable.
        if(failedToast.isShowing())
            failedToast.dismiss();
        if(successToast.isShowing())
            successToast.dismiss();
		
		super.onStop();
	}

	protected void onResume() {

		super.onResume();

		try {
			// Resume counterpart of the analytics pause call; failures are ignored.
			MobclickAgent.onResume(this);
		} catch (Exception e) {

		}

	};


    @Override
    protected void onDestroy() {
        // Tasks and HTTP requests tied to this activity are cancelled before teardown.
        TaskHelper.cancelTask(this);
        HttpRequestHelper.getInstance().cancelRequest(this);
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            Message msg =  mHandler.obtainMessage();
            msg.recycle();
        }
        // With the handler and listener nulled, late task results are dropped instead of reaching
        // a destroyed activity.
        mHandler = null;
        mListener = null;
        mLoadingDialog.dismiss();
    }
    /**
     * 播放队列添加按钮回调
     *
     * @param vid
     */
    @Override
    public void showYPlayPop(String vid) {
        // Starts the add-to-list flow: show the loading dialog, store the video id, then fetch the
        // user's lists under request code 63, whose result processTaskFinish handles.
        mLoadingDialog.show();
        addVideoId = vid;
        TaskHelper.getMyYueList(this, mListener, 63, 0);
    }
}

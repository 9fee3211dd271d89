/*
 * Provides shared plumbing for the app's activities: onCreate builds the toast dialogs, a Handler,
 * a loading dialog that is displayed at once, and several network and carrier warning dialogs.
 * Each warning-dialog button closes its dialog and then runs that dialog's left, centre or right
 * action. Background task results arrive through mListener, which posts them to the Handler so
 * that processTaskFinish runs on the thread that created the activity. showYPlayPop starts request
 * 63, whose success opens a popup anchored on mMain. Requests 84 and 85 turn a JSON reply into a
 * toast. onDestroy cancels outstanding work and clears the Handler and listener, so late results
 * are dropped.
 */
package com.quaviro.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaviro.ui.activity.SplashActivity;
import com.quaviro.data.MsgEntity;
import com.quaviro.httputils.HttpRequestHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.MvListBaseAdapter;
import com.quaviro.utils.AddYListPopUtil;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.ToastFailedDialog;
import com.quaviro.utils.ToastSuccessDialog;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.io.Serializable;

import roboguice.activity.RoboActivity;

/**
 * Abstract base class; subclasses supply their layout, call initialize to bind the shared no-data
 * and no-network views, and extend processTaskFinish and onClick for their own requests and
 * buttons.
 */
public abstract class BaseActivity extends RoboActivity implements View.OnClickListener, MvListBaseAdapter.AddToMyYue
{
    /**
     * Created in onCreate and set to null in onDestroy; a null value is how the listener and
     * showFailedToast detect a torn-down activity.
     */
    protected Handler mHandler;
    /**
     * Both toast dialogs are created in onCreate and closed again in onStop, so onStop relies on
     * onCreate having run.
     */
    private ToastFailedDialog failedToast;
    private ToastSuccessDialog successToast;
    
    /**
     * Anchor view for the add-to-list popup; stays null when the layout has no mainlayout id, and
     * then the popup is simply not shown.
     */
    protected View mMain;

    // 网络设置
    protected ImageView mNetworkSet;

    // 网络刷新
    protected ImageView mNetworkTry;

    // 对话框
    protected ProgressDialog mLoadingDialog;

    // 加载布局
    protected View mLoadingView;

    // 无数据布局
    protected RelativeLayout mNoDataLayout;

    // 无网络布局
    protected RelativeLayout mNoNetLayout;

    // 无数据提示
    protected TextView mNoDataText1, mNoDataText2;
    protected TextView mNoDataText3;

    // 无数据图标
    protected ImageView mNoDataImage, mNoDataBigImage;

    /**
     * Three-button free-flow prompt for video playback; its message depends on
     * Config.isTelecomCarrier() at the moment the activity is created.
     */
    protected YinyuetaiFreeFlowDialog mFreeFlowDialog;

    /**
     * Same three-button prompt as mFreeFlowDialog but with download wording and a download button
     * image.
     */
    protected YinyuetaiFreeFlowDialog mFreeDownloadDialog;
    
    /**
     * Two-button prompt with live-playback wording, built without any carrier check.
     */
    protected YinyuetaiDialog mUnicomLiveDiglog;

    /**
     * Two-button confirm and cancel dialog that reuses the playback text chosen by carrier.
     */
    protected YinyuetaiDialog mConfirmDiglog;
    
    protected YinyuetaiDialog mNetWarnDialog;
    
    protected YinyuetaiDialog mNetWarnDownDialog;
    

    /*
     * Task请求监听
     */
    protected ITaskListener mListener = new ITaskListener() {

        @Override
        public void onTaskFinish(final int result, final int request, final Object entity)
        {
            // After onDestroy the handler is null, so a result that arrives late is discarded
            // instead of touching a destroyed activity.
            if (mHandler != null)
            {
                // Whatever thread calls onTaskFinish, the posted Runnable runs processTaskFinish
                // on the Handler's thread, where it can touch views and dialogs.
                mHandler.post(new Runnable() {
                    public void run()
                    {
                        processTaskFinish(result, request, entity);
                    }
                });
            }

        }
    };

    /**
     * Hook for subclasses, called from onCreate after the loading dialog exists but before the
     * warning dialogs are built, so those dialog fields are still null inside it.
     */
    protected void registerDialogs()
    {
    }

    protected <V extends Serializable> V getSerializableExtra(String name)
    {
        // Unchecked cast: an extra of another type surfaces as a ClassCastException at the
        // caller's assignment, and a missing extra yields null.
        return (V) getIntent().getSerializableExtra(name);
    }

    protected int getIntExtra(String name)
    {
        // Returns -1 when the extra is absent, so callers cannot tell a missing extra from a
        // stored -1.
        return getIntent().getIntExtra(name, -1);
    }

    protected String getStringExtra(String name)
    {
        return getIntent().getStringExtra(name);
    }

    protected String[] getStringArrayExtra(String name)
    {
        return getIntent().getStringArrayExtra(name);
    }

    /**
     * 对话框回调方法
     * 
     * @param dialog
     * @param which
     */
    public void dialogFinished(BaseActivity dialog, int which)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /**
         * 绑定handler
         */
        failedToast  = new ToastFailedDialog(this);
        successToast = new ToastSuccessDialog(this);
        
        mHandler = new Handler();
        
        // ProgressDialog.show both creates and displays the dialog, so every subclass starts with
        // the indeterminate loading dialog visible until something dismisses it.
        mLoadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.data_loading), true);
        // Back can cancel the loading dialog, but a touch outside it cannot.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        
        /**
         * 回调方法
         */

        registerDialogs();

        /**
         * 无流量提示
         */
        mFreeFlowDialog = new YinyuetaiFreeFlowDialog(this,
                R.style.InputDialogStyle,
                getResources().getString(R.string.yyt_freeflow_dialog_title),
                8,
                getResources()
                        .getString(
                                Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom
                                        : R.string.yyt_freeflow_dialog_playvideotext),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Each button handler closes the dialog first and then runs the action
                        // registered under that position.
                        mFreeFlowDialog.dismiss();
                        mFreeFlowDialog.setLeftOnclick();
                    }
                },
                R.drawable.yyt_freeflow_play_btn_selector,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        mFreeFlowDialog.dismiss();
                        mFreeFlowDialog.setCenterOnclick();
                    }
                },
                R.drawable.freeflow_cancel_selector,
                0,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        mFreeFlowDialog.dismiss();
                        mFreeFlowDialog.setRightOnclick();
                    }
                },
                R.drawable.freeflow_open_selector, 0);

        /**
         * 无流量提示(开通流量包)
         */
        mFreeDownloadDialog = new YinyuetaiFreeFlowDialog(this,
               R.style.InputDialogStyle,
               getResources().getString(R.string.yyt_freeflow_dialog_title),
               8,
               getResources()
                       .getString(
                               Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_downloadtext_telecom
                                       : R.string.yyt_freeflow_dialog_downloadtext),
               new View.OnClickListener() {
                   @Override
                   public void onClick(View v)
                   {
                       mFreeDownloadDialog.dismiss();
                       mFreeDownloadDialog.setLeftOnclick();
                   }
               },
               R.drawable.dialog_noservice_down_btn_selector,
               new View.OnClickListener() {

                   @Override
                   public void onClick(View v)
                   {
                       mFreeDownloadDialog.dismiss();
                       mFreeDownloadDialog.setCenterOnclick();
                   }
               },
               R.drawable.freeflow_cancel_selector,
               0,
               new View.OnClickListener() {

                   @Override
                   public void onClick(View v)
                   {
                       mFreeDownloadDialog.dismiss();
                       mFreeDownloadDialog.setRightOnclick();
                   }
               },
               R.drawable.freeflow_open_selector, 0);

       // Two-button warning before playback on a metered network; the left button plays and the
       // right one cancels, going by their images.
       mNetWarnDialog = new YinyuetaiDialog(this,
               R.style.InputDialogStyle,
               getResources().getString(R.string.yyt_freeflow_dialog_title),
               0,
               getResources().getString(R.string.net_remind_warn_play),
               new View.OnClickListener() {
                   @Override
                   public void onClick(View v)
                   {
                       mNetWarnDialog.dismiss();
                       mNetWarnDialog.setLeftOnclick();
                   }
               },
               R.drawable.yyt_freeflow_play_btn_selector,
               new View.OnClickListener() {

                   @Override
                   public void onClick(View v)
                   {
                       mNetWarnDialog.dismiss();
                       mNetWarnDialog.setRightOnclick();
                   }
               },
               R.drawable.dialog_cancel_selector,
               0);

        // Download counterpart of mNetWarnDialog, with download wording and a download button
        // image.
        mNetWarnDownDialog = new YinyuetaiDialog(this, R.style.InputDialogStyle,
              getResources().getString(R.string.yyt_freeflow_dialog_title),
              0,
              getResources().getString(R.string.net_remind_warn_download),
              new View.OnClickListener() {
                  @Override
                  public void onClick(View v)
                  {
                	  mNetWarnDownDialog.dismiss();
                	  mNetWarnDownDialog.setLeftOnclick();
                  }
              },
              R.drawable.dialog_noservice_down_btn_selector,
              new View.OnClickListener() {

                  @Override
                  public void onClick(View v)
                  {
                	  mNetWarnDownDialog.dismiss();
                	  mNetWarnDownDialog.setRightOnclick();
                  }
              },
              R.drawable.dialog_cancel_selector,
              0);
        
        /**
         * 提示确认
         */
        mConfirmDiglog = new YinyuetaiDialog(this, R.style.InputDialogStyle, getResources().getString(
                R.string.yyt_freeflow_dialog_title), 8,
                getResources()
                .getString(
                        Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom
                                : R.string.yyt_freeflow_dialog_playvideotext),
        		new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Commit runs the left action and cancel runs the right one, after the
                        // dialog is closed.
                        mConfirmDiglog.dismiss();
                        mConfirmDiglog.setLeftOnclick();
                    }
                },
                R.drawable.dialog_commit_selector,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        mConfirmDiglog.dismiss();
                        mConfirmDiglog.setRightOnclick();
                    }
                },
                R.drawable.dialog_cancel_selector, 0);
        
        
        /**
         * 联通直播无流量提示(开通流量包)
         */
        mUnicomLiveDiglog = new YinyuetaiDialog(this,
                R.style.InputDialogStyle,
                getResources().getString(R.string.yyt_freeflow_dialog_title),
                8,
                getResources()
                        .getString(
                                R.string.yyt_freeflow_dialog_playlivetext),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                    	// Play runs the left action and cancel runs the right one, after the
                    	// dialog is closed.
                    	mUnicomLiveDiglog.dismiss();
                    	mUnicomLiveDiglog.setLeftOnclick();
                    }
                },
                R.drawable.yyt_freeflow_play_btn_selector,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                    	mUnicomLiveDiglog.dismiss();
                    	mUnicomLiveDiglog.setRightOnclick();
                    }
                },
                R.drawable.dialog_cancel_selector,
                0);
    }

    /**
     * Shows a failure message for 1500 ms; the one fixed message in the check is suppressed while
     * SplashActivity.isRunSp is true, and every other message goes through.
     */
    public void showFailedToast(final String str)
    {
    	if(!(SplashActivity.isRunSp&&"该操作不被支持".equals(str)))
    	{
	        // With no handler (after onDestroy) the message goes to Helper's global toast instead
	        // of this activity's dialog.
	        if (mHandler == null)
	        {
	            Helper.showFailedToastDialog(str);
	        }
	        else
	        {
	            mHandler.post(new Runnable() {
	                public void run()
	                {
	                    failedToast.show(str);
	                }
	            });
	     
	            // Each call schedules its own close 1500 ms after that call, and it closes
	            // whatever message the dialog is showing at that moment.
	            mHandler.postDelayed(new Runnable() {

	    		@Override
	    		public void run() {
	    			// Checked first so that dismiss is only called while the dialog is actually
	    			// showing.
	    			if(failedToast.isShowing()){
	    				failedToast.dismiss();
	    			}
	    			
	    		}
	    	}, 1500);
	            
	        }
    	}
    }

    /**
     * Same show-then-close-after-1500-ms flow as showFailedToast, without the splash-screen
     * filter.
     */
    public void showSuccessToast(final String str)
    {
        if (mHandler == null)
        {
            Helper.showSuccessToastDialog(str);
        }
        else
        {
            mHandler.post(new Runnable() {
                public void run()
                {
                    successToast.show(str);
                }
            });
            
            mHandler.postDelayed(new Runnable() {

    		@Override
    		public void run() {
    			if(successToast.isShowing()){
    				successToast.dismiss();
    			}
    			
    		}
    	}, 1500);
        }
    }

    /**
     * Subclasses call this after setting their layout; any id the layout lacks leaves its field
     * null, and click listeners are only attached to the retry and settings buttons that exist.
     */
    protected void initialize(Bundle savedInstanceState)
    {
        mNetworkTry = (ImageView) findViewById(R.id.no_network_try);
        mNetworkSet = (ImageView) findViewById(R.id.no_network_setting);

        if (mNetworkSet != null)
            mNetworkSet.setOnClickListener(this);
        if (mNetworkTry != null)
            mNetworkTry.setOnClickListener(this);

        mNoDataLayout = (RelativeLayout) findViewById(R.id.nodata_relativelayout);
        mNoNetLayout = (RelativeLayout) findViewById(R.id.nonet_relativelayout);
        mNoDataText1 = (TextView) findViewById(R.id.no_history_data_textView1);
        mNoDataText2 = (TextView) findViewById(R.id.no_history_data_textView2);
        mNoDataText3 = (TextView) findViewById(R.id.no_history_data_textView3);
        mNoDataImage = (ImageView) findViewById(R.id.no_history_data_imageview1);
        mNoDataBigImage = (ImageView) findViewById(R.id.no_history_data_bigimageView1);
        mMain=findViewById(R.id.mainlayout);
    }

    /*
     * Task请求监听处理
     */
    protected void processTaskFinish(int result, int request, Object entity)
    {
        // A result of 0 takes the success branches. Any other result closes the loading dialog,
        // and only request 63 also shows a failure toast.
        if (result == 0)
        {

            // Request 63 is the list fetch started by showYPlayPop. The popup gets addVideoId and
            // mListener, so any task the popup starts also reports back through processTaskFinish.
            if (request == 63)
            {
                mLoadingDialog.dismiss();
                AddYListPopUtil addYList = new AddYListPopUtil(this, addVideoId, mListener);
                if(mMain!=null){
                	addYList.addYListPop(mMain);
                }
            }
            else if (request == 84)
            {
                try
                {
                    // The entity is expected to be a JSON string; a failed cast or failed parse is
                    // caught below, and no toast is shown then.
                    String jsonStr = (String) entity;
                    Gson gson = new Gson();
                    MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                    // A null entity or an empty message shows nothing; otherwise the server's own
                    // message is shown as success or failure according to isSuccess.
                    if (mMsgEntity == null || "".equals(mMsgEntity.getMessage()))
                    {

                    }
                    else
                    {
                        if (mMsgEntity.isSuccess())
                        {
                            Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
                        }
                        else
                        {
                            Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            else if (request == 85)
            {
                try
                {
                    String jsonStr = (String) entity;
                    Gson gson = new Gson();
                    // Request 85 checks the message the same way but ignores its text, showing
                    // fixed success and failure wording instead.
                    MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                    if (mMsgEntity == null || "".equals(mMsgEntity.getMessage()))
                    {

                    }
                    else
                    {
                        if (mMsgEntity.isSuccess())
                        {
                            Helper.DisplaySuccessToastDialog(this, "添加MV到悦单成功");
                        }
                        else
                        {
                            Helper.DisplayFailedToastDialog(this, "无法加入悦单");
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
        else
        {
            // On failure the loading dialog is closed for every request, whichever one failed.
            mLoadingDialog.dismiss();
            
            if(request==63){
            	Helper.DisplayFailedToastDialog(this, "加载失败");
            }
        }

    }

    /*
     * 当点击时回调
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        // Views are compared by identity; when initialize found no such button the field is null,
        // and this branch never matches.
        if (v.equals(mNetworkSet))
        {
            try
            {
                // Wireless settings are tried first; if starting that activity throws, the general
                // settings screen opens instead.
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
            catch (Exception e)
            {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
            // Called right after startActivity so that the switch to settings has no transition
            // animation.
            activityStartAndEnd();
        }
        else if (v.equals(mNetworkTry))
        {// 网络测试按钮
            netWorkTry();
        }
    }

    /**
     * 测试网络
     */
    protected void netWorkTry()
    {
        // Default retry only shows the loading dialog; subclasses override it to actually reload.
        mLoadingDialog.show();
    }

    /*
     * 登录跳转效果
     */
    public void JumpToAccount()
    {
        // Slides the next screen up with no exit animation; it only has an effect when called
        // right after startActivity or finish.
        overridePendingTransition(R.anim.push_up_in, 0);
    }

    /*
     * 去除界面切换效果
     */
    public void activityStartAndEnd()
    {
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        // Open toasts are closed when the activity leaves the screen, so they are not left showing
        // over the next one.
        if(failedToast.isShowing()){
            failedToast.dismiss();
        }
        if(successToast.isShowing()){
        	successToast.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // 取消任务
        TaskHelper.cancelTask(this);
        // 取消请求
        HttpRequestHelper.getInstance().cancelRequest(this);
        super.onDestroy();
        // 消除Handler
        if (mHandler != null)
        {
            // A null token removes every pending Runnable, including queued task results and the
            // delayed toast closes.
            mHandler.removeCallbacksAndMessages(null);
        }
        // From here on, onTaskFinish drops results and showFailedToast falls back to Helper.
        mHandler = null;
        mListener = null;
        // Closing the loading dialog here stops it from outliving its activity window.
        mLoadingDialog.dismiss();
    }


	@Override
	public void showYPlayPop(String vid) {
		mLoadingDialog.show();
		// Must be stored before the request starts, because the request-63 branch of
		// processTaskFinish reads it to build the popup.
		addVideoId=vid;
		// The result comes back through mListener with request code 63.
		TaskHelper.getMyYueList(this, mListener, 63, 0);
	}
	
	protected String addVideoId;
	
    public void showLoadingDialog()
    {
        // Null-checked for calls made before onCreate has built the dialog.
        if (mLoadingDialog != null)
            mLoadingDialog.show();
    }
    
    public void dismissLoadingDialog()
    {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }
}

package com.quaviro.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.ui.activity.SplashActivity;
import com.quaviro.R;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.UserShowEntity;
import com.quaviro.helper.SlidingMenuHelper;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.live.im.IMMessageHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;
import com.quaviro.ui.popup.HomeLeftMengbanPopup;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.Utils;
import com.quaviro.widget.DragLayout;

import roboguice.inject.InjectView;

public class NaviBaseFragmentActivity extends BaseActivity{

	private boolean inilialize;
	@InjectView(R.id.title_search)
	ImageView mSearchImage;
	@InjectView(R.id.title_sliding)
	ImageView mTitleSliding;
	@InjectView(R.id.slidingmenu_bg)
	ImageView slidingmenu_head_bg;
	@InjectView(R.id.slidingmenu_main_rl)
	RelativeLayout mSlidingmenuMainRl;
	@InjectView(R.id.title_imageview)
	ImageView mTitleImage;
	@InjectView(R.id.slidingmenu_for_popup)
	ImageView mForPopupIv;
	Boolean showHomeLeftMengban;
	private HomeLeftMengbanPopup mHomeLeftMengbanPopup;
	@InjectView(R.id.dl)
	DragLayout dl;
	private SlidingMenuHelper helper;
	private int myYueCount;
	private int MsgUnreadCount;
	SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	
	@Override
	protected void initialize(Bundle savedInstanceState) {
        mSearchImage.setOnClickListener(this);
        mTitleSliding.setOnClickListener(this);
        regDownFinishBroadCast();
        
        sp = this.getSharedPreferences("yyt_sp", Context.MODE_PRIVATE);

        showHomeLeftMengban = sp.getBoolean("show_home_mengban_left", false);
        
        if(!showHomeLeftMengban){
			mHomeLeftMengbanPopup = new HomeLeftMengbanPopup(NaviBaseFragmentActivity.this);
		}
        dl.setDragListener(new DragLayout.DragListener() {

			@Override
			public void onOpen() {
				if(!sp.getBoolean("show_home_mengban_left", false)&&Utils.isNetValid(NaviBaseFragmentActivity.this)){
					mHomeLeftMengbanPopup.ShowHomeLeftMengbanPopup(mForPopupIv);
				}
			}

			@Override
			public void onDrag(float percent) {

		        if (mSlidingmenuMainRl != null && mSlidingmenuMainRl.getVisibility() == View.INVISIBLE) {
		            mSlidingmenuMainRl.setVisibility(View.VISIBLE);
		        }
			}

			@Override
			public void onClose() {
			}
		});
        if (mSlidingmenuMainRl != null) {
            mSlidingmenuMainRl.setVisibility(View.INVISIBLE);
        }
        helper = new SlidingMenuHelper(this, dl, slidingmenu_head_bg);
        inilialize = true;
        super.initialize(savedInstanceState);
		
	}
	public SlidingMenuHelper getSlidingMenuHelper(){
		return helper;
		
	}

	protected DownFinishReceiver downFinishReceiver;
	protected void regDownFinishBroadCast(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("downFinish");
		filter.addAction("homepush");
		filter.addAction("mvpush");
		filter.addAction("notice");
		filter.addAction("remind");
		filter.addAction("comment");
		filter.addAction("ylist");
		downFinishReceiver=new DownFinishReceiver();
		
		registerReceiver(downFinishReceiver, filter);
		

		
	}
	class DownFinishReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i("onReceive:"+intent.getAction() );
			if(intent.getAction().equals("downFinish")) {
				updateDownFinishTask();
			}
			else if(intent.getAction().equals("homepush")|intent.getAction().equals("mvpush")|intent.getAction().equals("ylist")){
				// 推送类广播无需处理
			}
			else if(intent.getAction().equals("notice")){
				updateDownFinishTask();
				
			}else if(intent.getAction().equals("comment")){
				updateDownFinishTask();
			}else if(intent.getAction().equals("remind")){
				updateDownFinishTask();
			}
			
		} 
	}

     
	
	protected void updateDownFinishTask(){
		myYueCount=Config.getDownUnreadCount();
		if(myYueCount>=0)
		helper.setOnDownFinish();
		MsgUnreadCount=Config.getmCommentUnreadCount()+Config.getmNoticeUnresdCount()+Config.getmRemindunreadCount();
		if(MsgUnreadCount>0)
			helper.setOnMsgUpdate(true);
	}
	

	@Override
    protected void onDestroy() {
        if (downFinishReceiver != null) {
            unregisterReceiver(downFinishReceiver);
        }
        super.onDestroy();
    }

	@Override
    protected void onStart() {
        if (inilialize) {
            helper.updateData();
           
        }
        super.onStart();
    }
    
    public ImageView getTitleRightView() {
        return mSearchImage;
    }
    public DragLayout getDragLayout(){
    	return dl;
    }
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.navi_mv:
			if (!(this instanceof ChannelActivity)) {
				mIntent.setClass(this, ChannelActivity.class);
				startActivity(mIntent);
				activityStartAndEnd();
				finish();
			}
			break;
		case R.id.navi_vlist:
			if (!(this instanceof VRankActivity)) {
				mIntent.setClass(this, VRankActivity.class);
				startActivity(mIntent);
				activityStartAndEnd();
				finish();
			}
			break;
		case R.id.navi_mvlist:
			mIntent.setClass(this, YueListActivitys.class);
			startActivity(mIntent);
			activityStartAndEnd();
			finish();
			break;
			
		case R.id.title_sliding:
			if (dl.getStatus() == DragLayout.Status.Close) {
				mSlidingmenuMainRl.setVisibility(View.VISIBLE);
				if (this instanceof HomeActivity) {
					IntentServiceAgent.onMobclickEvent("SidebarButton_CE", "首页侧边栏按钮点击事件");
				} else if (this instanceof ChannelActivity) {
					IntentServiceAgent.onMobclickEvent("SidebarButton_CE", "频道侧边栏按钮点击事件");
				} else if (this instanceof VRankActivity) {
					IntentServiceAgent.onMobclickEvent("SidebarButton_CE", "V榜侧边栏按钮点击事件");
				} else if (this instanceof YueListActivity) {
					IntentServiceAgent.onMobclickEvent("SidebarButton_CE", "悦单侧边栏按钮点击事件");
				}
				dl.open();
			}
			break;
		case R.id.title_search:
			if (this instanceof HomeActivity) {
				IntentServiceAgent.onMobclickEvent("To_Search", "从首页到搜索");
			} else if (this instanceof ChannelActivity) {
				IntentServiceAgent.onMobclickEvent("To_Search", "从频道到搜索");
			} else if (this instanceof VRankActivity) {
				IntentServiceAgent.onMobclickEvent("To_Search", "从V榜登陆搜索");
			}
			mIntent.setClass(this, SearchActivity.class);
			startActivity(mIntent);
			activityStartAndEnd();
			break;
		case R.id.title_game:
			if (this instanceof HomeActivity) {
			} else if (this instanceof ChannelActivity) {
			} else if (this instanceof VRankActivity) {
			}else if(this instanceof YueListActivity){}
			mIntent.setClass(this, MyWebViewDetailActivity.class);
			mIntent.putExtra("url", HttpUtils.getPocketFanUrl());
			mIntent.putExtra("isDownCheak", false);
			startActivity(mIntent);
			activityStartAndEnd();
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	
	@Override
	public void activityStartAndEnd() {
		overridePendingTransition(0, 0);
	}

	AlertDialog alert;
	/**
	 * 退出确认对话框，确认后注销IM并经由启动页退出应用
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.is_quit));
		builder.setCancelable(true);
		builder.setTitle(getResources().getString(R.string.point));
		builder.setPositiveButton(getResources().getString(R.string.commit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				alert.dismiss();
				if (Utils.getAndroidVersion() >= 8) {
					try {
					    IMMessageHelper.logoutAll();
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						intent.setClass(NaviBaseFragmentActivity.this, SplashActivity.class);
						intent.putExtra("isExit", true);
						startActivity(intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
					activityManager.restartPackage(getPackageName());
				}
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				alert.dismiss();
				dialog.cancel();
			}
		});
		alert = builder.create();
		if (!alert.isShowing()) {
			alert.show();
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (dl.getStatus()==DragLayout.Status.Open) {
				dl.close();
			} else {
			    dialog();
            }
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			int action = event.getAction();

		} else {
			ret = false;
		}
		return ret;
	}


	   @Override
	   protected void processTaskFinish(int type, int flag, Object obj) {
	        if (type == 0) {
	            if (flag == 24) {
	                UserShowEntity userEntity = UserDataController.getInstance().getUserShow();
	                // 根据userEntity中的信息设置侧边栏view
	                if (userEntity == null) {
	                	helper.setUserData(userEntity);
	                    return;
	                }
	                if (StringUtils.isEmpty(userEntity.getPhone()) && StringUtils.isEmpty(userEntity.getEmail())) {
	                	UserDataController.getInstance().clearOauth();
	                	showFailedToast("没有绑定手机号跟邮箱，登陆错误");
	                	return;
	                } else {
	                	TaskHelper.getProStatus(this, mListener, 25);
	                	helper.setUserData(userEntity);
	                }

	            } else if (flag == 25) {
	                if (UserDataController.getInstance().getProStatus() != null) {
	                	helper.setStatusVisiable();
	                	helper.setstatus(UserDataController.getInstance().getProStatus().getProductStatus());
	                } else {
	                	helper.setstatus(1);
	                }
	            }else if(flag==106){
	            	IntentServiceAgent.onMobclickEvent("Sidebar_SignIn_CE", "签到成功多少人");
	            	helper.signIn();
	            }else if(flag==104){
	            	helper.setYirenUpdate();
	            }
	        }else{
	        	if(flag==106){
	            	IntentServiceAgent.onMobclickEvent("Sidebar_SignIn_CE", "签到失败多少人");
	            }
	        }
	        super.processTaskFinish(type, flag, obj);
	    }
	 public ITaskListener getmListener(){
		 return mListener;
			 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			if(Helper.isUnicom() && Helper.isFreeUser()){
				Helper.DisplaySuccessToastDialog(this, "亲爱的联通3G流量包月用户，欢迎回到乐享频道!");
			}
			if(Helper.isTelecom() && Helper.isFreeUser()){
				Helper.DisplaySuccessToastDialog(this, "亲爱的电信4G流量包月用户，欢迎回到乐享频道!");
			}
			break;
		}
	}

}

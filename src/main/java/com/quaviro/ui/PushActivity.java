/*
 * Settings screen for push notifications. A time button opens a bottom popup wheel of times taken
 * from a string array, and two image toggles switch comment and system pushes. Every choice is
 * read from and written straight back to Config. After initialize wires the listeners,
 * initBtnDrawable repaints the controls from Config. One click listener class dispatches all
 * clicks by comparing views, so the popup's buttons can only match once showPickviewDialog has
 * assigned them. While the popup is open, the main frame is faded to half alpha, and it is
 * restored on dismiss.
 */
package com.quaviro.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.Config;
import com.quaviro.widget.ArrayWheelAdapter;
import com.quaviro.widget.OnWheelChangedListener;
import com.quaviro.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class PushActivity extends BaseActivity{

	/**
	 * Root frame that an alpha animation dims while the time popup is open.
	 */
	@InjectView(R.id.fl_main)
	FrameLayout mMain;

	@InjectView(R.id.title_textview)
	ImageView titleIV;
	@InjectView(R.id.title_return_btn)
	ImageButton titleReturn;
	
	@InjectView(R.id.androidpn_set_time_btn)
	Button  mTimeBtn;
	@InjectView(R.id.androidpn_set_comment_btn)
	ImageView mCommentBtn;
	@InjectView(R.id.androidpn_set_system_btn)
	ImageView mSystemBtn;
	
	/** pop 窗口 */
	private PopupWindow mPopPickWindow;
	/** pop窗体的view */
	private View        mPopPickView;
	
	/**
	 * Confirm and cancel buttons of the popup; they are reassigned on each inflation and stay null
	 * until the popup first opens.
	 */
	private ImageButton mDateCommit;
	private ImageButton mDateCancel;
	/**
	 * Time choices, filled once from the string array on the first popup and reused afterwards.
	 */
	List<String> timeList = new ArrayList<String>();
	/**
	 * Time currently under the wheel; the confirm button stores this value in Config and shows it
	 * on mTimeBtn.
	 */
	private String timeStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push);
		initialize(savedInstanceState);
		// Runs after initialize so the button text and toggle images reflect the values already
		// stored in Config.
		initBtnDrawable();
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		titleIV.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.title_push));
		
		titleReturn.setOnClickListener(new MyOnClickListener());
		mTimeBtn.setOnClickListener(new MyOnClickListener());
		mCommentBtn.setOnClickListener(new MyOnClickListener());
		mSystemBtn.setOnClickListener(new MyOnClickListener());
		
		// Dismisses the loading dialog inherited from the base activity before handing on to the
		// base initialize.
		mLoadingDialog.dismiss();
		super.initialize(savedInstanceState);
	}

	private void initBtnDrawable(){
		//设置推送文字
		mTimeBtn.setText(Config.getPush_Time());
		
		//评论
		if(Config.isPushComment())
			mCommentBtn.setImageResource(R.drawable.shared_on_btn);
		else
			mCommentBtn.setImageResource(R.drawable.shared_off_btn);
		//系统
		if(Config.isPushSystem())
			mSystemBtn.setImageResource(R.drawable.shared_on_btn);
		else
			mSystemBtn.setImageResource(R.drawable.shared_off_btn);
	}
	
	/** 弹出PopupWindow */
	private void showPickviewDialog() {
		
		// A fresh view and window are inflated on every call, so the wheel position and listeners
		// start over each time.
		mPopPickView = getLayoutInflater().inflate(R.layout.push_settime_popview,
				null);

		mPopPickWindow = new PopupWindow(mPopPickView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// Together with setOutsideTouchable, a non-null background lets the popup close on an
		// outside touch.
		mPopPickWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopPickWindow.setFocusable(true);
		mPopPickWindow.setOutsideTouchable(true);
		mPopPickWindow.setAnimationStyle(R.style.AnimationDateUpDown);
		mPopPickWindow.update();
		
		// These are static fields, so the sizes set here apply to every WheelView, not only this
		// one.
		WheelView.TEXT_SIZE=getResources().getInteger(R.integer.subscribe_add_textsize);
		WheelView.ADDITIONAL_ITEM_HEIGHT=getResources().getInteger(R.integer.subscribe_add_item_height);
		
		if(timeList.size() == 0)
			initList();
		WheelView timeWheel = (WheelView) mPopPickView.findViewById(R.id.push_set_time);
		timeWheel.setAdapter(new ArrayWheelAdapter<String>(timeList));
		// The wheel always opens on the first entry and timeStr is seeded to match, so confirming
		// without scrolling saves the first time in the array.
		timeWheel.setCurrentItem(0);
		timeStr = timeList.get(0);
		timeWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel index; for example, scrolling to the third item stores
				// timeList.get(2).
				timeStr = timeList.get(newValue);
			}
		});
		
		//时间选择的确定和取消
		mDateCommit = (ImageButton) mPopPickView.findViewById(R.id.push_settime_commit_btn);
		mDateCommit.setOnClickListener(new MyOnClickListener());
		mDateCommit.setOnTouchListener(new MyOnTouchLinstener());
		mDateCancel = (ImageButton) mPopPickView.findViewById(R.id.push_settime_cancel_btn);
		mDateCancel.setOnClickListener(new MyOnClickListener());
		mDateCancel.setOnTouchListener(new MyOnTouchLinstener());
		
		// Runs on every dismiss, whether from confirm, cancel or an outside touch, and fades the
		// frame back from 0.5 to full alpha.
		mPopPickWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 需要给底层加一个动画，所以设置一个底层白色的灰度
			@Override
			public void onDismiss() {
				// 灰化值
				AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
				alpha.setDuration(500); // 设置动画持续时间
				alpha.setFillAfter(true);
				mMain.startAnimation(alpha);
			}
		});
		
		mPopPickWindow.showAtLocation(titleIV, Gravity.BOTTOM, 0, 0);
		// 灰化值到达0.5f
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
		alpha.setDuration(500); // 设置动画持续时间
		alpha.setFillAfter(true);
		// setFillAfter keeps the frame at 0.5 after the 500 ms fade until the dismiss animation
		// replaces it.
		mMain.startAnimation(alpha);
	}
	
	private void initList(){
		// Copies the array in resource order; it is only called while timeList is empty, so
		// entries are never doubled.
		String[] timeStr = this.getResources().getStringArray(R.array.pushTimeArray);
		for(int i = 0;i<timeStr.length;i++){
			timeList.add(timeStr[i]);
		}
	}
	
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each view gets its own listener instance, but all of them share this dispatch by
			// view identity.
			if (v.equals(titleReturn)) {	//title栏返回按钮
				finish();
			}else if (v.equals(mTimeBtn)) {	//选择时间按钮
				showPickviewDialog();
			} else if (v.equals(mDateCommit)) { //底部弹出框，日期控件
				// Dismissing first starts the fade-back, then the chosen time is saved and shown
				// on the button.
				mPopPickWindow.dismiss();
				Config.setPush_Time(timeStr);
				mTimeBtn.setText(timeStr);
			} else if (v.equals(mDateCancel)) {
				mPopPickWindow.dismiss();
			}else if (v.equals(mCommentBtn)) {
				// Each toggle reads the stored flag and writes its opposite, keeping image and
				// Config in step; for example, a true comment flag becomes false and shows the off
				// image.
				if(Config.isPushComment()){//评论
					mCommentBtn.setImageResource(R.drawable.shared_off_btn);
					Config.setPushComment(false);
				}else{
					mCommentBtn.setImageResource(R.drawable.shared_on_btn);
					Config.setPushComment(true);
				}
			}else if (v.equals(mSystemBtn)) {
				if(Config.isPushSystem()){//系统
					mSystemBtn.setImageResource(R.drawable.shared_off_btn);
					Config.setPushSystem(false);
				}else{
					mSystemBtn.setImageResource(R.drawable.shared_on_btn);
					Config.setPushSystem(true);
				}
			}
			// Runs after every click, including the one that calls finish(), so no transition
			// animation plays.
			activityStartAndEnd();
		}
	}
	
	private class MyOnTouchLinstener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Swaps the button background to its pressed image on ACTION_DOWN and back on
			// ACTION_UP.
			switch (v.getId()) {
			case R.id.push_settime_commit_btn:
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					mDateCommit.setBackgroundResource(R.drawable.pickview_date_commit_sel);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					mDateCommit.setBackgroundResource(R.drawable.pickview_date_commit);
				}
				break;
			case R.id.push_settime_cancel_btn:
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					mDateCancel.setBackgroundResource(R.drawable.pickview_date_cancel_sel);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					mDateCancel.setBackgroundResource(R.drawable.pickview_date_cancel);
				}
				break;

			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the click listener still fires on
			// release.
			return false;
		}
		
	}
	
	@Override
	public void activityStartAndEnd(){
		// Zero for both the enter and exit resources means no transition animation.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean opResult = false;
		// Only the first back event finishes the screen, and held-key repeats are ignored. HOME
		// and MENU are swallowed, and any other key returns false without reaching the base
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			opResult = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
			opResult = true;
		} else {
			opResult = false;
		}
		return opResult;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing opens here and closes in onPause, so each visible stretch is counted.
		MobclickAgent.onPageStart("推送通知界面");	//统计时长
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("推送通知界面");
		MobclickAgent.onPause(this);
	}
}

package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.ui.activity.SplashActivity;
import com.quaviro.R;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.ProStatusEntity;
import com.quaviro.utils.Config;
import com.quaviro.utils.StringUtils;

import roboguice.inject.InjectView;

public class NetSetActivity extends BaseActivity{

    private static final String TAG = "NetSetActivity";
    public static final int REQUEST_CODE_NETREMIND = 0;
    @InjectView(R.id.title_return_btn)
    ImageView titleReturn;
    @InjectView(R.id.title_textview)
    ImageView titleIV ;
    @InjectView(R.id.netset_relative1)
    RelativeLayout allwaysRL;
    @InjectView(R.id.netset_relative2)
    RelativeLayout oneRL ;
    @InjectView(R.id.netset_relative3)
    RelativeLayout nullRL ;
    @InjectView(R.id.netset_image1)
    ImageView allwaysIV;
    @InjectView(R.id.netset_image2)
    ImageView oneIV ;
    @InjectView(R.id.netset_image3)
    ImageView nullIV ;
    @InjectView(R.id.netset_text1)
    TextView allwaysTV ;
    @InjectView(R.id.netset_text2)
    TextView oneTV ;
    @InjectView(R.id.netset_text3)
    TextView nullTV ;
    @InjectView(R.id.net_status_btn_image3)
    ImageView netStatusBtn ;
    @InjectView(R.id.netset_relative4)
    RelativeLayout netChangeRL;
    @InjectView(R.id.netset_relative4_horizontalline)
    ImageView lineBg;
    @SuppressWarnings("deprecation")
	@Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netset);
        initialize(savedInstanceState);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
    	titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_nonet));
        titleReturn.setOnClickListener(new MyOnClickListener());
        String rc = Config.getConfigPlayOrDownloadRemind();
        if (rc.equals("NEVER")) {
            nullIV.setVisibility(android.view.View.VISIBLE);
        } else if (rc.equals("EVERYTIME")) {
            allwaysIV.setVisibility(android.view.View.VISIBLE);
        } else if (rc.equals("ONLYONCE")) {
            oneIV.setVisibility(android.view.View.VISIBLE);
        }
        allwaysRL.setOnTouchListener(new MyOnTouchLinstener());
        oneRL.setOnTouchListener(new MyOnTouchLinstener());
        nullRL.setOnTouchListener(new MyOnTouchLinstener());
        allwaysRL.setOnClickListener(new MyOnClickListener());
        oneRL.setOnClickListener(new MyOnClickListener());
        nullRL.setOnClickListener(new MyOnClickListener());
        netStatusBtn.setOnClickListener(new MyOnClickListener());
      
        if(Config.isNetStatusRemind()){
        	netStatusBtn.setImageResource(R.drawable.shared_on_btn);
        }else{
        	netStatusBtn.setImageResource(R.drawable.shared_off_btn);
        }
		ProStatusEntity	statusEntity=UserDataController.getInstance().getProStatus();
		 if(!StringUtils.isEmpty(Config.getAccess_token())&&statusEntity!=null){
           if (statusEntity.getProductStatus() == 1){
           	lineBg.setVisibility(View.GONE);
           	netChangeRL.setVisibility(View.GONE);
           	netStatusBtn.setEnabled(false);
           	netStatusBtn.setImageResource(R.drawable.shared_off_btn);

           	Config.setNetStatusRemind(true);
           	}else{
           		if(Config.isNetStatusRemind()){
        		lineBg.setVisibility(View.VISIBLE);
               	netStatusBtn.setEnabled(true);
               	netStatusBtn.setImageResource(R.drawable.shared_on_btn);
           		}
           	}
		 }else{
		 	lineBg.setVisibility(View.GONE);
		 	netChangeRL.setVisibility(View.GONE);
		 	netStatusBtn.setEnabled(false);
		 	netStatusBtn.setImageResource(R.drawable.shared_off_btn);
		 	Config.setNetStatusRemind(false);
		 }
        mLoadingDialog.dismiss();
        super.initialize(savedInstanceState);
    }
    

    private void back() {
		Intent intent;
		int key = getIntent().getIntExtra("INTENT_KEY", -1);
		switch (key) {
		case REQUEST_CODE_NETREMIND:
			intent = new Intent(NetSetActivity.this,SplashActivity.class);
			setResult(REQUEST_CODE_NETREMIND, intent);
		}
		finish();
	}

	@Override
	public void activityStartAndEnd() {
		overridePendingTransition(0, 0);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.equals(titleReturn)) {
				back();
				finish();
			} else if (v.equals(allwaysRL)) {
				allwaysIV.setVisibility(View.VISIBLE);
				oneIV.setVisibility(View.GONE);
				nullIV.setVisibility(View.GONE);
			} else if (v.equals(oneRL)) {
				allwaysIV.setVisibility(View.GONE);
				oneIV.setVisibility(View.VISIBLE);
				nullIV.setVisibility(View.GONE);
			} else if (v.equals(nullRL)) {
				allwaysIV.setVisibility(View.GONE);
				oneIV.setVisibility(View.GONE);
				nullIV.setVisibility(View.VISIBLE);
			} else if (v.equals(netStatusBtn)){
				if(Config.isNetStatusRemind()){
					Config.setNetStatusRemind(false);
					Animation		translateAnimation =new TranslateAnimation(0.1f, 30.0f, 0.1f, 0.1f);   
		            translateAnimation.setDuration(500);   
		            Animation		scaleAnimation =  new AlphaAnimation (1.0f, 0.1f);   
		            scaleAnimation.setDuration(500);   
		            AnimationSet anima = new AnimationSet(true);   
		            anima.addAnimation( translateAnimation);   
		            anima.addAnimation(scaleAnimation);   
		            netStatusBtn.setImageResource(R.drawable.shared_off_btn);
		            netStatusBtn.startAnimation(anima);
				}else{
					Config.setNetStatusRemind(true);
					Animation		translateAnimation =new TranslateAnimation(30.0f, 0.1f, 0.1f, 0.1f);   
		            translateAnimation.setDuration(500);   
		            Animation		scaleAnimation =  new AlphaAnimation (0.1f, 1.0f);   
		            scaleAnimation.setDuration(500);   
		            AnimationSet anima = new AnimationSet(true);   
		            anima.addAnimation( translateAnimation);   
		            anima.addAnimation(scaleAnimation);   
		            netStatusBtn.setImageResource(R.drawable.shared_on_btn);
		            netStatusBtn.startAnimation(anima);
				}
				
			}
			activityStartAndEnd();
		}

	}

	@SuppressWarnings("deprecation")
	private class MyOnTouchLinstener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.netset_relative1:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					allwaysRL.setBackgroundResource(R.drawable.cellselect);
					allwaysTV
							.setTextColor(getResources().getColor(R.color.white));
					Config.setConfigPlayOrDownloadRemind("EVERYTIME");
				} else {
					allwaysRL.setBackgroundResource(0);
					allwaysTV.setTextColor(getResources().getColor(R.color.gray));
				}
				break;
			case R.id.netset_relative2:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					oneRL.setBackgroundResource(R.drawable.cellselect);
					oneTV.setTextColor(getResources().getColor(R.color.white));
					Config.setConfigPlayOrDownloadRemind("ONLYONCE");
				} else {
					oneRL.setBackgroundResource(0);
					oneTV.setTextColor(getResources().getColor(R.color.gray));
				}
				break;
			case R.id.netset_relative3:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					nullRL.setBackgroundResource(R.drawable.cellselect);
					nullTV.setTextColor(getResources().getColor(R.color.white));
					Config.setConfigPlayOrDownloadRemind("NEVER");
				} else {
					nullRL.setBackgroundResource(0);
					nullTV.setTextColor(getResources().getColor(R.color.gray));
				}
				break;
			}
			return false;
		}

	}
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

		} else {
			ret = false;
		}
		return ret;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("网络提醒页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("网络提醒页面");
		MobclickAgent.onPause(this);
	}
}

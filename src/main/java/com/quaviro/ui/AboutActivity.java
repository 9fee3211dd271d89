/*
 * Shows the app's about screen with its version name, closing without a transition animation when
 * the return button or the back key is pressed.
 */
package com.quaviro.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.utils.DeviceInfoUtils;

import roboguice.inject.InjectView;

public class AboutActivity extends BaseActivity{

	@InjectView(R.id.title_textview)
	ImageView titleIV;
	@InjectView(R.id.title_return_btn)
	ImageButton titleReturn;
	@InjectView(R.id.about_version_textview)
	TextView versionTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
		// initialize touches the layout's injected views, so it has to run after setContentView.
		initialize(savedInstanceState);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		
		this.titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_about));
		this.titleReturn.setOnClickListener(new MyOnClickListener());
		
		this.versionTV.setText(DeviceInfoUtils.getAppVersionName(this));
		
		// mLoadingDialog belongs to the base class and is closed before the base initialize runs.
		this.mLoadingDialog.dismiss();
		super.initialize(savedInstanceState);
	}
	
	@Override
	public void activityStartAndEnd() {
		// Zero for both resources means no enter or exit animation.
		overridePendingTransition(0, 0);
	}
	
	// 继承View.OnClickListener，就可以直接作为类的对象和view连接，即直接new Object
	private class MyOnClickListener implements View.OnClickListener {
		public void onClick(View view) {
			finish();
			activityStartAndEnd();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back event closes the screen; held-key repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			activityStartAndEnd();
			ret = true;
			return ret;
		}
		// Returning true consumes Home and Menu here so nothing else handles them.
		if (KeyEvent.KEYCODE_HOME == keyCode || KeyEvent.KEYCODE_MENU == keyCode) {
			ret = true;
			return ret;
		}
		return ret;
	}
	
}

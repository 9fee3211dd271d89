/*
 * Acts as a redirect: onCreate opens MyWebViewDetailActivity with a fixed page address in the
 * "url" extra and finishes itself at once, without setting a layout of its own.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import roboguice.inject.InjectView;

public class AppActivity extends BaseActivity {

	@InjectView(R.id.app_listView)
	ListView mListView;

	@InjectView(R.id.title_textview)
	ImageView titleIV;

	@InjectView(R.id.title_return_btn)
	ImageButton titleReturn;

	@InjectView(R.id.app_all_linearlayout)
	ViewGroup fatherLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.setClass(this, MyWebViewDetailActivity.class);
		intent.putExtra("url", "http://m.videoportal.example/apps/game");
		startActivity(intent);
		this.finish();
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		titleIV.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.title_app));
		titleReturn.setOnClickListener(new MyOnClickListener());
		mLoadingDialog.dismiss();

		super.initialize(savedInstanceState);

	}

	@Override
	public void activityStartAndEnd() {
		// Zero for both animations switches screens with no transition animation.
		AppActivity.this.overridePendingTransition(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// Back finishes directly instead of going through onBackPressed; home and menu are
		// consumed, and any other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();

		} else if (keyCode == KeyEvent.KEYCODE_HOME
				|| keyCode == KeyEvent.KEYCODE_MENU) {

		} else {
			handled = false;
		}

		return handled;
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Finishes first, then applies the no-animation transition from activityStartAndEnd.
			finish();
			activityStartAndEnd();
		}

	}

}

/*
 * Builds the help screen: twelve string resources go in order to an expandable list adapter, and a
 * listener keeps one group open at a time. onCreate sets the layout, calls initialize to set up
 * the injected title views, then builds the list. onResume and onPause bracket each visit with
 * MobclickAgent page and session calls.
 */
package com.quaviro.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.ui.adapter.MyExpandableListAdapter;

import roboguice.inject.InjectView;

public class HelpActivity extends BaseActivity {
	private ExpandableListView mListView;
	private MyExpandableListAdapter adapter;

	@InjectView(R.id.title_textview)
	ImageView titleIV;
	@InjectView(R.id.title_return_btn)
	ImageButton titleReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// initialize uses the @InjectView title fields, so it has to run after setContentView has
		// supplied the views.
		initialize(savedInstanceState);

		String[] list = new String[] {
				getResources().getString(R.string.help_list_01),
				getResources().getString(R.string.help_list_02),
				getResources().getString(R.string.help_list_03),
				getResources().getString(R.string.help_list_04),
				getResources().getString(R.string.help_list_05),
				getResources().getString(R.string.help_list_06),
				getResources().getString(R.string.help_list_07),
				getResources().getString(R.string.help_list_08),
				getResources().getString(R.string.help_list_09),
				getResources().getString(R.string.help_list_10),
				getResources().getString(R.string.help_list_13),
				getResources().getString(R.string.help_list_14), };
		mListView = (ExpandableListView) findViewById(R.id.help_listView);
		adapter = new MyExpandableListAdapter(this, list);
		mListView.setAdapter(adapter);
		mListView.setOnGroupExpandListener(new MyOnGroupExpandListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd so the start and end of this page
		// pair up.
		MobclickAgent.onPageStart("\u5e2e\u52a9\u6307\u5357\u754c\u9762");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u5e2e\u52a9\u6307\u5357\u754c\u9762");
        MobclickAgent.onPause(this);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		titleIV.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.title_help));

		titleReturn.setOnClickListener(new MyOnClickListener());

		// mLoadingDialog is inherited from BaseActivity and is dismissed here, before the
		// superclass initialize runs.
		mLoadingDialog.dismiss();
		super.initialize(savedInstanceState);
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.equals(titleReturn)) {
				finish();
			}

			// This runs for every click, not only on the return button, so any view given this
			// listener also cancels the pending transition animation.
			activityStartAndEnd();
		}

	}

	// Keeps at most one group expanded at a time
	private class MyOnGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
		@Override
		public void onGroupExpand(int groupPosition) {
			// Example: with group 3 open, expanding group 5 walks i from 0 to getGroupCount()-1,
			// skips 5 and collapses 3, leaving only 5 open.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				if (i != groupPosition
						&& mListView.isGroupExpanded(i)) {
					mListView.collapseGroup(i);
				}
			}
		}

	}

	@Override
	public void activityStartAndEnd() {
		// Passing 0 for both the enter and exit animation means the activity switch has no
		// animation.
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		// Only the first back press finishes the screen; repeats from a held back key return
		// false. Home and menu are consumed, and super.onKeyDown is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			isKeyDown = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			isKeyDown = true;
		}
		return isKeyDown;
	}
}

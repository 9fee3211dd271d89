/*
 * Hosts three list tabs (choice, hot, new) as fragments in one FrameLayout and switches between
 * them by hiding all of them and showing one in a single transaction. Each fragment is created the
 * first time its tab is chosen and then kept. Fragments ask for data through MsgLoadData with an
 * id: 35–37 load the "CHOICE" list, 38–40 "HOT" and 41–43 "NEW". The same id comes back in
 * processTaskFinish, which tells the owning fragment to refresh, mark the load as failed or show
 * the no-network state. mIndex records the visible tab so the go-to-top button reaches the right
 * fragment.
 */
package com.quaviro.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.fragment.BaseFragment;
import com.quaviro.fragment.YueListChoiceFragment;
import com.quaviro.fragment.YueListHotFragment;
import com.quaviro.fragment.YueListNewFragment;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;

import java.util.List;

import roboguice.inject.InjectView;

public class YueListActivitys extends YueNaviBaseFragmentActivity implements BaseFragment.LoadDataCallback{
	
	private FragmentManager fragmentManager;

	@InjectView(R.id.ylist_content_frameLayout)
	FrameLayout mContainer;
	
	@InjectView(R.id.ylist_choice_relative)
	ImageView choiceLayout;
	
	@InjectView(R.id.ylist_hot_relative)
	ImageView hotLayout;

	@InjectView(R.id.ylist_new_relative)
	ImageView newLayout;
	@InjectView(R.id.title_goto_top)
	RelativeLayout mGotoTop;

	private String CurTag;
	private String CHOICETAG = "CHOICE";
	private String HOTTAG = "HOT";
	private String NEWTAG = "NEW";
	/**
	 * 0 is choice, 1 is hot and 2 is new. Only tab clicks change it, and its default of 0 matches
	 * the setTabSelection(0) call in onCreate.
	 */
	private int mIndex;
	
	/**
	 * These stay null until their tab is first selected, so every caller checks for null before
	 * using them.
	 */
	private YueListChoiceFragment choiceFragment;
	private YueListHotFragment hotFragment;
	private YueListNewFragment newFragment;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ylist);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		initialize(savedInstanceState);
		
		// setTabSelection begins a transaction on this manager, so it must be assigned before the
		// first tab is selected.
		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		choiceLayout.setOnClickListener(this);
		hotLayout.setOnClickListener(this);
		newLayout.setOnClickListener(this);
		mGotoTop.setOnClickListener(this);
		mTitleImage.setImageResource(R.drawable.title_vlistgood);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, and then this switch handles the same view
		// again.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ylist_nonetwork_relativelayout:
			mLoadingDialog.show();
			// Tapping the no-network area shows the loading dialog and hides that area.
			mNoNetLayout.setVisibility(View.GONE);
			break;
		case R.id.title_goto_top:
			// Go-to-top is sent only to the fragment of the current tab, and only once that
			// fragment exists.
			if(mIndex == 0 && choiceFragment != null){
				choiceFragment.GotoTop();
			}else if(mIndex == 1 && hotFragment != null){
				hotFragment.GotoTop();
			}else if(mIndex == 2 && newFragment != null){
				newFragment.GotoTop();
			}
			
			break;
		case R.id.ylist_choice_relative:
			
			mIndex = 0;
			setTabSelection(mIndex);
			break;
		case R.id.ylist_hot_relative:
			mIndex = 1;
			setTabSelection(mIndex);
			break;
		case R.id.ylist_new_relative:
			mIndex = 2;
			setTabSelection(mIndex);
			break;
		default:
			break;
		}
	}
	
	private void setTabSelection(int index) {
		// All three tab images are reset to their unpressed drawables, and the chosen tab then
		// gets its _p drawable.
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		
		// An index outside 0 to 2 leaves every fragment hidden and every tab unpressed, yet the
		// transaction is still committed.
		switch (index) {
		case 0:
			// The tab-change event is logged on every selection, including a tap on the tab that
			// is already shown.
			IntentServiceAgent.onMobclickEvent("Playlist_Tab_Change", "\u7cbe\u9009");
			CurTag = CHOICETAG;
			choiceLayout
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.yue_choice_p));
			if (choiceFragment == null) {
				// 如果choiceFragment为空，则创建一个并添加到界面上
				choiceFragment = new YueListChoiceFragment();
				transaction.add(R.id.ylist_content_frameLayout, choiceFragment);
			} else {
				// 如果choiceFragment不为空，则直接将它显示出来
				transaction.show(choiceFragment);
			}
			break;
			
		case 1:

			IntentServiceAgent.onMobclickEvent("Playlist_Tab_Change", "\u6700\u70ed");
			CurTag = HOTTAG;
			hotLayout
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.yue_hot_p));
			if (hotFragment == null) {
				hotFragment = new YueListHotFragment();
				transaction.add(R.id.ylist_content_frameLayout, hotFragment);
			} else {
				transaction.show(hotFragment);
			}
			break;

		case 2:
			IntentServiceAgent.onMobclickEvent("Playlist_Tab_Change", "\u6700\u65b0");
			CurTag = NEWTAG;
			newLayout
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.yue_new_p));
			if (newFragment == null) {
				newFragment = new YueListNewFragment();
				transaction.add(R.id.ylist_content_frameLayout, newFragment);
			} else {
				transaction.show(newFragment);
			}
			break;
		}
		// commit() schedules the transaction; the fragment views change after this method returns.
		transaction.commit();
	}

	@Override
	protected void processTaskFinish(int what, int nid, Object data) {
		// what == 0 counts as success: the owning fragment refreshes and the loading dialog
		// closes. An id outside 35–43 leaves the dialog open.
		if(what == 0){
			switch (nid) {
			case 35:
			case 36:
			case 37:
				if (choiceFragment != null)
					choiceFragment.refresh();
				mLoadingDialog.dismiss();
				break;
			case 38:
			case 39:
			case 40:
				if (hotFragment != null)
					hotFragment.refresh();
				mLoadingDialog.dismiss();
				break;

			case 41:
			case 42:
			case 43:
				if (newFragment != null)
					newFragment.refresh();
				mLoadingDialog.dismiss();
				break;

			default:
				break;
			}
		}else{
			// Any other result closes the loading dialog and ends the tab's pull. Fragments are
			// told about the lost network only when data equals "net_none".
			mLoadingDialog.dismiss();
			switch (nid) {
			case 35:
			case 36:
			case 37:
				if (choiceFragment != null)
					choiceFragment.refreshFailed();
				break;
			case 38:
			case 39:
			case 40:
				if (hotFragment != null)
					hotFragment.refreshFailed();
				break;
			case 41:
			case 42:
			case 43:
				if (newFragment != null)
					newFragment.refreshFailed();
				break;
			default:
				break;
			}
			if("net_none".equals(data)){
				switch (nid) {
				case 35:
				case 36:
				case 37:
					if (choiceFragment != null)
						choiceFragment.noNet();
					break;
				case 38:
				case 39:
				case 40:
					if (hotFragment != null)
						hotFragment.noNet();
					break;

				default:
					break;
				}
				switch (nid) {
				case 41:
				case 42:
				case 43:
					if (newFragment != null)
						newFragment.noNet();
					break;

				default:
					break;
				}
			}
		}
		// The base class gets every result after the tab handling, successful or not.
		super.processTaskFinish(what, nid, data);
	}

	/**
	 * 清楚掉所有的选中状态。
	 */
	private void clearSelection() {
		choiceLayout
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.yue_choice));
		hotLayout
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.yue_hot));
		newLayout
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.yue_new));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (choiceFragment != null) {
			transaction.hide(choiceFragment);
		}
		if (hotFragment != null) {
			transaction.hide(hotFragment);
		}
		if (newFragment != null) {
			transaction.hide(newFragment);
		}

	}

	@Override
	public void MsgLoadData(Integer msg) {
		// The one-argument form always asks for a count of 20.
		MsgLoadData(msg,20);
		
	}

	@Override
	public void MsgLoadData(Integer msg, Integer count) {
		// The first id of each group (35, 38, 41) also shows the loading dialog and initialises
		// its fragment with the shared dialogs and the screen width; the other ids only fetch. For
		// example, msg 39 requests "HOT" with the given count and shows no dialog.
		switch (msg) {
		case 35:	 
			mLoadingDialog.show();
			if(choiceFragment != null){
				try {
					choiceFragment.init(mNetWarnDialog, mFreeFlowDialog, mConfirmDiglog,getWindowManager().getDefaultDisplay().getWidth());
				} catch (Exception e) {
					// If init on the choice fragment throws, it is tried once more after 500 ms on
					// the UI thread.
					Runnable task = new Runnable() {
					    public void run() {
					        choiceFragment.init(mNetWarnDialog, mFreeFlowDialog, mConfirmDiglog,getWindowManager().getDefaultDisplay().getWidth());
					    }
					};
					mHandler.postDelayed(task, 500);
				}
				
			}
			// The request is sent at once even when init failed and was rescheduled. msg is passed
			// as the request id, so processTaskFinish receives the same number back.
			TaskHelper.getYueList(this, mListener, msg, 0, CHOICETAG, count);
			break;
		case 36:
			TaskHelper.getYueList(this, mListener, msg, 0, CHOICETAG, count);
			break;
		case 37:
			TaskHelper.getYueList(this, mListener, msg, 0, CHOICETAG, count);
			break;
		case 38:
			mLoadingDialog.show();
			if(hotFragment != null){
				hotFragment.init(mNetWarnDialog, mFreeFlowDialog, mConfirmDiglog,getWindowManager().getDefaultDisplay().getWidth());
			}
			TaskHelper.getYueList(this, mListener, msg, 0, HOTTAG, count);
			break;
		case 39:
			TaskHelper.getYueList(this, mListener, msg, 0, HOTTAG, count);
			break;
		case 40:
			TaskHelper.getYueList(this, mListener, msg, 0, HOTTAG, count);
			break;

		case 41:
			mLoadingDialog.show();
			if(newFragment != null){
				newFragment.init(mNetWarnDialog, mFreeFlowDialog, mConfirmDiglog,getWindowManager().getDefaultDisplay().getWidth());
			}
			TaskHelper.getYueList(this, mListener, msg, 0, NEWTAG, count);
			break;
		case 42:
			TaskHelper.getYueList(this, mListener, msg, 0, NEWTAG, count);
			break;
		case 43:
			TaskHelper.getYueList(this, mListener, msg, 0, NEWTAG, count);
			break;
		default:	
			break;
		}
		
	}

	@Override
	public void MsgLoadData(Integer msg, List<String> list, Integer count) {
		
	}

}

/*
 * Shows a bottom popup that lets the user add one video to one of their playlists or create a new
 * playlist. showaAddYListPop inflates the layout and binds every button to one shared click
 * handler. It then reads the playlist count from YueDataController to decide whether to reveal up
 * to five fixed buttons or a scrolling list. Picking a playlist looks up its id by position in
 * that same controller list. It passes the id, with the stored videoId and listener, to
 * TaskHelper.addMyPlayListVideo. While the popup is open the anchor view is dimmed; dismissal
 * restores it and can notify a Handler.
 */
package com.quaviro.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.quaviro.controller.YueDataController;
import com.quaviro.data.YplayListEntity;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.MyAddYListAdapter;
import com.quaviro.widget.InputDialog;

public class AddYListPopUtil {

	private static final String TAG = "AddYListPopUtil";

	private Context context;

	/**
	 * Video id sent with every add request and handed to the create dialog.
	 */
	private String videoId;

	private PopupWindow mPopWindow;

	private View mPopView;

	private Button addBtn;

	private Button addBtn1, addBtn2, addBtn3, addBtn4, addBtn5;

	private Button addBtnCancel;

	private ListView mListView;

	private FrameLayout mFrameListview;

	/**
	 * Receives the result of the add task or of the create dialog; the popup only passes it along.
	 */
	private ITaskListener mListener;

	public AddYListPopUtil(Context context, String videoId, ITaskListener mListener) {
		this.context = context;
		this.videoId = videoId;
		this.mListener = mListener;
	}

	/**
	 * Shows the popup with no Handler, so dismissal only restores the anchor's opacity.
	 */
	public void addYListPop(View v) {
		showaAddYListPop(v, null);
	}

	public void addYListPop(View v, Handler mHandler) {
		showaAddYListPop(v, mHandler);
	}

	/**
	 * Each call inflates a fresh view and popup and overwrites the button, list and window fields,
	 * so the click handlers always act on the popup shown most recently.
	 */
	public void showaAddYListPop(final View v, final Handler mHandler) {
		this.mPopView = LayoutInflater.from(context).inflate(R.layout.addnew_ylist_pop, null);
		mFrameListview = (FrameLayout) mPopView.findViewById(R.id.addylist_new_listview_framelayout);
		addBtn = (Button) mPopView.findViewById(R.id.addylist_new_btn);
		addBtn.setOnClickListener(new MyOnClickListener());
		addBtn1 = (Button) mPopView.findViewById(R.id.addylist_new_btn1);
		addBtn1.setOnClickListener(new MyOnClickListener());
		addBtn2 = (Button) mPopView.findViewById(R.id.addylist_new_btn2);
		addBtn2.setOnClickListener(new MyOnClickListener());
		addBtn3 = (Button) mPopView.findViewById(R.id.addylist_new_btn3);
		addBtn3.setOnClickListener(new MyOnClickListener());
		addBtn4 = (Button) mPopView.findViewById(R.id.addylist_new_btn4);
		addBtn4.setOnClickListener(new MyOnClickListener());
		addBtn5 = (Button) mPopView.findViewById(R.id.addylist_new_btn5);
		addBtn5.setOnClickListener(new MyOnClickListener());
		addBtnCancel = (Button) mPopView.findViewById(R.id.addylist_new_cancel);
		addBtnCancel.setOnClickListener(new MyOnClickListener());
		mListView = (ListView) mPopView.findViewById(R.id.addylist_new_listView);

		// The offset is used as the number of the user's playlists. With 0, all of the setup below
		// is skipped. With 1 to 5, that many buttons are filled from entries 0 to index-1, so
		// getPlayLists() must hold at least index entries. Above 5, the list is used instead.
		final int index = YueDataController.getInstance().getMyYuelistOffset();
		if (index != 0) {
			if (index == 1) {
				addBtn1.setVisibility(View.VISIBLE);
				// With one playlist its button is also the last row, so it takes the bottom
				// selector background; each branch below gives that background to its last visible
				// button, e.g. index 3 puts it on addBtn3.
				addBtn1.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.addylist_bottom_selector));
				addBtn1.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(0).getTitle());
			}
			if (index == 2) {
				addBtn1.setVisibility(View.VISIBLE);
				addBtn1.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(0).getTitle());
				addBtn2.setVisibility(View.VISIBLE);
				addBtn2.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(1).getTitle());
				addBtn2.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.addylist_bottom_selector));
			}
			if (index == 3) {
				addBtn1.setVisibility(View.VISIBLE);
				addBtn1.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(0).getTitle());
				addBtn2.setVisibility(View.VISIBLE);
				addBtn2.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(1).getTitle());
				addBtn3.setVisibility(View.VISIBLE);
				addBtn3.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(2).getTitle());
				addBtn3.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.addylist_bottom_selector));
			}
			if (index == 4) {
				addBtn1.setVisibility(View.VISIBLE);
				addBtn1.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(0).getTitle());
				addBtn2.setVisibility(View.VISIBLE);
				addBtn2.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(1).getTitle());
				addBtn3.setVisibility(View.VISIBLE);
				addBtn3.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(2).getTitle());
				addBtn4.setVisibility(View.VISIBLE);
				addBtn4.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(3).getTitle());
				addBtn4.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.addylist_bottom_selector));
			}
			if (index == 5) {
				addBtn1.setVisibility(View.VISIBLE);
				addBtn1.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(0).getTitle());
				addBtn2.setVisibility(View.VISIBLE);
				addBtn2.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(1).getTitle());
				addBtn3.setVisibility(View.VISIBLE);
				addBtn3.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(2).getTitle());
				addBtn4.setVisibility(View.VISIBLE);
				addBtn4.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(3).getTitle());
				addBtn5.setVisibility(View.VISIBLE);
				addBtn5.setText(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(4).getTitle());
				addBtn5.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.addylist_bottom_selector));
			}
			// More than five playlists do not fit the fixed buttons, so the adapter-backed list
			// and its frame are shown instead and clicks are routed by row position.
			if (index > 5) {
				MyAddYListAdapter mAddYListAdapter = new MyAddYListAdapter(context);
				mListView.setVisibility(View.VISIBLE);
				mFrameListview.setVisibility(View.VISIBLE);
				mListView.setAdapter(mAddYListAdapter);
				mListView.setOnItemClickListener(new MyOnItemClickListener());
			}
		}

		// The final true makes the window focusable from creation; together with
		// outside-touchable, touches outside can close it.
		mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setAnimationStyle(R.style.AnimationUpDown);
		mPopWindow.update();
		mPopWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Message 22 is sent only when the caller supplied a Handler, letting it react to
				// the popup closing.
				if (mHandler != null) {
					mHandler.sendEmptyMessage(22);
				}
				// Reverses the dimming started after showAtLocation, fading the anchor from 0.5
				// back to full opacity over 50 ms and keeping that state.
				AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1f);
				alphaAnim.setDuration(50);
				alphaAnim.setFillAfter(true);
				v.startAnimation(alphaAnim);
			}
		});
		mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

		// fillAfter holds the anchor at half opacity for as long as the popup stays open.
		AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.5f);
		alphaAnim.setDuration(50);
		alphaAnim.setFillAfter(true);
		v.startAnimation(alphaAnim);
	}

	/**
	 * Maps a list row to the playlist at the same position, so the adapter's rows must follow the
	 * order of getPlayLists().
	 */
	private class MyOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Clearing the listener first ignores further taps on the list, so a quick double tap
			// sends only one add request from this popup.
			mListView.setOnItemClickListener(null);

			YplayListEntity yptlEntity = YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(position);

			final String yplId = yptlEntity.getId();

			// Here the popup is dismissed before the request starts, while the button handlers
			// start the request and then dismiss.
			mPopWindow.dismiss();
			TaskHelper.addMyPlayListVideo(context, mListener, 85, yplId, AddYListPopUtil.this.videoId);
		}
	}

	/**
	 * One handler serves all seven buttons and tells them apart by comparing the clicked view with
	 * the stored fields.
	 */
	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.equals(addBtn)) {
				// Creating a new playlist is handed to InputDialog with the video id and listener;
				// it is made non-cancelable so back or outside touches do not close it, then the
				// popup is closed.
				InputDialog mInputDialog = new InputDialog(context, R.style.InputDialogStyle, AddYListPopUtil.this.videoId, mListener);
				mInputDialog.show();
				mInputDialog.setCancelable(false);

				mPopWindow.dismiss();
			}
			else if (v.equals(addBtn1)) {

				// addBtn1 through addBtn5 map to playlist entries 0 to 4, the same order used to
				// fill their labels when the popup was built.
				final YplayListEntity yptlEntity = YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(0);

				final String yplId = yptlEntity.getId();

				// 85 is passed unchanged to TaskHelper with the chosen playlist id and the stored
				// video id.
				TaskHelper.addMyPlayListVideo(context, mListener, 85, yplId, AddYListPopUtil.this.videoId);

				mPopWindow.dismiss();
			}
			else if (v.equals(addBtn2)) {

				final YplayListEntity yptlEntity = YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(1);

				final String yplId = yptlEntity.getId();

				TaskHelper.addMyPlayListVideo(context, mListener, 85, yplId, AddYListPopUtil.this.videoId);

				mPopWindow.dismiss();
			}
			else if (v.equals(addBtn3)) {

				final YplayListEntity yptlEntity = YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(2);

				final String yplId = yptlEntity.getId();

				TaskHelper.addMyPlayListVideo(context, mListener, 85, yplId, AddYListPopUtil.this.videoId);

				mPopWindow.dismiss();
			}
			else if (v.equals(addBtn4)) {

				final YplayListEntity yptlEntity = YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(3);

				final String yplId = yptlEntity.getId();

				TaskHelper.addMyPlayListVideo(context, mListener, 85, yplId, AddYListPopUtil.this.videoId);

				mPopWindow.dismiss();
			}
			else if (v.equals(addBtn5)) {

				final YplayListEntity yptlEntity = YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(4);

				final String yplId = yptlEntity.getId();

				TaskHelper.addMyPlayListVideo(context, mListener, 85, yplId, AddYListPopUtil.this.videoId);

				mPopWindow.dismiss();
			}
			else if (v.equals(addBtnCancel)) {
				mPopWindow.dismiss();
			}
		}
	}
}

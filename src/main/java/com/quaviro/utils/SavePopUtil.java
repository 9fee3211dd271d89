/*
 * Shows a full-width popup with save and cancel buttons at the bottom of a given view, and saves
 * the image at picLocal into an external-storage folder when save is pressed. showSharedPopWindow
 * inflates the layout and wires both buttons to the shared touch and click listeners. It also dims
 * the anchor view to half opacity until dismissal restores it. The click listener builds a
 * timestamped .jpg path, starts the download through HttpDownHelper and reports the outcome in a
 * toast. The touch listener swaps pressed-state backgrounds.
 */
package com.quaviro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.HttpDownHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.ui.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SavePopUtil {

	private Context context;
	private View mPopView;
	private Button mSaveBtn;
	private Button mCancelBtn;
	private PopupWindow mPopWindow;
	private String picLocal;
	private String picName;

	public SavePopUtil(Context context, String picLocal, String picName) {
		this.context = context;
		this.picLocal = picLocal;
		this.picName = picName;
	}

	/**
	 * Must run before any button callback fires, because it assigns the view, button and popup
	 * fields that the listeners read; each call inflates a fresh layout and replaces them.
	 */
	public void showSharedPopWindow(final View view) {
		mPopView = LayoutInflater.from(context).inflate(
				R.layout.save_popwindow, null);
		mSaveBtn = (Button) mPopView.findViewById(R.id.save_popup_save_btn);
		mSaveBtn.setOnTouchListener(new MyOnTouchLinstener());
		mSaveBtn.setOnClickListener(new MyOnClickListener());
		mCancelBtn = (Button) mPopView.findViewById(R.id.save_popup_cancel_btn);
		mCancelBtn.setOnTouchListener(new MyOnTouchLinstener());
		mCancelBtn.setOnClickListener(new MyOnClickListener());
		// 设置popwindow宽度铺满屏幕
		mPopWindow = new PopupWindow(mPopView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A PopupWindow needs a non-null background, along with the two flags below, to close on
		// outside touches and on the back key.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setAnimationStyle(R.style.AnimationUpDown);
		mPopWindow.update();
		mPopWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the anchor from 0.5 to full alpha over 50 ms; fillAfter keeps that end
				// state once the animation stops.
				AlphaAnimation anmiA = new AlphaAnimation(0.5f, 1.0f);
				anmiA.setDuration(50);
				anmiA.setFillAfter(true);
				view.startAnimation(anmiA);
			}
		});
		mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Dims the anchor to half opacity while the popup is open; without fillAfter it would snap
		// back after 50 ms.
		AlphaAnimation anmiA = new AlphaAnimation(1.0f, 0.5f);
		anmiA.setDuration(50);
		anmiA.setFillAfter(true);
		view.startAnimation(anmiA);
	}

	private class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Buttons are matched against the fields set in showSharedPopWindow.
			if (v.equals(mSaveBtn)) {
				String SDPATH = Environment.getExternalStorageDirectory()
						.getPath();
				File file = new File(SDPATH + "/YinYueTaiImage");
				if (!file.exists()) {
	                file.mkdir();
	            }
				// The timestamp runs from year to millisecond, 17 digits, so two saves in the same
				// millisecond get the same path.
				String FileName = getFileName();
				final String pathName = SDPATH + "/YinYueTaiImage/" + FileName+".jpg";
				File picFile = new File(pathName);
				// Creates an empty target file first; an IOException is only printed, and the
				// download still starts.
				if (!picFile.exists()) {
					try {
						picFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				HttpDownHelper.down(picLocal, pathName, true, new ITaskListener() {
					
					@Override
					public void onTaskFinish(int result, int request, Object entity) {
						// A result of 0 counts as success; any other code shows the failure toast.
						if(result==0){ 
							Toast.makeText(context, "已保存至：" + pathName,
									Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(context, "保存失败！", Toast.LENGTH_LONG).show();
						}
					}
				});
				// Closes the popup at once rather than waiting for the download, whose result
				// arrives later through the listener.
				mPopWindow.dismiss();
			} else if (v.equals(mCancelBtn)) {
				mPopWindow.dismiss();
			}
		}
	}

	/**
	 * Returns false so each event still reaches the click listener; only DOWN and UP change
	 * backgrounds, and other actions leave the current one.
	 */
	private class MyOnTouchLinstener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.save_popup_save_btn:
				IntentServiceAgent.onMobclickEvent(
						"Save_Pic", "保存首页大图");
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSaveBtn.setBackgroundResource(R.drawable.save_add_sel);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mSaveBtn.setBackgroundResource(R.drawable.save_add);
				}
				break;
			case R.id.save_popup_cancel_btn:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mCancelBtn.setBackgroundResource(R.drawable.save_cancel_sel);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mCancelBtn.setBackgroundResource(R.drawable.save_cancel);
				}
				break;
			}
			return false;
		}
	}
	
	@SuppressLint("SimpleDateFormat") 
	private String getFileName() {
		// Builds a new formatter on each call, using the device's default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Calendar now = Calendar.getInstance();
		String filename = format.format(now.getTime());
		return filename;
	}
}

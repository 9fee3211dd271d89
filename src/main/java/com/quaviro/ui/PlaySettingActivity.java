/*
 * Shows how much space video cache, other data and free space take on internal and external
 * storage as proportional three-part bars, and lets the user pick playback definition, toggle the
 * auto-play recommendation and choose where new downloads go. onCreate inflates the layout, then
 * initialize wires the click handlers and shows the saved Config values, then checkStorage fills
 * both storage rows, and finally a receiver is registered that reruns checkStorage whenever a
 * "USBCHANGE" broadcast arrives. Each click writes its choice to Config at once, and onDestroy
 * unregisters the receiver.
 */
package com.quaviro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.utils.Config;
import com.quaviro.utils.FileSizeUtil;
import com.quaviro.utils.Helper;
import com.quaviro.utils.SDUtils;
import com.quaviro.utils.Utils;

import java.io.File;

import roboguice.inject.InjectView;

public class PlaySettingActivity extends BaseActivity {

	@InjectView(R.id.title_return_btn)
	ImageButton titleReturn;
	@InjectView(R.id.title_textview)
	ImageView titleIV;
	@InjectView(R.id.iv_playsetting_sd)
	ImageView mPlaySetttingSd;
	@InjectView(R.id.iv_playsetting_hd)
	ImageView mPlaySetttingHd;
	@InjectView(R.id.iv_playsetting_shd)
	ImageView mPlaySettingShd;
	@InjectView(R.id.iv_playsetting_auto)
	ImageView mPlaySettingAuto;
	@InjectView(R.id.tv_mobile_other_size)
	TextView mTVMobileOtherSize;
	@InjectView(R.id.tv_mobile_available_size)
	TextView mTVMobileAvailableSize;
	@InjectView(R.id.tv_mobile_local_size)
	TextView mTVMobileLocalSize;
	@InjectView(R.id.tv_mobile_all_size)
	TextView mTVMobileAllSize;
	@InjectView(R.id.iv_mobile_green)
	ImageView mMobileGreen;
	@InjectView(R.id.iv_mobile_yellow)
	ImageView mMobileYellow;
	@InjectView(R.id.iv_mobile_gray)
	ImageView mMobileGray;
	@InjectView(R.id.tv_sd_other_size)
	TextView mTVSdOtherSize;
	@InjectView(R.id.tv_sd_available_size)
	TextView mTVSdAvailableSize;
	@InjectView(R.id.tv_sd_local_size)
	TextView mTVSdLocalSize;
	@InjectView(R.id.tv_sd_all_size)
	TextView mTVSdAllSize;
	@InjectView(R.id.iv_sd_green)
	ImageView mSdGreen;
	@InjectView(R.id.iv_sd_yellow)
	ImageView mSdYellow;
	@InjectView(R.id.iv_sd_gray)
	ImageView mSdGray;
	@InjectView(R.id.iv_down_sd)
	ImageView mBtnDownSd;
	@InjectView(R.id.iv_down_mobile)
	ImageView mBtnDownMobile;
	@InjectView(R.id.ll_sd)
	LinearLayout mLayoutSd;
	@InjectView(R.id.ll_mobile)
	LinearLayout mLayoutMobile;

	/**
	 * Megabyte figures parsed back from the formatted size strings by SDUtils.getMBSize; the
	 * "other" values are derived as total minus cache minus available, and all eight are
	 * overwritten on every checkStorage call.
	 */
	private double mobileOtherSize;
	private double mobileAvailableSize;
	private double mobileLocalSize;
	private double mobileAllSize;
	private double sdOtherSize;
	private double sdAvailableSize;
	private double sdLocalSize;
	private double sdAllSize;
	/**
	 * Kept so onDestroy can unregister the same instance; it stays null until regUsbChangeReceiver
	 * runs.
	 */
	private UsbChangeReceiver mUsbChangeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.playsetting);

		initialize(savedInstanceState);
		
		// Runs after initialize so the button drawables it sets reflect the stored download
		// location; the receiver registered next only calls this method again.
		checkStorage();

		regUsbChangeReceiver();
	}

	/**
	 * Rebuilds both storage rows from scratch, so it is safe to call repeatedly, as the receiver
	 * does; a row whose storage is not usable is hidden rather than left with stale numbers.
	 */
	private void checkStorage() {
		// 内置存储
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mLayoutMobile.setVisibility(View.VISIBLE);

			String mobileSize = SDUtils.getTotalSize(Environment.getExternalStorageDirectory());
			String mobileAvailableSizeText = SDUtils.getAvailableSize(Environment.getExternalStorageDirectory());
			mTVMobileAllSize.setText(mobileSize);
			mTVMobileAvailableSize.setText("剩余" + mobileAvailableSizeText);
			// Cache size is measured on Config.VIDEO_LOAD_PATH, while the total and free figures
			// come from the external storage root.
			String mobileLocalSizeText = FileSizeUtil.getAutoFileOrFilesSize(Config.VIDEO_LOAD_PATH);
			mTVMobileLocalSize.setText("本地缓存" + mobileLocalSizeText);

			mobileAllSize = SDUtils.getMBSize(mobileSize);
			mobileLocalSize = SDUtils.getMBSize(mobileLocalSizeText);
			mobileAvailableSize = SDUtils.getMBSize(mobileAvailableSizeText);

			// Example: total 16384 MB, cache 1024 MB and free 4096 MB give other = 11264 MB, which
			// is turned back into bytes (11264 * 1024 * 1024) so FormetFileSize can format it like
			// the other labels.
			mobileOtherSize = mobileAllSize - mobileLocalSize - mobileAvailableSize;
			String smobileOtherSize = FileSizeUtil.FormetFileSize((long) (mobileOtherSize * 1024 * 1024));

			mTVMobileOtherSize.setText("其他程序" + smobileOtherSize);

			// Width 0 with a weight makes the LinearLayout split the row in proportion to the MB
			// values: with 11264, 1024 and 4096 the green (other) part gets 68.75%, yellow (cache)
			// 6.25% and gray (free) 25%.
			LinearLayout.LayoutParams mobileOtherParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) mobileOtherSize);
			LinearLayout.LayoutParams mobileloadParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) mobileLocalSize);
			LinearLayout.LayoutParams mobileAvailableParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) mobileAvailableSize);
			mMobileGreen.setLayoutParams(mobileOtherParams);
			mMobileYellow.setLayoutParams(mobileloadParams);
			mMobileGray.setLayoutParams(mobileAvailableParams);
		} else {
			mLayoutMobile.setVisibility(View.GONE);
		}

		// 外置存储
		// 判断API
		if (SDUtils.isMoreSdcard() && (!Utils.hasJELLYBEAN3() || SDUtils.initExSdcardDir(new File(SDUtils.getExtSdPath() + "/YinyuetaiVideo/")))) {
			String sdSize = SDUtils.getTotalSize(SDUtils.getExtSdPath());
			String sdAvailableSizeText = SDUtils.getAvailableSize(SDUtils.getExtSdPath());
			mTVSdAllSize.setText(sdSize);
			mTVSdAvailableSize.setText("剩余" + sdAvailableSizeText);
			String sdLocalSizeText = FileSizeUtil.getAutoFileOrFilesSize(SDUtils.getExtSdPath() + "/YinyuetaiVideo/");
			mTVSdLocalSize.setText("本地缓存" + sdLocalSizeText);

			sdAllSize = SDUtils.getMBSize(sdSize);
			// A total below 0.1 MB hides the row, but the labels and bar weights below are still
			// computed and set.
			if(sdAllSize < 0.1){
				mLayoutSd.setVisibility(View.GONE);
			}else{
				mLayoutSd.setVisibility(View.VISIBLE);
			}
			sdLocalSize = SDUtils.getMBSize(sdLocalSizeText);
			sdAvailableSize = SDUtils.getMBSize(sdAvailableSizeText);
			sdOtherSize = sdAllSize - sdLocalSize - sdAvailableSize;

			String sdOtherSizeString = FileSizeUtil.FormetFileSize((long) (sdOtherSize * 1024 * 1024));

			mTVSdOtherSize.setText("其他程序" + sdOtherSizeString);

			LinearLayout.LayoutParams sdOtherParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) sdOtherSize);
			LinearLayout.LayoutParams sdloadParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) sdLocalSize);
			LinearLayout.LayoutParams sdAvailableParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) sdAvailableSize);
			mSdGreen.setLayoutParams(sdOtherParams);
			mSdYellow.setLayoutParams(sdloadParams);
			mSdGray.setLayoutParams(sdAvailableParams);
		} else {
			mLayoutSd.setVisibility(View.GONE);
		}
		// The saved flag decides which download button shows as selected: true marks the SD
		// button, false the phone-memory button.
		if (Config.getVideoCacheExt()) {
			mBtnDownSd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_select));
			mBtnDownMobile.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_unselect));
		} else {
			mBtnDownSd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_unselect));
			mBtnDownMobile.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_select));
		}
	}

	/**
	 * Registers this activity as the click listener for the seven controls and paints each control
	 * from its stored Config value; mLoadingDialog is dismissed only after super.initialize has
	 * run.
	 */
	@Override
	protected void initialize(Bundle savedInstanceState) {
		// 设置标题
		titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_playsetting));

		titleReturn.setOnClickListener(this);
		mPlaySetttingHd.setOnClickListener(this);
		mPlaySetttingSd.setOnClickListener(this);
		mPlaySettingShd.setOnClickListener(this);
		mPlaySettingAuto.setOnClickListener(this);
		mBtnDownSd.setOnClickListener(this);
		mBtnDownMobile.setOnClickListener(this);

		if (Config.getPlaySettingMVPlayRecommend()) {
			mPlaySettingAuto.setBackgroundDrawable(getResources().getDrawable(R.drawable.shared_on_btn));
		} else {
			mPlaySettingAuto.setBackgroundDrawable(getResources().getDrawable(R.drawable.shared_off_btn));
		}
		// Definition mapping used here and in onClick: "" selects SD, "d" selects HD, and any
		// other stored value shows SHD (onClick writes "u" for it).
		if (TextUtils.equals(Config.getDefinitionStatus(), "")) {
			mPlaySettingShd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_shd_unselect));
			mPlaySetttingHd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_hd_unselect));
			mPlaySetttingSd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_sd_select));
		} else if (TextUtils.equals(Config.getDefinitionStatus(), "d")) {
			mPlaySettingShd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_shd_unselect));
			mPlaySetttingHd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_hd_select));
			mPlaySetttingSd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_sd_unselect));
		} else {
			mPlaySettingShd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_shd_select));
			mPlaySetttingHd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_hd_unselect));
			mPlaySetttingSd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_sd_unselect));
		}
		super.initialize(savedInstanceState);
		
		mLoadingDialog.dismiss();
		
	}

	/**
	 * Every branch updates the drawables and the Config value together, so screen and stored
	 * preference stay in step with no separate save step; super.onClick runs after the switch for
	 * every id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.title_return_btn:
				onBackPressed();
				break;
			case R.id.iv_playsetting_sd:
				mPlaySettingShd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_shd_unselect));
				mPlaySetttingHd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_hd_unselect));
				mPlaySetttingSd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_sd_select));
				Config.setDefinitionStatus("");
				break;
			case R.id.iv_playsetting_hd:
				mPlaySettingShd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_shd_unselect));
				mPlaySetttingHd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_hd_select));
				mPlaySetttingSd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_sd_unselect));
				Config.setDefinitionStatus("d");
				break;
			case R.id.iv_playsetting_shd:
				mPlaySettingShd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_shd_select));
				mPlaySetttingHd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_hd_unselect));
				mPlaySetttingSd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_sd_unselect));
				Config.setDefinitionStatus("u");
				break;
			case R.id.iv_playsetting_auto:

				// The toggle reads the current stored value and writes its opposite, so each tap
				// flips both the drawable and the flag.
				if (Config.getPlaySettingMVPlayRecommend()) {
					mPlaySettingAuto.setBackgroundDrawable(getResources().getDrawable(R.drawable.shared_off_btn));
					Config.setPlaySettingMVPlayRecommend(false);
				} else {
					mPlaySettingAuto.setBackgroundDrawable(getResources().getDrawable(R.drawable.shared_on_btn));
					Config.setPlaySettingMVPlayRecommend(true);
				}
				break;
			// Only the Config flag and the two button drawables change here; the toast tells the
			// user the choice applies to newly downloaded videos.
			case R.id.iv_down_sd:
				Config.setVideoCacheExt(true);
				mBtnDownSd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_select));
				mBtnDownMobile.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_unselect));
				Helper.DisplaySuccessToastDialog(this, "新下载的视频将存在 SD卡中！");
				break;
			case R.id.iv_down_mobile:
				Config.setVideoCacheExt(false);
				mBtnDownSd.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_unselect));
				mBtnDownMobile.setBackgroundDrawable(getResources().getDrawable(R.drawable.playsetting_select));
				Helper.DisplaySuccessToastDialog(this, "新下载的视频将存在 手机内存中！");
				break;
			default:
				break;
		}
		super.onClick(v);
	}

	/**
	 * finish is called before overridePendingTransition so the exit plays the push-left-out
	 * animation with no enter animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.push_left_out);
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// The null check covers a destroy that happens before regUsbChangeReceiver has run.
		if(mUsbChangeReceiver != null){
			unregisterReceiver(mUsbChangeReceiver);
		}
		super.onDestroy();
	}

	/**
	 * The filter matches only the custom action string "USBCHANGE", so the sender must broadcast
	 * exactly that string for the storage rows to refresh.
	 */
	private void regUsbChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("USBCHANGE");
		mUsbChangeReceiver = new UsbChangeReceiver();
		registerReceiver(mUsbChangeReceiver, filter);
	}

	class UsbChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The action is checked again before refreshing; checkStorage then runs on the main
			// thread, where a receiver registered this way is called.
			if (intent.getAction().equals("USBCHANGE")) {
				checkStorage();
			}
		}

	}

}

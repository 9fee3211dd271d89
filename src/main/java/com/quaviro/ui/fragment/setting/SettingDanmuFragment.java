/*
 * Danmu settings screen with a single on/off switch backed by DanmuSettings. The switch starts
 * from DanmuSettings.getDanmu(). Its status-change callback computes a new state, then applies it
 * both to the switch and to DanmuSettings. The computed value is kept in danmuEnabled, so a later
 * successful request of loading type 0 can apply the same value again.
 */
package com.quaviro.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.settings.DanmuSettings;

public class SettingDanmuFragment extends BaseFragment implements View.OnClickListener, OffOnImageView.SelectedStatusChangeListener {
	/**
	 * Last state computed in onSelectedStatusChange, and querySuccess reuses it.
	 */
	private boolean danmuEnabled;  

	private ImageView backButton;
	
	private OffOnImageView  danmuSwitch;

	public static void launch(BaseActivity fromActivity) {
		FragmentContainerActivity.launch(fromActivity, SettingDanmuFragment.class, new FragmentArgs());
	}

	@Override
	protected int inflateContentView() {
		return R.layout.frag_setting_danmu;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		
		backButton = (ImageView) findViewById(R.id.iv_title_left);
		ViewUtils.setClickListener(backButton, this);

		((TextView) findViewById(R.id.tv_title)).setText("弹幕设置");
		danmuSwitch = (OffOnImageView) findViewById(R.id.oniv_danmu);
		danmuSwitch.setOnSelectedStatusChangeListener(this);
		danmuSwitch.setSelected(DanmuSettings.getDanmu());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			getBaseActivity().finish();
			break;
		}
	}
	
	@Override
	public void onSelectedStatusChange(OffOnImageView view, boolean isSelected) {
		switch (view.getId()) {
		case R.id.oniv_danmu:
			// The new state is the negation of the reported isSelected. For example, isSelected
			// true gives danmuEnabled false, so the switch is deselected and false is saved.
			danmuEnabled = !isSelected;
			danmuSwitch.setSelected(danmuEnabled);
			DanmuSettings.setDanmu(danmuEnabled);
			break;
		}
	}
	
	@Override
	protected void queryFailed(int loadingType, int identity, int statusCode, Object value) {
		super.queryFailed(loadingType, identity, statusCode, value);
		
		// Shown for any failed request, whatever its loading type.
		ToastUtils.showWarnToast("设置失败，请稍后重试！");
	}

	@Override
	protected void querySuccess(int loadingType, int identity, int statusCode, Object value) {
		super.querySuccess(loadingType, identity, statusCode, value);
		
		switch (loadingType) {
		case 0:
			// Applies the value remembered in danmuEnabled again, to both the switch and the
			// stored setting.
			danmuSwitch.setSelected(danmuEnabled);
			DanmuSettings.setDanmu(danmuEnabled);
			break;
		}
	}
}

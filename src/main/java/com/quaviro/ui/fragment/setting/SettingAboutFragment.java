/*
 * Static "About" page showing a title, a back button that closes the hosting activity, and the app
 * version name read through DeviceInfo.
 */
package com.quaviro.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.account.DeviceInfo;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ViewUtils;

/**
 * 关于页面
 */

public class SettingAboutFragment extends BaseFragment {
    private ImageView backButton;
    public static void launch(BaseActivity baseActivity) {
        // Hosts this fragment in FragmentContainerActivity with empty FragmentArgs.
        FragmentContainerActivity.launch(baseActivity, SettingAboutFragment.class, new FragmentArgs());
    }

    @Override
    protected int inflateContentView() {
        return com.quaviro.ui.R.layout.frag_setting_about;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);

        // The back button is the only view kept in a field, because onClick handles just its id.
        backButton = (ImageView) findViewById(com.quaviro.ui.R.id.iv_title_left);

        // Passing this as the listener routes the back button's taps to onClick here.
        ViewUtils.setClickListener(backButton, this);
        ((TextView)findViewById(com.quaviro.ui.R.id.tv_title)).setText("关于");
        ((TextView)findViewById(com.quaviro.ui.R.id.about_version_textview)).setText(DeviceInfo.getAppVersionName(getBaseActivity()));
    }

    @Override
    public void onClick(View v) {
        // Ids other than the back button fall through the switch and are ignored.
        switch (v.getId()) {
            case com.quaviro.ui.R.id.iv_title_left:
                getBaseActivity().finish();
                break;
        }
    }
}

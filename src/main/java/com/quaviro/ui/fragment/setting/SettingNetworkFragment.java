/*
 * Shows three network reminder options, of which exactly one can be chosen, and keeps the choice
 * in AppPreferences as an integer code, 5, 6 or 7. initLayout finds the widgets, sets this
 * fragment as their click listener and marks the icon for the stored code. onClick then repaints
 * all three icons and writes the new code, so the screen and the stored value change together.
 */
package com.quaviro.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.AppPreferences;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ViewUtils;

/**
 * 网络设置
 */
public class SettingNetworkFragment extends BaseFragment implements View.OnClickListener {
    private ImageView backView;
    private TextView titleView;
    private LinearLayout alwaysRemindLayout;
    private LinearLayout remindOnceLayout;
    private LinearLayout neverRemindLayout;
    private ImageView alwaysRemindIcon;
    private ImageView remindOnceIcon;
    private ImageView neverRemindIcon;

    /**
     * Fills the widget fields from the content layout; initLayout calls it before any listener or
     * icon call, since those calls use these fields.
     */
    private void assignViews() {
        backView = (ImageView) findViewById(R.id.iv_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        alwaysRemindLayout = (LinearLayout) findViewById(R.id.ll_always_remind);
        remindOnceLayout = (LinearLayout) findViewById(R.id.ll_remind_once);
        neverRemindLayout = (LinearLayout) findViewById(R.id.ll_never_remind);
        alwaysRemindIcon = (ImageView) findViewById(R.id.iv_always_remind);
        remindOnceIcon = (ImageView) findViewById(R.id.iv_remind_once);
        neverRemindIcon = (ImageView) findViewById(R.id.iv_never_remind);
    }

    /**
     * Opens this fragment inside FragmentContainerActivity with empty arguments, since the screen
     * reads all its state from AppPreferences.
     */
    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, SettingNetworkFragment.class, new FragmentArgs());
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_network;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        assignViews();
        ViewUtils.setTextView(titleView, getString(R.string.setting_network));
        ViewUtils.setClickListener(backView, this);
        ViewUtils.setClickListener(alwaysRemindLayout, this);
        ViewUtils.setClickListener(remindOnceLayout, this);
        ViewUtils.setClickListener(neverRemindLayout, this);

        // 5: 每次提醒, 6: 提醒一次, 7: 从不提醒
        switch (AppPreferences.getNetworkReminder()) {
            // Only the stored code's icon is set here; the other two keep the image the layout
            // gives them, and a code outside 5 to 7 marks none.
            case 5:
                ViewUtils.setImageResource(alwaysRemindIcon, R.mipmap.setting_selected);
                break;
            case 6:
                ViewUtils.setImageResource(remindOnceIcon, R.mipmap.setting_selected);
                break;
            case 7:
                ViewUtils.setImageResource(neverRemindIcon, R.mipmap.setting_selected);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each option branch sets all three icons, not just the tapped one, so exactly one shows
        // as selected whatever was shown before; e.g. tapping remind-once while always-remind is
        // marked clears the first icon, marks the second and stores 6.
        switch (view.getId()) {
            case R.id.iv_title_left:
                // The back arrow closes the hosting activity; nothing needs saving here because
                // each option is saved the moment it is tapped.
                getBaseActivity().finish();
                break;
            case R.id.ll_always_remind:
                ViewUtils.setImageResource(alwaysRemindIcon, R.mipmap.setting_selected);
                ViewUtils.setImageResource(remindOnceIcon, R.mipmap.setting_no_selected);
                ViewUtils.setImageResource(neverRemindIcon, R.mipmap.setting_no_selected);
                AppPreferences.setNetworkReminder(5);
                break;
            case R.id.ll_remind_once:
                ViewUtils.setImageResource(alwaysRemindIcon, R.mipmap.setting_no_selected);
                ViewUtils.setImageResource(remindOnceIcon, R.mipmap.setting_selected);
                ViewUtils.setImageResource(neverRemindIcon, R.mipmap.setting_no_selected);
                AppPreferences.setNetworkReminder(6);
                break;
            case R.id.ll_never_remind:
                ViewUtils.setImageResource(alwaysRemindIcon, R.mipmap.setting_no_selected);
                ViewUtils.setImageResource(remindOnceIcon, R.mipmap.setting_no_selected);
                ViewUtils.setImageResource(neverRemindIcon, R.mipmap.setting_selected);
                AppPreferences.setNetworkReminder(7);
                break;
        }
    }
}

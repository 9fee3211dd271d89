/*
 * Shows push notification settings: a push time label, a comment notification switch and a system
 * notification switch. Switch changes are sent to the server through ServiceApi.apnsSetting, and
 * are shown and saved only once the reply arrives in querySuccess; until then the requested value
 * waits in a field. The push time is chosen in a WheelPushNoticeTimeFragment dialog that targets
 * this fragment, and onActivityResult then reloads the label from AppPreferences.
 */
package com.quaviro.ui.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.AppPreferences;
import com.quaviro.api.ServiceApi;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

/**
 * 推送通知Fragment
 */
public class SettingPushNoticeFragment extends BaseFragment implements View.OnClickListener,
        OffOnImageView.SelectedStatusChangeListener {
    private ImageView backView;
    private TextView titleView;
    private TextView pushTimeView;
    private OffOnImageView commentNoticeSwitch;
    private OffOnImageView systemNoticeSwitch;
    /**
     * The value requested for the comment switch; it reaches the view and the preferences only
     * when the type 1 request succeeds.
     */
    private boolean commentNoticeEnabled;
    private boolean systemNoticeEnabled;
    /**
     * Set when the type 3 and type 2 replies succeed; both flags are reset before a new system
     * request pair is sent.
     */
    private boolean systemNoticeConfirmed;
    private boolean systemRemindConfirmed;

    private void assignViews() {
        backView = (ImageView) findViewById(R.id.iv_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        pushTimeView = (TextView) findViewById(R.id.tv_push_time);
        commentNoticeSwitch = (OffOnImageView) findViewById(R.id.oniv_comment);
        systemNoticeSwitch = (OffOnImageView) findViewById(R.id.oniv_system);
    }

    /**
     * 弹出选择推送时间Fragment
     */
    private void doSelectTime() {
        // Looks up an existing dialog by tag first, so repeated taps while one is showing do not
        // open a second.
        WheelPushNoticeTimeFragment fragment =
                (WheelPushNoticeTimeFragment) getBaseActivity().getSupportFragmentManager().findFragmentByTag("wheelfragment");
        if (fragment == null) {
            fragment = WheelPushNoticeTimeFragment.newInstance();
            // Request code 0 ties the dialog's result back to the check in onActivityResult.
            fragment.setTargetFragment(this, 0);
            fragment.show(getBaseActivity().getSupportFragmentManager(), "wheelfragment");
        }
    }

    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, SettingPushNoticeFragment.class, new FragmentArgs());
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_push_notice;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        assignViews();
        ViewUtils.setTextView(titleView, getString(R.string.setting_push_notice_title));
        ViewUtils.setClickListener(backView, this);
        ViewUtils.setClickListener(pushTimeView, this);
        ViewUtils.setTextView(pushTimeView, AppPreferences.getPushNoticeTimeLabel());
        commentNoticeSwitch.setOnSelectedStatusChangeListener(this);
        systemNoticeSwitch.setOnSelectedStatusChangeListener(this);
        // The switches start from stored values and change afterwards only through querySuccess.
        commentNoticeSwitch.setSelected(AppPreferences.getCommentNotice());
        systemNoticeSwitch.setSelected(AppPreferences.getSystemNotice());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label is read again from AppPreferences instead of from data, so the new time shows
        // only if it was saved there before RESULT_OK came back.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            ViewUtils.setTextView(pushTimeView, AppPreferences.getPushNoticeTimeLabel());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                getBaseActivity().finish();
                break;
            case R.id.tv_push_time:
                doSelectTime();
                break;
        }
    }

    @Override
    public void onSelectedStatusChange(OffOnImageView view, boolean isSelected) {
        switch (view.getId()) {
            case R.id.oniv_comment:
                // The switch reports its current state, so the requested value is its inverse; the
                // view itself stays unchanged until the server confirms.
                commentNoticeEnabled = !isSelected;
                ServiceApi.apnsSetting(this, getCommTaskListener(), 1,
                        "allow_comment", String.valueOf(commentNoticeEnabled));
                break;
            case R.id.oniv_system:
                systemNoticeEnabled = !isSelected;
                // Both flags are cleared so this pair needs two fresh successes before the switch
                // changes.
                systemNoticeConfirmed = false;
                systemRemindConfirmed = false;
                ServiceApi.apnsSetting(this, getCommTaskListener(), 3,
                        "allow_notice", String.valueOf(systemNoticeEnabled));
                // The system switch sends two requests, types 3 and 2. The held state is applied
                // in querySuccess only after both replies have succeeded.
                ServiceApi.apnsSetting(this, getCommTaskListener(), 2,
                        "allow_remind", String.valueOf(systemNoticeEnabled));
                break;
        }
    }

    @Override
    protected void queryFailed(int serviceType, int action, int responseCode, Object result) {
        super.queryFailed(serviceType, action, responseCode, result);
        // On a failed request the switch and the stored value stay as they were. For the system
        // switch, one failed reply keeps the pair from being applied even if the other succeeds.
        ToastUtils.showWarnToast("设置失败，请稍后重试！");
    }

    @Override
    protected void querySuccess(int serviceType, int serviceResult, int action, Object result) {
        super.querySuccess(serviceType, serviceResult, action, result);
        // serviceType matches the number passed to apnsSetting: 1 applies the comment switch at
        // once, while 3 and 2 each confirm half of the system pair. E.g. type 3 succeeds and
        // nothing is applied; type 2 then succeeds, both flags are true, and the switch and
        // preference take systemNoticeEnabled.
        if (serviceType == 1) {
            commentNoticeSwitch.setSelected(commentNoticeEnabled);
            AppPreferences.setCommentNotice(commentNoticeEnabled);
        } else if (serviceType == 3 || serviceType == 2) {
            if (serviceType == 3) {
                systemNoticeConfirmed = true;
            } else {
                systemRemindConfirmed = true;
            }
            if (systemNoticeConfirmed && systemRemindConfirmed) {
                systemNoticeSwitch.setSelected(systemNoticeEnabled);
                AppPreferences.setSystemNotice(systemNoticeEnabled);
            }
        }
    }
}

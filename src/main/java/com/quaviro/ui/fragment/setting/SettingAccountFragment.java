package com.quaviro.ui.fragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.account.UserSession;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.login.QuickRegisterFragment;
import com.quaviro.utils.ViewUtils;

/**
 * 账号设置：昵称、手机号、邮箱、密码，各项进入对应的修改页面；每次回到本页时按当前账号刷新
 */
public class SettingAccountFragment extends BaseFragment {
    private static final int REQUEST_PHONE = 1;

    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, SettingAccountFragment.class, null);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_setting_account;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        ViewUtils.setClickListener(findViewById(R.id.iv_back), this);
        ViewUtils.setClickListener(findViewById(R.id.rl_account_nickname), this);
        ViewUtils.setClickListener(findViewById(R.id.rl_account_phone), this);
        ViewUtils.setClickListener(findViewById(R.id.rl_account_email), this);
        ViewUtils.setClickListener(findViewById(R.id.rl_account_password), this);
        refreshAccount();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        refreshAccount();
    }

    private void refreshAccount() {
        UserDetailEntity user = UserSession.getUserDetailEntity();
        if (user == null || contentView == null) {
            return;
        }
        ViewUtils.setTextView(findViewById(R.id.tv_account_nickname), user.getNickName());
        ViewUtils.setTextView(findViewById(R.id.tv_account_phone), TextUtils.isEmpty(user.getPhone()) ? "未绑定" : user.getPhone());
        String email = user.getEmail();
        ViewUtils.setTextView(findViewById(R.id.tv_account_email),
                TextUtils.isEmpty(email) ? "未绑定" : (user.isEmailVerified() ? email : email + "（未验证）"));
    }

    @Override
    public void onClick(View v) {
        UserDetailEntity user = UserSession.getUserDetailEntity();
        switch (v.getId()) {
            case R.id.iv_back:
                getBaseActivity().finish();
                break;
            case R.id.rl_account_nickname:
                SettingModifyNicknameFragment.launch(getBaseActivity());
                break;
            case R.id.rl_account_phone:
                // 未绑定手机时走绑定流程，否则修改手机号
                if (user == null || TextUtils.isEmpty(user.getPhone())) {
                    QuickRegisterFragment.launchForResult(this, SettingAccountFragment.class, REQUEST_PHONE, "bind");
                } else {
                    SettingModifyPhoneFragment.launchForResult(this, REQUEST_PHONE);
                }
                break;
            case R.id.rl_account_email:
                // 模式：0 修改邮箱，1 验证邮箱，2 绑定邮箱
                int mode = user == null || TextUtils.isEmpty(user.getEmail()) ? 2 : (user.isEmailVerified() ? 0 : 1);
                SettingValidateOrModifyEmailFragment.launch(getBaseActivity(), mode);
                break;
            case R.id.rl_account_password:
                SettingModifyPasswordFragment.launch(getBaseActivity());
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}

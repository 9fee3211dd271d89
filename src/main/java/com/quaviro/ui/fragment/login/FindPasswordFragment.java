package com.quaviro.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ViewUtils;

/**
 * 找回密码：选择通过手机号或邮箱找回
 */
public class FindPasswordFragment extends BaseFragment {

    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, FindPasswordFragment.class, null);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_find_password;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        ViewUtils.setClickListener(findViewById(R.id.iv_back), this);
        ViewUtils.setClickListener(findViewById(R.id.btn_find_by_phone), this);
        ViewUtils.setClickListener(findViewById(R.id.btn_find_by_email), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getBaseActivity().finish();
                break;
            case R.id.btn_find_by_phone:
                FindPasswordByPhoneFragment.launch(getBaseActivity());
                break;
            case R.id.btn_find_by_email:
                FindPasswordByEmailFragment.launch(getBaseActivity());
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}

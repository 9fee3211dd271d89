package com.quaviro.ui.fragment.my;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.account.UserSession;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.setting.SettingModifyNicknameFragment;
import com.quaviro.utils.ViewUtils;

/**
 * 编辑个人资料：显示头像、昵称、简介（参数 avator / nickname / desc），点昵称进入修改昵称
 */
public class UserInfoEditFragment extends BaseFragment {

    @Override
    protected int inflateContentView() {
        return R.layout.frag_user_info_edit;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String avatar = args.getString("avator");
        if (!TextUtils.isEmpty(avatar)) {
            ((SimpleDraweeView) findViewById(R.id.sdv_user_avatar)).setImageURI(Uri.parse(avatar));
        }
        ViewUtils.setTextView(findViewById(R.id.tv_user_nickname), args.getString("nickname"));
        ViewUtils.setTextView(findViewById(R.id.tv_user_desc), args.getString("desc"));
        ViewUtils.setClickListener(findViewById(R.id.iv_back), this);
        ViewUtils.setClickListener(findViewById(R.id.rl_user_nickname), this);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // 修改昵称后回到本页，显示新昵称
        if (contentView != null && UserSession.getUserDetailEntity() != null) {
            ViewUtils.setTextView(findViewById(R.id.tv_user_nickname), UserSession.getUserDetailEntity().getNickName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getBaseActivity().finish();
                break;
            case R.id.rl_user_nickname:
                SettingModifyNicknameFragment.launch(getBaseActivity());
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}

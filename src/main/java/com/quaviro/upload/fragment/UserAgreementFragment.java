/*
 * Shows the user agreement screen inside a container activity, sets its title, and finishes the
 * hosting activity when the back icon is tapped.
 */
package com.quaviro.upload.fragment;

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
import com.quaviro.utils.ViewUtils;

public class UserAgreementFragment extends BaseFragment {

    private ImageView backButton;

    public static void launch(BaseActivity baseActivity) {
        FragmentContainerActivity.launch(baseActivity, UserAgreementFragment.class, new FragmentArgs());
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_user_agreement;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);

        backButton = (ImageView) findViewById(R.id.iv_title_left);
        // The fragment itself is the click listener; its clicks are routed to the onClick override
        // below.
        ViewUtils.setClickListener(backButton, this);

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("用户协议");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                // Finishes the whole container activity rather than popping a fragment, since this
                // screen is launched as that activity's only content.
                getBaseActivity().finish();
                break;
            default:
                break;
        }
    }
}

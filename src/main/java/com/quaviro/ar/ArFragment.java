package com.quaviro.ar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;

/**
 * AR 页面。本版本没有 AR 组件，页面只显示提示。
 */
public class ArFragment extends Fragment {

    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, ArFragment.class, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("当前版本暂不支持 AR");
        return text;
    }
}

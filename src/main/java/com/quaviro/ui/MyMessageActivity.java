package com.quaviro.ui;

import android.os.Bundle;

import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.my.MessageBoxFragment;

/**
 * 我的消息：以容器方式打开消息盒子
 */
public class MyMessageActivity extends FragmentContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("className", MessageBoxFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}

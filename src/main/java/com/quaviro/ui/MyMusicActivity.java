package com.quaviro.ui;

import android.os.Bundle;

import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.my.MyFragment;

/**
 * 我的音乐：以容器方式打开“我的”页面
 */
public class MyMusicActivity extends FragmentContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("className", MyFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}

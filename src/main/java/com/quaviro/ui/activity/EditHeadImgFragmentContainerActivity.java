package com.quaviro.ui.activity;

import android.app.Activity;

import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;

/**
 * 编辑头像、昵称、简介页面的容器
 */
public class EditHeadImgFragmentContainerActivity extends FragmentContainerActivity {

    public static void launch(Activity from, Class<?> fragClass, FragmentArgs args) {
        from.startActivity(buildIntent(from, EditHeadImgFragmentContainerActivity.class, fragClass, args));
    }
}

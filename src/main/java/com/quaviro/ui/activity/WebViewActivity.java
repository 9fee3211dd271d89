package com.quaviro.ui.activity;

import android.support.v4.app.Fragment;

import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;

/**
 * 承载网页Fragment的容器，结果回到发起的Fragment
 */
public class WebViewActivity extends FragmentContainerActivity {

    public static void launchForResult(Fragment from, Class<?> fragClass, FragmentArgs args,
            int requestCode) {
        if (from.getActivity() != null) {
            from.startActivityForResult(buildIntent(from.getActivity(), WebViewActivity.class, fragClass, args),
                    requestCode);
        }
    }
}

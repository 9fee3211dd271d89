package com.quaviro.ui.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 承载单个Fragment的页面：Intent 中 className 指定Fragment，args 为其参数
 */
public class FragmentContainerActivity extends BaseActivity {

    protected static Intent buildIntent(Context context, Class<? extends Activity> host,
            Class<?> fragClass, FragmentArgs args) {
        Intent intent = new Intent(context, host);
        intent.putExtra("className", fragClass.getName());
        if (args != null) {
            intent.putExtra("args", args);
        }
        return intent;
    }

    public static void launch(Activity from, Class<?> fragClass, FragmentArgs args) {
        from.startActivity(buildIntent(from, FragmentContainerActivity.class, fragClass, args));
    }

    public static void launchForResult(Activity from, Class<?> fragClass, FragmentArgs args,
            int requestCode) {
        from.startActivityForResult(buildIntent(from, FragmentContainerActivity.class, fragClass, args), requestCode);
    }

    public static void launchForResult(Fragment from, Class<?> fragClass, FragmentArgs args,
            int requestCode) {
        if (from.getActivity() != null) {
            from.startActivityForResult(buildIntent(from.getActivity(), FragmentContainerActivity.class, fragClass, args),
                    requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时由FragmentManager恢复原来的Fragment
        if (savedInstanceState != null) {
            return;
        }
        String className = getIntent().getStringExtra("className");
        FragmentArgs args = (FragmentArgs) getIntent().getSerializableExtra("args");
        try {
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            if (args != null) {
                fragment.setArguments(FragmentArgs.transToBundle(args));
            }
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "container_fragment")
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 交给承载的Fragment
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("container_fragment");
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

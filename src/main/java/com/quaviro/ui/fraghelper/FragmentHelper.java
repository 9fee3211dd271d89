/*
 * Shows or hides a fragment in its fixed container within one committed transaction, logging each
 * step. Only the search-suggestion fragment has a tag and container, and any other fragment is
 * ignored. The method is synchronized on the class, so callers run one at a time.
 */
package com.quaviro.ui.fraghelper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quaviro.ui.R;
import com.quaviro.ui.fragment.search.SearchSuggestFragment;
import com.quaviro.utils.LogUtil;

public class FragmentHelper {
    public synchronized static void showOrHideFragment(final FragmentManager fm, Fragment fragment, boolean show) {
        LogUtil.i("showOrHideFragment:" + show + "," + fragment);
        if (null != fm && null != fragment) {
            try {
                String tag;
                int res;
                if (fragment instanceof SearchSuggestFragment) {
                    tag = "search";
                    res = R.id.ll_frag_search;
                } else {
                    LogUtil.i("showOrHideFragment return");
                    return;
                }
                final FragmentTransaction ft = fm.beginTransaction();
                if (tag.equals("search")) {
                    ft.setCustomAnimations(R.anim.search_up_in, R.anim.search_up_out, R.anim.search_up_in, R.anim.search_up_out);
                }
                // A fragment not yet added is placed with replace, which also removes any other
                // fragment in that container, before show or hide is applied.
                if (!fragment.isAdded()) {
                    LogUtil.i("ft.add(res, fragment, tag)");
                    ft.replace(res, fragment, tag);
                }
                if (show) {
                    LogUtil.i("showOrHideFragment show:" + tag);
                    ft.show(fragment);
                } else {
                    LogUtil.i("showOrHideFragment hide:" + tag);
                    if (tag.equals("daily")) {
                        ft.remove(fragment);
                    } else {
                        ft.hide(fragment);
                    }
                }
                LogUtil.i("showOrHideFragment:" + tag + ',' + show);
                // Allowing state loss lets the commit go through after the activity has saved its
                // state, but the change is lost if the activity is recreated.
                ft.commitAllowingStateLoss();
            } catch (Exception ex) {
                LogUtil.e(ex + "");
            }
        }
    }
}

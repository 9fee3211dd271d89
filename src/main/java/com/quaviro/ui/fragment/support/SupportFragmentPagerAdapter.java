/*
 * Adapts fragments to a ViewPager by adding each page's fragment once under a tag and leaving it
 * in the FragmentManager. Pages that leave only release their images, and pages that return are
 * found by tag and refreshed. instantiateItem and destroyItem share one transaction that is opened
 * lazily. finishUpdate commits that transaction allowing state loss, clears it and runs pending
 * transactions at once. setPrimaryItem tracks currentFragment and moves the menu visibility and
 * user-visible hint to the page now shown.
 */
package com.quaviro.ui.fragment.support;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.ui.fragment.comm.RefreshFragment;

/**
 * ViewPager - FragmentPagerAdapter 对应的 Adapter, 重写完后，有差异
 */
public abstract class SupportFragmentPagerAdapter extends PagerAdapter {
    protected final FragmentManager fragmentManager;
    /**
     * Null between pager updates; the first instantiateItem or destroyItem of an update opens it,
     * and finishUpdate commits it and sets it back to null.
     */
    protected FragmentTransaction currentTransaction = null;
    protected Fragment currentFragment = null;

    public SupportFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        this.getItemId(position);
        // Do we already have this fragment?
        String name = this.makeFragmentName(position);
        // Fragments are never removed, so a tag found here is reused: its images are refreshed and
        // the pager lays it out again, since the pager lays out no page it has destroyed and a
        // change made to the page meanwhile waits for that layout; makeFragmentName must give each
        // position a distinct tag that stays the same between calls.
        Fragment fragment = this.fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            this.freshUI(fragment);
            container.requestLayout();
        } else {
            fragment = this.getItem(position);
            // The tag used here is the same one looked up above, so the next call for this
            // position finds this fragment instead of adding another.
            this.currentTransaction.add(container.getId(), fragment, this.makeFragmentName(position));
        }
        // Every page except the current one starts with its menu and hint off; setPrimaryItem
        // turns them on for the page actually shown.
        if (fragment != this.currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    /**
     * 复用已存在的 fragment 时，刷新其图片
     */
    protected void freshUI(Fragment fragment) {
        if (fragment instanceof RefreshFragment) {
            ((RefreshFragment) fragment).refreshImageView();
        }

    }

    protected abstract String makeFragmentName(int position);

    /**
     * fragment 不会被移除，只释放其图片
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }

        // Only RefreshFragment pages release anything, and their fragment and tag stay in the
        // manager for a later lookup.
        if (object instanceof RefreshFragment) {
            ((RefreshFragment) object).releaseImageViewByIds();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != this.currentFragment) {
            if (this.currentFragment != null) {
                this.currentFragment.setMenuVisibility(false);
                this.currentFragment.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            this.currentFragment = fragment;
        }

    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.currentTransaction != null) {
            this.currentTransaction.commitAllowingStateLoss();
            this.currentTransaction = null;
            // Runs the commit now rather than later, so findFragmentByTag in the next
            // instantiateItem already sees fragments added in this update and does not add a
            // second copy.
            this.fragmentManager.executePendingTransactions();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A view belongs to a page only when it is that fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null and restoreState does nothing, so the adapter keeps no state of its own
        // across save and restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public abstract Fragment getItem(int position);

    public long getItemId(int position) {
        // The default id is the position itself; for example, position 3 gives id 3.
        return (long) position;
    }
}

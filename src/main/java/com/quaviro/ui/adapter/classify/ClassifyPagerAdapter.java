/*
 * Pages a list of ClassifyListFragment with matching titles through a FragmentStatePagerAdapter.
 * Both lists are kept by reference, so onDestroy empties the caller's lists as well.
 */
package com.quaviro.ui.adapter.classify;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.quaviro.ui.fragment.classify.ClassifyListFragment;

import java.util.ArrayList;

public class ClassifyPagerAdapter extends FragmentStatePagerAdapter {
  /**
   * fragments
   */
  private ArrayList<ClassifyListFragment> fragments;
  /**
   * 标题
   */
  private ArrayList<String> mTitles;

  public ClassifyPagerAdapter(FragmentManager fm, ArrayList<ClassifyListFragment> fragmentList, ArrayList<String> titlList) {
    super(fm);
    fragments = fragmentList;
    mTitles = titlList;
    this.notifyDataSetChanged();
  }

  /**
   * Because the body is empty, the superclass's removal of the fragment does not run for pages
   * that leave the window.
   */
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {

  }

  @Override
  public int getCount() {
    return fragments == null ? 0 : fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments == null ? null : fragments.get(position);
  }

  /**
   * Returning POSITION_NONE makes every notifyDataSetChanged treat all pages as gone and rebuild
   * them.
   */
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Returns null when there are no titles or fewer titles than pages.
    return mTitles != null && mTitles.size() > position ? mTitles.get(position) : null;
  }

  public void onDestroy() {
    if (fragments != null) {
      fragments.clear();
      fragments = null;
    }
    if (mTitles != null) {
      mTitles.clear();
      mTitles = null;
    }
  }
}

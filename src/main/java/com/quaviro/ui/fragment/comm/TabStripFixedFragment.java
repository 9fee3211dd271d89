/*
 * Base for a tab pager whose tabs are fixed on the client. onCreate takes the list from
 * generateTabs or from the saved bundle. initLayout finds the strip, selector and pager, then runs
 * setTab at once or after delayGenerateTabs milliseconds on the fragment's handler. setTab picks
 * the starting tab, removes stale fragments, attaches an inner adapter that creates pages through
 * newFragment and caches them by tab type, and binds the PagerSlidingTabStrip or, when none is
 * found, the VLsitSelectorView. Page changes update the index, can save the tab type in
 * AppPreferences, and ask StripTabRequestListener pages to load data.
 */
package com.quaviro.ui.fragment.comm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.quaviro.AppPreferences;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.support.StripTabItem;
import com.quaviro.ui.fragment.support.StripTabRequestListener;
import com.quaviro.ui.fragment.support.SupportFragmentPagerAdapter;
import com.quaviro.ui.fragment.vlist.MainListFragment;
import com.quaviro.view.widget.PagerSlidingTabStrip;
import com.quaviro.view.widget.VLsitSelectorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class TabStripFixedFragment<Tab extends StripTabItem> extends LoadingPageFragment implements
        ViewPager.OnPageChangeListener, PagerSlidingTabStrip.PagerTabListener, VLsitSelectorView.SelectorTabListener {

    private PagerSlidingTabStrip       tabStrip;
    /**
     * Used in place of tabStrip when no strip is found.
     */
    private VLsitSelectorView          selectorView;
    private ViewPager                  viewPager;
    /**
     * Selected page index; taken from the bundle on recreation, otherwise from arguments or the
     * stored tab type in setTab, and reset to 0 when it is past the last tab.
     */
    private int                        currentPosition = 0;

    private ArrayList<Tab>             items;
    private Map<String, BaseFragment>  fragments;
    private FixedTabAdapter            adapter;

    protected String configLastPositionKey() {
        return null;
    }

    /**
     * Milliseconds to wait before initLayout runs setTab; 0 runs it immediately.
     */
    protected int delayGenerateTabs() {
        return 0;
    }

    /**
     * Called in onCreate only when there is no saved state; the result fixes page order and
     * fragment tags.
     */
    protected abstract ArrayList<Tab> generateTabs();

    public BaseFragment getCurrentFragment() {
        // Looks up the cached page for the current tab type; null before setTab has created the
        // adapter.
        return adapter == null || adapter.getCount() < this.currentPosition ? null : fragments.get(makeFragmentName(this.currentPosition));
    }

    public Tab getCurrentItem() {
        // Requires items to be set and the current index to lie within it.
        return items.get(getCurrentPosition());
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public Map<String, BaseFragment> getFragments() {
        return fragments;
    }

    public ArrayList<Tab> getItems() {
        return items;
    }

    public PagerSlidingTabStrip getPagerSlidingTabStrip() {
        return tabStrip;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Lets a subclass point at a different pager view id in its layout.
     */
    protected int getViewPagerId() {
        return R.id.comm_viewPager;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.comm_frag_fixed_tablayout;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, final Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        // A MainListFragment supplies its own strip or selector instead of the views looked up in
        // this layout.
        if (this instanceof MainListFragment) {
            this.tabStrip = ((MainListFragment) this).pagerSlidingTabStrip;
            if (tabStrip == null)
                this.selectorView = ((MainListFragment) this).selectorView2;
        } else {
            this.tabStrip = (PagerSlidingTabStrip) super.findViewById(R.id.comm_pagerSlidingTabStrip);
            if (tabStrip == null)
                this.selectorView = (VLsitSelectorView) super.findViewById(R.id.vlist_selectorView);
        }
        this.viewPager = (ViewPager) super.findViewById(this.getViewPagerId());

        // The savedInstanceState passed on decides whether setTab applies arguments and stored
        // preferences.
        if (this.delayGenerateTabs() == 0)
            this.setTab(savedInstanceState);
        else
            this.getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    setTab(savedInstanceState);
                }
            }, this.delayGenerateTabs());
    }

    protected String makeFragmentName(int position) {
        return this.items.get(position).getType();
    }

    protected abstract BaseFragment newFragment(Tab tab);

    @Override
    public void onClickTab(final int index) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start builds tabs from the subclass; recreation reuses the serialized list, so
        // Tab objects must be Serializable to survive.
        this.items = savedInstanceState == null ? generateTabs() : (ArrayList<Tab>) savedInstanceState.getSerializable("items");
        this.currentPosition = savedInstanceState == null ? 0 : savedInstanceState.getInt("current");
    }

    @Override
    public void onDestroy() {
        // Page fragments stay in the fragment manager; only this fragment's references are
        // dropped.
        super.onDestroy();
        viewPager = null;
        tabStrip = null;
        selectorView = null;
        adapter = null;
        fragments = null;
        items = null;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Selecting the page that is already current is ignored, so no preference write or data
        // request happens.
        if (currentPosition == position)
            return;
        // A MainListFragment closes its dialog before switching pages.
        if (this instanceof MainListFragment)
            ((MainListFragment) this).dismissDialog();
        currentPosition = position;
        // Saves the tab type, not the index, so setTab can find the tab again by type.
        if (configLastPositionKey() != null)
            AppPreferences.setLastPositionByKey("PagerLastPosition" + configLastPositionKey(), items.get(position).getType());
        // A page that implements StripTabRequestListener is asked to load its data once it becomes
        // current.
        if (this.getCurrentFragment() instanceof StripTabRequestListener)
            ((StripTabRequestListener) this.getCurrentFragment()).onStripTabRequestData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Takes the index from the pager so the restored value matches what is shown; 0 without
        // views.
        currentPosition = viewPager == null ? 0 : viewPager.getCurrentItem();
        outState.putSerializable("items", items);
        outState.putInt("current", currentPosition);
    }

    protected void setTab(Bundle savedInstanceState) {
        if (getBaseActivity() == null)
            return;

        // On recreation the restored index is kept, and arguments and preferences are not
        // consulted.
        if (savedInstanceState == null) {
            if (this.getArguments() != null && this.getArguments().containsKey("com.quaviro.ui.SET_INDEX")) {
                // SET_INDEX is parsed from its string form, so Integer 2 and "2" both select index
                // 2.
                this.currentPosition = Integer.parseInt(this.getArguments().getSerializable("com.quaviro.ui.SET_INDEX").toString());
            } else if (configLastPositionKey() != null) {
                String lastType = AppPreferences.getLastPositionByKey("PagerLastPosition"
                        + configLastPositionKey(), "");
                if (!TextUtils.isEmpty(lastType)) {
                    int size = items.size();
                    Tab temp;
                    // The first tab whose type equals the stored one wins; with no match the index
                    // stays as it was.
                    for (int i = 0; i < size; i++) {
                        temp = this.items.get(i);
                        if (temp.getType().equals(lastType)) {
                            this.currentPosition = i;
                            break;
                        }
                    }
                }
            }
        }

        // Each setTab call starts with an empty page cache, so pages come from newFragment again.
        this.fragments = new HashMap<String, BaseFragment>();
        if (this.items != null) {

            // Removes fragments the manager still holds under these tab tags, e.g. after
            // recreation, so only pages made by newFragment are shown.
            for (int i = 0, size = this.items.size(); i < size; i++) {
                Fragment fragment = this.getBaseActivity().getSupportFragmentManager()
                        .findFragmentByTag(makeFragmentName(i));
                if (fragment != null) {
                    this.getBaseActivity().getSupportFragmentManager().beginTransaction().remove(fragment)
                            .commit();
                }
            }

            this.adapter = new FixedTabAdapter(getBaseActivity().getSupportFragmentManager());
            viewPager.setOffscreenPageLimit(0);
            viewPager.setAdapter(adapter);
            // An index past the end, e.g. 4 with 3 tabs, falls back to 0.
            if (currentPosition >= adapter.getCount())
                currentPosition = 0;
            viewPager.addOnPageChangeListener(this);
            viewPager.setCurrentItem(currentPosition);
            // Only one tab view is bound: the selector when there is no strip, else the strip,
            // each with this fragment as tab and page listener.
            if (tabStrip == null) {
                selectorView.setPagerTabListener(this);
                selectorView.setOnPageChangeListener(this);
                selectorView.setViewPager(viewPager);
                selectorView.post(new Runnable() {

                    @Override
                    public void run() {
                        // Posted so colours are set after layout; the null check covers onDestroy
                        // having cleared the view before the post runs.
                        if (selectorView != null)
                            selectorView.initTextColor(currentPosition);
                    }
                });
            } else {
                tabStrip.setPagerTabListener(this);
                tabStrip.setOnPageChangeListener(this);
                tabStrip.setViewPager(viewPager);
                tabStrip.post(new Runnable() {

                    @Override
                    public void run() {
                        if (tabStrip != null)
                            tabStrip.initTextColor(currentPosition);
                    }
                });
            }
        }
    }

    /**
     * Replaces the pager reference only; the adapter and tab views are not bound to it here.
     */
    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    private final class FixedTabAdapter extends SupportFragmentPagerAdapter {

        public FixedTabAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(final int position) {
            // Returns the cached page for this tab type or creates one through the subclass and
            // caches it.
            BaseFragment fragment = fragments.get(makeFragmentName(position));
            if (fragment == null) {
                fragment = newFragment(items.get(position));
                fragments.put(makeFragmentName(position), fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // A null list or null tab gives an empty title instead of throwing.
            return items == null ? "" : (items.get(position) == null ? "" : items.get(position).getTitle());
        }

        @Override
        protected String makeFragmentName(final int position) {
            // Keeps the adapter's tags identical to the ones setTab looks up and removes.
            return TabStripFixedFragment.this.makeFragmentName(position);
        }

    }

}

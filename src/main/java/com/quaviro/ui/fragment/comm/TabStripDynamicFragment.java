/*
 * Base for a tab-strip pager whose tabs come from a network result. querySuccess passes a
 * BaseNetModel to the subclass's parseResult and stores the returned list. onFinish then calls
 * setTab, which picks the starting tab, clears stale fragments and wires the ViewPager and
 * PagerSlidingTabStrip to an inner adapter. Pages are created lazily by newFragment and cached in
 * a map keyed by tab type, which both the adapter and getCurrentFragment read. The tab list and
 * current index go into the instance-state bundle and come back in onCreate, and onPageSelected
 * saves the chosen tab's type when a subclass supplies a key.
 */
package com.quaviro.ui.fragment.comm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.quaviro.AppPreferences;
import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.support.StripTabItem;
import com.quaviro.ui.fragment.support.StripTabRequestListener;
import com.quaviro.ui.fragment.support.SupportFragmentPagerAdapter;
import com.quaviro.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public abstract class TabStripDynamicFragment<Model extends BaseNetModel, Tab extends StripTabItem> extends
        LoadingPageFragment implements ViewPager.OnPageChangeListener {

    private PagerSlidingTabStrip             tabStrip;
    private ViewPager                        viewPager;

    /**
     * Selected page index; restored from the bundle, overridden in setTab by arguments or the
     * stored tab type, and reset to 0 when it is past the last tab.
     */
    private int                              currentPosition = 0;
    /**
     * Tabs in page order; null until setItems runs or onCreate restores them, and cleared in
     * onDestroy.
     */
    private ArrayList<Tab>                   items;
    /**
     * Page fragments keyed by tab type, filled lazily by the adapter and replaced with an empty
     * map on each setTab call.
     */
    private Map<String, BaseFragment>        fragments;

    private DynamicTabAdapter                adapter;

    /**
     * A non-null key makes the last selected tab type persist under "PagerLastPosition" plus this
     * key; null turns that off.
     */
    protected String configLastPositionKey() {
        return null;
    }

    public Fragment getCurrentFragment() {
        // Null before the adapter exists or when the index is not below the page count; otherwise
        // the cached page, which is also null if that page was never created.
        return adapter == null || adapter.getCount() <= this.currentPosition ? null : fragments.get(makeFragmentName(this.currentPosition));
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

    @Override
    protected int inflateContentView() {
        return R.layout.comm_frag_dynamic_tablayout;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        this.tabStrip = (PagerSlidingTabStrip) super.findViewById(R.id.comm_pagerSlidingTabStrip);
        this.viewPager = (ViewPager) super.findViewById(R.id.comm_viewPager_home);
    }

    /**
     * Both the fragment tag and the cache key are the tab type, so two tabs with the same type
     * share one fragment.
     */
    protected String makeFragmentName(int position) {
        return this.items.get(position).getType();
    }

    protected abstract BaseFragment newFragment(Tab tab);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the tab list and index come back from the bundle; the fragment map is rebuilt by
        // setTab.
        if (savedInstanceState != null)
            this.items = (ArrayList<Tab>) savedInstanceState.getSerializable("items");
        this.currentPosition = savedInstanceState == null ? 0 : savedInstanceState.getInt("current");
    }

    @Override
    public void onDestroy() {
        // Removes every cached page from the activity's fragment manager in one transaction;
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity's
        // state is saved, and any exception here is ignored.
        if (fragments != null && fragments.size() > 0) {
            Entry<String, BaseFragment> e;
            Iterator<Entry<String, BaseFragment>> it = fragments.entrySet().iterator();
            try {
                FragmentTransaction tx = this.getBaseActivity().getSupportFragmentManager().beginTransaction();
                while (it.hasNext()) {
                    e = it.next();
                    tx.remove(e.getValue());
                }
                tx.commitAllowingStateLoss();
            } catch (Exception e1) {
            }
        }
        // Dropping these references keeps the destroyed fragment from holding views, adapter and
        // pages.
        viewPager = null;
        tabStrip = null;
        adapter = null;
        fragments = null;
        items = null;
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The pager is built only when loading finishes, so items must be set by then; if they are
        // still null, setTab skips pager setup.
        this.setTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Saves the tab type rather than the index, so setTab can find the same tab even if the
        // list order changes.
        if (configLastPositionKey() != null)
            AppPreferences.setLastPositionByKey("PagerLastPosition" + configLastPositionKey(), items.get(position).getType());
        Fragment fragment = getCurrentFragment();
        // A page that implements StripTabRequestListener is told to load its data each time it
        // becomes selected.
        if (fragment instanceof StripTabRequestListener) {
            StripTabRequestListener listener = (StripTabRequestListener) fragment;
            listener.onStripTabRequestData();
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Takes the index from the pager so the saved value matches what is shown; 0 once the
        // views are gone.
        currentPosition = viewPager == null ? 0 : viewPager.getCurrentItem();
        outState.putSerializable("items", items);
        outState.putInt("current", currentPosition);
    }

    protected abstract ArrayList<Tab> parseResult(Model model);

    @Override
    public void queryFailed(int type, int arg1, int arg2, Object data) {
        super.queryFailed(type, arg1, arg2, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void querySuccess(int type, int arg1, int arg2, Object data) {
        super.querySuccess(type, arg1, arg2, data);
        // Nothing happens without data or when the fragment is no longer attached to an activity.
        if (data == null || this.getBaseActivity() == null) {
            return;
        }

        ArrayList<Tab> items = null;
        Object result = data;
        // Only BaseNetModel results are parsed; any other data, or a null parse result, becomes an
        // empty tab list.
        if (result instanceof BaseNetModel) {
            items = parseResult((Model) result);
        }

        if (items == null) {
            items = new ArrayList<Tab>();
        }
        // Only stores the list; the pager is rebuilt later by setTab.
        this.setItems(items);
    }

    public void setItems(ArrayList<Tab> items) {
        this.items = items;
    }

    protected void setTab() {
        if (getBaseActivity() == null)
            return;

        // An explicit SET_INDEX argument wins, then the stored tab type, else the restored or
        // default index stays; the argument is parsed from its string form, so Integer 2 and "2"
        // both give index 2.
        if (getArguments() != null && getArguments().containsKey("com.quaviro.ui.SET_INDEX")) {
            currentPosition = Integer.parseInt(getArguments().getSerializable("com.quaviro.ui.SET_INDEX").toString());
        } else if (configLastPositionKey() != null) {
            String lastType = AppPreferences.getLastPositionByKey("PagerLastPosition" + configLastPositionKey(), "");
            if (!TextUtils.isEmpty(lastType) && items != null) {
                int size = items.size();
                Tab temp;
                // Linear search for the first matching type, e.g. stored "news" with types
                // ["hot","news"] gives index 1; no match leaves the index unchanged.
                for (int i = 0; i < size; i++) {
                    temp = items.get(i);
                    if (temp.getType().equals(lastType)) {
                        currentPosition = i;
                        break;
                    }
                }
            }
        }

        // A fresh cache means every page is created again through newFragment.
        fragments = new HashMap<String, BaseFragment>();
        if (items != null) {
            // Fragments still held under these tags, for example after recreation, are removed so
            // only pages produced by newFragment remain.
            for (int i = 0, size = items.size(); i < size; i++) {
                Fragment fragment = getBaseActivity().getSupportFragmentManager().findFragmentByTag(makeFragmentName(i));
                if (fragment != null) {
                    getBaseActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }

            adapter = new DynamicTabAdapter(this.getBaseActivity().getSupportFragmentManager());
            viewPager.setOffscreenPageLimit(0);
            viewPager.setAdapter(adapter);
            // An index past the end, e.g. 5 with 3 tabs, falls back to the first tab.
            if (currentPosition >= adapter.getCount())
                currentPosition = 0;
            viewPager.addOnPageChangeListener(this);
            viewPager.setCurrentItem(currentPosition);
            tabStrip.setViewPager(viewPager);
            // Tab text colours are set after layout, always for index 0 rather than the current
            // position.
            tabStrip.post(new Runnable() {

                @Override
                public void run() {
                    tabStrip.initTextColor(0);
                }
            });
        }
    }

    private class DynamicTabAdapter extends SupportFragmentPagerAdapter {

        public DynamicTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the outer list on every call, so it must not be null while the pager uses this
            // adapter.
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses the cached page for this tab type or asks the subclass for a new one and
            // caches it.
            BaseFragment fragment = fragments.get(makeFragmentName(position));
            if (fragment == null) {
                fragment = newFragment(items.get(position));
                fragments.put(makeFragmentName(position), fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getTitle();
        }

        @Override
        protected String makeFragmentName(int position) {
            // Keeps the adapter's tags identical to the tab-type tags that setTab searches for and
            // removes.
            return TabStripDynamicFragment.this.makeFragmentName(position);
        }

    }

}

/*
 * Hosts the collection tabs for either the current user or another user, chosen by the friendId in
 * the arguments. generateTabs always adds the MV tab and adds the YueDan tab only when friendId is
 * above 0. newFragment maps tab types "0" and "1" to the matching list fragments. On the user's
 * own page (negative friendId) the tab strip is hidden and the right title button opens the edit
 * screen for the current tab with its loaded data. onPageSelected hides that button while the
 * current list is empty.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.TabStripFixedFragment;
import com.quaviro.ui.fragment.support.StripTabItem;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 收藏的主页
 */
public class MainCollectionFragment extends TabStripFixedFragment<StripTabItem> implements View.OnClickListener {

    //================ Datas =====================
    int friendId = -1;

    /**
     * Passes the current tab's getDatas() result, raw-cast to ArrayList, to the matching edit
     * screen; any other tab type does nothing.
     */
    private void doEditCollection() {
        if (getCurrentFragment() != null && getCurrentFragment() instanceof MVCollectionFragment) {
            MVCollectionFragment collectionFragment = (MVCollectionFragment) getCurrentFragment();
            MVCollectionEditFragment.launch(getBaseActivity(), (ArrayList) collectionFragment.getDatas());
        } else if (getCurrentFragment() != null && getCurrentFragment() instanceof YueDanCollectionFragment) {
            YueDanCollectionFragment collectionFragment = (YueDanCollectionFragment) getCurrentFragment();
            YueDanCollectionEditFragment.launch(getBaseActivity(), (ArrayList) collectionFragment.getDatas());
        }
    }



    /**
     * friendId goes into the arguments under "friendId" for generateTabs and inflateContentView to
     * read.
     */
    public static void launch(BaseActivity activity, int friendId) {
        FragmentArgs args = new FragmentArgs();
        args.add("friendId", friendId);
        VideoContainerActivity.launch(activity, MainCollectionFragment.class, args);
    }

    @Override
    protected ArrayList<StripTabItem> generateTabs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Also read in inflateContentView, so initLayout sees the value whichever of the two
            // methods the base class calls first.
            friendId = bundle.getInt("friendId");
        }
        ArrayList<StripTabItem> tabs = new ArrayList<>();
        tabs.add(new StripTabItem("0", "MV收藏"));
        // Example: friendId 42 gives two tabs, while -1 or 0 gives only the MV tab.
        if (friendId > 0) { //他人页面的悦单收藏
            tabs.add(new StripTabItem("1", "悦单收藏"));
        }
        return tabs;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.comm_viewPager_collection;
    }

    @Override
    protected int inflateContentView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle that lacks the key gives 0. That is neither the own-page case in initLayout
            // nor a friend page with a YueDan tab.
            friendId = bundle.getInt("friendId");
        }
        return R.layout.frag_collection;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        getPagerSlidingTabStrip().initTextColor(0);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);

        // Only a negative id shows the edit button here and hides the strip, which holds a single
        // tab. With 0 the strip stays visible.
        if (friendId < 0) { //自己的页面
            ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.VISIBLE);
            getPagerSlidingTabStrip().setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseFragment newFragment(StripTabItem tab) {
        // Returns null for any other type. Type "1" also gives null unless friendId is above 0,
        // which matches the rule in generateTabs.
        return "0".equals(tab.getType()) ? MVCollectionFragment.newInstance(friendId) : (friendId > 0 && "1".equals(tab.getType())) ?
                YueDanCollectionFragment.newInstance(friendId) : null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                getBaseActivity().onBackPressed();
                break;
            case R.id.iv_title_right:
                doEditCollection();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage event) {
        if (getCurrentFragment() != null && getCurrentFragment() instanceof MVCollectionFragment
                && event.getEventsType() == 16 && friendId > 0) {
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Includes 0, unlike the check in initLayout, so the edit button is managed on page
        // changes for friendId 0 as well.
        if (friendId <= 0) {//自己才可以管理
            if (getCurrentFragment() != null && getCurrentFragment() instanceof MVCollectionFragment) {
                MVCollectionFragment fragment = (MVCollectionFragment) getCurrentFragment();
                ViewUtils.setViewState(findViewById(R.id.iv_title_right), fragment.isEmpty() ? View.GONE : View.VISIBLE);
            } else if (getCurrentFragment() != null && getCurrentFragment() instanceof YueDanCollectionFragment) {
                YueDanCollectionFragment fragment = (YueDanCollectionFragment) getCurrentFragment();
                ViewUtils.setViewState(findViewById(R.id.iv_title_right), fragment.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }
}

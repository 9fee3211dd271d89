/*
 * Runs the subscription home screen: a title bar with a randomly chosen search hint above a pager
 * of SubscribeRecommendFragment tabs. requestData takes the tab conditions from SubscribeTabCache,
 * or fetches them when the cache is empty. querySuccess routes each response by type to build the
 * tabs, set the hint, or open SubscribeUpdateFragment. Every tab shares subHashMap and calls back
 * through MoreListener for the refresh animation and the more popup. onDestroy unregisters the
 * event bus and the receiver, removes the tab fragments and drops the listeners.
 */
package com.quaviro.ui.fragment.subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.SubscribeTabCache;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.SubscribeCountManager;
import com.quaviro.task.entity.MediaUserRankSubEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.SearchConditionChildrenEntity;
import com.quaviro.task.entity.SearchConditionDetailEntity;
import com.quaviro.task.entity.SearchRecEntity;
import com.quaviro.task.entity.model.MediaUserRankModel;
import com.quaviro.task.entity.model.SearchConditionModel;
import com.quaviro.task.entity.model.SearchRecModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.subscribe.SubscribePagerAdapter;
import com.quaviro.ui.fragment.MorePopup;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.navigation.Artist.NavigationArtistFragment;
import com.quaviro.ui.fragment.search.SearchFragment;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.dialog.LoadingDialog;
import com.quaviro.view.widget.NoscrollViewPager;
import com.quaviro.view.widget.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SubscribeFragment extends BaseFragment implements SubscribeRecommendFragment.MoreListener, PagerSlidingTabStrip.PagerTabListener {
    private SubscribeRefreshView refreshView;
    private ArrayList<Fragment> fragments;
    private NoscrollViewPager viewPager;
    private SubscribePagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private MorePopup morePopup;
    private SearchRecEntity searchRecEntity;
    private TextView searchHintView;
    private FinishReceiver finishReceiver;
    //判断是否是订阅管理进过来的
    private boolean subscribeManager = false;
    private boolean created = false;
    private ArrayList<SearchConditionDetailEntity> searchConditions;
    /**
     * Filled in step with fragments, so index i in each list refers to the same tab.
     * onEventMainThread looks up the current page's key here.
     */
    private ArrayList<String> pageTitles, pageKeys;
    private LoadingDialog loadingDialog = null;
    /**
     * A single map instance is handed to every tab fragment, so all tabs read and write the same
     * entries.
     */
    private HashMap<Integer, Integer> subHashMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public int inflateContentView() {
        return R.layout.frag_subscribe;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        // Arguments can be absent. In that case subscribeManager stays false; both launch methods
        // set it explicitly.
        if (null != getArguments()) {
            subscribeManager = getArguments().getBoolean("subscribe_manager");
        }
        // Registering with EventBus lets onEventMainThread receive EventMessage posts on the main
        // thread. onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        initTitle();
        // Created before any tab is built, so showTabView can pass every tab the same map.
        subHashMap = new HashMap<>();
        loadingDialog = new LoadingDialog(getActivity());
        regSubReceiver();
    }

    private void initTitle() {
        ImageView rightImage = (ImageView) findViewById(R.id.iv_title_right);
        searchHintView = (TextView) findViewById(R.id.tv_search_hint);
        ViewUtils.setImageResource(rightImage, R.drawable.title_add_artist_selector);
        ViewUtils.setClickListener(findViewById(R.id.ll_search_box), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), clickListener);
        // rl_bar_bg shares the listener, but onClick has no case for its id, so a tap on it falls
        // through to default.
        ViewUtils.setClickListener(findViewById(R.id.rl_bar_bg), clickListener);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // A non-empty cached tab list builds the tabs with no request. Only a null or empty cache
        // triggers the condition request and shows the loading dialog. The search-hint request is
        // sent in both cases.
        searchConditions = SubscribeTabCache.getInstance().getSubscribeTabList();
        if (null == searchConditions || searchConditions.size() == 0) {
            ApiRequests.getSearchMVCondition(this, getTaskListener(), 0, "[22]");
            loadingDialog.show();
        } else {
            showTabView(searchConditions);
        }
        //首页搜索数据
        ApiRequests.getHomePageSearchList(this, getTaskListener(), 2);
    }

    /**
     * Only the children of the first condition become tabs. Each non-null child adds one fragment,
     * one title and one key, so the three lists stay the same length.
     */
    private void showTabView(ArrayList<SearchConditionDetailEntity> searchConditions) {
        if (null == searchConditions || searchConditions.size() == 0)
            return;
        ArrayList<SearchConditionChildrenEntity> searchConditionChildren = searchConditions.get(0).getChildren();
        fragments = new ArrayList<>();
        pageTitles = new ArrayList<>();
        pageKeys = new ArrayList<>();
        int temp = 0;
        //只有第一个传true
        boolean first = true;
        for (int i = 0; i < searchConditionChildren.size(); i++) {
            SearchConditionChildrenEntity conditionChildren = searchConditionChildren.get(i);
            if (null != conditionChildren) {
                // first is true only when i is 0. If child 0 is null, no tab receives true.
                first = i == 0;
                SubscribeRecommendFragment recommendFragment = SubscribeRecommendFragment.newInstance(conditionChildren.getKey(), subscribeManager, first);
                recommendFragment.setSubHashMap(subHashMap);
                recommendFragment.setMoreListener(this);
                fragments.add(recommendFragment);
                pageTitles.add(conditionChildren.getValue());
                pageKeys.add(conditionChildren.getKey());
                // temp holds the child index of the last selected child. With no selected child
                // the pager starts at 0.
                if (conditionChildren.isSelected()) {
                    temp = i;
                }
            }
        }
        initViews(temp);
    }

    private void initViews(final int index) {
        refreshView = (SubscribeRefreshView) findViewById(R.id.refresh_view);
        refreshView.setAnimationListener(animationListener);
        viewPager = (NoscrollViewPager) findViewById(R.id.viewpager);
        // The tabs are attached through getFragmentManager. onDestroy removes them through the
        // activity's support fragment manager.
        pagerAdapter = new SubscribePagerAdapter(getFragmentManager(), fragments, pageTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.comm_pagerSlidingTabStrip);
        tabStrip.setViewPager(viewPager);
        // initTextColor is posted so it runs on a later pass of the UI thread, after setViewPager
        // has done its work.
        tabStrip.post(new Runnable() {
            @Override
            public void run() {
                tabStrip.initTextColor(index);
            }
        });
        tabStrip.setPagerTabListener(this);
        tabStrip.invalidate();
    }

    @Override
    protected void taskStateChanged(TaskState state, int status, String code) {
        super.taskStateChanged(state, status, code);
        // The dialog is cancelled here only on failure. Successful responses cancel it in
        // querySuccess.
        if (state == TaskState.failed) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void querySuccess(int type, int key, int tag, Object value) {
        super.querySuccess(type, key, tag, value);
        // Every success cancels the dialog and hides the no-network view before the filter. Only
        // responses with tag 4 and a non-null value go further.
        loadingDialog.cancel();
        showNoNet(false, 0, 0);
        if (tag != 4 || value == null) return;
        // Branches are keyed on type. The values 0, 1 and 2 are the same numbers passed with
        // getSearchMVCondition, getHotArtist and getHomePageSearchList.
        if (type == 0) {
            SearchConditionModel model = (SearchConditionModel) value;
            if (null != model) {
                searchConditions = model.getData();
                showTabView(searchConditions);
                // The fetched list is written back to the cache, so later calls to requestData
                // skip the network.
                SubscribeTabCache.getInstance().setSubscribeRecommend(searchConditions);
            }
        } else if (1 == type) {
            //判断是否跳到订阅有更新界面
            if (checkIsGoSubUpdate(value)) {
                // Opens the update screen and broadcasts to the manager receiver. The screen only
                // pops itself when it was not entered from subscription management.
                SubscribeUpdateFragment.launch(getBaseActivity());
                CommonUtils.sendBroadCast(getBaseActivity(), "subscribe.manager.receiver");
                if (!subscribeManager) {
                    getBaseActivity().onBackPressed();
                }
            }
        } else if (type == 2) {
            if (null != value && null != ((SearchRecModel) value).getData()) {
                List<SearchRecEntity> recEntities = ((SearchRecModel) value).getData();
                if (null != recEntities && recEntities.size() > 0) {
                    // The shuffle reorders the model's own list in place, and its new first entry
                    // is the random pick. That entry is kept for the search-box click, which
                    // passes it on as "title".
                    Collections.shuffle(recEntities);
                    searchRecEntity = recEntities.get(0);
                    searchHintView.setText(recEntities.get(0).getTitle());
                }
            }

        }
    }

    @Override
    protected void queryFailed(int type, int key, int tag, Object value) {
        super.queryFailed(type, key, tag, value);
        // Only failures with tag 6 show the no-network placeholder. Other failures leave the view
        // unchanged.
        if (tag == 6) {
            showNoNet(true, R.mipmap.net_none_icon, R.string.net_none_hint);
        }
    }

    /**
     * 判断是否有订阅信息如果有直接进入订阅有更新
     *
     * @param result 返回值
     */
    private boolean checkIsGoSubUpdate(Object result) {
        // The counts are written to the static SubscribeCountManager fields even when the method
        // returns false. The method returns true when the two counts sum above zero; for example,
        // 0 artists and 2 users gives true.
        MediaUserRankModel model = (MediaUserRankModel) result;
        if (model != null) {
            MediaUserRankSubEntity entity = model.getData();
            if (entity != null) {
                SubscribeCountManager.subArtistCount = entity.getSubArtistCount();
                SubscribeCountManager.subUserCount = entity.getSubUserCount();
                int subUserCount = entity.getSubUserCount();
                int subArtistCount = entity.getSubArtistCount();
                if ((subArtistCount + subUserCount) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // A reload repeats the whole request path, including the cache check. It therefore only
        // refetches the tabs when the cache is empty.
        requestData();
    }

    /**
     * Behaves the same as launch(activity, true).
     */
    public static void launch(BaseActivity activity) {
        FragmentArgs args = new FragmentArgs();
        args.add("subscribe_manager", true);
        VideoContainerActivity.launch(activity, com.quaviro.ui.fragment.subscribe.SubscribeFragment.class, args);
    }

    public static void launch(BaseActivity activity, boolean subManager) {
        FragmentArgs args = new FragmentArgs();
        args.add("subscribe_manager", subManager);
        VideoContainerActivity.launch(activity, com.quaviro.ui.fragment.subscribe.SubscribeFragment.class, args);
    }

    /**
     * 动画结束的回调
     */
    SubscribeRefreshView.AnimationEndListener animationListener = new SubscribeRefreshView.AnimationEndListener() {
        @Override
        public void onAnimationEnd() {
            // Counts the fragments in the activity's manager that are tagged middle_fragment. With
            // more than one, it walks from the last fragment down to the first
            // SubscribeUpdateFragment, which it relaunches before stopping. For example, with
            // [Update, Manager, Subscribe] all tagged, it broadcasts finish for Subscribe, then
            // the manager broadcast for Manager, then relaunches Update.
            int count = 0;
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            int size = fragments.size();
            if (fragments != null) {
                for (int i = 0; i < size; i++) {
                    if (fragments.get(i) != null && "middle_fragment".equals(fragments.get(i).getTag()))
                        count++;
                }
                if (count > 1) {
                    for (int i = size - 1; i >= 0; i--) {
                        if (fragments.get(i) instanceof SubscribeUpdateFragment) {
                            SubscribeUpdateFragment.launch(getBaseActivity());
                            // The update broadcast is sent only when the found
                            // SubscribeUpdateFragment is itself tagged middle_fragment. The
                            // relaunch above happens either way.
                            if (fragments.get(i) != null && "middle_fragment".equals(fragments.get(i).getTag())) {
                                if (fragments.get(i) instanceof SubscribeUpdateFragment) {
                                    CommonUtils.sendBroadCast(getBaseActivity(), "subscribe.update.receiver");
                                }
                            }
                            break;
                        }
                        if (fragments.get(i) != null && "middle_fragment".equals(fragments.get(i).getTag())) {
                            if (fragments.get(i) instanceof SubscribeFragment) {
                                CommonUtils.sendBroadCast(getBaseActivity(), "subscribe.receiver.finish");
                            } else if (fragments.get(i) instanceof SubscribeManagerFragment) {
                                CommonUtils.sendBroadCast(getBaseActivity(), "subscribe.manager.receiver");
                            }
                        }
                    }
                } else {
                    // With at most one tagged fragment, the same steps run as in querySuccess type
                    // 1.
                    SubscribeUpdateFragment.launch(getBaseActivity());
                    CommonUtils.sendBroadCast(getBaseActivity(), "subscribe.manager.receiver");
                    if (!subscribeManager) {
                        getBaseActivity().onBackPressed();
                    }
                }
            }
        }
    };

    /**
     * 收到结束广播时关闭本页
     */
    class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("subscribe.receiver.finish".equals(intent.getAction())) {
                getActivity().onBackPressed();
            }
        }
    }

    private void regSubReceiver() {
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("subscribe.receiver.finish");
        // The receiver is registered on the activity, so onDestroy must unregister it from the
        // activity as well.
        getActivity().registerReceiver(finishReceiver, filter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the host pushes false to every tab. Showing the host does not push true to any of
        // them.
        if (!isVisibleToUser && fragments != null && fragments.size() != 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setUserVisibleHint(false);
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_right:
                    FragmentArgs args = new FragmentArgs();
                    args.add("from_my_subscribe", true);
                    VideoContainerActivity.launch(getBaseActivity(), NavigationArtistFragment.class, args);
                    // Records an analytics event for the add-artist tap.
                    MobclickAgent.onEvent(getBaseActivity(), "2016_subscription_addartist", "订阅推荐");
                    break;
                case R.id.ll_search_box:
                    FragmentArgs args1 = new FragmentArgs();
                    args1.add("title", searchRecEntity);
                    VideoContainerActivity.launch(getBaseActivity(), SearchFragment.class, args1);
                    break;
                default:
                    break;
            }
        }
    };

    public void onEventMainThread(EventMessage message) {
        switch (message.getEventsType()) {
            case 20:
                // The hot-artist request uses the current page's key and type 1, which
                // querySuccess handles in its type 1 branch.
                int currentItem = viewPager.getCurrentItem();
                ApiRequests.getHotArtist(this, getTaskListener(), 1, pageKeys.get(currentItem));
                break;
            default:
                break;
        }
    }

    @Override
    public void showRefreshView(boolean show) {
        // show false with a GONE view runs showAnimation. show true with a VISIBLE view runs
        // hideAnimation(false). Any other combination does nothing.
        if (!show && refreshView != null && refreshView.getVisibility() == View.GONE) {
            refreshView.showAnimation();
        } else if (show && refreshView != null && refreshView.getVisibility() == View.VISIBLE) {
            refreshView.hideAnimation(false);
        }
    }

    @Override
    public void onClickTab(int index) {
        // The bounds check ignores indexes beyond the built tabs. The cast holds because
        // showTabView adds only SubscribeRecommendFragment instances.
        if (fragments != null && fragments.size() > index) {
            ((SubscribeRecommendFragment) fragments.get(index)).scrollToTop();
        }
    }

    @Override
    public void showMorePopWindow(MoreEntity moreEntity) {
        // The popup is created once, anchored to rl_more, and reused for later calls.
        if (morePopup == null) {
            morePopup = new MorePopup(getBaseActivity(), findViewById(R.id.rl_more));
        }
        morePopup.showMorePop(moreEntity);
    }

    @Override
    public void onDestroy() {
        // Pending requests for this fragment are cancelled before the views and listeners they
        // might touch are torn down.
        ApiRequests.cancelTask(this);
        try {
            // Clears the Fragment's child fragment manager (mChildFragmentManager) by reflection. If the
            // field is absent, the RuntimeException ends onDestroy before any later cleanup and before super.onDestroy.
            Field e = Fragment.class.getDeclaredField("mChildFragmentManager");
            e.setAccessible(true);
            e.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        EventBus.getDefault().unregister(this);
        if (finishReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(finishReceiver);
        }
        if (refreshView != null) {
            refreshView.onDestroy();
        }
        if (loadingDialog != null) {
            loadingDialog.onDestroy();
        }
        refreshView = null;
        if (tabStrip != null) {
            tabStrip.setPagerTabListener(null);
        }
        tabStrip = null;
        // All tabs are removed in one transaction. commitAllowingStateLoss lets the removal commit
        // even after state has been saved. Each tab's MoreListener is cleared first so the tab no
        // longer references this fragment.
        if (fragments != null && fragments.size() > 0) {
            FragmentTransaction transaction = getBaseActivity().getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment instanceof SubscribeRecommendFragment) {
                    ((SubscribeRecommendFragment) fragment).setMoreListener(null);
                }
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            fragments.clear();
        }
        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
        }
        // The listeners are detached from the views, and the listener fields are nulled, so the
        // views no longer hold references to this fragment.
        ViewUtils.setClickListener(findViewById(R.id.ll_search_box), null);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), null);
        ViewUtils.setClickListener(findViewById(R.id.rl_bar_bg), null);
        clickListener = null;
        animationListener = null;
        super.onDestroy();
    }
}

/*
 * Hosts three live-list tabs, each a LiveListChildFragment built with code 100, 101 or 102, in one
 * container, and shows one at a time by hiding the others. The starting tab comes from the
 * "list_type" launch argument, from the status in the first-page response handled in querySuccess,
 * or is the first tab when the network is down. showFrag is the one switching path: it adds a
 * child the first time, marks the current tab's underline and colour, and sets the title-bar sort
 * icon from that child's order. A static LoadingDialog is shown while data is requested and
 * cancelled when a response arrives.
 */
package com.quaviro.live.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.live.chat.ImChatManager;
import com.quaviro.task.entity.model.LiveItemFirstModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.dialog.LoadingDialog;

public class LiveListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so it is shared across instances; each initLayout overwrites it with that instance's
     * dialog, and requestData and querySuccess use this shared reference.
     */
    public static LoadingDialog loadingDialog;
    /**
     * The dialog this instance created, used in onDestroyView to tell whether the static reference
     * still belongs to this instance.
     */
    private LoadingDialog ownLoadingDialog;
    private TextView tabLive1, tabLive2, tabLive3;
    private TextView lineLive1, lineLive2, lineLive3;
    /**
     * Children are created by showFrag on first use and never reset in this class; currentFragment
     * is whichever one showFrag showed last and drives the underline and sort icon.
     */
    private LiveListChildFragment fragment100, fragment101, fragment102, currentFragment;
    /**
     * Status from the last first-page response that had rooms; 1, 2 and 3 pick tabs in
     * querySuccess, while the start value 0 picks none.
     */
    private int liveStatus = 0;

    /**
     * With no arguments, requestData asks the server instead, and the response decides the
     * starting tab.
     */
    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, LiveListFragment.class, null);
    }

    /**
     * requestType should be one of the keys requestData maps ("trailer", "play", "playback"); any
     * other string opens no tab.
     */
    public static void launch(BaseActivity activity, String requestType) {
        FragmentArgs args = new FragmentArgs();
        args.add("list_type",requestType);
        FragmentContainerActivity.launch(activity, LiveListFragment.class, args);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_live;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        tabLive1 = (TextView) findViewById(R.id.tv_live_1);
        tabLive1.setOnClickListener(this);
        tabLive2 = (TextView) findViewById(R.id.tv_live_2);
        tabLive2.setOnClickListener(this);
        tabLive3 = (TextView) findViewById(R.id.tv_live_3);
        tabLive3.setOnClickListener(this);

        lineLive1 = (TextView) findViewById(R.id.tv_live_1_line);
        lineLive2 = (TextView) findViewById(R.id.tv_live_2_line);
        lineLive3 = (TextView) findViewById(R.id.tv_live_3_line);

        findViewById(R.id.tv_live_1).setOnClickListener(this);
        findViewById(R.id.tv_live_2).setOnClickListener(this);
        findViewById(R.id.tv_live_3).setOnClickListener(this);

        // The right title-bar button toggles the visible child's sort order, then swaps the icon:
        // hot for POPULARITY, new for TIME; any other order leaves the icon as it was.
        TitleBarHelper.topTitle(this,
                (ImageView) findViewById(R.id.iv_title_left),
                (TextView) findViewById(R.id.tv_title),
                (ImageView) findViewById(R.id.iv_title_right),
                null, -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentFragment != null) {
                            currentFragment.setOrder();
                            if ("POPULARITY".equals(currentFragment.getOrder())) {
                                ViewUtils.setImageResource((ImageView) findViewById(R.id.iv_title_right), R.mipmap.live_sorttag_hot);
                            } else if ("TIME".equals(currentFragment.getOrder())) {
                                ViewUtils.setImageResource((ImageView) findViewById(R.id.iv_title_right), R.mipmap.live_sorttag_new);
                            }
                        }
                    }
                }, findViewById(R.id.common_title_main));

        // Both references get the same new dialog so onDestroyView can later check that the shared
        // one is still this instance's.
        loadingDialog = ownLoadingDialog = new LoadingDialog(getContext());
        // Without network the first tab (fragment100) is shown at once rather than waiting for
        // data.
        if (!NetworkUtils.isNetValid()) {
            showFrag(2);
        }
        ImChatManager.logoutAll();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
        hideFragment(fragmentTransaction);
        // Tabs map to showFrag positions out of order: tab 1 shows position 2 (fragment100), tab 2
        // position 3 (fragment101), tab 3 position 1 (fragment102); the layout_live ids behave
        // like the text tabs.
        switch (v.getId()) {
            case R.id.layout_live_1:
            case R.id.tv_live_1:
                showFrag(2);
                break;
            case R.id.layout_live_2:
            case R.id.tv_live_2:
                showFrag(3);
                break;
            case R.id.layout_live_3:
            case R.id.tv_live_3:
                showFrag(1);
                break;
        }
    }


    @Override
    protected void querySuccess(
            int pageFlag, int requestFlag,
            int hasMore, Object response
    ) {
        super.querySuccess(pageFlag, requestFlag, hasMore, response);
        // Flag 6 goes straight to the first tab and leaves the loading dialog open; the other
        // flags cancel it below.
        if (6 == hasMore) {
            showFrag(2);
        } else {
            // Flag 4 carries a LiveItemFirstModel. liveStatus is updated only when rooms is
            // non-empty, so an empty list reuses the previous status; e.g. status 3 calls
            // showFrag(3), which is fragment101 on tab 2.
            if (hasMore == 4) {
                LiveItemFirstModel m = (LiveItemFirstModel) response;
                if (m.getData().getRooms().size() > 0) {
                    liveStatus = m.getData().getStatus();
                }

                if (liveStatus == 1) {
                    showFrag(1);
                } else if (liveStatus == 2) {
                    showFrag(2);
                } else if (liveStatus == 3) {
                    showFrag(3);
                }
            }
            // Null-checked because onDestroyView of the owning instance may already have cleared
            // the shared reference.
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismiss and clear the static dialog only if it is still this instance's; if a newer
        // instance has replaced it, that dialog is left alone.
        if (loadingDialog != null && loadingDialog == ownLoadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        ownLoadingDialog = null;
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Relies on the shared dialog being non-null at this point.
        loadingDialog.show();
        Bundle args = getArguments();
        // With launch arguments the tab is chosen here; without them the first page is fetched and
        // querySuccess picks the tab.
        if (args != null) {
            String requestType = args.getString("list_type");
            int position = 0;
            // Two-step mapping: list_type to position, then position to a showFrag argument.
            // Example: "trailer" gives position 2, which calls showFrag(1), i.e. fragment102;
            // "playback" keeps position 0 and shows fragment101; unknown types become -1 and match
            // no case.
            switch (requestType) {
                case "trailer":
                    position = 2;
                    break;
                case "play":
                    position = 1;
                    break;
                case "playback":
                    break;
                default:
                    position = -1;
                    break;
            }
            switch (position) {
                case 0:
                    showFrag(3);
                    break;
                case 1:
                    showFrag(2);
                    break;
                case 2:
                    showFrag(1);
                    break;
            }
        } else {
            ApiRequests.getLiveListFirst(this, getTaskListener(), 0);
        }
    }

    /**
     * 展示要点击的Fragment
     */
    public void showFrag(int position) {
        // Builds one transaction that hides every existing child, then adds (first time only) and
        // shows the chosen one before committing. Positions: 1 is fragment102, 2 is fragment100, 3
        // is fragment101; other values leave currentFragment unchanged. Because each child is
        // added once, repeated calls reuse the same instance and its state.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (position) {
            case 1:
                if (fragment102 == null) {
                    fragment102 = new LiveListChildFragment(102);
                    transaction.add(R.id.frag_live_container, fragment102);
                }
                transaction.show(fragment102);
                currentFragment = fragment102;
                break;
            case 2:
                if (fragment100 == null) {
                    fragment100 = new LiveListChildFragment(100);
                    transaction.add(R.id.frag_live_container, fragment100);
                }
                transaction.show(fragment100);
                currentFragment = fragment100;
                break;
            case 3:
                if (fragment101 == null) {
                    fragment101 = new LiveListChildFragment(101);
                    transaction.add(R.id.frag_live_container, fragment101);
                }
                transaction.show(fragment101);
                currentFragment = fragment101;
                break;
        }
        // Indicators and sort icon are read from currentFragment after it was reassigned above, so
        // they match the newly selected child.
        showLine();
        if ("POPULARITY".equals(currentFragment.getOrder())) {
            ViewUtils.setImageResource((ImageView) findViewById(R.id.iv_title_right), R.mipmap.live_sorttag_hot);
        } else if ("TIME".equals(currentFragment.getOrder())) {
            ViewUtils.setImageResource((ImageView) findViewById(R.id.iv_title_right), R.mipmap.live_sorttag_new);
        }
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Hides only children that already exist, so after the following show exactly one child is
        // visible.
        if (fragment100 != null) {
            transaction.hide(fragment100);
        }
        if (fragment101 != null) {
            transaction.hide(fragment101);
        }
        if (fragment102 != null) {
            transaction.hide(fragment102);
        }
    }


    /**
     * 切换下划线的显示
     */
    private void showLine() {
        // Resets all three tabs to colour -1 and hidden underlines, then highlights the tab of
        // currentFragment: fragment100 is tab 1, fragment101 tab 2, fragment102 tab 3.
        tabLive1.setTextColor(-1);
        tabLive2.setTextColor(-1);
        tabLive3.setTextColor(-1);
        lineLive1.setVisibility(View.GONE);
        lineLive2.setVisibility(View.GONE);
        lineLive3.setVisibility(View.GONE);
        if (currentFragment == fragment100) {
            tabLive1.setTextColor(-13377113);
            lineLive1.setVisibility(View.VISIBLE);
        } else if (currentFragment == fragment101) {
            tabLive2.setTextColor(-13377113);
            lineLive2.setVisibility(View.VISIBLE);
        } else if (currentFragment == fragment102) {
            tabLive3.setTextColor(-13377113);
            lineLive3.setVisibility(View.VISIBLE);
        }
    }
}

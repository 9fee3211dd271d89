/*
 * Shows a tab strip of four chart pages and builds one child fragment per tab type in newFragment.
 * inflateContentView creates the selector dialog and takes its tab strip and selector view before
 * returning the layout id, so those public fields are set once the base class has asked for the
 * layout. A floating VIP banner is shown or hidden by initVipFloat. That method runs after layout
 * setup, after every tab click, and on login and logout events delivered by EventBus. The fragment
 * registers with EventBus in initLayout and unregisters in onDestroy.
 */
package com.quaviro.ui.fragment.vlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.UserSession;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.TabStripFixedFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.support.StripTabItem;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.dialog.PagerSelectorDialog;
import com.quaviro.view.widget.PagerSlidingTabStrip;
import com.quaviro.view.widget.VLsitSelectorView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class MainListFragment extends TabStripFixedFragment<StripTabItem> {
    /**
     * Taken from the selector dialog in inflateContentView, not from this fragment's own layout.
     */
    public PagerSlidingTabStrip pagerSlidingTabStrip;
    public VLsitSelectorView selectorView2;
    private LinearLayout vipFloatLayout;
    private TextView vipEnterText;
    private ImageView vipCloseView;
    private ImageView selectSwitchView;
    /**
     * Created in inflateContentView, so dismissDialog and the selector click in onClick depend on
     * that method having run first.
     */
    private PagerSelectorDialog selectDialog;
    /**
     * Looks up the views and sets this fragment as their click listener again on every call, then
     * decides the banner's visibility from the current login state and tab position.
     */
    private void initVipFloat() {
        vipFloatLayout=(LinearLayout) findViewById(R.id.layout_float_vip);
        vipEnterText=(TextView) findViewById(R.id.tv_float_vip_web_enter);
        vipCloseView=(ImageView) findViewById(R.id.iv_float_vip_web_close);
        selectSwitchView=(ImageView) findViewById(R.id.iv_vlist_select_switch);
        ViewUtils.setClickListener(vipFloatLayout,this);
        ViewUtils.setClickListener(vipEnterText,this);
        ViewUtils.setClickListener(vipCloseView,this);
        ViewUtils.setClickListener(selectSwitchView,this);
        // The banner is hidden for a logged-in user whose detail entity reports isVipLoad, and on
        // tab 0 for everyone. For example, a logged-out user on position 2 sees it, and the same
        // user on position 0 does not.
        if((UserSession.isLogin() && UserSession.getUserDetailEntity()!=null&&UserSession.getUserDetailEntity().isVipLoad())||getCurrentPosition()==0){
            ViewUtils.setViewState(vipFloatLayout, View.GONE);
        }else{
            ViewUtils.setViewState(vipFloatLayout, View.VISIBLE);
        }
    }
    public static MainListFragment newInstance() {
        Bundle bundle = new Bundle();
        MainListFragment fragment = new MainListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void dismissDialog(){
        selectDialog.dismiss();
    }
    /**
     * The type strings must match the cases in newFragment. List order sets the tab positions, so
     * "vlist" is position 0, the tab on which initVipFloat hides the banner.
     */
    @Override
    protected ArrayList<StripTabItem> generateTabs() {
        ArrayList<StripTabItem> tabList = new ArrayList<>();
        tabList.add(new StripTabItem("vlist", "MV作品周榜"));
        tabList.add(new StripTabItem("vlist_m", "MV作品月榜"));
        tabList.add(new StripTabItem("albumcharts","专辑榜"));
        tabList.add(new StripTabItem("bilboard","China V Chart"));
        return tabList;
    }

    @Override
    protected int inflateContentView() {
        // The dialog is built here as a side effect of supplying the layout id, so it exists
        // before initLayout runs.
        selectDialog=new PagerSelectorDialog(getContext(), R.style.Theme_Vlist_Dialog,getActivity());
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_vlist_select,null);
        selectDialog.initView(view);
        // A tap anywhere on the dialog's root view closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
            }
        });
        pagerSlidingTabStrip=selectDialog.getPagerSlidingTabStrip();
        selectorView2=selectDialog.getVLsitSelectorView();
        return R.layout.frag_list_main;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        // Paired with the unregister call in onDestroy; onEventMainThread below receives the
        // posted EventMessage objects.
        EventBus.getDefault().register(this);
        initVipFloat();
    }

    @Override
    protected BaseFragment newFragment(StripTabItem tabItem) {
        BaseMainFragment fragment;
        // An unknown type throws a RuntimeException, so a tab added to generateTabs also needs a
        // case here.
        switch (tabItem.getType()) {
            case "vlist":
                fragment = MainVChartsFragment.newInstance();
                break;
            case "vlist_m":
                fragment = MainVChartsMonthFragment.newInstance();
                break;
            case "albumcharts":
                fragment=MainAlbumChartsFragment.newInstance();
                break;
            case "bilboard":
                fragment=MainBillboardFragment.newInstance();
                break;
            default:
                throw new RuntimeException("榜单错误");
        }

        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_float_vip_web_enter:
                // A user who is not logged in is sent to login instead, and no analytics event is
                // recorded.
                if(!UserSession.isLogin()){
                    LoginFragment.launch(getBaseActivity());
                }else {
                    WebViewFragment.launch(getBaseActivity(), "http://vip.musicsite.example/paycenter");
                    MobclickAgent.onEvent(getBaseActivity(),"2016_vip_entrance","V榜页面");
                }
                break;
            case R.id.iv_float_vip_web_close:
                // This hides the banner only until the next initVipFloat call, such as the next
                // tab click, which evaluates visibility again.
                ViewUtils.setViewState(vipFloatLayout,View.GONE);
                break;
            case R.id.iv_vlist_select_switch:
                selectDialog.show();
                break;
        }
        // Runs for every click, including the three handled above, so the base class also sees
        // them.
        super.onClick(v);
    }

    @Override
    public void onClickTab(int position) {
        super.onClickTab(position);
        // Visibility depends on getCurrentPosition, so it is recomputed after the base class
        // switches tabs.
        initVipFloat();
    }

    /**
     * 切换和刷新结果设置
     */
    @Override
    public void refreshUI() {
        super.refreshUI();
        // Forwards the refresh only to the currently shown child; when none is shown yet, only the
        // base refresh runs.
        if (getCurrentFragment() != null) {
            getCurrentFragment().refreshUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage eventMessage) {
        // Type 0 updates the banner and then reloads with reset mode. Type 1 only updates the
        // banner. Every other type is ignored.
        switch (eventMessage.getEventsType()) {
            case 0:
                onLoginSuccess();
                requestData(BaseFragment.RefreshMode.reset);
                break;
            case 1:
                onLogoutSuccess();
                break;
            default:
                break;
        }
    }

    public void onLoginSuccess() {
        initVipFloat();
    }

    public void onLogoutSuccess() {
        initVipFloat();
    }
}

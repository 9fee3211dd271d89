/*
 * Lets the user pick videos from three tabs (collection, download and upload) and add them to the
 * YueDan whose id arrives under "key_yuedan_id". newFragment stores each tab fragment in a field
 * as it is created, and getSelectedIds joins the selected ids from whichever of them exist. Bus
 * events of type 17 show the right title button once anything is selected, and tapping it sends
 * the add request with code 0. If that succeeds, querySuccess fetches the YueDan detail with code
 * 1, returns it as the "yuedan" extra with RESULT_OK and finishes the activity.
 */
package com.quaviro.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.api.ServiceApi;
import com.quaviro.task.entity.OperatorEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.task.entity.model.YueDanModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.TabStripFixedFragment;
import com.quaviro.ui.fragment.support.StripTabItem;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 加入到悦单
 */
public class MainAddToYueDanFragment extends TabStripFixedFragment<StripTabItem> implements View.OnClickListener {

    //================== Views ==================
    private ImageView leftImage;
    /**
     * The completion button: hidden in initLayout and shown only while at least one id is
     * selected.
     */
    private TextView rightText;

    //================== Datas ==================
    private int yueDanId = -1;

    //================= Fragments ================
    private MyCollectionFragment collectionFragment;
    /**
     * These fields are set only by newFragment. A tab whose fragment has not been created yet
     * stays null and adds nothing to the selection.
     */
    private MyDownloadFragment downloadFragment;
    private MyUploadFragment uploadFragment;

    private void assignViews() {
        leftImage = (ImageView) findViewById(R.id.iv_title_left);
        rightText = (TextView) findViewById(R.id.tv_title_right);
    }

    /**
     * Sends nothing without a real id or with an empty selection. Request code 0 routes the reply
     * to the add branch of querySuccess.
     */
    private void doComplete() {
        ArrayList<Integer> mvIds = getSelectedIds();
        if (yueDanId != -1 && mvIds.size() > 0) { //添加到悦单
            ApiRequests.addVideosToPlaylist(this, getCommTaskListener(), 0, yueDanId, MyResourceHelper.transformParams(mvIds));
        }
    }

    @NonNull
    private ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> mvIds = new ArrayList<>();
        if (collectionFragment != null) {
            mvIds.addAll(collectionFragment.getMvIdsList());
        }
        if (downloadFragment != null) {
            mvIds.addAll(downloadFragment.getYueDanVideoIdsList());
        }
        if (uploadFragment != null) {
            mvIds.addAll(uploadFragment.getUploadMVIdsList());
        }
        return mvIds;
    }

    /**
     * The caller receives RESULT_OK with a "yuedan" extra only after both requests succeed; the
     * back arrow finishes the activity without setting a result.
     */
    public static void launchForResult(BaseFragment fragment, int yueDanId, int request) {
        FragmentArgs args = new FragmentArgs();
        args.add("key_yuedan_id", yueDanId);
        FragmentContainerActivity.launchForResult(fragment, MainAddToYueDanFragment.class, args, request);
    }

    @Override
    protected ArrayList<StripTabItem> generateTabs() {
        ArrayList<StripTabItem> tabs = new ArrayList<>();
        tabs.add(new StripTabItem("collection", "我的收藏"));
        tabs.add(new StripTabItem("download", "我的下载"));
        tabs.add(new StripTabItem("update", "我的上传"));
        return tabs;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_add_to_yuedan;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        assignViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to -1 when the key is missing, and -1 blocks doComplete.
            yueDanId = bundle.getInt("key_yuedan_id", -1);
        }
        getPagerSlidingTabStrip().initTextColor(0);
        ViewUtils.setViewState(rightText, View.GONE);
        ViewUtils.setClickListener(leftImage, this);
        ViewUtils.setClickListener(rightText, this);
    }

    @Override
    protected BaseFragment newFragment(StripTabItem tab) {
        BaseFragment fragment = null;
        // A type not listed here returns null.
        switch (tab.getType()) {
            case "collection":
                fragment = collectionFragment = MyCollectionFragment.newInstance();
                break;
            case "download":
                fragment = downloadFragment = MyDownloadFragment.newInstance();
                break;
            case "update":
                fragment = uploadFragment = MyUploadFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                getBaseActivity().finish();
                break;
            case R.id.tv_title_right:
                doComplete();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The visibility is worked out again from all tabs each time. For example, two ids selected in
     * downloads and none elsewhere shows the button; clearing both hides it.
     */
    public void onEventMainThread(EventMessage event) {
        if (getCurrentFragment() != null) {
            if (event.getEventsType() == 17) {
                View operateView = findViewById(R.id.tv_title_right);
                ViewUtils.setViewState(operateView, getSelectedIds().size() == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void querySuccess(int requestCode, int resultCode, int what, Object result) {
        super.querySuccess(requestCode, resultCode, what, result);
        switch (requestCode) {
            case 0: //添加到悦单API
                OperatorEntity operatorEntity = ((OperatorModel) result).getData();
                // On failure the server message is shown and no detail is fetched.
                if (operatorEntity.isSuccess()) {
                    if (yueDanId != -1) {
                        // Request code 1 carries the reply into the detail branch below.
                        ServiceApi.getYueDanDetail(this, getTaskListener(), 1, yueDanId);
                    }
                } else {
                    ToastUtils.showWarnToast(operatorEntity.getMessage());
                }
                break;
            case 1: //获取悦单详情
                ToastUtils.showSuccessToast("操作成功");
                YueDanEntity yueDanEntity = ((YueDanModel) result).getData();
                Intent intent = new Intent();
                intent.putExtra("yuedan", yueDanEntity);
                // Sets the result for the launchForResult caller before the activity is closed.
                getBaseActivity().setResult(Activity.RESULT_OK, intent);
                getBaseActivity().finish();
                break;
        }
    }
}

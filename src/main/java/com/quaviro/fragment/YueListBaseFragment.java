/*
 * Base for the playlist list fragments: it turns a click on a list row into opening the video
 * detail screen for the matching entry. The type string set by a subclass picks which of three
 * lists in YueDataController is read: "choice", "hot" or "new". A click first passes a bounds
 * check and is skipped for a missing entry or an id of "0". It then logs an ad click and either
 * opens the detail screen directly or first shows one of the three dialogs stored by init, whose
 * buttons may then open it.
 */
package com.quaviro.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quaviro.controller.YueDataController;
import com.quaviro.data.YplayListEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.Helper;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

/**
 * 悦单列表基类
 * 
 */
public class YueListBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected YinyuetaiDialog mConfirmDiglog;

    protected YinyuetaiFreeFlowDialog mFreeFlowDialog;

    protected YinyuetaiDialog mNetWarnDialog;

    /**
     * Selects the controller list. It must be set before any click reaches onItemClick, because
     * both lookups call equals on it. Any value other than the three known ones makes every click
     * return early.
     */
    private String type;

    private String typeName;

    protected void setYplayListEntity(String type) {
        this.type = type;
    }

    /**
     * Stores the dialogs used by onItemClick. screenWidth is not used here; subclasses pass it on
     * to their adapters.
     */
    public void init(YinyuetaiDialog NetWarnDialog, YinyuetaiFreeFlowDialog FreeFlowDialog, YinyuetaiDialog mConfirmDiglog, int screenWidth) {

        this.mConfirmDiglog = mConfirmDiglog;
        this.mFreeFlowDialog = FreeFlowDialog;
        this.mNetWarnDialog = NetWarnDialog;
    }

    /**
     * Row positions are one ahead of list indexes, so position 1 reads index 0. Callers must check
     * listNull first, because get throws for an index out of range. Besides the lookup, this also
     * sets typeName and the no-data text for the chosen type.
     */
    protected YplayListEntity getYplayListEntity(int position) {
        YplayListEntity finalyEntity = null;

        if (type.equals("choice")) {
            finalyEntity = YueDataController.getInstance().getChoiceYplListEntity().getPlayLists().get(position - 1);
            typeName = "精选";
            mNoDataText1.setText("编辑又偷懒了~");
        } else if (type.equals("hot")) {
            finalyEntity = YueDataController.getInstance().getHotYplListEntity().getPlayLists().get(position - 1);
            typeName = "最热";
            mNoDataText1.setText("就差你的打赏啦~");
        } else if (type.equals("new")) {
            finalyEntity = YueDataController.getInstance().getNewYplListEntity().getPlayLists().get(position - 1);
            typeName = "最新";
            mNoDataText1.setText("悦友今天休假了~");
        }

        return finalyEntity;
    }

    /**
     * 判断 数据为空
     * @param position
     * @return
     */
    protected boolean listNull(int position) {
        // Returns true when the list is null or index position - 1 falls outside it. For example,
        // with 3 entries, positions 1 to 3 pass, while position 0 (index -1) or position 4 (index
        // 3) return true.
        boolean b = false;
        if (type.equals("choice")) {
            if (YueDataController.getInstance().getChoiceYplListEntity().getPlayLists() == null
                    || YueDataController.getInstance().getChoiceYplListEntity().getPlayLists().size() <= position - 1 || position - 1 < 0) {
                b = true;
            }
        } else if (type.equals("hot")) {
            if (YueDataController.getInstance().getHotYplListEntity().getPlayLists() == null
                    || YueDataController.getInstance().getHotYplListEntity().getPlayLists().size() <= position - 1 || position - 1 < 0) {
                b = true;
            }
        } else if (type.equals("new")) {
            if (YueDataController.getInstance().getNewYplListEntity().getPlayLists() == null
                    || YueDataController.getInstance().getNewYplListEntity().getPlayLists().size() <= position - 1 || position - 1 < 0) {
                b = true;
            }
        } else {
            b = true;
        }

        return b;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (listNull(position))
            return;

        final YplayListEntity finalEntity = getYplayListEntity(position);

        if (finalEntity == null)
            return;

        // Entries whose id is "0" are not opened.
        if ("0".equals(finalEntity.getId())) {
            return;
        }

        final String clickUrl = finalEntity.getClickUrl();
        final String traceUrl = finalEntity.getTraceUrl();
        final String title = finalEntity.getTitle();

        // 广告日志上报 - 点击
        IntentServiceAgent.onAdEvent(activity, clickUrl, 1);

        finalEntity.getPlayUrl();

        // The ad click above is logged before this check, whatever the user then chooses. Without
        // a reminder, the detail screen opens at once. With one, the branch depends on Helper's
        // free-user and carrier checks.
        if (Helper.isNeedRemind()) {
            if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
                // 播放订购提示的提醒数

                IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
                // 订购 联通/电信提醒
                mFreeFlowDialog.setContent(activity.getResources().getString(Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom : R.string.yyt_freeflow_dialog_guide_paly));
                // The right button opens FreeFlowWebViewActivity and logs two events, the left
                // button continues to the detail screen, and the center button does nothing.
                mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

                    @Override
                    public void processRightListener() {

                        Intent intent = new Intent();
                        intent.setClass(activity, FreeFlowWebViewActivity.class);
                        activity.startActivity(intent);
                        IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                        IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");

                    }

                    @Override
                    public void processLeftListener() {
                        // 继续播放
                        jumpActivity(finalEntity.getId(), clickUrl, traceUrl, title);
                    }

                    @Override
                    public void processCenterListener() {
                    }
                });
                mFreeFlowDialog.show();
            }
            else if(Helper.isFreeUser()) {
                // The right button dismisses the dialog without playing; the left button opens the
                // detail screen.
                mConfirmDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                    @Override
                    public void processRightListener() {
                        mConfirmDiglog.dismiss();
                    }

                    @Override
                    public void processLeftListener() {
                        jumpActivity(finalEntity.getId(), clickUrl, traceUrl, title);

                    }
                });
                mConfirmDiglog.show();
            }
            else {
                // 其他运营商用户的流量提醒
                mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                    @Override
                    public void processRightListener() {
                    }

                    @Override
                    public void processLeftListener() {
                        jumpActivity(finalEntity.getId(), clickUrl, traceUrl, title);

                    }
                });
                // Only the left button of this warning opens the detail screen; the right button
                // does nothing.
                mNetWarnDialog.show();
            }
        } else {
            jumpActivity(finalEntity.getId(), clickUrl, traceUrl, title);
        }
    }

    /**
     * Passes the entry id under the key "yplId", together with its trace URL, click URL and title,
     * so the detail screen gets everything it needs from the intent.
     */
    private void jumpActivity(String VideoId, String clickUrl, String traceUrl, String title) {
        Intent mIntent = new Intent();
        mIntent.putExtra("yplId", VideoId);
        mIntent.putExtra("traceUrl", traceUrl);
        mIntent.putExtra("clickUrl", clickUrl);
        mIntent.putExtra("title", title);
        mIntent.setClass(activity, VideoPlayerDetailActivity.class);
        startActivity(mIntent);
        // Called after startActivity so the new screen slides in from the left while the current
        // one gets no exit animation (resource 0).
        activity.overridePendingTransition(R.anim.push_left_in, 0);
    }
}

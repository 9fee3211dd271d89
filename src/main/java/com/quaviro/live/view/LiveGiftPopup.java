/*
 * Shows a bottom popup with one clickable item per gift in the shared gift list. The popup is
 * built the first time it is shown and then reused. Clicking a gift closes the popup. A gift with
 * charge status 0 goes to the listener's sendGift with its id. For any other status, a dialog is
 * shown that can run an update check through the Umeng update agent. destory() drops the listener
 * and clears the global Umeng update listener.
 */
package com.quaviro.live.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.controller.LiveGiftDataController;
import com.quaviro.task.entity.live.LiveGiftListEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.view.dialog.AlertDialog;
import com.quaviro.view.dialog.BaseDialog;

public class LiveGiftPopup {

    private View mPopView;
    private PopupWindow mPopWindow;
    private Context mContext;
    /**
     * Screen width in pixels, read once in the constructor; initView divides it among the gift
     * items.
     */
    private int width;

    public LiveGiftPopup(Context context, OnSendGiftListener onSendGiftListener) {
        this.mContext = context;
        this.onSendGiftListener = onSendGiftListener;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
    }

    /**
     * Only the first call inflates the layout and fills the gift row, so later changes to the gift
     * list do not show until a new instance is made.
     */
    public void ShowDownLoadPopup(View ParentView) {
        if (mPopWindow == null) {
            mPopView = LayoutInflater.from(mContext).inflate(R.layout.live_gift_popup, null);
            initView(mPopView);
            // Full screen width and a fixed 75 dp height; the final true makes the popup focusable
            // from the start.
            mPopWindow = new PopupWindow(mPopView, FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 75), true);
            // A background drawable is set so that taps outside can close the popup.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setAnimationStyle(R.style.AnimationUpDownLessTime);
            mPopWindow.update();
        }
        mPopWindow.showAtLocation(ParentView, Gravity.BOTTOM, 0, 0);
    }

    private LinearLayout ll_contain;

    /**
     * Item width is screen width divided by the gift count, with the count capped at 5. On a 1080
     * px screen, 3 gifts get 360 px each, while 8 gifts get 216 px each and together span 1728 px.
     */
    private void initView(View n) {
        ll_contain = (LinearLayout) n.findViewById(R.id.ll_contain);
        // A null or empty gift list leaves the row empty.
        if (LiveGiftDataController.getInstance().getLiveGiftListModel().getData() != null) {
            int num = LiveGiftDataController.getInstance().getLiveGiftListModel().getData().size();
            if (num > 0) {
                // 每行最多按 5 个礼物平分宽度
                if (num > 5) {
                    num = 5;
                }
                for (LiveGiftListEntity ti : LiveGiftDataController.getInstance().getLiveGiftListModel().getData()) {
                    GiftItem giftItem = new GiftItem(mContext);
                    // The cap of 5 applies only to the width; every gift in the list still gets an
                    // item.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / num, LinearLayout.LayoutParams.MATCH_PARENT);
                    giftItem.refreshView(ti);
                    ll_contain.addView(giftItem, params);
                    // The entity kept as the tag is what the click handler reads back to choose an
                    // action.
                    giftItem.setTag(ti);
                    giftItem.setOnClickListener(myOnClickListener);
                }
            }
        }
    }

    public void dismiss() {
        if (mPopWindow != null)
            mPopWindow.dismiss();
    }

    private MyOnClickListener myOnClickListener = new MyOnClickListener();

    /**
     * Created on the first click on a non-zero-status gift and reused on later clicks.
     */
    private AlertDialog mYinyuetaiDialog;

    public void destory() {
        onSendGiftListener = null;
        // The update listener is global to the Umeng agent, so it is cleared here so that it stops
        // reaching this popup.
        UmengUpdateAgent.setUpdateListener(null);
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The popup closes before the tag is checked, so even a click with no tag still closes
            // it.
            mPopWindow.dismiss();
            LiveGiftListEntity ti = (LiveGiftListEntity) v.getTag();
            if (ti == null) return;
            // A status of 0 sends the gift straight away; any other value routes to the update
            // prompt below.
            if (ti.getChargeStatus() != 0) {
                if (mYinyuetaiDialog == null) {
                    mYinyuetaiDialog = new AlertDialog(mContext, new BaseDialog.MyDialogListener() {
                        @Override
                        public boolean onResult(boolean cancel) {
                            if (!cancel) {
                                //检查更新
                                ((LiveActivity) mContext).showLoadingDialog();
                                // These settings allow the check over any network and turn off
                                // Umeng's own popup, so the result comes only through the listener
                                // below.
                                UmengUpdateAgent.setUpdateOnlyWifi(false);
                                UmengUpdateAgent.setUpdateAutoPopup(false);
                                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                                    @Override
                                    public void onUpdateReturned(int i, UpdateResponse updateResponse) {
                                        ((LiveActivity) mContext).dismissLoadingDialog();
                                        switch (i) {
                                            case 0: // has update
                                                UmengUpdateAgent.showUpdateDialog(mContext, updateResponse);
                                                break;
                                            case 1: // has no update
                                                ToastUtils.showWarnToast("当前版本已是最新版本咯！");
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                UmengUpdateAgent.update(mContext);
                            }
                            return true;
                        }
                    }, 1, mContext.getResources().getString(R.string.live_need_pay_tip));
                    mYinyuetaiDialog.show();
                }

                if (mYinyuetaiDialog != null) {
                    mYinyuetaiDialog.show();
                }
            } else if (onSendGiftListener != null) {
                onSendGiftListener.sendGift(ti.getGiftId());
            }
        }
    }


    private OnSendGiftListener onSendGiftListener;

    public interface OnSendGiftListener {
        void sendGift(int gid);
    }
}

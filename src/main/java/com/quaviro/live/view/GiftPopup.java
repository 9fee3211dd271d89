/*
 * Shows a popup at the bottom of the screen with the available gifts, and routes a tap either to a
 * payment notice or to the send listener. The content view and the PopupWindow are built on the
 * first ShowDownLoadPopup call from the gift list held by GiftGifManager, and later calls reuse
 * them. Each item view carries its LiveGiftListEntity as its tag, and one shared GiftClickListener
 * reads it back on a tap. After destory clears the listener, taps on free gifts send nothing.
 */
package com.quaviro.live.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaviro.live.gift.GiftGifManager;
import com.quaviro.task.entity.live.LiveGiftListEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;

public class GiftPopup {


    private Context       context;
    private View      contentView;
    private PopupWindow   popupWindow;
    private GiftSendListener listener;
    private ActionDialog payDialog;
    private int screenWidth;
    private GiftClickListener clickListener = new GiftClickListener();
    private LinearLayout giftContainer;

    public GiftPopup(Context context,GiftSendListener listener) {
        this.context = context;
        this.listener=listener;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Runs only when the window is first built, so the items are added to giftContainer once per
     * popup.
     */
    private void initView(View view) {
        giftContainer = (LinearLayout)view.findViewById(R.id.ll_contain);
        if(GiftGifManager.getInstance().getLiveGiftListModel().getData() != null){
            int size = GiftGifManager.getInstance().getLiveGiftListModel().getData().size();
            if(size > 0) {
                // the screen width is split among at most five items
                if(size > 5) size = 5;
                for(LiveGiftListEntity giftItem : GiftGifManager.getInstance().getLiveGiftListModel().getData()) {
                    GiftItem giftView = new GiftItem(context);
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(screenWidth/size,LinearLayout.LayoutParams.MATCH_PARENT);
                    giftView.refreshView(giftItem);
                    giftContainer.addView(giftView,itemParams);
                    giftView.setTag(giftItem);
                    giftView.setOnClickListener(clickListener);
                }
            }


        }
    }

    public void ShowDownLoadPopup(View mDownLoadButton) {

        if (popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.live_gift_popup,null);
            initView(contentView);

            int height = DisplayUtils.dip2px(context,75.0F);
            // The height is a fixed 75 dp converted to pixels, and the final true makes the window
            // focusable.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,height, true);
            // The background drawable is set so that, together with setOutsideTouchable, a touch
            // outside the window can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimationUpDownLessTime);
            popupWindow.update();

        }

        // The popup is shown at the bottom of the window that holds mDownLoadButton, with no
        // offset.
        popupWindow.showAtLocation(mDownLoadButton, Gravity.BOTTOM, 0, 0);
    }

    public void destory(){
        listener=null;
    }
    public void dismiss(){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }

    public interface GiftSendListener{
        void sendGift(int id);
    }

    private class GiftClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The popup closes on any tap, before the tagged entity is examined.
            popupWindow.dismiss();
            LiveGiftListEntity liveGiftListEntity = (LiveGiftListEntity)view.getTag();
            if(liveGiftListEntity != null){
                // A nonzero charge status shows the pay notice and sends nothing; only a status of
                // 0 reaches listener.sendGift.
                if(liveGiftListEntity.getChargeStatus() != 0){//需要付费
                    // The dialog is created on the first paid tap and reused after that; its
                    // choice listener returns true for either result.
                    if(payDialog==null){
                        payDialog=new ActionDialog(context, new ChoiceDialog.ChoiceListener() {
                            @Override
                            public boolean onResult(boolean result) {
                                return true;
                            }
                        },1,context.getResources().getString(R.string.live_need_pay_tip));
                        payDialog.show();
                    }
                    if(payDialog != null)
                    payDialog.show();
                }else if(listener != null){
                    listener.sendGift(liveGiftListEntity.getGiftId());
                }
            }

        }
    }


}

/*
 * Pops up a menu of four play patterns (order, cycle, one, random) and keeps one saved setting for
 * MV playback (play type "video") and another for every other play type. The constructor uses the
 * given content view, highlights the button for the pattern stored in Config, and registers itself
 * as the click listener. A click logs an analytics event and saves the new pattern. It then swaps
 * the four button backgrounds so only the chosen one is highlighted, updates the outside trigger
 * button if one was given, and dismisses the popup. Random also reshuffles the player's list and
 * refreshes the adapter passed to setAdapter, so setAdapter must be called before that button can
 * be pressed.
 */
package com.quaviro.widget;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quaviro.controller.PlayerController;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.MediaGalleryAdapter;
import com.quaviro.utils.Config;

public class PlayOrderWindow extends PopupWindow implements View.OnClickListener {
    private View                 mContentView;
    /**
     * Set only through setAdapter and used only by the random handler, which calls it without a
     * null check.
     */
    MediaGalleryAdapter          mGalleryAdapter;
    private ImageView            mPlayMVOrderBtn;
    private ImageView            mPlayMVCycleBtn;
    private ImageView            mPlayMVOneBtn;
    private ImageView            mPlayMVRandomBtn;
    boolean                      mUserDefaultOrder;
    /**
     * Optional trigger button outside the popup whose background mirrors the chosen mode; every
     * use checks it for null.
     */
    private ImageView            mbtn;
    private RelativeLayout        mOrderPupBg;
    private String               mPlayType      ="";
    private String               mPlaySubType ="";
    

    private Handler mHandler = new Handler() {
        
    };
    public PlayOrderWindow(View contentView, int width, int height, String playType,ImageView btn, boolean useSystemPlayOrder,String subtype) {
        super(contentView, width, height, true);
        this.mContentView = contentView;
        this.mPlayType = playType;
        this.mPlaySubType = subtype;
        this.mUserDefaultOrder = useSystemPlayOrder;
        this.mbtn = btn;

        initView();
        // PopupWindow needs a background before outside touches and the back key can dismiss it on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimationFade); // 淡入淡出效果
        update();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {

        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void setAdapter(MediaGalleryAdapter adapter) {
        this.mGalleryAdapter = adapter;
    }

    private void initView() {
        // The store is chosen by play type: "video" reads the MV pattern, and anything else, e.g.
        // "downvideo", reads the Yue pattern.
        String playPattern =  "";
        
        if(checkIsMvPlay()){
            playPattern = Config.getPlaySettingMVPlayPattern();
        }else{
            playPattern = Config.getPlaySettingYuePlayPattern();
        }
        mPlayMVOrderBtn = (ImageView) mContentView.findViewById(R.id.videoplayer_popview_btn);
        mPlayMVCycleBtn = (ImageView) mContentView.findViewById(R.id.videoplayer_popview_recycle_btn);
        mPlayMVOneBtn   = (ImageView) mContentView.findViewById(R.id.videoplayer_popview_single_btn);
        mPlayMVRandomBtn = (ImageView) mContentView.findViewById(R.id.videoplayer_popview_random_btn);
        // Each test accepts both the MV and the Yue name of a mode; an unknown or empty pattern
        // highlights no button, and the other three keep their layout backgrounds.
        if (playPattern.equals("PlaySettingPlayMVOrder") || playPattern.equals("PlaySettingPlayYueOrder")) {
            mPlayMVOrderBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_normal_p));
        } else if (playPattern.equals("PlaySettingPlayMVCycle") || playPattern.equals("PlaySettingPlayYueCycle")) {
            mPlayMVCycleBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_all_p));
        } else if (playPattern.equals("PlaySettingPlayMVOne") || playPattern.equals("PlaySettingPlayYueOne")) {
            mPlayMVOneBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_single_p));
        } else if (playPattern.equals("PlaySettingPlayMVRandom") || playPattern.equals("PlaySettingPlayYueRandom")) {
            mPlayMVRandomBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_random_p));
        }
        mPlayMVOrderBtn.setOnClickListener(this);
        mPlayMVCycleBtn.setOnClickListener(this);
        mPlayMVOneBtn.setOnClickListener(this);
        mPlayMVRandomBtn.setOnClickListener(this);
        mOrderPupBg = (RelativeLayout) mContentView.findViewById(R.id.rl_cyclepup);
    }
    
    /**
     * Only the exact value "video" counts as MV; "downvideo", other values and null all use the
     * Yue settings.
     */
    private boolean checkIsMvPlay(){
        return TextUtils.equals(mPlayType, "video");
    }

    
    /**
     * Public, so it can be called outside a click; it saves and redraws but neither logs nor
     * dismisses.
     */
    public void setPlayMVOrder() {
        if(checkIsMvPlay()){
            Config.setPlaySettingMVPlayPattern("PlaySettingPlayMVOrder");
        }else{
            Config.setPlaySettingYuePlayPattern("PlaySettingPlayYueOrder");
        }
        mPlayMVOrderBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_normal_p));
        mPlayMVCycleBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_all));
        mPlayMVOneBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_single));
        mPlayMVRandomBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_random));
        if(mbtn!=null){
            mbtn.setBackgroundResource(R.drawable.play_sequence_btn_selector);
        }
    }
    
    
    /**
     * Like the other setters, this writes only one of the two stores and resets the other three
     * buttons to their plain drawables.
     */
    private void setPlayMVCycle() {
        if(checkIsMvPlay()){
            Config.setPlaySettingMVPlayPattern("PlaySettingPlayMVCycle");
        }else{
            Config.setPlaySettingYuePlayPattern("PlaySettingPlayYueCycle");
        }
        mPlayMVCycleBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_all_p));
        mPlayMVOrderBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_normal));
        mPlayMVOneBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_single));
        mPlayMVRandomBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_random));
        if(mbtn!=null){
            mbtn.setBackgroundResource(R.drawable.play_cycle_all_btn_selector);
        }
    }
    
    private void setPlayYueOne() {
        if(checkIsMvPlay()){
            Config.setPlaySettingMVPlayPattern("PlaySettingPlayMVOne");
        }else{
            Config.setPlaySettingYuePlayPattern("PlaySettingPlayYueOne");
        }
        mPlayMVOneBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_single_p));
        mPlayMVOrderBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_normal));
        mPlayMVCycleBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_all));
        mPlayMVRandomBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_random));
        if(mbtn!=null){
            mbtn.setBackgroundResource(R.drawable.play_cycle_single_btn_selector);
        }
    }
    
    private void setPlayYueRandom() {
        if(checkIsMvPlay()){
            Config.setPlaySettingMVPlayPattern("PlaySettingPlayMVRandom");
        }else{
            Config.setPlaySettingYuePlayPattern("PlaySettingPlayYueRandom");
        }
        // Subtype "subscribevideo" is tested before the play type, then play type "downvideo", and
        // anything else falls to the last branch. For example, play type "video" with another
        // subtype writes the MV pattern above and also the Yue pattern in the last branch.
        if(TextUtils.equals(this.mPlaySubType, "subscribevideo")){
            PlayerController.getInstance().setSubscribePlayRandom();
            // The adapter gets the list after the player has shuffled it, and notifyDataSetChanged
            // redraws the gallery in the new order.
            mGalleryAdapter.setVideoList(PlayerController.getInstance().getPlayListVideo());
            mGalleryAdapter.notifyDataSetChanged();
        }else if(TextUtils.equals(mPlayType, "downvideo")){
            PlayerController.getInstance().setDownloadPlayRandom();
            mGalleryAdapter.setVideoList(PlayerController.getInstance().getDownVideoEntityList());
            mGalleryAdapter.notifyDataSetChanged();
        }else{
            Config.setPlaySettingYuePlayPattern("PlaySettingPlayYueRandom");
            PlayerController.getInstance().setYuePlayRandom();
            mGalleryAdapter.setVideoList(PlayerController.getInstance().getPlayListVideo());
            mGalleryAdapter.notifyDataSetChanged();
        }
        
        mPlayMVRandomBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_random_p));
        mPlayMVOneBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_single));
        mPlayMVOrderBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_normal));
        mPlayMVCycleBtn.setBackgroundDrawable(mContentView.getResources().getDrawable(R.drawable.cycle_all));
        if(mbtn!=null){
            mbtn.setBackgroundResource(R.drawable.play_random_btn_selector);
        }
    }
    
    

    @Override
    public void onClick(View v) {
        // Each case logs, applies the pattern, then dismisses; the random case logs the same label
        // for MV and for other play types.
        switch (v.getId()) {
        case R.id.videoplayer_popview_btn: {
            if (checkIsMvPlay()) {
                IntentServiceAgent.onMobclickEvent("PlayStatus_Button", "MV_顺序播放");
            } else {
                IntentServiceAgent.onMobclickEvent("PlayStatus_Button", "悦单_顺序播放");
            }
            setPlayMVOrder();
            dismiss();
        }
            break;
        case R.id.videoplayer_popview_recycle_btn:
            if(checkIsMvPlay()){
                IntentServiceAgent.onMobclickEvent("PlayStatus_Button", "MV_反复循环列表");
            }else{
                IntentServiceAgent.onMobclickEvent("PlayStatus_Button", "悦单_反复循环列表");
            }
            setPlayMVCycle();
            dismiss();
            break;

        case R.id.videoplayer_popview_single_btn:
            if(checkIsMvPlay()){
                IntentServiceAgent.onMobclickEvent("PlayStatus_Button", "MV_反复循环一首");
            }else{
                IntentServiceAgent.onMobclickEvent("PlayStatus_Button", "悦单_反复循环一首");
            }
            setPlayYueOne();
            dismiss();
            break;

        case R.id.videoplayer_popview_random_btn:
            if(checkIsMvPlay()){
                IntentServiceAgent.onMobclickEvent("PlayStatus_Button", "随机");
            }else{
                IntentServiceAgent.onMobclickEvent("PlayStatus_Button", "随机");
            }
            setPlayYueRandom();
            dismiss();
            break;

        default:
            break;
        }
    }

}

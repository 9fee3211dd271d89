/*
 * Shows the first step of reporting: a list of danmaku entries from which the user picks one,
 * after which a next icon opens DanmakuReportDialog for that entry. showDanmakuReportListPop loads
 * the list and shows the window. A tap on a row copies its text and id into the shared
 * selectedEntity, and gotoNext checks the network and login before closing this popup and opening
 * the reason dialog. The shouldResumePlay flag stops playback from resuming while the user moves
 * from this popup to the dialog. The dialog's own dismiss listener resumes playback later.
 */
package com.quaviro.videoplayer.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.account.UserSession;
import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.widget.SuperVideoPlayer;

import java.util.ArrayList;

public class DanmakuReportPopup {
    private Context context;
    protected View anchorView;
    protected PopupWindow popupWindow;
    protected RelativeLayout contentLayout;
    private View contentView;
    private RecyclerView recyclerView;
    private DanmakuReportDialog reportPop;
    private int videoId;
    private ImageView reportButton;
    /**
     * One BarrageEntity object reused across showings. An id of 0 means no row is chosen, and the
     * other rows' text and id are copied into it rather than held by reference.
     */
    private BarrageEntity selectedEntity;
    private SuperVideoPlayer.VideoPlayCallback playerCallback;
    /**
     * Read and then reset to true by the dismiss listener, so clearing it affects only the next
     * dismissal.
     */
    private boolean shouldResumePlay = true;
    private BarrageTextAdapter adapter;

    public DanmakuReportPopup(Context context,View anchorView, SuperVideoPlayer.VideoPlayCallback callback) {
        this.context = context;
        this.anchorView = anchorView;
        this.playerCallback = callback;
        initDanmakuReportPop();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_layout:
                    dismissPop();
                    break;

                case R.id.iv_report:
                    gotoNext();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * initAndNotifyData sets the id to 0, so pressing next before choosing a row does nothing.
     */
    private void gotoNext() {
        if (selectedEntity != null && selectedEntity.getId() == 0) {
            return;
        }
        if (!NetworkUtils.isNetValid()) {
            ToastUtils.showWarnToast(context.getResources().getString(R.string.no_net_hint));
            dismissPop();
            return;
        }
        if (!UserSession.isLogin()) {
            LoginFragment.launch((BaseActivity) context);
            return;
        }
        // Cleared before dismissPop, so this popup's dismiss listener skips startToPlay while the
        // reason dialog takes over.
        shouldResumePlay = false;
        dismissPop();
        // A new dialog is built on each step and always shown in portrait mode (false), whatever
        // orientation this list was shown in. showDanmakuReportPop copies the entry's id at once.
        reportPop = new DanmakuReportDialog(context, anchorView, playerCallback);
        reportPop.showDanmakuReportPop(videoId, selectedEntity, false);
    }

    /*初始化弹幕举报弹窗*/
    private void initDanmakuReportPop() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_danmaku_report, null);
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_content_layout);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.C000000_80)));

        // The shared layout's single-entry text view is hidden, because here the list rows show
        // the texts.
        ViewUtils.setViewState(contentView.findViewById(R.id.tv_report_content), View.GONE);
        reportButton = (ImageView) contentView.findViewById(R.id.iv_report);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        initRecyclerManager();
        adapter = new BarrageTextAdapter();
        recyclerView.setAdapter(adapter);

        ViewUtils.setClickListener(reportButton, clickListener);
        ViewUtils.setClickListener(contentView.findViewById(R.id.rl_layout), clickListener);
    }

    private void initRecyclerManager() {
        // One column, unlike the dialog's two-column grid, so each entry's text gets the full
        // width.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /*设置弹吧样式*/
    private void setDanmakuPopStyle(boolean isLandscape) {
        if (popupWindow != null) {
            /*横屏*/
            if (isLandscape) {
                int width = DisplayUtils.getScreenHeight() * 3 / 7;
                popupWindow.setWidth(width);
                popupWindow.setHeight(LayoutParams.MATCH_PARENT);
                popupWindow.setAnimationStyle(R.style.animation_right_to_left);
                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            } else {
                int height = DisplayUtils.dip2px(context, 350.0F);
                popupWindow.setWidth(LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(height);
                popupWindow.setAnimationStyle(R.style.animation_up_to_down);
                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
        }
    }

    /*显示弹吧的popwindow*/
    private void showDanmakuPopWindow(boolean isLandscape) {
        if (isLandscape) {
            popupWindow.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Also tears down any open reason dialog. adapter.onDestroy clears the list object that the
     * caller passed in, since the adapter keeps that same object.
     */
    public void onDestroy() {
        context = null;
        anchorView = null;
        contentView = null;
        adapter.onDestroy();
        if (reportPop != null) {
            reportPop.onDestroy();
            reportPop = null;
        }
        dismissPop();
    }

    /**
     * Toggles like the dialog: an open window is only dismissed. A null or empty list, or a
     * videoId of 0, shows nothing.
     */
    public void showDanmakuReportListPop(int videoId, ArrayList<BarrageEntity> textList, boolean isLandscape) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (textList == null || textList.size() == 0 || videoId == 0) {
                return;
            }
            this.videoId = videoId;
            adapter.initAndNotifyData(textList);
            setDanmakuPopStyle(isLandscape);
            // Forgets the dialog reference, resumes playback unless gotoNext cleared the flag, and
            // then re-arms the flag for the next dismissal.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    reportPop = null;
                    if (playerCallback != null && shouldResumePlay) {
                        playerCallback.startToPlay();
                    }
                    shouldResumePlay = true;
                }
            });
            ViewUtils.setViewState(anchorView, View.VISIBLE);
            showDanmakuPopWindow(isLandscape);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    class BarrageTextAdapter extends RecyclerView.Adapter<BarrageTextAdapter.BarrageItemHolder> {
        private ArrayList<BarrageEntity> entities;
        private int selectedIndex = -1;

        @Override
        public int getItemCount() {
            return entities != null ? entities.size() : 0;
        }

        /**
         * Clears the choice by setting selectedEntity's id to 0, creating the object only the
         * first time, and shows the unselected next icon.
         */
        public void initAndNotifyData(ArrayList<BarrageEntity> textList) {
            selectedIndex = -1;
            if (selectedEntity == null) {
                selectedEntity = new BarrageEntity();
            }
            selectedEntity.setId(0);
            reportButton.setImageResource(R.mipmap.danmaku_report_next_step);
            // The adapter keeps the caller's list object itself, so rows reflect that list until
            // it is replaced here.
            this.entities = textList;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final BarrageItemHolder holder, final int position) {
            final BarrageEntity entity = entities.get(position);
            // A null entry in the list is not bound.
            if (entity != null) {
                holder.titleText.setText(entity.getText());
                holder.titleText.setTextColor(context.getResources().getColor(selectedIndex == position ? R.color.C0fc584 : R.color.CFFFFFF));
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(selectedIndex == position ? R.mipmap.upload_type_select_btn : R.mipmap.upload_type_unselect_btn, 0, 0, 0);
                holder.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedIndex != position) {
                            if (-1 != selectedIndex) {
                                // the previously selected row may be scrolled off screen
                                RecyclerView.ViewHolder selectedHolder = recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                                RelativeLayout itemView = selectedHolder != null ? (RelativeLayout) selectedHolder.itemView : null;
                                if (itemView != null) {
                                    TextView textView = (TextView) itemView.findViewById(R.id.tv_danmaku_report_type);
                                    textView.setTextColor(context.getResources().getColor(R.color.CFFFFFF));
                                    textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.upload_type_unselect_btn, 0, 0, 0);
                                }
                            }
                            selectedIndex = position;
                            // Copies the values instead of storing entity, so the shared
                            // selectedEntity keeps its identity across taps and showings.
                            if (selectedEntity != null) {
                                selectedEntity.setText(entity.getText());
                                selectedEntity.setId(entity.getId());
                            }
                            // Switches to the active next icon once a row is chosen.
                            reportButton.setImageResource(R.mipmap.danmaku_report_next_step_p);
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.C0fc584));
                            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.upload_type_select_btn, 0, 0, 0);
                        }
                    }
                });
            }
        }

        @Override
        public BarrageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_danmaku_report, null);
            BarrageItemHolder holder = new BarrageItemHolder(itemView);
            return holder;
        }

        public void onDestroy() {
            if (entities != null) {
                entities.clear();
            }
        }

        class BarrageItemHolder extends RecyclerView.ViewHolder {
            private TextView titleText;

            public BarrageItemHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tv_danmaku_report_type);
            }
        }
    }
}

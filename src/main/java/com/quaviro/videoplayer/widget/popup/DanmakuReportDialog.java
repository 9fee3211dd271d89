/*
 * Shows a popup where the user picks a report reason for one danmaku entry and sends the report.
 * The constructor inflates the layout, builds the PopupWindow and fills a two-column grid with
 * reasons read from resources. showDanmakuReportPop stores the entry's id and the video id, clears
 * any earlier choice, sizes the window for the orientation and shows it. Tapping a reason sets the
 * shared reportType field, and the report icon runs report(), which checks the choice, the network
 * and the login before calling ApiRequests.reportDanmu with this object as callback. Closing the
 * popup for any reason calls playerCallback.startToPlay.
 */
package com.quaviro.videoplayer.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.widget.SuperVideoPlayer;

import java.util.Arrays;
import java.util.List;

/**
 * Implementing both TaskKey and TaskCallback lets report() pass this object twice to
 * ApiRequests.reportDanmu, and the result comes back in querySuccess or queryFailed.
 */
public class DanmakuReportDialog implements TaskKey, TaskCallback {
    private Context context;
    private View anchorView;
    private View popupView;
    private RecyclerView recyclerView;
    private ReportTypeAdapter adapter;
    private PopupWindow popupWindow;
    private RelativeLayout contentLayout;
    private TextView contentText;
    /**
     * barrageId and videoId are copied in showDanmakuReportPop and sent as they stand by report().
     */
    private int barrageId;
    private int videoId;
    /**
     * Holds the chosen entry of reportTypes; it is the empty string after initAndNotifyData until
     * a reason row is tapped.
     */
    private String reportType;
    private ImageView reportButton;
    private SuperVideoPlayer.VideoPlayCallback playerCallback;

    public DanmakuReportDialog(Context context, View anchorView, SuperVideoPlayer.VideoPlayCallback callback) {
        this.context = context;
        this.anchorView = anchorView;
        this.playerCallback = callback;
        initDanmakuReportPop();
    }

    /**
     * One listener serves both the report icon and the rl_layout view, and it switches on the view
     * id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_layout:
                    dismissPop();
                    break;

                case R.id.iv_report:
                    report();
                    break;

                default:
                    break;
            }
        }

    };

    /*初始化弹幕举报弹窗*/
    private void initDanmakuReportPop() {
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_danmaku_report, null);
        contentLayout = (RelativeLayout) popupView.findViewById(R.id.rl_content_layout);
        popupWindow = new PopupWindow(popupView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The window gets a translucent background drawable as well as outside-touch and focus, so
        // touches outside it can close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.C000000_80)));

        contentText = (TextView) popupView.findViewById(R.id.tv_report_content);
        reportButton = (ImageView) popupView.findViewById(R.id.iv_report);
        recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerview);
        initRecyclerManager();
        adapter = new ReportTypeAdapter();
        recyclerView.setAdapter(adapter);

        ViewUtils.setClickListener(reportButton, clickListener);
        ViewUtils.setClickListener(popupView.findViewById(R.id.rl_layout), clickListener);
    }

    private void initRecyclerManager() {
        // Two columns, so reasons fill the grid left to right, row by row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The guards run in order. With no reason chosen, nothing happens. With no network, it warns
     * and closes. Without a login, it opens the login screen and leaves this popup open.
     */
    private void report() {
        String contentId = reportType;
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        if (!NetworkUtils.isNetValid()) {
            ToastUtils.showWarnToast(context.getResources().getString(R.string.no_net_hint));
            dismissPop();
            return;
        }
        if (!UserSession.isLogin()) {
            // The cast requires the context passed to the constructor to be a BaseActivity.
            LoginFragment.launch((BaseActivity) context);
            return;
        }
        // The chosen type string is sent as contentId, together with the stored video and barrage
        // ids.
        ApiRequests.reportDanmu(this, this, 0, videoId, barrageId, contentId);
    }

    /*设置弹吧样式*/
    private void setDanmakuPopStyle(boolean isLandscape) {
        if (popupWindow != null) {
            /*横屏*/
            if (isLandscape) {
                // The product is taken before the division, so the integer result loses less. For
                // example, a height of 1080 gives 3240 / 7 = 462 pixels.
                int width = DisplayUtils.getScreenHeight() * 3 / 7;
                popupWindow.setWidth(width);
                popupWindow.setHeight(LayoutParams.MATCH_PARENT);
                popupWindow.setAnimationStyle(R.style.animation_right_to_left);
                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            } else {
                // In portrait the window is 350dp tall, converted to pixels, and the content
                // layout gets the same height so it fills the window.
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
        // The gravity matches the animation style set in setDanmakuPopStyle: slide from the right
        // edge in landscape, from the bottom in portrait.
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
     * The popup is dismissed before the context is cleared. After context is null, queryFailed and
     * querySuccess return early, so a late network result shows no toast.
     */
    public void onDestroy() {
        dismissPop();
        context = null;
        anchorView = null;
        popupView = null;
        adapter.onDestroy();
    }

    /**
     * This acts as a toggle. If the window is already showing, the call only dismisses it. A null
     * entity or a videoId of 0 shows nothing.
     */
    public void showDanmakuReportPop(int videoId, BarrageEntity danmakuEntity, boolean isLandscape) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (danmakuEntity == null || videoId == 0) {
                return;
            }
            barrageId = danmakuEntity.getId();
            this.videoId = videoId;
            // Clears the reason chosen last time, so each showing starts with no choice and the
            // report icon in its unselected state.
            adapter.initAndNotifyData();
            ViewUtils.setTextView(contentText, danmakuEntity.getText());
            setDanmakuPopStyle(isLandscape);
            // A new listener is set on each showing. It resumes playback on every dismissal,
            // including the one after a successful report.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (playerCallback != null) {
                        playerCallback.startToPlay();
                    }
                }
            });
            // The anchor is made visible before showAtLocation uses it.
            ViewUtils.setViewState(anchorView, View.VISIBLE);
            showDanmakuPopWindow(isLandscape);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * reportTexts holds the labels shown and reportTypes the values sent. The two are indexed by
     * the same position, and a selectedIndex of -1 means no row is chosen.
     */
    class ReportTypeAdapter extends RecyclerView.Adapter<ReportTypeAdapter.ReportTypeHolder> {
        private String[] reportTexts;
        private int selectedIndex = -1;
        private String[] reportTypes;

        public ReportTypeAdapter() {
            // Both arrays come from resources. Entry i of the type array must belong to label i,
            // or the wrong reason is sent.
            reportTexts = context.getResources().getStringArray(R.array.danmaku_report_text);
            reportTypes = context.getResources().getStringArray(R.array.danmaku_report_type);
        }

        @Override
        public int getItemCount() {
            return reportTexts != null ? reportTexts.length : 0;
        }

        /**
         * Resets both the adapter's selectedIndex and the outer reportType, then rebinds every row
         * as unselected.
         */
        public void initAndNotifyData() {
            selectedIndex = -1;
            reportType = "";
            reportButton.setImageResource(R.mipmap.danmaku_report);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final ReportTypeHolder holder, final int position) {
            holder.titleText.setText(reportTexts[position]);
            // The colour and icon are set from selectedIndex on every bind, so a recycled holder
            // never keeps another row's selected look.
            holder.titleText.setTextColor(context.getResources().getColor(selectedIndex == position ? R.color.C0fc584 : R.color.CFFFFFF));
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(selectedIndex == position ? R.mipmap.upload_type_select_btn : R.mipmap.upload_type_unselect_btn, 0, 0, 0);
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already chosen does nothing, so a choice can be
                    // changed but not cleared.
                    if (selectedIndex != position) {
                        if (-1 != selectedIndex) {
                            // the previously selected row may be scrolled off screen
                            RecyclerView.ViewHolder selectedHolder = recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                            // When the old row has no holder, it is repainted as unselected on its
                            // next bind, because selectedIndex has changed by then.
                            RelativeLayout itemView = selectedHolder != null ? (RelativeLayout) selectedHolder.itemView : null;
                            if (itemView != null) {
                                TextView textView = (TextView) itemView.findViewById(R.id.tv_danmaku_report_type);
                                textView.setTextColor(context.getResources().getColor(R.color.CFFFFFF));
                                textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.upload_type_unselect_btn, 0, 0, 0);
                            }
                        }
                        selectedIndex = position;
                        reportButton.setImageResource(R.mipmap.danmaku_report_p);
                        // For example, tapping position 2 sets reportType to reportTypes[2], which
                        // report() then sends as contentId.
                        reportType = reportTypes[position];
                        holder.titleText.setTextColor(context.getResources().getColor(R.color.C0fc584));
                        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.upload_type_select_btn, 0, 0, 0);
                    }
                }
            });
        }

        @Override
        public ReportTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_danmaku_report, null);
            ReportTypeHolder holder = new ReportTypeHolder(itemView);
            return holder;
        }

        public void onDestroy() {
            if (reportTexts != null) {
                List<String> textList = Arrays.asList(reportTexts);
                if (textList != null) {
                    textList.size();
                }
            }
        }

        class ReportTypeHolder extends RecyclerView.ViewHolder {
            private TextView titleText;

            public ReportTypeHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tv_danmaku_report_type);
            }
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onFinish() {
    }

    /**
     * The popup stays open after a failure, so the user can tap report again.
     */
    @Override
    public void queryFailed(int key, int event, int taskId, Object arg) {
        if (context == null) {
            return;
        }
        ToastUtils.showSuccessToast(context.getResources().getString(R.string.danmaku_report_failed));
    }

    @Override
    public void querySuccess(int key, int event, int orderId, Object object) {
        if (context == null) {
            return;
        }
        // Dismissing runs the dismiss listener, which resumes playback before the success toast
        // appears.
        dismissPop();
        ToastUtils.showSuccessToast(context.getResources().getString(R.string.danmaku_report_success));
    }
}

/*
 * Shows a centered, full-screen dialog where the user types a 粉币 amount to grant to a play list
 * item, sends it through ApiRequests and reacts to the result. showPop stores the position, builds
 * the window on first use from the award info, and shows it, or dismisses it if it is already
 * showing. The right button parses the input, shows the loading dialog and starts the request,
 * with this object as both task key and callback. querySuccess and queryFailed then cancel the
 * loading dialog. They either close the window and lower the cached balance, or shake the dialog
 * with a warning. Dismissal runs onDestroy, which detaches listeners, cancels this key's tasks and
 * clears the references.
 */
package com.quaviro.videoplayer.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.model.videoplay.AwardInfoModel;
import com.quaviro.task.entity.model.videoplay.GrantResultModel;
import com.quaviro.task.entity.videoplay.GrantResultEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.ShakeUtils;
import com.quaviro.view.dialog.LoadingDialog;

public class GrantPopup implements TaskKey, TaskCallback {

    protected Context       context;

    protected View          anchorView;

    protected View          contentView;

    protected LinearLayout  containerLayout;

    protected PopupWindow   popupWindow;

    protected boolean       dimBackground  = false;

    /**
     * The dialog body (ll_dlg_bg). failedToShake animates it.
     */
    protected View          bgView;

    /**
     * Shown with the failure text by failedToShake.
     */
    private TextView        warningText;

    private TextView        contentText;

    private TextView        scoreText;

    private TextView        leftButton;

    private TextView        rightButton;

    private EditText        grantInput;

    /**
     * Holds the amount parsed from grantInput when the request is sent. After a successful grant,
     * querySuccess reuses it to hold the new balance.
     */
    private int             grantAmount    = 0;

    /**
     * Set by every showPop call and sent with each grant request.
     */
    private int             position;

    /**
     * Created in the constructor. It is shown while a request runs and cancelled on every result
     * path, and on a parse failure.
     */
    private LoadingDialog   loadingDialog  = null;

    /**
     * 事件点击响应处理
     */
    View.OnClickListener    clickListener  = new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // tv_download and tv_select_all also get this
                                                   // listener, but no case here matches them.
                                                   switch (v.getId()) {
                                                       case R.id.tv_dlg_btn_left:
                                                           dismissPop();
                                                           break;
                                                       case R.id.tv_dlg_btn_right:
                                                           // Any exception in this block is caught, including
                                                           // Integer.parseInt rejecting empty or non-numeric
                                                           // input. The loading dialog is then cancelled and
                                                           // the dialog shakes with a fixed message. For
                                                           // example, input "abc" never reaches the request.
                                                           try {
                                                               if (loadingDialog != null) {
                                                                   loadingDialog.show();
                                                               }
                                                               // Parsed before the request is sent, so querySuccess
                                                               // can subtract this same value from the cached
                                                               // balance.
                                                               grantAmount = Integer.parseInt(grantInput
                                                                           .getEditableText().toString());
                                                               // This object is passed as both key and callback.
                                                               // The outcome arrives in querySuccess or
                                                               // queryFailed, and onDestroy can cancel the request
                                                               // through the same key.
                                                               ApiRequests.getPlayListGrantResult(
                                                                           GrantPopup.this, GrantPopup.this,
                                                                           0, position, grantAmount);
                                                           }
                                                           catch (Exception e) {
                                                               if (loadingDialog != null) {
                                                                   loadingDialog.cancel();
                                                               }
                                                               failedToShake("您的粉币不足");
                                                           }
                                                           break;
                                                   }
                                               }
                                           };

    public GrantPopup(Context context, View anchorView, boolean dimBackground){
        this.context = context;
        this.anchorView = anchorView;
        this.dimBackground = dimBackground;
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Shakes bgView three times, with no vibration and no vertical offset, then makes warningText
     * visible with msg. Errors shown inside the dialog go through here; queryFailed sends other
     * reasons to a toast.
     */
    private void failedToShake(String msg) {
        ShakeUtils.ShakeConfig config = new ShakeUtils.ShakeConfig.Builder(YytApplication.getApplication())
                .setRepeatCount(3).setVibrate(false).setOffsetY(0).build();
        ShakeUtils.shake(bgView, config);
        ViewUtils.setViewState(warningText, View.VISIBLE);
        ViewUtils.setTextView(warningText, msg);
    }

    /**
     * Inflates the dialog and fills in the current balance and this week's grant totals. gfentity
     * must not be null. If its data is null, contentText keeps its inflated text.
     */
    private void initDownLoadPop(AwardInfoModel gfentity) {
        contentView = LayoutInflater.from(context).inflate(R.layout.video_grant_pop, null);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        containerLayout = (LinearLayout)contentView.findViewById(R.id.ll_layout);
        bgView = contentView.findViewById(R.id.ll_dlg_bg);
        warningText = (TextView)contentView.findViewById(R.id.tv_warning);
        contentText = (TextView)contentView.findViewById(R.id.tv_dlg_content);
        scoreText = (TextView)contentView.findViewById(R.id.tv_score);
        leftButton = (TextView)contentView.findViewById(R.id.tv_dlg_btn_left);
        rightButton = (TextView)contentView.findViewById(R.id.tv_dlg_btn_right);
        contentText = (TextView)contentView.findViewById(R.id.tv_dlg_content);
        grantInput = (EditText)contentView.findViewById(R.id.et_grant);
        // The balance line is set only when UserSession has a cached user detail.
        if (null != UserSession.getUserDetailEntity()) {
            scoreText.setText("现有粉币: " + UserSession.getUserDetailEntity().getCurrency());
        }
        if (null != gfentity.getData()) {
            contentText.setText("本周已有 " + gfentity.getData().getTotalUser() + " 个小伙伴打赏了这个悦单 \n共 "
                        + gfentity.getData().getIntegral() + " 粉币");
        }
        ViewUtils.setClickListener(contentView.findViewById(R.id.tv_dlg_btn_left), clickListener);
        ViewUtils.setClickListener(contentView.findViewById(R.id.tv_dlg_btn_right), clickListener);
        ViewUtils.setClickListener(contentView.findViewById(R.id.tv_download), clickListener);
        ViewUtils.setClickListener(contentView.findViewById(R.id.tv_select_all), clickListener);

    }

    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Runs from the dismiss listener. It needs contentView, so it assumes the window was built. It
     * cancels requests tied to this key, then nulls the window, context, anchor and click
     * listener.
     */
    public void onDestroy() {
        ViewUtils.setClickListener(contentView.findViewById(R.id.tv_dlg_btn_left), null);
        ViewUtils.setClickListener(contentView.findViewById(R.id.tv_dlg_btn_right), null);
        ViewUtils.setClickListener(contentView.findViewById(R.id.tv_download), null);
        ViewUtils.setClickListener(contentView.findViewById(R.id.tv_select_all), null);
        ApiRequests.cancelTask(this);
        popupWindow = null;
        context = null;
        anchorView = null;
        clickListener = null;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onPrepare() {

    }

    /**
     * Only a String param gets a message. A reason containing 积分不够 shakes the dialog, and any
     * other reason is shown as a warning toast. Other param types only close the loading dialog.
     */
    @Override
    public void queryFailed(int method, int service, int operator, Object param) {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        if (param instanceof String) {
            String reason = (String)param;
            if (reason.contains("积分不够")) {
                failedToShake("积分不够");
            } else {
                ToastUtils.showWarnToast(reason);
            }
        }
    }

    /**
     * A null result only closes the loading dialog. Otherwise the result is cast to
     * GrantResultModel. On success the window closes, the cached balance drops by the granted
     * amount and the server message is toasted. On failure the dialog stays open and shakes.
     */
    @Override
    public void querySuccess(int service, int operator, int times, Object result) {
        if (null != result) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            GrantResultModel entity = (GrantResultModel)result;
            if (null != entity) {
                GrantResultEntity grantEntity = entity.getData();
                if (grantEntity.isSuccess()) {
                    dismissPop();
                    if (null != UserSession.getUserDetailEntity()) {
                        // Updates the cached 粉币 balance locally. For example, 500 with 30
                        // granted stores 470. grantAmount is reused to hold the new balance.
                        grantAmount = UserSession.getUserDetailEntity().getCurrency() - grantAmount;
                        UserSession.getUserDetailEntity().setCurrency(grantAmount);
                        // Hands the modified entity back to UserSession so that it holds the
                        // reduced balance.
                        UserSession.setUserDetailEntity(UserSession.getUserDetailEntity());
                    }
                    ToastUtils.showWarnToast(grantEntity.getMessage());
                } else {
                    failedToShake("服务器开小差了");
                }
            }
        } else {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
        }
    }

    /**
     * position is updated on every call, even one that only dismisses. gfentity is read only when
     * the window is first built.
     */
    public void showPop(AwardInfoModel gfentity, int position) {
        this.position = position;
        if (null == popupWindow) {
            initDownLoadPop(gfentity);
        }

        if (null != popupWindow && !popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (dimBackground) anchorView.setBackgroundResource(R.color.C00000000_100);
                    onDestroy();
                }
            });
            ViewUtils.setViewState(anchorView, View.VISIBLE);
            // The window fills the screen and is centered, unlike the bottom-anchored popups.
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            if (dimBackground) {
                anchorView.setBackgroundResource(R.color.C000000);
                AlphaAnimation alpha = new AlphaAnimation(0, 0.8f);
                alpha.setDuration(500);
                alpha.setFillAfter(true);
                anchorView.startAnimation(alpha);
            }

        } else {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}

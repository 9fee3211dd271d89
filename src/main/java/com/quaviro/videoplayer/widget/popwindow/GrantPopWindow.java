/*
 * Shows a centred popup that lets the user grant credits to a playlist and reports the result.
 * showPop builds the window from the award info. The right button parses the entered amount, shows
 * a loading dialog and starts a grant request, with this object as both task holder and listener.
 * querySuccess and queryFailed close the loading dialog, then either dismiss the popup and lower
 * the locally cached credits, or shake the dialog and show a warning. Dismissal resets the parent
 * background and then runs onDestroy, which detaches listeners, cancels tasks for this holder and
 * nulls the window, context, parent and listener.
 */
package com.quaviro.videoplayer.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.controller.UserDataController;
import com.quaviro.helper.TaskHelper;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.model.videoplay.AwardInfoModel;
import com.quaviro.task.entity.model.videoplay.GrantResultModel;
import com.quaviro.task.entity.videoplay.GrantResultEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.ShakeUtils;
import com.quaviro.view.dialog.LoadingDialog;

public class GrantPopWindow implements ITaskHolder,ITaskListener{

    protected Context yContext;
    protected View  yView;
    protected View yParent;
    protected PopupWindow yGrantPopWindow;
    protected boolean     yFadeBg = false;
    protected LinearLayout ll_layout;
    protected View ll_dlg_bg;
    private TextView tv_warning,tv_dlg_content,tv_dlg_btn_left,tv_dlg_btn_right,tv_score;
    private EditText et_grant;
    /**
     * Holds the amount parsed from et_grant until a grant succeeds, when it is reused to hold the
     * user's new credit balance.
     */
    private int scoreToGrant = 0;
    private LoadingDialog yLoadingDialog = null;
    /**
     * Set by each showPop and sent with the grant request.
     */
    private int playListId;

    public GrantPopWindow(Context context, View parent, boolean fadeBg) {
        yContext = context;
        yParent = parent;
        yFadeBg = fadeBg;
        yLoadingDialog = new LoadingDialog(context);
    }

    private void initDownLoadPop(AwardInfoModel awardInfo) {
        yView = LayoutInflater.from(yContext).inflate(R.layout.video_grant_pop, null);
        yGrantPopWindow = new PopupWindow(yView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        yGrantPopWindow.setOutsideTouchable(true);
        yGrantPopWindow.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        yGrantPopWindow.setBackgroundDrawable(new ColorDrawable(00000000));
        yGrantPopWindow.setAnimationStyle(R.style.popupAnimation);

        ll_layout = (LinearLayout) yView.findViewById(R.id.ll_layout);
        ll_dlg_bg = yView.findViewById(R.id.ll_dlg_bg);
        tv_warning = (TextView) yView.findViewById(R.id.tv_warning);
        tv_dlg_content = (TextView) yView.findViewById(R.id.tv_dlg_content);
        tv_score = (TextView) yView.findViewById(R.id.tv_score);
        tv_dlg_btn_left = (TextView) yView.findViewById(R.id.tv_dlg_btn_left);
        tv_dlg_btn_right = (TextView) yView.findViewById(R.id.tv_dlg_btn_right);
        tv_dlg_content = (TextView) yView.findViewById(R.id.tv_dlg_content);
        et_grant = (EditText) yView.findViewById(R.id.et_grant);
        if(UserDataController.getUserDetailEntity() != null) {
            // Both texts are filled only once, when the window is built, from the user details and
            // award info present at that moment.
            tv_score.setText("现有积分: "+UserDataController.getUserDetailEntity().getCredits());
        }
        if(awardInfo.getData() != null) {
            tv_dlg_content.setText("本周已有 "+awardInfo.getData().getTotalUser()+" 个小伙伴打赏了这个悦单 \n共 "+awardInfo.getData().getIntegral()+" 积分");
        }

        ViewUtils.setClickListener(yView.findViewById(R.id.tv_dlg_btn_left), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_dlg_btn_right), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_download), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_select_all), yListener);

    }

    /**
     * 显示打赏popwindow
     * @param awardInfo 打赏信息
     * @param playListId 悦单ID
     */
    public void showPop(AwardInfoModel awardInfo , int playListId) {
        this.playListId = playListId;
        if (yGrantPopWindow == null) {
            initDownLoadPop(awardInfo);
        }
        if (yGrantPopWindow != null && !yGrantPopWindow.isShowing()) {
            yGrantPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The background is reset before onDestroy runs, because onDestroy nulls
                    // yParent.
                    if (yFadeBg) {
                        yParent.setBackgroundResource(R.color.C00000000_100);
                    }
                    onDestroy();
                }
            });

            ViewUtils.setViewState(yParent, View.VISIBLE);
            yGrantPopWindow.showAtLocation(yParent, Gravity.CENTER, 0, 0);

            if (yFadeBg) {
                yParent.setBackgroundResource(R.color.C000000);
                AlphaAnimation alpha = new AlphaAnimation(0, 0.8f);
                alpha.setDuration(500);
                alpha.setFillAfter(true);
                yParent.startAnimation(alpha);
            }
        } else if(yGrantPopWindow != null && yGrantPopWindow.isShowing()){
            // A call while the popup is showing closes it instead, and through the dismiss
            // listener that also runs onDestroy.
            yGrantPopWindow.dismiss();
        }
    }

    View.OnClickListener yListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_dlg_btn_left://取消
                    dismissPop();
                    break;
                case R.id.tv_dlg_btn_right://赏
                    try {
                        if(yLoadingDialog != null) {
                            yLoadingDialog.show();
                        }
                        // Empty or non-numeric input such as "abc" makes parseInt throw; the catch
                        // then closes the loading dialog and shakes with the insufficient-credits
                        // warning, as it does for any exception from the request call.
                        scoreToGrant = Integer.parseInt(et_grant.getEditableText().toString());
                        // Query index 0 is passed with the playlist id and the amount; the outcome
                        // comes back through querySuccess or queryFailed.
                        TaskHelper.getPlayListGrantResult(GrantPopWindow.this,GrantPopWindow.this,0,playListId,scoreToGrant);
                    } catch (Exception e) {
                        if(yLoadingDialog != null)
                            yLoadingDialog.cancel();
                        failedToShake("您的积分不足");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs from the dismiss listener, after the window has already closed.
     */
    public void onDestroy() {

        ViewUtils.setClickListener(yView.findViewById(R.id.tv_dlg_btn_left), null);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_dlg_btn_right), null);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_download), null);
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_select_all), null);
        // Asks TaskHelper to cancel the tasks held under this holder.
        TaskHelper.cancelTask(this);

        yGrantPopWindow = null;
        yContext = null;
        yParent = null;
        yListener = null;
    }

    public void dismissPop() {
        if(yGrantPopWindow != null && yGrantPopWindow.isShowing()) {
            yGrantPopWindow.dismiss();
        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void querySuccess(final int queryIndex, final int resultType, final int resultCode, final Object result) {
        // A null result only closes the loading dialog and shows no message.
        if(result != null) {
            if(yLoadingDialog != null)
                yLoadingDialog.cancel();
            GrantResultModel resultModel = (GrantResultModel) result;
            if(resultModel != null) {
                GrantResultEntity entity = resultModel.getData();
                // isSuccess decides between closing the popup with the server's message and
                // shaking it with a generic error while it stays open.
                if(entity.isSuccess()) {
                    // dismiss calls the dismiss listener at once, so onDestroy has nulled yContext
                    // and yParent for the rest of this method.
                    dismissPop();
                    if(UserDataController.getUserDetailEntity() != null) {
                        // Local credits drop by the granted amount: with 100 credits and 30
                        // granted, 70 is stored and scoreToGrant now holds 70.
                        scoreToGrant =  UserDataController.getUserDetailEntity().getCredits() - scoreToGrant;
                        UserDataController.getUserDetailEntity().setCredits(scoreToGrant);
                    }
                    ToastUtils.showWarnToast(entity.getMessage());
                } else {
                    failedToShake("服务器开小差了");
                }
            }

        } else {
            if(yLoadingDialog != null)
                yLoadingDialog.cancel();
        }
    }

    @Override
    public void queryFailed(final int queryIndex, final int resultType, final int resultCode, final Object entity) {
        if(yLoadingDialog != null)
            yLoadingDialog.cancel();
        // Only String payloads produce feedback: one containing the not-enough-credits phrase
        // shakes the dialog, any other string is shown as a toast, and other types only close the
        // loading dialog.
        if(entity instanceof String) {
            String result = (String)entity;
            if(result.contains("积分不够")) {
                failedToShake("积分不够");
            } else {
                ToastUtils.showWarnToast(result);
            }
        }
    }

    private void failedToShake(String message) {
        // Shakes the dialog background three times with no vibration and no vertical offset, using
        // the application context, then shows tv_warning with the message.
        ShakeUtils.ShakeConfig option = new ShakeUtils.ShakeConfig.Builder(YytApplication.getApplication()).setRepeatCount(3).setVibrate(false).setOffsetY(0).build();
        ShakeUtils.shake(ll_dlg_bg, option);
        ViewUtils.setViewState(tv_warning,View.VISIBLE);
        ViewUtils.setTextView(tv_warning,message);
    }
}

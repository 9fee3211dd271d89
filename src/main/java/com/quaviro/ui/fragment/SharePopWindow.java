/*
 * Bottom-sheet share dialog. The constructor stores the context and anchor view, builds the popup
 * through the overridable initSharePop, then sets the share keys and creates a ShareHelper that
 * reports results back through this class's ShareCallBack methods. showSharePop either sends a
 * logged-out user to login, or converts the task entity into a library ShareEntity and shows the
 * popup over a dimmed anchor. Each platform button closes the popup and hands a numeric platform
 * code plus the stored entity to ShareHelper. onDestroy dismisses the popup, releases the helper
 * and drops the context, popup and anchor.
 */
package com.quaviro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.quaviro.controller.UserDataController;
import com.quaviro.sdk.sharelib.Config;
import com.quaviro.sdk.sharelib.ShareCallBack;
import com.quaviro.sdk.sharelib.ShareEntity;
import com.quaviro.sdk.sharelib.ShareHelper;
import com.quaviro.statistics.VrankStatisticsHelper;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

/**
 * 分享对话框
 */
public class SharePopWindow implements ShareCallBack {
    protected Context yContext;
    protected PopupWindow ySharePopWindow;
    protected View yView;
    protected View yView_bottom;
    /**
     * Gap in pixels between the bottom of a measured view and the bottom of the screen; -1 until
     * setHeiToBottom runs, and only values above 0 resize the bottom spacer.
     */
    private int heiToBottom = -1;
    private ShareHelper yShareHelper;
    /**
     * Set by changeEntity and kept until replaced, so a later showSharePop with a null entity
     * reuses the previous one.
     */
    private ShareEntity yShareEntity;
    private CloseSharePopListener yCloseSharePopListener;
    protected View yParent;

    public static final int SHARETYPE_VIDEO = 10086;
    public static final int SHARETYPE_IMAGE = 10087;
    public static final int SHARETYPE_MUSIC = 10088;
    public static final int SHARETYPE_TEXT = 10089;
    public static final int SHARETYPE_URL = 10090;

    public SharePopWindow(Context context, View parent) {
        yContext = context;
        yParent = parent;
        // initSharePop runs before the helper exists; subclasses overriding it may only rely on
        // yContext and yParent at that point.
        initSharePop();
        // 初始化分享配置信息
        if (context != null) {
            Config.initShareKey("YOUR_WEIBO_APP_KEY", "http://www.share-redirect.example",
                    "email,direct_messages_read,direct_messages_write,"
                            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                            + "follow_app_official_microblog,invitation_write", "YOUR_QQ_APP_ID",
                    "YOUR_WECHAT_APP_ID");
            yShareHelper = new ShareHelper(context, this);
            yShareHelper.setDefaultParams(R.mipmap.ic_launcher, R.raw.share_default_thumb,
                    "示例应用");
        }
    }

    /**
     * After this call the instance cannot be shown again, because the popup and context references
     * are cleared.
     */
    public void onDestroy() {
        hideSharePop();
        if (yShareHelper != null) {
            yShareHelper.onDestroy();
        }
        yContext = null;
        ySharePopWindow = null;
        yParent = null;
    }

    public void setCloseSharePopListener(CloseSharePopListener closeSharePopListener) {
        yCloseSharePopListener = closeSharePopListener;
    }

    protected void initSharePop() {
        if (yContext != null) {
            yView = LayoutInflater.from(yContext).inflate(R.layout.popupwindow_share, null);
            yView_bottom = yView.findViewById(R.id.view_bottom);
            ySharePopWindow = new PopupWindow(yView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            ySharePopWindow.setOutsideTouchable(true);
            ySharePopWindow.setFocusable(true);
            ySharePopWindow.setBackgroundDrawable(new ColorDrawable(0));
            ySharePopWindow.setAnimationStyle(R.style.animation_up_to_down);

            ViewUtils.setClickListener(yView.findViewById(R.id.layout_share_wechat), yListener);
            ViewUtils.setClickListener(yView.findViewById(R.id.layout_share_wechat_circle),
                    yListener);
            ViewUtils.setClickListener(yView.findViewById(R.id.layout_share_qq), yListener);
            ViewUtils.setClickListener(yView.findViewById(R.id.layout_share_qzone), yListener);
            ViewUtils.setClickListener(yView.findViewById(R.id.layout_share_weibo), yListener);
            ViewUtils.setClickListener(yView.findViewById(R.id.rl_share_layout), yListener);
        }
    }

    /**
     * The context must be an Activity, because it is cast to read the display metrics. Example:
     * screen height 1920, view top at 200 and view height 1600 give 1720 - 1600 = 120 pixels below
     * the view.
     */
    public void setHeiToBottom(View matchParentView) {
        if (yContext != null) {
            DisplayMetrics metric = new DisplayMetrics();
            ((Activity) yContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
            int heightPixels = metric.heightPixels;
            int[] position = new int[2];
            matchParentView.getLocationOnScreen(position);
            int height = heightPixels - position[1];
            heiToBottom = height - matchParentView.getHeight();
        }
    }

    protected void initPopPosition() {
        // Skips the whole setup while already showing, so the dismiss listener, dimming and
        // animation are not applied twice.
        if (ySharePopWindow != null && !ySharePopWindow.isShowing()) {
            ySharePopWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the anchor background when the popup closes for any reason (button,
                    // outside touch or back), then notifies the optional close listener.
                    yParent.setBackgroundResource(R.color.C00000000_100);
                    if (yCloseSharePopListener != null) {
                        yCloseSharePopListener.close();
                    }
                }
            });
            ViewUtils.setViewState(yParent, View.VISIBLE);
            yParent.setBackgroundResource(R.color.C000000);
            // A positive gap sets the spacer view_bottom to that height so the sheet's content
            // sits above the area below the measured view; otherwise the layout's own spacer size
            // is kept.
            if (heiToBottom > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, heiToBottom);
                yView_bottom.setLayoutParams(params);
                ySharePopWindow.showAtLocation(yParent, Gravity.BOTTOM, 0, 0);
            } else {
                ySharePopWindow.showAtLocation(yParent, Gravity.BOTTOM, 0, 0);
            }
            // Fades the anchor from transparent to 80% opacity over 500 ms; fillAfter keeps it
            // dimmed after the animation ends instead of snapping back.
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 0.8f);
            alpha.setDuration(500);
            alpha.setFillAfter(true);
            yParent.startAnimation(alpha);
        }
    }

    OnClickListener yListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is closed before dispatching, so every button, including the background
            // area, dismisses the sheet.
            hideSharePop();
            switch (v.getId()) {
            // 分享到新浪微博
                case R.id.layout_share_weibo: {
                    // Shares only when both a helper (non-null context at construction) and an
                    // entity from showSharePop exist; code 100 is what this class sends for this
                    // button.
                    if (yShareHelper != null && yShareEntity != null) {
                        yShareHelper.share(100, yShareEntity);
                    }
                    break;
                }
                // 分享到朋友圈
                case R.id.layout_share_wechat_circle: {
                    if (yShareHelper != null && yShareEntity != null) {
                        yShareHelper.share(102, yShareEntity);
                    }
                    break;
                }
                // 分享到微信好友
                case R.id.layout_share_wechat: {
                    if (yShareHelper != null && yShareEntity != null) {
                        yShareHelper.share(101, yShareEntity);
                    }
                    break;
                }
                // 分享到QQ空间
                case R.id.layout_share_qzone: {
                    if (yShareHelper != null && yShareEntity != null) {
                        yShareHelper.share(104, yShareEntity);
                    }
                    break;
                }
                // 分享到QQ好友
                case R.id.layout_share_qq: {
                    if (yShareHelper != null && yShareEntity != null) {
                        yShareHelper.share(103, yShareEntity);
                    }
                    break;
                }
                // 背景布局
                case R.id.rl_share_layout: {
                    hideSharePop();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 显示分享对话框
     */
    public void showSharePop(com.quaviro.task.entity.ShareEntity entity) {
        // A logged-out user with a context gets the login screen instead, which requires the
        // context to be a BaseActivity. With a null context this falls through, but
        // initPopPosition does nothing because no popup was built.
        if (!UserDataController.isLogin() && yContext != null) {
            LoginFragment.launch(((BaseActivity) yContext));
        } else {
            changeEntity(entity);
            initPopPosition();
        }
    }

    private void changeEntity(com.quaviro.task.entity.ShareEntity entity) {
        if (entity != null) {
            // A non-zero video id selects the video form, which carries the id and the
            // shouldRequestRank flag used later by shareSuccess. Otherwise the URL form is built
            // without them.
            if (entity.yVideoId != 0) {
                yShareEntity = new ShareEntity(entity.yVideoId, entity.title, entity.thumbUrl,
                        entity.text, entity.targetUrl, entity.shareType, entity.shouldRequestRank);
            } else {
                yShareEntity = new ShareEntity(entity.targetUrl, entity.title, entity.thumbUrl,
                        entity.text, entity.shareType);
            }
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissPop() {
        // Unlike hideSharePop, this also calls the close listener directly after dismissing.
        if (ySharePopWindow != null && ySharePopWindow.isShowing()) {
            ySharePopWindow.dismiss();
        }
        if (yCloseSharePopListener != null) {
            yCloseSharePopListener.close();
        }
    }

    /**
     * 隐藏布局
     */
    public void hideSharePop() {
        if (ySharePopWindow != null && ySharePopWindow.isShowing()) {
            ySharePopWindow.dismiss();
        }
    }

    /**
     * Reports a completed share for the given platform and data id to the statistics helper.
     */
    private void toVrank(String platform, int dataid) {
        VrankStatisticsHelper helper = new VrankStatisticsHelper(yContext);
        helper.getVrankShareStatistics(platform, dataid);
    }

    @Override
    public void shareSuccess(String platform, boolean shouldRequestRank) {
        // Any exception here, such as one from a released context or a missing entity, is
        // swallowed so the share result cannot crash the caller.
        try {
            ToastUtils.showSuccessToast(yContext.getResources().getString(
                    R.string.share_errcode_ok));
            if (shouldRequestRank) {
                // Uses the id of the entity shared last; a ranking request is made only when the
                // library passes shouldRequestRank as true.
                toVrank(platform, yShareEntity.getId());
            }
        } catch (Exception e) {
            // 忽略上下文已释放等异常
        }
    }

    @Override
    public void shareError(String s) {
        ToastUtils.showWarnToast(yContext.getResources().getString(R.string.share_errcode_denied));
    }

    @Override
    public void shareCancel(String platform) {
        ToastUtils.showSuccessToast(yContext.getResources().getString(R.string.share_errcode_cancel));
    }

    /**
     * Maps the library's platform names to the matching "app not installed" message; any other
     * platform name shows no toast.
     */
    @Override
    public void shareNoApp(String platform) {
        if ("PENGYOUQUAN".equals(platform) || "WEIXIN".equals(platform)) {
            // 分享到微信或朋友圈，但是没有安装微信
            ToastUtils.showWarnToast(yContext.getResources().getString(
                    R.string.share_error_no_wechat));
        } else if ("QQ".equals(platform) || "QZONE".equals(platform)) {
            //分享到QQ或者qq空间，但是没有安装qq
            ToastUtils.showWarnToast(yContext.getResources().getString(R.string.share_error_no_qq));
        } else if ("SINAWEIBO".equals(platform)) {
            // 分享到新浪微博，但是没有安装微博
            ToastUtils.showWarnToast(yContext.getResources().getString(
                    R.string.share_error_no_weibo));
        }
    }

    /**
     * Called when the bottom popup is dismissed, and again by dismissPop.
     */
    public interface CloseSharePopListener {
        void close();
    }
}

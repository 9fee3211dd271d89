/*
 * Shows a bottom popup for choosing a download quality and, when the download button is tapped,
 * checks the device and network, puts the video in the download queue and sends download
 * statistics. ShowDownLoadPopup binds the context, entity and handler to the shared instance,
 * marks the quality stored in Config, and builds the two reminder dialogs. MyOnClickListener saves
 * row choices to Config; the download button either starts TaskHelper.canUserDownload with key 180
 * or calls onClickDown directly. onClickDown may show a reminder dialog that leads to downLoad,
 * which writes the queue row and starts the first statistics request. Task replies come back
 * through onTaskFinish on the handler's thread, and key 120 leads to the second statistics step.
 */
package com.quaviro.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.quaviro.controller.StatisticsController;
import com.quaviro.data.VideoEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.task.VideoDownHelper;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.S2K;
import com.quaviro.utils.SDUtils;
import com.quaviro.utils.Utils;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例模式（Singleton Pattern）
 */
public class CommonDownloadPopup implements ITaskListener {
    /**
     * Overwritten on every ShowDownLoadPopup call. It is then used for resources, toasts, dialogs
     * and task calls, so it always refers to the screen that last opened the popup.
     */
    private Context mContext;

    /**
     * Read when the download button is tapped and again when a statistics reply arrives, so a
     * later show changes which video a pending reply reports.
     */
    private VideoEntity entity;// 播放列表视频实体

    private View mPopView;

    /**
     * Clickable quality rows. chaoqing stores status "u", gaoqing stores "d", and biaoqing stores
     * the empty string.
     */
    private RelativeLayout chaoqingRl;

    private RelativeLayout gaoqingRl;

    private RelativeLayout biaoqingRl;

    /**
     * Check marks for the three rows; each setdownLoad method leaves exactly one of them visible.
     */
    private ImageView chaoqingImg;

    private ImageView gaoqingImg;

    private ImageView biaoqingImg;

    private Button downloadBtn;

    /**
     * Root layout that is made focusable so the back key reaches its key listener.
     */
    private LinearLayout downLayout;

    /**
     * Sent to the caller's handler as soon as the popup closes.
     */
    public static final int DIALOGDISMISS = 15;

    /**
     * Replaced on every show; the click and key listeners always dismiss the current window.
     */
    private PopupWindow mPopWindow;

    private MyOnClickListener myOnClickListener = new MyOnClickListener();

    /**
     * Task replies are posted here; while it is null, onTaskFinish drops them.
     */
    private Handler mHandler;

    /**
     * Two-button reminder dialog, rebuilt on every show. onClickDown sets its text and its button
     * listener before showing it.
     */
    protected YinyuetaiDialog mNetWarnDownDialog;

    /**
     * Three-button reminder dialog for users who fail Helper.isFreeUser while
     * Helper.isUnicomOrTelecom holds; it is rebuilt on every show.
     */
    protected YinyuetaiFreeFlowDialog mFreeDownloadDialog;

    /**
     * Cleared by the dismiss listener, so each popup that closes releases the shared instance.
     */
    private static CommonDownloadPopup mInstance;

    /**
     * 获得CommonDownloadPopup的对象的方法。
     * 同步化getInstance方法，如果已经有线程创建了实例，新线程将得到已创建的实例。
     */
    public synchronized static CommonDownloadPopup getInstance() {
        // After a dismiss this creates a fresh object with no inflated view, so the layout is
        // inflated again for the next screen.
        if (mInstance == null) {
            mInstance = new CommonDownloadPopup();
        }
        return mInstance;
    }

    /**
     * Binds the popup to this call's context, entity and handler, so its later task results and
     * statistics use these values.
     */
    public void ShowDownLoadPopup(View view, Context context,
            VideoEntity entity, Handler handler) {
        // A reply still pending from an earlier show is handled with these new values.
        mContext = context;
        this.entity = entity;
        mHandler = handler;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout is inflated once per instance, with the context of the screen that shows it.
        if(mPopView == null){
            mPopView = inflater.inflate(R.layout.download_popup, null);
        }
        mPopWindow = new PopupWindow(mPopView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        chaoqingRl = (RelativeLayout) mPopView
                .findViewById(R.id.download_popup_chaoqing_rl);
        gaoqingRl = (RelativeLayout) mPopView
                .findViewById(R.id.download_popup_gaoqing_rl);
        biaoqingRl = (RelativeLayout) mPopView
                .findViewById(R.id.download_popup_biaoqing_rl);
        chaoqingImg = (ImageView) mPopView
                .findViewById(R.id.download_popup_chaoqing_img);
        gaoqingImg = (ImageView) mPopView
                .findViewById(R.id.download_popup_gaoqing_img);
        biaoqingImg = (ImageView) mPopView
                .findViewById(R.id.download_popup_biaoqing_img);
        downloadBtn = (Button) mPopView.findViewById(R.id.download_popup_xiazai);
        downLayout = (LinearLayout) mPopView.
                findViewById(R.id.download_popup_Layout);
        // Maps the stored status to a check mark: the empty string selects SD, "d" selects HD, and
        // any other value, including "u" or null, selects UHD.
        String downLoadStatus = Config.getDownLoadStatus();
        if (TextUtils.equals(downLoadStatus, "")) {
            setdownLoadSD();
        } else if (TextUtils.equals(downLoadStatus, "d")) {
            setdownLoadHD();
        } else {
            setdownLoadUHD();
        }

        // One listener serves all four views and tells them apart by view id.
        chaoqingRl.setOnClickListener(myOnClickListener);
        gaoqingRl.setOnClickListener(myOnClickListener);
        biaoqingRl.setOnClickListener(myOnClickListener);
        downloadBtn.setOnClickListener(myOnClickListener);
        downLayout.setFocusable(true);
        downLayout.setFocusableInTouchMode(true);
        // On key-down, the back key closes the popup. Returning false lets the event continue to
        // other handlers.
        downLayout.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        mPopWindow.dismiss();
                        break;

                    default:
                        break;
                    }
                }
                return false;
            }
        });
        mPopWindow = new PopupWindow(mPopView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        // A non-null background together with setOutsideTouchable lets a touch outside the popup
        // close it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setAnimationStyle(R.style.AnimationUpDown);
        mPopWindow.update();
        // Anchored at the bottom of the window that holds view.
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // On close, this resets the anchor view to full opacity and sends DIALOGDISMISS right
        // away. Message 25 follows when the 50 ms fade ends.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The next getInstance builds a popup for the screen that asks; this one is kept
                // only by the download steps still under way.
                mInstance = null;
                AlphaAnimation alpha = new AlphaAnimation(0.5f, 1f);
                alpha.setDuration(50);
                alpha.setFillAfter(true);
                view.startAnimation(alpha);
                handler.sendEmptyMessage(DIALOGDISMISS);
                alpha.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        handler.sendEmptyMessage(25);
                    }
                });
            }
        });
        // Dims the anchor view to half opacity while the popup is open. Because fillAfter is set,
        // the view stays at 0.5 until the dismiss animation fades it back.
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.5f);
        alpha.setDuration(50);
        alpha.setFillAfter(true);
        view.startAnimation(alpha);
        // 初始化流量下载提醒dialog
        mNetWarnDownDialog = new YinyuetaiDialog(mContext,
                R.style.InputDialogStyle, mContext.getResources().getString(
                        R.string.yyt_freeflow_dialog_title), 0,
                mContext.getResources()
                        .getString(R.string.net_remind_warn_download),
                new android.view.View.OnClickListener() {

                    // Each button dismisses the dialog before calling its setXOnclick method. What
                    // happens next depends on the listener that onClickDown registers with
                    // setMyOnclickListener just before show.
                    @Override
                    public void onClick(View v) {
                        mNetWarnDownDialog.dismiss();
                        mNetWarnDownDialog.setLeftOnclick();
                    }
                }, R.drawable.dialog_noservice_down_btn_selector,
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mNetWarnDownDialog.dismiss();
                        mNetWarnDownDialog.setRightOnclick();
                    }
                }, R.drawable.dialog_cancel_selector, 0);
        // 初始化免流量下载提醒dialog
        mFreeDownloadDialog = new YinyuetaiFreeFlowDialog(mContext,
                R.style.InputDialogStyle, mContext.getResources().getString(
                        R.string.yyt_freeflow_dialog_title), 8, mContext
                        .getResources().getString(
                                R.string.yyt_freeflow_dialog_downloadtext),
                new android.view.View.OnClickListener() {

                    // All three buttons dismiss first. The left, center and right actions come
                    // from the ProcessFreeFlowListener that onClickDown installs for each show.
                    @Override
                    public void onClick(View v) {
                        mFreeDownloadDialog.dismiss();
                        mFreeDownloadDialog.setLeftOnclick();
                    }
                }, R.drawable.dialog_noservice_down_btn_selector,
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mFreeDownloadDialog.dismiss();
                        mFreeDownloadDialog.setCenterOnclick();
                    }
                }, R.drawable.freeflow_cancel_selector, 0,
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mFreeDownloadDialog.dismiss();
                        mFreeDownloadDialog.setRightOnclick();
                    }
                }, R.drawable.freeflow_open_selector, 0);
    }

    /**
     * Row taps only change the check mark and the value in Config, and that value outlasts the
     * popup. The download button acts on the stored value, not on the row tapped last.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.download_popup_chaoqing_rl:
                setdownLoadUHD();
                Config.setDownLoadStatus("u");
                break;
            case R.id.download_popup_gaoqing_rl:
                setdownLoadHD();
                Config.setDownLoadStatus("d");
                break;
            case R.id.download_popup_biaoqing_rl:
                setdownLoadSD();
                Config.setDownLoadStatus("");
                break;
            // Ultra quality ("u") goes through TaskHelper.canUserDownload first, and
            // processTaskFinish continues with onClickDown(false) when the reply is 0. Other
            // qualities go straight to onClickDown(false). The popup closes right away either way,
            // so the download continues after it is gone.
            case R.id.download_popup_xiazai:
                String downLoadStatus = Config.getDownLoadStatus();
                if (TextUtils.equals(downLoadStatus, "u")) {
                    TaskHelper.canUserDownload(mContext, CommonDownloadPopup.this, 180, entity.getId());
                } else {
                    onClickDown(false);
                }
                mPopWindow.dismiss();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Each of these three setters shows one check mark and hides the other two. They change only
     * views, never Config.
     */
    private void setdownLoadSD() {
        biaoqingImg.setVisibility(View.VISIBLE);
        chaoqingImg.setVisibility(View.GONE);
        gaoqingImg.setVisibility(View.GONE);
    }

    private void setdownLoadHD() {
        biaoqingImg.setVisibility(View.GONE);
        chaoqingImg.setVisibility(View.GONE);
        gaoqingImg.setVisibility(View.VISIBLE);
    }

    private void setdownLoadUHD() {
        biaoqingImg.setVisibility(View.GONE);
        chaoqingImg.setVisibility(View.VISIBLE);
        gaoqingImg.setVisibility(View.GONE);
    }

    /**
     * 下载
     */
    private void onClickDown(boolean isCanDown) {
        // Without a network or an SD card, only a toast is shown; nothing is queued and no
        // statistics are sent.
        if (!Utils.isNetValid()) {
            Helper.DisplayNoNetToast(mContext);
            return;
        }
        if (!Utils.hasSDCard()) {
            Helper.DisplayFailedToastDialog(mContext, "无SD卡，下载失败！");
            return;
        }
        //判断是否需要流量提醒
        if (Helper.isNeedRemind()) {
            //联通/电信非免流量用户
            if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
                //统计免流量非特定用户
                IntentServiceAgent.onMobclickEvent("Order_Prompt",
                        "下载订购提示的提醒数");
                //弹出免流量提醒
                mFreeDownloadDialog.setContent(mContext
                        .getResources()
                        .getString(
                                Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_down_telecom
                                        : R.string.yyt_freeflow_dialog_guide_down));
                // A touch outside does not close this dialog, so the user has to choose a button.
                mFreeDownloadDialog.setCanceledOnTouchOutside(false);
                // A new listener replaces the one from the previous show. The right action opens
                // FreeFlowWebViewActivity and logs a click event; the left action downloads with
                // the same isCanDown.
                mFreeDownloadDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

                    @Override
                    public void processRightListener() {
                        // 开启免流量服务
                        Intent intent = new Intent();
                        intent.setClass(mContext, FreeFlowWebViewActivity.class);
                        mContext.startActivity(intent);
                        //统计订购提示点击我要免流的点击数
                        IntentServiceAgent.onMobclickEvent("Order_Prompt",
                                "下载订购提示的我要免流量的点击数");
                    }

                    @Override
                    public void processLeftListener() {
                        downLoad(isCanDown);
                    }

                    @Override
                    public void processCenterListener() {
                    }
                });
                mFreeDownloadDialog.show();
            }
            //免费用户
            else if (Helper.isFreeUser()) {
                // Free users get text chosen by Config.isTelecomCarrier; the branch above chooses
                // its text with Helper.isTelecom.
                mNetWarnDownDialog.setContent(mContext.getResources().getString(
                        Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_downloadtext_telecom
                                : R.string.yyt_freeflow_dialog_downloadtext));
                mNetWarnDownDialog
                        .setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                            @Override
                            public void processRightListener() {
                                mNetWarnDownDialog.dismiss();
                            }

                            @Override
                            public void processLeftListener() {
                                downLoad(isCanDown);
                            }
                        });
                mNetWarnDownDialog.show();
            }
            //其他情况
            else {
                // Any other user who needs a reminder sees the generic warning. Here the right
                // action does nothing beyond the dismiss the dialog already performed.
                mNetWarnDownDialog.setContent(mContext.getResources().getString(
                        R.string.net_remind_warn_download));
                mNetWarnDownDialog
                        .setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                            @Override
                            public void processRightListener() {
                            }

                            @Override
                            public void processLeftListener() {
                                downLoad(isCanDown);
                            }
                        });
                mNetWarnDownDialog.show();
            }
        } else {
            // When no reminder is needed, the download starts at once.
            downLoad(isCanDown);
        }
    }

    /**
     * 按所选清晰度加入下载队列并发送下载统计
     */
    private void downLoad(boolean isCanDown) {
        // Free space is checked before the entity. Too little space shows a toast and sends no
        // statistics.
        if (!SDUtils.isSdEnough()) {
            Helper.DisplayFailedToastDialog(mContext, mContext.getResources()
                    .getString(R.string.sd_unenough));
        } else {
            DownloadMvEntity video = new DownloadMvEntity();
            // A null entity ends the download here without a toast or statistics.
            if (null == entity) {
                return;
            }
            // The queue id is the video id with one digit appended: 0 for the plain URL, 1 for HD,
            // 2 for ultra. For example, id 123 with status "d" gives 1231. parseLong throws if the
            // id is not numeric or the result overflows a long. When isCanDown is true, the choice
            // follows getDefinitionStatus and never uses the ultra URL.
            if(isCanDown){
                if (TextUtils.equals(Config.getDefinitionStatus(), "")
                        || TextUtils.equals(Config.getDefinitionStatusMe(), "")) {
                    video.setId(Long.parseLong(entity.getId()+"0"));
                    video.setUrl(entity.getUrl());
                } else {
                    video.setId(Long.parseLong(entity.getId()+"1"));
                    video.setUrl(entity.getHdUrl());
                }
            }else{
                // Every caller in this class passes false, so this branch decides. An empty
                // download status or an empty getDefinitionStatusMe selects the plain URL;
                // otherwise "d" selects HD and any other status selects ultra.
                if (TextUtils.equals(Config.getDownLoadStatus(), "")
                        || TextUtils.equals(Config.getDefinitionStatusMe(), "")) {
                    video.setId(Long.parseLong(entity.getId()+"0"));
                    video.setUrl(entity.getUrl());
                } else {
                    if (TextUtils.equals(Config.getDownLoadStatus(), "d")) {
                        video.setId(Long.parseLong(entity.getId()+"1"));
                        video.setUrl(entity.getHdUrl());
                    } else {
                        video.setId(Long.parseLong(entity.getId()+"2"));
                        video.setUrl(entity.getShdUrl());
                    }
                }
            }
            // A new row starts at position 0 with size 0 and load status 0. Its date is the
            // current time in milliseconds, stored as a string.
            video.setCurPos(0L);
            video.setVideoSize(0L);
            video.setLoadStatus(0);
            video.setTitle(entity.getTitle());
            video.setArtistName(entity.getArtistName());
            video.setThumbnailPic(entity.getPlayListPic());
            video.setDate(String.valueOf(System.currentTimeMillis()));
            // If the insert returns false, the "already added" toast is shown and no download
            // starts. Statistics are sent in both cases.
            boolean flag = DatabaseManager.getInstance().insertDownVideo(video);
            if (flag) {
                Helper.DisplaySuccessToastDialog(mContext, mContext
                        .getResources()
                        .getString(R.string.add_download_success));
                VideoDownHelper.downVideo(video);// 下载
            } else {
                Helper.DisplayFailedToastDialog(mContext, mContext
                        .getResources().getString(R.string.had_added_download));
            }
            loadStatistics(entity);
        }
    }
    
    /**
     * 发送下载请求，统计下载数据
     */
    private void loadStatistics(VideoEntity entity) {
        // First statistics step: sends the video id with request key 120 through
        // TaskHelper.statistics. The reply returns to processTaskFinish with key 120, which
        // triggers the second step.
        RequestParams params = new RequestParams();
        if (entity != null) {
            LogUtil.e("ruoxi", "下载请求S！");
            params.put("id", entity.getId());
            HttpUtils httpUtils = new HttpUtils(2, 120, params);
            TaskHelper.statistics(mContext, this, httpUtils);
        }

    }

    /**
     * May be called off the main thread, so the result is posted to mHandler and processTaskFinish
     * runs on that handler's thread.
     */
    @Override
    public void onTaskFinish(final int nRet, final int nRequestKey,
            final Object jsonObj) {
        if(mHandler != null){
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    LogUtil.d("HomeActity", "processTaskFinish:" + nRet
                            + ",request:" + nRequestKey
                            + ",entity:" + String.valueOf(jsonObj));
                    processTaskFinish(nRet, nRequestKey, jsonObj);
                }
            });
        }
    }
    
    /**
     * Only nRet == 0 is handled. Key 180 resumes the download with isCanDown false. Key 120
     * expects a JSON string, and the cast throws if jsonObj is anything else. A reply without "s"
     * ends the chain. The entity used is the one this popup holds when the reply arrives.
     */
    protected void processTaskFinish(final int nRet, final int nRequestKey,
            final Object jsonObj) {
        if(nRet == 0){
            if (nRequestKey == 180) {
                onClickDown(false);
            } else if (nRequestKey == 120) {
                //用于中转s码
                String statisticsStr = (String)jsonObj;
                LogUtil.e("ruoxi", "jsonStr:" + statisticsStr);
                String s = "";
                VideoEntity videoEntity = entity;
                try {
                    JSONObject json = new JSONObject(statisticsStr);
                    if (json.has("s")) {
                        s = json.optString("s");
                        loadStatistics(S2K.s_2_k(s), videoEntity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Second statistics step. It sends nothing itself; it stores the HttpUtils in
     * StatisticsController's map under the path plus the id, then reports an event to
     * IntentServiceAgent with the same path and id. A second download of the same video replaces
     * the earlier map entry.
     */
    private void loadStatistics(String key, VideoEntity entity) {
        if (entity != null) {
            RequestParams params = new RequestParams();
            params.put("id", entity.getId());
            params.put("s", key);
            HttpUtils httpUtils = new HttpUtils(2, 120, params);
            StatisticsController.getInstance().getHttpUtilsMap()
                    .put("/download/statistics.json?" + entity.getId(),
                            httpUtils);
            // 上报下载统计事件
            IntentServiceAgent.onVrankEvent(mContext,
                    "/download/statistics.json?", entity.getId());
        }
    }
}

/*
 * Runs the download, play and share actions of a screen, and gates download and play behind
 * data-usage prompts built from the dialogs passed to the constructor. downLoadMv and gotoActivity
 * follow the same pattern. When Helper.isNeedRemind() is true, one of three dialogs is shown,
 * chosen by Helper.isFreeUser() and Helper.isUnicomOrTelecom(), and its left listener runs the
 * real action, downLoad or jumpActivity; otherwise the action runs at once. Sharing goes through
 * one lazily created SharedHelper built with the same context and loading dialog, and download
 * statistics are reported through the caller's ImageResource.
 */
package com.quaviro.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.quaviro.controller.PlayerController;
import com.quaviro.controller.StatisticsController;
import com.quaviro.data.ShareWordEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.VideoDownHelper;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.ProgramActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.SDUtils;
import com.quaviro.utils.Utils;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;

public class OperatorHelper {

    private String shareword_sina, shareword_qqspace, shareword_tencent, shareword_renren;
    private Context mContext;

    private String sina_traceUrl, sina_clickUrl, qqspace_traceUrl, qqspace_clickUrl, tencent_traceUrl, tencent_clickUrl, renren_traceUrl, renren_clickUrl;

    /**
     * Supplied by the caller and never null-checked. downLoadMv uses mFreeDownloadDialog and
     * mNetWarnDownDialog, while gotoActivity uses mFreeFlowDialog, mConfirmDiglog and
     * mNetWarnDialog, so every dialog a reached branch needs must be non-null. Listeners are
     * replaced before every show, so the latest call decides what the buttons do.
     */
    private YinyuetaiFreeFlowDialog mFreeDownloadDialog, mFreeFlowDialog;
    private YinyuetaiDialog mNetWarnDownDialog, mNetWarnDialog, mConfirmDiglog;
    private ProgressDialog mLoadingDialog;
    private View mMain;//分享的父容器
    /**
     * Created on first use by getSharedHelperInstance and reused for every later share call.
     */
    private SharedHelper sharedhelper;

    public OperatorHelper(Context context, YinyuetaiFreeFlowDialog freeDownloadDialog, YinyuetaiDialog netWarnDownDialog, ProgressDialog loadingDialog,
            YinyuetaiFreeFlowDialog freeFlowDialog, YinyuetaiDialog confirmDiglog, YinyuetaiDialog netWarnDialog) {
        super();
        this.mContext = context;
        this.mFreeDownloadDialog = freeDownloadDialog;
        this.mNetWarnDownDialog = netWarnDownDialog;
        this.mLoadingDialog = loadingDialog;
        this.mFreeFlowDialog = freeFlowDialog;
        this.mConfirmDiglog = confirmDiglog;
        this.mNetWarnDialog = netWarnDialog;

    }

    public void setmMain(View mMain) {
        this.mMain = mMain;
    }

    public View getMain() {
        return mMain;
    }

    public ProgressDialog getProgressDialog() {
        return mLoadingDialog;
    }

    public void downLoadMv(final Context context, final VideoEntity videoEntity, final ImageResource imageResource) {
        // Checks run in order and the first failure ends the call with a toast: no network, then
        // no SD card; only after both pass is a prompt considered.
        if (!Utils.isNetValid()) {
            Helper.DisplayNoNetToast(context);
        } else if (!Utils.hasSDCard()) {
            Helper.DisplayFailedToastDialog(context, "无SD卡，下载失败！");
        } else if (Helper.isNeedRemind()) {
            // A non-free user for whom Helper.isUnicomOrTelecom() is true is offered the free-flow
            // page on the right button or a plain download on the left. The text depends on
            // Helper.isTelecom(), and the center listener does nothing.
            if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {// 订购免流量提醒
                IntentServiceAgent.onMobclickEvent("Order_Prompt", "下载订购提示的提醒数");
                mFreeDownloadDialog.setContent(context.getResources().getString(
                        Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_down_telecom : R.string.yyt_freeflow_dialog_guide_down));
                mFreeDownloadDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

                    @Override
                    public void processRightListener() {
                        IntentServiceAgent.onMobclickEvent("Order_Prompt", "下载订购提示的我要免流量的点击数");
                        final Intent intent = new Intent();
                        intent.setClass(context, FreeFlowWebViewActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void processLeftListener() {
                        OperatorHelper.downLoad(context, videoEntity, imageResource);
                    }

                    @Override
                    public void processCenterListener() {

                    }
                });

                mFreeDownloadDialog.show();
            } else if (Helper.isFreeUser()) {// 免费提醒
                // Free users see a notice whose text is picked by Config.isTelecomCarrier(); left
                // downloads, right only dismisses.
                mNetWarnDownDialog.setContent(context.getResources().getString(
                        Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_downloadtext_telecom : R.string.yyt_freeflow_dialog_downloadtext));
                mNetWarnDownDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                    @Override
                    public void processRightListener() {
                        mNetWarnDownDialog.dismiss();
                    }

                    @Override
                    public void processLeftListener() {
                        OperatorHelper.downLoad(context, videoEntity, imageResource);

                    }
                });
                mNetWarnDownDialog.show();
            } else {// 流量提醒
                // Everyone else gets a data-usage warning; the right listener is empty, so only
                // the left button starts the download.
                mNetWarnDownDialog.setContent(context.getResources().getString(R.string.net_remind_warn_download));
                mNetWarnDownDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                    @Override
                    public void processRightListener() {
                    }

                    @Override
                    public void processLeftListener() {
                        OperatorHelper.downLoad(context, videoEntity, imageResource);
                    }
                });
                mNetWarnDownDialog.show();
            }
        } else {
            OperatorHelper.downLoad(context, videoEntity, imageResource);
        }
    }

    /**
     * 下载视频
     * 
     * @param play
     */
    private static void downLoad(Context context, VideoEntity play, ImageResource imageResource) {
        // Too little SD space ends with a toast and skips the statistics call below, unlike every
        // other outcome.
        if (!SDUtils.isSdEnough()) {
            Helper.DisplayFailedToastDialog(context, context.getResources().getString(R.string.sd_unenough));
        } else {
            DownloadMvEntity video = new DownloadMvEntity();
            if (play != null) {
                // HD is used only when both definition settings in Config are non-empty. The
                // stored id appends a digit to the video id, 1 for HD and 0 otherwise: id 123
                // becomes 1231 or 1230, so both copies of one video get distinct rows.
                if (!TextUtils.equals(Config.getDefinitionStatus(), "") && !TextUtils.equals(Config.getDefinitionStatusMe(), "")) {
                    video.setId(Long.parseLong(new StringBuilder(String.valueOf(play.getId())).append(1).toString()));// 仅供数据库使用，当id重复时，就不能存储第二个资源
                    video.setUrl(play.getHdUrl());
                } else {
                    video.setId(Long.parseLong(new StringBuilder(String.valueOf(play.getId())).append(0).toString()));// 仅供数据库使用，当id重复时，就不能存储第二个资源
                    // Normal quality falls back to the HD URL when no normal URL exists.
                    if (play.getUrl() != null) {
                        video.setUrl(play.getUrl());
                    } else {
                        video.setUrl(play.getHdUrl());
                    }
                }
                // A new record starts at position 0, size 0 and status 0, and is dated with the
                // current time in milliseconds as a decimal string.
                video.setCurPos(0L);
                video.setVideoSize(0L);
                video.setLoadStatus(0);

                video.setTitle(play.getTitle());
                video.setArtistName(play.getArtistName());
                video.setThumbnailPic(play.getPlayListPic());
                video.setDate(new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
                if (video.getUrl() != null) {
                    // A false insert is reported as already added and nothing is downloaded; only
                    // a successful insert starts VideoDownHelper.downVideo. A record without any
                    // URL is rejected before the database is touched.
                    if (DatabaseManager.getInstance().insertDownVideo(video)) {
                        Helper.DisplaySuccessToastDialog(context, context.getResources().getString(R.string.add_download_success));
                        VideoDownHelper.downVideo(video);
                    } else {
                        Helper.DisplayFailedToastDialog(context, context.getResources().getString(R.string.had_added_download));
                    }
                } else {
                    Helper.DisplayFailedToastDialog(context, context.getResources().getString(R.string.had_noplay_download));
                }
            }
            // Also runs when play is null, so implementations can receive null.
            imageResource.loadStatistics(play);// 无论是否加入下载都调用

        }
    }

    /**
     * 功能：分享弹框
     * 
     * @param mShareWordEntity
     *            分享的文字实体对象
     */
    public void showSharePop(Context context, ShareWordEntity mShareWordEntity, VideoEntity videoEntity, YplayListEntity yPlayEntity,
            DownloadMvEntity downloadMvEntity, String type, ImageResource imageResource) {
        sharedhelper = getSharedHelperInstance();
        // mMain is passed on every call, so a view given to setmMain after the helper was created
        // still reaches it.
        sharedhelper.setmMai(mMain);
        sharedhelper.showSharePop(context, mShareWordEntity, videoEntity, yPlayEntity, downloadMvEntity, type, imageResource, null);
    }

    public void shareStatistics(int request, String platform, String key) {

        sharedhelper = getSharedHelperInstance();
        sharedhelper.shareStatistics(request, platform, key);

    }
    
    /**
     * Built with the context and loading dialog from the constructor; showSharePop and
     * shareStatistics both go through here, so they act on the same instance.
     */
    public SharedHelper getSharedHelperInstance(){
        if(sharedhelper==null){
            sharedhelper=new SharedHelper(mContext, mLoadingDialog);
        }
        return sharedhelper;
       
    }

    public void loadStatistics(String key, String id) {
        // Puts id and s=key into the request and stores the HttpUtils in StatisticsController's
        // map under the path followed by the id, e.g. /download/statistics.json?42. It then sends
        // a vrank event with the same path and id.
        final RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("s", key);
        final HttpUtils httpUtils = new HttpUtils(2, 120, params);
        StatisticsController.getInstance().getHttpUtilsMap().put("/download/statistics.json?" + id, httpUtils);
        IntentServiceAgent.onVrankEvent(mContext, "/download/statistics.json?", id);
    }

    public void gotoActivity(final VideoEntity finalyEntity, final boolean isFullPlay) {
        // A null entity or an id of "0" does nothing. The ad click event is sent before any
        // prompt, so it is counted even when the user then dismisses the dialog.
        if (finalyEntity != null && !"0".equals(finalyEntity.getId())) {
            final String clickUrl = finalyEntity.getClickUrl();
            IntentServiceAgent.onAdEvent(mContext, clickUrl, 1);
            if (Helper.isNeedRemind()) {
                // Same three-way choice as downLoadMv, but on the play dialogs; the confirm dialog
                // keeps whatever content it already has, since no text is set here.
                if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {// 订购免流量提醒
                    IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
                    mFreeFlowDialog.setContent(mContext.getResources().getString(
                            Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom : R.string.yyt_freeflow_dialog_guide_paly));
                    mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

                        @Override
                        public void processRightListener() {

                            final Intent intent = new Intent();
                            intent.setClass(mContext, FreeFlowWebViewActivity.class);
                            mContext.startActivity(intent);
                            IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                            IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");

                        }

                        @Override
                        public void processLeftListener() {
                            jumpActivity(finalyEntity, isFullPlay);
                        }

                        @Override
                        public void processCenterListener() {

                        }
                    });
                    mFreeFlowDialog.show();
                } else if (Helper.isFreeUser()) {
                    mConfirmDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                        @Override
                        public void processRightListener() {
                            mConfirmDiglog.dismiss();
                        }

                        @Override
                        public void processLeftListener() {
                            jumpActivity(finalyEntity, isFullPlay);
                        }
                    });
                    mConfirmDiglog.show();
                } else {

                    // The right listener is empty, so only the left button opens the player.
                    mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                        @Override
                        public void processRightListener() {
                        }

                        @Override
                        public void processLeftListener() {
                            jumpActivity(finalyEntity, isFullPlay);
                        }
                    });
                    mNetWarnDialog.show();
                }
            } else {
                jumpActivity(finalyEntity, isFullPlay);
            }
        }
    }

    private void jumpActivity(VideoEntity entity, final boolean isFullPlay) {
        final String videoId = entity.getId();
        final String fullPlayUrl = entity.getFullPlayUrl();
        final String clickUrl = entity.getClickUrl();
        // getTraceUrls must return an ArrayList or null, since the cast throws for any other List
        // type.
        final ArrayList<String> traceUrls = (ArrayList<String>) entity.getTraceUrls();
        final String playUrl = entity.getPlayUrl();
        final String title = entity.getTitle();

        final Intent mIntent = new Intent();
        // Only id, title and both video URLs are copied into the VideoEntity handed to
        // PlayerController; the other fields travel as intent extras. A null id arrives in both
        // places as the text "null".
        final VideoEntity playEntity = new VideoEntity();
        playEntity.setId(new StringBuilder(String.valueOf(entity.getId())).toString());
        playEntity.setTitle(entity.getTitle());
        playEntity.setUrl(entity.getUrl());
        playEntity.setHdUrl(entity.getHdUrl());
        PlayerController.getInstance().setVideo(playEntity);
        mIntent.putExtra("videoId", new StringBuilder(String.valueOf(videoId)).toString());
        mIntent.putExtra("fullPlayUrl", fullPlayUrl);
        mIntent.putExtra("clickUrl", clickUrl);
        mIntent.putStringArrayListExtra("traceUrls", traceUrls);
        mIntent.putExtra("playUrl", playUrl);
        mIntent.putExtra("title", title);
        mIntent.putExtra("enterFullPlay", isFullPlay);
        mIntent.setClass(mContext, VideoPlayerDetailActivity.class);
        mContext.startActivity(mIntent);
        // The slide transition is applied only when the context is a ProgramActivity, right after
        // startActivity as overridePendingTransition requires.
        if (mContext instanceof ProgramActivity) {
            ((ProgramActivity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.hold_on);
        }

    }

    /**
     * @Description: 下载和分享统计的回调，由上层实现
     */
    public interface ImageResource {
        /**
         * 下载统计
         * 
         * @param video
         */
        public void loadStatistics(VideoEntity video);

        /**
         * 分享统计
         * 
         * @param temporaryShareType
         * @param sid
         */
        public void shareStatics(int temporaryShareType, String sid);

    }

}

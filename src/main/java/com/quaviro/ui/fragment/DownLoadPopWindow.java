/*
 * Shows a bottom popup offering up to three download clarities for one video or a batch of videos,
 * and queues the chosen downloads. A caller passes a MoreEntity to showDownLoadPop, which
 * refreshes the login and membership flags and hides clarity rows the videos lack. A click sets
 * yTempVideoType and runs checkDownLoad, checkDownloadEnoutgh, gotoDownload and getDownloadRes in
 * turn, and each step can stop the chain. getDownloadRes requests video details as query 102, and
 * querySuccess builds one DownLoadVideoEntity per result on a worker thread and starts each
 * download on the UI thread. The popup, the flags and yMoreEntity are shared across these calls,
 * so showDownLoadPop must have received an entity before any click.
 */
package com.quaviro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.UserDataController;
import com.quaviro.download.DownLoadController;
import com.quaviro.download.DownLoadHelper;
import com.quaviro.helper.TaskHelper;
import com.quaviro.statistics.VrankStatisticsHelper;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.VideoSimplesEntity;
import com.quaviro.task.entity.model.VideosSimpleModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.FreeFlowUtils;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.SaveUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.dialog.AlertDialog;
import com.quaviro.view.dialog.BaseDialog;
import com.quaviro.view.dialog.FreeFlowDialogHelper;

import java.util.ArrayList;

public class DownLoadPopWindow implements ITaskHolder, ITaskListener, FreeFlowDialogHelper.FreeFlowDialogListener {
    protected Context yContext;
    private DownLoadVideoEntity yDownLoadVideoEntity;
    /**
     * Local clarity codes, stored as the download's mv type and appended to video ids. The
     * server's type lists use 1 or 2 for standard, 3 for high and 4 for super, as ctrlDownloadView
     * shows.
     */
    public static final int STANDER_CLEAR = 1;
    public static final int HIGH_CLEAR = 2;
    public static final int SUPER_CLEAR = 3;
    /**
     * Refreshed by initUserInfo. The three membership flags keep their previous values when no
     * user detail is available.
     */
    private boolean isLogin = false;
    private boolean isVip = false;
    private boolean isWoVip = false;
    private boolean isFreeFlow = false;
    protected MoreEntity yMoreEntity;
    /**
     * Clarity picked by the last click. getDownloadRes reads it later, and so does
     * setDownLoadEntity on the worker thread.
     */
    private int yTempVideoType;
    protected PopupWindow yDownLoadWindow;
    /**
     * View behind the popup; it is darkened while the popup shows and reset when it closes.
     */
    protected View yParent;
    protected View yView;
    protected RelativeLayout ySuperLayout;
    protected TextView ySuperView;
    protected TextView yHighView;
    protected TextView yStanderView;

    public DownLoadPopWindow(Context context, View parent) {
        yContext = context;
        yParent = parent;
        initDownLoadPop();
    }

    /**
     * Called from the constructor after yContext and yParent are set. Subclasses override it to
     * use another layout and window size, and must fill the same view fields.
     */
    protected void initDownLoadPop() {
        yView = LayoutInflater.from(yContext).inflate(R.layout.pop_download, null);
        yDownLoadWindow = new PopupWindow(yView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        yDownLoadWindow.setOutsideTouchable(true);
        yDownLoadWindow.setFocusable(true);
        // On older platform versions a PopupWindow only closes on an outside touch when it has a
        // background, so a fully transparent one is set.
        yDownLoadWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        yDownLoadWindow.setAnimationStyle(R.style.animation_up_to_down);
        ySuperLayout = (RelativeLayout) yView.findViewById(R.id.rl_super_layout);
        ySuperView = (TextView) yView.findViewById(R.id.tv_super_clear);
        yHighView = (TextView) yView.findViewById(R.id.tv_high_clear);
        yStanderView = (TextView) yView.findViewById(R.id.tv_stander_clear);
        ViewUtils.setClickListener(ySuperLayout, yListener);
        ViewUtils.setClickListener(yHighView, yListener);
        ViewUtils.setClickListener(yStanderView, yListener);
        // Cancel and the outer layout both close the window through the listener.
        ViewUtils.setClickListener(yView.findViewById(R.id.tv_cancel), yListener);
        ViewUtils.setClickListener(yView.findViewById(R.id.rl_layout), yListener);
    }

    /**
     * Toggles the window: when hidden it shows it, and when showing it dismisses it, so the calls
     * with null elsewhere act as "close". A non-null entity replaces yMoreEntity and refreshes the
     * rows before showing.
     */
    public void showDownLoadPop(MoreEntity entity) {
        if (entity != null) {
            yMoreEntity = entity;
            initUserInfo();
        }
        if (yDownLoadWindow != null && !yDownLoadWindow.isShowing()) {
            // Restores the parent's background whenever the window closes, whether by toggle or by
            // an outside touch.
            yDownLoadWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    yParent.setBackgroundResource(R.color.C00000000_100);
                }
            });
            ViewUtils.setViewState(yParent, View.VISIBLE);
            yParent.setBackgroundResource(R.color.C000000);
            yDownLoadWindow.showAtLocation(yParent, Gravity.BOTTOM, 0, 0);
            // Fades the darkened parent from transparent to 0.8 opacity over 500 ms. Fill-after
            // keeps it at 0.8 while the popup stays open.
            AlphaAnimation animation = new AlphaAnimation(0f, 0.8f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            yParent.startAnimation(animation);
        } else if (yDownLoadWindow != null && yDownLoadWindow.isShowing()) {
            yDownLoadWindow.dismiss();
        }

    }

    public void dismissPop() {
        if (yDownLoadWindow != null && yDownLoadWindow.isShowing()) {
            yDownLoadWindow.dismiss();
        }
    }

    /**
     * Only the super row checks login and membership here; high and standard go straight to
     * checkDownLoad. Without login the login screen opens and the popup closes. When logged in but
     * holding no membership flag, the VIP dialog opens and the popup stays.
     */
    View.OnClickListener yListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_super_layout:
                    // Flags are refreshed on each click, since the user may have logged in or
                    // bought membership while the popup was open.
                    initUserInfo();
                    if (isLogin) {
                        if (isVip || isWoVip || isFreeFlow) {
                            yTempVideoType = SUPER_CLEAR;
                            checkDownLoad();
                        } else {
                            showVipDlg(yContext);
                        }
                    } else {
                        LoginFragment.launch((BaseActivity) yContext);
                        showDownLoadPop(null);
                    }
                    break;
                case R.id.tv_high_clear:
                    yTempVideoType = HIGH_CLEAR;
                    checkDownLoad();
                    break;
                case R.id.tv_stander_clear:
                    yTempVideoType = STANDER_CLEAR;
                    checkDownLoad();
                    break;
                case R.id.rl_layout:
                case R.id.tv_cancel:
                    showDownLoadPop(null);
                    break;
            }
        }
    };

    /**
     * Reads login and membership state, then uses the single-video row logic when the entity has a
     * non-zero id and the batch logic when it has a non-empty id list. With neither, the rows keep
     * their previous state.
     */
    protected void initUserInfo() {
        isLogin = UserDataController.isLogin();
        if (UserDataController.getUserDetailEntity() != null) {
            isVip = UserDataController.getUserDetailEntity().isVipLoad();
            isWoVip = UserDataController.getUserDetailEntity().isWoLoad();
            isFreeFlow = UserDataController.isFreeFlow();
        }
        if (yMoreEntity.getId() != 0) {
            ctrlDownloadView();
        } else if (yMoreEntity.getIds() != null && yMoreEntity.getIds().size() > 0) {
            ctrlDownloadsView();
        }
    }

    /**
     * Shows standard when the type list has 1 or 2, high when it has 3 and super when it has 4,
     * and hides each row otherwise. The super label is tinted when super download is allowed and
     * grey when it is not. On a null or empty list every row keeps its previous state.
     */
    private void ctrlDownloadView() {
        if (yMoreEntity != null) {
            ArrayList<Integer> listVideoType = yMoreEntity.getVideoTypes();
            if ((listVideoType == null) || (listVideoType.size() == 0)) {
                return;
            }
            if (listVideoType.contains(1) || listVideoType.contains(2)) {
                ViewUtils.setViewState(yStanderView, View.VISIBLE);
            } else {
                ViewUtils.setViewState(yStanderView, View.GONE);
            }

            if (listVideoType.contains(3)) {
                ViewUtils.setViewState(yHighView, View.VISIBLE);
            } else {
                ViewUtils.setViewState(yHighView, View.GONE);
            }

            if (listVideoType.contains(4)) {
                ViewUtils.setViewState(ySuperLayout, View.VISIBLE);
                if (isLogin && (isVip || isWoVip || isFreeFlow)) {
                    ySuperView.setTextColor(yContext.getResources().getColor(R.color.C0fc584));
                } else {
                    ySuperView.setTextColor(yContext.getResources().getColor(R.color.C8d8d8d));
                }
            } else {
                ViewUtils.setViewState(ySuperLayout, View.GONE);
            }
        }
    }

    /**
     * Batch version: a row shows if any video's type list has its type, and is hidden only when
     * none do. For example, with lists [1,3] and [2], standard and high show at the first list,
     * and super is hidden after both lists miss 4.
     */
    private void ctrlDownloadsView() {
        if (yMoreEntity != null) {
            ArrayList<ArrayList<Integer>> listVideoTypes = yMoreEntity.getListVideoTypes();
            if ((listVideoTypes == null) || (listVideoTypes.size() == 0)) {
                return;
            }
            // Each counter counts the lists missing that row's type, and the row is hidden only
            // when the count reaches the number of lists.
            int Count_L = 0, Count_H = 0, Count_CH = 0;
            for (int i = 0; i < listVideoTypes.size(); i++) {
                ArrayList<Integer> listVideoType = listVideoTypes.get(i);
                if (listVideoType.contains(1) || listVideoType.contains(2)) {
                    ViewUtils.setViewState(yStanderView, View.VISIBLE);
                    break;
                } else {
                    Count_L++;
                }
                if (Count_L == listVideoTypes.size()) {
                    ViewUtils.setViewState(yStanderView, View.GONE);
                }
            }

            for (int i = 0; i < listVideoTypes.size(); i++) {
                ArrayList<Integer> listVideoType = listVideoTypes.get(i);
                if (listVideoType.contains(3)) {
                    ViewUtils.setViewState(yHighView, View.VISIBLE);
                    break;
                } else {
                    Count_H++;
                }
                if (Count_H == listVideoTypes.size()) {
                    ViewUtils.setViewState(yHighView, View.GONE);
                }
            }

            for (int i = 0; i < listVideoTypes.size(); i++) {
                ArrayList<Integer> listVideoType = listVideoTypes.get(i);
                if (listVideoType.contains(4)) {
                    ViewUtils.setViewState(ySuperLayout, View.VISIBLE);
                    if (isLogin && (isVip || isWoVip || isFreeFlow)) {
                        ySuperView.setTextColor(yContext.getResources().getColor(R.color.C33e1a7));
                    } else {
                        ySuperView.setTextColor(yContext.getResources().getColor(R.color.C8d8d8d));
                    }
                    // Return rather than break ends the method, which works here because super is
                    // the last row handled.
                    return;
                } else {
                    Count_CH++;
                }
                if (Count_CH == listVideoTypes.size()) {
                    ViewUtils.setViewState(ySuperLayout, View.GONE);
                }
            }


        }
    }

    /**
     * The parameter shadows the field of the same name. A negative dialog result opens the pay
     * page in a web view, closes the popup and sends an analytics event; a positive result does
     * none of these.
     */
    private void showVipDlg(final Context yContext) {
        if (yContext != null) {
            AlertDialog dialog = new AlertDialog(yContext, new BaseDialog.MyDialogListener() {
                @Override
                public boolean onResult(boolean isOK) {
                    if (!isOK) {
                        WebViewFragment.launch((BaseActivity) yContext, "http://vip.musicvideo.example/paycenter");
                        showDownLoadPop(null);
                        MobclickAgent.onEvent(yContext, "2016_vip_entrance", "超清下载");
                    }
                    return true;
                }
            }, 8, yContext.getString(R.string.download_buy_vip));
            dialog.show();
        }
    }

    /**
     * FreeFlowUtils receives this object as its listener. When it returns false the popup closes,
     * and continueToDo is the callback through which the flow can resume.
     */
    private void checkDownLoad() {
        if (FreeFlowUtils.checkDownLoad(yContext, this)) {
            checkDownloadEnoutgh();
        } else {
            showDownLoadPop(null);
        }
    }

    /**
     * Stops with a warning toast when SaveUtils reports too little storage, and no download is
     * requested in that case.
     */
    private void checkDownloadEnoutgh() {
        if (SaveUtils.isSdEnough()) {
            gotoDownload();
        } else {
            ToastUtils.showWarnToast(yContext.getResources().getString(R.string.sdcard_no_enough));
        }
    }

    /**
     * If the popup is hidden when this runs, the toggle in getDownloadRes reopens it, and
     * dismissPop closes it again.
     */
    @Override
    public void continueToDo() {
        checkDownloadEnoutgh();
        dismissPop();
    }

    /**
     * Super clarity is checked again against the current flags before requesting; the other
     * clarities go straight through.
     */
    private void gotoDownload() {
        if (SUPER_CLEAR == yTempVideoType) {
            if (checkSuperClearDownLoad()) {
                getDownloadRes();
            }
        } else {
            getDownloadRes();
        }

    }


    /**
     * Returns true only when logged in with at least one membership flag. Otherwise it opens login
     * or the VIP dialog and returns false.
     */
    private boolean checkSuperClearDownLoad() {
        if (isLogin && (isVip || isWoVip || isFreeFlow)) {
            return true;
        } else {
            if (!isLogin) {
                LoginFragment.launch((BaseActivity) yContext);
            } else {
                showVipDlg(yContext);
            }
            return false;
        }
    }


    /**
     * Closes the popup first through the toggle. For a single video it requests details unless
     * that clarity is already queued. For a batch it builds a bracketed id list of the videos that
     * offer the requested type.
     */
    private void getDownloadRes() {
        showDownLoadPop(null);
        if (yMoreEntity.getId() != 0) {
            // Downloads are keyed by the video id with the clarity type appended
            int tempId = Integer.parseInt("" + yMoreEntity.getId() + yTempVideoType);
            // For example, id 1234 with HIGH_CLEAR gives key 12342. setDownLoadEntity stores the
            // same key as the download id, so a video already queued in that clarity is refused
            // here.
            if (!DownLoadController.getInstance().isHasDownload(tempId)) {
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                builder.append(yMoreEntity.getId());
                builder.append("]");
                // Maps the local code to the server type: super 3 becomes 4 and high 2 becomes 3.
                // Standard asks for 2 when the video has it, otherwise 1.
                int videoType = yTempVideoType;
                if (yTempVideoType == SUPER_CLEAR || yTempVideoType == HIGH_CLEAR) {
                    videoType = yTempVideoType + 1;
                } else if (yTempVideoType == STANDER_CLEAR) {
                    if (yMoreEntity.getVideoTypes().contains(HIGH_CLEAR)) {
                        videoType = HIGH_CLEAR;
                    } else if (yMoreEntity.getVideoTypes().contains(STANDER_CLEAR)) {
                        videoType = STANDER_CLEAR;
                    }
                }
                TaskHelper.getVideosSimple(this, this, 102, builder.toString(), videoType);
            } else {
                ToastUtils.showWarnToast(yContext.getResources().getString(R.string.had_added_download));
            }
        } else {
            if (yMoreEntity.getIds() != null && yMoreEntity.getIds().size() > 0) {
                // Batch requests always use the local type plus one, so standard asks only for
                // server type 2. Videos whose lists hold only 1 are therefore left out.
                int id_req = yTempVideoType + 1;
                ArrayList<ArrayList<Integer>> videoTypes = yMoreEntity.getListVideoTypes();
                if ((videoTypes == null) || videoTypes.size() == 0) {
                    return;
                }
                // Ids and type lists are matched by index, so a size mismatch skips the request
                // without any message.
                if (yMoreEntity.getIds().size() == videoTypes.size()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[");
                    // Counts ids already queued in this clarity; the method warns and returns only
                    // when every id is queued. Null ids are skipped and not counted.
                    int downloadCount = 0;
                    ArrayList<Integer> listVideoType;
                    for (int i = 0; i < yMoreEntity.getIds().size(); i++) {
                        if (yMoreEntity.getIds().get(i) != null) {
                            int tempId = Integer.parseInt(String.valueOf(yMoreEntity.getIds().get(i)) + yTempVideoType);
                            if (!DownLoadController.getInstance().isHasDownload(tempId)) {
                                listVideoType = videoTypes.get(i);
                                if (listVideoType.contains(id_req)) {
                                    builder.append(yMoreEntity.getIds().get(i));
                                    builder.append(",");
                                }

                            } else {
                                downloadCount++;
                                if (downloadCount == yMoreEntity.getIds().size()) {
                                    ToastUtils.showWarnToast(yContext.getResources().getString(R.string.had_added_downloads));
                                    return;
                                }
                            }
                        }
                    }
                    // Each included id is followed by a comma, so ids 11 and 12 give "[11,12,]".
                    // If none qualify, the request is sent as "[]".
                    builder.append("]");
                    TaskHelper.getVideosSimple(this, this, 102, builder.toString(), id_req);
                }
            }
        }
    }

    @Override
    public void querySuccess(int queryType, int param, int status, Object entity) {
        if (entity != null && queryType == 102) {
            final VideosSimpleModel model = (VideosSimpleModel) entity;
            if (null == model || null == model.getData() || model.getData().size() == 0) {
                return;
            }
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<VideoSimplesEntity> videoEntity = model.getData();
                    if (videoEntity != null) {
                        // The success toast appears once per response, before any entity is
                        // checked, and only when the context is an Activity.
                        if (videoEntity.size() > 0 && yContext instanceof Activity) {
                            ((Activity) yContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showSuccessToast(yContext.getResources().getString(R.string.had_added_download_queue));
                                }
                            });
                        }
                        for (int i = 0; i < videoEntity.size(); i++) {
                            if (setDownLoadEntity(videoEntity.get(i))) {
                                // setDownLoadEntity writes the shared field, and the next loop
                                // pass replaces it, so the posted runnable captures this local
                                // copy.
                                final DownLoadVideoEntity downLoadEntity = yDownLoadVideoEntity;
                                DownLoadController.getInstance().setDownLoadList(downLoadEntity);
                                ((BaseActivity) yContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownLoadHelper.getInstance().download(yContext, downLoadEntity);
                                    }
                                });
                                // A statistics report is sent from the worker thread for each
                                // video queued.
                                VrankStatisticsHelper vrankStatisticsHelper = new VrankStatisticsHelper(yContext);
                                vrankStatisticsHelper.getVrankDownloadStatistics(videoEntity.get(i).getVideoId());
                            }
                        }
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void queryFailed(int queryType, int param, int status, Object entity) {
        if (entity instanceof String) {
            ToastUtils.showWarnToast((String) entity);
        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }


    /**
     * Builds yDownLoadVideoEntity from one server result and returns true when it has a non-zero
     * video id, a positive size and a URL. The field is replaced before the size and URL checks,
     * so a false return still leaves a new, unfilled entity there.
     */
    private boolean setDownLoadEntity(VideoSimplesEntity videoEntity) {
        if (videoEntity.getVideoId() == 0) {
            return false;
        }
        yDownLoadVideoEntity = new DownLoadVideoEntity();
        if (videoEntity.getVideoSize() > 0 && !TextUtils.isEmpty(videoEntity.getUrl())) {
            yDownLoadVideoEntity.setVideoUrl(videoEntity.getUrl());
            yDownLoadVideoEntity.setSerVideoSize(videoEntity.getVideoSize());
            yDownLoadVideoEntity.setVideoSize(yDownLoadVideoEntity.getSerVideoSize());
            yDownLoadVideoEntity.setMvType(yTempVideoType);
            // Same id-plus-clarity key as in getDownloadRes; for example, video 1234 at
            // SUPER_CLEAR becomes 12343.
            yDownLoadVideoEntity.setId(Integer.parseInt("" + videoEntity.getVideoId() + yDownLoadVideoEntity.getMvType()));
            if (!DisplayUtils.isEmpty(videoEntity.getTitle())) {
                yDownLoadVideoEntity.setTitle(videoEntity.getTitle());
            }
            if (!DisplayUtils.isEmpty(videoEntity.getPosterPic())) {
                yDownLoadVideoEntity.setThumbnailPic(videoEntity.getPosterPic());
            }
            yDownLoadVideoEntity.setLoadStatus(4);
            yDownLoadVideoEntity.setLoadStatusMsg(yContext.getResources().getString(R.string.download_waiting));
            yDownLoadVideoEntity.setLoadSpeed("0kb/s");
            String artistName = null;
            if (videoEntity.getArtists() != null) {
                StringBuilder artistBuilder = new StringBuilder();
                // Artist names are joined with "&", so two artists A and B give "A&B".
                for (int i = 0; i < videoEntity.getArtists().size(); i++) {
                    artistBuilder.append(videoEntity.getArtists().get(i).getArtistName());
                    if (i + 1 < videoEntity.getArtists().size()) {
                        artistBuilder.append("&");
                    }
                }
                artistName = artistBuilder.toString();
            }
            if (!DisplayUtils.isEmpty(artistName)) {
                yDownLoadVideoEntity.setArtistName(artistName);
            }
            // The file name is the encoded "title-artists" plus getSuffix and ".mp4", so a high
            // clarity download ends in "-HD.mp4".
            String fileName = StringUtils.encode(videoEntity.getTitle() + "-" + artistName) + getSuffix(yDownLoadVideoEntity.getMvType()) + ".mp4";
            String savePath = SaveUtils.createSaveVideoPath(fileName);
            LogUtil.e("下载路径：" + savePath);
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Paths outside the primary external storage directory are flagged as external.
            if (savePath.contains(storagePath)) {
                yDownLoadVideoEntity.setIsExt(false);
            } else {
                yDownLoadVideoEntity.setIsExt(true);
            }
            LogUtil.e("下载外置SD卡：" + yDownLoadVideoEntity.isExt());
            yDownLoadVideoEntity.setVideoPath(savePath);

            yDownLoadVideoEntity.setIsPlaylist(yMoreEntity.isPlaylist());
            // Marks the download as VR only when the special type equals "vr" exactly.
            if (!TextUtils.isEmpty(videoEntity.getSpecialType())) {
                if ("vr".equals(videoEntity.getSpecialType().toString())) {
                    yDownLoadVideoEntity.setVR(true);
                } else {
                    yDownLoadVideoEntity.setVR(false);
                }
            } else {
                yDownLoadVideoEntity.setVR(false);
            }
            return true;
        }
        return false;
    }


    /**
     * Gives the suffix for a local clarity code: "-HD" for HIGH_CLEAR, "-UHD" for SUPER_CLEAR, and
     * an empty string for standard or any other value.
     */
    public static String getSuffix(int vType) {
        if (HIGH_CLEAR == vType) {
            return "-HD";
        } else if (SUPER_CLEAR == vType) {
            return "-UHD";
        }
        return "";
    }

}

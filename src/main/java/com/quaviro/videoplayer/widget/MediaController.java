package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.VideoShopAdEntity;
import com.quaviro.videoplayer.entity.VideoCapture;
import com.quaviro.videoplayer.entity.VideoInfo;
import com.quaviro.videoplayer.state.VideoPlayManager;

import java.util.List;
import java.util.Locale;

/**
 * 播放器控制栏：顶部标题和功能按钮，底部播放/暂停、上下一个、进度条、时间、弹幕、清晰度、列表和全屏按钮，侧边锁屏按钮。
 * 界面操作都通过 MediaControl 交给播放器处理；进度以千分比表示。
 */
public class MediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public enum PageType {
        /** 竖屏小窗 */
        SHRINK,
        /** 横屏全屏 */
        EXPAND,
        /** 竖屏全屏 */
        EXPAND_VERTICAL
    }

    public enum PlayState {
        PLAY, PAUSE
    }

    public enum ProgressState {
        START, DOING, STOP
    }

    /** 分享预览的回调 */
    public interface Callback {
        void removeSharePreView(boolean isGrantMv, boolean startToPlay);
    }

    /** 视频截取的回调 */
    public interface ControlCallback {
        void removeCutView();

        void showSharePreview(boolean isGrantMv, Bitmap currentViewBmp, VideoCapture videoCapture);
    }

    /** 横屏列表的回调 */
    public interface ControlListener {
        void closeMediaConrtoller();
    }

    public interface MediaControl extends Callback, ControlCallback, ControlListener {
        void launchPlayHistory();

        void resetHideTimer();

        void onPlayTurn();

        void onPageTurn();

        void onSelectFormat(int position);

        void vrankChangeProgress(int progress);

        void onProgressTurn(ProgressState state, int progress);

        void finishActivity();

        void lockScreen(boolean lock);

        void toColloct(boolean isCollect);

        void toAddplaylist();

        void toDownload();

        void toShare();

        void toGrantMv();

        void alwaysShowController();

        void showDanmakuOrHide(boolean show);

        void showDanmuSetting();

        void cutVideo();

        void showShopAd(VideoShopAdEntity adEntity);

        void showMore();
    }

    private MediaControl mediaControl;
    private PageType pageType = PageType.SHRINK;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final LinearLayout formatList;
    private final ScrollVideoViewLand hListView;
    private final TextView titleText, historyBtn, collectBtn, grantBtn, playlistBtn, downloadBtn, shareBtn, captureBtn,
            cutBtn, moreBtn, shopBtn, prevBtn, playBtn, nextBtn, timeText, danmakuBtn, danmuSendBtn, danmuSettingBtn,
            formatBtn, listBtn, pageBtn, lockBtn;
    private final SeekBar seekBar;
    private DanmuSendView danmuSendView;
    private DanmuSendViewLand danmuSendViewLand;
    private VideoInfo videoInfo;
    private VideoShopAdEntity shopAdEntity;
    private boolean collect, locked, danmakuShown = true, localMode;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        topBar = bar(Gravity.TOP);
        titleText = button(topBar, "返回");
        titleText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleText.setSingleLine(true);
        historyBtn = button(topBar, "历史");
        collectBtn = button(topBar, "收藏");
        grantBtn = button(topBar, "打赏");
        playlistBtn = button(topBar, "加入悦单");
        downloadBtn = button(topBar, "下载");
        shareBtn = button(topBar, "分享");
        captureBtn = button(topBar, "截图");
        cutBtn = button(topBar, "截取");
        moreBtn = button(topBar, "更多");

        // 底部栏分两行：进度条和时间一行，按钮一行；清晰度（一行）和列表在其上方展开
        bottomBar = bar(Gravity.BOTTOM);
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        formatList = new LinearLayout(context);
        formatList.setBackgroundColor(0xCC000000);
        LinearLayout.LayoutParams atEnd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        atEnd.gravity = Gravity.END;
        bottomBar.addView(formatList, atEnd);
        hListView = new ScrollVideoViewLand(context);
        bottomBar.addView(hListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout seekRow = row(bottomBar);
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        seekRow.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        timeText = button(seekRow, "00:00/00:00");
        LinearLayout buttonRow = row(bottomBar);
        prevBtn = button(buttonRow, "上一个");
        playBtn = button(buttonRow, "暂停");
        nextBtn = button(buttonRow, "下一个");
        danmakuBtn = button(buttonRow, "弹幕开");
        danmuSendBtn = button(buttonRow, "发弹幕");
        danmuSettingBtn = button(buttonRow, "弹幕设置");
        formatBtn = button(buttonRow, "清晰度");
        listBtn = button(buttonRow, "列表");
        pageBtn = button(buttonRow, "全屏");

        lockBtn = text("锁屏");
        lockBtn.setOnClickListener(this);
        addView(lockBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        shopBtn = text("购物");
        shopBtn.setOnClickListener(this);
        addView(shopBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        bottomBar.bringToFront(); // 展开的清晰度和列表盖在购物、锁屏按钮之上
        hListView.setMediaControlImpl(new ControlListener() {
            @Override
            public void closeMediaConrtoller() {
                if (mediaControl != null) {
                    mediaControl.closeMediaConrtoller();
                }
            }
        });
        shopBtn.setVisibility(View.GONE);
        closeAllSwitchList();
        setPortraitMode();
    }

    private LinearLayout bar(int gravity) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    private LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return row;
    }

    private TextView text(String label) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding * 3 / 4, padding, padding * 3 / 4, padding);
        return view;
    }

    private TextView button(LinearLayout parent, String label) {
        TextView view = text(label);
        view.setOnClickListener(this);
        parent.addView(view);
        return view;
    }

    public void setMediaControl(MediaControl mediaControl) {
        this.mediaControl = mediaControl;
    }

    public void setDanmuSendView(DanmuSendView sendView) {
        danmuSendView = sendView;
    }

    public void setDanmuSendViewLand(DanmuSendViewLand sendViewLand) {
        danmuSendViewLand = sendViewLand;
    }

    /** 开始播放一个视频：标题和可选清晰度 */
    public void initPlayVideo(VideoInfo info, String title, int formatPosition) {
        videoInfo = info;
        titleText.setText(title);
        formatList.removeAllViews();
        int count = info != null && info.getVideoUrl() != null ? info.getVideoUrl().size() : 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView item = text(info.getVideoUrl().get(i).getFormatName());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFormat(position);
                }
            });
            formatList.addView(item);
        }
        if (formatPosition >= 0 && formatPosition < count) {
            formatBtn.setText(info.getVideoUrl().get(formatPosition).getFormatName());
        }
        formatBtn.setVisibility(count > 1 && !localMode ? View.VISIBLE : View.GONE);
        setProgressBar(0, 0);
        setPlayProgressTxt(0, 0);
        setPlayState(PlayState.PLAY);
    }

    private void selectFormat(int position) {
        closeAllSwitchList();
        formatBtn.setText(videoInfo.getVideoUrl().get(position).getFormatName());
        if (mediaControl != null) {
            mediaControl.onSelectFormat(position);
        }
    }

    public void refreshHListData(boolean isSourceNormalList, List<PlayEntity> list, int sourceType, String tag) {
        hListView.refreshView(isSourceNormalList, list, sourceType, tag);
    }

    public void refreshShopAdBtn(VideoShopAdEntity adEntity) {
        shopAdEntity = adEntity;
        shopBtn.setVisibility(adEntity != null && adEntity.getAdList() != null && !adEntity.getAdList().isEmpty()
                ? View.VISIBLE : View.GONE);
    }

    public void refreshCollect(boolean isCollect) {
        collect = isCollect;
        collectBtn.setText(isCollect ? "已收藏" : "收藏");
    }

    public boolean isCollcet() {
        return collect;
    }

    public void refreshGrantMv(boolean isGrant) {
        grantBtn.setSelected(isGrant);
    }

    public boolean isGrantMv() {
        return grantBtn.isSelected();
    }

    /** 上一个/下一个是否可用 */
    public void refreshPlayBtns(boolean hasPrevious, boolean hasNext) {
        prevBtn.setEnabled(hasPrevious);
        nextBtn.setEnabled(hasNext);
        prevBtn.setAlpha(hasPrevious ? 1f : 0.4f);
        nextBtn.setAlpha(hasNext ? 1f : 0.4f);
    }

    public void setPlayState(PlayState state) {
        playBtn.setText(PlayState.PLAY == state ? "暂停" : "播放");
    }

    public void playFinish(long duration) {
        setProgressBar(1000, 100);
        setPlayProgressTxt(duration, duration);
        setPlayState(PlayState.PAUSE);
    }

    /** progress 为千分比，buffer 为百分比 */
    public void setProgressBar(int progress, int buffer) {
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(buffer * 10);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setPlayProgressTxt(long position, long duration) {
        timeText.setText(formatTime(position) + "/" + formatTime(duration));
    }

    private static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setPageType(PageType type) {
        pageType = type;
        pageBtn.setText(PageType.SHRINK == type ? "全屏" : "退出全屏");
    }

    public void setPortraitMode() {
        applyMode(false, false);
    }

    public void setPortraitFullMode() {
        applyMode(true, false);
    }

    public void setLandspaceMode() {
        applyMode(true, true);
    }

    private void applyMode(boolean full, boolean landscape) {
        int fullOnly = full && !localMode ? View.VISIBLE : View.GONE;
        int landOnly = landscape && !localMode ? View.VISIBLE : View.GONE;
        historyBtn.setVisibility(landOnly);
        playlistBtn.setVisibility(fullOnly);
        cutBtn.setVisibility(landOnly);
        captureBtn.setVisibility(fullOnly);
        danmuSendBtn.setVisibility(fullOnly);
        danmuSettingBtn.setVisibility(landOnly);
        listBtn.setVisibility(landOnly);
        prevBtn.setVisibility(landscape ? View.VISIBLE : View.GONE);
        nextBtn.setVisibility(landscape ? View.VISIBLE : View.GONE);
        lockBtn.setVisibility(landscape ? View.VISIBLE : View.GONE);
        if (!landscape) {
            closeAllSwitchList();
        }
        setLockStatus(landscape && locked);
    }

    /** 播放已下载列表：去掉需联网的收藏、下载、悦单等按钮 */
    public void setPlayDownloadList() {
        for (View view : new View[]{collectBtn, grantBtn, playlistBtn, downloadBtn, shopBtn}) {
            view.setVisibility(View.GONE);
        }
    }

    /** 播放手机本地视频：只保留播放控制 */
    public void setLocalViewMode() {
        localMode = true;
        setPlayDownloadList();
        for (View view : new View[]{shareBtn, moreBtn, captureBtn, cutBtn, historyBtn, danmakuBtn, danmuSendBtn,
                danmuSettingBtn, formatBtn, listBtn}) {
            view.setVisibility(View.GONE);
        }
    }

    public void setLockStatus(boolean lock) {
        locked = lock;
        lockBtn.setText(lock ? "解锁" : "锁屏");
        topBar.setVisibility(lock ? View.INVISIBLE : View.VISIBLE);
        bottomBar.setVisibility(lock ? View.INVISIBLE : View.VISIBLE);
        if (lock) {
            closeAllSwitchList();
        }
    }

    public void hideTitlePlayInItem() {
        topBar.setVisibility(View.GONE);
    }

    public void closeAllSwitchList() {
        formatList.setVisibility(View.GONE);
        hListView.setVisibility(View.GONE);
    }

    public void showControllerAnim() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        startAnimation(animation);
    }

    public void hideControllerAnim(Animation.AnimationListener listener) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    public void onDestory() {
        clearAnimation();
        hListView.onDestroy();
        mediaControl = null;
        danmuSendView = null;
        danmuSendViewLand = null;
    }

    @Override
    public void onClick(View v) {
        if (mediaControl == null) {
            return;
        }
        mediaControl.resetHideTimer();
        if (v == lockBtn) {
            setLockStatus(!locked);
            mediaControl.lockScreen(locked);
        } else if (v == titleText) {
            if (PageType.SHRINK == pageType) {
                mediaControl.finishActivity();
            } else {
                mediaControl.onPageTurn();
            }
        } else if (v == pageBtn) {
            mediaControl.onPageTurn();
        } else if (v == playBtn) {
            mediaControl.onPlayTurn();
        } else if (v == prevBtn) {
            VideoPlayManager.getInstance().playPreviousVideo();
        } else if (v == nextBtn) {
            VideoPlayManager.getInstance().playNextVideo();
        } else if (v == historyBtn) {
            mediaControl.launchPlayHistory();
        } else if (v == collectBtn) {
            mediaControl.toColloct(collect);
        } else if (v == grantBtn) {
            mediaControl.toGrantMv();
        } else if (v == playlistBtn) {
            mediaControl.toAddplaylist();
        } else if (v == downloadBtn) {
            mediaControl.toDownload();
        } else if (v == shareBtn) {
            mediaControl.toShare();
        } else if (v == captureBtn) {
            mediaControl.showSharePreview(true, null, null);
        } else if (v == cutBtn) {
            mediaControl.cutVideo();
        } else if (v == moreBtn) {
            mediaControl.showMore();
        } else if (v == shopBtn) {
            mediaControl.showShopAd(shopAdEntity);
        } else if (v == danmakuBtn) {
            danmakuShown = !danmakuShown;
            danmakuBtn.setText(danmakuShown ? "弹幕开" : "弹幕关");
            mediaControl.showDanmakuOrHide(danmakuShown);
        } else if (v == danmuSettingBtn) {
            mediaControl.showDanmuSetting();
        } else if (v == danmuSendBtn) {
            DanmuSendViewLand sendView = PageType.EXPAND == pageType ? danmuSendViewLand : danmuSendView;
            if (sendView != null) {
                mediaControl.alwaysShowController();
                sendView.show();
            }
        } else if (v == formatBtn) {
            boolean open = formatList.getVisibility() != View.VISIBLE;
            closeAllSwitchList();
            formatList.setVisibility(open ? View.VISIBLE : View.GONE);
            if (open) {
                mediaControl.alwaysShowController();
            }
        } else if (v == listBtn) {
            boolean open = hListView.getVisibility() != View.VISIBLE;
            closeAllSwitchList();
            hListView.setVisibility(open ? View.VISIBLE : View.GONE);
            if (open) {
                mediaControl.alwaysShowController();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mediaControl != null) {
            mediaControl.onProgressTurn(ProgressState.START, seekBar.getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaControl != null) {
            mediaControl.onProgressTurn(ProgressState.DOING, seekBar.getProgress());
            mediaControl.vrankChangeProgress(seekBar.getProgress());
            mediaControl.onProgressTurn(ProgressState.STOP, seekBar.getProgress());
        }
    }
}

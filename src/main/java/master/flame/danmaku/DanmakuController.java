/*
 * Wraps a DanmakuView. It builds the view's DanmakuContext from the stored settings, loads barrage
 * lists through a BiliDanmukuParser, adds single entries, and passes on playback commands. The
 * expected order is setDanmakuView, then setBarrage, then startDanmaku, and the view is started
 * and seeked only once its prepare callback fires. The danmakuContext made in setDanmakuView is
 * shared state: the refresh methods change it later and addDanmaku needs it for its factory. Long
 * presses become BarrageEntity lists for the registered listener, gated by two flags, and
 * destroyDanmaku tears down loader, view and list.
 */
package master.flame.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.quaviro.task.entity.DanmuHolderEntity;
import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.danmaku.util.BitmapCache;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuController {

    /**
     * Checked on every long press; when false, the press is left unconsumed and no list is built.
     */
    private boolean canLongClick = true;

    private Context context;
    private DanmakuView danmakuView;//弹幕View
    private DanmakuLongClickListener longClickListener;// 长按监听接口
    /**
     * Reused across long presses: it is cleared and refilled each time, so a listener that keeps
     * it sees it change on the next press and emptied by destroyDanmaku.
     */
    private ArrayList<BarrageEntity> barrages;// 弹幕集合
    private DanmakuContext danmakuContext;// 弹幕配置
    /**
     * Set only by setBarrage, and always to a BiliDanmukuParser; startDanmaku does nothing while
     * it is null.
     */
    private BaseDanmakuParser barrageLoader;// 弹幕加载器
    /**
     * Starts at 0, so a first videoPosition(0) counts as unchanged and pauses.
     */
    private long lastPosition;// 上一次视频播放的位置

    /**
     * 设置是否允许长按事件
     */
    public void setCanLongClick(boolean canLongClick) {
        this.canLongClick = canLongClick;
    }

    /**
     * One-shot flag: setSingleTapUp sets it, and the next long press clears it and is ignored.
     */
    private boolean suppressLongClick = false;//子控件是否响应长按事件,用于单击后tv长按的禁止

    public DanmakuController(Context context) {
        this.context = context;
        DisplayUtils.initDip2px(context);//初始化dip2px
    }

    // 设置弹幕View
    public void setDanmakuView(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        // The context and click listener are built only for a non-null view; passing null keeps
        // the previous danmakuContext.
        initDanmakuView();// 初始化弹幕View
    }

    /**
     * 初始化弹幕View
     */
    private void initDanmakuView() {
        if (danmakuView != null) {

            Map<Integer, Integer> maxLinesPair = new HashMap<>();
            // Key 1 is the same type number that addDanmaku uses for place 100 and that the
            // overlap map below marks as scrolling; its value 5 goes to setMaximumLines.
            maxLinesPair.put(1, 5);
            // 设置是否禁止重叠
            Map<Integer, Boolean> overlappingEnablePair = new HashMap<>();
            overlappingEnablePair.put(1, true); // 滚动弹幕
            overlappingEnablePair.put(5, true); // 顶部弹幕
            overlappingEnablePair.put(4, true); // 底部弹幕

            // A new context is made on each call and filled from the stored preferences, except
            // the scroll speed, which starts at a fixed 1.2 until setSpeedDanmakuVisibility runs.
            danmakuContext = DanmakuContext.create();
            // 设置描边样式
            danmakuContext.setDanmakuStyle(2, 3)
                    // 是否启用合并重复弹幕
                    .setDuplicateMergingEnabled(false)
                    // 设置弹幕滚动速度系数
                    .setScrollSpeedFactor(1.2f)
                    // 弹幕的缩放系数
                    .setScaleTextSize(1)
                    // 同屏最大显示数量
                    .setMaximumVisibleSizeInScreen(DanmakuSettings.getDanmuShowMaxCount())
                            //设置是否显示顶部弹幕
                    .setFTDanmakuVisibility(DanmakuSettings.getDanmuShowTopPosition())
                    .setFBDanmakuVisibility(DanmakuSettings.getDanmuShowBottomPosition())
                    .setR2LDanmakuVisibility(DanmakuSettings.getDanmuShowScrollPosition())
                    // 滚动弹幕最大显示行数
                    .setMaximumLines(maxLinesPair)
                    .preventOverlapping(overlappingEnablePair);

            //设置是否显示彩色弹幕 false为使用ffffff颜色进行显示
            if (!DanmakuSettings.getDanmuShowColor()) {
                danmakuContext.setColorValueWhiteList(Color.parseColor("#ffffff"));
            } else {
                danmakuContext.setColorValueWhiteList();
            }

            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(false);

            // 设置点击事件
            onClick();
        }
    }

    /**
     * Each refresh method below re-reads one setting and pushes it into the current
     * danmakuContext; before setDanmakuView has built one they do nothing.
     */
    public void setDanmakuMaximumVisibleSizeInScreen() {
        if (danmakuContext != null){
            danmakuContext.setMaximumVisibleSizeInScreen(DanmakuSettings.getDanmuShowMaxCount());
        }
    }

    public void setColorDanmakuVisibility() {
        // Re-applies the setup's white-list rule from the current colour setting.
        if (danmakuContext != null){
            //设置是否显示彩色弹幕 false为使用ffffff颜色进行显示
            if (!DanmakuSettings.getDanmuShowColor()) {
                danmakuContext.setColorValueWhiteList(Color.parseColor("#ffffff"));
            } else {
                danmakuContext.setColorValueWhiteList();
            }
        }
    }

    public void setSpeedDanmakuVisibility() {
        if (danmakuContext != null) {
            // A stored speed of 0 maps to factor 1.0; any other value v becomes v * 1000 / 3000,
            // so the default 5 gives about 1.667 and 3 gives 1.0.
            if (DanmakuSettings.getDanmuShowSpeed() == 0f) {
                danmakuContext.setScrollSpeedFactor(1.0f);
            } else {
                danmakuContext.setScrollSpeedFactor((DanmakuSettings.getDanmuShowSpeed() * 1000f / 3000f));
            }
        }
    }

    public void setFTDanmakuVisibility() {
        if (danmakuContext != null){
            danmakuContext.setFTDanmakuVisibility(DanmakuSettings.getDanmuShowTopPosition());
        }
    }

    public void setR2LDanmakuVisibility() {
        if (danmakuContext != null){
            danmakuContext.setR2LDanmakuVisibility(DanmakuSettings.getDanmuShowScrollPosition());
        }
    }

    public void setFBDanmakuVisibility() {
        if (danmakuContext != null){
            danmakuContext.setFBDanmakuVisibility(DanmakuSettings.getDanmuShowBottomPosition());
        }
    }

    /**
     * 弹幕点击事件
     */
    private void onClick() {
        // Only long presses are handled; taps on items and on the view return false, so they are
        // not consumed.
        danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus latest) {
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus latest) {
                boolean isConsume = false;
                //子控件是否响应长按事件,用于单击后tv长按的禁止
                if (suppressLongClick) {
                    // Clearing before returning makes the suppression last for exactly one press.
                    suppressLongClick = false;
                    return isConsume;
                }

                //是否禁用长按事件
                if (!canLongClick) {
                    return isConsume;
                }

                // Presses while the view is not shown are ignored.
                if (!danmakuView.isShown()) {
                    return isConsume;
                }

                if (barrages == null) {
                    barrages = new ArrayList<>();
                } else {
                    barrages.clear();
                }

                // A null collection returns false; a non-null one returns true even when no item
                // passes the filter and the list is empty.
                Collection<BaseDanmaku> duplicates = latest.getCollection();
                if (duplicates != null) {
                    Iterator<BaseDanmaku> iterator = duplicates.iterator();
                    while (iterator.hasNext()) {
                        BarrageEntity barrage = new BarrageEntity();
                        BaseDanmaku next = iterator.next();
                        String desc = next.text.toString();
                        int id = next.id;
                        // Items with empty text or id 0 are dropped; for example, items with ids
                        // 7, 0 and 9 give a list of two.
                        if (!TextUtils.isEmpty(desc) && id != 0) {
                            barrage.setId(id);
                            barrage.setText(desc);
                            barrages.add(barrage);
                        }
                    }
                    // The listener gets the shared barrages field itself, not a copy.
                    if (longClickListener != null) {
                        longClickListener.onDanmakuLongClick(barrages);
                    }
                    isConsume = true;
                } else {
                    isConsume = false;
                }
                return isConsume;
            }

            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }
        });
    }

    /**
     * 添加弹幕
     */
    public void addDanmaku(DanmuHolderEntity danmu) {
        // danmakuContext must already exist, which needs setDanmakuView with a non-null view, or
        // the factory call fails; the entry is dropped when the factory returns null or the view
        // is gone.
        if (danmu != null) {
            int type = 1;
            // place 100 maps to type 1, 101 to 4 and 102 to 5; any other place keeps type 1.
            if (100 == danmu.place) {//　滚动弹幕
                type = 1;
            } else if (101 == danmu.place) {// 底部弹幕
                type = 4;
            } else if (102 == danmu.place) {// 顶部弹幕
                type = 5;
            }

            // 创建弹幕
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(type);
            if (danmaku != null && danmakuView != null) {
                danmaku.text = danmu.content;// 弹幕文字内容
                danmaku.padding = 5;
                danmaku.priority = 1;
                danmaku.isLive = false;
                // Shown 1000 after the entity's time; for example, time 5000 becomes 6000 on the
                // danmaku timeline.
                danmaku.time = danmu.time + 1000L;// 弹幕出现的时间
                // The entity size is taken as sp and converted to pixels.
                danmaku.textSize = DisplayUtils.sp2px(danmu.size);// 文字字号

                // Colours come without '#': "ff0000" becomes "#ff0000" and an empty value falls
                // back to white; a value that is not valid hex makes parseColor throw.
                String color = TextUtils.isEmpty(danmu.color) ? "#FFFFFF" : "#" + danmu.color;

                // Only an explicit white, matched case-insensitively, gets the grey shadow, so
                // "FFFFFF" qualifies, but an empty colour, though drawn white, gets shadow 0.
                if (!TextUtils.isEmpty(danmu.color) && danmu.color.toLowerCase().equals("ffffff")) {
                    danmaku.textShadowColor = Color.parseColor("#888888");// 描边或者投影的颜色
                } else {
                    danmaku.textShadowColor = 0;// 描边或者投影的颜色
                }

                danmaku.textColor = Color.parseColor(color);
                // The border uses the same colour as the text.
                danmaku.borderColor = Color.parseColor(color);

                danmakuView.addDanmaku(danmaku);
            }
        }
    }


    /**
     * 重新加载弹幕数据
     */
    public void setBarrage(ArrayList<BarrageEntity> barrages) {
        // 销毁旧的弹幕加载器
        if ((barrageLoader != null) && (barrageLoader instanceof BiliDanmukuParser)) {
            ((BiliDanmukuParser) barrageLoader).destroy();
            // The old parser is destroyed and the view is stopped (if prepared) and released
            // before a new parser replaces it, so the view must be prepared again through
            // startDanmaku.
            barrageLoader = null;
            if (danmakuView != null && danmakuView.isPrepared()) {
                danmakuView.stop();
            }
            if (danmakuView != null) {
                danmakuView.release();
            }
        }

        // 加载弹幕
        if (barrageLoader == null) {
            // Built from the argument, not from the long-press barrages field it shadows; nothing
            // shows until startDanmaku prepares the view with it.
            barrageLoader = new BiliDanmukuParser(context, barrages);
        }
    }

    /**
     * 视频进度改变
     */
    public void videoPosition(long curPosition) {
        // Meant to be called repeatedly with the playback position: an unchanged position pauses
        // and a new one resumes, so 4000, 4000 pauses and a following 4500 resumes.
        if (lastPosition == curPosition) {
            // 暂停弹幕的批量播放
            pauseDanmaku();
        } else {
            // 恢复批量播放弹幕
            resumeDanmaku();
        }
        lastPosition = curPosition;
    }

    /**
     * 开始播放弹幕
     */
    public void startDanmaku(final long time) {
        // Without a loader from setBarrage, or without a view, this does nothing.
        if (barrageLoader != null) {
            if (danmakuView != null) {
                danmakuView.setCallback(new DrawHandler.Callback() {
                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }

                    @Override
                    public void drawingFinished() {
                    }

                    @Override
                    public void danmakuShown(BaseDanmaku danma) {
                    }

                    @Override
                    public void prepared() {
                        // Starting and seeking wait for prepare to finish; time is the position
                        // captured when startDanmaku was called.
                        danmakuView.start();
                        // 跳转到指定时间位置弹幕
                        seekToDanmaku(time);
                    }
                });
                danmakuView.prepare(barrageLoader, danmakuContext);
            }
        }
    }

    /**
     * 暂停弹幕
     */
    public void pauseDanmaku() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            // Pausing is skipped while the view is not prepared.
            danmakuView.pause();
        }
    }


    /**
     * 恢复播放弹幕
     */
    public void resumeDanmaku() {
        // Acts only on a prepared and paused view, so the repeated resume calls from videoPosition
        // during playback do nothing extra.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * 跳转到指定时间位置弹幕
     */
    public void seekToDanmaku(long time) {
        if (danmakuView != null && danmakuView.isPrepared()) {
            // Seeks are dropped until the view is prepared.
            danmakuView.seekTo(time);
        }
    }

    /**
     * 释放弹幕
     */
    public void destroyDanmaku() {
        if ((barrageLoader != null) && (barrageLoader instanceof BiliDanmukuParser)) {
            ((BiliDanmukuParser) barrageLoader).destroy();
            barrageLoader = null;
        }
        if (danmakuView != null) {
            danmakuView.release();
            // With the view cleared, the control methods become no-ops until setDanmakuView is
            // called again; danmakuContext is kept.
            danmakuView = null;
        }
        if (barrages != null) {
            barrages.clear();
            barrages = null;
        }
        // Clears the single BitmapCache instance returned by getInstance, not a cache of this
        // controller alone.
        BitmapCache.getInstance().clearCache();
    }


    /**
     * 隐藏弹幕
     */
    public void hideDanmaku() {
        if (danmakuView != null) {
            danmakuView.hide();
        }
    }

    /**
     * 显示弹幕
     */
    public void showDanmaku() {
        if (danmakuView != null) {
            danmakuView.show();
        }
    }

    public void portraitDanmaku() {
        if (barrageLoader != null) {
            // Writes the static flag in DanmakuSettings, which every controller shares, and only
            // once a loader exists; this class never reads the flag.
            DanmakuSettings.portrait = true;
        }
    }

    public void landscapeDanmaku() {
        if (barrageLoader != null) {
            DanmakuSettings.portrait = false;
        }
    }

    /**
     * tv长按接口
     */
    public void setDanmakuListener(DanmakuLongClickListener listener) {
        // Replaces any previous listener; with null, long presses with items are still consumed
        // but nothing is delivered.
        this.longClickListener = listener;
    }

    /**
     * tv长按接口
     */
    public interface DanmakuLongClickListener {
        void onDanmakuLongClick(ArrayList<BarrageEntity> barrage);
    }

    // 设置是否禁止单击后tv长按
    public void setSingleTapUp(boolean singleTapUp) {
        // true makes the next long press be ignored and then reset; false cancels a pending
        // suppression.
        suppressLongClick = singleTapUp;
    }
}

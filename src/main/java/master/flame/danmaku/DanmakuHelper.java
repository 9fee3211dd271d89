/*
 * Connects a DanmakuView to a DanmakuContext built from the DanmuSetting preferences, loads
 * barrage lists through a BiliDanmukuParser, and follows the video player's position. The calls
 * must come in order: setDanmakuView builds mContext, setBarrage creates the parser, and
 * startDanmaku prepares the view and then starts it and seeks it once it reports ready. addDanmaku
 * reads mContext, so setDanmakuView must first have been given a non-null view. The set*Visibility
 * methods copy one changed preference into the live context. destroyDanmaku drops both parser and
 * view, so the helper must be given a view again before reuse.
 */
package master.flame.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.quaviro.task.entity.DanmuHolderEntity;
import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuHelper {
    private Context context;
    private DanmakuContext mContext;
    private BaseDanmakuParser mParser;
    private DanmakuView mDanmakuView;

    /**
     * The position from the previous videoPosition call, starting at 0; a repeat of the same value
     * is taken as the player having stalled.
     */
    private long mLastPosition;

    /**
     * Runs the DisplayUtils setup before addDanmaku converts sizes with sp2px.
     */
    public DanmakuHelper(Context context) {
        this.context = context;
        DisplayUtils.initDip2px(context);
    }

    public void setDanmakuView(DanmakuView danmakuView) {
        mDanmakuView = danmakuView;
        initDanmakuView();
    }

    /**
     * Builds a new DanmakuContext on each call; with a null view mContext is left as it was.
     */
    private void initDanmakuView() {
        if (mDanmakuView != null) {
            //最大显示行数
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            // Only right-to-left scrolling danmaku get a line cap; the fixed top and bottom types
            // have no entry here.
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
            // 设置是否禁止重叠
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
            overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
            overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
            overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);
            mContext = DanmakuContext.create();
            // Preferences are read once here, so a later settings change only reaches the context
            // through the set* methods below.
            mContext.setDanmakuStyle(2, 3.0f) // 描边样式
                    .setDuplicateMergingEnabled(false)//设置是否启用合并重复弹幕
                    .setScrollSpeedFactor(1.2f) // 设置弹幕滚动速度系数,只对滚动弹幕有效
                    .setScaleTextSize(1.0f) // 缩放系数
                    .setMaximumVisibleSizeInScreen(DanmuSetting.getDanmuShowMaxCount())
                    .setFTDanmakuVisibility(DanmuSetting.getDanmuShowTopPosition())//顶部弹幕
                    .setFBDanmakuVisibility(DanmuSetting.getDanmuShowBottomPosition())//底部弹幕
                    .setR2LDanmakuVisibility(DanmuSetting.getDanmuShowScrollPosition())//滚动弹幕
                    .setMaximumLines(maxLinesPair)//最大显示行数
                    .preventOverlapping(overlappingEnablePair);//重叠弹幕
            // With colour turned off, the whitelist holds just white; the call with no arguments
            // is used when colour is on.
            boolean colorFul = DanmuSetting.getDanmuShowColor();
            if (!colorFul) {
                mContext.setColorValueWhiteList(Color.parseColor("#ffffff"));// 只显示白色弹幕
            } else {
                mContext.setColorValueWhiteList();
            }
            mDanmakuView.showFPS(false);// 不显示FPS
            mDanmakuView.enableDanmakuDrawingCache(false);// 关闭绘制缓存
        }
    }

    /**
     * Replacing the data tears down any earlier parser: it destroys the parser, stops the view if
     * it was prepared and releases the view. startDanmaku must then be called again so the view is
     * prepared with the new parser.
     */
    public void setBarrage(ArrayList<BarrageEntity> mData) {
        if (mParser != null && mParser instanceof BiliDanmukuParser) {
            ((BiliDanmukuParser) mParser).destroy();
            mParser = null;
            if (mDanmakuView != null && mDanmakuView.isPrepared()) {
                mDanmakuView.stop();
            }
            if (mDanmakuView != null) {
                mDanmakuView.release();
            }
        }
        // After the teardown above, mParser is null here, so each call builds a parser over the
        // new list.
        if (mParser == null) {
            mParser = new BiliDanmukuParser(context, mData);//解析bean
        }
    }

    /**
     * Meant to be called repeatedly with the player position. Example: calls with 5000 and then
     * 5000 pause; a following 5200 resumes. The first call with 0 matches the initial value and
     * pauses.
     */
    public void videoPosition(long position) {
        if (mLastPosition == position) {
            pauseDanmaku();
        } else {
            resumeDanmaku();
        }
        mLastPosition = position;
    }

    // 添加一条弹幕
    public void addDanmaku(DanmuHolderEntity mData) {

        if (mData != null) {
            // 修改类型 1滚动  4底部  5顶部
            int type = BaseDanmaku.TYPE_SCROLL_RL;
            // The place codes map as 100 to scrolling, 101 to bottom and 102 to top; any other
            // code keeps the scrolling default.
            if (100 == mData.place) {
                type = BaseDanmaku.TYPE_SCROLL_RL;
            } else if (101 == mData.place) {
                type = BaseDanmaku.TYPE_FIX_BOTTOM;
            } else if (102 == mData.place) {
                type = BaseDanmaku.TYPE_FIX_TOP;
            }
            // Returns without adding when the factory gives no danmaku or no view is attached.
            BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(type);
            if (danmaku == null || mDanmakuView == null) {
                return;
            }
            danmaku.text = mData.content;
            danmaku.padding = 5;
            danmaku.priority = 1;
            danmaku.isLive = false;
            // Shown one second after the entity's time, e.g. time 12000 ms is placed at 13000 on
            // the danmaku timer.
            danmaku.time = mData.time + 1000L;
            // The entity size is in sp and is converted to pixels for drawing.
            danmaku.textSize = DisplayUtils.sp2px(mData.size);
            // The entity colour is hex without '#', e.g. "ff0000" becomes "#ff0000"; a null or
            // empty colour falls back to white. A string Color.parseColor cannot read makes it
            // throw IllegalArgumentException.
            String color = "#FFFFFF";
            if (!TextUtils.isEmpty(mData.color)) {
                color = "#" + mData.color;
            }
            //白色弹幕加灰色阴影
            if (!TextUtils.isEmpty(mData.color) && mData.color.toLowerCase().equals("ffffff")) {
                danmaku.textShadowColor = Color.parseColor("#888888"); // 字体背影
            } else {
                danmaku.textShadowColor = Color.TRANSPARENT; // 字体背影
            }
            danmaku.textColor = Color.parseColor(color);// 字体颜色
            danmaku.borderColor = Color.parseColor(color);
            mDanmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Does nothing unless both a parser and a view exist. Each call installs a new callback, and
     * prepare completes later through prepared().
     */
    public void startDanmaku(final long position) {
        if (mParser != null) {
            if (mDanmakuView != null) {
                mDanmakuView.setCallback(new DrawHandler.Callback() {
                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }

                    @Override
                    public void drawingFinished() {
                    }

                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    // The seek happens here because seekToDanmaku ignores calls until the view
                    // reports prepared.
                    @Override
                    public void prepared() {
                        mDanmakuView.start();
                        seekToDanmaku(position);
                    }
                });
                mDanmakuView.prepare(mParser, mContext);
            }
        }
    }

    /**
     * 拖动进行刷新弹幕
     */
    public void seekToDanmaku(long postion) {
        // Before the view is prepared a seek is dropped silently.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.seekTo(postion);
        }
    }

    //重新播放弹幕
    public void resumeDanmaku() {
        // The isPaused check keeps the stream of changing positions from videoPosition from
        // calling resume each time.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    //暂停弹幕
    public void pauseDanmaku() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    //隐藏弹幕
    public void hideDanmaku() {
        // Hide and show only need a view, not a prepared one.
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }
    }

    //显示弹幕
    public void showDanmaku() {
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }

    //销毁弹幕
    public void destroyDanmaku() {
        // mContext is kept, but the view is set to null, so setDanmakuView is needed before the
        // helper draws again.
        if (mParser != null && mParser instanceof BiliDanmukuParser) {
            ((BiliDanmukuParser) mParser).destroy();
            mParser = null;
        }
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    /**
     * The static flag changes only once a parser has been loaded, and being static it is shared by
     * every helper.
     */
    public void portraitDanmaku(){
        if(mParser!=null){
            DanmuSetting.isPortrait = true;
        }
    }

    public void landscapeDanmaku(){
        if(mParser!=null){
            DanmuSetting.isPortrait = false;
        }
    }

    /**
     * Each of these re-reads one preference into the live context; before setDanmakuView has built
     * mContext they do nothing.
     */
    public void setDanmakuMaximumVisibleSizeInScreen() {
        if (mContext != null) {
            mContext.setMaximumVisibleSizeInScreen(DanmuSetting.getDanmuShowMaxCount());
        }
    }

    public void setFTDanmakuVisibility() {
        if (mContext != null) {
            mContext.setFTDanmakuVisibility(DanmuSetting.getDanmuShowTopPosition());
        }
    }

    public void setFBDanmakuVisibility() {
        if (mContext != null) {
            mContext.setFBDanmakuVisibility(DanmuSetting.getDanmuShowBottomPosition());
        }
    }

    public void setR2LDanmakuVisibility() {
        if (mContext != null) {
            mContext.setR2LDanmakuVisibility(DanmuSetting.getDanmuShowScrollPosition());
        }
    }

    public void setColorDanmakuVisibility() {
        if (mContext != null) {
            boolean colorFul = DanmuSetting.getDanmuShowColor();
            if (!colorFul) {
                mContext.setColorValueWhiteList(Color.parseColor("#ffffff"));// 只显示白色弹幕
            } else {
                mContext.setColorValueWhiteList();
            }
        }
    }

    /**
     * A stored speed of 0 gives factor 1; otherwise factor = 1000 * speed / 3000, i.e. speed / 3.
     * The default 5 gives about 1.67, speed 3 gives 1.0. Until this runs, the context keeps the
     * fixed 1.2 from initDanmakuView.
     */
    public void setSpeedDanmakuVisibility() {
        if (mContext != null) {
            if (0 == DanmuSetting.getDanmuShowSpeed()) {
                mContext.setScrollSpeedFactor(1);
            } else {
                mContext.setScrollSpeedFactor(1000 * DanmuSetting.getDanmuShowSpeed() / (float) 3000);
            }
        }
    }
}

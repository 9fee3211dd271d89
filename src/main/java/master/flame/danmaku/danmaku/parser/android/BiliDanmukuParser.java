/*
 * Builds a danmaku collection from a list of barrage entities supplied at construction. The
 * constructor stores the list and context and creates an empty collection. parse walks the list
 * once, picks a numeric type from each entry's position, copies its id, time, size, text and
 * colors, attaches the parser's timer and optional background bitmaps, and appends the item to
 * that collection. setDisplayer derives horizontal and vertical scale factors from the display
 * size, and destroy clears the collection.
 */
package master.flame.danmaku.danmaku.parser.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.utils.DisplayUtils;

import java.util.ArrayList;

import master.flame.danmaku.R;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.BitmapCache;

/**
 * 将弹幕实体列表解析为弹幕集合
 */
public class BiliDanmukuParser extends BaseDanmakuParser {
    private Context context;
    /**
     * Source entries, read only by parse; a null or empty list yields no items.
     */
    private ArrayList<BarrageEntity> barrageList;
    public Danmakus danmakus = null;
    /**
     * Holds the item being built and is overwritten on every loop pass, so after parse it refers
     * to the last entry processed.
     */
    public BaseDanmaku currentDanmaku = null;
    /**
     * Set only in setDisplayer, so it stays 0 until a displayer is attached.
     */
    private float scaleX;
    private float scaleY;

    public BiliDanmukuParser(Context context, ArrayList<BarrageEntity> barrageList) {
        danmakus = new Danmakus();
        this.barrageList = barrageList;
        this.context = context;
    }

    // 销毁
    public void destroy() {
        // 释放资源
        if (danmakus != null) {
            // The collection is emptied, then the reference is dropped; the null check makes a
            // second destroy call do nothing.
            danmakus.clear();
            danmakus = null;
        }
    }

    @Override
    public Danmakus parse() {
        // 解析bean类
        if (barrageList == null || barrageList.size() == 0) {
            // The collection is returned unchanged, with no items added by this call.
            return danmakus;
        }
        for (int i = 0; i < barrageList.size(); i++) {
            // Null entries are passed over without creating an item.
            if (null != barrageList.get(i)) {
                // 根据位置选择弹幕类型
                BarrageEntity barrageEntity = barrageList.get(i);
                // Position 0 and any unknown position map to type 1, position 1 to type 5, and
                // position 2 to type 4; for example, position 7 falls through to type 1.
                int type = 1;
                if (0 == barrageEntity.getPosition()) {
                    // mContext is dereferenced here, so it must be set before parse is called.
                    currentDanmaku = mContext.mDanmakuFactory.createDanmaku(1, mContext);
                    type = 1;
                } else if (1 == barrageEntity.getPosition()) {
                    currentDanmaku = mContext.mDanmakuFactory.createDanmaku(5, mContext);
                    type = 5;
                } else if (2 == barrageEntity.getPosition()) {
                    currentDanmaku = mContext.mDanmakuFactory.createDanmaku(4, mContext);
                    type = 4;
                } else {
                    currentDanmaku = mContext.mDanmakuFactory.createDanmaku(1, mContext);
                    type = 1;
                }

                if (currentDanmaku != null) {
                    try {
                        // Any exception in this block, such as parseColor rejecting a malformed
                        // color string, falls back to white text, and the entry is still timed and
                        // added; fields after the failing step keep whatever the factory gave
                        // them.
                        currentDanmaku.type = type;
                        // 弹幕ID
                        currentDanmaku.id = barrageEntity.getId();

                        currentDanmaku.padding = 5;

                        // 设置弹幕的开始时间（ms)
                        currentDanmaku.time = barrageEntity.getTime();

                        // 设置字体大小
                        currentDanmaku.textSize = DisplayUtils.sp2px(barrageEntity.getTextSize());

                        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_launcher_test);
                        // 设置图片的范围
                        drawable.setBounds(0, 0, 100, 100);
                        // 文本为空时跳过该条
                        if (TextUtils.isEmpty(barrageEntity.getText())) {
                            // This entry is not added; later entries are still parsed.
                            continue;
                        }
                        // 设置文本
                        currentDanmaku.text = barrageEntity.getText();

                        // 设置字体颜色
                        currentDanmaku.textColor = Color.parseColor("#" + barrageEntity.getTextColor());

                        // 弹幕白色显示影子边缘
                        if (!TextUtils.isEmpty(barrageEntity.getTextColor()) && barrageEntity.getTextColor().toLowerCase().equals("ffffff")) {
                            // Only a color string equal to ffffff, ignoring case, gets the grey
                            // shadow; "FFFFFF" matches, "fff" does not.
                            currentDanmaku.textShadowColor = Color.parseColor("#888888");
                        } else {
                            // Every other color has its shadow color set to 0.
                            currentDanmaku.textShadowColor = 0;
                        }
                    } catch (Exception e) {
                        // 异常情况
                        currentDanmaku.textColor = Color.WHITE;
                    }
                    // Entries skipped for empty text never reach this point, so they get no timer
                    // and are not added.
                    currentDanmaku.setTimer(mTimer);
                    // 判断弹幕类型,设置弹幕背景
                    if ("EMPTYEAR".equals(barrageEntity.getRecType())) {
                        // EMPTYEAR, TRANSLATE and GOLD each select a center, left and right bitmap
                        // from the shared cache; any other rec type, including null, leaves the
                        // backgrounds unset.
                        currentDanmaku.backgroundBitmap = BitmapCache.getInstance().getBitmap(R.drawable.video_damaku_transliteration_bg, context);
                        currentDanmaku.backgroundLeftBitmap = BitmapCache.getInstance().getBitmap(R.drawable.video_damaku_transliteration_bg_left, context);
                        currentDanmaku.backgroundRightBitmap = BitmapCache.getInstance().getBitmap(R.drawable.video_damaku_transliteration_bg_right, context);
                    } else if ("TRANSLATE".equals(barrageEntity.getRecType())) {
                        currentDanmaku.backgroundBitmap = BitmapCache.getInstance().getBitmap(R.drawable.video_damaku_translate_bg, context);
                        currentDanmaku.backgroundLeftBitmap = BitmapCache.getInstance().getBitmap(R.drawable.video_damaku_translate_bg_left, context);
                        currentDanmaku.backgroundRightBitmap = BitmapCache.getInstance().getBitmap(R.drawable.video_damaku_translate_bg_right, context);
                    } else if ("GOLD".equals(barrageEntity.getRecType())) {
                        currentDanmaku.backgroundBitmap = BitmapCache.getInstance().getBitmap(R.drawable.video_damaku_verse_bg, context);
                        currentDanmaku.backgroundLeftBitmap = BitmapCache.getInstance().getBitmap(R.drawable.video_damaku_verse_bg_left, context);
                        currentDanmaku.backgroundRightBitmap = BitmapCache.getInstance().getBitmap(R.drawable.video_damaku_verse_bg_right, context);
                    }
                }
                danmakus.addItem(currentDanmaku);
            }
        }
        // The same collection instance is returned on every call.
        return danmakus;
    }


    @Override
    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        super.setDisplayer(disp);
        // Scale factors are relative to a 682 by 438 base; for example mDispWidth = 1364 gives scaleX
        // 2.0.
        scaleX = mDispWidth / 682.0f;
        // A display height of 876 gives scaleY 2.0, and 219 gives 0.5.
        scaleY = mDispHeight / 438.0f;
        // Returns this parser so calls can be chained.
        return this;
    }
}

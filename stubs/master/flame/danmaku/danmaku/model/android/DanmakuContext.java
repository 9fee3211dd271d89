// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuContext: the display
// settings, kept as set.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public int styleType;
    public float styleValue;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1.0f;
    public float scaleTextSize = 1.0f;
    public int maximumVisibleSize = -1;
    public boolean ftVisible = true;
    public boolean fbVisible = true;
    public boolean r2lVisible = true;
    public final Map<Integer, Boolean> overlapping = new HashMap<Integer, Boolean>();
    public final Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
    public Integer[] colorWhiteList = new Integer[0];

    public static DanmakuContext create() { return new DanmakuContext(); }

    public DanmakuContext setDanmakuStyle(int style, float value) {
        styleType = style;
        styleValue = value;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setMaximumVisibleSizeInScreen(int maxSize) {
        maximumVisibleSize = maxSize;
        return this;
    }

    public DanmakuContext setFTDanmakuVisibility(boolean visible) {
        ftVisible = visible;
        return this;
    }

    public DanmakuContext setFBDanmakuVisibility(boolean visible) {
        fbVisible = visible;
        return this;
    }

    public DanmakuContext setR2LDanmakuVisibility(boolean visible) {
        r2lVisible = visible;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines.clear();
        if (pairs != null) maximumLines.putAll(pairs);
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlapping.clear();
        if (pairs != null) overlapping.putAll(pairs);
        return this;
    }

    public DanmakuContext setColorValueWhiteList(Integer... colors) {
        colorWhiteList = colors;
        return this;
    }
}

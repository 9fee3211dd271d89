/*
 * An EasySwitcher limited to four fixed play-mode labels, each with its own drawable. initData
 * fills the base list itself, turns the given mode into an index and then uses the base
 * updateSelectItem to show it.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quaviro.ui.R;

import java.util.ArrayList;

public class PlayModeSwitcher extends EasySwitcher {

    public PlayModeSwitcher(Context context) {
        super(context);
    }

    public PlayModeSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayModeSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the label list on every call, so any earlier items are dropped.
     */
    public void initData(String playMode) {
        ArrayList<String> allItemArray = new ArrayList<String>();
        allItemArray.add("随机");
        allItemArray.add("循环");
        allItemArray.add("单曲");
        allItemArray.add("顺序");
        mAllItemArray.clear();
        mAllItemArray.addAll(allItemArray);
        // Index 3, the last label, is the default for any mode that matches none of the first
        // three, including null.
        int selectIndex = 3;
        if ("随机".equals(playMode))
            selectIndex = 0;
        else if ("循环".equals(playMode))
            selectIndex = 1;
        else if ("单曲".equals(playMode))
            selectIndex = 2;
        updateSelectItem(selectIndex);
    }

    /**
     * Used by the base class for both the main button and the item views, so every image in this
     * switcher comes from this mapping.
     */
    @Override
    protected int getDefDrawable(String str) {
        return "随机".equals(str) ? R.drawable.video_mode_random_selector : "循环"
                .equals(str) ? R.drawable.video_mode_cycle_selector : "单曲"
                .equals(str) ? R.drawable.video_mode_single_selector
                : R.drawable.video_mode_cycle_once_selector;
    }

}

/*
 * Presents a landscape danmaku settings panel that slides in from the right edge and covers three
 * sevenths of the screen width. Each time the panel is built, it reads the current values from
 * DanmuSetting into four toggle tabs and four seek bars. User changes are written straight back to
 * DanmuSetting, and the DanmakuHelper, when one was given, is asked to reapply the matching
 * option. showPop toggles the panel; dismissing clears the window reference, so the next show
 * inflates a new panel that reflects the latest settings. With fadeBg, the parent view is dimmed
 * while the panel is open.
 */
package com.quaviro.videoplayer.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.ScreenUtils;

import master.flame.danmaku.DanmakuHelper;
import master.flame.danmaku.DanmuSetting;

/**
 * 弹幕窗口,横屏
 */
public class DanmuWindowLand {

    protected Context yContext;
    protected View yParent;
    protected View yView;
    protected PopupWindow yDanmuWindow;
    protected boolean yFadeBg = false;
    private LinearLayout ll_tab_one;
    private LinearLayout ll_tab_two;
    private LinearLayout ll_tab_three;
    private LinearLayout ll_tab_four;

    private SeekBar progress_1;
    private SeekBar progress_2;
    private SeekBar progress_3;
    private SeekBar progress_4;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    /**
     * May be null; every call on it is guarded, and in that case changes are only stored in
     * DanmuSetting.
     */
    private DanmakuHelper yDanmakuHelper ;

    public DanmuWindowLand(Context context, View parent, boolean fadeBg , DanmakuHelper danmakuHelper) {
        this.yContext = context;
        this.yParent = parent;
        this.yFadeBg = fadeBg;
        this.yDanmakuHelper = danmakuHelper ;
    }

    //-------------------弹幕设置弹出框
    private void initDanmuPopView() {
        yView = LayoutInflater.from(yContext).inflate(R.layout.video_pop_danmu_setting_land, null);
        // The width is 3/7 of the screen width in pixels, for example 840 px on a screen 1960 px
        // wide, and the height is the full height.
        yDanmuWindow = new PopupWindow(yView, (int) (((float) 3 / (float) 7) * ScreenUtils.getWidthInPx(yContext)), ViewGroup.LayoutParams.MATCH_PARENT);

        yDanmuWindow.setOutsideTouchable(true);
        yDanmuWindow.setFocusable(true);
        yDanmuWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        yDanmuWindow.setAnimationStyle(R.style.animation_right_to_left);

        ll_tab_one = (LinearLayout) yView.findViewById(R.id.ll_tab_one);
        ll_tab_two = (LinearLayout) yView.findViewById(R.id.ll_tab_two);
        ll_tab_three = (LinearLayout) yView.findViewById(R.id.ll_tab_three);
        ll_tab_four = (LinearLayout) yView.findViewById(R.id.ll_tab_four);

        progress_1 = (SeekBar) yView.findViewById(R.id.progress_1);
        progress_2 = (SeekBar) yView.findViewById(R.id.progress_2);
        progress_3 = (SeekBar) yView.findViewById(R.id.progress_3);
        progress_4 = (SeekBar) yView.findViewById(R.id.progress_4);

        tv_1 = (TextView) yView.findViewById(R.id.tv_1);
        tv_2 = (TextView) yView.findViewById(R.id.tv_2);
        tv_3 = (TextView) yView.findViewById(R.id.tv_3);
        tv_4 = (TextView) yView.findViewById(R.id.tv_4);

        // The labels are filled from the settings before the seek bar listeners are attached
        // below, so the setProgress calls that follow cannot overwrite them through
        // onProgressChanged.
        tv_1.setText(DanmuSetting.getDanmuShowMaxCount() + "");
        tv_2.setText(DanmuSetting.getDanmuShowSpeed() + "秒");
        tv_3.setText((int) (DanmuSetting.getDanmuShowAlpha() * 100) + "%");
        tv_4.setText(DanmuSetting.getDanmuShowSize() + "倍");

        // Maps each stored value to a bar position: the count is halved (40 gives 20), a speed of
        // 4–10 seconds maps onto 0–100 (7 s gives 50), alpha is multiplied by 100 (0.8 gives 80),
        // and a size of 0.5–2.0 maps onto 0–100 (1.25 gives 50).
        progress_1.setProgress(DanmuSetting.getDanmuShowMaxCount() / 2);
        progress_2.setProgress((int) (((DanmuSetting.getDanmuShowSpeed() - 4.0f) / 6.0f) * 100));
        progress_3.setProgress((int) (DanmuSetting.getDanmuShowAlpha() * 100));
        progress_4.setProgress((int) (((DanmuSetting.getDanmuShowSize() - 0.5f) / 1.5f) * 100));

        ViewUtils.setClickListener(ll_tab_one, yListener);
        ViewUtils.setClickListener(ll_tab_two, yListener);
        ViewUtils.setClickListener(ll_tab_three, yListener);
        ViewUtils.setClickListener(ll_tab_four, yListener);

        // A tab is shown selected when its flag in DanmuSetting is false and unselected when it is
        // true; the click handler keeps the same inverse pairing.
        if (!DanmuSetting.getDanmuShowTopPosition()) {
            ll_tab_one.setSelected(true);
        } else {
            ll_tab_one.setSelected(false);
        }
        if (!DanmuSetting.getDanmuShowBottomPosition()) {
            ll_tab_two.setSelected(true);
        } else {
            ll_tab_two.setSelected(false);
        }
        if (!DanmuSetting.getDanmuShowScrollPosition()) {
            ll_tab_three.setSelected(true);
        } else {
            ll_tab_three.setSelected(false);
        }
        if (!DanmuSetting.getDanmuShowColor()) {
            ll_tab_four.setSelected(true);
        } else {
            ll_tab_four.setSelected(false);
        }

        progress_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Shows twice the bar position while dragging; the count is stored only when the
                // touch ends.
                tv_1.setText(i * 2 + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Commits the doubled position, so position 15 stores a maximum count of 30, then
                // has the helper reapply the visible-count limit.
                int progress = seekBar.getProgress();
                tv_1.setText(progress * 2 + "");
                DanmuSetting.setDanmuShowMaxCount(progress * 2);
                if(yDanmakuHelper != null){
                    yDanmakuHelper.setDanmakuMaximumVisibleSizeInScreen();
                }
            }
        });

        progress_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The live label for position i is 4 + i/100 × 6 seconds, cut to one decimal; for
                // example 33 gives 5.98, shown as 5.9 because the int cast truncates rather than
                // rounds.
                float percent = (float) i / 100.0f;
                float value = 4.0f + (percent * 6.0f);
                String data = "" + (((int) (value * 10)) / 10.0f) + "秒";
                tv_2.setText(data);//4~10
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float percent = (float) seekBar.getProgress() / 100.0f;
                float value = 4.0f + (percent * 6.0f);
                // The stored speed is the same truncated value the label shows, so the display and
                // the setting agree; position 50 stores 7.0 seconds.
                float seconds = (((int) (value * 10)) / 10.0f);
                String data = "" + seconds + "秒";
                tv_2.setText(data);//4~10
                DanmuSetting.setDanmuShowSpeed(seconds);
                if(yDanmakuHelper != null){
                    yDanmakuHelper.setSpeedDanmakuVisibility();
                }
            }
        });

        progress_3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The position is used as the percentage itself; it becomes an alpha fraction only
                // on release.
                String data = "" + i + "%";
                tv_3.setText(data);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing at 65 shows 65% and stores an alpha of 0.65.
                int progress = seekBar.getProgress();
                String data = "" + progress + "%";
                tv_3.setText(data);
                DanmuSetting.setDanmuShowAlpha(progress / 100.0f);
            }
        });


        progress_4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps the position onto 0.5–2.0 and truncates to one decimal; for example 50
                // gives 0.5 + 0.75 = 1.25, shown as 1.2.
                float percent = (float) i / 100.0f;
                float value = 0.5f + (percent * 1.5f);
                String data = "" + (((int) (value * 10)) / 10.0f) + "倍";
                tv_4.setText(data);//0.5~2.0
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float percent = (float) seekBar.getProgress() / 100.0f;
                float value = 0.5f + (percent * 1.5f);
                // Stores the truncated size, so releasing at 50 saves 1.2 rather than 1.25.
                float result = (((int) (value * 10)) / 10.0f);
                String data = "" + result + "倍";
                tv_4.setText(data);//0.5~2.0
                DanmuSetting.setDanmuShowSize(result);
            }
        });
    }

    /**
     * 显示弹出框
     */
    public void showPop() {
        // The window is null on first use and again after every dismiss, because onDestory clears
        // it, so each opening re-reads DanmuSetting.
        if (yDanmuWindow == null) {
            initDanmuPopView();//初始化弹出框
        }

        if (yDanmuWindow != null && !yDanmuWindow.isShowing()) {
            // On dismiss the window reference is dropped first, then the dimmed background is
            // reset if fading is on.
            yDanmuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onDestory();
                    if (yFadeBg) {
                        yParent.setBackgroundResource(R.color.C00000000_100);
                    }
                }
            });
            // Makes the parent visible before it serves as the anchor, then shows the panel
            // against the right edge to match the right-to-left animation.
            ViewUtils.setViewState(yParent, View.VISIBLE);
            //显示位置
            yDanmuWindow.showAtLocation(yParent, Gravity.RIGHT, 0, 0);
            //做背景
            if (yFadeBg) {
                yParent.setBackgroundResource(R.color.C000000);
                // Fades the black background to 0.8 alpha over 500 ms and holds it there through
                // setFillAfter.
                AlphaAnimation animation = new AlphaAnimation(0.0f, 0.8f);
                animation.setDuration(500);
                animation.setFillAfter(true);
                yParent.startAnimation(animation);
            }
            return;
        }
        //如果展示状态则消失
        if (yDanmuWindow != null && yDanmuWindow.isShowing()) {
            // Calling showPop while the panel is open dismisses it, so the method acts as a
            // toggle.
            yDanmuWindow.dismiss();
            return;
        }
    }

    public void dismissPop() {
        if (yDanmuWindow != null && yDanmuWindow.isShowing()) {
            yDanmuWindow.dismiss();
        }
    }

    View.OnClickListener yListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            switch (view.getId()) {
                case R.id.tv_cancel:
                    dismissPop();
                    break;
                case R.id.rl_layout:
                    dismissPop();
                    break;
                // Flips the top-position flag and sets the tab's selected state to the negation of
                // the new value, then calls the helper's matching visibility refresh.
                case R.id.ll_tab_one:
                    if (!DanmuSetting.getDanmuShowTopPosition()) {
                        ll_tab_one.setSelected(false);
                        DanmuSetting.setDanmuShowTopPosition(true);
                    } else {
                        ll_tab_one.setSelected(true);
                        DanmuSetting.setDanmuShowTopPosition(false);
                    }
                    if (yDanmakuHelper != null) {
                        yDanmakuHelper.setFTDanmakuVisibility();
                    }
                    break;
                // Same toggle as the first tab, applied to the bottom-position flag.
                case R.id.ll_tab_two:
                    if (!DanmuSetting.getDanmuShowBottomPosition()) {
                        ll_tab_two.setSelected(false);
                        DanmuSetting.setDanmuShowBottomPosition(true);
                    } else {
                        ll_tab_two.setSelected(true);
                        DanmuSetting.setDanmuShowBottomPosition(false);
                    }
                    if (yDanmakuHelper != null) {
                        yDanmakuHelper.setFBDanmakuVisibility();
                    }
                    break;
                // Same toggle as the first tab, applied to the scroll-position flag.
                case R.id.ll_tab_three:
                    if (!DanmuSetting.getDanmuShowScrollPosition()) {
                        ll_tab_three.setSelected(false);
                        DanmuSetting.setDanmuShowScrollPosition(true);
                    } else {
                        ll_tab_three.setSelected(true);
                        DanmuSetting.setDanmuShowScrollPosition(false);
                    }
                    if (yDanmakuHelper != null) {
                        yDanmakuHelper.setR2LDanmakuVisibility();
                    }
                    break;
                // Same toggle as the first tab, applied to the color flag.
                case R.id.ll_tab_four:
                    if (!DanmuSetting.getDanmuShowColor()) {
                        ll_tab_four.setSelected(false);
                        DanmuSetting.setDanmuShowColor(true);
                    } else {
                        ll_tab_four.setSelected(true);
                        DanmuSetting.setDanmuShowColor(false);
                    }
                    if (yDanmakuHelper != null) {
                        yDanmakuHelper.setColorDanmakuVisibility();
                    }
                    break;
            }
        }
    };

    /**
     * Only clears the window reference and does not dismiss anything; the dismiss listener calls
     * it so that the next showPop inflates a fresh panel.
     */
    public void onDestory() {
        yDanmuWindow = null;
    }
}

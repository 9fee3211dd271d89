package com.quaviro.videoplayer.helper;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 抖动提示：让控件左右(可带上下)抖动，可选振动
 */
public class ShakeUtils {

    public static void shake(View view, ShakeConfig config) {
        if (view == null || config == null) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(0, config.offsetX, 0, config.offsetY);
        animation.setDuration(config.duration);
        animation.setInterpolator(new CycleInterpolator(config.repeatCount));
        view.startAnimation(animation);
        if (config.vibrate) {
            Vibrator vibrator = (Vibrator) config.context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(config.duration);
            }
        }
    }

    public static class ShakeConfig {
        private Context context;
        private int repeatCount = 3;
        private boolean vibrate = true;
        private float offsetX;
        private float offsetY;
        private long duration = 400;

        public static class Builder {
            private final ShakeConfig config = new ShakeConfig();

            public Builder(Context context) {
                config.context = context;
                config.offsetX = 10 * context.getResources().getDisplayMetrics().density;
            }

            public Builder setRepeatCount(int repeatCount) {
                config.repeatCount = repeatCount;
                return this;
            }

            public Builder setVibrate(boolean vibrate) {
                config.vibrate = vibrate;
                return this;
            }

            public Builder setOffsetY(float offsetY) {
                config.offsetY = offsetY;
                return this;
            }

            public ShakeConfig build() {
                return config;
            }
        }
    }
}

package com.quaviro.videoplayer.widget;

import android.view.animation.Animation;

class SuperVideoPlayer$8 extends SuperVideoPlayer.NoOpAnimationListener {
    final SuperVideoPlayer this$0;

    SuperVideoPlayer$8(SuperVideoPlayer this$0) {
        this$0.super();
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        if (this.this$0.mediaController != null) {
            // 8 is View.GONE, which hides the controller once the animation ends.
            this.this$0.mediaController.setVisibility(8);
        }
    }
}

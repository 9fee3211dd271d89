package com.quaviro.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的提示行：进度圈 + 文字，随拖动状态切换文字
 */
public class LoadingLayout extends FrameLayout {
    private final TextView textView;
    private final ProgressBar progressBar;
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;

    /**
     * @param mode 1 为顶部（下拉），2 为底部（上拉）
     */
    public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setMinimumHeight(size * 3);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        row.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(0xFFAAAAAA);
        textView.setPadding(size / 2, 0, 0, 0);
        row.addView(textView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    public void reset() {
        textView.setText(pullLabel);
        progressBar.setVisibility(View.GONE);
    }

    public void releaseToRefresh() {
        textView.setText(releaseLabel);
    }

    public void pullToRefresh() {
        textView.setText(pullLabel);
    }

    public void refreshing() {
        textView.setText(refreshingLabel);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }
}

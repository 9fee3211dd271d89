/*
 * Row of two recommended video cards shown side by side. The listener given to the four-argument
 * constructor is attached to both cards and both more buttons. The other constructors pass null,
 * which leaves those views without click handling. setData fills each card from its PlayEntity and
 * tags the card and its more button with that entity, so the shared listener can read the tapped
 * video from the view's tag. onDestory detaches the listener and drops the clickable views.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.VideoPlayHelper;

/**
 * 视频详情推荐 mv ，一行显示2个mv
 *
 */
public class VideoTwoMvItem extends LinearLayout {
    private SimpleDraweeView picMv1;
    private SimpleDraweeView picMv2;
    private RelativeLayout layoutMv1;
    private RelativeLayout layoutMv2;
    private TextView titleMv1;
    private TextView artistsMv1;
    private TextView playtimeMv1;
    private TextView titleMv2;
    private TextView artistsMv2;
    private TextView playtimeMv2;
    private ImageView moreMv1;
    private ImageView moreMv2;

    private PlayEntity mv1Entity;
    private PlayEntity mv2Entity;

    private StringBuilder titleBuilder;


    public VideoTwoMvItem(Context context) {
        super(context);
        initView(context, null);
    }

    public VideoTwoMvItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, null);
    }

    public VideoTwoMvItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, null);
    }

    /**
     * The only constructor that wires clicks. attrs goes to the superclass, while initView
     * receives just the listener.
     */
    public VideoTwoMvItem(Context context, AttributeSet attrs, OnClickListener clickLitener) {
        super(context, attrs);
        initView(context, clickLitener);
    }

    private void initView(Context context, OnClickListener clickLitener) {
        titleBuilder = new StringBuilder();

        inflate(context, R.layout.video_item_two_mv, this);
        picMv1 = (SimpleDraweeView) findViewById(R.id.sv_mv_pic);
        // The height follows the measured width, with the width 1.7647059 times the height, for
        // both posters.
        picMv1.setAspectRatio(1.7647059f);
        picMv2 = (SimpleDraweeView) findViewById(R.id.sv_mv_pic2);
        picMv2.setAspectRatio(1.7647059f);
        layoutMv1 = (RelativeLayout) findViewById(R.id.layout_mv1);
        layoutMv2 = (RelativeLayout) findViewById(R.id.layout_mv2);
        titleMv1 = (TextView) findViewById(R.id.tv_mv_title);
        artistsMv1 = (TextView) findViewById(R.id.tv_mv_artists);
        playtimeMv1 = (TextView) findViewById(R.id.tv_mv_playtime);
        titleMv2 = (TextView) findViewById(R.id.tv_mv_title2);
        artistsMv2 = (TextView) findViewById(R.id.tv_mv_artists2);
        playtimeMv2 = (TextView) findViewById(R.id.tv_mv_playtime2);

        moreMv1 = (ImageView) findViewById(R.id.iv_mv_more);
        moreMv2 = (ImageView) findViewById(R.id.iv_mv_more2);
        layoutMv1.setOnClickListener(clickLitener);
        layoutMv2.setOnClickListener(clickLitener);
        moreMv1.setOnClickListener(clickLitener);
        moreMv2.setOnClickListener(clickLitener);
    }

    /**
     * Call before discarding the row. Afterwards setData must not be called, since the card and
     * button fields are null.
     */
    public void onDestory() {
        if (layoutMv1 != null) {
            layoutMv1.setOnClickListener(null);
        }

        if (layoutMv2 != null) {
            layoutMv2.setOnClickListener(null);
        }

        if (moreMv1 != null) {
            moreMv1.setOnClickListener(null);
        }

        if (moreMv2 != null) {
            moreMv2.setOnClickListener(null);
        }

        layoutMv1 = null;
        layoutMv2 = null;
        moreMv1 = null;
        moreMv2 = null;
    }

    /**
     * Each argument is handled on its own. A non-null entity fills the poster, title, play count
     * and artist names and shows its card. A null entity makes its card INVISIBLE, which, unlike
     * GONE, keeps its space in the row. For example, setData(a, null) shows a on the left and
     * leaves an empty slot on the right.
     */
    public void setData(PlayEntity mv1, PlayEntity mv2) {
        if (mv1 != null) {
            this.mv1Entity = mv1;
            picMv1.setImageURI(Uri.parse(mv1.getPosterPic()));
            titleMv1.setText(mv1.getTitle());
            playtimeMv1.setText(String.format("播放次数: %d", mv1.getTotalView()));
            artistsMv1.setText(VideoPlayHelper.getArtistNames(mv1));

            ViewUtils.setViewState(layoutMv1, VISIBLE);
            layoutMv1.setTag(mv1);
            moreMv1.setTag(mv1);
        } else {
            ViewUtils.setViewState(layoutMv1, INVISIBLE);
        }


        if (mv2 != null) {
            this.mv2Entity = mv2;
            picMv2.setImageURI(Uri.parse(mv2.getPosterPic()));
            titleMv2.setText(mv2.getTitle());
            playtimeMv2.setText(String.format("播放次数: %d", mv2.getTotalView()));
            artistsMv2.setText(VideoPlayHelper.getArtistNames(mv2));

            ViewUtils.setViewState(layoutMv2, VISIBLE);
            layoutMv2.setTag(mv2);
            moreMv2.setTag(mv2);
        } else {
            ViewUtils.setViewState(layoutMv2, INVISIBLE);
        }

    }
}

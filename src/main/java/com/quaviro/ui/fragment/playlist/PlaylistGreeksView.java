/*
 * A row view that inflates item_greeks into itself and binds one PlaylistNewsEntity in
 * showContent: the poster, title, description and play count. The poster is sized as a square from
 * the screen width, and each bind attaches a new click listener that opens the video player for
 * the entity's playlist. The stored context is cast to BaseActivity on click, so the view must be
 * created with a BaseActivity context.
 */
package com.quaviro.ui.fragment.playlist;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.PlaylistNewsEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;

/**
 * 歌单条目view
 */
public class PlaylistGreeksView extends LinearLayout {

    /**
     * Kept for dp conversions, string resources and the BaseActivity cast in the click listener.
     */
    private Context context;
    private RelativeLayout greeksLayout;
    private SimpleDraweeView posterView;
    private TextView titleView;
    private TextView desView;
    private TextView playTimesView;

    public PlaylistGreeksView(Context context) {
        super(context);
        this.init(context);
    }

    public PlaylistGreeksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public PlaylistGreeksView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * 初始化相关内容
     * 
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        // With this as the root the layout is attached to this view and the returned view is this,
        // so the lookups below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.item_greeks, this);

        greeksLayout = (RelativeLayout) view.findViewById(R.id.rl_greeks_layout);
        posterView = (SimpleDraweeView) view.findViewById(R.id.sdv_img);
        titleView = (TextView) view.findViewById(R.id.tv_playlist_title);
        desView = (TextView) view.findViewById(R.id.tv_playlist_des);
        playTimesView = (TextView) view.findViewById(R.id.tv_playlist_num);

    }

    /**
     * 显示内容
     * 
     * @param entity
     */
    public void showContent(PlaylistNewsEntity entity) {
        // The poster is only replaced when the URL is non-empty; binding an entity without a
        // poster leaves whatever image the view showed before.
        if (!DisplayUtils.isEmpty(entity.getPosterPic())) {
            posterView.setImageURI(Uri.parse(entity.getPosterPic()));
        }

        // If getScreenWidth returns 1080 and dip2px(30) returns 90, the side is (1080 - 90) / 3 =
        // 330, with integer division dropping any remainder; 5dp margins go on the left and right.
        int width = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(context, 30.0F)) / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.leftMargin = DisplayUtils.dip2px(context, 5.0F);
        params.rightMargin = DisplayUtils.dip2px(context, 5.0F);
        posterView.setLayoutParams(params);

        ViewUtils.setTextView(titleView, entity.getTitle());
        ViewUtils.setTextView(desView, entity.getDesc());
        ViewUtils.setTextView(desView, entity.getDesc());

        // The total view count is substituted into the resource format, and it is also passed to
        // generateString separately as text.
        String playtimes = context.getResources()
                .getString(R.string.search_wyatt_play_times_all, entity.getTotalView());

        playTimesView.setText(CommonUtils.generateString(playtimes, "" + entity.getTotalView()));

        // A new listener is made on each bind, so it always holds the entity from the most recent
        // showContent call.
        GreeksClickListener clickListener = new GreeksClickListener(entity);
        ViewUtils.setClickListener(greeksLayout, clickListener);

    }

    // 点击事件
    class GreeksClickListener implements View.OnClickListener {

        private PlaylistNewsEntity entity;

        public GreeksClickListener(PlaylistNewsEntity entity) {
            this.entity = entity;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_greeks_layout:
                    if (entity != null) {
                        // Opens the player with the poster, the source label "playlist", the
                        // playlist id and the entity's page path; a context that is not a
                        // BaseActivity throws ClassCastException here.
                        VideoPlayerFragment.launch((BaseActivity) PlaylistGreeksView.this.context, entity.getPosterPic(),
                                "playlist", entity.getPlayListId(), entity.getPagePath());
                    }
                    break;
                default:
                    break;
            }

        }

    }
}

/*
 * Binds navigation entries into RecyclerView rows with a title, an optional bubble icon and a
 * background image shared by all rows. A tap logs an analytics event with the entry's title, then
 * passes the entry's jump style to TitleBarHelper.checkJumpStyle, whose callback picks the screen
 * to open. The destinations are artist, list, live list, live room, playlist, prefecture, product
 * order and web page; the button and MV styles do nothing. Several destinations cast the stored
 * context to Activity or BaseActivity, so the adapter needs an activity context. The source string
 * is passed on to the playlist and prefecture screens.
 */
package com.quaviro.ui.adapter.navigation;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.fragment.LiveListFragment;
import com.quaviro.task.entity.NavigationEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.navigation.Artist.NavigationArtistFragment;
import com.quaviro.ui.fragment.navigation.NavigationListFragment;
import com.quaviro.ui.fragment.navigation.NavigationPrefectureFragment;
import com.quaviro.ui.fragment.playlist.PlaylistFragment;
import com.quaviro.ui.fragment.webview.FreeFlowWebViewFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.ViewUtils;

import java.util.List;

public class NavigationDiscoverAdapter extends RecyclerView.Adapter<NavigationDiscoverAdapter.DiscoverViewHolder> {

    private LayoutInflater inflater;
    private List<NavigationEntity> items;
    private Context context;
    private String source;

    public NavigationDiscoverAdapter(List<NavigationEntity> items, Context context, String source) {
        this.items = items;
        this.context = context;
        this.source = source;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(DiscoverViewHolder holder, final int position) {
        holder.titleText.setText(items.get(position).getTitle());
        // Visibility depends on bubbleType, but the image comes from bubbleIcon, so an entry needs
        // both set for the bubble to show a picture.
        if (!TextUtils.isEmpty(items.get(position).getBubbleType())) {
            ViewUtils.setSimpleDraweeView(holder.bubbleTypeIcon,
                    items.get(position).getBubbleIcon());
            ViewUtils.setViewState(holder.bubbleTypeIcon, View.VISIBLE);
        } else {
            ViewUtils.setViewState(holder.bubbleTypeIcon, View.GONE);
        }
        // Every row loads the same fixed background image, whatever the entry.
        ViewUtils.setSimpleDraweeView(
                holder.backgroundImage,
                "http://img.example/others/mobile_front_page/discover_bg.jpg");
        ViewUtils.setClickListener(holder.layout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The entry is read when the row is tapped, using the position captured at bind
                // time. If the list has changed since then, the tap acts on whatever entry now
                // sits at that index.
                final NavigationEntity entity = items.get(position);
                // Records an analytics event with the entry's title as its label.
                MobclickAgent.onEvent(context, "2016_navigation_find",
                        entity.getTitle());
                // getExtend() must not return null; its style decides which callback below runs.
                TitleBarHelper.checkJumpStyle(
                        entity.getExtend().getStyle(), -1,
                        new TitleBarHelper.JumpListener() {

                            @Override
                            public void isArtist() {
                                // Fails with ClassCastException unless the context is an Activity.
                                VideoContainerActivity.launch((Activity) context,
                                        NavigationArtistFragment.class,
                                        null);
                            }

                            @Override
                            public void isButton() { }

                            @Override
                            public void isList() {
                                FragmentArgs args = new FragmentArgs();
                                // The list screen receives the entry's extend object and title as
                                // fragment arguments.
                                args.add("extend", entity.getExtend());
                                args.add("title", entity.getTitle());
                                VideoContainerActivity.launch((Activity) context,
                                        NavigationListFragment.class,
                                        args);
                            }

                            @Override
                            public void isLiveList() {
                                VideoContainerActivity.launch((Activity) context,
                                        LiveListFragment.class,
                                        null);
                            }

                            @Override
                            public void isLiveRoom(int channelId) {
                                // The channel id is supplied by checkJumpStyle, not read from the
                                // entry here.
                                LiveActivity.launch((BaseActivity) context,
                                        channelId);
                            }

                            @Override
                            public void isMv() { }

                            @Override
                            public void isPlaylist() {
                                PlaylistFragment.launch((BaseActivity) context,
                                        source);
                            }

                            @Override
                            public void isPrefecture() {
                            	// Passes the extend URL, the title, an empty string and the
                            	// adapter's source.
                            	NavigationPrefectureFragment.launch(
                                        (BaseActivity) context, entity.getExtend()
                                                .getUrl(), entity.getTitle(),
                                        "", source);
                            }

                            @Override
                            public void isProductOrder() {
                                FreeFlowWebViewFragment.lunch(
                                        (BaseActivity) context, 101);
                            }

                            @Override
                            public void isWeb() {
                            	// Opens the entry's extend URL in the web view screen.
                            	WebViewFragment.launch(
                                        (BaseActivity) context, entity
                                                .getExtend().getUrl());
                            }
                        });
            }
        });
    }

    @Override
    public DiscoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscoverViewHolder(inflater.inflate(R.layout.item_navigation_discover, parent, false));
    }
    
    /**
     * Clears the context and inflater, which later binds and taps both use, so call it only once
     * the adapter is no longer shown.
     */
    public void onDestory() {
    	context = null;
    	inflater = null;
    }

    /**
     * Caches the row's child views once per inflated layout for reuse across binds.
     */
    public class DiscoverViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        TextView titleText;
        SimpleDraweeView bubbleTypeIcon;
        SimpleDraweeView backgroundImage;

        public DiscoverViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.navigation_discover_layout);
            titleText = (TextView) itemView.findViewById(R.id.tv_diacover_title);
            bubbleTypeIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_diacover_bubbleType);
            backgroundImage = (SimpleDraweeView) itemView.findViewById(R.id.tv_diacover_bg);
        }
    }
}

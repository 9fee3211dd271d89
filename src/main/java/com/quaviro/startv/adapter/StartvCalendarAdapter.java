/*
 * Adapter for a sticky-header calendar list of live videos. Rows and headers are bound from the
 * list passed to the constructor, while the item count and ids come from the base class's own
 * list. Rows whose on-air times convert to the same header id are grouped under one header that
 * shows the day. Tapping a poster or a row either opens the video or, for charged or encrypted
 * entries, first shows a charge dialog whose continue step goes to StartvDownloadNotifier.
 */
package com.quaviro.startv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.quaviro.startv.common.StartvDownloadNotifier;
import com.quaviro.startv.video.StarTvVideoActivity;
import com.quaviro.task.entity.startv.StartvLiveVideosEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.TimeUtils;
import com.quaviro.view.dialog.StarTvChargeDialogs;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.List;

public class StartvCalendarAdapter extends StartvBaseAdapter<RecyclerViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerViewHolder> {
    private Context context;
    private List<StartvLiveVideosEntity> entities2;

    public StartvCalendarAdapter(Context context, List<StartvLiveVideosEntity> entities) {
        super();
        this.context = context;
        this.entities2 = entities;
    }

    /**
     * The header id is the converted on-air time, and the sticky-headers library groups adjacent
     * rows with equal ids under one header. Positions past the list return 0.
     */
    @Override
    public long getHeaderId(int position) {
        if (null != entities2 && entities2.size() > position) {
            return TimeUtils.generateTimeConversion(entities2.get(position).getOnAirTime());
        } else {
            return 0L;
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerViewHolder holder, int position) {
        // This uses the same bounds check as getHeaderId, so an out-of-range position leaves the
        // header text as it was.
        if (null != entities2 && entities2.size() > position) {
            holder.setText(R.id.itinerary_item_title, TimeUtils.generateDay(entities2.get(position).getOnAirTime()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder view, int position) {
        // For positions outside the constructor list, entity stays null and the holder keeps its
        // earlier binding.
        StartvLiveVideosEntity entity = null;
        if (null != entities2 && entities2.size() > position) {
            entity = entities2.get(position);
        }

        if (entity != null) {
            // Each flag is set in both directions because holders are recycled and would otherwise
            // keep the previous row's visibility.
            if (entity.isCharge()) {
                view.setViewVisiblity(R.id.itinerary_live_only_app, View.VISIBLE);
            } else {
                view.setViewVisiblity(R.id.itinerary_live_only_app, View.GONE);
            }

            if (entity.isMultiSeats()) {
                view.setViewVisiblity(R.id.itinerary_multiseats, View.VISIBLE);
            } else {
                view.setViewVisiblity(R.id.itinerary_multiseats, View.GONE);
            }

            view.setText(R.id.itinerary_title, entity.getVideoName());
            // Channel name and poster are set only when present. Otherwise they are
            // cleared.
            if (null != entity.getChannel()) {
                view.setText(R.id.itinerary_channel, entity.getChannel().getChannelName());
            } else {
                view.setText(R.id.itinerary_channel, "");
            }
            view.setText(R.id.itinerary_time, TimeUtils.generate24Time(entity.getOnAirTime()));
            if (!DisplayUtils.isEmpty(entity.getPosterPic())) {
                view.setSimpleDraweView(R.id.itinerary_icon, entity.getPosterPic());
            } else {
                ((SimpleDraweeView) view.getView(R.id.itinerary_icon)).setImageURI(null);
            }
            // The entity is stored as the tag on both clickable views so the shared listener can
            // read it back from whichever view was clicked.
            view.setTag(R.id.itinerary_icon, entity);
            view.setTag(R.id.inner_click_block, entity);
            view.setOnClickListener(R.id.itinerary_icon, clickListener);
            view.setOnClickListener(R.id.inner_click_block, clickListener);

        }
    }

    /**
     * Entries that are charged, or have a nonzero encryption type, go through the charge dialog,
     * which receives the clicked view and passes it to continueToDo. Other entries launch the
     * video activity directly, which needs context to be a BaseActivity.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                if (((StartvLiveVideosEntity) v.getTag()).isCharge() || ((StartvLiveVideosEntity) v.getTag()).getEncryptionType() != 0) {
                    StarTvChargeDialogs.starTvChargeDialog(context, chargeDialogListener, v);
                } else {
                    StarTvVideoActivity.launch((BaseActivity) context, ((StartvLiveVideosEntity) v.getTag()).isMultiSeats(), ((StartvLiveVideosEntity) v.getTag()).getVideoId(), ((StartvLiveVideosEntity) v.getTag()).getVideoType(), ((StartvLiveVideosEntity) v.getTag()).getScreenOrientation());
                }
            }
        }
    };

    StarTvChargeDialogs.StarTvChargeCallback chargeDialogListener = new StarTvChargeDialogs.StarTvChargeCallback() {
        @Override
        public void continueToDo(View v) {
            StartvDownloadNotifier.getInstance().startvContinueToDo(context, v);
        }
    };


    @Override
    public RecyclerViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_calendar_title_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_calendar_detail_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * Drops the context and both listeners and calls the notifier's onDestroy, so it belongs at
     * the end of the owning screen's life.
     */
    public void onDestroy() {
        StartvDownloadNotifier.getInstance().onDestroy();
        context = null;
        clickListener = null;
        chargeDialogListener = null;
    }

}

/*
 * Binds live and replay video entities into item_startv_live rows through the convert hook of
 * ExCommonAdapter. Each row shows counters, the channel name and avatar, a poster, a multi-seat
 * marker, and either a live marker or a replay duration depending on the video type. Tapping the
 * row either launches the video activity or, for charged or encrypted entries, shows a charge
 * dialog whose continue step is handed to StartvDownloadNotifier.
 */
package com.quaviro.startv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.startv.common.StartvDownloadNotifier;
import com.quaviro.startv.video.StarTvVideoActivity;
import com.quaviro.task.entity.startv.StartvLiveVideosEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.TimeUtils;
import com.quaviro.view.dialog.StarTvChargeDialogs;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

public class StartvLiveAdapter extends ExCommonAdapter<StartvLiveVideosEntity> {
    private Context context;

    public StartvLiveAdapter(Context context) {
        super(context, R.layout.item_startv_live);
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder view, StartvLiveVideosEntity entity) {
        if (null != entity) {
            view.setText(R.id.tv_time, TimeUtils.generateMistiming(entity.getOnAirTime()));
            view.setText(R.id.tv_bofang, entity.getVisitCount());//播放次数
            view.setText(R.id.tv_talk, entity.getBulletCurtain());//弹幕
            view.setText(R.id.tv_like, entity.getLikeCount());//喜欢数
            view.setText(R.id.tv_liwu, entity.getPropValue());//礼物

            // Channel name and avatar are set when a channel exists. Otherwise they are cleared so
            // the recycled holder does not keep earlier values.
            if (null != entity.getChannel()) {
                view.setText(R.id.tv_name, entity.getChannel().getChannelName());
                if (!DisplayUtils.isEmpty(entity.getChannel().getPosterPic())) {
                    view.setSimpleDraweView(R.id.user_icon, entity.getChannel().getPosterPic());
                } else {
                    ((SimpleDraweeView) view.getView(R.id.user_icon)).setImageURI(null);
                }
            } else {
                view.setText(R.id.tv_name, "");
                ((SimpleDraweeView) view.getView(R.id.user_icon)).setImageURI(null);
            }
            if (!DisplayUtils.isEmpty(entity.getPosterPic())) {
                view.setSimpleDraweView(R.id.startv_live_image, entity.getPosterPic());
            } else {
                ((SimpleDraweeView) view.getView(R.id.startv_live_image)).setImageURI(null);
            }
            //直播
            if ("1".equals(entity.getVideoType())) {
                if ("2".equalsIgnoreCase(entity.getLiveStatus())) {
                    view.setViewVisiblity(R.id.live_item_iv, View.VISIBLE);
                } else {
                    view.setViewVisiblity(R.id.live_item_iv, View.GONE);
                }
                view.setViewVisiblity(R.id.record_item_ll, View.GONE);
            } else {
                view.setViewVisiblity(R.id.live_item_iv, View.GONE);
                view.setViewVisiblity(R.id.record_item_ll, View.VISIBLE);
                //回播
                if (TextUtils.isEmpty(TimeUtils.generateHourTime((entity.getPlaytime())))) {
                    view.setViewVisiblity(R.id.record_time_tv, View.GONE);
                } else {
                    view.setViewVisiblity(R.id.record_time_tv, View.VISIBLE);
                    view.setText(R.id.record_time_tv, TimeUtils.generateHourTime((entity.getPlaytime())));
                }
            }
            if (entity.isMultiSeats()) {
                view.setViewVisiblity(R.id.record_multiSeats_iv, View.VISIBLE);
            } else {
                view.setViewVisiblity(R.id.record_multiSeats_iv, View.GONE);
            }
            view.setText(R.id.live_name_item_tv, entity.getVideoName());
            // The entity is stored as the row's tag, so the listener reads it from the clicked
            // view instead of looking it up by position.
            view.setTag(R.id.rl_main, entity);
            view.setOnClickListener(R.id.rl_main, clickListener);
        }
    }

    /**
     * Clears this adapter's context, its listeners and the notifier's state first, then runs the
     * parent's own teardown.
     */
    @Override
    public void onDestroy() {
        StartvDownloadNotifier.getInstance().onDestroy();
        context = null;
        clickListener = null;
        chargeDialogListener = null;
        super.onDestroy();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the rl_main view is handled, and only when it carries a tag.
            if (v.getId() == R.id.rl_main && v.getTag() != null) {
                // Entries that are charged, or have any nonzero encryption type, go through the
                // charge dialog, which gets this view back in continueToDo. Others launch
                // directly, which requires context to be a BaseActivity.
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
}

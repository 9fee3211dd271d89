/*
 * Binds playlist search results: poster, title, video count and score, plus a third line showing
 * either total plays or creation time. The creator's avatar, name and VIP badge are shown too. The
 * third line is chosen by playTimesMode, which refreshData sets when it loads the list from the
 * loader. Tapping the row opens the playlist in the video player, and tapping the avatar or badge
 * opens the creator's user page.
 */
package com.quaviro.ui.adapter.search;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.api.SearchDataLoader;
import com.quaviro.task.entity.SearchWyattCreatorEntity;
import com.quaviro.task.entity.SearchWyattEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

public class SearchWyattAdapter extends ExCommonAdapter<SearchWyattEntity> {
    private Context context;
    private SearchDataLoader dataStore;
    /**
     * Set per refresh, not per item, so every row uses the same mode until the next successful
     * refreshData.
     */
    private boolean playTimesMode = false;

    /**
     * Leaves dataStore unset, so refreshData does nothing for an adapter built this way.
     */
    public SearchWyattAdapter(Context context) {
        super(context);
    }

    public SearchWyattAdapter(Context context, int layoutId, SearchDataLoader dataStore) {
        super(context, layoutId);
        this.context = context;
        this.dataStore = dataStore;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, SearchWyattEntity item) {
        SimpleDraweeView ivImg = (SimpleDraweeView) holder.getView(R.id.iv_img);
        TextView tvDes = (TextView) holder.getView(R.id.tv_des);
        TextView tvMvNum = (TextView) holder.getView(R.id.tv_mv_num);
        TextView tvScoreNum = (TextView) holder.getView(R.id.tv_score_num);
        TextView tvPlayTimes = (TextView) holder.getView(R.id.tv_play_times_num);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        SimpleDraweeView ivVip = (SimpleDraweeView) holder.getView(R.id.iv_vip);
        SimpleDraweeView sdvAvatar = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
        if (item != null) {
            if (!DisplayUtils.isEmpty(item.getPosterPic())) {
                ivImg.setImageURI(Uri.parse(item.getPosterPic()));
            }
            if (!DisplayUtils.isEmpty(item.getTitle())) {
                ViewUtils.setTextView(tvDes, item.getTitle());
            }

            // The count and the score are each formatted into a string resource, then passed with
            // the bare number as text to CommonUtils.generateString, whose result is displayed.
            String mvNum = context.getResources().getString(R.string.search_wyatt_collection, item.getTotalVideo());
            String totalVideo = item.getTotalVideo() + "";
            tvMvNum.setText(CommonUtils.generateString(mvNum, totalVideo));

            String score = context.getResources().getString(R.string.search_wyatt_score, item.getIntegral());
            String integral = item.getIntegral() + "";
            tvScoreNum.setText(CommonUtils.generateString(score, integral));

            // In play-times mode the total view count goes through the play-times resource;
            // otherwise the raw created-time string is shown.
            if (playTimesMode) {
                String playTimesAll = context.getResources().getString(R.string.search_wyatt_play_times_all, item.getTotalView());
                String totalView = item.getTotalView() + "";
                tvPlayTimes.setText(CommonUtils.generateString(playTimesAll, totalView));
            } else {
                tvPlayTimes.setText(item.getCreatedTime());
            }
            if (item.getCreator() != null) {
                SearchWyattCreatorEntity creator = item.getCreator();
                if (!DisplayUtils.isEmpty(creator.getSmallAvatar())) {
                    sdvAvatar.setImageURI(Uri.parse(creator.getSmallAvatar()));
                }
                if (!DisplayUtils.isEmpty(creator.getNickName())) {
                    ViewUtils.setTextView(tvName, creator.getNickName());
                }
                // A VIP level above 0 with a badge image shows the badge and the VIP name color.
                // Otherwise the badge is hidden and the normal color is used.
                if (creator.getVipLevel() > 0) {                //是否是VIP,如果是，此处有对应VIP图片
                    if (!DisplayUtils.isEmpty(creator.getVipImg())) {
                        ivVip.setImageURI(Uri.parse(creator.getVipImg()));
                        tvName.setTextColor(context.getResources().getColor(R.color.CEE6464));
                        ViewUtils.setViewState(ivVip, View.VISIBLE);
                    } else {
                        tvName.setTextColor(context.getResources().getColor(R.color.C33e1a7));
                        ViewUtils.setViewState(ivVip, View.GONE);
                    }
                } else {
                    tvName.setTextColor(context.getResources().getColor(R.color.C33e1a7));
                    ViewUtils.setViewState(ivVip, View.GONE);
                }

            }
            // One listener is shared by the row, badge and avatar and branches on view id. It is
            // created only for non-null items, so entity is non-null in onClick.
            WyattClickListener listener = new WyattClickListener(item);
            ViewUtils.setClickListener(holder.getView(R.id.ll_layout), listener);
            ViewUtils.setClickListener(holder.getView(R.id.iv_vip), listener);
            ViewUtils.setClickListener(holder.getView(R.id.sdv_avatar), listener);
        }
    }

    class WyattClickListener implements View.OnClickListener {
        private SearchWyattEntity entity;

        public WyattClickListener(SearchWyattEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_layout:
                    // The page path here is a fixed string rather than one supplied by the caller.
                    VideoPlayerFragment.launch((BaseActivity) context, entity.getPosterPic(), "playlist", entity.getPlayListId(), "ANDROIDSS-YD-list");
                    MobclickAgent.onEvent(context, "2016_searchresult_operate", "悦单_播放");
                    break;
                case R.id.iv_vip:
                case R.id.sdv_avatar:
                    // A creator uid of 0 counts as absent and opens nothing.
                    if (entity != null && entity.getCreator() != null && entity.getCreator().getUid() != 0) {
                        YytApplication.getApplication().gotoUserPage((BaseActivity) context, entity.getCreator().getUid(), false);
                        MobclickAgent.onEvent(context, "2016_searchresult_operate", "悦单_上传者头像");
                    }
                    break;
            }
        }
    }

    /**
     * Mode and data change together, and only when the loader and its list are present; otherwise
     * both the old mode and the old items stay. An empty list is still passed to setData.
     */
    public void refreshData(boolean playTimesMode) {
        if (dataStore != null && dataStore.getSearchWyattList() != null) {
            this.playTimesMode = playTimesMode;
            setData(dataStore.getSearchWyattList());
        }
    }

}

/*
 * Binds playlist search results into list rows and routes taps on each row. refreshData reads the
 * current playlist list from the shared SearchHelper and hands it to the base adapter, which calls
 * convert once per row. convert fills in the poster, the title, the video count, the score, either
 * a play count or a creation time, and the creator's avatar, name and VIP badge. It then attaches
 * one SearchListener to three of the row's views. That listener opens the playlist in the video
 * player or opens the creator's user page.
 */
package com.quaviro.ui.adapter.search;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.helper.SearchHelper;
import com.quaviro.task.entity.SearchWyattCreatorEntity;
import com.quaviro.task.entity.SearchWyattEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

public class SearchPlaylistAdapter extends ExCommonAdapter<SearchWyattEntity> {
    /**
     * Context and helper are set only by the three-argument constructor. With the one-argument
     * constructor they stay null, so refreshData returns at once.
     */
    private Context yContext;
    private SearchHelper yHelper;
    /**
     * Chooses between the total play count and the creation time for the last text line.
     */
    private boolean isShowPlayTimes = false;

    public SearchPlaylistAdapter(Context context) {
        super(context);
    }

    public SearchPlaylistAdapter(Context context, int layoutId, SearchHelper helper) {
        super(context, layoutId);
        yContext = context;
        yHelper = helper;
    }

    /**
     * The flag changes only when the helper and its list both exist, so a refresh that finds
     * nothing changes neither the mode nor the data.
     */
    public void refreshData(boolean isShowPlayTimes) {
        if (yHelper == null || yHelper.getSearchWyattList() == null) {
            return;
        }

        this.isShowPlayTimes = isShowPlayTimes;

        setData(yHelper.getSearchWyattList());
    }

    @Override
    protected void convert(ExViewHolder viewHolder, SearchWyattEntity item) {
        SimpleDraweeView imgView = viewHolder.getView(R.id.iv_img);
        TextView desView = viewHolder.getView(R.id.tv_des);
        TextView mvNumView = viewHolder.getView(R.id.tv_mv_num);
        TextView scoreNumView = viewHolder.getView(R.id.tv_score_num);
        TextView PlayTimesNumView = viewHolder.getView(R.id.tv_play_times_num);
        TextView nameView = viewHolder.getView(R.id.tv_name);
        SimpleDraweeView vipView = viewHolder.getView(R.id.iv_vip);
        SimpleDraweeView avatarView = viewHolder.getView(R.id.sdv_avatar);

        if (item != null) {
            // The poster and title are set only when non-empty. An empty value leaves whatever the
            // reused view already held.
            if (!(DisplayUtils.isEmpty(item.getPosterPic()))) {
                imgView.setImageURI(Uri.parse(item.getPosterPic()));
            }

            if (!(DisplayUtils.isEmpty(item.getTitle()))) {
                ViewUtils.setTextView(desView, item.getTitle());
            }

            // Each count is passed both as the format argument and as separate text to
            // CommonUtils.generateString.
            String videoNumDes = yContext.getResources().getString(R.string.search_wyatt_collection, item.getTotalVideo());
            mvNumView.setText(CommonUtils.generateString(videoNumDes, item.getTotalVideo() + ""));

            // The score follows the same pattern as the video count: a formatted resource string
            // plus the raw number as text.
            String videoScore = yContext.getResources().getString(R.string.search_wyatt_score, item.getIntegral());
            scoreNumView.setText(CommonUtils.generateString(videoScore, item.getIntegral() + ""));

            // When play times are hidden, the creation time string is shown as is, with no
            // formatting.
            if (isShowPlayTimes) {
                String playTimes = yContext.getResources().getString(R.string.search_wyatt_play_times_all, item.getTotalView());
                PlayTimesNumView.setText(CommonUtils.generateString(playTimes, item.getTotalView() + ""));
            } else {
                String playTimes = item.getCreatedTime();
                PlayTimesNumView.setText(playTimes);
            }

            // When there is no creator, the avatar, name and VIP views are not touched during this
            // bind.
            if (item.getCreator() != null) {
                SearchWyattCreatorEntity creatorEntity = item.getCreator();
                if (!(DisplayUtils.isEmpty(creatorEntity.getSmallAvatar()))) {
                    avatarView.setImageURI(Uri.parse(creatorEntity.getSmallAvatar()));
                }
                if (!(DisplayUtils.isEmpty(creatorEntity.getNickName()))) {
                    ViewUtils.setTextView(nameView, creatorEntity.getNickName());
                }
                // A positive VIP level with an empty badge image uses the normal color and hides
                // the badge. A level of zero or below always uses the normal
                // color and hides the badge.
                if (creatorEntity.getVipLevel() > 0) {
                    if (!(DisplayUtils.isEmpty(creatorEntity.getVipImg()))) {
                        vipView.setImageURI(Uri.parse(creatorEntity.getVipImg()));
                        nameView.setTextColor(yContext.getResources().getColor(R.color.CEE6464));
                        ViewUtils.setViewState(vipView, View.VISIBLE);
                    } else {
                        nameView.setTextColor(yContext.getResources().getColor(R.color.C33e1a7));
                        ViewUtils.setViewState(vipView, View.GONE);
                    }
                } else {
                    nameView.setTextColor(yContext.getResources().getColor(R.color.C33e1a7));
                    ViewUtils.setViewState(vipView, View.GONE);
                }
            }
            // One listener per bind captures this row's playlist. It is attached to the row body,
            // the VIP badge and the avatar, and onClick chooses the action by view id.
            SearchListener listener = new SearchListener(item);
            ViewUtils.setClickListener(viewHolder.getView(R.id.ll_layout), listener);
            ViewUtils.setClickListener(viewHolder.getView(R.id.iv_vip), listener);
            ViewUtils.setClickListener(viewHolder.getView(R.id.sdv_avatar), listener);
        }
    }

    class SearchListener implements View.OnClickListener {
        private SearchWyattEntity yItem;

        public SearchListener(SearchWyattEntity item) {
            this.yItem = item;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_layout:
                    // Playing from the row body launches the player with type "playlist" and the
                    // playlist id, and casts the context to BaseActivity.
                    VideoPlayerActivity.launch((BaseActivity) yContext, yItem.getPosterPic(), "playlist",
                            yItem.getPlayListId(), "ANDROIDSS-YD-list");

                    MobclickAgent.onEvent(yContext, "2016_searchresult_operate", "悦单_播放");
                    break;
                case R.id.iv_vip:
                case R.id.sdv_avatar:
                    // A uid of 0 counts as no user, so the tap does nothing: no navigation and no
                    // analytics event. The item and creator are checked for null first so that
                    // getUid is never called on null.
                    if (yItem != null && yItem.getCreator() != null && yItem.getCreator().getUid() != 0) {
                        YytApplication.getApplication().gotoUserPage((BaseActivity) yContext, yItem.getCreator().getUid(),
                                false);

                        MobclickAgent.onEvent(yContext, "2016_searchresult_operate", "悦单_上传者头像");
                    }
                    break;

            }
        }
    }
}

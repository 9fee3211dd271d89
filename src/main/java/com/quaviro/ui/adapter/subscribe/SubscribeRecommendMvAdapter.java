/*
 * Binds a list of ranked media items into RecyclerView rows that show a poster, title, artist
 * names and play count. The list arrives through refreshData, and rows are built from the
 * item_subscribe layout. Each bound row gets a SubscribeListener holding that row's item. Tapping
 * the more icon builds a MoreEntity and passes it to the fragment's popup. Tapping the bottom area
 * opens VideoPlayerActivity and logs an analytics event.
 */
package com.quaviro.ui.adapter.subscribe;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.task.entity.MediaUserRankContentEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.SearchVideoArtistsEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.subscribe.SubscribeRecommendFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;

import java.util.ArrayList;

public class SubscribeRecommendMvAdapter extends RecyclerView.Adapter<SubscribeRecommendMvAdapter.SubscribeRecommendHolder> {

    private ArrayList<MediaUserRankContentEntity> yList;
    private Context yContext;
    private SubscribeRecommendFragment yFragment;              // fragment
    /**
     * Fixed at construction and compared with yTotalArtistCount on every bind, so all rows of one
     * adapter either show or hide the artist line together.
     */
    private int yPostion;
    private int yTotalArtistCount;                             // 歌手所有的个数

    public SubscribeRecommendMvAdapter(Context context, SubscribeRecommendFragment fragment, int postion,
            int totalArtistCount) {
        yContext = context;
        yFragment = fragment;
        yPostion = postion;
        yTotalArtistCount = totalArtistCount;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must trigger a
     * refresh for the new list to appear.
     */
    public void refreshData(ArrayList<MediaUserRankContentEntity> list) {
        yList = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached before refreshData
        // supplies data.
        return yList == null ? 0 : yList.size();
    }

    @Override
    public SubscribeRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(yContext).inflate(R.layout.item_subscribe, parent, false);
        SubscribeRecommendHolder holder = new SubscribeRecommendHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(SubscribeRecommendHolder holder, int position) {
        MediaUserRankContentEntity item = yList.get(position);

        if (item != null) {
            // 海报
            if (!DisplayUtils.isEmpty(item.getPosterPic())) {
                // 显示图像
                holder.imgThumbView.setImageURI(Uri.parse(item.getPosterPic()));
            } else {
                // Holders are recycled, so the image is cleared explicitly; otherwise a poster
                // from an earlier row would stay visible.
                holder.imgThumbView.setImageURI((Uri) null);
            }
            // 标题
            ViewUtils.setTextView(holder.desView, item.getTitle());

            // 显示歌手，直接隐藏名称部分
            if (yPostion < yTotalArtistCount) {
                ViewUtils.setViewState(holder.nameMediaView, View.GONE);
            } else {
                ViewUtils.setViewState(holder.nameMediaView, View.VISIBLE);
                // 歌手
                if (item.getArtists() != null) {
                    ArrayList<SearchVideoArtistsEntity> userInfos = item.getArtists();

                    StringBuilder stringBuilder = new StringBuilder();

                    // Joins artist names with "&" only between entries, so A, B, C becomes
                    // "A&B&C", and a single artist gets no separator.
                    for (int j = 0; j < userInfos.size(); j++) {
                        stringBuilder.append(userInfos.get(j).getArtistName());
                        if (j + 1 < userInfos.size()) {
                            stringBuilder.append("&");
                        }

                    }
                    // 歌手
                    ViewUtils.setTextView(holder.nameMediaView, stringBuilder.toString());

                } else {
                    // Clears any name left on a recycled row when the item has no artist list.
                    ViewUtils.setTextView(holder.nameMediaView, "");
                }
            }

            // 数量
            ViewUtils.setTextView(holder.numView, yContext.getResources().getString(R.string.search_mv_play_times)
                    + " " + item.getTotalView());

            // One listener per bind, shared by the three click targets; onClick tells them apart
            // by view id.
            SubscribeListener subscribeListener = new SubscribeListener(item);
            // MV
            ViewUtils.setClickListener(holder.bottomLayout, subscribeListener);

            // 歌手
            ViewUtils.setClickListener(holder.avatarLayout, subscribeListener);

            // 更多操作
            ViewUtils.setClickListener(holder.moreView, subscribeListener);

        }
    }

    /**
     * Looks each child view up once per inflated row so binding does not repeat findViewById
     * calls.
     */
    class SubscribeRecommendHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgThumbView;          // 图片
        TextView desView;                       // 描述
        TextView nameMediaView;                 // 名称
        TextView numView;                       // 数量
        ImageView moreView;                     // 更多
        RelativeLayout avatarLayout;

        RelativeLayout bottomLayout;

        public SubscribeRecommendHolder(View itemView) {
            super(itemView);

            // 底部区域
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_subscribe_bottom_layout);

            imgThumbView = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            desView = (TextView) itemView.findViewById(R.id.tv_des);
            nameMediaView = (TextView) itemView.findViewById(R.id.tv_name);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            moreView = (ImageView) itemView.findViewById(R.id.iv_operate);

        }
    }

    class SubscribeListener implements View.OnClickListener {

        private MediaUserRankContentEntity yContentItem;

        public SubscribeListener(MediaUserRankContentEntity item) {
            yContentItem = item;
        }

        @Override
        public void onClick(View view) {

            // Any view id other than the two handled cases falls to default and does nothing.
            switch (view.getId()) {
            case R.id.iv_operate:
                if (yContentItem != null) {
                    MoreEntity entity = new MoreEntity();
                    entity.setId(yContentItem.getVideoId());
                    // The download option is always enabled, and the video types are copied for
                    // the popup.
                    entity.setIsShowDownLoad(true);
                    entity.setVideoTypes(yContentItem.getVideoTypes());
                    // A "play" type is marked as a single video and a "playlist" type as a
                    // playlist, each with its own pair of share constants. Any other type builds
                    // its share data from the whole item.
                    if ("play".equals(yContentItem.getType())) {
                        entity.setIsPlaylist(false);
                        ShareEntity shareEntity = new ShareEntity(yContentItem.getVideoId(), yContentItem.getTitle(),
                                yContentItem.getPosterPic(), yContentItem.getDesc(), 10086,
                                10090);

                        entity.setShareEntity(shareEntity);
                    } else if ("playlist".equals(yContentItem.getType())) {
                        entity.setIsPlaylist(true);

                        ShareEntity shareEntity = new ShareEntity(yContentItem.getVideoId(), yContentItem.getTitle(),
                                yContentItem.getPosterPic(), yContentItem.getDesc(), 10086,
                                10091);

                        entity.setShareEntity(shareEntity);
                    } else {
                        entity.setShareEntity(new ShareEntity(yContentItem));
                    }
                    // The fragment given at construction owns the popup, so the adapter must be
                    // created with a live fragment.
                    yFragment.showMorePopWindow(entity);
                }
                break;

            case R.id.rl_subscribe_bottom_layout:
                if (yContentItem != null) {
                    if ("play".equals(yContentItem.getType())) {
                        // The cast requires the adapter's context to be a BaseActivity; any other
                        // context throws ClassCastException here.
                        VideoPlayerActivity.launch((BaseActivity) yContext, yContentItem.getPosterPic(), "mv",
                                yContentItem.getVideoId(), "ANDROIDDY-TJ-list");

                    } else if ("playlist".equals(yContentItem.getType())) {
                        VideoPlayerActivity.launch((BaseActivity) yContext, yContentItem.getPosterPic(), "playlist",
                                yContentItem.getVideoId(), "ANDROIDDY-TJ-list");
                    }
                    // The event is logged whenever the item is non-null, even for types other than
                    // "play" or "playlist", which launch nothing.
                    MobclickAgent.onEvent(yContext, "2016_subscription_recommend_playmv", "MV播放");
                }
                break;
            default:
                break;
            }
        }
    }

}

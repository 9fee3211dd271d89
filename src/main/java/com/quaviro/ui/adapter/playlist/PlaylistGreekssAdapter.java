/*
 * Shows the same ranked user rows through a plain ListView BaseAdapter that holds its own list
 * reference and reuses views through a view holder. refreshData takes the helper's list and calls
 * notifyDataSetChanged. getCount, getItem and getView then read yGreeksList, which stays null, and
 * the list empty, until the first non-empty refresh. getView inflates item_playlist_greeks only
 * when no view is offered for reuse, caches the child views in a ViewHolder tag, and fills the
 * avatar, name, counts, rank, crown and up to three playlist previews for its position. Only the
 * avatar reacts to taps, opening that user's page.
 */
package com.quaviro.ui.adapter.playlist;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.YytApplication;
import com.quaviro.helper.PlaylistHelper;
import com.quaviro.task.entity.NickNameEntity;
import com.quaviro.task.entity.PlaylistGreeksEntity;
import com.quaviro.task.entity.PlaylistNewsEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.playlist.PlaylistGreeksView;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;

public class PlaylistGreekssAdapter extends BaseAdapter {

    private Context yContext;
    private PlaylistHelper yHelper;
    /**
     * Holds the reference that getGreeksList returned at the last non-empty refresh, and is null
     * before that.
     */
    private ArrayList<PlaylistGreeksEntity> yGreeksList;

    /**
     * Stores no list, so rows appear only after refreshData finds a non-empty helper list.
     */
    public PlaylistGreekssAdapter(Context context, int layoutRes, PlaylistHelper helper) {
        yContext = context;
        yHelper = helper;
    }

    /**
     * A null or empty helper list is ignored, so rows already shown stay. Otherwise
     * notifyDataSetChanged makes the ListView ask getCount and getView again.
     */
    public void refreshData() {
        if (yHelper.getGreeksList() == null || yHelper.getGreeksList().size() == 0) {
            return;
        }
        yGreeksList = yHelper.getGreeksList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 while the list is null keeps the ListView from calling getView, which
        // indexes yGreeksList directly.
        return yGreeksList == null ? 0 : yGreeksList.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns null for any position. With a list, an out-of-range position
        // throws from ArrayList.get.
        return yGreeksList == null ? null : yGreeksList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no view is free for reuse. One row is inflated, and its child
        // views are looked up once. Inflating with a null parent leaves the root's layout_
        // attributes unapplied.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(yContext).inflate(R.layout.item_playlist_greeks, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.sdv_avatar);
            holder.crownView = (ImageView) convertView.findViewById(R.id.iv_crown);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.vipView = (SimpleDraweeView) convertView.findViewById(R.id.iv_vip);
            holder.fanNumView = (TextView) convertView.findViewById(R.id.tv_fans_num);
            holder.subNumView = (TextView) convertView.findViewById(R.id.tv_subscribe_num);
            holder.collectionNumView = (TextView) convertView.findViewById(R.id.tv_collection_num);
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_score);
            holder.rankNumView = (TextView) convertView.findViewById(R.id.tv_rank_num);
            holder.greeksView1 = (PlaylistGreeksView) convertView.findViewById(R.id.playlist_view_1);
            holder.greeksView2 = (PlaylistGreeksView) convertView.findViewById(R.id.playlist_view_2);
            holder.greeksView3 = (PlaylistGreeksView) convertView.findViewById(R.id.playlist_view_3);
            // Storing the holder as the tag lets later calls with a recycled view skip every
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlaylistGreeksEntity item = yGreeksList.get(position);
        // A null item skips all binding, so a recycled view comes back unchanged with its previous
        // content.
        if (item != null) {
            // An empty avatar string sets a null Uri, which clears a picture left over from a
            // recycled row.
            if (!DisplayUtils.isEmpty(item.getSmallAvatar())) {
                holder.avatar.setImageURI(Uri.parse(item.getSmallAvatar()));
            } else {
                holder.avatar.setImageURI((Uri) null);
            }

            // The name fields are copied into a new NickNameEntity for setNickName, after the text
            // color is reset on this recycled view.
            NickNameEntity nickNameEntity = new NickNameEntity();
            nickNameEntity.setNickName(item.getNickName());
            nickNameEntity.setVipLevel(item.getVipLevel());
            nickNameEntity.setVipImg(item.getVipImg());
            holder.nameView.setTextColor(yContext.getResources().getColor(R.color.C4e5254));
            CommonUtils.setNickName(yContext, holder.nameView, holder.vipView, nickNameEntity);

            // As with the other counts, each tip is formatted from its resource, and
            // generateString also gets the number as text. For example, a favorites total of 7
            // passes "7".
            String fansSizeTip = yContext.getResources().getString(R.string.playlist_fans_num, item.getFanSize());
            holder.fanNumView.setText(CommonUtils.generateString(fansSizeTip, "" + item.getFanSize()));

            String playlistSizeTip = yContext.getResources().getString(R.string.playlist_num, item.getPlayListSize());
            holder.subNumView.setText(CommonUtils.generateString(playlistSizeTip, "" + item.getPlayListSize()));

            String favoritesSizeTip = yContext.getResources().getString(R.string.playlist_collection_num, item.getTotalFavorites());
            holder.collectionNumView.setText(CommonUtils.generateString(favoritesSizeTip, "" + item.getTotalFavorites()));

            String integralSizeTip = yContext.getResources().getString(R.string.playlist_score, item.getIntegral());
            holder.scoreView.setText(CommonUtils.generateString(integralSizeTip, "" + item.getIntegral()));

            // Here the rank and crown take the position argument of getView.
            showRankNum(holder.rankNumView, position);

            showCrown(holder.crownView, position);

            // Only the first three entries are shown. Null entries and slots past the list length
            // stay hidden, so a recycled row drops what it showed before.
            holder.greeksView1.setVisibility(View.INVISIBLE);
            holder.greeksView2.setVisibility(View.INVISIBLE);
            holder.greeksView3.setVisibility(View.INVISIBLE);
            ArrayList<PlaylistNewsEntity> entityList = item.getPlaylistHots();
            if (entityList != null) {
                int leng = entityList.size();
                if (leng > 3) {
                    leng = 3;
                }
                for (int index = 0; index < leng; index++) {
                    PlaylistNewsEntity newsEntity = entityList.get(index);
                    if (newsEntity == null) {
                        continue;
                    }
                    if (index == 0) {
                        holder.greeksView1.setVisibility(View.VISIBLE);
                        holder.greeksView1.showContent(newsEntity);
                    } else if (index == 1) {
                        holder.greeksView2.setVisibility(View.VISIBLE);
                        holder.greeksView2.showContent(newsEntity);
                    } else if (index == 2) {
                        holder.greeksView3.setVisibility(View.VISIBLE);
                        holder.greeksView3.showContent(newsEntity);
                    }
                }
            }

            // Only the avatar gets a listener, and a new one is built on each bind, so a recycled
            // row opens its current user.
            holder.avatar.setOnClickListener(new PlaylistListener(item));
        }
        return convertView;
    }

    /**
     * Adds a leading zero while pos + 1 is at most 9, so pos 8 gives "09" and pos 9 gives "10".
     * The color follows pos mod 3 and repeats every three rows.
     */
    private void showRankNum(TextView tv_rank_num, int pos) {
        String numStr = "";
        if (pos < 9) {
            numStr = "0" + (pos + 1);
        } else {
            numStr = "" + (pos + 1);
        }
        ViewUtils.setTextView(tv_rank_num, numStr);

        if (pos % 3 == 0) {
            tv_rank_num.setTextColor(yContext.getResources().getColor(R.color.CFF6E9F));
        } else if (pos % 3 == 1) {
            tv_rank_num.setTextColor(yContext.getResources().getColor(R.color.C34C4D7));
        } else if (pos % 3 == 2) {
            tv_rank_num.setTextColor(yContext.getResources().getColor(R.color.C34D7C3));
        }
    }

    /**
     * Position 0 gets the silvery crown, 1 the coppery one and 2 the gray one. Any other position
     * sets resource 0, which removes an earlier crown from a recycled view.
     */
    private void showCrown(ImageView iv_crown, int pos) {
        if (pos == 0) {
            iv_crown.setBackgroundResource(R.mipmap.crown_silvery_cion);
        } else if (pos == 1) {
            iv_crown.setBackgroundResource(R.mipmap.crown_coppery_icon);
        } else if (pos == 2) {
            iv_crown.setBackgroundResource(R.mipmap.crown_gray_icon);
        } else {
            iv_crown.setBackgroundResource(0);
        }
    }

    /**
     * Each inflated row has one holder, stored as its tag, which caches the twelve child views
     * that getView writes to.
     */
    class ViewHolder {
        SimpleDraweeView avatar;
        ImageView crownView;
        TextView nameView;
        SimpleDraweeView vipView;
        TextView fanNumView;
        TextView subNumView;
        TextView collectionNumView;
        TextView scoreView;
        TextView rankNumView;
        PlaylistGreeksView greeksView1;
        PlaylistGreeksView greeksView2;
        PlaylistGreeksView greeksView3;
    }

    /**
     * onClick acts only when the clicked view's id is sdv_avatar, and it then opens yItem's user
     * page. The cast to BaseActivity needs yContext to be such an activity.
     */
    class PlaylistListener implements View.OnClickListener {
        private PlaylistGreeksEntity yItem;

        public PlaylistListener(PlaylistGreeksEntity itemEntity) {
            yItem = itemEntity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sdv_avatar:
                    YytApplication.getApplication().gotoUserPage((BaseActivity) yContext, yItem.getUid(), false);
                    break;
            }
        }
    }

}

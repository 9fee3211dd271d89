/*
 * Binds a ranked list of user entries, one per row, using the ExCommonAdapter base. refreshData
 * hands the helper's greeks list to setData, and convert fills one row from one
 * PlaylistGreeksEntity. Each row shows an avatar, a nickname with a VIP image, four formatted
 * counts, a two-digit rank whose color cycles every three rows, a crown for the top three places,
 * and up to three playlist previews. The rank and crown read getCurrentPos(), so they rely on it
 * returning this row's zero-based position while convert runs. Tapping the row logs an analytics
 * event and opens that user's page.
 */
package com.quaviro.ui.adapter.playlist;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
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
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

import java.util.ArrayList;

public class PlaylistGreeksAdapter extends ExCommonAdapter<PlaylistGreeksEntity> {

    /**
     * Set only by the three- and four-argument constructors; convert reads yContext and
     * refreshData reads yHelper.
     */
    private Context yContext;
    private PlaylistHelper yHelper;
    private boolean isFromYueDan;

    /**
     * Leaves yContext and yHelper unset, so an adapter built this way can call neither convert nor
     * refreshData without a NullPointerException.
     */
    public PlaylistGreeksAdapter(Context context) {
        super(context);
    }

    public PlaylistGreeksAdapter(Context context, int layoutRes, PlaylistHelper helper) {
        super(context, layoutRes);
        yContext = context;
        yHelper = helper;
    }

    public PlaylistGreeksAdapter(Context context, int layoutRes, PlaylistHelper helper, boolean isFromYueDan) {
        super(context, layoutRes);
        yContext = context;
        yHelper = helper;
        this.isFromYueDan = isFromYueDan;
    }

    /**
     * A null or empty helper list returns early, so an empty reload keeps the rows already shown
     * instead of clearing them.
     */
    public void refreshData() {
        if (yHelper.getGreeksList() == null || yHelper.getGreeksList().size() == 0) {
            return;
        }
        setData(yHelper.getGreeksList());
    }

    @Override
    protected void convert(ExViewHolder viewHolder, PlaylistGreeksEntity item) {
        RelativeLayout rl_playlist_layout = viewHolder.getView(R.id.rl_playlist_layout);
        SimpleDraweeView sdv_avatar = viewHolder.getView(R.id.sdv_avatar);
        ImageView iv_crown = viewHolder.getView(R.id.iv_crown);
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        SimpleDraweeView iv_vip = viewHolder.getView(R.id.iv_vip);
        TextView tv_fans_num = viewHolder.getView(R.id.tv_fans_num);
        TextView tv_subscribe_num = viewHolder.getView(R.id.tv_subscribe_num);
        TextView tv_collection_num = viewHolder.getView(R.id.tv_collection_num);
        TextView tv_score = viewHolder.getView(R.id.tv_score);
        TextView tv_rank_num = viewHolder.getView(R.id.tv_rank_num);
        PlaylistGreeksView greeksView1 = viewHolder.getView(R.id.playlist_view_1);
        PlaylistGreeksView greeksView2 = viewHolder.getView(R.id.playlist_view_2);
        PlaylistGreeksView greeksView3 = viewHolder.getView(R.id.playlist_view_3);

        // A null item returns before anything is written, so the views keep whatever an earlier
        // binding put in them.
        if (item == null) {
            return;
        }

        if (!DisplayUtils.isEmpty(item.getSmallAvatar())) {
            sdv_avatar.setImageURI(Uri.parse(item.getSmallAvatar()));
        } else {
            sdv_avatar.setImageURI((Uri) null);
        }

        // setNickName takes a NickNameEntity, so the three name fields are copied into a new one
        // on each bind. The text color is reset first so every row starts from the same color.
        NickNameEntity nickNameEntity = new NickNameEntity();
        nickNameEntity.setNickName(item.getNickName());
        nickNameEntity.setVipLevel(item.getVipLevel());
        nickNameEntity.setVipImg(item.getVipImg());
        tv_name.setTextColor(yContext.getResources().getColor(R.color.C4e5254));
        CommonUtils.setNickName(yContext, tv_name, iv_vip, nickNameEntity);

        // Each count is first formatted into its string resource, and then generateString gets
        // that text plus the bare number as a string. For example, a fan size of 120 passes "120"
        // as the second argument.
        String fansSizeTip = yContext.getResources().getString(R.string.playlist_fans_num, item.getFanSize());
        tv_fans_num.setText(CommonUtils.generateString(fansSizeTip, "" + item.getFanSize()));

        String playlistSizeTip = yContext.getResources().getString(R.string.playlist_num, item.getPlayListSize());
        tv_subscribe_num.setText(CommonUtils.generateString(playlistSizeTip, "" + item.getPlayListSize()));

        String favoritesSizeTip = yContext.getResources().getString(R.string.playlist_collection_num, item.getTotalFavorites());
        tv_collection_num.setText(CommonUtils.generateString(favoritesSizeTip, "" + item.getTotalFavorites()));

        String integralSizeTip = yContext.getResources().getString(R.string.playlist_level, item.getIntegral());
        tv_score.setText(CommonUtils.generateString(integralSizeTip, "" + item.getIntegral()));

        // Rank and crown both take the zero-based position, so position 0 is shown as rank "01"
        // with the first crown.
        showRankNum(tv_rank_num, getCurrentPos());

        showCrown(iv_crown, getCurrentPos());

        // Only the first three entries are shown, one per fixed view. A null entry is skipped, and
        // slots past the list length stay hidden, so a recycled row drops what it showed before.
        greeksView1.setVisibility(View.INVISIBLE);
        greeksView2.setVisibility(View.INVISIBLE);
        greeksView3.setVisibility(View.INVISIBLE);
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
                    greeksView1.setVisibility(View.VISIBLE);
                    greeksView1.showContent(newsEntity);
                } else if (index == 1) {
                    greeksView2.setVisibility(View.VISIBLE);
                    greeksView2.showContent(newsEntity);
                } else if (index == 2) {
                    greeksView3.setVisibility(View.VISIBLE);
                    greeksView3.showContent(newsEntity);
                }
            }
        }

        // A new listener is built on each bind and holds this item, so a recycled row opens the
        // user it shows now.
        PlaylistListener listener = new PlaylistListener(item);
        ViewUtils.setClickListener(viewHolder.getView(R.id.rl_playlist_layout), listener);
    }

    /**
     * Adds a leading zero while pos + 1 is at most 9. So pos 0 gives "01", pos 8 gives "09", pos 9
     * gives "10" and pos 120 gives "121". The color then follows getCurrentPos() mod 3, so
     * positions 0, 3 and 6 share the first color.
     */
    private void showRankNum(TextView tv_rank_num, int pos) {
        String numStr = "";
        if (pos < 9) {
            numStr = "0" + (pos + 1);
        } else {
            numStr = "" + (pos + 1);
        }
        ViewUtils.setTextView(tv_rank_num, numStr);

        if (getCurrentPos() % 3 == 0) {
            tv_rank_num.setTextColor(yContext.getResources().getColor(R.color.CFF6E9F));
        } else if (getCurrentPos() % 3 == 1) {
            tv_rank_num.setTextColor(yContext.getResources().getColor(R.color.C34C4D7));
        } else if (getCurrentPos() % 3 == 2) {
            tv_rank_num.setTextColor(yContext.getResources().getColor(R.color.C34D7C3));
        }
    }

    /**
     * Only positions 0 to 2 get a crown. Any other position sets resource 0, which removes the
     * background so a recycled row loses an earlier crown.
     */
    private void showCrown(ImageView iv_crown, int pos) {
        if (pos == 0) {
            iv_crown.setBackgroundResource(R.mipmap.crown_silvery_cion);
        } else if (pos == 1) {
            iv_crown.setBackgroundResource(R.mipmap.crown_gray_icon);
        } else if (pos == 2) {
            iv_crown.setBackgroundResource(R.mipmap.crown_coppery_icon);
        } else {
            iv_crown.setBackgroundResource(0);
        }
    }

    /**
     * onClick acts only when the clicked view's id is rl_playlist_layout. The cast of yContext to
     * BaseActivity needs the adapter to have been built with such an activity, or it throws
     * ClassCastException.
     */
    class PlaylistListener implements View.OnClickListener {
        private PlaylistGreeksEntity yItem;

        public PlaylistListener(PlaylistGreeksEntity itemEntity) {
            yItem = itemEntity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_playlist_layout:
                    MobclickAgent.onEvent(yContext, "2016_channel_list_detail", "\u67e5\u770b\u7528\u6237\u4fe1\u606f");
                    YytApplication.getApplication().gotoUserPage((BaseActivity) yContext, yItem.getUid(), false);
                    break;
            }
        }
    }

}

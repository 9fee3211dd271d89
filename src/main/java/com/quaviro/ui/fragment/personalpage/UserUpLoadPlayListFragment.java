/*
 * Lists the playlists a given user created, one per row, with pull-to-refresh paging. The static
 * launcher packs the user id and the source page path into the fragment arguments. initRefreshView
 * reads the id back and sets the title bar, requestMainListData fetches each page for that id, and
 * parseModel2Entity unwraps the model and toggles the empty placeholder. The inner adapter binds
 * each playlist's cover, title, counters and creator row. Its click listener sends a tap either to
 * playlist playback or to the creator's personal page.
 */
package com.quaviro.ui.fragment.personalpage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.YytApplication;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.TitleBarHelper;
import com.quaviro.task.entity.MyPlayListEntity;
import com.quaviro.task.entity.model.MyPlayListModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.List;

public class UserUpLoadPlayListFragment extends RefreshRecyclerViewFragment<MyPlayListModel, MyPlayListEntity> {
    /**
     * Stays -1 when the fragment has no arguments bundle; otherwise it is replaced in
     * initRefreshView. Each page request sends its current value.
     */
    private int userId = -1;

    public static void launch(BaseActivity activity, int userId, String fromPagePath) {
        FragmentArgs args = new FragmentArgs();
        args.add("userId", userId);
        args.add("extra_from_page_path", fromPagePath);
        VideoContainerActivity.launch(activity, UserUpLoadPlayListFragment.class, args);
    }

    @Override
    protected ExCommonAdapter<MyPlayListEntity> getExCommonAdapter() {
        // The adapter's context is the hosting activity, which the click handler casts to
        // BaseActivity, so this screen must be hosted by one.
        return new PlayListAdapter(getActivity());
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_navigation_list;
    }

    @Override
    protected void initRefresh(ExRecyclerView recyclerView, RefreshLayout refreshLayout) {
        super.initRefresh(recyclerView, refreshLayout);
        DisplayUtils.dip2px(getActivity(), 1.5F);
        DisplayUtils.dip2px(getActivity(), 1.5F);
        // Single-column vertical list, unlike the two-column grid used for uploaded videos.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initRefreshView() {
        super.initRefreshView();
        Bundle bundle = getArguments();
        TitleBarHelper.topTitle(this, (ImageView) findViewById(R.id.iv_title_left), (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_title_right), "创建的悦单", R.mipmap.title_search_icon, null, findViewById(R.id.common_title_main));
        // Without arguments, userId keeps -1 and that value is sent with the requests.
        if (bundle != null) {
            userId = bundle.getInt("userId");
        }
    }

    @Override
    public List<MyPlayListEntity> parseModel2Entity(Object data) {
        // There are three outcomes. With no data block, the placeholder is shown and null is
        // returned. An empty playlist page shows the placeholder only while the list holds nothing
        // yet; after rows have loaded, an empty page passes state 8 to the empty-state layout and
        // leaves those rows in place. A non-empty page also passes state 8. In both of the last
        // two cases the list, possibly empty, is returned.
        MyPlayListModel model = (MyPlayListModel) data;
        List<MyPlayListEntity> entities = null;
        if (model.getData() != null) {
            if (model.getData().getPlayLists().size() == 0) {
                if (isContentEmpty()) {
                    showNoData(R.mipmap.empty_yuedan, R.string.message_yuedan_text);
                }else{  ViewUtils.setViewState(findViewById(R.id.layoutEmpty), 8);
                }
            }else{  ViewUtils.setViewState(findViewById(R.id.layoutEmpty), 8);
            }
            entities = model.getData().getPlayLists();

        } else {
            showNoData(R.mipmap.empty_yuedan, R.string.message_yuedan_text);
        }
        return entities;
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode mode, String next, int count) {
        ApiRequests.getUserPlayList(this, getTaskListener(), 0, next, count, this.userId);
    }

    public class PlayListAdapter extends ExCommonAdapter<MyPlayListEntity> {
        private Context  context;

        public PlayListAdapter(final Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Maps a VIP level to its badge icon; level 0 has none.
         */
        private int getVipIconRes(final int level) {
            // No branch matches negative levels, so they return 0 like level 0. Levels 5 and above
            // share the top badge: level 7 yields my_level_5, while level 3 yields my_level_3.
            int res = 0;
            if (level == 0) {
                //do nothing
            } else if (level == 1) {
                res = R.mipmap.my_level_1;
            } else if (level == 2) {
                res = R.mipmap.my_level_2;
            } else if (level == 3) {
                res = R.mipmap.my_level_3;
            } else if (level == 4) {
                res = R.mipmap.my_level_4;
            } else if (level >= 5) {
                res = R.mipmap.my_level_5;
            }
            return res;
        }

        @Override
        protected void convert(final RecyclerViewHolder holder, final MyPlayListEntity entity) {

            SimpleDraweeView ivImg = (SimpleDraweeView) holder.getView(R.id.iv_img);//封面图
            TextView tvDes = (TextView) holder.getView(R.id.tv_des);//描述
            TextView tvNum = (TextView) holder.getView(R.id.tv_mv_num);
            TextView tvScoreNum = (TextView) holder.getView(R.id.tv_score_num);
            TextView tvTimesNum = (TextView) holder.getView(R.id.tv_play_times_num);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            SimpleDraweeView ivVip = (SimpleDraweeView) holder.getView(R.id.iv_vip);
            SimpleDraweeView ivAvatar = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
            // For the cover, the big playlist picture is used if present, otherwise the thumbnail.
            // No URI is set when both are empty.
            String imgUrl = "";
            // With a null entity, nothing in the holder is updated and no click listeners are
            // attached.
            if (entity != null) {
                if (!DisplayUtils.isEmpty(entity.getPlayListBigPic())) {
                    imgUrl = entity.getPlayListBigPic();
                } else if (!DisplayUtils.isEmpty(entity.getThumbnailPic())) {
                    imgUrl = entity.getThumbnailPic();
                } else {
                    imgUrl = entity.getThumbnailPic();
                }

                if (!DisplayUtils.isEmpty(imgUrl)) {
                    ivImg.setImageURI(Uri.parse(imgUrl));
                }

                if (!DisplayUtils.isEmpty(entity.getTitle())) {
                    ViewUtils.setTextView(tvDes, entity.getTitle());
                }

                // Each counter takes the same three steps. Its number is formatted into a string
                // resource, the text is painted gray, and the formatted text and the bare number
                // are passed to CommonUtils.generateString. Score and total views repeat this.
                String tempString = context.getResources().getString(R.string.search_wyatt_collection, entity.getVideoCount());
                tvNum.setTextColor(UserUpLoadPlayListFragment.this.getResources().getColor(R.color.C9e9e9e));
                tvNum.setText(CommonUtils.generateString(tempString, "" + entity.getVideoCount()));

                tempString = context.getResources().getString(R.string.search_wyatt_score, entity.getIntegral());
                tvScoreNum.setTextColor(UserUpLoadPlayListFragment.this.getResources().getColor(R.color.C9e9e9e));
                tvScoreNum.setText(CommonUtils.generateString(tempString, "" + entity.getIntegral()));

                tempString = context.getResources().getString(R.string.search_wyatt_play_times_all, entity.getTotalViews());
                tvTimesNum.setTextColor(UserUpLoadPlayListFragment.this.getResources().getColor(R.color.C9e9e9e));
                tvTimesNum.setText(CommonUtils.generateString(tempString, "" + entity.getTotalViews()));

                if (entity.getCreator() != null) {
                    MyPlayListEntity.CreatorEntity authors = entity.getCreator();
                    if (!DisplayUtils.isEmpty(authors.getSmallAvatar())) {
                        ivAvatar.setImageURI(Uri.parse(authors.getSmallAvatar()));
                    }
                    if (!DisplayUtils.isEmpty(authors.getNickName())) {
                        ViewUtils.setTextView(tvName, authors.getNickName());
                    }
                    // Row views are recycled, so the name's original colors are saved once under
                    // the tag key R.id.tv_name before the VIP red is applied. A later non-VIP bind
                    // restores them from that tag; without the saved copy, a reused row would keep
                    // the red name.
                    if (authors.getVipLevel() > 0) {
                        if (tvName.getTag(R.id.tv_name) == null) {
                            tvName.setTag(R.id.tv_name, tvName.getTextColors());
                        }
                        tvName.setTextColor(UserUpLoadPlayListFragment.this.getResources().getColor(R.color.CFF060A));
                        // The badge is made visible only when a VIP image URL exists. The non-VIP
                        // branch below hides it.
                        if (!DisplayUtils.isEmpty(authors.getVipImg())) {
                            ivVip.setImageURI(Uri.parse(authors.getVipImg()));
                            ViewUtils.setViewState(ivVip, View.VISIBLE);
                        }
                    } else {
                        if (tvName.getTag(R.id.tv_name) != null) {
                            tvName.setTextColor((ColorStateList) tvName.getTag(R.id.tv_name));
                        }
                        ViewUtils.setViewState(ivVip, View.GONE);
                    }
                }

                // A fresh listener is made on each bind and shared by the row, the VIP badge and
                // the avatar; onClick tells them apart by view id.
                ItemClickListener itemClickListener = new ItemClickListener(entity);
                ViewUtils.setClickListener(holder.getView(R.id.ll_layout), itemClickListener);
                ViewUtils.setClickListener(holder.getView(R.id.iv_vip), itemClickListener);
                ViewUtils.setClickListener(holder.getView(R.id.sdv_avatar), itemClickListener);
            }
        }

        @Override
        protected int inflateItemView(int viewType) {
            return R.layout.item_userload_yuedan;
        }

        /**
         * Holds the entity it was created with, so a click acts on the data from the convert call
         * that attached it.
         */
        class ItemClickListener implements View.OnClickListener {

            private MyPlayListEntity entity;

            public ItemClickListener(MyPlayListEntity entity) {
                this.entity = entity;
            }

            @Override
            public void onClick(View view) {
                // A row tap opens playback of the whole playlist, using the same cover fallback as
                // convert. Badge and avatar taps open the creator's page.
                switch (view.getId()) {
                    case R.id.ll_layout:
                        String coverPic = "";
                        if (!DisplayUtils.isEmpty(entity.getPlayListBigPic())) {
                            coverPic = entity.getPlayListBigPic();
                        } else if (!DisplayUtils.isEmpty(entity.getThumbnailPic())) {
                            coverPic = entity.getThumbnailPic();
                        } else {
                            coverPic = entity.getThumbnailPic();
                        }
                        // The cast requires the adapter's context to be a BaseActivity. pagePath
                        // is the enclosing fragment's field.
                        VideoPlayerFragment.launch((BaseActivity) context, coverPic, "playlist", entity.getId(), pagePath);
                        break;
                    case R.id.iv_vip:
                    case R.id.sdv_avatar:
                        // With a missing creator or a uid of 0, the tap does nothing.
                        if (entity != null && entity.getCreator() != null && entity.getCreator().getUid() != 0) {
                            YytApplication.getApplication().gotoUserPage((BaseActivity) context, entity.getCreator().getUid(), false);
                        }
                        break;
                }
            }
        }
    }
}

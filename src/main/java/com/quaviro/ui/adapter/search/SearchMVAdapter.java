/*
 * Binds music-video search results into list rows and routes taps on each row. refreshData reads
 * the current list from the shared SearchHelper and hands it to the base adapter, which calls
 * convert once per row. convert fills in the poster, the title, the joined artist names and either
 * a play count or a date, then attaches one SearchListener to the row. The listener either
 * launches the video player or builds a MoreEntity for the owning fragment's more-options popup.
 * Those calls cast the context to BaseActivity, so the adapter must be created with one.
 */
package com.quaviro.ui.adapter.search;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.helper.SearchHelper;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.SearchVideoArtistsEntity;
import com.quaviro.task.entity.SearchVideoEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.search.SearchVideoFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

import java.util.ArrayList;

public class SearchMVAdapter extends ExCommonAdapter<SearchVideoEntity> {

    /**
     * Context, fragment and helper are set only by the four-argument constructor. The one-argument
     * constructor leaves them null, so refreshData returns without loading anything.
     */
    private Context yContext;
    /**
     * Chooses the third text line for every row: the play count when true, the registration date
     * when false.
     */
    private boolean isShowPlayTimes = false;
    private SearchVideoFragment yFragment;
    private SearchHelper yHelper;

    public SearchMVAdapter(Context context) {
        super(context);
    }

    public SearchMVAdapter(Context context, SearchVideoFragment fragment, int layoutId, SearchHelper helper) {
        super(context, layoutId);
        yContext = context;
        yFragment = fragment;
        yHelper = helper;
    }

    /**
     * The flag is stored only after the null checks pass, so a refresh that finds no helper or no
     * list keeps the previous display mode and data.
     */
    public void refreshData(boolean isShowPlayTimes) {
        if (yHelper == null || yHelper.getSearchMvList() == null) {
            return;
        }

        this.isShowPlayTimes = isShowPlayTimes;

        // The helper's list is passed straight to the base adapter, which then binds rows through
        // convert.
        setData(yHelper.getSearchMvList());
    }

    @Override
    protected void convert(ExViewHolder viewHolder, SearchVideoEntity item) {
        SimpleDraweeView imageView = viewHolder.getView(R.id.iv_img);
        TextView desView = viewHolder.getView(R.id.tv_des);
        TextView nameView = viewHolder.getView(R.id.tv_name);
        TextView textView = viewHolder.getView(R.id.tv_num);

        if (item != null) {
            if (!(DisplayUtils.isEmpty(item.getPosterPic()))) {
                imageView.setImageURI(Uri.parse(item.getPosterPic()));
            }

            ViewUtils.setTextView(desView, item.getTitle());

            if (item.getArtists() != null) {
                ArrayList<SearchVideoArtistsEntity> userInfos = item.getArtists();
                StringBuilder builder = new StringBuilder();

                // Joins the artist names with "&" and adds no separator after the last one. For
                // example, A, B and C give "A&B&C", a single artist gives just that name, and an
                // empty list gives an empty string.
                for (int index = 0; index < userInfos.size(); index++) {
                    builder.append(userInfos.get(index).getArtistName());
                    if (index + 1 < userInfos.size()) {
                        builder.append("&");
                    }
                }

                ViewUtils.setTextView(nameView, builder.toString());
            } else {
                nameView.setText("");
            }

            // The play count is appended after the localized label and a space, giving "<label>
            // 1200" for a total of 1200.
            if (isShowPlayTimes) {
                ViewUtils.setTextView(textView, yContext.getResources().getString(R.string.search_mv_play_times) + " " + item.getTotalView());
            } else {
                // Appending "" turns the date value into text whatever its type.
                ViewUtils.setTextView(textView, item.getRegdate() + "");
            }

            // A new listener is made on each bind, so a recycled row view always acts on the item
            // it currently shows. Both views share the listener, and onClick tells them apart by
            // view id.
            SearchListener listener = new SearchListener(item);
            ViewUtils.setClickListener(viewHolder.getView(R.id.ll_layout), listener);
            ViewUtils.setClickListener(viewHolder.getView(R.id.iv_operate), listener);
        }
    }

    class SearchListener implements View.OnClickListener {
        private SearchVideoEntity yItem;

        public SearchListener(SearchVideoEntity item) {
            this.yItem = item;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_layout:
                    // The cast fails unless yContext is a BaseActivity. The player is launched
                    // with type "mv", this video's id and a list source tag.
                    VideoPlayerActivity.launch((BaseActivity) yContext, yItem.getPosterPic(), "mv",
                            yItem.getVideoId(), "ANDROIDSS-MV-list");

                    MobclickAgent.onEvent(yContext, "2016_searchresult_operate", "MV_播放");
                    break;
                case R.id.iv_operate:
                    // The more-options entity shows the download option, is marked as not a
                    // playlist, and carries the video types plus a ShareEntity built from the
                    // item's id, title, poster and description.
                    MoreEntity moreEntity = new MoreEntity();
                    moreEntity.setId(yItem.getVideoId());
                    moreEntity.setIsShowDownLoad(true);
                    moreEntity.setIsPlaylist(false);
                    moreEntity.setVideoTypes(yItem.getVideoTypes());
                    ShareEntity shareEntity = new ShareEntity(yItem.getVideoId(), yItem.getTitle(),
                            yItem.getPosterPic(), yItem.getDesc(), 10086, 10090);
                    moreEntity.setShareEntity(shareEntity);
                    yFragment.showMorePopWindow(moreEntity);
                    break;
            }
        }
    }
}

/*
 * Binds artist search results and handles subscribing to them. Each row shows the avatar, the
 * name, and the video and subscriber counts with their suffix strings. A subscribe button's text
 * and background follow the artist's subscription flag. Tapping the row opens the artist's user
 * page. Tapping the button sends a subscribe or unsubscribe request when the user is logged in, or
 * opens the login screen otherwise. The request's callback flips the flag on that same entity and
 * calls notifyDataSetChanged, so the button is redrawn from the new state; analytics events are
 * logged for each action.
 */
package com.quaviro.ui.adapter.search;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.SearchDataLoader;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.SearchArtistEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

public class SearchArtistAdapter extends ExCommonAdapter<SearchArtistEntity> {
    private Context context;
    private SearchDataLoader dataStore;

    /**
     * Leaves dataStore unset; refreshData does nothing without a dataStore.
     */
    public SearchArtistAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * dataStore supplies the list that refreshData loads.
     */
    public SearchArtistAdapter(Context context, int layoutId, SearchDataLoader dataStore) {
        super(context, layoutId);
        this.context = context;
        this.dataStore = dataStore;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, SearchArtistEntity item) {
        SimpleDraweeView sdvAvatar = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvMvNum = (TextView) holder.getView(R.id.tv_mv_num);
        TextView tvSubscribeNum = (TextView) holder.getView(R.id.tv_sbscribe_num);
        TextView tvSubscribe = (TextView) holder.getView(R.id.tv_sbscribe);
        // The name color is set before the null check, so it is applied even when the item is
        // null.
        ViewUtils.setTextColor(tvName, context.getResources().getColor(R.color.CFFFFFF));
        if (item != null) {
            if (!DisplayUtils.isEmpty(item.getSmallAvatar())) {
                sdvAvatar.setImageURI(Uri.parse(item.getSmallAvatar()));
            }
            if (!DisplayUtils.isEmpty(item.getName())) {
                ViewUtils.setTextView(tvName, item.getName());
            }

            // Each count is concatenated directly with its resource suffix, so a video count of 12
            // becomes "12" followed by the suffix text.
            ViewUtils.setTextView(tvMvNum, item.getVideoCount() + context.getResources().getString(R.string.search_artist_mv_num));
            ViewUtils.setTextView(tvSubscribeNum, item.getSubCount() + context.getResources().getString(R.string.search_artist_subscribe_num));
            // The label and selector background are picked from the flag on every bind, so a
            // rebind after a subscription change updates the button.
            if (ViewUtils.parseBool(item.isSub())) {
                ViewUtils.setTextView(tvSubscribe, context.getResources().getString(R.string.search_artist_sub_already));
                ViewUtils.setBackgroud(tvSubscribe, R.drawable.search_subscribe_already_selector);
            } else {
                ViewUtils.setTextView(tvSubscribe, context.getResources().getString(R.string.search_artist_sub));
                ViewUtils.setBackgroud(tvSubscribe, R.drawable.search_subscribe_selector);
            }

            // One listener serves both the row and the subscribe button and tells them apart by
            // view id. It is created only for a non-null item, so its artist is never null.
            ArtistClickListener listener = new ArtistClickListener(item);
            ViewUtils.setClickListener(holder.getView(R.id.ll_layout), listener);
            ViewUtils.setClickListener(holder.getView(R.id.tv_sbscribe), listener);
        }

    }

    /**
     * Holds one artist, and its queryCallback field writes the request result back to that same
     * artist.
     */
    class ArtistClickListener implements View.OnClickListener, TaskKey {
        private SearchArtistEntity artist;

        public ArtistClickListener(SearchArtistEntity artist) {
            this.artist = artist;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_layout:
                    if (artist != null) {
                        YytApplication.getApplication().gotoUserPage((BaseActivity) context, artist.getArtistId(), true);
                        MobclickAgent.onEvent(context, "2016_searchresult_operate", "艺人_信息");
                    }
                    break;
                case R.id.tv_sbscribe:
                    if (UserSession.isLogin()) {
                        // An artist id of 0 sends no request and shows nothing.
                        if (artist.getArtistId() != 0) {
                            ArrayList<Integer> artistIds = new ArrayList<Integer>();
                            artistIds.add(artist.getArtistId());

                            // The current flag picks delete or create. The action number passed
                            // with the request is what the callback receives to choose its toast
                            // and the new flag value.
                            if (artist.isSub()) {
                                ApiRequests.getSubscribeDeleteArtist(this, queryCallback, 5, artistIds);
                                MobclickAgent.onEvent(context, "2016_searchresult_operate", "艺人_取消订阅");
                                MobclickAgent.onEvent(context, "2016_unsubscribe", "搜索_艺人");
                            } else {
                                ApiRequests.getSubscribeCreateArtist(this, queryCallback, 4, artistIds);
                                MobclickAgent.onEvent(context, "2016_searchresult_operate", "艺人_订阅");
                                MobclickAgent.onEvent(context, "2016_subscribe", "搜索_艺人");
                            }
                        }

                    } else {
                        LoginFragment.launch((BaseActivity) context);
                    }
                    break;
            }
        }

        /**
         * 订阅请求回调：action 5 为取消订阅，4 为订阅
         */
        TaskCallback queryCallback = new TaskCallback() {

            @Override
            public void onPrepare() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void querySuccess(int action, int id, int msgId, Object obj) {
                // obj is cast to OperatorModel. A null obj does nothing, and a reply whose data
                // reports failure only shows the matching warning toast without touching the flag.
                if (obj != null) {
                    OperatorModel operatorModel = (OperatorModel) obj;
                    if (null != operatorModel) {
                        if (!operatorModel.getData().isSuccess()) {
                            if (action == 5) {
                                ToastUtils.showWarnToast(context.getString(R.string.subscribe_delete_failed));
                            } else if (action == 4) {
                                ToastUtils.showWarnToast(context.getString(R.string.subscribe_create_failed));
                            }
                        } else {
                            if (action == 5) {
                                artist.setSub(false);
                                ToastUtils.showSuccessToast(context.getString(R.string.subscribe_delete_success));
                            } else if (action == 4) {
                                artist.setSub(true);
                                ToastUtils.showSuccessToast(context.getString(R.string.subscribe_create_success));
                            }
                            // Runs only on success and rebinds every row, so this artist's button
                            // reflects the new flag.
                            notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void queryFailed(int action, int id, int msgId, Object obj) {
                // msgId 6: no network
                if (msgId == 6) {
                    if (action == 5) {
                        ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
                    } else if (action == 4) {
                        ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
                    }
                } else {
                    // Any other failure shows the action-specific failure toast; an action other
                    // than 4 or 5 shows nothing.
                    if (action == 5) {
                        ToastUtils.showWarnToast(context.getString(R.string.subscribe_delete_failed));
                    } else if (action == 4) {
                        ToastUtils.showWarnToast(context.getString(R.string.subscribe_create_failed));
                    }
                }

            }
        };

    }

    /**
     * A null loader or null list leaves the current items; an empty list is still passed to
     * setData.
     */
    public void refreshData() {
        if (dataStore != null && dataStore.getSearchArtistList() != null) {
            setData(dataStore.getSearchArtistList());
        }
    }
}

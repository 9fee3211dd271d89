/*
 * Binds recommended artists and users to rows, each with avatar, name, two counts, a subscribe
 * button and a horizontal strip of MV views. Rows before hotArtistCount are hot artists that use
 * artist subscribe requests (actions 4/5). Later rows use user follow requests (actions 6/7), and
 * the row at hotArtistCount also shows the recommendation title. subStateMap, shared with the
 * MediaRecommendManager, records per artist id the last outcome of a request and overrides the
 * entity flag on bind. A tap records the row in pendingAnimMap and disables the button; on success
 * the callback updates entity and map and calls notifyDataSetChanged, and the rebind of that row
 * starts a thread that widens or narrows the button through animHandler.
 */
package com.quaviro.ui.adapter.subscribe;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.MediaRecommendManager;
import com.quaviro.api.SubscribeCountManager;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.MediaUserRankArtistEntity;
import com.quaviro.task.entity.MediaUserRankContentEntity;
import com.quaviro.task.entity.MediaUserRankEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.subscribe.SubscribeRecommendFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExFullyLinearLayoutManager;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for MediaUserRankEntity rows; convert decides labels, button state and button width from
 * position, entity flag and subStateMap.
 */
public class SubscribeRecommendAdapter extends ExCommonAdapter<MediaUserRankEntity> {

    /**
     * Supplies the row list, hotArtistCount and subStateMap; onDestroy sets it to null.
     */
    private MediaRecommendManager dataHolder;
    private Context context;
    private SubscribeRecommendFragment fragment;
    private LayoutInflater inflater;
    /**
     * Keyed by artist id: a value equal to the id means subscribed by a request, -1 means
     * cancelled, and no entry leaves the decision to the entity flag.
     */
    private HashMap<Integer, Integer> subStateMap;
    /**
     * Row positions whose button should animate on the next bind; the click handler stores each
     * position as both key and value, and showAnimationView removes the entry once the animation
     * starts.
     */
    private HashMap<Integer, Integer> pendingAnimMap;
    /**
     * Positions below this are hot-artist rows; the row at exactly this position shows the
     * recommendation title. refreshData sets it from dataHolder.
     */
    private int hotArtistCount = 0;
    /**
     * Button layout being resized by the running animation; animHandler applies currentButtonWidth
     * to it.
     */
    private RelativeLayout animatingLayout;
    /**
     * Collapsed button width in pixels; stays 0 until measured or given the 65dp default in
     * showAnimationView.
     */
    private int subButtonWidth = 0;
    /**
     * Expanded width is the collapsed width plus one fifth, e.g. 200px gives 240px. It is set in
     * showAnimationView once the collapsed width is known.
     */
    private int expandedButtonWidth = 0;
    /**
     * Stepped by the animation thread and read by animHandler on the main thread for each message.
     */
    private int currentButtonWidth = 0;

    public SubscribeRecommendAdapter(Context context) {
        super(context);
    }

    public SubscribeRecommendAdapter(Context context, int layoutId, SubscribeRecommendFragment fragment, MediaRecommendManager dataHolder) {
        super(context, layoutId);
        this.context = context;
        this.fragment = fragment;
        this.dataHolder = dataHolder;
        inflater = LayoutInflater.from(context);
        // The adapter holds the manager's own map, so updates made in the callbacks are visible
        // through dataHolder as well.
        subStateMap = this.dataHolder.getSubHashMap();
        this.pendingAnimMap = new HashMap<Integer, Integer>();
    }

    private void initExRecyclerView(RecyclerView rv) {
        ExFullyLinearLayoutManager exLayoutManager = new ExFullyLinearLayoutManager(context);
        exLayoutManager.setOrientation(ExFullyLinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(exLayoutManager);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, MediaUserRankEntity item) {
        SimpleDraweeView userIcon = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
        TextView userName = (TextView) holder.getView(R.id.tv_name);
        TextView mvNum = (TextView) holder.getView(R.id.tv_mv_num);
        TextView subNum = (TextView) holder.getView(R.id.tv_sbscribe_num);
        RelativeLayout subscribeBtnLayout = (RelativeLayout) holder.getView(R.id.rl_sub_button_layout);
        TextView subscribeBtn = (TextView) holder.getView(R.id.tv_sbscribe);
        RecyclerView exRecyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        LinearLayout llRecommendLayout = (LinearLayout) holder.getView(R.id.ll_layout);
        LinearLayout recommendLayout = (LinearLayout) holder.getView(R.id.ll_sub_media_recommend_title);

        if (null == item)
            return;

        // Measuring is tried only while binding position 0 and only while the width is still 0.
        if (getCurrentPos() == 0 && subButtonWidth == 0) {
            measureWidth(subscribeBtnLayout);
        }

        //初始化数据
        MediaUserRankArtistEntity artist;
        artist = item.getArtist();
        if (null != artist) {
            if (!DisplayUtils.isEmpty(artist.getSmallAvatar()))
                userIcon.setImageURI(Uri.parse(artist.getSmallAvatar()));
            if (!DisplayUtils.isEmpty(artist.getName())) {
                ViewUtils.setTextView(userName, artist.getName());
                userName.setTextColor(context.getResources().getColor(R.color.C1f1f1f));
            }

            // subID is the recorded map value for this artist, or 0 when the map has no entry.
            int subID = 0;
            if (subStateMap.get(artist.getArtistId()) != null) {
                subID = subStateMap.get(artist.getArtistId());
            }

            // Hot-artist rows use the search strings and the subscribe count; later rows use the
            // follow strings and the fan count.
            if (getCurrentPos() < hotArtistCount) {
                ViewUtils.setTextView(mvNum, artist.getVideoCount() + context.getResources().getString(R.string.search_artist_mv_num));
                ViewUtils.setTextView(subNum, artist.getSubCount() + context.getResources().getString(R.string.search_artist_subscribe_num));
                // A true entity flag shows subscribed unless the map holds -1; a map entry equal
                // to the id shows subscribed even when the flag is false. Example: flag true and
                // map -1 fails both tests, so the entity is set unsubscribed.
                if (ViewUtils.parseBool(artist.isSub()) && -1 != subID) {
                    // The leading spaces separate the label from the check-mark drawable placed on
                    // its left.
                    ViewUtils.setTextView(subscribeBtn, "  " + context.getResources().getString(R.string.search_artist_sub));
                    subscribeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.subscribe_mark_icon, 0, 0, 0);
                    subscribeBtn.setCompoundDrawablePadding(DisplayUtils.dip2px(context, 5));
                    showAnimationView(true, subscribeBtnLayout);
                } else if (subID == artist.getArtistId()) {
                    artist.setSub(true);
                    ViewUtils.setTextView(subscribeBtn, "  " + context.getResources().getString(R.string.search_artist_sub));
                    subscribeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.subscribe_mark_icon, 0, 0, 0);
                    subscribeBtn.setCompoundDrawablePadding(DisplayUtils.dip2px(context, 5));
                    showAnimationView(true, subscribeBtnLayout);
                } else {
                    artist.setSub(false);
                    ViewUtils.setTextView(subscribeBtn, context.getResources().getString(R.string.search_artist_sub));
                    subscribeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    showAnimationView(false, subscribeBtnLayout);
                }
            } else {
                ViewUtils.setTextView(mvNum, artist.getVideoCount() + context.getResources().getString(R.string.subscribe_mv_num));
                ViewUtils.setTextView(subNum, artist.getFanCount() + context.getResources().getString(R.string.subscribe_user_attention_num));
                // In these rows a true entity flag wins even when the map holds -1; the map is
                // consulted only when the flag is false.
                if (ViewUtils.parseBool(artist.isSub())) {
                    ViewUtils.setTextView(subscribeBtn, "  " + context.getResources().getString(R.string.subscribe_artist_sub));
                    subscribeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.subscribe_mark_icon, 0, 0, 0);
                    showAnimationView(true, subscribeBtnLayout);
                } else {
                    if (subID == artist.getArtistId() && -1 != subID) {
                        artist.setSub(true);
                        ViewUtils.setTextView(subscribeBtn, "  " + context.getResources().getString(R.string.subscribe_artist_sub));
                        subscribeBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.subscribe_mark_icon, 0, 0, 0);
                        showAnimationView(true, subscribeBtnLayout);
                    } else {
                        artist.setSub(false);
                        ViewUtils.setTextView(subscribeBtn, context.getResources().getString(R.string.subscribe_artist_sub));
                        subscribeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        showAnimationView(false, subscribeBtnLayout);
                    }
                }

            }

            // The title marks the first non-hot row, e.g. with 3 hot artists it appears at
            // position 3 and is hidden elsewhere.
            if (getCurrentPos() == hotArtistCount) {
                ViewUtils.setViewState(recommendLayout, View.VISIBLE);
            } else {
                ViewUtils.setViewState(recommendLayout, View.GONE);
            }

        }

        // 添加MV信息
        showMVInfo(item.getContents(), llRecommendLayout);

        // The listener keeps the bind-time position, which keys pendingAnimMap and chooses between
        // artist and user requests.
        SubscribeRecommendClickListener mClickListener = new SubscribeRecommendClickListener(item, getCurrentPos(), subscribeBtnLayout);

        //去歌手地址
        View tv_video_layout = holder.getView(R.id.rl_subscribe_header_layout);
        ViewUtils.setClickListener(tv_video_layout, mClickListener);

        //关注或取消关注
        ViewUtils.setClickListener(holder.getView(R.id.rl_sub_button_layout), mClickListener);
    }


    /**
     * Runs on the thread that created the adapter; each message 0 posted by the animation thread
     * applies the current width to animatingLayout.
     */
    Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (animatingLayout != null) {
                        setSubscribeBtnLayoutSize(currentButtonWidth, animatingLayout);
                    }
                    break;
            }
        }

        ;

    };

    @Override
    public void onDestroy() {
        // onDestroy drops these references; afterwards queryFailed checks context and querySuccess
        // checks fragment before using them.
        context = null;
        fragment = null;
        inflater = null;
        dataHolder = null;
        if (animHandler != null) {
            // Queued width steps are discarded; an animation thread that is still running keeps
            // its own handler reference.
            animHandler.removeMessages(0);
            animHandler = null;
        }
        super.onDestroy();
    }

    private void measureWidth(RelativeLayout view) {
        // Both specs are AT_MOST with the largest size a MeasureSpec holds, so the layout measures
        // to its content.
        int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        subButtonWidth = view.getWidth();
    }

    private void setSubscribeBtnLayoutSize(int width, RelativeLayout subscribeBtnLayout) {
        // Fresh params on each call: the given width, wrap-content height, right-aligned,
        // vertically centred, with a 16dp right margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.rightMargin = DisplayUtils.dip2px(context, 16);
        if (subscribeBtnLayout != null) {
            subscribeBtnLayout.setLayoutParams(params);
        }
    }

    /**
     * Steps currentButtonWidth by 2px every 30ms on a new thread until it passes the target,
     * posting message 0 after each step. Example: growing from 200 to 240 stops at 242 after 21
     * steps, about 630ms; shrinking from 240 to 200 stops at 198. Returns true in every case.
     */
    private boolean showAnimation(final boolean isSubscribe, final int width) {
        // The thread keeps its own reference, as onDestroy may drop animHandler while it runs.
        final Handler handler = animHandler;
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (isSubscribe) {
                        while (currentButtonWidth <= width) {
                            currentButtonWidth += 2;
                            handler.sendEmptyMessage(0);
                            Thread.sleep(30);
                        }
                    } else {
                        while (currentButtonWidth >= width) {
                            currentButtonWidth -= 2;
                            handler.sendEmptyMessage(0);
                            Thread.sleep(30);
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        }).start();
        return true;
    }

    private void showAnimationView(boolean isSubscribe, RelativeLayout subscribeBtnLayout) {
        // Without a measured width the collapsed width falls back to 65dp converted to pixels.
        if (subButtonWidth == 0) {
            subButtonWidth = DisplayUtils.dip2px(context, 65);
        }
        expandedButtonWidth = subButtonWidth + subButtonWidth / 5;
        // Animation runs only for a row marked by a tap; the stored value is the position itself,
        // so the equality holds for entries added by the click handler. Any other bind sets the
        // final width directly.
        if (pendingAnimMap.get(getCurrentPos()) != null) {
            if (getCurrentPos() == pendingAnimMap.get(getCurrentPos())) {
                animatingLayout = subscribeBtnLayout;
                if (isSubscribe) {
                    // The animation starts from the opposite width, so it grows to expanded on
                    // subscribe and shrinks to collapsed on cancel.
                    currentButtonWidth = subButtonWidth;
                    showAnimation(true, expandedButtonWidth);
                } else {
                    currentButtonWidth = expandedButtonWidth;
                    showAnimation(false, subButtonWidth);
                }
                // With the entry removed, later rebinds of this row set the size directly instead
                // of animating again.
                pendingAnimMap.remove(getCurrentPos());
            } else {
                if (isSubscribe) {
                    setSubscribeBtnLayoutSize(expandedButtonWidth, subscribeBtnLayout);
                } else {
                    setSubscribeBtnLayoutSize(subButtonWidth, subscribeBtnLayout);
                }
            }
        } else {
            if (isSubscribe) {
                setSubscribeBtnLayoutSize(expandedButtonWidth, subscribeBtnLayout);
            } else {
                setSubscribeBtnLayoutSize(subButtonWidth, subscribeBtnLayout);
            }
        }
    }

    private void showMVInfo(ArrayList<MediaUserRankContentEntity> data, LinearLayout llRecommendLayout) {
        if (data == null)
            return;

        SubscribeRecommendView view;
        // Child views persist between binds; diff tells how many to add or hide to match the MV
        // count.
        int diff = data.size() - llRecommendLayout.getChildCount();

        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                // The inflated root is cast to SubscribeRecommendView, so the item_subscribe
                // layout must have that view as its root.
                view = (SubscribeRecommendView) inflater.inflate(R.layout.item_subscribe, llRecommendLayout, false);
                llRecommendLayout.addView(view);
            }
        } else if (diff < 0) {
            // Surplus children are hidden rather than removed.
            for (int i = data.size(); i < llRecommendLayout.getChildCount(); i++) {
                llRecommendLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < data.size(); i++) {
            view = (SubscribeRecommendView) llRecommendLayout.getChildAt(i);
            // Each view receives the fragment, its content item, the row position and
            // hotArtistCount.
            view.showMvInfo(fragment, data.get(i), view, getCurrentPos(), hotArtistCount);
        }
    }


    /**
     * Per-row click handler and TaskKey; it keeps the entity, the bind-time position and the row's
     * button layout, which is disabled while a request is pending.
     */
    class SubscribeRecommendClickListener implements View.OnClickListener, TaskKey {
        private MediaUserRankEntity entity;
        private int position;
        private RelativeLayout subButtonLayout;

        public SubscribeRecommendClickListener(MediaUserRankEntity entity, int position, RelativeLayout subButtonLayout) {
            this.entity = entity;
            this.position = position;
            this.subButtonLayout = subButtonLayout;
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.rl_subscribe_header_layout:

                    // 进入到歌手界面
                    if (entity != null) {
                        MediaUserRankArtistEntity h = entity.getArtist();
                        if (h != null && h.getArtistId() != 0) {
                            // Hot-artist rows open the user page with true, other rows with false.
                            if (position < hotArtistCount) {
                                YytApplication.getApplication().gotoUserPage((BaseActivity) context, h.getArtistId(), true);
                            } else {
                                YytApplication.getApplication().gotoUserPage((BaseActivity) context, h.getArtistId(), false);
                            }
                            MobclickAgent.onEvent(context, "2016_subscription_recommend_clickartist", "艺人");
                        }
                    }
                    break;
                case R.id.rl_sub_button_layout:
                    // Logs the login state on each button tap.
                    AppLogger.e("isLogin:" + UserSession.isLogin());
                    if (UserSession.isLogin()) {
                        if (entity.getArtist() != null && entity.getArtist().getArtistId() != 0) {
                            ArrayList<Integer> ids = new ArrayList<Integer>();
                            ids.add(entity.getArtist().getArtistId());
                            // Recorded before the request so the rebind after success animates
                            // this row.
                            pendingAnimMap.put(position, position);
                            // 5/4: 取消订阅/订阅艺人, 7/6: 取消关注/关注用户
                            if (position < hotArtistCount) {
                                if (entity.getArtist().isSub()) {
                                    ApiRequests.getSubscribeDeleteArtist(SubscribeRecommendClickListener.this, queryCallback, 5, ids);
                                    MobclickAgent.onEvent(context, "2016_unsubscribe", "订阅_推荐");
                                } else {
                                    ApiRequests.getSubscribeCreateArtist(SubscribeRecommendClickListener.this, queryCallback, 4, ids);
                                    MobclickAgent.onEvent(context, "2016_subscribe", "订阅_推荐");
                                }
                            } else {
                                if (entity.getArtist().isSub()) {
                                    ApiRequests.getUserDelete(SubscribeRecommendClickListener.this, queryCallback, 7, ids);
                                    MobclickAgent.onEvent(context, "2016_follow", "订阅_推荐");
                                } else {
                                    ApiRequests.getUserCreate(SubscribeRecommendClickListener.this, queryCallback, 6, ids);
                                    MobclickAgent.onEvent(context, "2016_unfollow", "订阅_推荐");
                                }
                            }
                            // The button stays disabled until queryFailed or querySuccess enables
                            // it again, so a second tap cannot send another request meanwhile.
                            subButtonLayout.setClickable(false);
                        }
                    } else {
                        LoginFragment.launch((BaseActivity) context);
                    }
                    break;
                default:
                    break;
            }
        }

        TaskCallback queryCallback = new TaskCallback() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void queryFailed(int action, int arg1, int type, Object m) {
                // Enabled first, so the button works again even when the toast is skipped.
                subButtonLayout.setClickable(true);
                // A failure that comes after onDestroy released the context is not shown.
                if (context == null)
                    return;
                // type 6: 网络错误
                if (type == 6) {
                    if (action == 6) {
                        ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
                    } else if (action == 5) {
                        ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
                    } else if (action == 4) {
                        ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
                    }
                    return;
                }

                if (action == 6) {
                    ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_create_failed));
                } else if (action == 7) {
                    ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_delete_failed));
                } else if (action == 5) {
                    ToastUtils.showWarnToast(context.getString(R.string.subscribe_delete_failed));
                } else if (action == 4) {
                    ToastUtils.showWarnToast(context.getString(R.string.subscribe_create_failed));
                }

            }

            @Override
            public void querySuccess(int action, int arg1, int type, Object m) {
                if (m != null) {
                    OperatorModel obj = (OperatorModel) m;
                    if (obj != null) {
                        // On success the entity flag and count change, the outcome goes into
                        // subStateMap, and the static totals in SubscribeCountManager are
                        // adjusted.
                        if (obj.getData().isSuccess()) {
                            // Actions 6/7 change subCount and subUserCount; actions 4/5 change
                            // fanCount and subArtistCount.
                            if (action == 6) {
                                entity.getArtist().setSub(true);
                                entity.getArtist().setSubCount(entity.getArtist().getSubCount() + 1);
                                subStateMap.put(entity.getArtist().getArtistId(), entity.getArtist().getArtistId());
                                SubscribeCountManager.subUserCount += 1;
                            } else if (action == 7) {
                                entity.getArtist().setSub(false);
                                // A negative count is reset to 0; otherwise it drops by one, e.g.
                                // 5 becomes 4.
                                if (entity.getArtist().getSubCount() < 0) {
                                    entity.getArtist().setSubCount(0);
                                } else {
                                    entity.getArtist().setSubCount(entity.getArtist().getSubCount() - 1);
                                }
                                // -1 marks the artist as cancelled, which overrides a true entity
                                // flag on later binds of hot-artist rows.
                                subStateMap.put(entity.getArtist().getArtistId(), -1);
                                SubscribeCountManager.subUserCount -= 1;
                            } else if (action == 5) {
                                entity.getArtist().setSub(false);
                                if (entity.getArtist().getFanCount() < 0) {
                                    entity.getArtist().setFanCount(0);
                                } else {
                                    entity.getArtist().setFanCount(entity.getArtist().getFanCount() - 1);
                                }
                                subStateMap.put(entity.getArtist().getArtistId(), -1);
                                SubscribeCountManager.subArtistCount -= 1;
                            } else if (action == 4) {
                                entity.getArtist().setSub(true);
                                entity.getArtist().setFanCount(entity.getArtist().getFanCount() + 1);
                                subStateMap.put(entity.getArtist().getArtistId(), entity.getArtist().getArtistId());
                                SubscribeCountManager.subArtistCount += 1;
                            }
                            // Rebinding all rows runs showAnimationView for the tapped row, which
                            // starts its width animation. The fragment then refreshes its header
                            // and its refresh view, unless onDestroy has released it.
                            notifyDataSetChanged();
                            if (fragment != null) {
                                fragment.ctrlHeaderView();
                                fragment.showRefreshView();
                            }
                        } else {
                            if (action == 6) {
                                ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_create_failed));
                            } else if (action == 7) {
                                ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_delete_failed));
                            }
                            if (action == 5) {
                                ToastUtils.showWarnToast(context.getString(R.string.subscribe_delete_failed));
                            } else if (action == 4) {
                                ToastUtils.showWarnToast(context.getString(R.string.subscribe_create_failed));
                            }
                        }
                    }
                }
                // Reached on every success path, including a null result or an unsuccessful
                // response.
                subButtonLayout.setClickable(true);
            }
        };
    }

    public void refreshData() {
        // Only a non-empty list replaces the rows, and hotArtistCount is updated together with it.
        if (dataHolder.getMediaRecommendList() != null && dataHolder.getMediaRecommendList().size() > 0) {
            hotArtistCount = dataHolder.getHotArtistCount();
            setData(dataHolder.getMediaRecommendList());
        }
    }

    /**
     * Replaces the rows but keeps the current hotArtistCount.
     */
    public void refreshData(ArrayList<MediaUserRankEntity> list) {
        setData(list);
    }
}

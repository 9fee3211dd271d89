/*
 * Binds each subscribed-media entry to a list row showing its avatar, nickname with VIP badge,
 * description and a follow button whose text and background follow the entry's subscription flag.
 * Each bind creates one SubscribeMediaClickListener for the row, and both the row body and the
 * button share it. Tapping the body opens the user page. Tapping the button sends a follow or
 * unfollow request when logged in, or opens login otherwise. The request callback changes the same
 * entity object the row was bound from and calls notifyDataSetChanged, so the next bind redraws
 * the button from the new flag; refreshData copies the SubscribeListManager's list into the
 * adapter.
 */
package com.quaviro.ui.adapter.subscribe;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.SubscribeListManager;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.NickNameEntity;
import com.quaviro.task.entity.SubscribeMediaEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

/**
 * Row adapter for SubscribeMediaEntity items; convert is called per bound row and wires the row's
 * views to a fresh click listener.
 */
public class SubscribeMediaAdapter extends ExCommonAdapter<SubscribeMediaEntity> {

    /**
     * Source list for refreshData; when it is null refreshData leaves the current rows unchanged.
     */
    private SubscribeListManager dataSource;
    /**
     * Used for colors, strings, toasts and as the BaseActivity for navigation; only the
     * three-argument constructor assigns it.
     */
    private Context context;

    public SubscribeMediaAdapter(Context context) {
        super(context);
    }

    public SubscribeMediaAdapter(Context context, int layoutId, SubscribeListManager dataSource) {
        super(context, layoutId);
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, SubscribeMediaEntity item) {
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
        TextView name = (TextView) holder.getView(R.id.tv_name);
        TextView des = (TextView) holder.getView(R.id.tv_des);
        TextView sbscribe = (TextView) holder.getView(R.id.tv_sbscribe);
        SimpleDraweeView ivVip = (SimpleDraweeView) holder.getView(R.id.iv_vip);

        // A null item returns after the view lookups without touching any view.
        if (null == item)
            return;

        // The avatar is set only when a URL is present; an empty URL leaves the image view as it
        // is.
        if (!DisplayUtils.isEmpty(item.getSmallAvatar())) {
            image.setImageURI(Uri.parse(item.getSmallAvatar()));
        }

        // A NickNameEntity is assembled from the item's name and VIP fields so
        // CommonUtils.setNickName can fill the name text and the VIP badge in one call.
        NickNameEntity entity = new NickNameEntity();
        entity.setNickName(item.getNickName());
        entity.setVipLevel(item.getVipLevel());
        entity.setVipImg(item.getVipImg());
        name.setTextColor(context.getResources().getColor(R.color.C000000));
        CommonUtils.setNickName(context,name,ivVip,entity);

        ViewUtils.setTextView(des, item.getDesc());
        // This branch shows the result of a tap: the listener flips the item's flag and calls
        // notifyDataSetChanged, so a subscribed item gets the 'already' text and selector,
        // otherwise the plain subscribe text and selector.
        if (ViewUtils.parseBool(item.isSub())) {
            ViewUtils.setTextView(sbscribe, context.getResources().getString(R.string.subscribe_artist_sub_already));
            ViewUtils.setBackgroud(sbscribe, R.drawable.search_subscribe_already_selector);
        } else {
            ViewUtils.setTextView(sbscribe, context.getResources().getString(R.string.subscribe_artist_sub));
            ViewUtils.setBackgroud(sbscribe, R.drawable.search_subscribe_selector);
        }

        // One listener per bind, holding this row's item; onClick tells its two targets apart by
        // view id.
        SubscribeMediaClickListener mClickListener = new SubscribeMediaClickListener(item);

        //去用户地址
        View video_layout = holder.getView(R.id.ll_layout);
        ViewUtils.setClickListener(video_layout, mClickListener);

        //关注或取消关注
        sbscribe = (TextView) holder.getView(R.id.tv_sbscribe);
        ViewUtils.setClickListener(sbscribe, mClickListener);

    }

    /**
     * Click handler for one row and also the TaskKey passed to ApiRequests; its queryCallback
     * writes request results back into the entity it was built with.
     */
    class SubscribeMediaClickListener implements View.OnClickListener, TaskKey {
        private SubscribeMediaEntity entity;

        public SubscribeMediaClickListener(SubscribeMediaEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.ll_layout:
                    // 进入到用户界面
                    if (entity != null && entity.getUid() != 0) {
                        // The cast needs the adapter's context to be a BaseActivity; false is
                        // passed through to gotoUserPage unchanged.
                        YytApplication.getApplication().gotoUserPage((BaseActivity) context, entity.getUid(), false);
                    }
                    break;
                case R.id.tv_sbscribe:
                    if (UserSession.isLogin()) {
                        // A uid of 0 is treated as no user, so no request is sent.
                        if (entity.getUid() != 0) {
                            ArrayList<Integer> param_ids = new ArrayList<Integer>();
                            param_ids.add(entity.getUid());
                            // 7: 取消关注, 6: 关注
                            if (entity.isSub()) {
                                ApiRequests.getUserDelete(SubscribeMediaClickListener.this, queryCallback, 7, param_ids);
                            } else {
                                ApiRequests.getUserCreate(SubscribeMediaClickListener.this, queryCallback, 6, param_ids);
                            }
                        }
                    } else {
                        // Not logged in: the login screen opens and no request is sent.
                        LoginFragment.launch((BaseActivity) context);
                    }
                    break;
                default:
                    break;
            }

        }

        /**
         * One callback serves both requests and tells them apart only by the action number.
         */
        TaskCallback queryCallback = new TaskCallback() {

            @Override
            public void onPrepare() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void queryFailed(int action, int arg1, int type, Object m) {
                // type 6: 网络错误
                if (type == 6) {
                    if (action == 6) {
                        ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
                    } else if (action == 7) {
                        ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
                    }
                    return;
                }

                if (action == 6) {
                    ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_create_failed));
                } else if (action == 7) {
                    ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_delete_failed));
                }

            }

            @Override
            public void querySuccess(int action, int arg1, int type, Object m) {
                // State changes only for an OperatorModel whose data reports success; a null
                // result shows nothing at all.
                if (m != null) {
                    OperatorModel obj = (OperatorModel) m;
                    if (obj != null) {
                        if (obj.getData().isSuccess()) {
                            if (action == 6) {
                                entity.setSub(true);
                                // Follow adds one to the local fan count, e.g. 10 becomes 11.
                                entity.setFanCount(entity.getFanCount() + 1);
                                ToastUtils.showSuccessToast(context.getString(R.string.subscribe_attention_create_success));
                            } else if (action == 7) {
                                entity.setSub(false);
                                // Unfollow lowers the count but never below zero: 0 stays 0, 3
                                // becomes 2.
                                if (entity.getFanCount() <= 0) {
                                    entity.setFanCount(0);
                                } else {
                                    entity.setFanCount(entity.getFanCount() - 1);
                                }
                                ToastUtils.showSuccessToast(context.getString(R.string.subscribe_attention_delete_success));
                            }
                            // Rebinds every row so convert redraws the button from the updated
                            // isSub flag.
                            notifyDataSetChanged();
                        } else {
                            if (action == 6) {
                                ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_create_failed));
                            } else if (action == 7) {
                                ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_delete_failed));
                            }
                        }
                    }
                }
            }
        };
    }


    /**
     * Data is replaced only when both the manager and its list exist.
     */
    public void refreshData() {
        if (dataSource != null && dataSource.getSubscribeMediaList() != null) {
            setData(dataSource.getSubscribeMediaList());
        }
    }

}

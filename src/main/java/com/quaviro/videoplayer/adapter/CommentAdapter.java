/*
 * Binds each comment row: the nested floor comments, the commenter's avatar, name, content, VIP
 * styling, time and like count. Each row's item is tagged onto its clickable views, and one shared
 * listener picks the action by view id. That listener passes the view, the context and the
 * verticalVideo flag to VideoPlayHelper. A like needs a logged-in user, and a logged-out user is
 * sent to the login screen instead. onDestroy drops the context and both listeners, so no rows
 * should be bound after it.
 */
package com.quaviro.videoplayer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.UserSession;
import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.widget.FloorCommentView;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

public class CommentAdapter extends ExCommonAdapter<CommentEntity> {

    /**
     * Defaults to false until setVerticalVideoBoolean is called. Both listeners read it when a tap
     * happens, not when a row is bound.
     */
    private boolean  verticalVideo;

    public CommentAdapter(Context context) {
        super(context);
        // Kept in this class's own field because convert and both listeners read it, and onDestroy
        // clears it.
        this.context = context;
    }

    public CommentAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CommentEntity item) {
        if (item != null) {
            FloorCommentView floorCommentView = (FloorCommentView) holder.getView(R.id.floor_comment_view);
            // Redone on every bind because holders are recycled. Taps on the nested rows go to
            // floorCommentClickListener.
            floorCommentView.refreshView(item.getFloorComment(), floorCommentClickListener);
            if (item.getFloorComment() != null && item.getFloorComment().size()>=3) {
                //楼层评论数不少于3时，'更多‘显示出来
                holder.setViewVisiblity(R.id.iv_more_comments, View.VISIBLE);
                ((TextView)holder.getView(R.id.iv_more_comments)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
            } else {
                //否则'更多‘隐藏起来
                holder.setViewVisiblity(R.id.iv_more_comments, View.GONE);
            }

            // The code assumes getCommentUser() is non-null, since it is dereferenced several
            // times below.
            holder.setSmallSimpleDraweeView(R.id.sdv_avatar, item.getCommentUser().getLargeAvatar());
            holder.setText(R.id.tv_name, item.getCommentUser().getNickName());
            // The comment body goes through VideoPlayHelper.encodedComment before it is shown.
            holder.setText(R.id.iv_comment_content, VideoPlayHelper.encodedComment(item.getContent()));
            // A VIP level above zero tints the name. The badge is shown only when a badge image
            // URL is present, and hidden otherwise.
            if(item.getCommentUser().getVipLevel() > 0){
                // Every branch sets both the name colour and the badge visibility. A recycled
                // holder would otherwise keep the previous row's styling.
                holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.CEE6464));
                if(!DisplayUtils.isEmpty(item.getCommentUser().getVipImg())){
                    holder.setViewVisiblity(R.id.iv_vip, View.VISIBLE);
                    ((SimpleDraweeView)holder.getView(R.id.iv_vip)).setImageURI(Uri.parse(item.getCommentUser().getVipImg()));
                }else{
                    holder.setViewVisiblity(R.id.iv_vip, View.GONE);
                }
            }else{
                holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.Cffffff));
                holder.setViewVisiblity(R.id.iv_vip, View.GONE);
            }
            holder.setText(R.id.iv_item_comment_publish_time, item.getDateCreated());
            holder.setText(R.id.iv_item_like_count, item.getTotalSupports());
            // The same item is tagged on all three clickable views, and the clicked view is what
            // the listener hands on to VideoPlayHelper.
            holder.setTag(R.id.ll_main, item);
            holder.setTag(R.id.iv_more_comments, item);
            holder.setTag(R.id.iv_item_like, item);
            holder.setOnClickListener(R.id.ll_main, clickListener);
            holder.setOnClickListener(R.id.iv_more_comments, clickListener);
            holder.setOnClickListener(R.id.iv_item_like, clickListener);
        }
    }

    /**
     * One instance serves every row and tells the actions apart only by the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_main://楼层评论
                    VideoPlayHelper.
                            clickFloorComment(context,view, verticalVideo);
                    break;
                case R.id.iv_more_comments:
                    VideoPlayHelper.
                            clickShowMoreFloorComments(context, view, verticalVideo);
                    break;
                case R.id.iv_item_like://点赞
                    // The analytics event is logged before the login check, so taps by logged-out
                    // users are counted too.
                    MobclickAgent.onEvent(context, "2016_play_like", "播放页面评论点赞");
                    if(!UserSession.isLogin()){
                        // This requires the adapter to be built with a BaseActivity context. The
                        // like is not applied by this tap; the method returns right after starting
                        // the login flow with request code 0.
                        LoginFragment.launchForResult((BaseActivity)context, VideoPlayerActivity.class, 0);
                        return;
                    }
                    VideoPlayHelper.
                            clickCommentSupport(view);
                    break;
            }
        }
    };
    /**
     * Nested floor rows use the same route as a tap on the main row (ll_main).
     */
    View.OnClickListener floorCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            VideoPlayHelper.
                    clickFloorComment(context,view, verticalVideo);
        }
    };

    private Context context;
    @Override
    public void onDestroy() {
        // Call this only at teardown, because convert passes both listener fields to the views it
        // binds.
        context = null;
        clickListener = null;
        floorCommentClickListener = null;
        super.onDestroy();
    }
    /**
     * The new value also applies to rows that are already bound, since it is read only inside
     * onClick.
     */
    public void setVerticalVideoBoolean(boolean verticalVideo){
        this.verticalVideo = verticalVideo;
    }
}

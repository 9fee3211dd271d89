/*
 * Popup that shows one comment as a header above a paged list of its replies. setId copies the
 * comment's belong id and comment id, picks the playlist or MV reply endpoint, starts a reset load
 * through the base pager, and fills the header views from the comment and its user. The like
 * button either sends the user to login or asks VideoPlayManager to support the comment.
 * addCommentSupport redraws the header count when the matching id is reported, and addNewComment
 * merges a newly posted reply into the adapter's data.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.videoplay.RepliedCommentModel;
import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.adapter.ReplyCommentAdapter;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.base.BasePopListView;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.util.List;

/**
 * @ClassName: RepliedCommentView
 * @Description: 回复的评论
 */

public class RepliedCommentView extends BasePopListView<RepliedCommentModel, CommentEntity> {

    private Context          viewContext;
    private LinearLayout     likeAndTimeLayout;         // 点赞和时间布局
    private TextView         nickNameView;              // 昵称
    private TextView         likeCountView;             // like计数
    private TextView         publishTimeView;           // 评论发布时间
    private TextView         contentView;               // 评论详情
    private SimpleDraweeView avatarView;                // 头像
    private SimpleDraweeView vipView;                   // vip标识
    private ImageView        likeView;                  // like
    /**
     * Header comment. It is null until setId runs, and while it is null the like button and
     * addCommentSupport do nothing.
     */
    private CommentEntity   comment;

    private long             commentId;                 // 评论id
    /**
     * Owner id copied from the comment and sent with each reply request.
     */
    private int              belongId;
    /**
     * Selects getPlayListReplyList over getMvReplyList for every page.
     */
    private boolean          isPlayListReply = false;   // 是否是音单中的回复

    public RepliedCommentView(Context context) {
        super(context);
        viewContext = context;
        initView(context);
    }

    public RepliedCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;
        initView(context);
    }

    public RepliedCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewContext = context;
        initView(context);
    }

    @Override
    protected ReplyCommentAdapter getExCommonAdapter() {
        return new ReplyCommentAdapter(viewContext, R.layout.video_item_comment_replied);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.video_replied_comment;
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
        super.initConfigRefresh(config);
        // Unlike the MV and playlist popups, no minimum result size is set here.
        config.canLoadMore = true;
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView recyclerView) {
    }

    @Override
    protected boolean canFooterAutoLoadMore() {
        // Lets the footer trigger the next page automatically in every case.
        return true;
    }

    @Override
    protected void requestMainListData(RefreshMode refreshMode, String pageOffset, int pageSize) {
        // Both endpoints take the same arguments, so only the flag decides which one is called.
        if (isPlayListReply) {
            ApiRequests.getPlayListReplyList(RepliedCommentView.this,
                                             getTaskListener(),
                                             0,
                                             belongId,
                                             commentId,
                                             pageOffset,
                                             pageSize);
        } else {
            ApiRequests.getMvReplyList(RepliedCommentView.this,
                                       getTaskListener(),
                                       0,
                                       belongId,
                                       commentId,
                                       pageOffset,
                                       pageSize);
        }
    }

    /**
     * The header views are looked up after super.initView, and the like listener is registered
     * once per instance.
     */
    @Override
    public void initView(Context context) {
        super.initView(context);
        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        vipView = (SimpleDraweeView) findViewById(R.id.iv_vip);
        nickNameView = (TextView) findViewById(R.id.tv_name);
        likeCountView = (TextView) findViewById(R.id.iv_like_count);
        publishTimeView = (TextView) findViewById(R.id.iv_comment_publish_time);
        contentView = (TextView) findViewById(R.id.iv_comment_content);
        likeAndTimeLayout = (LinearLayout) findViewById(R.id.ll_like_and_time);
        likeView = (ImageView) findViewById(R.id.iv_like);
        likeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (comment != null) {
                    // Logged-out users are sent to login; the cast requires the hosting context to
                    // be a BaseActivity.
                    if (!UserSession.isLogin()) {// 未登录
                        LoginFragment.launchForResult((BaseActivity) viewContext, VideoPlayerActivity.class, 0);
                    } else {// 已经登录
                        // Only the id is passed; this handler does not change the displayed count
                        // itself.
                        VideoPlayManager.getInstance().commentSupport(comment.getCommentId());
                    }
                }
            }
        });

    }

    /**
     * @desp 添加新评论
     * @param comment
     */
    public void addNewComment(CommentEntity comment) {
        if (adapter != null) {
            // The helper takes the new reply and the current list and returns the list to show,
            // which replaces the adapter's data as a whole.
            List<CommentEntity> newList = VideoPlayHelper.addNewCommentByReplaied(comment, adapter.getData());
            adapter.setData(newList);
        }
    }

    public void addCommentSupport(long commentId) {
        if (comment != null) {
            // Ids for other comments are ignored. The count shown is read from the stored comment
            // entity, so it changes only if that entity's total has changed.
            if (commentId == comment.getCommentId()) {
                ViewUtils.setTextView(likeCountView, comment.getTotalSupports());
            }
        }
    }

    @Override
    public void onDestroy() {
        viewContext = null;
        super.onDestroy();
    }

    public void setId(CommentEntity comment, boolean isPlayListReply) {
        // Precondition: the comment and its user must be non-null, because both are dereferenced
        // without checks.
        belongId = comment.getBelongId();
        this.isPlayListReply = isPlayListReply;
        commentId = comment.getCommentId();
        this.comment = comment;
        // The load starts after the ids and flag are stored, since requestMainListData reads them.
        // The header is filled afterwards and does not wait for the load.
        requestData(RefreshMode.reset);
        ViewUtils.setViewState(likeAndTimeLayout, View.VISIBLE);
        // A VIP level above zero selects the VIP name colour. The VIP image is set when its URL is
        // non-empty and cleared otherwise.
        if (comment.getCommentUser().getVipLevel() > 0) {// 是vip
            ViewUtils.setTextColor(nickNameView, viewContext.getResources().getColor(R.color.CEE6464));
            if (!DisplayUtils.isEmpty(comment.getCommentUser().getVipImg())) {
                ViewUtils.setSimpleDraweeView(vipView, comment.getCommentUser().getVipImg());// 设置vip标识
            } else {
                vipView.setImageURI((Uri) null);// 清除vip标识
            }
        } else {
            ViewUtils.setTextColor(nickNameView, viewContext.getResources().getColor(R.color.Cffffff));
            vipView.setImageURI((Uri) null);// 清除vip标识
        }
        ViewUtils.setSimpleDraweeView(avatarView, comment.getCommentUser().getLargeAvatar());// 设置头像
        ViewUtils.setTextView(nickNameView, comment.getCommentUser().getNickName()); // 设置nickName
        ViewUtils.setTextView(contentView, VideoPlayHelper.encodedComment(comment.getContent())); // 设置内容
        ViewUtils.setTextView(publishTimeView, comment.getDateCreated()); // 设置评论发布时间
        ViewUtils.setTextView(likeCountView, comment.getTotalSupports());// 设置回复Like总数
    }

}

/*
 * A pop-up list that loads the comments for one target id, from either the playlist or the
 * music-video comment endpoint, and switches among loading, content, empty and failed layouts. A
 * caller first calls setId. It stores the target, the source flag and an optional count label,
 * then starts a reset request. The base class then calls requestMainListData with paging values,
 * parseModel2Entity to pull out the list, resetDataBack to update the count, and taskStateChanged
 * to choose the visible layout. addNewComment and addCommentSupport rebuild the adapter data
 * through VideoPlayHelper, and onDestroy cancels the requests tied to this view.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.model.videoplay.CommentModel;
import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.adapter.CommentAdapter;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.widget.base.BasePopListView;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.util.List;

public class DetailCommentView extends BasePopListView<CommentModel, CommentEntity>
{

    /**
     * Id sent to whichever comment endpoint is chosen; it stays 0 until setId runs.
     */
    private int targetId;

    /**
     * Optional label outside this view that receives the comment count; while it is null,
     * resetDataBack does nothing.
     */
    private TextView commentCountView;

    //评论是否来自播放列表
    private boolean isPlayListSource = false;

    /**
     * Used to build the adapter and set to null in onDestroy.
     */
    private Context context;

    private ImageView emptyImageView;

    /**
     * Wraps the empty and failed layouts. It is looked up in initConfigRefresh, so it is null
     * until the base class runs that hook.
     */
    private NestedScrollView nestedScrollView;

    private TextView emptyTextView;

    public DetailCommentView(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }

    public DetailCommentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context=context;
        initView(context);
    }

    public DetailCommentView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView(context);
    }

    /**
     * Applies one raw height value, despite the parameter name resId, to the failed, empty and
     * content layouts, so the panel keeps the same size whatever state is showing. The casts
     * expect the failed and empty layouts to sit in a LinearLayout and the content layout in a
     * RelativeLayout; any other parent type throws ClassCastException. This is also the only place
     * that caches the empty icon and text views.
     */
    public void setLoadingFailedHeight(int resId)
    {
        LinearLayout.LayoutParams loadtFailedParams = (LinearLayout.LayoutParams) loadFailedLayout.getLayoutParams();
        loadtFailedParams.height = resId;
        loadFailedLayout.setLayoutParams(loadtFailedParams);


        LinearLayout.LayoutParams loadXParams = (LinearLayout.LayoutParams) emptyLayout.getLayoutParams();
        loadXParams.height = resId;
        emptyLayout.setLayoutParams(loadXParams);
        emptyImageView = (ImageView) emptyLayout.findViewById(R.id.ivLoadEmpty);
        emptyTextView = (TextView) emptyLayout.findViewById(R.id.txtLoadEmpty);

        RelativeLayout.LayoutParams contentParams=(RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.height = resId;
        contentLayout.setLayoutParams(contentParams);

    }

    @Override
    public void initView(Context context) {
        super.initView(context);
    }

    @Override
    protected CommentAdapter getExCommonAdapter() {
        return new CommentAdapter(this.context, R.layout.video_item_comment);
    }

    /**
     * Turns on load-more paging and finds the scroll wrapper that taskStateChanged toggles.
     */
    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig refreshConfig)
    {
        super.initConfigRefresh(refreshConfig);
        refreshConfig.canLoadMore = true;
        nestedScrollView= (NestedScrollView) findViewById(R.id.nested_scrollview);
    }

    /**
     * Reads the count from model.getData(), so a count of 12 shows 评论(12) on the external label.
     */
    @Override
    protected void resetDataBack(CommentModel model) {
        if (commentCountView != null) {
            ViewUtils.setTextView(commentCountView, "评论(" + model.getData().getCommentCount() + ")");
        }
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView mRecyclerView)
    {
    }

    @Override
	public void onDestroy()
	{
		// The adapter releases its own resources first, then the requests tagged with this view
		// are cancelled. super.onDestroy runs last, after this class's state is cleared.
		if (adapter instanceof CommentAdapter)
		{
			((CommentAdapter) adapter).onDestroy();
		}
		ApiRequests.cancelTask(this);
        context =null;
		super.onDestroy();
	}

    /**
     * isPlayListSource selects the endpoint; lastId and size pass through unchanged from the base
     * class paging.
     */
    @Override
    protected void requestMainListData(RefreshMode mode, String lastId, int size) {
        if (isPlayListSource) {
            ApiRequests.getPlayListCommentList(this, this.getTaskListener(), 0, targetId, lastId, size);
        } else {
            ApiRequests.getMvCommentList(this, this.getTaskListener(), 0, targetId, lastId, size);
        }
    }

    /**
     * Gives null when either the model or its data is null, otherwise the comment list of the
     * page.
     */
    @Override
    public List<CommentEntity> parseModel2Entity(CommentModel model) {
        return model == null ? null : model.getData() == null ? null : model.getData().getComments();
    }

    @Override
    protected int inflateContentView() {
        return R.layout.video_detail_comment_bottom;
    }

    @Override
    protected boolean canFooterAutoLoadMore() {
        return true;
    }


    /**
     * The fields must be stored before requestData, because requestMainListData reads targetId and
     * isPlayListSource during the reset request.
     */
    public void setId(int detailId, boolean isPlayListSource, TextView commentCountView) {
        this.targetId = detailId;
        this.isPlayListSource = isPlayListSource;
        this.commentCountView = commentCountView;
        this.requestData(RefreshMode.reset);
    }

    /**
     * On prepare, the spinner shows only when no content exists yet, so loading another page keeps
     * the current list visible. On success, an empty result shows the scroll wrapper with the
     * no-data icon and text; otherwise the content shows. On failure, something changes only when
     * the list is empty, so a failed later page leaves the existing comments in place. A non-null
     * errorMsg replaces the failure text.
     */
    @Override
    protected void taskStateChanged(TaskState state, String errorMsg) {
        if (state == TaskState.prepare) {
            ViewUtils.setViewState(loadFailedLayout, View.GONE);
            ViewUtils.setViewState(emptyLayout, View.GONE);
            ViewUtils.setViewState(nestedScrollView,View.GONE);
            if (isContentEmpty()) {
                ViewUtils.setViewState(loadingLayout, View.VISIBLE);
                if (loadingImageView != null) {
                    loadingImageView.show();
                }
                ViewUtils.setViewState(contentLayout, View.GONE);
            } else {
                ViewUtils.setViewState(contentLayout, View.VISIBLE);
                ViewUtils.setViewState(loadingLayout, View.GONE);
                if (loadingImageView != null) {
                    loadingImageView.cancle();
                }
            }
        } else if (state == TaskState.success) {
            if (isContentEmpty()) {
                //正常没数据,正常情况
                ViewUtils.setViewState(emptyLayout, View.VISIBLE);
                ViewUtils.setViewState(nestedScrollView, View.VISIBLE);
                ViewUtils.setViewState(loadingLayout, View.GONE);
                if (loadingImageView != null) {
                    loadingImageView.cancle();
                }
              if (emptyLayout!= null)
              {
                      showNoData(R.mipmap.h5_nodata_icon, R.string.comm_empty_view);
              }
            } else {
                ViewUtils.setViewState(contentLayout, View.VISIBLE);
                ViewUtils.setViewState(nestedScrollView, View.GONE);
                ViewUtils.setViewState(loadingLayout, View.GONE);
                if (loadingImageView != null) {
                    loadingImageView.cancle();
                }
                ViewUtils.setViewState(emptyLayout, View.GONE);
            }
        } else if (state == TaskState.failed) {
            if (isContentEmpty()) {
                ViewUtils.setViewState(emptyLayout, View.GONE);
                ViewUtils.setViewState(loadingLayout, View.GONE);
                ViewUtils.setViewState(nestedScrollView, View.VISIBLE);
                if (loadingImageView != null) {
                    loadingImageView.cancle();
                }
                // The failure icon is looked up and set again on every failed call.
                ImageView iv_icon = (ImageView) findViewById(R.id.ivLoadFailed);
                ViewUtils.setImageResource(iv_icon,R.mipmap.net_none_icon_blackbg);
                ViewUtils.setViewState(loadFailedLayout, View.VISIBLE);
                if (errorMsg != null) {
                    if (loadFailedLayout != null) {
                        ViewUtils.setTextView(loadFailedLayout.findViewById(R.id.txtLoadFailed), errorMsg);
                    }
                }
            }
        }
    }

    /**
     * If the list was empty, the success state is re-run after setData. isContentEmpty is now
     * false, so the content layout replaces the empty screen.
     */
    public void addNewComment(CommentEntity commentEntity) {
        if (adapter != null) {
            if(isContentEmpty())
            {
                adapter.setData(VideoPlayHelper.addNewComment(commentEntity, adapter.getData()));
                taskStateChanged(TaskState.success,null);
            }else
            adapter.setData(VideoPlayHelper.addNewComment(commentEntity, adapter.getData()));
        }
    }

    /**
     * Rebuilds the adapter data with the support count of the comment whose id matches commentId
     * changed by the helper.
     */
    public void addCommentSupport(long commentId)
    {
        if (adapter != null) {
            adapter.setData(VideoPlayHelper.addCommentSupport(commentId, adapter.getData()));
        }
    }

    /**
     * The cast relies on the adapter being the CommentAdapter that getExCommonAdapter creates.
     */
    public void setVerticalVideoBoolean(boolean isVideoVertical){
    	if(adapter != null ) {
    		((CommentAdapter) adapter).setVerticalVideoBoolean(isVideoVertical);
    	}
    }
}

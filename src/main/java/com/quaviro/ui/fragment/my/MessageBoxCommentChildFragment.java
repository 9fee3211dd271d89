/*
 * Shows the user's message-box comment entries in a paged, refreshable list and lets the user
 * reply to one through an input footer at the bottom. The refresh base class asks for pages
 * through requestMainListData, which runs as task 0, and turns each response into rows with
 * parseModel2Entity. The adapter's convert then binds those rows. Tapping a row that allows
 * replies stores it in selectedEntity and opens the footer. The send button posts a reply as task
 * 1000 built from that stored entity, and querySuccess and queryFailed report the result with a
 * toast.
 */
package com.quaviro.ui.fragment.my;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.account.DeviceInfo;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.MessageCommentInnerEntity;
import com.quaviro.task.entity.model.CommentCreateBackModel;
import com.quaviro.task.entity.model.MessageCommentModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.refresh.RefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageBoxCommentChildFragment extends RefreshRecyclerViewFragment<MessageCommentModel, MessageCommentInnerEntity> {

    LinearLayout footerLayout;
    EditText contentEdit;
    ImageView sendButton;
    TextView commentTextView;
    private View footerCancelView;
    /**
     * Total comment count from the most recent response. Every page overwrites it, and
     * parseModel2Entity uses it to decide whether to show the empty state.
     */
    int commentCount;
    /**
     * Row the user last tapped. The send button reads its type, belong id and comment id, so a row
     * must have been tapped before send.
     */
    private MessageCommentInnerEntity selectedEntity;

    private String getDataStr(String dateCreated) {
        Date d;
        try {
            d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateCreated);
            long createdDate = d.getTime();
            Long nowDate = new Long(DeviceInfo.getTime());
            long cha = (nowDate - createdDate) / 1000;
            if (cha < 3600) {
                return cha / 60 / 60 + "分钟前";
            } else if (cha < 24 * 3600) {
                return cha / 60 / 60 / 12 + "小时前";
            } else if (cha > 24 * 3600 && cha < 2 * 24 * 3600) {
                return "昨天";
            } else {
                return new SimpleDateFormat("yyyy年MM月dd日").format(d);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_messagechild;
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
        super.initConfigRefresh(config);
        config.minResultSize = 20;
        config.canLoadMore = true;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle bundle) {
        super.initLayout(inflater, bundle);
        footerLayout = (LinearLayout) findViewById(R.id.msg_frg_commment_footer);
        contentEdit = (EditText) findViewById(R.id.comment_scence_footer_contentEdit);
        sendButton = (ImageView) findViewById(R.id.comment_scence_footer_sentBtn);
        commentTextView = (TextView) findViewById(R.id.comment_scence_footer_comment);
        sendButton.setOnClickListener(this);
        footerCancelView = findViewById(R.id.comment_scence_footer_cancleView);
        // While the footer is shown, touching this view drops the draft, hides the footer and
        // closes the keyboard. It returns true in every case, so the touch is consumed even when
        // the footer is already hidden.
        footerCancelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (footerLayout.isShown()) {
                    int[] l = new int[]{-1, -1};
                    contentEdit.setText("");
                    footerLayout.setVisibility(View.GONE);
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        });
        // Each edit goes through CommentTextWatcher, which is also handed the send button.
        contentEdit.addTextChangedListener(new CommentTextWatcher(getActivity(), 9, 150, contentEdit, sendButton));
        // Used together in convert: dateTimeFormat parses the stored timestamp and dateFormat
        // shows only its year-month-day part. They are created here, so layout setup must run
        // before any row is bound.
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    protected void initRefresh(ExRecyclerView recyclerView, RefreshLayout refreshLayout) {
        super.initRefresh(recyclerView, refreshLayout);
    }

    @Override
    protected ExCommonAdapter<MessageCommentInnerEntity> getExCommonAdapter() {
        return new ExCommonAdapter<MessageCommentInnerEntity>(getActivity()) {

            @Override
            protected int inflateItemView(int viewType) {
                return R.layout.item_msg_comment;
            }

            @Override
            protected void convert(RecyclerViewHolder holder, MessageCommentInnerEntity entity) {

                // Rows of type 3124 or 3216 hide the avatar, name and quoted content. They show a
                // single line built from the commend count instead. Every other type shows the
                // user block and hides that line, so a recycled holder never keeps the other
                // layout.
                if(3124 == entity.getType() || 3216==entity.getType()) {
                    holder.setViewVisiblity(R.id.sdv_user_avator, View.GONE);
                    holder.setViewVisiblity(R.id.tv_user_name, View.GONE);
                    holder.setViewVisiblity(R.id.tv_user_content, View.GONE);
                    holder.setViewVisiblity(R.id.tv_user_zan, View.VISIBLE);
                    holder.setText(R.id.tv_user_zan, entity.getCommendCount() + "人赞了我的回复");
                }else {
                    holder.setViewVisiblity(R.id.sdv_user_avator, View.VISIBLE);
                    holder.setViewVisiblity(R.id.tv_user_name, View.VISIBLE);
                    holder.setViewVisiblity(R.id.tv_user_content, View.VISIBLE);
                    holder.setViewVisiblity(R.id.tv_user_zan, View.GONE);
                    holder.setSimpleDraweView(R.id.sdv_user_avator, entity.getUser().getHeadImg());
                    holder.setText(R.id.tv_user_name, entity.getUser().getUserName());
                }


                // DateFormat.parse(String) may stop before the end of the text, so a value with
                // trailing seconds still parses against the minute pattern. If parsing fails, the
                // raw dateCreated string is shown instead.
                try {
                    holder.setText(R.id.tv_user_time, dateFormat.format(dateTimeFormat.parse(entity.getDateCreated())));
                } catch (ParseException e) {
                    e.printStackTrace();
                    AppLogger.error("000---",e.getMessage());
                    holder.setText(R.id.tv_user_time, entity.getDateCreated());
                }
                holder.setText(R.id.tv_user_title, entity.getContent());
                holder.setText(R.id.tv_user_content, entity.getQuotedContent());
                // The poster block with its image, title and creator is shown only when the entity
                // has a non-empty belong image.
                if (TextUtils.isEmpty(entity.getBelongImg())) {
                    ViewUtils.setViewState(holder.getView(R.id.layout_mv), View.GONE);
                } else {
                    ViewUtils.setViewState(holder.getView(R.id.layout_mv), View.VISIBLE);
                    holder.setSimpleDraweView(R.id.sdv_mv_poster, entity.getBelongImg());
                    holder.setText(R.id.tv_mv_title, entity.getBelongTitle());
                    holder.setText(R.id.tv_mv_creater, entity.getBelongUserName());
                }
                // Only rows that allow replies get the entity tag and the click listener. Other
                // rows clear the listener, because a recycled holder could otherwise keep one from
                // an earlier bind.
                if(entity.isCanReply()){
                    holder.setTag(R.id.item_main_layout,entity);
                    holder.setOnClickListener(R.id.item_main_layout,MessageBoxCommentChildFragment.this);
                }else {
                    holder.setOnClickListener(R.id.item_main_layout,null);
                }


            }
        };
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId()==R.id.item_main_layout){
            selectedEntity=(MessageCommentInnerEntity)view.getTag();
            showFooter(selectedEntity);
        }
        // Task id 1000 is what querySuccess and queryFailed check to tell a reply apart from a
        // list load. The draft is cleared and the footer hidden at once, before the server
        // answers.
        if (R.id.comment_scence_footer_sentBtn == view.getId()) {
            ApiRequests.createComment(MessageBoxCommentChildFragment.this, this.getTaskListener(), 1000,
                    selectedEntity.getType(), selectedEntity.getBelongId(),selectedEntity.getCommentId(), contentEdit.getText().toString());
            contentEdit.setText("");
            //设置评论文字为空
            contentEdit.setText("");
            footerLayout.setVisibility(View.GONE);
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Labels the footer with the replied-to user's name and gives the input focus before asking
     * for the keyboard. showSoftInput acts on the focused view, which is why requestFocus comes
     * first.
     */
    private void showFooter(MessageCommentInnerEntity selectedEntity2) {
        footerLayout.setVisibility(View.VISIBLE);
        commentTextView.setText("回复:" + selectedEntity2.getUser().getUserName());
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        ((InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(contentEdit, 0);
    }

    @Override
    public List<MessageCommentInnerEntity> parseModel2Entity(Object model) {
        MessageCommentModel messageModel = (MessageCommentModel) model;
        // This runs for every page. The empty state is shown only when there are no comments at
        // all, and any other result hides it.
        commentCount = messageModel.getData().getCommentCount();
        // This runs for every page. The empty state is shown only when there are no comments at
        // all. A non-empty page hides it.
        if (messageModel.getData().getComments().size() == 0 && commentCount == 0) {
            showNoData(R.mipmap.message_nodata_icon, R.string.message_empty_text);
        } else {
            ViewUtils.setViewState(findViewById(R.id.layoutEmpty), View.GONE);
        }
        return messageModel.getData().getComments();
    }


    @Override
    protected void requestMainListData(BaseFragment.RefreshMode mode, String lastID, int requestCount) {
        // Uses task id 0, so list responses never match the reply checks for task 1000. lastID and
        // requestCount come from the base class's paging.
        ApiRequests.getMyMessage(this, this.getTaskListener(), 0,
                lastID, requestCount, 2);
    }

    @Override
    public void queryFailed(int taskId, int resultCode, int httpCode, Object data) {
        super.queryFailed(taskId, resultCode, httpCode, data);
        // Only a failed reply gets a toast here. List failures are left to the base class.
        if (1000 == taskId) {
            ToastUtils.showWarnToast("回复失败");
        }
    }

    /**
     * Both formatters are assigned in initLayout. They stay null until it runs.
     */
    private SimpleDateFormat dateTimeFormat, dateFormat;

    @Override
    protected void querySuccess(int taskId, int resultCode, int httpCode, Object data) {
        super.querySuccess(taskId, resultCode, httpCode, data);
        if (1000 == taskId) {
            CommentCreateBackModel createBackModel = (CommentCreateBackModel) data;
            // The success toast appears only when the reply response carries data. An empty
            // response gets no message.
            if (createBackModel.getData() != null) {
                ToastUtils.showSuccessToast("回复成功");
            }
        }

    }
}

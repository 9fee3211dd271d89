/*
 * Shows a paged list of either notices or announcements, chosen by the int stored under "type" in
 * the fragment arguments. newInstance stores that value, inflateContentView copies it into
 * noticeType, and requestMainListData and convert branch on it. Each row renders its HTML content
 * with every link rewritten as a MyURLSpan, so a tap opens the address in an in-app
 * WebViewFragment. parseModel2Entity shows the empty state only when the response reports no items
 * and a total of zero.
 */
package com.quaviro.ui.fragment.my;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.MessageSystemAndAnnouncementDataEntity;
import com.quaviro.task.entity.model.MessageSystemAndAnnouncementModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.refresh.RefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageBoxNoticeChildFragment extends RefreshRecyclerViewFragment<MessageSystemAndAnnouncementModel, MessageSystemAndAnnouncementDataEntity> {

    /**
     * Total item count from the most recent response. Every page overwrites it.
     */
    private int totalCount = 0;

    private String getDataStr(String createdDate) {
        Date d;
        try {
            d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdDate);
            long createdDate1 = d.getTime();
            Long date = new Date().getTime();
            long cha = (date - createdDate1) / 1000;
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

    /**
     * Without arguments this stays 1. If a bundle lacks the key, Bundle.getInt returns 0. For any
     * value other than 1 or 2, no request is made and no title is set.
     */
    private int noticeType = 1;//1通知消息   2 公告

    @Override
    protected int inflateContentView() {
        // The type is read here, during layout inflation, so it is already set when the base class
        // requests data or binds rows.
        Bundle bundle = getArguments();
        if (bundle != null) {
            noticeType = bundle.getInt("type");
        }
        return R.layout.frag_messagechild;
    }

    @Override
    protected void initConfigRefresh(BaseFragment.RefreshConfig config) {
        super.initConfigRefresh(config);
        config.minResultSize = 20;
        config.canLoadMore = true;
    }

    @Override
    protected void initRefresh(ExRecyclerView recyclerView, RefreshLayout refreshLayout) {
        super.initRefresh(recyclerView, refreshLayout);

    }

    /**
     * Overrides the standard URLSpan click, which would start an external view intent. The address
     * opens in WebViewFragment through the hosting activity instead.
     */
    private class MyURLSpan extends URLSpan {
        public MyURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View view) {
            WebViewFragment.launch(getBaseActivity(), this.getURL());

        }
    }


    @Override
    protected ExCommonAdapter<MessageSystemAndAnnouncementDataEntity> getExCommonAdapter() {
        return new ExCommonAdapter<MessageSystemAndAnnouncementDataEntity>(getActivity()) {

            @Override
            protected int inflateItemView(int viewType) {
                return R.layout.item_msg_notice;
            }

            @Override
            protected void convert(RecyclerViewHolder holder, MessageSystemAndAnnouncementDataEntity entity) {
                holder.setText(R.id.msg_notice_data, entity.getDateCreated());

                TextView textView = (TextView) holder.getView(R.id.msg_notice_content);
                textView.setText(entity.getContent());
                // Html.fromHtml turns the markup into styled text, and its link spans are
                // collected first. clearSpans then removes all styling from the copy, and each
                // link is added back as a MyURLSpan plus a fixed color over the same range. For
                // example, "see <a href='x'>here</a>" becomes "see here" with both spans on
                // characters 4 to 8. The ranges are read from spannableInfo, because the builder
                // no longer has any spans.
                Spannable spannableInfo = (Spannable)Html.fromHtml(entity.getContent());
                URLSpan[] urlSpans = spannableInfo.getSpans(0,spannableInfo.length(), URLSpan.class);
                SpannableStringBuilder builder = new SpannableStringBuilder(spannableInfo);
                builder.clearSpans();
                for(URLSpan span:urlSpans){
                    builder.setSpan(new MyURLSpan(span.getURL()),spannableInfo.getSpanStart(span),spannableInfo.getSpanEnd(span),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(0xFF33E1A7),spannableInfo.getSpanStart(span),spannableInfo.getSpanEnd(span),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(builder);
                // LinkMovementMethod makes the TextView send taps to the clickable spans. Without
                // it the links would not respond.
                textView.setMovementMethod(LinkMovementMethod.getInstance());

                // A notice row fills the system title view, and an announcement row fills the
                // announcement title view.
                if (noticeType == 1) {
                    holder.setViewVisiblity(R.id.msg_notice_title_system, View.VISIBLE);
                    holder.setText(R.id.msg_notice_title_system, entity.getSubject());
                } else if (noticeType == 2) {
                    holder.setViewVisiblity(R.id.msg_notice_title_gonggao, View.VISIBLE);
                    holder.setText(R.id.msg_notice_title_gonggao, entity.getSubject());
                    TextView gonggao = (TextView) holder.getView(R.id.msg_notice_title_gonggao);
                    AppLogger.error("000---", "item.getSubject():" + gonggao.getText());
                }

            }
        };
    }

    @Override
    public List<MessageSystemAndAnnouncementDataEntity> parseModel2Entity(Object model) {
        MessageSystemAndAnnouncementModel messageModel = (MessageSystemAndAnnouncementModel) model;
        totalCount = messageModel.getData().getTotalCount();
        // The empty state is shown only when there are no items at all.
        if (messageModel.getData().getData().size() == 0 && totalCount == 0) {
            showNoData(R.mipmap.message_nodata_icon, R.string.message_empty_text);
        } else {
            ViewUtils.setViewState(findViewById(R.id.layoutEmpty), View.GONE);
        }
        return messageModel.getData().getData();
    }

    @Override
    protected void requestMainListData(BaseFragment.RefreshMode mode, String lastID, int requestCount) {

        // The paging values come from the base class. The announcement request also passes true,
        // and nothing is requested for any other type.
        if (noticeType == 1) {
            ApiRequests.getMyNotice(this, this.getTaskListener(), 0,
                    lastID, requestCount);
        } else if (noticeType == 2) {
            ApiRequests.getMyAnnouncement(this, this.getTaskListener(), 0,
                    lastID, requestCount, true);
        }


    }

    /**
     * The type goes into the fragment arguments, so it is still there when the system recreates
     * the fragment. The activity parameter is not read.
     */
    public static MessageBoxNoticeChildFragment newInstance(BaseActivity activity, int type) {
        Bundle bundle = new Bundle();
        MessageBoxNoticeChildFragment fragment = new MessageBoxNoticeChildFragment();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

}

/*
 * Shows announcements as rows of subject, creation date and HTML content whose links are rebuilt
 * so that a tap opens an in-app web view. The adapter keeps its own list, filled by copying the
 * caller's entries in either constructor or in setAnnouncementList, and both getCount and getView
 * read that list. getView inflates a row only when none is recycled, then fills it on every call,
 * and the inner span class uses the host activity to start the detail screen.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.data.AnnouncementEntity;
import com.quaviro.ui.MyWebViewDetailActivity;
import com.quaviro.ui.R;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 我的消息 公告消息 adapter
 * <p/>
 */
public class MyMsgAnnouncementAdapter extends BaseAdapter {

    private Activity context;
    private List<String> list = new ArrayList<String>();
    /**
     * Constructors and setAnnouncementList copy entries in with addAll, so later changes to the
     * caller's list are not seen; getAnnouncementList hands out this same list object.
     */
    private List<AnnouncementEntity> announcementList = new ArrayList<AnnouncementEntity>();

    private YinyuetaiDialog mNetWarnDialog;
    private YinyuetaiFreeFlowDialog mFreeFlowDialog;
    private double viewWidth;
    private double viewHeight;
    private double mScreenWidth;

    public MyMsgAnnouncementAdapter(Activity context, YinyuetaiDialog netDialog, YinyuetaiFreeFlowDialog freeFlowDialog
            , List<AnnouncementEntity> annoucenmentList, int moniterWidth) {
        this.context = context;
        mNetWarnDialog = netDialog;
        mFreeFlowDialog = freeFlowDialog;

        if (annoucenmentList != null) {
            announcementList.addAll(annoucenmentList);
        }
        mScreenWidth = moniterWidth;
        // Scales a 280-by-156 box against a 640-wide reference: a width of 1080 gives 1080*280/640
        // = 472.5 wide and 472.5*156/280 = 263.25 high. The two-argument constructor leaves all
        // three sizes at 0.
        viewWidth = (mScreenWidth * 280) / 640;
        viewHeight = (viewWidth * 156) / 280;
    }

    public MyMsgAnnouncementAdapter(Activity context, List<AnnouncementEntity> annoucenmentList) {
        this.context = context;
        if (annoucenmentList != null) {
            announcementList.addAll(annoucenmentList);
        }


    }

    @Override
    public int getCount() {
        return announcementList.size();
    }

    public List<AnnouncementEntity> getAnnouncementList() {
        return announcementList;
    }

    public void setAnnouncementList(List<AnnouncementEntity> annoucenmentList) {
        if (annoucenmentList != null) {
            // A null argument keeps the current entries; any non-null list, even an empty one,
            // replaces them.
            announcementList.clear();
            announcementList.addAll(annoucenmentList);
        }
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public boolean isEnabled(int position) {
        // Whole rows never take clicks; taps reach only the link spans, through the movement
        // method set in getView.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.announcement_list_item, null);
        }

        if (announcementList != null && announcementList.size() > 0) {
            AnnouncementEntity finalyEntity = announcementList.get(position);
            if (null != finalyEntity) {

                // The shade is set on every call, so a recycled row never keeps the background of
                // its previous position.
                if ((position % 2) == 1) {
                    convertView.setBackgroundColor(Color.parseColor("#f3f3f8"));
                } else {
                    convertView.setBackgroundColor(Color.parseColor("#f8f8f8"));
                }

                TextView title = (TextView) convertView.findViewById(R.id.announcement_title);
                title.setText(finalyEntity.getSubject());

                TextView dateStr = (TextView) convertView.findViewById(R.id.announcement_date);
                dateStr.setText(finalyEntity.getDateCreated());

                TextView content = (TextView) convertView.findViewById(R.id.announcement_content);
                Spannable textWithLinkText = (Spannable) Html.fromHtml(finalyEntity.getContent());
                int s = textWithLinkText.length();
                URLSpan spans[] = textWithLinkText.getSpans(0, s, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(textWithLinkText);
                // Links are collected before the copy is stripped, and their bounds are read from
                // the parsed text, which still holds them. clearSpans drops all HTML styling, not
                // just links; only links come back. For "<a href=u>here</a>" one span over 0–4 is
                // rebuilt over 0–4 with url u.
                style.clearSpans();
                // replace the links so that they open in the in-app web view
                for (URLSpan span : spans) {
                    MyURLSpan myURLSpan = new MyURLSpan(span.getURL());
                    style.setSpan(myURLSpan, textWithLinkText.getSpanStart(span), textWithLinkText.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                content.setText(style);
                // Without LinkMovementMethod the TextView would not pass taps to the spans, and
                // onClick below would never run.
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        return convertView;
    }


    private class MyURLSpan extends URLSpan {

        public MyURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // Instead of the default action for a url, the url goes in the "url" extra and the
            // host activity starts the web view screen.
            Intent intent = new Intent();
            intent.putExtra("url", getURL());
            intent.setClass(context, MyWebViewDetailActivity.class);
            context.startActivity(intent);
        }

    }

}

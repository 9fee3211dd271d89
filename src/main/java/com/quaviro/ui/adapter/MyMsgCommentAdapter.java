/*
 * Fills comment rows with content, author name, quoted text and date, and, when the comment
 * belongs to a video, a block with its image, title and uploader. The adapter holds the caller's
 * list object itself, so changes to it or a call to setCommentList show only after the list view
 * is told the data changed. Each inflated row gets a ViewHolder stored as its tag, and later calls
 * for a recycled row take the holder back instead of looking up views again. Both whether a row is
 * clickable and how its text is coloured follow the entity's canReply string.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.CommentEntity;
import com.quaviro.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MyMsgCommentAdapter extends BaseAdapter {

    private Activity context;
    private int count;
    private List<CommentEntity> commentList = new ArrayList<CommentEntity>();

    public MyMsgCommentAdapter(Activity context, List<CommentEntity> commentList) {
        this.context = context;
        // The list is stored by reference, not copied; a null list makes getCount throw.
        this.commentList = commentList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return commentList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }


    @Override
    public boolean isEnabled(int position) {
        // A row is clickable only when getCanReply is exactly the string "true"; "TRUE" or any
        // other value disables it, and a null value throws.
        return (commentList.get(position).getCanReply().equals("true"));
    }

    private static class ViewHolder {
        TextView content;
        TextView host;
        TextView quote;
        TextView time;
        ImageView VideoImg;
        TextView videoUser;
        TextView videoName;
        RelativeLayout RelativeLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_frg_comment_list_item, null);
            holder = new ViewHolder();
            // 内容
            holder.content = (TextView) convertView.findViewById(R.id.msg_frg_comment_list_item_content);
            // 发布者
            holder.host = (TextView) convertView.findViewById(R.id.msg_frg_comment_list_item_host);
            // 引用文
            holder.quote = (TextView) convertView.findViewById(R.id.msg_frg_comment_list_item_quote);
            // 时间
            holder.time = (TextView) convertView.findViewById(R.id.msg_frg_comment_list_item_time);
            // 视频截图
            holder.VideoImg = (ImageView) convertView.findViewById(R.id.msg_frg_comment_list_item_Img);
            // 视频发布者名
            holder.videoUser = (TextView) convertView.findViewById(R.id.msg_frg_comment_list_item_videoUser);
            // 视频名
            holder.videoName = (TextView) convertView.findViewById(R.id.msg_frg_comment_list_item_videoName);
            // 视频布局
            holder.RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.msg_frg_comment_list_item_RL);

            convertView.setTag(holder);
        } else {
            // Only rows inflated here carry a ViewHolder tag, so the cast relies on the list view
            // passing back rows this adapter created.
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentEntity entity = commentList.get(position);

        if (position % 2 == 1) {
            convertView.setBackgroundColor(Color.parseColor("#f3f3f8"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        }

        // 评论内容
        holder.content.setText(entity.getContent());
        // 发布者姓名
        holder.host.setText(entity.getUser().getUserName());
        // 被回复内容
        holder.quote.setText(entity.getQuotedContent());
        // 时间
        holder.time.setText(entity.getDateCreated());

        // Colours are set in both branches because a recycled row may still carry the colours of a
        // comment with the other reply state.
        if (entity.getCanReply().equals("true")) {
            holder.quote.setTextColor(Color.parseColor("#868686"));
            holder.content.setTextColor(Color.parseColor("#444444"));
        } else {
            holder.quote.setTextColor(Color.parseColor("#b6b6b6"));
            holder.content.setTextColor(Color.parseColor("#b6b6b6"));
        }

        // Visibility is set in both branches so a recycled row never shows a stale video block for
        // a comment that has none.
        if (entity.getBelongImg() == null) {
            holder.RelativeLayout.setVisibility(View.GONE);
        } else {
            holder.RelativeLayout.setVisibility(View.VISIBLE);
            // 视频图片
            FileController.getInstance().loadImage(holder.VideoImg, entity.getBelongImg(), 12);
            // 视频标题
            holder.videoName.setText(entity.getBelongTitle());
            // 视频发布者
            holder.videoUser.setText(entity.getBelongUserName());
        }
        return convertView;
    }

    public void setCommentList(List<CommentEntity> commentList) {
        this.commentList = commentList;
    }

}

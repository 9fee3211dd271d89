/*
 * Renders replies in a comment thread and lets the user answer one by tapping its row. convert
 * builds one HTML-styled line per CommentEntity and tags the row with that entity. The shared
 * click listener reads the tag back and asks the hosting context, which must implement
 * MvDetailInterface, to open the reply editor for that comment.
 */
package com.quaviro.videoplayer.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.ui.R;
import com.quaviro.videoplayer.face.MvDetailInterface;
import com.quaviro.videoplayer.utils.VideoUtil;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

/**
 * 更多评论
 */
public class RepliedCommentAdapter extends ExCommonAdapter<CommentEntity> {
    private Context yContext;

    public RepliedCommentAdapter(Context context) {
        super(context);
        this.yContext = context;
    }

    public RepliedCommentAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.yContext = context;
    }

    @Override
    protected void convert(ExViewHolder viewHolder, CommentEntity item) {
        if (item == null) {
            return;
        }

        // Both the commenting and the replied user must be non-null. Their nicknames are
        // highlighted, the content passes through VideoUtil.encodedComment, and the creation date
        // is greyed after two spaces.
        viewHolder.setText(
                R.id.iv_comment,
                Html.fromHtml("<font color=#33e1a7>@" + item.getCommentUser().getNickName()
                        + " </font>回复<font color=#33e1a7>@" + item.getRepliedUser().getNickName() + "</font>:"
                        + VideoUtil.encodedComment(item.getContent()) + "<font color=#a3a3a3>  "
                        + item.getDateCreated() + "</font>"));

        viewHolder.setTag(R.id.ll_main, item);

        viewHolder.setOnClickListener(R.id.ll_main, itemListener);

    }

    View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommentEntity entity = null;
            try {
                // A tag of another type throws ClassCastException here. It is swallowed, so entity
                // stays null and the click is ignored.
                entity = (CommentEntity) v.getTag();
            } catch (Exception e) {
            }

            if (entity == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.ll_main:
                    ((MvDetailInterface) yContext).showSecondCommentEdit("回复:" + entity.getCommentUser().getNickName(),
                            entity.getCommentId());
                    break;

                default:
                    break;
            }
        }
    };

}

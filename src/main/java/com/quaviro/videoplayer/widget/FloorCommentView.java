/*
 * Shows up to five reply lines under a comment. Each line is rendered as colored HTML: "@commenter
 * 回复@replied: content date". initView inflates the layout and caches five TextViews in the order
 * of commentIds. refreshView fills them from a list, tags each with its CommentEntity, and hides
 * the unused rows, or the whole view when the list is null or empty.
 */
package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.ui.R;
import com.quaviro.videoplayer.helper.VideoPlayHelper;

import java.util.List;

public class FloorCommentView extends LinearLayout {
	
    /**
     * Slot i holds the view for commentIds[i]; both arrays and the loops are fixed at five.
     */
    private TextView[] textViews = new TextView[5];

    private int[] commentIds = new int[]{R.id.iv_comment_1, R.id.iv_comment_2, R.id.iv_comment_3, R.id.iv_comment_4, R.id.iv_comment_5};

    public FloorCommentView(Context context) {
        super(context);
        initView(context);
    }

    public FloorCommentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public FloorCommentView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        inflate(context, R.layout.video_floor_comments, this);
        for (int i = 0; i < 5; i++) {
            textViews[i] = (TextView) findViewById(commentIds[i]);
        }
    }

    /**
     * With 2 entities, rows 1 and 2 are filled and shown and rows 3 to 5 are hidden; entities past
     * the fifth are ignored. Every row gets the listener, hidden ones included, and the tag lets
     * the listener read the clicked row's CommentEntity. Nicknames are HTML-encoded after
     * String.valueOf, so a null name shows as "null", and the content goes through
     * VideoPlayHelper.encodedComment.
     */
    public void refreshView(List<CommentEntity> entityList, OnClickListener onClickListener) {
        if (entityList != null && entityList.size() != 0)
        {
            this.setVisibility(VISIBLE);
            int size = entityList.size();
            for (int i = 0; i < 5; i++) {
                if (i < size) {
                	textViews[i].setTag(entityList.get(i));
                	textViews[i].setText(Html.fromHtml("<font color=#33e1a7>@" + TextUtils.htmlEncode(String.valueOf(entityList.get(i).getCommentUser().getNickName())) + " </font>回复" + "<font color=#33e1a7>@" + TextUtils.htmlEncode(String.valueOf(entityList.get(i).getRepliedUser().getNickName())) + "</font>:" + VideoPlayHelper.encodedComment(entityList.get(i).getContent())+"<font color=#a3a3a3>"+"  "+entityList.get(i).getDateCreated()+"</font>"));        	
                    textViews[i].setVisibility(VISIBLE);
                } else {
                    textViews[i].setVisibility(GONE);
                }
                textViews[i].setOnClickListener(onClickListener);
            }
        } else {
            this.setVisibility(GONE);
        }
    }
}

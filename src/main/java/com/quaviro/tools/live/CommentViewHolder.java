package com.quaviro.tools.live;

import android.view.View;
import android.widget.TextView;

import com.quaviro.ui.R;

/**
 * 直播聊天列表的条目（vw_live_discuss_item）。
 */
public class CommentViewHolder {

    public TextView mHeadName;
    public TextView mText;

    public void initHolder(View view) {
        mHeadName = (TextView) view.findViewById(R.id.tv_live_discuss_name);
        mText = (TextView) view.findViewById(R.id.tv_live_discuss_text);
    }
}

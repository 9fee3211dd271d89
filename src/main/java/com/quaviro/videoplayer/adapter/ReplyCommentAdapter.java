/*
 * Shows each reply as one HTML-styled line. The line holds the replier's name, "回复" and the
 * replied-to user's name in #33e1a7, then the content, then the date in #a3a3a3. Tapping a line
 * reads the item back from the view's tag. It then opens a reply box aimed at that comment,
 * through whichever player owns the current context.
 */
package com.quaviro.videoplayer.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.videoplayer.face.MvDetailInterface;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.VideoSurfaceView;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

public class ReplyCommentAdapter extends ExCommonAdapter<CommentEntity> {

    public ReplyCommentAdapter(Context context) {
        super(context);
    }

    public ReplyCommentAdapter(Context context, int layoutId) {
        super(context, layoutId);
        // The context is kept only for the click listener, which checks its type to choose where
        // the reply box appears.
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CommentEntity item) {
        if (item != null) {
            // Nicknames are escaped with TextUtils.htmlEncode so markup in a name is not rendered,
            // and String.valueOf turns a null name into "null". The content goes through
            // encodedComment, and the date is inserted as it is.
            holder.setText(R.id.iv_comment, Html.fromHtml("<font color=#33e1a7>@"+TextUtils.htmlEncode(String.valueOf(item.getCommentUser().getNickName()))+" </font>"
                    +"回复<font color=#33e1a7>@"+TextUtils.htmlEncode(String.valueOf(item.getRepliedUser().getNickName()))+"</font>:"+ VideoPlayHelper.encodedComment(item.getContent())
                    +"<font color=#a3a3a3>  "+item.getDateCreated()+"</font>"));
            holder.setTag(R.id.ll_main, item);
            // The holder binds the row; the item comes back through the tag when it is tapped.
            holder.setOnClickListener(R.id.ll_main, clickListener);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CommentEntity item = null;
            // A missing tag, or one that is not a CommentEntity, leaves item null, and the tap
            // then does nothing.
            try{
                item = (CommentEntity) view.getTag();
            }catch (Exception e){

            }
            if (item == null) {
                return;
            }
            switch (view.getId()){
                case R.id.ll_main://楼层评论
                    // Inside a VideoContainerActivity, the reply box belongs to its player view
                    // and does nothing if there is no player; the playlist player (an
                    // MvDetailInterface) shows its own. Otherwise the shared VideoPlayManager
                    // shows it. Either way the box is prefilled with the replier's name and
                    // targets this comment's id.
                    if(context instanceof VideoContainerActivity){
                        VideoSurfaceView videoSurfaceView = ((VideoContainerActivity) context).getVideoPlayerView();
                        if(videoSurfaceView!=null){
                            // For a replier named X the box shows the hint "回复:X", and the reply
                            // targets this comment's id.
                            videoSurfaceView.showSecondCommentEdit("回复:"+item.getCommentUser().getNickName(),
                                    item.getCommentId());
                        }
                    }else if(context instanceof MvDetailInterface){
                        ((MvDetailInterface) context).showSecondCommentEdit("回复:"+item.getCommentUser().getNickName(),
                                item.getCommentId());
                    }else{
                        VideoPlayManager.getInstance().showSecondCommentEdit("回复:"+item.getCommentUser().getNickName(),
                                item.getCommentId());
                    }
                    break;
            }
        }
    };

    /**
     * The listener reads this field when it is tapped.
     */
    private Context context;
}

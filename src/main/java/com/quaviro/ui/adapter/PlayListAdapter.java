/*
 * Binds a list of PlayListEntity to RecyclerView rows showing a poster, the title, the video
 * count, the points total and the live rank, with each number drawn in a highlight color. The type
 * passed at construction is read when each Holder is built, and type 2 passes View.VISIBLE for the
 * rank view and keeps the title to one line. All highlighted text comes from one shared
 * SpannableStringBuilder and one color span, which textBuilder clears and refills on every call.
 */
package com.quaviro.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.PlayListEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.List;

/**
 * 类描述：歌单界面adapter
 */
public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.Holder> {
    private Context yContext;
    private List<PlayListEntity> yList;
    /**
     * Set once in the constructor and read by every Holder when it is created.
     */
    private int yType;	 //1表示创建的歌单 2表示收藏的歌单

    /**
     * Shared by every textBuilder call; each call wipes the previous text, so each result is
     * handed to setText before the next call.
     */
    private final SpannableStringBuilder yBuilder;
    private final ForegroundColorSpan yColorSpan;

    public PlayListAdapter(Context context, List<PlayListEntity> list, int type){
        yContext = context;
        yList = list;
        yType = type;

        yBuilder = new SpannableStringBuilder();
        yColorSpan = new ForegroundColorSpan(0xff33e1a7);
    }
	
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(yContext).inflate(R.layout.item_playlist,null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PlayListEntity entity = yList.get(position);
        if(!DisplayUtils.isEmpty(entity.getPosterPic())){
            holder.sdv_playlist_pic.setImageURI(Uri.parse(entity.getPosterPic()));
        }
        holder.title.setText(entity.getTitle());
        // Each setText receives the builder before the next textBuilder call overwrites it; the
        // number becomes a string by concatenation with an empty string.
        holder.videoCount.setText(textBuilder("收录视频 ",""+entity.getTotalVideo()," 首"));
        holder.jifen.setText(textBuilder("获得积分总数：",""+entity.getIntegral(),""));
        // A rank of zero or below shows "无" in the highlight color; a rank of 5 shows "实时排名：5"
        // with the 5 colored.
        if(entity.getRank()<=0){
            holder.rank.setText(textBuilder("实时排名：","无",""));
        }else {
            holder.rank.setText(textBuilder("实时排名：",""+entity.getRank(),""));
        }
    }

    @Override
    public int getItemCount() {
        return yList.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        SimpleDraweeView sdv_playlist_pic;
        ImageView iv_playlist_user_bg;
        LinearLayout layout_playlist_user;
        TextView title;
        TextView videoCount;
        TextView jifen;
        TextView rank;

        /**
         * Holder is an inner class so it can read yType from the adapter that creates it.
         */
        public Holder(View itemView) {
            super(itemView);
            sdv_playlist_pic = (SimpleDraweeView)itemView.findViewById(R.id.sdv_playlist_pic);
            // An aspect ratio of 1.0 makes the poster square, its height matching its width.
            sdv_playlist_pic.setAspectRatio(1.0f);
            iv_playlist_user_bg = (ImageView)itemView.findViewById(R.id.iv_playlist_user_bg);
            // The user background and user layout are given View.GONE in every row this adapter
            // builds.
            ViewUtils.setViewState(iv_playlist_user_bg, View.GONE);
            layout_playlist_user = (LinearLayout)itemView.findViewById(R.id.layout_playlist_user);
            ViewUtils.setViewState(layout_playlist_user,View.GONE);
            title = (TextView)itemView.findViewById(R.id.tv_playlist_title);
            videoCount = (TextView)itemView.findViewById(R.id.tv_playlist_desc);
            jifen = (TextView)itemView.findViewById(R.id.tv_playlist_playcount);
            rank = (TextView)itemView.findViewById(R.id.tv_playlist_rank);

            if(yType == 1){
                // TODO: 设置创建歌单显示效果
            }

            // Only type 2 passes View.VISIBLE for the rank view; for other types it keeps the
            // layout's own visibility.
            if(yType == 2){  // 收藏歌单
                ViewUtils.setViewState(rank,View.VISIBLE);
                title.setSingleLine();
            }
        }
    }

    /**
     * Builds prefix+highlighted+suffix with only highlighted colored. For example,
     * ("收录视频 ", "12", " 首") colors chars 5 to 7. EXCLUSIVE_EXCLUSIVE keeps text added at either
     * edge uncolored.
     */
    private SpannableStringBuilder textBuilder(String prefix,String highlighted,String suffix){
        yBuilder.clear();
        yBuilder.clearSpans();
        yBuilder.append(prefix+highlighted+suffix);
        yBuilder.setSpan(yColorSpan,prefix.length(),prefix.length()+highlighted.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return yBuilder;
    }
}

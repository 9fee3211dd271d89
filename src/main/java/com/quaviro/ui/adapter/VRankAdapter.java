/*
 * Binds the rows of a ranking list shown in VRankActivity. On every call it reads the videos and
 * the optional program entry from DataManager's shared vrank detail; the adapter holds no data of
 * its own. Row 0 also has a header slot that shows the program when one exists, and every other
 * row hides that slot. Each row shows a rank of position plus one, a score, a colored trend with
 * an arrow, and a picture sized from the width given to the constructor. The caller fills in
 * setCount, setOldList, setAreaKey and setDateCode, but only count and isOldList affect binding
 * here.
 */
package com.quaviro.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.VideoEntity;
import com.quaviro.manager.DataManager;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.utils.Utils;
import com.quaviro.ui.R;
import com.quaviro.ui.VRankActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.List;

public class VRankAdapter extends BaseAdapter {
  
    
    private VRankActivity context;
    private int count;
    private String areaKey;
    private String dateCode;
    private YinyuetaiDialog mNetWarnDialog;
    private YinyuetaiFreeFlowDialog mFreeFlowDialog;
    /**
     * Picture box size in pixels, with the height derived from the width in integer arithmetic.
     */
    private int viewWidth, viewHeight;
    private LayoutInflater inflater = null;
    /**
     * When true, every row hides its score section.
     */
    private boolean isOldList = false;

    public void setOldList(boolean isOld) {
        this.isOldList = isOld;
    }

    public VRankAdapter(VRankActivity context, YinyuetaiDialog netWarnDialog, YinyuetaiFreeFlowDialog freeFlowDialog,int width) {

        this.context = context;
        this.mNetWarnDialog = netWarnDialog;
        this.mFreeFlowDialog = freeFlowDialog;
        viewWidth = width;
        // The division truncates: width 720 gives 720 * 240 / 640 = 270, and 721 also gives 270,
        // from 173040 / 640 = 270.375.
        viewHeight = viewWidth * 240 / 640;
        inflater = LayoutInflater.from(context);
        
    }
    
    public String getAreaKey() {
        return areaKey;
    }

    public void setAreaKey(String areaKey) {
        this.areaKey = areaKey;
    }

    public String getDateCode() {
        return dateCode;
    }

    public void setDateCode(String dateCode) {
        this.dateCode = dateCode;
    }

    @Override
    public int getCount() {
        return count;
    }
    
    public void setCount(int count){
        this.count = count;
    }

    @Override
    public Object getItem(int position) {

        // Reads the same shared list that getView uses, and returns null only when that list is
        // null.
        List<VideoEntity> videos = DataManager.getInstance().getVrankDetail().getVideos();
       
        if (videos != null) {
            return videos.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        ViewHolder holder;
        // Only the two layouts are cached when the holder is created; the other views are looked
        // up again on each bind and stored on the same holder.
        if (v == null) {
            v = inflater.inflate(R.layout.vrank_list_item, null);
            holder = new ViewHolder();
            holder.relativeLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
            holder.vrank_score_linear = (LinearLayout) v.findViewById(R.id.vrank_score_linear);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        
        if (position == 0) {
            // Clearing the slot before inflating keeps repeated binds of row 0 from stacking
            // duplicate program views.
            holder.relativeLayout.removeAllViews();
            VideoEntity program = DataManager.getInstance().getVrankDetail().getProgram();
            // When there is no program, the header slot is hidden and row 0 shows only its ranking
            // entry.
            if (program == null || inflater == null) {
                holder.relativeLayout.setVisibility(View.GONE);
            } else {
                View view = inflater.inflate(R.layout.vrank_program_item, null);

                ImageView mImageView = (ImageView) view.findViewById(R.id.mvlist_item_image);
                TextView title = (TextView) view.findViewById(R.id.tv_item_videoname);
                TextView artist = (TextView) view.findViewById(R.id.tv_item_artistname);
                FileController.getInstance().loadImage(mImageView, program.getAlbumImg(), 14, viewWidth, viewHeight);
                title.setText(program.getTitle());
                artist.setText(program.getArtistName());
                holder.relativeLayout.addView(view);
                holder.relativeLayout.setVisibility(View.VISIBLE);
                
                // The program's trace URLs are reported each time row 0 is bound.
                IntentServiceAgent.onAdEventList(context, program.getTraceUrls(), 0);//多打点
            }
        } else {
            // Hidden explicitly because a recycled row that was once row 0 still holds the program
            // view.
            holder.relativeLayout.setVisibility(View.GONE);
        }
        
        if (isOldList) {
            holder.vrank_score_linear.setVisibility(View.GONE);
        } else {
            holder.vrank_score_linear.setVisibility(View.VISIBLE);
        }
        
        
        List<VideoEntity> videos = DataManager.getInstance().getVrankDetail().getVideos();
        
        // By this point the header slot and score visibility are already set, so an early return
        // still leaves those parts of the row correct.
        if (videos == null || videos == null || videos.size() == 0 || position >= videos.size()) {
            return v;
        }
        final VideoEntity vrankEntity = videos.get(position);
        if (vrankEntity == null || "0".equals(vrankEntity.getId())) {
            return v;
        }
        
        final VideoEntity finalyEntity = vrankEntity;
        
        // Every bind reports the row's trace URLs again.
        IntentServiceAgent.onAdEventList(context, finalyEntity.getTraceUrls(), 0);
        

        holder.vrankTopText = (TextView) v.findViewById(R.id.vrank_top_text);
       
        // Every branch yields position + 1, so position 0 shows "1" and position 9 shows "10".
        if (position == 0) {
            holder.vrankTopText.setText("1");
        } else if (position == 1) {
            holder.vrankTopText.setText("2");
        } else if (position == 2) {
            holder.vrankTopText.setText("3");
        } else if (position > 2) {
            int number = position+1;
            holder.vrankTopText.setText(String.valueOf(number));
        }

        holder.vRankScoreText = (TextView) v.findViewById(R.id.vrank_score_text);
        
        holder.vRankTextChange = (TextView) v.findViewById(R.id.vrank_score_textchange);
        
        holder.scoreImage = (ImageView) v.findViewById(R.id.vrank_score_img);
        
        // When the score or trend is empty, the text is cleared and the arrow removed.
        if(!Utils.isEmpty(finalyEntity.getScore())){
            holder.vRankScoreText.setText(finalyEntity.getScore());
        } else {
            holder.vRankScoreText.setText("");
        }
         
        if (!Utils.isEmpty(finalyEntity.getTrendScore())) {
            // An upward trend gets red text and the up arrow. Any other trend with text, whenever
            // isUp is false, gets green text and the down arrow.
            if (finalyEntity.isUp()) {
                holder.vRankTextChange.setTextColor(Color.parseColor("#e82c39"));
                holder.vRankTextChange.setText(finalyEntity.getTrendScore());
                holder.scoreImage.setImageResource(R.drawable.vrank_up);
            }else{
                holder.vRankTextChange.setTextColor(Color.parseColor("#1ec399"));
                holder.vRankTextChange.setText(finalyEntity.getTrendScore());
                holder.scoreImage.setImageResource(R.drawable.vrank_down);
            }
           
        } else {
            holder.vRankTextChange.setText("");
            holder.scoreImage.setImageDrawable(null);
        }
      
        holder.picImage = (ImageView) v.findViewById(R.id.mvlist_item_pic);
        holder.frameText = (RelativeLayout) v.findViewById(R.id.rl_text);
        holder.fl_pic = (FrameLayout) v.findViewById(R.id.fl_pic);

        // The picture frame and the text overlay both get the full picture size, and the overlay's
        // bottom gravity places it over the image.
        holder.fl_pic.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
        holder.picImage.setScaleType(ImageView.ScaleType.FIT_XY);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        lp.gravity = Gravity.BOTTOM;
        holder.frameText.setLayoutParams(lp);

        holder.titleText = (TextView) v.findViewById(R.id.mvlist_item_videoName);
        holder.artistText = (TextView) v.findViewById(R.id.mvlist_item_artistName);
        
        // The album image is preferred; TextUtils.isEmpty also treats null as empty, so the
        // thumbnail is used for a null or blank album image.
        String thumb = finalyEntity.getAlbumImg();
        if(TextUtils.isEmpty(thumb)){
            thumb = finalyEntity.getThumbnailPic();
        }

        FileController.getInstance().loadImage(holder.picImage, thumb, 14, viewWidth, viewHeight);
        holder.titleText.setText(finalyEntity.getTitle());
        holder.artistText.setText(finalyEntity.getArtistName());
        return v;
    }

    /**
     * Stored as the row's tag so that recycled rows reuse it.
     */
    private static class ViewHolder {
        ImageView picImage, scoreImage;
        TextView artistText, titleText, vrankTopText, vRankScoreText, vRankTextChange;
        RelativeLayout frameText;
        FrameLayout fl_pic;
        LinearLayout relativeLayout, vrank_score_linear;
    }

}

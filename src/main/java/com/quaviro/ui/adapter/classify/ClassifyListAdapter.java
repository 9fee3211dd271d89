/*
 * Binds a mixed list of classify entries and ad entries into rows. convert either fills the ad
 * view or fills the poster, title, creator and artist views. In the second case it attaches
 * ClassifyItemClickListener instances that forward clicks to the ClassifyPlayListener registered
 * through setPlayClick. The adapter position is captured when the row is bound, so callbacks
 * receive the index from that binding. refreshData accepts only a non-empty list, so passing null
 * or an empty list leaves the previous rows on screen.
 */
package com.quaviro.ui.adapter.classify;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.view.ClassifyContentAdView;
import com.quaviro.task.entity.classify.ClassifyListArtistsEntity;
import com.quaviro.task.entity.classify.ClassifyListEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

public class ClassifyListAdapter extends ExCommonAdapter<ClassifyListEntity>
{
    /**
     * Callback implemented by the hosting screen. Both methods receive the position captured at
     * bind time, and onPlayclick also gets the row's video control container.
     */
    public interface ClassifyPlayListener
    {
        public void gotoVideoPlayerDetail(int position);

        public void onPlayclick(int position, RelativeLayout playView);
    }

    /** 点击播放监听 */
    private ClassifyPlayListener playListener;

    private Context context;

    public ClassifyListAdapter(Context context, int layoutId)
    {
        super(context, layoutId);
        this.context = context;
    }

    public ClassifyListAdapter(Context context)
    {
        super(context);
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder viewHolder, ClassifyListEntity entity)
    {
        LinearLayout linearLayout = viewHolder.getView(R.id.ll_layout);
        RelativeLayout rl_video_control = viewHolder.getView(R.id.rl_video_control);
        RelativeLayout classify_rl = viewHolder.getView(R.id.classify_rl);
        SimpleDraweeView iv_img = viewHolder.getView(R.id.iv_img);
        TextView tv_mv_name = viewHolder.getView(R.id.tv_mv_name);
        TextView tv_artist_name = viewHolder.getView(R.id.tv_artist_name);
        TextView tv_by_user = viewHolder.getView(R.id.tv_by_user);
        ImageView iv_play = viewHolder.getView(R.id.iv_play);
        final ClassifyContentAdView classifyContentAdView = viewHolder.getView(R.id.banner_ad_item);
        if (entity != null)
        {
            if (entity.isAd())
            {
                classify_rl.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                classifyContentAdView.setVisibility(View.VISIBLE);
                classifyContentAdView.show(entity.getContentAdList(), true);
                // The image inside the ad view gets a click handler only when the first ad exists
                // and its type equals AdConstants.TYPE_VIDEO. The handler reports the click
                // through generateClassifyAdClick. The null and size checks keep a null or empty
                // ad list away from get(0).
                if (entity.getContentAdList() != null && entity.getContentAdList().size() > 0 && entity.getContentAdList().get(0) != null && AdConstants.TYPE_VIDEO.equals(entity.getContentAdList().get(0).getType()))
                {
                    classifyContentAdView.findViewById(R.id.iv_img).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            classifyContentAdView.generateClassifyAdClick();
                        }
                    });
                }
            }
            else
            {
                classify_rl.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
                classifyContentAdView.setVisibility(View.GONE);
                if (!DisplayUtils.isEmpty(entity.getPosterPic()))
                {
                    iv_img.setImageURI(Uri.parse(entity.getPosterPic()));
                }
                ViewUtils.setTextView(tv_mv_name, entity.getTitle());
                // Without a creator the text is cleared, so a recycled row does not keep an
                // earlier name. With a creator it reads "by:" followed by the nickname.
                if (entity.getCreator() != null) ViewUtils.setTextView(tv_by_user, "by:" + entity.getCreator().getNickName());
                else tv_by_user.setText("");
                if (entity.getArtists() != null)
                {
                    ArrayList<ClassifyListArtistsEntity> artistsList = entity.getArtists();
                    StringBuilder artistsValue = new StringBuilder();
                    // "&" goes only between names, so artists A, B and C give "A&B&C". A single
                    // artist gives just its name, and an empty list gives an empty string.
                    for (int i = 0; i < artistsList.size(); i++)
                    {
                        artistsValue.append(artistsList.get(i).getArtistName());
                        if ((i + 1) < artistsList.size())
                        {
                            artistsValue.append("&");
                        }
                    }

                    ViewUtils.setTextView(tv_artist_name, artistsValue.toString());
                }
                else
                {
                    tv_artist_name.setText("");
                }
                // The play button listener carries rl_video_control so the callback knows which
                // row's container to use. The row click uses the two-argument constructor and
                // leaves playView null, since gotoVideoPlayerDetail takes only the position.
                iv_play.setOnClickListener(new ClassifyItemClickListener(entity, rl_video_control, getCurrentPos()));
                linearLayout.setOnClickListener(new ClassifyItemClickListener(entity, getCurrentPos()));
            }
        }
    }

    public void refreshData(ArrayList<ClassifyListEntity> entities)
    {
        if (entities != null && entities.size() > 0)
        {
            super.setData(entities);
        }
    }

    /**
     * Dispatches by the clicked view's id: iv_play goes to onPlayclick and ll_layout goes to
     * gotoVideoPlayerDetail. Any other id is ignored, and nothing happens while no
     * ClassifyPlayListener is set.
     */
    class ClassifyItemClickListener implements View.OnClickListener
    {
        private ClassifyListEntity entity;

        private RelativeLayout     playView;

        private int                position;

        public ClassifyItemClickListener(ClassifyListEntity entity, RelativeLayout playView, int position)
        {
            this.entity = entity;
            this.playView = playView;
            this.position = position;
        }

        public ClassifyItemClickListener(ClassifyListEntity entity, int position)
        {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.iv_play)
            {
                if (playListener != null)
                {
                    playListener.onPlayclick(position, playView);
                }
            }
            else if (id == R.id.ll_layout)
            {
                if (playListener != null)
                {
                    playListener.gotoVideoPlayerDetail(position);
                }
            }
        }
    }

    /**
     * A later call replaces the earlier listener, and passing null makes both play and detail
     * clicks do nothing.
     */
    public void setPlayClick(ClassifyPlayListener playListener)
    {
        this.playListener = playListener;
    }
}

/*
 * Binds a list of NavigationArtistListEntity to RecyclerView rows showing a small avatar loaded
 * through Fresco, the name, the video count and the subscriber count. Tapping a row passes that
 * entity's artist id to the ArtistGroupCallBack given at construction. The list is kept by
 * reference, so changes to it appear only after the caller notifies the adapter.
 */
package com.quaviro.ui.adapter.NavigationAdapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.NavigationArtistListEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.List;

/**
 * 类描述：导航首页歌手组合适配器
 */
public class NavigationArtistGroupAdapter extends RecyclerView.Adapter<NavigationArtistGroupAdapter.Holder> {

    private List<NavigationArtistListEntity> yList;
    private ArtistGroupCallBack yCallback;
    private LayoutInflater yInflater;

    public NavigationArtistGroupAdapter(Context context, ArtistGroupCallBack callback, List<NavigationArtistListEntity> list){
        yCallback = callback;
        yList = list;
        yInflater = LayoutInflater.from(context);
    }

    public class Holder extends RecyclerView.ViewHolder {
        RelativeLayout navigation_artist_item_layout;
        SimpleDraweeView navigation_artist_avatar;
        TextView navigation_artist_name;
        TextView navigation_artist_videoCount;
        TextView navigation_artist_subCount;

        public Holder(View itemView) {
            super(itemView);
            navigation_artist_item_layout = (RelativeLayout)itemView.findViewById(R.id.navigation_artist_item_layout);
            navigation_artist_avatar = (SimpleDraweeView)itemView.findViewById(R.id.navigation_artist_avatar);
            navigation_artist_name = (TextView)itemView.findViewById(R.id.navigation_artist_name);
            navigation_artist_videoCount = (TextView)itemView.findViewById(R.id.navigation_artist_videoCount);
            navigation_artist_subCount = (TextView)itemView.findViewById(R.id.navigation_artist_subCount);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(yInflater.inflate(R.layout.item_navigation_artistgroup,parent,false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final NavigationArtistListEntity entity = yList.get(position);
        // When DisplayUtils.isEmpty reports the avatar URL empty the image is cleared, so a
        // recycled holder does not keep the previous row's avatar.
        if(!DisplayUtils.isEmpty(entity.getSmallAvatar())){
            holder.navigation_artist_avatar.setImageURI(Uri.parse(entity.getSmallAvatar()));
        }else{
            holder.navigation_artist_avatar.setImageURI((Uri) null);
        }
        holder.navigation_artist_name.setText(entity.getName());
        // Counts are appended to fixed suffixes, so a video count of 12 shows as "12 首MV" and a
        // subscriber count of 3 as "3 个人订阅".
        holder.navigation_artist_videoCount.setText(entity.getVideoCount()+" 首MV");
        holder.navigation_artist_subCount.setText(entity.getSubCount()+" 个人订阅");

        // A fresh listener per bind captures this row's final entity, so a tap reports the id of
        // the row now shown.
        ViewUtils.setClickListener(holder.navigation_artist_item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yCallback.callback(entity.getArtistId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the count comes straight from it.
        return yList.size();
    }

    /**
     * Receives the artist id of the tapped row.
     */
    public interface ArtistGroupCallBack{
        void callback(int ArtistId);
    }
}

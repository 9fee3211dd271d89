/*
 * Binds a list of artist entries into RecyclerView rows showing an avatar, a name, a video count
 * and a subscriber count, each count followed by a fixed text label. A missing avatar URL clears
 * the image. A tap hands the whole entry bound to that row to the listener, which is called
 * without a null check and so must be supplied.
 */
package com.quaviro.ui.adapter.navigation;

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

public class NavigationArtistGroupAdapter extends RecyclerView.Adapter<NavigationArtistGroupAdapter.ArtistGroupViewHolder> {

    private OnArtistGroupClickListener listener;
    private List<NavigationArtistListEntity> artists;
    private LayoutInflater inflater;

    public NavigationArtistGroupAdapter(Context context, OnArtistGroupClickListener listener, List<NavigationArtistListEntity> artists) {
        this.listener = listener;
        this.artists = artists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list given to the constructor on every call, so that list must not
        // be null and later changes to it show up here.
        return artists.size();
    }

    @Override
    public void onBindViewHolder(ArtistGroupViewHolder holder, int position) {
        final NavigationArtistListEntity artist = artists.get(position);
        // Without an avatar URL the view's image is cleared.
        if (!DisplayUtils.isEmpty(artist.getSmallAvatar()))
            holder.avatar.setImageURI(Uri.parse(artist.getSmallAvatar()));
        else
            holder.avatar.setImageURI((Uri) null);
        holder.nameText.setText(artist.getName());
        // String concatenation turns the count into text placed before the label's leading space;
        // a count of 12, for example, shows as "12" followed by the label.
        holder.videoCountText.setText(artist.getVideoCount() + " 首MV");
        holder.subCountText.setText(artist.getSubCount() + " 个人订阅");
        // The handler captures the entry from this bind, so after recycling a row reports the
        // entry it currently shows, not an earlier one.
        ViewUtils.setClickListener(holder.layout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.callback(artist);
            }
        });
    }

    @Override
    public ArtistGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new ArtistGroupViewHolder(inflater.inflate(R.layout.item_navigation_artistgroup, parent, false));
    }

    /**
     * Caches the row's child views once per inflated layout for reuse across binds.
     */
    public class ArtistGroupViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        SimpleDraweeView avatar;
        TextView nameText;
        TextView videoCountText;
        TextView subCountText;

        public ArtistGroupViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.navigation_artist_item_layout);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.navigation_artist_avatar);
            nameText = (TextView) itemView.findViewById(R.id.navigation_artist_name);
            videoCountText = (TextView) itemView.findViewById(R.id.navigation_artist_videoCount);
            subCountText = (TextView) itemView.findViewById(R.id.navigation_artist_subCount);
        }
    }

    /**
     * Receives the full entry rather than single fields, so the caller can read any of its values.
     */
    public interface OnArtistGroupClickListener {
        void callback(NavigationArtistListEntity artist);
    }
}

/*
 * Binds a list of artist entries into RecyclerView rows. Each row shows a main image, a logo
 * image, a name and an English name. onBindViewHolder takes the entry at the row's position and
 * loads both images from their URLs, or clears an image when its URL is empty. It also gives the
 * logo a failure drawable picked by that same position from a fixed table. Tapping a row reports
 * the entry's group type and name to the listener passed to the constructor.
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

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.ArtistsInfoEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.List;

public class NavigationArtistAdapter extends RecyclerView.Adapter<NavigationArtistAdapter.ArtistViewHolder> {

    /**
     * Holds eighteen drawables indexed by row position, used as the logo's failure image. A
     * position of 18 or more has no entry here, so the array lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] failureIcons = {
            R.mipmap.navigation_artist_remen,
            R.mipmap.navigation_artist_neidinan,
            R.mipmap.navigation_artist_neidinv,
            R.mipmap.navigation_artist_neidizuhe,
            R.mipmap.navigation_artist_gangtainan,
            R.mipmap.navigation_artist_gangtainv,
            R.mipmap.navigation_artist_gangtaizuhe,
            R.mipmap.navigation_artist_hanguonan,
            R.mipmap.navigation_artist_hanguonv,
            R.mipmap.navigation_artist_hanguozuhe,
            R.mipmap.navigation_artist_oumeinan,
            R.mipmap.navigation_artist_oumeinv,
            R.mipmap.navigation_artist_oumeizuhe,
            R.mipmap.navigation_artist_ribennan,
            R.mipmap.navigation_artist_ribennv,
            R.mipmap.navigation_artist_ribenzuhe,
            R.mipmap.navigation_artist_erciyuan,
            R.mipmap.navigation_artist_qita
    };
    private List<ArtistsInfoEntity> artists;
    private Context context;
    private OnArtistClickListener listener;
    private LayoutInflater inflater;
    /**
     * The builder and hierarchy act as scratch fields shared across binds. Each bind overwrites
     * them with the hierarchy of the row being bound, so they keep no lasting per-row state.
     */
    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    private GenericDraweeHierarchy hierarchy;

    public NavigationArtistAdapter(List<ArtistsInfoEntity> artists, Context context, OnArtistClickListener listener) {
        this.artists = artists;
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size on each call, so the list passed to the constructor must
        // not be null.
        return artists.size();
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, final int position) {
        final ArtistsInfoEntity artist = artists.get(position);
        // An empty image URL clears whatever the view already shows.
        if (!DisplayUtils.isEmpty(artist.getArtistImg())) {
            holder.image.setImageURI(Uri.parse(artist.getArtistImg()));
        } else {
            holder.image.setImageURI((Uri) null);
        }
        holder.nameText.setText(artist.getName());

        // The row's existing hierarchy is changed in place and set back, which keeps its other
        // settings. A fresh one is built from the context resources only when the view reports
        // none.
        hierarchy = holder.logoImage.getHierarchy();
        if (hierarchy == null) {
            hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
            hierarchy = hierarchyBuilder.build();
        }
        // The row position picks the failure image, shown when the logo URL fails to load; for
        // example, row 3 gets the fourth drawable in the table.
        hierarchy.setFailureImage(context.getResources().getDrawable(failureIcons[position]));
        holder.logoImage.setHierarchy(hierarchy);

        if (!DisplayUtils.isEmpty(artist.getGroupImg())) {
            holder.logoImage.setImageURI(Uri.parse(artist.getGroupImg()));
        } else {
            holder.logoImage.setImageURI((Uri) null);
        }
        holder.englishNameText.setText(artist.getEnname());

        // The click handler captures the entry from this bind, so a recycled row reports the entry
        // it was last bound to. The listener field is called without a null check and must be set.
        ViewUtils.setClickListener(holder.layout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.callback(artist.getGroupType(), artist.getName());
            }
        });
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies the layout parameters.
        return new ArtistViewHolder(inflater.inflate(R.layout.item_navigation_artist, parent, false));
    }

    /**
     * Looks up the row's child views once per inflated layout, so later binds do not repeat
     * findViewById.
     */
    public class ArtistViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        SimpleDraweeView image;
        SimpleDraweeView logoImage;
        TextView nameText;
        TextView englishNameText;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.navigation_artist_layout);
            image = (SimpleDraweeView) itemView.findViewById(R.id.navigation_artist_img);
            logoImage = (SimpleDraweeView) itemView.findViewById(R.id.navigation_artist_img_logo);
            nameText = (TextView) itemView.findViewById(R.id.navigation_artist_name);
            englishNameText = (TextView) itemView.findViewById(R.id.navigation_artist_englishname);
        }
    }

    /**
     * Receives the tapped entry's group type and name as two separate strings.
     */
    public interface OnArtistClickListener {
        void callback(String groupType, String name);
    }
}

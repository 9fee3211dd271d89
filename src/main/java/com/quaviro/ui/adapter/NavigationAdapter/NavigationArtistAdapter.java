/*
 * Binds a list of ArtistsInfoEntity to RecyclerView rows that show the artist image, a logo image,
 * the name and the English name, loading both images through Fresco from URL strings. Each logo's
 * failure image is taken from the icon table at the row's position, so the row order must line up
 * with that table. Tapping a row sends the entity's group type and name to the ArtistCallback
 * given at construction. The list is kept by reference, so changes to it show once the caller
 * notifies the adapter.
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

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.task.entity.ArtistsInfoEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.List;

/**
 * 类描述：导航首页的歌手适配器
 */
public class NavigationArtistAdapter extends RecyclerView.Adapter<NavigationArtistAdapter.Holder>{

    private Context yContext;
    private LayoutInflater yInflater;
    private List<ArtistsInfoEntity> yArtistList;
    private ArtistCallback yCallback;

    /**
     * Reused across binds: each bind overwrites them, so they hold only the last bound row's
     * values.
     */
    private GenericDraweeHierarchyBuilder builder;
    private GenericDraweeHierarchy hierarchy;

    public NavigationArtistAdapter(List<ArtistsInfoEntity> list, Context context, ArtistCallback callback){
        yArtistList = list;
        yContext = context;
        yCallback = callback;
        yInflater = LayoutInflater.from(context);
    }

    public class Holder extends RecyclerView.ViewHolder{
        RelativeLayout navigation_artist_layout;
        SimpleDraweeView img;
        SimpleDraweeView navigation_artist_img_logo;
        TextView name;
        TextView englishName;

        public Holder(View itemView) {
            super(itemView);
            navigation_artist_layout = (RelativeLayout)itemView.findViewById(R.id.navigation_artist_layout);
            img = (SimpleDraweeView)itemView.findViewById(R.id.navigation_artist_img);
            navigation_artist_img_logo = (SimpleDraweeView)itemView.findViewById(R.id.navigation_artist_img_logo);
            name = (TextView)itemView.findViewById(R.id.navigation_artist_name);
            englishName = (TextView)itemView.findViewById(R.id.navigation_artist_englishname);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(yInflater.inflate(R.layout.item_navigation_artist, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ArtistsInfoEntity entity = yArtistList.get(position);
        // When DisplayUtils.isEmpty reports the URL empty the image is cleared, so a recycled
        // holder does not keep the previous row's picture.
        if(!DisplayUtils.isEmpty(entity.getArtistImg())){
            holder.img.setImageURI(Uri.parse(entity.getArtistImg()));
        }else{
            holder.img.setImageURI((Uri) null);
        }
        holder.name.setText(entity.getName());
        // Takes the view's current hierarchy so the failure image can be set on it; a default one
        // is built only if the view has none.
        hierarchy = holder.navigation_artist_img_logo.getHierarchy();
        if(hierarchy == null){
            builder = new GenericDraweeHierarchyBuilder(yContext.getResources());
            hierarchy = builder.build();
        }
        // Row 3 gets icon[3], the fourth entry; the table has 18 entries, covering positions 0 to
        // 17.
        hierarchy.setFailureImage(yContext.getResources().getDrawable(icon[position]));
        holder.navigation_artist_img_logo.setHierarchy(hierarchy);
        if(!DisplayUtils.isEmpty(entity.getGroupImg())){
            holder.navigation_artist_img_logo.setImageURI(Uri.parse(entity.getGroupImg()));
        }else{
            holder.navigation_artist_img_logo.setImageURI((Uri) null);
        }
        holder.englishName.setText(entity.getEnname());

        // The listener is rebuilt on each bind so the captured entity is this row's, not that of a
        // row the holder showed earlier.
        ViewUtils.setClickListener(holder.navigation_artist_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yCallback.callback(entity.getGroupType(),entity.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return yArtistList.size();
    }

    /**
     * Failure images for the logo, indexed by adapter position.
     */
    private static int[] icon = new int[]{
            R.mipmap.navigation_artist_remen, R.mipmap.navigation_artist_neidinan, R.mipmap.navigation_artist_neidinv, R.mipmap.navigation_artist_neidizuhe,
            R.mipmap.navigation_artist_gangtainan, R.mipmap.navigation_artist_gangtainv, R.mipmap.navigation_artist_gangtaizuhe,
            R.mipmap.navigation_artist_hanguonan, R.mipmap.navigation_artist_hanguonv, R.mipmap.navigation_artist_hanguozuhe,
            R.mipmap.navigation_artist_oumeinan, R.mipmap.navigation_artist_oumeinv, R.mipmap.navigation_artist_oumeizuhe,
            R.mipmap.navigation_artist_ribennan, R.mipmap.navigation_artist_ribennv, R.mipmap.navigation_artist_ribenzuhe,
            R.mipmap.navigation_artist_erciyuan,R.mipmap.navigation_artist_qita
    };

    /**
     * Receives the tapped artist's group type and name.
     */
    public interface ArtistCallback{
        void callback(String groupType,String name);
    }
}

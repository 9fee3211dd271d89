/*
 * Binds PlayEntity items for the MV list: convert shows the poster at a fixed aspect ratio, the
 * title, play count and comma-joined artists, and shares one click listener that logs and toasts
 * the title. The two-argument constructor uses the navigation list layout and loads the data at
 * once. The one-argument constructor passes only the context to ExCommonAdapter and sets no data,
 * so data must come later through refreshData. refreshData ignores null.
 */
package com.quaviro.ui.adapter.NavigationAdapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.LogUtil;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

import java.util.List;

public class NavigationMVAdapter extends ExCommonAdapter<PlayEntity> {

    /**
     * Shared by all convert calls, so it is cleared before each use.
     */
    private StringBuilder ySB;
    private Context yContext;
    private String yType;

    /**
     * Both constructors set the context and the builder that convert uses.
     */
    public NavigationMVAdapter(Context context) {
        // Passes no layout id and loads no data; the items arrive later through refreshData.
        super(context);
        this.yContext = context;
        this.ySB = new StringBuilder();
    }

    public NavigationMVAdapter(Context context, List<PlayEntity> list) {
        super(context,R.layout.item_navigation_list);
        this.yContext = context;
        this.ySB = new StringBuilder();
        setData(list);
    }


    @Override
    protected void convert(ExViewHolder holder, final PlayEntity entity) {
        // A null item is skipped and the row keeps whatever it showed before.
        if(entity!=null){
            holder.setSimpleDraweView(R.id.sv_mv_pic,entity.getPosterPic());
            // Sets the poster to a fixed width-to-height ratio so every row's image has the same
            // shape whatever the source size.
            holder.setAspectRatio(R.id.sv_mv_pic, 1.7647059f);
            holder.setText(R.id.tv_mv_title, entity.getTitle());
            holder.setText(R.id.tv_mv_playtime, "播放数量："+entity.getTotalView());
            // Without this reset the shared builder would carry names over from the row bound
            // before.
            ySB.setLength(0);
            List<ArtistsEntity> artistslist = entity.getArtists();
            // Artists A and B give "A,B"; no artists give an empty line; a null list would throw.
            for(int i=0;i<artistslist.size();i++){
                ySB.append(artistslist.get(i).getArtistName());
                if(i!=artistslist.size()-1)
                    ySB.append(",");
            }
            holder.setText(R.id.tv_mv_desc, ySB.toString());
            // Same listener on poster, title and artist views; it logs under the
            // NavigationListAdapter tag.
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("NavigationListAdapter", " ---------- " + entity.getTitle());
                         String mv_title = entity.getTitle();
                      Toast.makeText(yContext,mv_title,Toast.LENGTH_SHORT).show();
                }
            };
            holder.setOnClickListener(R.id.sv_mv_pic,onClick);
            holder.setOnClickListener(R.id.tv_mv_title, onClick);
            holder.setOnClickListener(R.id.tv_mv_desc, onClick);
        }

    }

    /**
     * Null leaves the current data; any other list replaces it through setData.
     */
    public void refreshData(List<PlayEntity> list) {
        if(list!=null){
            setData(list);
        }
    }

}

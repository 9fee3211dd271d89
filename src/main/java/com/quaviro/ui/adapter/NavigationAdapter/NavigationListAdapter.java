/*
 * Adapter over PlayEntity items for the navigation list layout, built on ExCommonAdapter, which
 * calls convert for each item. convert fills the poster, title, play count and a comma-joined
 * artist line, and gives the poster, title and artist views one click listener that logs and
 * toasts the title. refreshData replaces the data only when a list is passed.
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

public class NavigationListAdapter extends ExCommonAdapter<PlayEntity> {

    /**
     * One builder reused by every convert call to join artist names without a new builder per row.
     */
    private StringBuilder ySB;
    private Context yContext;

    public NavigationListAdapter(Context context, List<PlayEntity> list) {
        super(context,R.layout.item_navigation_list);
        this.yContext = context;
        this.ySB = new StringBuilder();
        setData(list);
    }

    @Override
    protected void convert(ExViewHolder holder, final PlayEntity entity) {
        // A null item leaves the row as the holder already shows it.
        if(entity!=null){
            holder.setSimpleDraweView(R.id.sv_mv_pic,entity.getPosterPic());
            holder.setText(R.id.tv_mv_title, entity.getTitle());
            holder.setText(R.id.tv_mv_playtime, "播放数量："+entity.getTotalView());
            // Clearing first is needed because the builder is shared; otherwise names from earlier
            // rows would pile up.
            ySB.setLength(0);
            List<ArtistsEntity> artistslist = entity.getArtists();
            // Artists A, B, C give "A,B,C"; an empty artist list gives ""; a null list would
            // throw.
            for(int i=0;i<artistslist.size();i++){
                ySB.append(artistslist.get(i).getArtistName());
                if(i!=artistslist.size()-1)
                    ySB.append(",");
            }
            holder.setText(R.id.tv_mv_desc, ySB.toString());
            // One listener shared by the three views, so a tap on any of them has the same effect.
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("NavigationListAdapter", " ---------- " + entity.getTitle());
                     Toast.makeText(yContext,entity.getTitle(),Toast.LENGTH_SHORT).show();
                }
            };
            holder.setOnClickListener(R.id.sv_mv_pic,onClick);
            holder.setOnClickListener(R.id.tv_mv_desc,onClick);
            holder.setOnClickListener(R.id.tv_mv_title,onClick);
        }

    }

    /**
     * A null list is ignored and the current data stays.
     */
    public void refreshData(List<PlayEntity> list) {
        if(list!=null){
            setData(list);
        }
    }


}

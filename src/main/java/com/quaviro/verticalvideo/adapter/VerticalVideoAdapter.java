/*
 * Binds vertical-video entities into a simple list where every row shows the entity's small
 * vertical picture and its title.
 */
package com.quaviro.verticalvideo.adapter;

import android.content.Context;

import com.quaviro.task.entity.VerticalVideoDataEntity;
import com.quaviro.ui.R;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

public class VerticalVideoAdapter extends ExCommonAdapter<VerticalVideoDataEntity> {

    public VerticalVideoAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int inflateItemView(int position) {
        // The position is ignored, so every row inflates the same item_artist_verticalvido layout.
        return R.layout.item_artist_verticalvido;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, VerticalVideoDataEntity object) {
        holder.setSimpleDraweView(R.id.img_artist_vertical, object.getVerticalSmallPic());
        holder.setText(R.id.tv_artist_vertical_name, object.getTitle());
    }
}

/*
 * Binds artist search results held by the shared ArtistSubEntity of SearchDataController, with the
 * row count given through setCount. Each row shows an avatar, a name, video and subscriber counts,
 * and a subscribe button whose image reflects the artist's isSub state at bind time. A tap on that
 * button passes the artist and the button's vertical window position to
 * SearchResultActivity.subscribeArtist.
 */
package com.quaviro.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.controller.SearchDataController;
import com.quaviro.data.ArtistBaseEntity;
import com.quaviro.data.ArtistSubEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.SearchResultActivity;

public class MySubscribeSearchAdapter extends BaseAdapter {
    
    private SearchResultActivity context;
    private int count;
    
    public MySubscribeSearchAdapter(SearchResultActivity context) {
        this.context = context;
    }
    
    @Override
    public int getCount() {
        // Must not exceed the size of the search result's artist list, since getView indexes that
        // list by position.
        return count;
    }
    
    public void setCount(int count) {
        this.count = count;
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * The holder is created and tagged only when a new row is inflated; recycled rows reuse the
     * tagged one.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.artist_list_item, null);
            holder.picImage = (ImageView) convertView.findViewById(R.id.artist_list_item_pic);
            holder.titleText = (TextView) convertView.findViewById(R.id.artist_list_item_title_name);
            holder.mvNumText = (TextView) convertView.findViewById(R.id.artist_list_mv_number_textview22);
            holder.subscribeNumText = (TextView) convertView.findViewById(R.id.artist_list_subscribe_number_textview22);
            holder.subscribeImage = (ImageView) convertView.findViewById(R.id.artist_list_item_add_ylist);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up on every bind. Rows alternate shade by position parity, with odd positions
        // taking #f3f3f8.
        holder.itemMain = (RelativeLayout) convertView.findViewById(R.id.item_main);
        if (position % 2 == 1) {
            holder.itemMain.setBackgroundColor(Color.parseColor("#f3f3f8"));
        }
        else {
            holder.itemMain.setBackgroundColor(Color.parseColor("#f8f8f8"));
        }
        
        // Results are read from the controller at bind time, so a result with a non-null artist
        // list must be loaded before rows are drawn.
        ArtistSubEntity artistSubEntity = SearchDataController.getInstance().getArtistSearchList();
        final ArtistBaseEntity finalyEntity = artistSubEntity.getArtist().get(position);
        FileController.getInstance().loadImage(holder.picImage, finalyEntity.getSmallAvatar(), 13);
        
        holder.titleText.setText(finalyEntity.getName());
        holder.mvNumText.setText(finalyEntity.getVideoCount() + "");
        holder.subscribeNumText.setText(finalyEntity.getSubCount() + "");
        // Shows the cancel-subscribe image for subscribed artists and the subscribe image
        // otherwise; the click listener below does not change the image itself.
        if (finalyEntity.isSub()) {
            holder.subscribeImage.setImageResource(R.drawable.artist_detail_subscribe_cancel_btn_selector);
        }
        else {
            holder.subscribeImage.setImageResource(R.drawable.artist_detail_subscribe_btn_selector);
        }
        final ViewHolder finalHolder = holder;
        holder.subscribeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // location receives x then y in window coordinates, and only y, location[1], is
                // passed on to the activity.
                int location[] = new int[2];
                finalHolder.subscribeImage.getLocationInWindow(location);
                context.subscribeArtist(finalyEntity, location[1]);
                
            }
        });
        return convertView;
    }
    
    private static class ViewHolder {
        RelativeLayout itemMain;
        ImageView subscribeImage;
        ImageView picImage;
        TextView titleText;
        TextView subscribeNumText;
        TextView mvNumText;
    }
    
}

/*
 * Lists artists from the search results held by SearchDataController, each with avatar, name,
 * video count, subscriber count and a subscribe or cancel button. The row count is whatever
 * setCount last received and is not tied to the result list, so getView blanks any position the
 * list does not cover. A tap on the button hands the artist and the button's on-screen top back to
 * the owning MySubscribeAddActivity through subscribeArtist.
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
import com.quaviro.ui.MySubscribeAddActivity;
import com.quaviro.ui.R;

public class MySubscribeAddAdapter extends BaseAdapter {

	private MySubscribeAddActivity context;
	private int count;
	
	public MySubscribeAddAdapter(MySubscribeAddActivity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Starts at 0, so no rows appear until setCount is called; with a count of 20 and 15
		// results, positions 15 to 19 are drawn blank.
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
	
	private static class ViewHolder {
		RelativeLayout itemMain;
		ImageView picImage;
		TextView titleText;
		TextView mvNumText;
		TextView subscribeNumText;
		ImageView subscribeImage;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.artist_list_item, null);
		}
		// A fresh holder on every call, never stored as a tag, so the views are looked up each
		// time.
		final ViewHolder holder = new ViewHolder();
		holder.picImage = (ImageView) convertView.findViewById(R.id.artist_list_item_pic);
		holder.titleText = (TextView) convertView.findViewById(R.id.artist_list_item_title_name);
		holder.mvNumText = (TextView) convertView.findViewById(R.id.artist_list_mv_number_textview22);
		holder.subscribeNumText = (TextView) convertView.findViewById(R.id.artist_list_subscribe_number_textview22);
        holder.subscribeImage = (ImageView) convertView.findViewById(R.id.artist_list_item_add_ylist);
		
		// The results are read again on every call, so rows follow the controller's current list;
		// a null result object throws on the next line.
		final ArtistSubEntity artistSubEntity = SearchDataController.getInstance().getArtistSearchList();
		// When the artist list is null or shorter than the count, the row is returned with its
		// content and click listener cleared.
		if (artistSubEntity.getArtist() == null || artistSubEntity.getArtist().size() <= position) {
			holder.subscribeImage.setOnClickListener(null);
			holder.subscribeImage.setImageDrawable(null);
			holder.picImage.setImageDrawable(null);
			holder.titleText.setText("");
			holder.mvNumText.setText("");
			holder.subscribeNumText.setText("");
			return convertView;
		}
		ArtistBaseEntity baseEntity = artistSubEntity.getArtist().get(position);
		final ArtistBaseEntity finalyEntity = baseEntity;
        FileController.getInstance().loadImage(holder.picImage, finalyEntity.getSmallAvatar(), 13);
		holder.titleText.setText(finalyEntity.getName());
		holder.mvNumText.setText(finalyEntity.getVideoCount() + "");
		holder.subscribeNumText.setText(finalyEntity.getSubCount() + "");

        holder.itemMain = (RelativeLayout)convertView.findViewById(R.id.item_main);
        // Only filled rows get a background here; blank rows keep whatever shade their recycled
        // view had.
        if((position % 2) == 1){
            holder.itemMain.setBackgroundColor(Color.parseColor("#f3f3f8"));
        }else{
            holder.itemMain.setBackgroundColor(Color.parseColor("#f8f8f8"));
        }
		
		// Subscribed artists get the cancel selector and the rest the subscribe selector, set on
		// every call because views are recycled.
		if (finalyEntity.isSub()) {
            holder.subscribeImage.setImageResource(R.drawable.artist_detail_subscribe_cancel_btn_selector);
		} else {
            holder.subscribeImage.setImageResource(R.drawable.artist_detail_subscribe_btn_selector);
		}
		
		holder.subscribeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getLocationInWindow writes x then y, so location[1] is the button's top edge in
				// window coordinates, for example 540 for a button drawn 540 pixels below the
				// window top.
				int location[] = new int[2];
                holder.subscribeImage.getLocationInWindow(location);
				context.subscribeArtist(finalyEntity, location[1]/*top*/);
			}
		});
		
		return convertView;
	}

}

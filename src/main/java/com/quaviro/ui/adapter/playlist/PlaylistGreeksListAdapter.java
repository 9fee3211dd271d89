/*
 * Binds a ranked list of users to rows of an Android ListView. Each row shows the user's avatar,
 * nickname with VIP badge, four counters, a rank number and a crown, plus up to three playlist
 * previews; the rank number and crown depend only on the row position. Rows stay empty until
 * refreshData copies the loader's greeks list into items and notifies the list, after which
 * getCount, getItem and getView read from that list. A tap on a row's avatar opens that user's
 * page through the application object, so the context passed in must be a BaseActivity.
 */
package com.quaviro.ui.adapter.playlist;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.YytApplication;
import com.quaviro.api.PlaylistDataLoader;
import com.quaviro.task.entity.NickNameEntity;
import com.quaviro.task.entity.PlaylistGreeksEntity;
import com.quaviro.task.entity.PlaylistNewsEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.playlist.PlaylistGreeksView;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;

public class PlaylistGreeksListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Null until refreshData first finds a non-empty list; getCount reports 0 while it is null, so
	 * the list asks getView for no rows before then.
	 */
	private ArrayList<PlaylistGreeksEntity> items;
	/**
	 * Stamped onto each playlist preview entity in getView before the preview is shown.
	 */
	private String pagePath;
	private PlaylistDataLoader dataSource;
	
	public PlaylistGreeksListAdapter(Context context, int displayStyle, PlaylistDataLoader dataSource, String _pagePath) {
		super();
		this.context = context;
		this.dataSource = dataSource;
		this.pagePath = _pagePath;
	}
	
	/**
	 * Picks a crown image for the top three positions: 0 silvery, 1 coppery, 2 gray; any other
	 * position clears the background with resource 0, so a recycled row does not keep a crown from
	 * an earlier position.
	 */
	private void showCrown(ImageView v,int pos) {
		if(pos==0){
			v.setBackgroundResource(R.mipmap.crown_silvery_cion);
		}else if(pos==1){
			v.setBackgroundResource(R.mipmap.crown_coppery_icon);
		}else if(pos==2){
			v.setBackgroundResource(R.mipmap.crown_gray_icon);
		}else{
			v.setBackgroundResource(0);
		}
	}
	
	/**
	 * Writes the 1-based rank, zero-padded below 10: pos 0 gives "01", pos 8 gives "09", pos 9
	 * gives "10". The colour cycles with pos % 3, so ranks 1, 4 and 7 share the first colour and
	 * ranks 2, 5 and 8 the second.
	 */
	private void showRankNum(TextView rankTV,int pos) {
		ViewUtils.setTextView(rankTV, (pos < 9 ? "0" + (pos + 1): "" + (pos + 1)));
		if(pos % 3 == 0) {
			rankTV.setTextColor(context.getResources().getColor(R.color.CFF6E9F));
		}else if(pos % 3 == 1) {
			rankTV.setTextColor(context.getResources().getColor(R.color.C34C4D7));
		}else if(pos % 3 == 2) {
			rankTV.setTextColor(context.getResources().getColor(R.color.C34D7C3));
		}
		
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only before data has been loaded; otherwise position must be within the
		// list or ArrayList.get throws.
		return items == null ? null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates its layout and caches every child view in a ViewHolder stored as the
		// tag; a recycled convertView reuses that holder instead of looking the views up again.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_playlist_greeks,null);
			holder.avatarSDV = (SimpleDraweeView) convertView.findViewById(R.id.sdv_avatar);
			holder.crownIv = (ImageView)convertView.findViewById(R.id.iv_crown);
			holder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
			holder.vipImgSDV = (SimpleDraweeView) convertView.findViewById(R.id.iv_vip);
			holder.fansNumTV = (TextView) convertView.findViewById(R.id.tv_fans_num);
			holder.subscribeNumTV = (TextView) convertView.findViewById(R.id.tv_subscribe_num);
			holder.collectionNumTV = (TextView) convertView.findViewById(R.id.tv_collection_num);
			holder.scoreTV = (TextView) convertView.findViewById(R.id.tv_score);
			holder.rankNumTV = (TextView)convertView.findViewById(R.id.tv_rank_num);
			holder.greeksView1 = (PlaylistGreeksView) convertView.findViewById(R.id.playlist_view_1);
			holder.greeksView2 = (PlaylistGreeksView) convertView.findViewById(R.id.playlist_view_2);
			holder.greeksView3 = (PlaylistGreeksView) convertView.findViewById(R.id.playlist_view_3);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlaylistGreeksEntity entity = items.get(position);
		
		if(entity != null) {
			// An empty avatar URL clears the image explicitly, so a reused row does not show the
			// previous user's avatar.
			if(!DisplayUtils.isEmpty(entity.getSmallAvatar())) {
				holder.avatarSDV.setImageURI(Uri.parse(entity.getSmallAvatar()));
			}else {
				holder.avatarSDV.setImageURI((Uri) null);
			}
			// Copies the name and VIP fields into a NickNameEntity so CommonUtils.setNickName can
			// fill both the name text and the VIP badge view in one call.
			NickNameEntity nne = new NickNameEntity();
			nne.setNickName(entity.getNickName());
			nne.setVipLevel(entity.getVipLevel());
			nne.setVipImg(entity.getVipImg());
			// The text colour is set on every bind because row views are reused across positions.
			holder.nameTV.setTextColor(context.getResources().getColor(R.color.C4e5254));
			CommonUtils.setNickName(context, holder.nameTV, holder.vipImgSDV, nne);
			// Each counter is formatted into its string resource template and then passed, with
			// the bare number as text, to CommonUtils.generateString.
			String fansNumStr = context.getResources().getString(R.string.playlist_fans_num, entity.getFanSize());
			holder.fansNumTV.setText(CommonUtils.generateString(fansNumStr, entity.getFanSize() + ""));
			String subscribeNumStr = context.getResources().getString(R.string.playlist_num, entity.getPlayListSize());
			holder.subscribeNumTV.setText(CommonUtils.generateString(subscribeNumStr, entity.getPlayListSize() + ""));
			String collectionNumStr = context.getResources().getString(R.string.playlist_collection_num, entity.getTotalFavorites());
			holder.collectionNumTV.setText(CommonUtils.generateString(collectionNumStr, entity.getTotalFavorites() + ""));
			String levelStr = context.getResources().getString(R.string.playlist_score, entity.getIntegral());
			holder.scoreTV.setText(CommonUtils.generateString(levelStr, entity.getIntegral() + ""));
			showRankNum(holder.rankNumTV, position);
			showCrown(holder.crownIv, position);
			ArrayList<PlaylistNewsEntity> data = entity.getPlaylistHots();
			// All three previews are hidden first and shown again one by one below. A user with
			// fewer than three hot playlists therefore leaves the remaining slots invisible,
			// though they still take up layout space.
			holder.greeksView1.setVisibility(View.INVISIBLE);
			holder.greeksView2.setVisibility(View.INVISIBLE);
			holder.greeksView3.setVisibility(View.INVISIBLE);
			if(data != null) {
				int num = data.size();
				int max = 3;
				// Caps the loop at three because the row has three preview slots. For example,
				// five hot playlists show only the first three, and one hot playlist shows only
				// slot 1.
				num = num > max ? max : num;
				for(int i = 0; i < num; i ++) {
					PlaylistNewsEntity pne = data.get(i);
					// A null entry is skipped, so its slot stays hidden.
					if(pne != null) {
						pne.setPagePath(pagePath);
						switch (i) {
						case 0:
							holder.greeksView1.showContent(pne);
							holder.greeksView1.setVisibility(View.VISIBLE);
							break;
						case 1:
							holder.greeksView2.showContent(pne);
							holder.greeksView2.setVisibility(View.VISIBLE);
							break;
						case 2:
							holder.greeksView3.showContent(pne);
							holder.greeksView3.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
					}
				}
			}
			// The listener opens the user's page when the avatar is tapped.
			holder.avatarSDV.setOnClickListener(new GreeksItemClickListener(entity));
		}
		
		
		return convertView;
	}

	/**
	 * Takes the loader's current greeks list and redraws only when that list is non-null and
	 * non-empty; an empty or missing result keeps the rows already shown.
	 */
	public void refreshData() {
		if(dataSource.getGreeksList() != null && dataSource.getGreeksList().size() != 0) {
			items = dataSource.getGreeksList();
			notifyDataSetChanged();
		}
	}
	
	class ViewHolder {
		SimpleDraweeView avatarSDV;
		ImageView crownIv;
		TextView nameTV;
		SimpleDraweeView vipImgSDV;
		TextView fansNumTV;
		TextView subscribeNumTV;
		TextView collectionNumTV;
		TextView scoreTV;
		TextView rankNumTV;
		PlaylistGreeksView greeksView1;
		PlaylistGreeksView greeksView2;
		PlaylistGreeksView greeksView3;
	}
	
	/**
	 * Holds one row's entity so a click opens that user's page; it switches on the clicked view's
	 * id, and only the avatar id leads to navigation.
	 */
	class GreeksItemClickListener implements View.OnClickListener {
		private PlaylistGreeksEntity entity;
		public GreeksItemClickListener(PlaylistGreeksEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sdv_avatar:
				// The cast means the adapter must be built with a BaseActivity as its context; any
				// other Context throws ClassCastException here.
				YytApplication.getApplication().gotoUserPage((BaseActivity) context, entity.getUid(), false);
				break;
			default:
				break;
			}
		}

	}

}

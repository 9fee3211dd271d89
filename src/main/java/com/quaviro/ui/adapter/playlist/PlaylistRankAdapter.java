/*
 * Binds ranked playlists to RecyclerView rows through ExCommonAdapter's convert callback. Each row
 * shows the poster, title, description, video, favourite and view counts, and the creator's avatar
 * and nickname. One listener per row is attached to the row layout, the avatar and the name. A row
 * tap launches the playlist in VideoPlayerFragment with the stored pagePath; an avatar or name tap
 * opens the creator's page, logging an analytics event first when trackClicks is set. refreshData
 * feeds the loader's rank list to setData, and both click paths cast the context to BaseActivity.
 */
package com.quaviro.ui.adapter.playlist;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.api.PlaylistDataLoader;
import com.quaviro.task.entity.NickNameEntity;
import com.quaviro.task.entity.PlaylistRankEntity;
import com.quaviro.task.entity.model.MediaUserRankContentCreatorsEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

public class PlaylistRankAdapter extends ExCommonAdapter<PlaylistRankEntity> {
	
	/**
	 * Set only by the five-argument constructor; convert, the click listener and refreshData all
	 * rely on the context and dataSource it stores.
	 */
	private Context context;
	private PlaylistDataLoader dataSource;
	/**
	 * When true, avatar and name taps log an analytics event before opening the creator's page.
	 */
	private boolean trackClicks = false;
	private String pagePath;
	
	public PlaylistRankAdapter(Context context) {
		super(context);
	}
	
	public PlaylistRankAdapter(Context context, int displayStyle, PlaylistDataLoader dataSource, boolean trackClicks, String pagePath) {
		super(context, displayStyle);
		this.context = context;
		this.pagePath = pagePath;
		this.dataSource = dataSource;
		this.trackClicks = trackClicks;
	}

	@Override
	protected void convert(RecyclerViewHolder holder, PlaylistRankEntity entity) {
		SimpleDraweeView posterSDV = holder.getView(R.id.iv_img);
		TextView titleTV = holder.getView(R.id.tv_title);
		TextView mvNumTV = holder.getView(R.id.tv_mv_num);
		TextView collectionNumTV = holder.getView(R.id.tv_collection_num);
		TextView desTV = holder.getView(R.id.tv_des);
		TextView playTimesNumTV = holder.getView(R.id.tv_play_times_num);
		TextView nameTV = holder.getView(R.id.tv_name);
		SimpleDraweeView vipImgSDV = holder.getView(R.id.iv_vip);
		SimpleDraweeView avatarSDV = holder.getView(R.id.sdv_avatar);
		if(entity != null) {
			if(!DisplayUtils.isEmpty(entity.getPosterPic())) {
				posterSDV.setImageURI(Uri.parse(entity.getPosterPic()));
			}
			ViewUtils.setTextView(titleTV, entity.getTitle());
			// Each count is formatted into its string template and then passed, with the raw
			// number as text, to CommonUtils.generateString.
			String mvNumStr = context.getResources().getString(R.string.search_wyatt_collection, entity.getTotalVideo());
			mvNumTV.setText(CommonUtils.generateString(mvNumStr, entity.getTotalVideo() + ""));
			String collectionNumStr = context.getResources().getString(R.string.playlist_collection_num, entity.getTotalFavorite());
			collectionNumTV.setText(CommonUtils.generateString(collectionNumStr, entity.getTotalFavorite() + ""));
			String playTimesStr = context.getResources().getString(R.string.search_wyatt_play_times_all, entity.getTotalView());
			playTimesNumTV.setText(CommonUtils.generateString(playTimesStr, entity.getTotalView() + ""));
			ViewUtils.setTextView(desTV, entity.getDesc());
			MediaUserRankContentCreatorsEntity creator = entity.getCreator();
			// Creator avatar and name are bound only when a creator is present; otherwise those
			// views are cleared.
			if(creator != null) {
				if(!DisplayUtils.isEmpty(creator.getSmallAvatar())) {
					avatarSDV.setImageURI(Uri.parse(creator.getSmallAvatar()));
				}
				nameTV.setTextColor(context.getResources().getColor(R.color.C33e1a7));
				// Copies the creator's name and VIP fields so setNickName can fill the name text
				// and VIP badge together.
				NickNameEntity nne = new NickNameEntity();
				nne.setNickName(creator.getNickName());
				nne.setVipImg(creator.getVipImg());
				nne.setVipLevel(creator.getVipLevel());
				
				CommonUtils.setNickName(context, nameTV, vipImgSDV, nne);
			} else {
				avatarSDV.setImageURI((Uri) null);
				vipImgSDV.setImageURI((Uri) null);
				nameTV.setText("");
			}
			// A single listener serves three views and tells them apart by view id in onClick.
			RankClickListener listener = new RankClickListener(entity);
			ViewUtils.setClickListener(holder.getView(R.id.ll_layout), listener);
			ViewUtils.setClickListener(holder.getView(R.id.sdv_avatar), listener);
			ViewUtils.setClickListener(holder.getView(R.id.tv_name), listener);
		}
	}
	
	class RankClickListener implements View.OnClickListener {
		private PlaylistRankEntity entity;
		public RankClickListener(PlaylistRankEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Name and avatar share one branch; without a creator, the tap does nothing beyond the
			// optional analytics event.
			case R.id.tv_name:
			case R.id.sdv_avatar:
				if(trackClicks) {
					MobclickAgent.onEvent(context, "2016_channel_list_detail", "查看用户信息");
				}
				if(entity != null) {
					MediaUserRankContentCreatorsEntity creator = entity.getCreator();
					if(creator != null) {
						YytApplication.getApplication().gotoUserPage((BaseActivity) context, creator.getUid(), false);
					}
					
				}
				break;
			case R.id.ll_layout:
				if(entity != null) {
					// Launches playback with the poster, the fixed type "playlist", the playlist
					// id and the page path from the constructor.
					VideoPlayerFragment.launch((BaseActivity)context, entity.getPosterPic(), 
							"playlist", entity.getPlayListId(), pagePath);
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Updates rows only when the loader's rank list is non-null and non-empty; otherwise the rows
	 * already shown stay.
	 */
	public void refreshData() {
		if(dataSource.getRankList() != null && dataSource.getRankList().size() != 0) {
			setData(dataSource.getRankList());
		}
	}

}

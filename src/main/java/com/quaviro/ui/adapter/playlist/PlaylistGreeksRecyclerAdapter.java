/*
 * Binds ranked-user rows for a RecyclerView through ExCommonAdapter, which calls convert with a
 * view holder and that row's entity. Each row gets an avatar, nickname with VIP badge, four
 * counters, a rank number, a crown and up to three playlist previews. The rank number and crown
 * are chosen from the base adapter's current position. refreshData hands the loader's greeks list
 * to setData. Tapping the whole row layout logs an analytics event and opens the user's page,
 * which requires the context to be a BaseActivity.
 */
package com.quaviro.ui.adapter.playlist;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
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
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

public class PlaylistGreeksRecyclerAdapter extends ExCommonAdapter<PlaylistGreeksEntity> {
	
	/**
	 * Only the constructors that take a loader set context and dataSource; the one-argument
	 * constructor leaves them null, and convert and refreshData both rely on them being set.
	 */
	private Context context;
	private PlaylistDataLoader dataSource;
	private boolean trackClicks = false;
	/**
	 * Set only by the five-argument constructor and stamped onto each preview entity during
	 * convert.
	 */
	private String pagePath;
	
	public PlaylistGreeksRecyclerAdapter(Context context) {
		super(context);
	}
	
	public PlaylistGreeksRecyclerAdapter(Context context, int displayStyle, PlaylistDataLoader dataSource) {
		super(context, displayStyle);
		this.context = context;
		this.dataSource = dataSource;
	}
	
	public PlaylistGreeksRecyclerAdapter(Context context, int displayStyle, PlaylistDataLoader dataSource, boolean trackClicks, String pagePath) {
		super(context, displayStyle);
		this.context = context;
		this.pagePath = pagePath;
		this.dataSource = dataSource;
		this.trackClicks = trackClicks;
	}
	
	/**
	 * Crown images by position: 0 silvery, 1 gray, 2 coppery; positions from 3 on clear the
	 * background with resource 0.
	 */
	private void showCrown(ImageView v,int pos) {
		if(pos==0){
			v.setBackgroundResource(R.mipmap.crown_silvery_cion);
		}else if(pos==1){
			v.setBackgroundResource(R.mipmap.crown_gray_icon);
		}else if(pos==2){
			v.setBackgroundResource(R.mipmap.crown_coppery_icon);
		}else{
			v.setBackgroundResource(0);
		}
	}
	
	/**
	 * The text comes from pos, zero-padded below rank 10 (pos 4 gives "05"), while the colour is
	 * chosen from getCurrentPos() % 3. convert passes getCurrentPos() as pos, so both use the same
	 * index.
	 */
	private void showRankNum(TextView rankTV,int pos) {
		ViewUtils.setTextView(rankTV, (pos < 9 ? "0" + (pos + 1): "" + (pos + 1)));
		if(getCurrentPos() % 3 == 0) {
			rankTV.setTextColor(context.getResources().getColor(R.color.CFF6E9F));
		}else if(getCurrentPos() % 3 == 1) {
			rankTV.setTextColor(context.getResources().getColor(R.color.C34C4D7));
		}else if(getCurrentPos() % 3 == 2) {
			rankTV.setTextColor(context.getResources().getColor(R.color.C34D7C3));
		}
		
	}


	@Override
	protected void convert(RecyclerViewHolder holder, PlaylistGreeksEntity entity) {
		RelativeLayout playlistLayout = holder.getView(R.id.rl_playlist_layout);
		SimpleDraweeView avatarSDV = holder.getView(R.id.sdv_avatar);
		ImageView crownIv = holder.getView(R.id.iv_crown);
		TextView nameTV = holder.getView(R.id.tv_name);
		SimpleDraweeView vipImgSDV = holder.getView(R.id.iv_vip);
		TextView fansNumTV = holder.getView(R.id.tv_fans_num);
		TextView subscribeNumTV = holder.getView(R.id.tv_subscribe_num);
		TextView collectionNumTV = holder.getView(R.id.tv_collection_num);
		TextView scoreTV = holder.getView(R.id.tv_score);
		TextView rankNumTV = holder.getView(R.id.tv_rank_num);
		PlaylistGreeksView greeksView1 = holder.getView(R.id.playlist_view_1);
		PlaylistGreeksView greeksView2 = holder.getView(R.id.playlist_view_2);
		PlaylistGreeksView greeksView3 = holder.getView(R.id.playlist_view_3);
		if(entity != null) {
			if(!DisplayUtils.isEmpty(entity.getSmallAvatar())) {
				avatarSDV.setImageURI(Uri.parse(entity.getSmallAvatar()));
			}
			NickNameEntity nne = new NickNameEntity();
			nne.setNickName(entity.getNickName());
			nne.setVipLevel(entity.getVipLevel());
			nne.setVipImg(entity.getVipImg());
			nameTV.setTextColor(context.getResources().getColor(R.color.C4e5254));
			CommonUtils.setNickName(context, nameTV, vipImgSDV, nne);
			String fansNumStr = context.getResources().getString(R.string.playlist_fans_num, entity.getFanSize());
			fansNumTV.setText(CommonUtils.generateString(fansNumStr, entity.getFanSize() + ""));
			String subscribeNumStr = context.getResources().getString(R.string.playlist_num, entity.getPlayListSize());
			subscribeNumTV.setText(CommonUtils.generateString(subscribeNumStr, entity.getPlayListSize() + ""));
			String collectionNumStr = context.getResources().getString(R.string.playlist_collection_num, entity.getTotalFavorites());
			collectionNumTV.setText(CommonUtils.generateString(collectionNumStr, entity.getTotalFavorites() + ""));
			// The score line here uses the playlist_level template, not playlist_score.
			String levelStr = context.getResources().getString(R.string.playlist_level, entity.getIntegral());
			scoreTV.setText(CommonUtils.generateString(levelStr, entity.getIntegral() + ""));
			// Rank and crown are derived from the base adapter's current position rather than an
			// argument of convert, so they depend on getCurrentPos() reporting the row being
			// bound.
			showRankNum(rankNumTV, getCurrentPos());
			showCrown(crownIv, getCurrentPos());
			ArrayList<PlaylistNewsEntity> data = entity.getPlaylistHots();
			// Fills at most three preview slots in list order; for example, two hot playlists fill
			// slots 1 and 2, and a null entry is skipped.
			if(data != null) {
				int num = data.size();
				int max = 3;
				num = num > max ? max : num;
				for(int i = 0; i < num; i ++) {
					PlaylistNewsEntity pne = data.get(i);
					if(pne != null) {
						// Each preview entity gets the adapter's pagePath before it is passed to
						// showContent.
						pne.setPagePath(pagePath);
						switch (i) {
						case 0:
							greeksView1.showContent(pne);
							break;
						case 1:
							greeksView2.showContent(pne);
							break;
						case 2:
							greeksView3.showContent(pne);
							break;
						default:
							break;
						}
					}
				}
			}
			
			// A new listener is created on each bind to capture this row's entity; it is attached
			// to the row layout, whose id is the one onClick checks.
			ProfileClickListener listener = new ProfileClickListener(entity);
			ViewUtils.setClickListener(holder.getView(R.id.rl_playlist_layout), listener);
		}
	}
	
	class ProfileClickListener implements View.OnClickListener {
		private PlaylistGreeksEntity entity;
		public ProfileClickListener(PlaylistGreeksEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_playlist_layout:
				// Logs an analytics event with a fixed event id and label before navigating to the
				// user's page.
				MobclickAgent.onEvent(context, "2016_channel_list_detail", "查看用户信息");
				YytApplication.getApplication().gotoUserPage((BaseActivity) context, entity.getUid(), false);
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Passes the loader's greeks list to the base adapter's setData only when the list is non-null
	 * and non-empty, so an empty load leaves the current rows in place.
	 */
	public void refreshData() {
		if(dataSource.getGreeksList() != null && dataSource.getGreeksList().size() != 0) {
			setData(dataSource.getGreeksList());
		}
	}

}

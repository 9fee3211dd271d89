/*
 * Binds search-result video entries into recycler rows, showing either an ad card or a video row
 * for each entry. refreshData reads the list held by the SearchDataLoader, may insert one ad entry
 * into it, stores the play-count flag and passes the list to setData. convert then reads
 * showPlayTimes and adInserted as each row is bound. Taps on a video row go to a per-row
 * SearchVideoClickListener, which opens the player, a web page for ad videos, or the fragment's
 * more-options popup.
 */
package com.quaviro.ui.adapter.search;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.ad.view.SearchResultContentAdView;
import com.quaviro.api.SearchDataLoader;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.SearchVideoArtistsEntity;
import com.quaviro.task.entity.SearchVideoEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.search.SearchVideoFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

public class SearchVideoAdapter extends ExCommonAdapter<SearchVideoEntity>
{

	/**
	 * refreshData inserts the ad entry at this index when the list is long enough; convert shows
	 * the ad card for the ad entry at whatever index it is bound.
	 */
	private final int adPosition = 6;// 广告位置

	/**
	 * Source of the search results; refreshData returns early while this loader or its video list
	 * is null.
	 */
	private SearchDataLoader searchData;

	/**
	 * Used for string resources and cast to BaseActivity when a tap launches a screen, so it must
	 * be an activity of that type.
	 */
	private Context context;

	/**
	 * Receives the more-options popup built when the operate icon is tapped.
	 */
	private SearchVideoFragment fragment;

	/**
	 * Set by refreshData; when true the count view shows the play-times label plus the total
	 * views, otherwise it shows the registration date.
	 */
	private boolean showPlayTimes = false;// 是否显示mv播放量

	/**
	 * Set by refreshData once it has placed an ad entry; convert reads it for entries flagged as
	 * ad videos.
	 */
	private boolean adInserted;

	/**
	 * Leaves context, fragment and searchData null, so refreshData returns at once and no data is
	 * set through it.
	 */
	public SearchVideoAdapter(Context context)
	{
		super(context);
	}

	public SearchVideoAdapter(Context context, SearchVideoFragment fragment, int layoutId,
			SearchDataLoader searchData)
	{
		super(context, layoutId);
		this.context = context;
		this.fragment = fragment;
		this.searchData = searchData;
	}

	@Override
	protected void convert(RecyclerViewHolder holder, SearchVideoEntity entity)
	{
		RelativeLayout searchResultRl = (RelativeLayout) holder.getView(R.id.search_result_rl);
		SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.iv_img);
		TextView descView = (TextView) holder.getView(R.id.tv_des);
		TextView nameView = (TextView) holder.getView(R.id.tv_name);// 名字
		TextView numView = (TextView) holder.getView(R.id.tv_num);// 次数
		TextView mvAdView = (TextView) holder.getView(R.id.search_result_mv_ad_tv);// 广告位标签
		SearchResultContentAdView adView = (SearchResultContentAdView) holder
				.getView(R.id.search_result_ad_view);

		// The ad card shows whenever the entry carries an AdEntity, including an appended ad at an
		// index other than adPosition.
		if (entity != null && entity.getAdEntity() != null)
		{
			adView.show(entity.getAdEntity());
			adView.setVisibility(View.VISIBLE);
			searchResultRl.setVisibility(View.GONE);
		}
		else
		{
			adView.setVisibility(View.GONE);
			searchResultRl.setVisibility(View.VISIBLE);
			if (entity != null)
			{
				if (!DisplayUtils.isEmpty(entity.getPosterPic()))
					imageView.setImageURI(Uri.parse(entity.getPosterPic()));

				ViewUtils.setTextView(descView, entity.getTitle());

				// An entry flagged as an ad video is hidden once an ad card has been inserted;
				// otherwise it shows the ad label and puts the total view count in the name slot.
				if (entity.isAd())
				{
					if (adInserted)
						searchResultRl.setVisibility(View.GONE);
					else
					{
						mvAdView.setVisibility(View.VISIBLE);
						numView.setVisibility(View.GONE);
						ViewUtils.setTextView(nameView, entity.getTotalView());
					}
				}
				else
				{
					mvAdView.setVisibility(View.GONE);
					numView.setVisibility(View.VISIBLE);

					// Artist names are joined with "&", e.g. A, B, C gives "A&B&C". A null list
					// clears nameView.
					if (entity.getArtists() != null)
					{
						ArrayList<SearchVideoArtistsEntity> artists = entity.getArtists();
						StringBuilder builder = new StringBuilder();
						for (int i = 0; i < artists.size(); i++)
						{
							builder.append(artists.get(i).getArtistName());
							if (i + 1 < artists.size())
								builder.append("&");
						}
						ViewUtils.setTextView(nameView, builder.toString());
					}
					else
						ViewUtils.setTextView(nameView, "");

					// 时间设置
					if (showPlayTimes)
						ViewUtils.setTextView(
								numView,
								context.getResources().getString(R.string.search_mv_play_times)
										+ " " + entity.getTotalView());
					else
						ViewUtils.setTextView(numView, entity.getRegdate() + "");
				}

				// A new listener is made on each bind and holds this entity, so a recycled holder
				// acts on the entity bound to it last.
				SearchVideoClickListener clickListener = new SearchVideoClickListener(entity);
				ViewUtils.setClickListener(holder.getView(R.id.ll_layout), clickListener);
				ViewUtils.setClickListener(holder.getView(R.id.iv_operate), clickListener);

			}
		}
	}

	class SearchVideoClickListener implements View.OnClickListener
	{

		private SearchVideoEntity entity;// mv数据

		public SearchVideoClickListener(SearchVideoEntity entity)
		{
			this.entity = entity;
		}

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{

			// 更多
				case R.id.iv_operate:
					// Builds the popup options: download shown, not a playlist, and share data
					// from the video's id, title, poster and description.
					MoreEntity moreEntity = new MoreEntity();
					moreEntity.setId(entity.getVideoId());
					moreEntity.setIsShowDownLoad(true);
					moreEntity.setIsPlaylist(false);
					moreEntity.setVideoTypes(entity.getVideoTypes());
					moreEntity.setShareEntity(new ShareEntity(
							entity.getVideoId(),
							entity.getTitle(),
							entity.getPosterPic(),
							entity.getDesc(),
							10086,
							10090));
					fragment.showMorePopWindow(moreEntity);
					break;

				// 条目点击
				case R.id.ll_layout:
					// Ad videos open their URL in a web view; other videos start the player in mv
					// mode with the list source tag and log a play event.
					if (entity.isAd())
						WebViewFragment.launch((BaseActivity) context, entity.getUrl(), true);
					else
					{
						VideoPlayerFragment.launch(
								(BaseActivity) context,
								entity.getPosterPic(),
								"mv",
								entity.getVideoId(),
								"ANDROIDSS-MV-list");
						MobclickAgent.onEvent(context,
								"2016_searchresult_operate",
								"MV_播放");
					}
					break;
			}
		}

	}

	public void refreshData(boolean showPlayTimes, AdEntity adEntity)
	{
		// With no loader or no list, the earlier data and the earlier showPlayTimes value are
		// kept.
		if (searchData == null || searchData.getSearchMvList() == null)
			return;

		this.showPlayTimes = showPlayTimes;
		ArrayList<SearchVideoEntity> videoList = searchData.getSearchMvList();

		if (adEntity != null)
		{
			// The ad is an otherwise empty entity that carries only the AdEntity, which convert
			// checks for before anything else.
			SearchVideoEntity entity = new SearchVideoEntity();
			entity.setAdEntity(adEntity);
			if (videoList != null)
			{
				// With at least adPosition videos the ad goes in at index 6, so 10 videos give 11
				// entries with the ad seventh; with 1 to 5 videos it is appended last; with none
				// it is not added.
				if (videoList.size() >= adPosition)
				{
					videoList.add(adPosition, entity);
					adInserted = true;
				}
				else if (videoList.size() > 0)
				{
					videoList.add(videoList.size(), entity);
					adInserted = true;
				}
			}
		}
		// An empty list leaves the adapter's current data unchanged.
		if (videoList.size() > 0)
			setData(videoList);
	}

}

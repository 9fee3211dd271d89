/*
 * Turns each subscription-feed item into a list row: when the item's content carries a non-empty
 * ad list, the row shows only the ad view; otherwise it fills a header (avatar, nickname, date)
 * and then either a video panel for type "play" or a playlist panel for type "playlist". Each bind
 * creates an UpdateClickListener that keeps that row's entity. Its onClick picks an action by view
 * id: opening the user page, asking the owning fragment for its "more" pop-up, or launching
 * VideoPlayerFragment. refreshData copies the SubscribeCountManager's update list into the adapter
 * through setData.
 */
package com.quaviro.ui.adapter.subscribe;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.ad.view.SubscribeUpdateContentAdView;
import com.quaviro.api.SubscribeCountManager;
import com.quaviro.task.entity.BoxSubscribeMeListEntity;
import com.quaviro.task.entity.MediaUserRankContentEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.SearchVideoArtistsEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.task.entity.SubscribeMediaEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.subscribe.SubscribeUpdateFragment;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

public class SubscribeUpdateAdapter extends ExCommonAdapter<BoxSubscribeMeListEntity>
{
	/**
	 * Receives the showMorePopWindow call when the operate icon of a video row is tapped.
	 */
	private SubscribeUpdateFragment subscribeFragment;
	/**
	 * Holds the list that refreshData loads; while it is null, refreshData changes nothing.
	 */
	private SubscribeCountManager dataSource;
	/**
	 * Used for resource lookups and cast to BaseActivity for navigation; only the four-argument
	 * constructor assigns it.
	 */
	private Context context;

	/**
	 * Passes just the context to the base adapter; the fields of this class stay unassigned.
	 */
	public SubscribeUpdateAdapter(Context context)
	{
		super(context);
	}

	/**
	 * layoutId is handed to the base adapter as the row layout; the other arguments are kept for
	 * binding and click handling.
	 */
	public SubscribeUpdateAdapter(Context context, SubscribeUpdateFragment subscribeFragment, int layoutId,
	                                   SubscribeCountManager dataSource)
	{
		super(context, layoutId);
		this.context = context;
		this.subscribeFragment = subscribeFragment;
		this.dataSource = dataSource;
	}

	@Override
	protected void convert(RecyclerViewHolder viewHolder, BoxSubscribeMeListEntity entity)
	{
		// Every view is looked up on each bind, and each branch below sets visibility explicitly,
		// because a recycled row may still show the state of an earlier item.
		LinearLayout content_layout = (LinearLayout) viewHolder.getView(R.id.ll_subscribe_layout);
		SubscribeUpdateContentAdView adView = (SubscribeUpdateContentAdView) viewHolder.getView(R.id.ad_view);
		RelativeLayout rl_header_view = (RelativeLayout) viewHolder.getView(R.id.rl_header_view);
		SimpleDraweeView sdv_avatar = (SimpleDraweeView) viewHolder.getView(R.id.sdv_avatar);
		TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
		TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
		TextView tv_hint = (TextView) viewHolder.getView(R.id.tv_hint);

		//MV
		RelativeLayout rl_mv_layout = (RelativeLayout) viewHolder.getView(R.id.rl_mv_layout);
		SimpleDraweeView iv_mv_img = (SimpleDraweeView) viewHolder.getView(R.id.iv_mv_img);
		TextView tv_mv_des = (TextView) viewHolder.getView(R.id.tv_mv_des);
		TextView tv_mv_name = (TextView) viewHolder.getView(R.id.tv_mv_name);
		TextView tv_mv_num = (TextView) viewHolder.getView(R.id.tv_mv_num);

		//歌单
		RelativeLayout rl_wyatt_layout = (RelativeLayout) viewHolder.getView(R.id.rl_wyatt_layout);
		SimpleDraweeView iv_wyatt_img = (SimpleDraweeView) viewHolder.getView(R.id.iv_wyatt_img);
		TextView tv_wyatt_title = (TextView) viewHolder.getView(R.id.tv_wyatt_title);
		TextView tv_wyatt_num = (TextView) viewHolder.getView(R.id.tv_wyatt_num);
		TextView tv_wyatt_des = (TextView) viewHolder.getView(R.id.tv_wyatt_des);

		// A null entity leaves the row exactly as it was last bound.
		if (entity != null)
		{
			MediaUserRankContentEntity content = entity.getContent();
			// Ads win over everything else: when the list has at least one entry, the header and
			// panels are not filled and no click listeners are attached.
			if (content != null && content.getContentAdList() != null && content.getContentAdList().size() > 0)
			{
				ViewUtils.setViewState(content_layout, View.GONE);
				ViewUtils.setViewState(adView, View.VISIBLE);
				adView.show(content.getContentAdList());
			}
			else
			{
				// Restores the content layout, since this row may have been showing an ad before
				// it was recycled.
				ViewUtils.setViewState(content_layout, View.VISIBLE);
				ViewUtils.setViewState(adView, View.GONE);

				SubscribeMediaEntity user = entity.getUser();
				//艺人头像
				if (user != null && !DisplayUtils.isEmpty(user.getSmallAvatar()))
				{
					sdv_avatar.setImageURI(Uri.parse(user.getSmallAvatar()));
				}
				if (user != null)
				{
					ViewUtils.setTextView(tv_name, user.getNickName());
				}
				//时间
				if (content != null)
				{
					ViewUtils.setTextView(tv_time, content.getRegdate());
				}

				// A single listener serves the header, the panel and the operate icon, so every
				// click on this row acts on the entity bound here.
				UpdateClickListener clickListener = new UpdateClickListener(entity);
				//MV
				if (content != null && "play".equals(content.getType()))
				{
					ViewUtils.setTextView(tv_hint, context.getResources().getString(R.string.subscribe_send));
					ViewUtils.setViewState(rl_mv_layout, View.VISIBLE);
					ViewUtils.setViewState(rl_wyatt_layout, View.GONE);
					if (!DisplayUtils.isEmpty(content.getPosterPic()))
					{
						iv_mv_img.setImageURI(Uri.parse(content.getPosterPic()));
					}
					//标题
					ViewUtils.setTextView(tv_mv_des, content.getTitle());
					//艺人
					if (content.getArtists() != null)
					{
						ArrayList<SearchVideoArtistsEntity> artistList = content.getArtists();
						StringBuilder sb = new StringBuilder();
						// Joins names with "&" placed only between them: artists A, B and C give
						// "A&B&C", and a single artist gives just its name.
						for (int i = 0; i < artistList.size(); i++)
						{
							sb.append(artistList.get(i).getArtistName());
							if((i+1)<artistList.size())
							{
								sb.append("&");
							}
						}
						ViewUtils.setTextView(tv_mv_name, sb.toString());
					}
					else
					{
						// Cleared so a recycled row does not keep an earlier item's artists.
						tv_mv_name.setText("");
					}
					//播放量
					ViewUtils.setTextView(tv_mv_num, context.getResources().getString(R.string.subscribe_play_times)+" "+content.getTotalView());

					// Only video rows attach the listener to the operate icon; the playlist branch
					// does not wire iv_operate.
					ViewUtils.setClickListener(viewHolder.getView(R.id.rl_mv_layout), clickListener);
					ViewUtils.setClickListener(viewHolder.getView(R.id.iv_operate), clickListener);
				}
				//歌单
				else if (content != null && "playlist".equals(content.getType()))
				{
					ViewUtils.setTextView(tv_hint, context.getResources().getString(R.string.subscribe_creator));
					ViewUtils.setViewState(rl_mv_layout, View.GONE);
					ViewUtils.setViewState(rl_wyatt_layout, View.VISIBLE);
					if (!DisplayUtils.isEmpty(content.getPosterPic()))
					{
						iv_wyatt_img.setImageURI(Uri.parse(content.getPosterPic()));
					}
					//标题
					ViewUtils.setTextView(tv_wyatt_title, content.getTitle());
					//描述
					ViewUtils.setTextView(tv_wyatt_des, content.getDesc());
					//歌曲数量
					String wyatt_num = context.getResources().getString(R.string.search_wyatt_collection, content.getTotalVideo());
					tv_wyatt_num.setText(CommonUtils.generateString(wyatt_num, content.getTotalVideo() + ""));

					ViewUtils.setClickListener(viewHolder.getView(R.id.rl_wyatt_layout), clickListener);
				}
				else
				{
					ViewUtils.setViewState(rl_mv_layout, View.GONE);
					ViewUtils.setViewState(rl_wyatt_layout, View.GONE);
				}

				// The header is clickable for every non-ad row, whatever the content type.
				ViewUtils.setClickListener(viewHolder.getView(R.id.rl_header_view), clickListener);
			}

		}
	}

	/**
	 *   数据刷新
	 */
	public void refreshData()
	{
		// Skips the update when either the manager or its list is null, so the current rows stay
		// in place.
		if (dataSource != null && dataSource.getSubscribeUpdateList() != null)
		{
			setData(dataSource.getSubscribeUpdateList());
		}
	}

	/**
	 * Created per bind and holds the entity that was bound; the view id of the click decides the
	 * action.
	 */
	class UpdateClickListener implements View.OnClickListener
	{
		private BoxSubscribeMeListEntity entity;
		public UpdateClickListener(BoxSubscribeMeListEntity entity)
		{
			this.entity = entity;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.rl_header_view://头像
				{
					SubscribeMediaEntity user = entity.getUser();
					// A uid of 0 counts as no user here, so neither navigation nor the analytics
					// event happens.
					if (user != null && user.getUid() != 0)
					{
						//判断艺人
						boolean isArtist = !"artist".equals(user.getUserType()) ? false : true;
						YytApplication.getApplication().gotoUserPage((BaseActivity) context, user.getUid(), isArtist);
						MobclickAgent.onEvent(context,"2016_subscription_operate","艺人");
					}
				}
				break;
				case R.id.iv_operate://更多操作
				{
					MediaUserRankContentEntity content = entity.getContent();
					if(content !=null)
					{
						// The id and video types come from the content; the share entity and the
						// playlist flag are added below according to the content type.
						MoreEntity moreEntity = new MoreEntity();
						moreEntity.setId(content.getVideoId());
						moreEntity.setVideoTypes(content.getVideoTypes());
						moreEntity.setUmengEventType(10);
						//艺人名称
						String artistName = null;
						if(entity!=null && entity.getContent()!=null)
						{
							ArrayList<SearchVideoArtistsEntity> artistList = entity.getContent().getArtists();
							if(artistList!=null && artistList.size()>0)
							{
								StringBuilder sb = new StringBuilder();
								for (int i = 0; i < artistList.size(); i++)
								{
									sb.append(artistList.get(i).getArtistName());
									if((i+1)<artistList.size())
									{
										sb.append("&");
									}
								}
								artistName = sb.toString();
							}
						}

						//视频
						if("play".equals(entity.getContent().getType()))
						{
							moreEntity.setIsPlaylist(false);
							//分享
							moreEntity.setShareEntity(new ShareEntity(content.getVideoId(), content.getTitle(), content.getPosterPic(), content.getDesc(), artistName,
									10086, 10090));
						}
						//歌单
						else if("playlist".equals(entity.getContent().getType()))
						{
							moreEntity.setIsPlaylist(true);
							//分享
							moreEntity.setShareEntity(new ShareEntity(content.getVideoId(), content.getTitle(), content.getPosterPic(), content.getDesc(), artistName,
									10086, 10091));
						}
						else
						{
							moreEntity.setShareEntity(new ShareEntity(content));
						}

						subscribeFragment.showMorePopWindow(moreEntity);
					}
				}
				break;
				// Both panels share one handler; the content type, not the tapped view, chooses
				// whether "mv" or "playlist" is passed, and other types do nothing.
				case R.id.rl_mv_layout://MV
				case R.id.rl_wyatt_layout://歌单
				{
					if (entity != null)
					{
						MediaUserRankContentEntity content = entity.getContent();
						if (content != null && "play".equals(content.getType()))
						{
							VideoPlayerFragment.launch((BaseActivity) context, content.getPosterPic(), "mv",
									content.getVideoId(), "ANDROIDDY-GX-list");
						}
						else if (content != null && "playlist".equals(content.getType()))
						{
							VideoPlayerFragment.launch((BaseActivity) context, content.getPosterPic(), "playlist",
									content.getVideoId(), "ANDROIDDY-GX-list");
						}
					}
				}
				break;
			}
		}
	}
}

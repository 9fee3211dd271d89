/*
 * Fills one recommended-video item on the subscribe screen and handles taps on it. showMvInfo
 * takes the fragment and an entity, finds the views inside the given parentView, sets poster,
 * title, artists and play count, makes parentView visible, and attaches a RecommendClickListener
 * to the bottom layout and the operate icon. The listener uses the entity's type, "play" or
 * "playlist", to choose how the more popup and the player are set up. showMvInfo stores the
 * fragment the listener uses, and it attaches the listener in the same call, so taps always follow
 * that call.
 */
package com.quaviro.ui.adapter.subscribe;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.task.entity.MediaUserRankContentEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.SearchVideoArtistsEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.subscribe.SubscribeRecommendFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;

import java.util.ArrayList;

/**
 * 订阅_推荐列表
 */
public class SubscribeRecommendView extends RelativeLayout
{
	/**
	 * Set by every constructor; used for resources and cast to BaseActivity when the player is
	 * launched.
	 */
	private Context context;

	private SubscribeRecommendFragment fragment;

	public SubscribeRecommendView(Context context)
	{
		super(context);
		this.context = context;
	}

	public SubscribeRecommendView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public SubscribeRecommendView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void showMvInfo(SubscribeRecommendFragment fragment,
			MediaUserRankContentEntity mediaEntity, SubscribeRecommendView parentView,
			int position, int dataSize)
	{

		// A null entity leaves the item untouched, including its visibility.
		if (mediaEntity == null)
			return;

		this.fragment = fragment;

		// Views are looked up in parentView rather than in this view, so the caller decides which
		// item is filled.
		RelativeLayout bottomLayout = (RelativeLayout) parentView
				.findViewById(R.id.rl_subscribe_bottom_layout);

		SimpleDraweeView imageView = (SimpleDraweeView) parentView.findViewById(R.id.iv_img);

		TextView descView = (TextView) parentView.findViewById(R.id.tv_des);
		TextView nameView = (TextView) parentView.findViewById(R.id.tv_name);// 名字
		TextView numView = (TextView) parentView.findViewById(R.id.tv_num);// 次数
		ImageView operateView = (ImageView) parentView.findViewById(R.id.iv_operate);// 更多操作

		if (!DisplayUtils.isEmpty(mediaEntity.getPosterPic()))
			imageView.setImageURI(Uri.parse(mediaEntity.getPosterPic()));

		ViewUtils.setTextView(descView, mediaEntity.getTitle());
		// Items before dataSize hide the artist line; later ones show the artists joined with "&",
		// so position 2 with dataSize 3 hides it and position 3 shows it.
		if (position < dataSize)
			ViewUtils.setViewState(nameView, View.GONE);
		else
		{
			ViewUtils.setViewState(nameView, View.VISIBLE);
			if (mediaEntity.getArtists() != null)
			{
				ArrayList<SearchVideoArtistsEntity> artists = mediaEntity.getArtists();
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < artists.size(); i++)
				{
					builder.append(artists.get(i).getArtistName());
					if (i + 1 < artists.size())
						builder.append("&");
				}
				ViewUtils.setTextView(nameView, builder.toString());
			}
		}

		// The count view always shows the play-times label followed by the total views, whatever
		// the position.
		ViewUtils.setTextView(
				numView,
				context.getResources().getString(R.string.search_mv_play_times) + " "
						+ mediaEntity.getTotalView());

		parentView.setVisibility(View.VISIBLE);

		// A new listener per call holds this entity for both the row tap and the operate tap.
		RecommendClickListener clickListener = new RecommendClickListener(mediaEntity);
		ViewUtils.setClickListener(bottomLayout, clickListener);
		ViewUtils.setClickListener(operateView, clickListener);
	}

	class RecommendClickListener implements OnClickListener
	{

		private MediaUserRankContentEntity entity;// mv数据

		public RecommendClickListener(MediaUserRankContentEntity entity)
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
					if (entity != null)
					{
						MoreEntity moreEntity = new MoreEntity();
						moreEntity.setId(entity.getVideoId());
						moreEntity.setIsShowDownLoad(true);
						moreEntity.setVideoTypes(entity.getVideoTypes());
						// "play" shares a single video and "playlist" sets the playlist flag with
						// a different last share value; any other type builds the share data from
						// the whole entity and leaves the playlist flag unset here.
						if ("play".equals(entity.getType()))
						{
							moreEntity.setIsPlaylist(false);
							moreEntity.setShareEntity(new ShareEntity(
									entity.getVideoId(),
									entity.getTitle(),
									entity.getPosterPic(),
									entity.getDesc(),
									10086,
									10090));
						}
						else if ("playlist".equals(entity.getType()))
						{
							moreEntity.setIsPlaylist(true);
							moreEntity.setShareEntity(new ShareEntity(
									entity.getVideoId(),
									entity.getTitle(),
									entity.getPosterPic(),
									entity.getDesc(),
									10086,
									10091));
						}
						else
						{
							moreEntity.setShareEntity(new ShareEntity(entity));
						}
						fragment.showMorePopWindow(moreEntity);
					}

					break;

				// 条目点击
				case R.id.rl_subscribe_bottom_layout:
					if (entity != null)
					{
						// Only "play" and "playlist" start the player, both with the same source
						// tag, but the play event is logged for any type.
						if ("play".equals(entity.getType()))
							VideoPlayerFragment.launch(
									(BaseActivity) context,
									entity.getPosterPic(),
									"mv",
									entity.getVideoId(),
									"ANDROIDDY-TJ-list");
						else if ("playlist".equals(entity.getType()))
							VideoPlayerFragment.launch(
									(BaseActivity) context,
									entity.getPosterPic(),
									"playlist",
									entity.getVideoId(),
									"ANDROIDDY-TJ-list");

						MobclickAgent.onEvent(context,
								"2016_subscription_recommend_playmv", "MV播放");
					}
					break;
			}
		}

	}

}

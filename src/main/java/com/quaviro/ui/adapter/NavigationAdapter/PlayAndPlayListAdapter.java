/*
 * Binds PlayEntity items into two kinds of rows: model type 1 shows either an MvContentAdView or a
 * video row with poster, title, play count and artist names, and model type 2 shows a playlist
 * tile whose background is a blurred copy of its poster. Posters load through Fresco. When a load
 * finishes, the tile is drawn into a bitmap, blurred by ImageBlur and kept in yMap by URL, so
 * later binds of the same URL reuse it. Each bound clickable view carries its PlayEntity as a tag,
 * which the two inner click listeners read to open VideoPlayerActivity. onDestroy clears the
 * context and listeners, so no bind or click may follow it.
 */
package com.quaviro.ui.adapter.NavigationAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quaviro.ad.view.MvContentAdView;
import com.quaviro.statistics.OperationStatisticsHelper;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.CreatorEntity;
import com.quaviro.task.entity.NickNameEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.MorePopWindow;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.view.blur.ImageBlur;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

import java.util.HashMap;
import java.util.List;

public class PlayAndPlayListAdapter extends ExCommonAdapter<PlayEntity> {
	private Context yContext;
	private PlayItemListener yPlayItemListener;
	private MorePopWindow yMorePopWindow;
	private PlaylistItemListener yPlaylistItemListener;
	/**
	 * Blurred posters keyed by poster URL. Shown code only adds entries, and a recycled bitmap is
	 * treated as missing and rebuilt.
	 */
	private HashMap<String, Bitmap> yMap = new HashMap<String, Bitmap>();
	private int yFlag = -1;
	/**
	 * One builder shared by every bind to join artist names; it must be emptied before each use.
	 */
	private StringBuilder ySB;

	public PlayAndPlayListAdapter(Context context, int flag) {
		super(context);
		yPlayItemListener = new PlayItemListener();
		yPlaylistItemListener = new PlaylistItemListener();
		ySB = new StringBuilder();
		yContext = context;
		yFlag = flag;
	}

	/**
	 * Same as passing -1 as the flag, which is also the field's initial value.
	 */
	public PlayAndPlayListAdapter(Context context) {
		this(context, -1);

		yPlayItemListener = new PlayItemListener();
		yPlaylistItemListener = new PlaylistItemListener();
	}

	/**
	 * Type 1 uses the video row layout and type 2 the playlist tile; any other type falls back to
	 * the base class layout.
	 */
	@Override
	protected int inflateItemView(int itemType) {
		if (itemType == 1) {
			return R.layout.item_navigation_list;
		} else if (itemType == 2) {
			return R.layout.item_playlist_recommend;
		} else {
			return super.inflateItemView(itemType);
		}

	}

	@Override
	protected void convert(ExViewHolder holder, PlayEntity item) {
		if(item == null) {
			return;
		}
		if (item.getModelType() == 1) {
			MvContentAdView ibv_mv = (MvContentAdView) holder.getView(R.id.ibv_mv);
			// Both branches set the ad view's visibility, so a reused row never keeps an ad or
			// hides one from an earlier bind.
			if(item.isAd()) {
				ibv_mv.show(item.getContentAdList(), true);
				ibv_mv.setVisibility(View.VISIBLE);
			}else {
				ibv_mv.setVisibility(View.GONE);
				holder.setSimpleDraweView(R.id.sv_mv_pic, item.getPosterPic());
				// Width-to-height ratio of about 1.76, so a 300px-wide poster is drawn about 170px
				// tall.
				holder.setAspectRatio(R.id.sv_mv_pic, 1.7647059f);
				holder.setText(R.id.tv_mv_title, item.getTitle());
				holder.setText(R.id.tv_mv_playtime, "播放数量：" + item.getTotalView());
				// Clears text left from the previous bind before joining. Artists A, B, C give
				// "A,B,C", and a null list gives empty text.
				ySB.setLength(0);
				List<ArtistsEntity> artists = item.getArtists();
				if (artists != null) {
					for (int i = 0; i < artists.size(); i++) {
						ySB.append(artists.get(i).getArtistName());
						if (i != artists.size() - 1) {
							ySB.append(",");

						}
					}
				}
				holder.setText(R.id.tv_mv_artists, ySB.toString());
				// The item is stored on each clickable view so PlayItemListener can read it back
				// with getTag.
				holder.setTag(R.id.sv_mv_pic, item);
				holder.setTag(R.id.tv_mv_title, item);
				holder.setTag(R.id.tv_mv_artists, item);
				holder.setOnClickListener(R.id.sv_mv_pic, yPlayItemListener);
				holder.setOnClickListener(R.id.tv_mv_title, yPlayItemListener);
				holder.setOnClickListener(R.id.tv_mv_artists, yPlayItemListener);
			}
			
		} else if (item.getModelType() == 2 && item.isAd()) {
			holder.getView(R.id.ll_layout).setVisibility(View.GONE);
		} else if (item.getModelType() == 2) {
			holder.getView(R.id.ll_layout).setVisibility(View.VISIBLE);
			final SimpleDraweeView imgView = (SimpleDraweeView) holder.getView(R.id.sdv_img);
			final SimpleDraweeView avatarView = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
			SimpleDraweeView vipView = (SimpleDraweeView) holder.getView(R.id.iv_vip);
			final TextView nameView = (TextView) holder.getView(R.id.tv_name);
			TextView titleView = (TextView) holder.getView(R.id.tv_title);
			TextView desView = (TextView) holder.getView(R.id.tv_des);
			TextView playTimesView = (TextView) holder.getView(R.id.tv_play_times);
			final RelativeLayout blurLayout = (RelativeLayout) holder.getView(R.id.rl_blur_layout);
			RelativeLayout layout = (RelativeLayout) holder.getView(R.id.rl_layout);
			if (item == null || item == null) {
				return;
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// Margins are mirrored by position: even positions get 3dp left and 2dp right, odd
			// ones 2dp left and 3dp right.
			if (getCurrentPos() % 2 == 0) {
				layoutParams.leftMargin = DisplayUtils.dip2px(yContext, 3);
				layoutParams.rightMargin = DisplayUtils.dip2px(yContext, 2);
			} else {
				layoutParams.leftMargin = DisplayUtils.dip2px(yContext, 2);
				layoutParams.rightMargin = DisplayUtils.dip2px(yContext, 3);
			}

			layout.setLayoutParams(layoutParams);

			final String picUrl = item.getPosterPic();
			if (!DisplayUtils.isEmpty(picUrl)) {
				// Clears any blurred background left from an earlier bind of this view while the
				// new poster loads.
				blurLayout.setBackgroundDrawable(new BitmapDrawable());

				ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

						// The cache is checked only after Fresco has set the final image, so a
						// snapshot always shows the loaded poster.
						Bitmap cacheBitmap = yMap.get(picUrl);
						if (cacheBitmap == null || cacheBitmap.isRecycled()) {
							// Bitmap.createBitmap rejects zero sizes, so no blur is made until the
							// view has been measured.
							if (imgView.getWidth() > 0 && imgView.getHeight() > 0) {
								Bitmap bmp = Bitmap.createBitmap(imgView.getWidth(), imgView.getHeight(), Bitmap.Config.ARGB_8888);
								imgView.draw(new Canvas(bmp));
								Bitmap bitmap1 = ImageBlur.blur(yContext, bmp, blurLayout );
								if (bitmap1 != null) {
									yMap.put(picUrl, bitmap1);
								}
							}

						} else {
							blurLayout.setBackgroundDrawable(new BitmapDrawable(cacheBitmap));
						}

					}

					@Override
					public void onFailure(String id, Throwable throwable) {
						// A failed load blurs the default launcher icon instead, passing a null
						// key.
						blurDefaultImg(imgView, blurLayout, null);
					}

					@Override
					public void onIntermediateImageFailed(String id, Throwable throwable) {
					}
				};

				if (!DisplayUtils.isEmpty(picUrl)) {
					DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener)
							.setUri(Uri.parse(picUrl)).build();
					imgView.setController(controller);
				}
			} else {
				// With no poster URL, the launcher icon is blurred and cached under the empty URL.
				blurDefaultImg(imgView, blurLayout, picUrl);
			}
			// Square tiles taking half the screen after 30dp. On a 1080px screen where 30dp is
			// 90px, each tile is (1080 - 90) / 2 = 495px.
			int width = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(yContext, 15 * 2)) / 2;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
			imgView.setLayoutParams(params);

			ViewUtils.setTextView(titleView, item.getTitle());
			ViewUtils.setTextView(desView, item.getDesc());

			// The count fills the string resource's format argument, and the raw count is passed
			// to CommonUtils.generateString alongside it.
			String playTimes = yContext.getResources().getString(R.string.search_wyatt_play_times_all, item.getTotalView());
			playTimesView.setText(CommonUtils.generateString(playTimes, "" + item.getTotalView()));

			CreatorEntity creatorsEntity = item.getCreator();// 创建者头像和VIP
			// With a creator, the avatar is set only when a URL exists. The nickname and VIP
			// details are copied into a NickNameEntity for CommonUtils.setNickName.
			if (creatorsEntity != null) {

				if (!DisplayUtils.isEmpty(creatorsEntity.getSmallAvatar())) {
					avatarView.setImageURI(Uri.parse(creatorsEntity.getSmallAvatar()));
				}

				nameView.setTextColor(yContext.getResources().getColor(R.color.Cffffff));
				NickNameEntity nickNameEntity = new NickNameEntity();
				nickNameEntity.setNickName(creatorsEntity.getNickName());
				nickNameEntity.setVipImg(creatorsEntity.getVipImg());
				nickNameEntity.setVipLevel(creatorsEntity.getVipLevel());
				CommonUtils.setNickName(yContext, nameView, vipView, nickNameEntity);
			} else {
				// Without a creator, the avatar, name and VIP icon are cleared so a reused tile
				// does not show the previous creator.
				avatarView.setImageURI((Uri) null);
				nameView.setText("");
				vipView.setImageURI((Uri) null);
			}

			// Tags and listeners for the tile and avatar; PlaylistItemListener acts only on the
			// tile's id.
			holder.setTag(R.id.ll_layout, item);
			holder.setTag(R.id.sdv_avatar, item);

			ViewUtils.setClickListener(holder.getView(R.id.ll_layout), yPlaylistItemListener);
			ViewUtils.setClickListener(holder.getView(R.id.sdv_avatar), yPlaylistItemListener);

		}

	}

	/**
	 * A null list is ignored and the current data is kept.
	 */
	public void refreshListData(List<PlayEntity> list) {
		if (list != null) {
			setData(list);
		}
	}

	/**
	 * Shows the launcher icon, blurs its bitmap into blurLayout and caches the result under
	 * picUrl. HashMap also accepts the null key passed from onFailure.
	 */
	private void blurDefaultImg(SimpleDraweeView imgView, RelativeLayout blurLayout, String picUrl) {
		imgView.setImageResource(R.mipmap.ic_launcher);
		BitmapDrawable bd = (BitmapDrawable) imgView.getDrawable();
		Bitmap bitmap = bd.getBitmap();
		Bitmap bitmap1 = ImageBlur.blur(yContext, bitmap,blurLayout );
		if (bitmap1 != null) {
			yMap.put(picUrl, bitmap1);
		}
	}

	/**
	 * Reads the PlayEntity tag set during convert; only the tile id opens the player.
	 */
	class PlaylistItemListener implements View.OnClickListener {
		PlayEntity item;

		@Override
		public void onClick(View view) {
			item = (PlayEntity) view.getTag();
			switch (view.getId()) {
			case R.id.ll_layout:
				// Requires the adapter's Context to be a BaseActivity, or the cast throws.
				VideoPlayerActivity.launch((BaseActivity) yContext, item.getPosterPic(), item.getType(), item.getVideoId(),
						OperationStatisticsHelper.getInstance().toString());
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Handles the poster, title and artists views of video rows. Only poster and title open the
	 * player; artist clicks fall to default.
	 */
	class PlayItemListener implements View.OnClickListener {
		PlayEntity item;

		@Override
		public void onClick(View v) {
			item = (PlayEntity) v.getTag();
			switch (v.getId()) {
			case R.id.tv_mv_title:
			case R.id.sv_mv_pic:
				VideoPlayerActivity.launch((BaseActivity) yContext, item.getPosterPic(), item.getType(), item.getVideoId(),
						OperationStatisticsHelper.getInstance().toString());
				break;
			default:
				break;
			}
			// Runs for every click, including artists, and reads the tagged item's title.
			LogUtil.i("NavigationListAdapter", " ---------- " + item.getTitle());
			item.getTitle();
		}

	}

	@Override
	public void onDestroy() {
		// Drops the Context and listener references before the base class cleans up.
		yContext = null;
		yPlayItemListener = null;
		yPlaylistItemListener = null;

		super.onDestroy();
	}

}

/*
 * Binds PlayEntity rows of two kinds: model type 1 is a video card or a content ad, and model type
 * 2 is a poster tile with creator info and a blurred copy of the poster behind it. Each bound
 * entity gets the page path and is stored as the tag of its clickable views. Two shared listeners
 * read that tag back on click and launch the video player or a web page. Blurred posters are
 * cached in bitmapHashMap by poster address, so later binds of the same address can reuse them.
 */
package com.quaviro.ui.adapter.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quaviro.ad.view.MvContentAdView;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.CreatorEntity;
import com.quaviro.task.entity.NickNameEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.blur.BlurHelper;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;

public class NavigationListAdapter extends ExCommonAdapter<PlayEntity> {
  private Context mContext;
  /**
   * Blurred poster bitmaps keyed by poster address. The image-load callback and blurDefaultImg
   * fill it.
   */
  private HashMap<String, Bitmap> bitmapHashMap = new HashMap<>();
  private MvClickListener mvClickListener;
  private PlayClickListener playClickListener;
  private String pagePath; //当前页面路径
  /**
   * One builder is reused across binds to join artist names, and convert resets its length before
   * each use.
   */
  private StringBuilder builder;
  private int sourceType = -1;

  public NavigationListAdapter(Context context) {
    this(context, -1, null);
    mvClickListener = new MvClickListener();
    playClickListener = new PlayClickListener();
  }

  public NavigationListAdapter(Context context, int sourceType, String pagePath) {
    super(context);
    this.pagePath = pagePath;
    mvClickListener = new MvClickListener();
    playClickListener = new PlayClickListener();
    builder = new StringBuilder();
    mContext = context;
    this.sourceType = sourceType;
  }

  @Override
  protected void convert(RecyclerViewHolder holder, PlayEntity item) {
    if (item == null)
      return;
    // Ad rows pass their ad list to the MvContentAdView and fill no card fields. Other rows hide
    // the ad view and fill the poster, title, play count and artists.
    if (item.getModelType() == 1) {
      MvContentAdView adView = (MvContentAdView) holder.getView(R.id.ibv_mv);
      if (item.isAd()) {
        adView.show(item.getContentAdList(), true);
        adView.setVisibility(View.VISIBLE);
      } else {
        adView.setVisibility(View.GONE);
        holder.setSimpleDraweView(R.id.sv_mv_pic, item.getPosterPic());//图片
        holder.setAspectRatio(R.id.sv_mv_pic, 1.7647059f);
        holder.setText(R.id.tv_mv_title, item.getTitle());//标题
        holder.setText(R.id.tv_mv_playtime, "播放数量：" + item.getTotalView());//播放次数
        // Artists are joined with commas and no trailing comma, so names X, Y and Z give "X,Y,Z".
        // A null list gives an empty string, which also clears text left by a recycled row.
        builder.setLength(0);
        List<ArtistsEntity> artistsList = item.getArtists();
        if (artistsList != null) {
          for (int j = 0; j < artistsList.size(); j++) {//艺人列表
            builder.append(artistsList.get(j).getArtistName());
            if (j != artistsList.size() - 1) {
              builder.append(",");
            }
          }
        }
        holder.setText(R.id.tv_mv_artists, builder.toString());
        // The page path and tags must be set here, because MvClickListener takes the entity from
        // the clicked view's tag.
        item.setPagePath(pagePath);
        holder.setTag(R.id.sv_mv_pic, item);
        holder.setTag(R.id.tv_mv_title, item);
        holder.setTag(R.id.tv_mv_artists, item);
        holder.setOnClickListener(R.id.sv_mv_pic, mvClickListener);
        holder.setOnClickListener(R.id.tv_mv_title, mvClickListener);
        holder.setOnClickListener(R.id.tv_mv_artists, mvClickListener);
      }
    } else if (item.getModelType() == 2) {
      // Ad rows hide the card and return before any other view is touched.
      if (item.isAd()) {
        holder.getView(R.id.ll_layout).setVisibility(View.GONE);
        return;//广告不在此处展示
      }
      holder.getView(R.id.ll_layout).setVisibility(View.VISIBLE);
      final SimpleDraweeView sdv_img = (SimpleDraweeView) holder.getView(R.id.sdv_img);
      final SimpleDraweeView sdv_orz_avatar = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
      SimpleDraweeView iv_vip = (SimpleDraweeView) holder.getView(R.id.iv_vip);
      TextView tv_orz_nickname = (TextView) holder.getView(R.id.tv_name);
      TextView tv_name = (TextView) holder.getView(R.id.tv_title);
      TextView tv_desc = (TextView) holder.getView(R.id.tv_des);
      TextView tv_listend = (TextView) holder.getView(R.id.tv_play_times);
      final RelativeLayout rl_blur_layout = (RelativeLayout) holder.getView(R.id.rl_blur_layout);
      RelativeLayout rl_layout = (RelativeLayout) holder.getView(R.id.rl_layout);
      if (item == null) return;
      LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Margins alternate by the parity of getCurrentPos(). Even values get 3dp on the left and
      // 2dp on the right, and odd values get the reverse.
      if (getCurrentPos() % 2 == 0) {
        viewparams.leftMargin = DisplayUtils.dip2px(mContext, 3f);
        viewparams.rightMargin = DisplayUtils.dip2px(mContext, 2f);
      } else {
        viewparams.leftMargin = DisplayUtils.dip2px(mContext, 2f);
        viewparams.rightMargin = DisplayUtils.dip2px(mContext, 3f);
      }

      rl_layout.setLayoutParams(viewparams);

      final String posterAddress = item.getPosterPic();
      if (!DisplayUtils.isEmpty(posterAddress)) {
        // Resets the blur background first, so a reused row does not show the previous poster's
        // blur while the new image loads.
        rl_blur_layout.setBackgroundDrawable(new BitmapDrawable());

        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
          @Override
          public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            // If an unrecycled blur for this address is cached, it becomes the background at once.
            // Otherwise, once the image view has a size, the view is drawn into an ARGB_8888
            // bitmap, blurred against rl_blur_layout and cached. If the width or height is zero,
            // this load skips the blur.
            Bitmap bitmap = bitmapHashMap.get(posterAddress);
            if (!(bitmap != null && !bitmap.isRecycled())) {
              if (sdv_img.getWidth() > 0 && sdv_img.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(sdv_img.getWidth(), sdv_img.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cc = new Canvas(bitmap);
                sdv_img.draw(cc);
                Bitmap blurBitmap = BlurHelper.blur(mContext, bitmap, rl_blur_layout);
                if (blurBitmap != null) {
                  bitmapHashMap.put(posterAddress, blurBitmap);
                }
              }
            } else {
              rl_blur_layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
          }

          @Override
          public void onIntermediateImageFailed(String id, Throwable throwable) {
          }

          // A failed load falls back to the launcher icon and blurs that instead.
          @Override
          public void onFailure(String id, Throwable throwable) {
            blurDefaultImg(sdv_img, rl_blur_layout, null);
          }
        };
        if (!DisplayUtils.isEmpty(posterAddress)) {
          DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)
              .setUri(Uri.parse(posterAddress)).build();
          sdv_img.setController(controller);
        }
      } else {
        blurDefaultImg(sdv_img, rl_blur_layout, posterAddress);
      }


      // Each square image is half of the screen width minus 30dp. With 1080px and dip2px(30f)
      // returning 90, that is (1080 − 90) / 2 = 495px.
      int itemSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(mContext, 30f)) / 2;
      sdv_img.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));

      /**
       * 标题
       */
      ViewUtils.setTextView(tv_name, item.getTitle());
      ViewUtils.setTextView(tv_desc, item.getDesc());
      /**
       * 播放次数
       */
      tv_listend.setText(CommonUtils.generateString(mContext.getResources().getString(R.string.search_wyatt_play_times_all, item.getTotalView()), item.getTotalView() + ""));
      /**
       * 如果创建者不为空
       */
      CreatorEntity creatorEntity = item.getCreator();
      // Avatar and nickname are only set when a creator is present. Otherwise they are cleared.
      if (creatorEntity != null) {
        if (!DisplayUtils.isEmpty(creatorEntity.getSmallAvatar())) {
          sdv_orz_avatar.setImageURI(Uri.parse(creatorEntity.getSmallAvatar()));
        }
        tv_orz_nickname.setTextColor(mContext.getResources().getColor(R.color.Cffffff));
        NickNameEntity nickNameEntity = new NickNameEntity();
        nickNameEntity.setNickName(creatorEntity.getNickName());
        nickNameEntity.setVipImg(creatorEntity.getVipImg());
        nickNameEntity.setVipLevel(creatorEntity.getVipLevel());
        CommonUtils.setNickName(mContext, tv_orz_nickname, iv_vip, nickNameEntity);
      } else {
        sdv_orz_avatar.setImageURI((Uri) null);
        tv_orz_nickname.setText("");
        iv_vip.setImageURI((Uri) null);
      }
      // Both clickable views carry the same entity as their tag, and PlayClickListener reads it
      // back.
      item.setPagePath(pagePath);
      holder.setTag(R.id.ll_layout,item);
      holder.setTag(R.id.sdv_avatar,item);
      ViewUtils.setClickListener(holder.getView(R.id.ll_layout), playClickListener);
      ViewUtils.setClickListener(holder.getView(R.id.sdv_avatar), playClickListener);
    }
  }

  @Override
  protected int inflateItemView(int viewType) {
    // View types 1 and 2 map to their own layouts, and any other type uses the superclass layout.
    if (viewType == 1) {
      return R.layout.item_navigation_list;
    } else if (viewType == 2) {
      return R.layout.item_playlist_adapter;
    }
    return super.inflateItemView(viewType);
  }

  /**
   * Used when the poster address is empty or loading fails. It sets the launcher icon, blurs that
   * bitmap and caches the result under posterAddress.
   */
  private void blurDefaultImg(SimpleDraweeView sdv_img, RelativeLayout rl_blur_layout, String posterAddress) {
    sdv_img.setImageResource(R.mipmap.ic_launcher);
    Bitmap bt = ((BitmapDrawable) sdv_img.getDrawable()).getBitmap();
    Bitmap blurBitmap = BlurHelper.blur(mContext, bt, rl_blur_layout);
    if (blurBitmap != null) {
      bitmapHashMap.put(posterAddress, blurBitmap);
    }
  }

  @Override
  public void onDestroy() {
    // Drops the context and listeners before the superclass teardown. After this call the adapter
    // must not bind rows or handle clicks, because mContext is null.
    mContext = null;
    mvClickListener = null;
    playClickListener = null;
    super.onDestroy();
  }

  /**
   * A null list is ignored and the current data stays.
   */
  public void refreshListData(List<PlayEntity> data) {
    if (data != null) {
      setData(data);//刷新列表
    }
  }

  class MvClickListener implements View.OnClickListener {
    PlayEntity entity;

    @Override
    public void onClick(View v) {
      // The tag is the PlayEntity set in convert. Type "play" opens the video player with this
      // adapter's pagePath, "web" opens the URL, and any other type only logs. Clicks on the
      // artists text are wired here too, but they match no case and only log the title.
      entity = (PlayEntity) v.getTag();
      switch (v.getId()) {
        case R.id.sv_mv_pic:
        case R.id.tv_mv_title:
          if ("play".equals(entity.getType())) { // 做clickAction分发
            VideoPlayerFragment.launch((BaseActivity) mContext, entity.getPosterPic(), entity.getType(), entity.getVideoId(), pagePath);
          } else if ("web".equals(entity.getType())) {
            WebViewFragment.launch((BaseActivity) mContext, entity.getUrl());
          }
          break;
      }
      AppLogger.i("NavigationListAdapter", " ---------- " + entity.getTitle());
      String title = entity.getTitle();

    }
  }

  class PlayClickListener implements View.OnClickListener {
    PlayEntity entity;

    @Override
    public void onClick(View v) {
      // Only taps on the whole tile launch the player. The avatar also uses this listener but
      // matches no case.
      entity = (PlayEntity) v.getTag();

      switch (v.getId()) {
        case R.id.ll_layout:
          VideoPlayerFragment.launch((BaseActivity) mContext, entity.getPosterPic(), entity.getType(), entity.getVideoId(), pagePath);
          break;
      }
    }
  }

}

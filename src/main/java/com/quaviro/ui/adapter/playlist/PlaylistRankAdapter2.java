/*
 * Binds playlist ranking entries, each shown either as a content ad or as a playlist card. For a
 * card, the poster loads through Fresco. Once the final image is set, the poster view's drawing is
 * blurred with BlurHelper. When loading fails or there is no URL, the default image is blurred
 * instead. Blurred bitmaps are kept in bitmapCache by poster URL, so a card bound again with the
 * same URL reuses the stored copy instead of drawing and blurring again. refreshData pulls the
 * recommend list from the data loader, and release frees BlurHelper and drops the cache.
 */
package com.quaviro.ui.adapter.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quaviro.ad.view.PlayListContentAdView;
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
import com.quaviro.view.blur.BlurHelper;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.HashMap;

public class PlaylistRankAdapter2 extends ExCommonAdapter<PlaylistRankEntity> {
    private Context context;
    private PlaylistDataLoader dataStore;
    private Handler handler;
    /**
     * Keyed by poster URL, and only non-null blur results are stored. Entries are removed only by
     * release, and a cached bitmap is checked with isRecycled before it is reused.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Passed to VideoPlayerFragment.launch on card clicks; it stays null until setPagePath is
     * called.
     */
    private String pagePath;

    public PlaylistRankAdapter2(Context context, int layoutId, PlaylistDataLoader dataStore, Handler handler) {
        super(context, layoutId);
        this.context = context;
        this.dataStore = dataStore;
        this.handler = handler;
    }

    /**
     * Used when the poster URL is empty or the Fresco load fails: the view shows the bundled
     * default image, whose bitmap is passed to BlurHelper.blur together with rlBlurLayout. The
     * result is cached under imgUrl, so an empty or failed URL maps to the default image's blur; a
     * null result is not stored.
     */
    private void blurDefaultImg(SimpleDraweeView sdvImg, RelativeLayout rlBlurLayout, String imgUrl) {
        sdvImg.setImageResource(R.mipmap.playlist_default);
        Bitmap bitmap = ((BitmapDrawable) sdvImg.getDrawable()).getBitmap();
        bitmap = BlurHelper.blur(context, bitmap, rlBlurLayout);
        if (bitmap != null) {
            bitmapCache.put(imgUrl, bitmap);
        }
    }

    @Override
    protected void convert(RecyclerViewHolder holder, PlaylistRankEntity item) {
        final SimpleDraweeView sdvImg = (SimpleDraweeView) holder.getView(R.id.sdv_img);
        SimpleDraweeView sdvAvatar = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
        SimpleDraweeView ivVip = (SimpleDraweeView) holder.getView(R.id.iv_vip);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvDescription = (TextView) holder.getView(R.id.tv_des);
        TextView tvPlayTimes = (TextView) holder.getView(R.id.tv_play_times);
        final RelativeLayout rlBlurLayout = (RelativeLayout) holder.getView(R.id.rl_blur_layout);
        RelativeLayout rlLayout = (RelativeLayout) holder.getView(R.id.rl_layout);
        PlayListContentAdView adView = (PlayListContentAdView) holder.getView(R.id.ad_view);
        if (null != item) {
            // A non-empty ad list turns the cell into an ad: the card layout is hidden and only
            // the ad view gets margins, so none of the card fields below are bound.
            if (item.getContentAdList() != null && item.getContentAdList().size() > 0) {
                ViewUtils.setViewState(rlLayout, View.GONE);
                ViewUtils.setViewState(adView, View.VISIBLE);
                adView.show(item.getContentAdList());
                LinearLayout.LayoutParams paramsA = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // An even position gets 3dp left and 2dp right and an odd one 2dp left and 3dp
                // right, so an even cell followed by an odd one has 2dp + 2dp between them and 3dp
                // on their outer sides.
                if (getCurrentPos() % 2 == 0) {
                    paramsA.leftMargin = DisplayUtils.dip2px(context, 3);
                    paramsA.rightMargin = DisplayUtils.dip2px(context, 2);
                } else {
                    paramsA.leftMargin = DisplayUtils.dip2px(context, 2);
                    paramsA.rightMargin = DisplayUtils.dip2px(context, 3);
                }
                adView.setLayoutParams(paramsA);

            } else {
                ViewUtils.setViewState(rlLayout, View.VISIBLE);
                ViewUtils.setViewState(adView, View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Same alternating margins as the ad branch, applied to the card layout instead.
                if (getCurrentPos() % 2 == 0) {
                    params.leftMargin = DisplayUtils.dip2px(context, 3);
                    params.rightMargin = DisplayUtils.dip2px(context, 2);
                } else {
                    params.leftMargin = DisplayUtils.dip2px(context, 2);
                    params.rightMargin = DisplayUtils.dip2px(context, 3);
                }
                rlLayout.setLayoutParams(params);
                final String imgUrl = item.getPosterPic();
                if (!DisplayUtils.isEmpty(imgUrl)) {
                    // An empty BitmapDrawable clears the background left by an earlier bind of
                    // this recycled view until the new poster's blur is ready.
                    rlBlurLayout.setBackgroundDrawable(new BitmapDrawable());

                    BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            // The cache is checked first; a recycled bitmap counts as missing, and
                            // a new one is drawn and blurred.
                            Bitmap bitmap = bitmapCache.get(imgUrl);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                rlBlurLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            } else {
                                // Before the view is measured its width or height is 0, and
                                // Bitmap.createBitmap rejects sizes of 0, so no blur is made in
                                // that case.
                                if (sdvImg.getWidth() > 0 && sdvImg.getHeight() > 0) {
                                    // The poster view renders itself into an ARGB_8888 bitmap of
                                    // its own size; this snapshot, not the decoded image, is what
                                    // gets blurred and cached.
                                    Bitmap bitmap1 = Bitmap.createBitmap(sdvImg.getWidth(), sdvImg.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap1);
                                    sdvImg.draw(canvas);
                                    bitmap1 = BlurHelper.blur(context, bitmap1, rlBlurLayout);

                                    if (bitmap1 != null) {
                                        bitmapCache.put(imgUrl, bitmap1);
                                    }
                                }
                            }
                        }

                        // Intermediate failures are ignored; only onFailure switches to the
                        // default image.
                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            blurDefaultImg(sdvImg, rlBlurLayout, imgUrl);
                        }
                    };
                    // A new controller is built on each bind, so each load reports to the listener
                    // holding this item's URL and views.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener).setUri(Uri.parse(imgUrl)).build();
                    sdvImg.setController(controller);
                } else {
                    blurDefaultImg(sdvImg, rlBlurLayout, imgUrl);
                }

                // Side length in pixels of the square poster: half the screen width after 30dp is
                // taken off. If dip2px(context, 30) returns 90 on a 1080-pixel-wide screen, size
                // is (1080 - 90) / 2 = 495.
                int size = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(context, 30)) / 2;
                RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(size, size);
                sdvImg.setLayoutParams(imgParams);
                ViewUtils.setTextView(tvTitle, item.getTitle());
                ViewUtils.setTextView(tvDescription, item.getDesc());
                String playTimesAll = context.getResources().getString(R.string.search_wyatt_play_times_all, item.getTotalView());
                tvPlayTimes.setText(playTimesAll);
                MediaUserRankContentCreatorsEntity user = item.getCreator();
                if (user != null) {
                    if (!DisplayUtils.isEmpty(user.getSmallAvatar())) {
                        sdvAvatar.setImageURI(Uri.parse(user.getSmallAvatar()));
                    }
                    tvName.setTextColor(context.getResources().getColor(R.color.Cffffff));
                    // The creator's name, VIP image and VIP level are copied into one
                    // NickNameEntity, which CommonUtils.setNickName receives along with tvName and
                    // ivVip.
                    NickNameEntity nickNameEntity = new NickNameEntity();
                    nickNameEntity.setNickName(user.getNickName());
                    nickNameEntity.setVipImg(user.getVipImg());
                    nickNameEntity.setVipLevel(user.getVipLevel());
                    CommonUtils.setNickName(context, tvName, ivVip, nickNameEntity);
                }
                // Only the card layout gets this listener; ad cells never reach this line.
                PlaylistClickListener listener = new PlaylistClickListener(item);
                ViewUtils.setClickListener(holder.getView(R.id.rl_layout), listener);
            }


        }
    }

    /**
     * Holds one entity and reacts only to the card layout id. The cast to BaseActivity requires
     * the adapter's context to be one.
     */
    class PlaylistClickListener implements View.OnClickListener {
        private PlaylistRankEntity entity;

        public PlaylistClickListener(PlaylistRankEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_layout:
                    if (entity != null) {
                        VideoPlayerFragment.launch((BaseActivity) context, entity.getPosterPic(), "playlist", entity.getPlayListId(), pagePath);
                    }
                    break;
            }

        }
    }

    /**
     * Replaces the items with the loader's recommend list only when it has entries; a null or
     * empty list keeps the current items.
     */
    public void refreshData() {
        if (dataStore.getRecommendList() != null && dataStore.getRecommendList().size() != 0) {
            setData(dataStore.getRecommendList());
        }
    }

    /**
     * Releases BlurHelper and clears bitmapCache.
     */
    public void release() {
        BlurHelper.release();
        bitmapCache.clear();
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }
}

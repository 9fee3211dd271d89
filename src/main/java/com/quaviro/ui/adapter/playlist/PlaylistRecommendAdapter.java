/*
 * Binds playlist recommendation cards, laid out as two columns, where each row shows either a
 * content ad or a playlist card. A playlist card's poster loads through Fresco, and once it
 * arrives the poster is drawn into a bitmap, blurred by ImageBlur behind the card, and cached in
 * yMap by URL. A failed load or an empty URL blurs the bundled default poster instead. refreshData
 * pulls rows from the PlaylistDataLoader, release frees blur resources, and a tap on a card opens
 * VideoPlayerActivity for that playlist.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quaviro.ad.view.PlayListContentAdView;
import com.quaviro.api.PlaylistDataLoader;
import com.quaviro.statistics.OperationStatisticsHelper;
import com.quaviro.task.entity.NickNameEntity;
import com.quaviro.task.entity.PlaylistRankEntity;
import com.quaviro.task.entity.model.MediaUserRankContentCreatorsEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.view.blur.ImageBlur;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExViewHolder;

import java.util.HashMap;

/**
 * Rows come from PlaylistRankEntity items and are bound one at a time by convert through the
 * ExCommonAdapter base.
 */
public class PlaylistRecommendAdapter extends ExCommonAdapter<PlaylistRankEntity> {

    /**
     * Used for dp conversion, resources and ImageBlur, and cast to BaseActivity on click, so it
     * must be a BaseActivity for taps to work.
     */
    private Context                   yContext;
    /**
     * Source of rows for refreshData; it stays null when the one-argument constructor is used.
     */
    private PlaylistDataLoader            yHelper;
    /**
     * Stored but not read anywhere in this class.
     */
    private Handler                   yHandler;
    /**
     * Blurred poster bitmaps keyed by poster URL, so a rebound card can reuse its blur. Entries
     * are only ever added in this class; release empties it.
     */
    private HashMap<String, Bitmap>   yMap = new HashMap<String, Bitmap>();


    /**
     * This constructor leaves helper and handler null, so refreshData then keeps the current rows.
     */
    public PlaylistRecommendAdapter(Context context) {
        super(context);
        yContext = context;
    }

    public PlaylistRecommendAdapter(Context context, int layoutId, PlaylistDataLoader helper, Handler handler) {
        super(context, layoutId);
        yContext = context;
        yHelper = helper;
        yHandler = handler;
    }

    /**
     * An empty or null recommend list leaves the current rows in place rather than clearing the
     * grid.
     */
    public void refreshData() {
        if (yHelper != null && yHelper.getRecommendList() != null && yHelper.getRecommendList().size() != 0) {
            setData(yHelper.getRecommendList());
        }
    }

    /**
     * Call when the grid is torn down, to free what the static ImageBlur holds and the blurred
     * posters kept in yMap.
     */
    public void release(){
        ImageBlur.release();
        yMap.clear();
    }

    @Override
    protected void convert(ExViewHolder viewHolder, PlaylistRankEntity item) {

        final SimpleDraweeView imgView = (SimpleDraweeView) viewHolder.getView(R.id.sdv_img);
        SimpleDraweeView avatarView = (SimpleDraweeView) viewHolder.getView(R.id.sdv_avatar);
        SimpleDraweeView vipView = (SimpleDraweeView) viewHolder.getView(R.id.iv_vip);
        TextView nameView = (TextView) viewHolder.getView(R.id.tv_name);
        TextView titleView = (TextView) viewHolder.getView(R.id.tv_title);
        TextView desView = (TextView) viewHolder.getView(R.id.tv_des);
        TextView playTimesView = (TextView) viewHolder.getView(R.id.tv_play_times);
        final RelativeLayout blurLayout = (RelativeLayout) viewHolder.getView(R.id.rl_blur_layout);
        RelativeLayout layout = (RelativeLayout) viewHolder.getView(R.id.rl_layout);
        PlayListContentAdView adView = (PlayListContentAdView) viewHolder.getView(R.id.ad_view);
        // A null item changes no view, so the holder keeps whatever the previous binding left in
        // it.
        if (item != null) {
            // A row with a non-empty ad list hides the playlist layout and shows only the ad view.
            if(item.getContentAdList() != null && item.getContentAdList().size() > 0){
                ViewUtils.setViewState(layout, View.GONE);
                ViewUtils.setViewState(adView, View.VISIBLE);
                adView.show(item.getContentAdList());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Even positions get 3dp left and 2dp right, odd positions the reverse, so the gap
                // between the two columns is 2+2 = 4dp while the outer edges get 3dp.
                if(getCurrentPos() % 2 == 0){
                    layoutParams.leftMargin = DisplayUtils.dip2px(yContext, 3);
                    layoutParams.rightMargin = DisplayUtils.dip2px(yContext, 2);
                }else{
                    layoutParams.leftMargin = DisplayUtils.dip2px(yContext, 2);
                    layoutParams.rightMargin = DisplayUtils.dip2px(yContext, 3);
                }
                adView.setLayoutParams(layoutParams);
            }else {
                ViewUtils.setViewState(layout, View.VISIBLE);
                ViewUtils.setViewState(adView, View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(getCurrentPos() % 2 == 0){
                    layoutParams.leftMargin = DisplayUtils.dip2px(yContext, 3);
                    layoutParams.rightMargin = DisplayUtils.dip2px(yContext, 2);
                }else{
                    layoutParams.leftMargin = DisplayUtils.dip2px(yContext, 2);
                    layoutParams.rightMargin = DisplayUtils.dip2px(yContext, 3);
                }
                layout.setLayoutParams(layoutParams);
                final String picUrl = item.getPosterPic();
                if (!DisplayUtils.isEmpty(picUrl)) {
                    // Clears the background first so a recycled holder does not show the previous
                    // card's blur while the new poster loads.
                    blurLayout.setBackgroundDrawable(new BitmapDrawable());

                    // A new listener per bind captures this card's views and picUrl, so each
                    // callback blurs into the right holder.
                    ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            // A recycled cached bitmap counts as a miss, the same as no entry.
                            Bitmap bitmap = yMap.get(picUrl);
                            if (bitmap == null || bitmap.isRecycled()) {
                                // Before layout the view has zero size, and then no blur is made
                                // and nothing is cached, so the background stays empty until a
                                // later bind.
                                if (imgView.getWidth() > 0 && imgView.getHeight() > 0) {
                                    // Copies what the drawee has rendered at its current size into
                                    // an ARGB_8888 bitmap, which is the input to the blur.
                                    Bitmap bmp = Bitmap.createBitmap(imgView.getWidth(), imgView.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bmp);
                                    imgView.draw(canvas);

                                    Bitmap bitmap1 = ImageBlur.blur(yContext, bmp, blurLayout);
                                    if (bitmap1 != null) {
                                        yMap.put(picUrl, bitmap1);
                                    }
                                }
                                // On a miss the new blur goes only to ImageBlur.blur with
                                // blurLayout; the cached-bitmap line below runs only on a hit.
                                return;
                            }

                            // A cache hit reuses the stored blur directly, with no redraw or new
                            // blur.
                            blurLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            // On a load failure the default poster is blurred instead and is not
                            // kept under the URL that failed.
                            blurDefaultImg(imgView, blurLayout, picUrl);
                            yMap.remove(picUrl);
                        }

                        // Intermediate failures are ignored; only onFailure switches to the
                        // default poster.
                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {

                        }
                    };

                    DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(Uri.parse(picUrl)).build();
                    imgView.setController(controller);
                } else {
                    // With no URL the default poster is blurred at once and the result is stored
                    // under picUrl as given.
                    blurDefaultImg(imgView, blurLayout, picUrl);
                }

                // Two square columns share the screen width minus 30dp; for example, if dip2px(30)
                // gives 90 on a 1080px-wide screen, each poster is (1080 - 90) / 2 = 495px square.
                int width = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(yContext, 30)) / 2;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                imgView.setLayoutParams(params);

                ViewUtils.setTextView(titleView, item.getTitle());
                ViewUtils.setTextView(desView, item.getDesc());
                // The total view count is formatted into a string resource rather than shown raw.
                String playTimes = yContext.getResources().getString(R.string.search_wyatt_play_times_all, item.getTotalView());
                playTimesView.setText(playTimes);

                //用户头像信息
                MediaUserRankContentCreatorsEntity creatorsEntity = item.getCreator();
                // Without a creator, the avatar and name are cleared.
                if (creatorsEntity != null) {
                    if (!DisplayUtils.isEmpty(creatorsEntity.getSmallAvatar())) {
                        avatarView.setImageURI(Uri.parse(creatorsEntity.getSmallAvatar()));
                    } else {
                        avatarView.setImageURI((Uri) null);
                    }
                    // The name colour is reset on every bind because CommonUtils.setNickName may
                    // style the name view.
                    nameView.setTextColor(yContext.getResources().getColor(R.color.Cffffff));
                    NickNameEntity nickNameEntity = new NickNameEntity();
                    nickNameEntity.setNickName(creatorsEntity.getNickName());
                    nickNameEntity.setVipImg(creatorsEntity.getVipImg());
                    nickNameEntity.setVipLevel(creatorsEntity.getVipLevel());
                    // The creator's nickname and VIP fields are copied into a NickNameEntity so
                    // CommonUtils.setNickName can fill both the name and VIP views.
                    CommonUtils.setNickName(yContext, nameView, vipView, nickNameEntity);
                } else {
                    avatarView.setImageURI((Uri) null);
                    nameView.setText("");
                }

                // A listener is made per bind so a recycled holder opens the item it currently
                // shows.
                PlaylistListener listener = new PlaylistListener(item);
                ViewUtils.setClickListener(viewHolder.getView(R.id.rl_layout), listener);
            }
        }

    }

    /**
     * Shows the bundled default poster, takes its bitmap from the drawable, blurs it into
     * blurLayout, and caches the result under picUrl when blur returns one.
     */
    private void blurDefaultImg(SimpleDraweeView imgView, RelativeLayout blurLayout, String picUrl) {
        imgView.setImageResource(R.mipmap.playlist_default);
        // The mipmap is read back as a BitmapDrawable to get a bitmap to blur.
        BitmapDrawable bd = (BitmapDrawable) imgView.getDrawable();

        Bitmap bitmap = bd.getBitmap();
        Bitmap bitmap1  = ImageBlur.blur(yContext, bitmap, blurLayout);

        if(bitmap1 != null){
            yMap.put(picUrl, bitmap1);
        }
    }

    /**
     * 点击事件监听器
     */
    class PlaylistListener implements View.OnClickListener {
        /**
         * Holds the item from the bind that created this listener, not from a later bind.
         */
        private PlaylistRankEntity yItem;

        public PlaylistListener(PlaylistRankEntity item) {
            yItem = item;
        }

        @Override
        public void onClick(View v) {
            // Only a tap on rl_layout does anything, and that is the view the listener is set on.
            switch (v.getId()) {
                case R.id.rl_layout:
                    if (yItem != null) {
                        // The poster URL and playlist id go to the player with the source tag
                        // "playlist", along with the statistics helper's string form.
                        VideoPlayerActivity.launch((BaseActivity) yContext, yItem.getPosterPic(), "playlist", yItem.getPlayListId(),
                            OperationStatisticsHelper.getInstance().toString());
                    }
                    break;
            }
        }

    }
}

/*
 * Fills a view that shows two playlist cards side by side, each built from a PlayEntity. setData
 * fills the two columns one after the other; a null entity leaves its column as it was. For each
 * poster, Fresco loads the image, and once the final image is set the poster view is drawn into a
 * bitmap and blurred through BlurHelper along with that column's blur layout. Blurred bitmaps are
 * kept in bitmapCache, keyed by poster URL and shared by both columns. Each entity gets the
 * current pathKey and becomes its column's tag, and both columns use one click listener.
 */
package com.quaviro.ui.fragment.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.navigation.PlayEntityClickListener;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.blur.BlurHelper;

import java.util.HashMap;

/**
 * @Description:两个并排的推荐歌单item,海报下方的背景为海报的高斯模糊图.
 */
public class NEW_PrefectureTwoItemPlayList extends FrameLayout {
    /**
     * Kept for inflation, for the click listener and for BlurHelper.blur inside the image
     * callbacks.
     */
    private Context context;
    private View itemLayout1;
    private View itemLayout2;
    private SimpleDraweeView posterView1;
    private SimpleDraweeView posterView2;
    private TextView titleView1;
    private TextView descView1;
    private TextView playTimesView1;
    private TextView titleView2;
    private TextView descView2;
    private TextView playTimesView2;
    private StringBuilder textBuilder;
    private SimpleDraweeView avatarView1;
    private TextView nameView1;
    private SimpleDraweeView avatarView2;
    private TextView nameView2;
    /**
     * Built once in the constructor and set on both columns.
     */
    private PlayEntityClickListener clickListener;
    private SimpleDraweeView vipView1;
    private SimpleDraweeView vipView2;
    /**
     * Holds the key from the latest setData call; the same value is also copied onto each bound
     * entity.
     */
    private String pathKey;
    private RelativeLayout blurLayout1, blurLayout2;

    public NEW_PrefectureTwoItemPlayList(Context context) {
        this(context, null);
    }

    public NEW_PrefectureTwoItemPlayList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so the listener and every view field exist before
     * setData can run.
     */
    public NEW_PrefectureTwoItemPlayList(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        textBuilder = new StringBuilder();
        clickListener = new PlayEntityClickListener(context);
        initView();
    }

    private void initView() {
        // With a null parent the layout root's own layout_ attributes are not applied; addView
        // gives it this FrameLayout's default params instead.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_playlist_recommend_two, null);
        addView(view);
        this.itemLayout1 = view.findViewById(R.id.rl_layout);
        this.itemLayout2 = view.findViewById(R.id.rl_layout2);
        this.posterView1 = (SimpleDraweeView) view.findViewById(R.id.sdv_img);
        // A ratio of 1 makes the poster square, so its height follows its width and the snapshot
        // taken later is square too.
        posterView1.setAspectRatio(1);
        this.posterView2 = (SimpleDraweeView) view.findViewById(R.id.sdv_img2);
        posterView2.setAspectRatio(1);
        this.avatarView1 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        this.nameView1 = (TextView) view.findViewById(R.id.tv_name);
        this.vipView1 = (SimpleDraweeView) view.findViewById(R.id.iv_vip);
        blurLayout1 = (RelativeLayout) view.findViewById(R.id.rl_blur_layout);

        this.titleView1 = (TextView) view.findViewById(R.id.tv_title);
        this.descView1 = (TextView) view.findViewById(R.id.tv_des);
        this.playTimesView1 = (TextView) view.findViewById(R.id.tv_play_times);
        this.avatarView2 = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar2);
        this.nameView2 = (TextView) view.findViewById(R.id.tv_name2);
        this.vipView2 = (SimpleDraweeView) view.findViewById(R.id.iv_vip2);
        blurLayout2 = (RelativeLayout) view.findViewById(R.id.rl_blur_layout2);
        this.titleView2 = (TextView) view.findViewById(R.id.tv_title2);
        this.descView2 = (TextView) view.findViewById(R.id.tv_des2);
        this.playTimesView2 = (TextView) view.findViewById(R.id.tv_play_times2);


    }

    /**
     * Keyed by poster URL and shared by both columns and by later setData calls, so the same
     * poster in either column reuses one blurred bitmap. The shown code only adds entries.
     */
    HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Both entities are optional and are handled the same way, one column at a time.
     */
    public void setData(PlayEntity playEntity1, PlayEntity playEntity2, String pathKey) {
        this.pathKey = pathKey;
        if (playEntity1 != null) {
            final String posterPic = playEntity1.getPosterPic();
            if (!DisplayUtils.isEmpty(posterPic)) {
                //获取高斯模糊图片
                blurLayout1.setBackgroundDrawable(new BitmapDrawable());
                // Captures the final posterPic, so the cache lookup uses the URL this load was
                // started for.
                BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable e) {

                    }

                    @Override
                    public void onFinalImageSet(final String id, ImageInfo imageInfo, final Animatable animatable) {
                        // On a cache hit the stored bitmap becomes the background right away. A
                        // recycled bitmap counts as a miss, so it is blurred again.
                        Bitmap blurBitmap = bitmapCache.get(posterPic);
                        if (blurBitmap != null && !blurBitmap.isRecycled()) {
                            blurLayout1.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                        } else {
                            // Bitmap.createBitmap throws for a zero size, which the view has
                            // before layout. In that case no blur is made for this load.
                            if (posterView1.getWidth() > 0 && posterView1.getHeight() > 0) {
                                // A 300x300 poster view gives a 300x300 ARGB_8888 bitmap at 4
                                // bytes per pixel, which is 360,000 bytes.
                                Bitmap resourceBitmap = Bitmap.createBitmap(posterView1.getWidth(), posterView1.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(resourceBitmap);
                                ((View) posterView1).draw(canvas);

                                // Only a non-null result is cached. After a null, the next final
                                // image for this URL draws and blurs again.
                                Bitmap newBitmap = BlurHelper.blur(context, resourceBitmap, blurLayout1);
                                if (newBitmap != null) {
                                    bitmapCache.put(posterPic, newBitmap);
                                }
                            }


                        }

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }
                };
                if (!DisplayUtils.isEmpty(posterPic)) {
                    // The controller pairs this URI with the listener, so setting it on the poster
                    // view sends this load's callbacks to the listener.
                    AbstractDraweeController aDraweeController = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(Uri.parse(posterPic)).build();
                    posterView1.setController(aDraweeController);
                }
            } else {
                // With no poster URL the blur and the poster are both cleared, so nothing from a
                // previous binding stays.
                blurLayout1.setBackgroundDrawable(new BitmapDrawable());
                posterView1.setImageURI((Uri) null);
            }
            this.titleView1.setText(playEntity1.getTitle());
            this.descView1.setText(playEntity1.getDesc());
            // The label is followed by getTotalView() through string concatenation; a total of
            // 1200 shows as 播放次数：1200.
            this.playTimesView1.setText("播放次数：" + playEntity1.getTotalView());
            // With no creator, the avatar, name and vip badge are cleared.
            if (playEntity1.getCreator() != null) {
                ViewUtils.setSimpleDraweeView(avatarView1, playEntity1.getCreator().getSmallAvatar());
                ViewUtils.setTextView(nameView1, playEntity1.getCreator().getNickName());
                ViewUtils.setSimpleDraweeView(vipView1, playEntity1.getCreator().getVipImg());
            } else {
                avatarView1.setImageURI((Uri) null);
                nameView1.setText("");
                vipView1.setImageURI((Uri) null);
            }
            // Stamped before the entity becomes the tag, so the tagged entity carries the key
            // passed to this call.
            playEntity1.setPathKey(pathKey);
            // Both columns share one listener object, so this tag is the only per-column data
            // attached to the clickable layout.
            ViewUtils.setTag(itemLayout1, playEntity1);
            ViewUtils.setClickListener(itemLayout1, clickListener);
        }
        // Same steps as the first column for the second views. The creator is set before the title
        // texts here; the fields written are independent, so the order does not change the result.
        if (playEntity2 != null) {
            final String posterPic = playEntity2.getPosterPic();
            if (!DisplayUtils.isEmpty(posterPic)) {
                //获取高斯模糊图片
                blurLayout2.setBackgroundDrawable(new BitmapDrawable());
                BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable e) {

                    }

                    @Override
                    public void onFinalImageSet(final String id, ImageInfo imageInfo, final Animatable animatable) {
                        // Same shared cache as the first column, so a poster already blurred for
                        // either column is reused here.
                        Bitmap blurBitmap = bitmapCache.get(posterPic);
                        if (blurBitmap != null && !blurBitmap.isRecycled()) {
                            blurLayout2.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                        } else {
                            // Same zero-size guard as the first column: before layout no bitmap is
                            // made.
                            if (posterView2.getWidth() > 0 && posterView2.getHeight() > 0) {
                                Bitmap resourceBitmap = Bitmap.createBitmap(posterView2.getWidth(), posterView2.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(resourceBitmap);
                                ((View) posterView2).draw(canvas);

                                // Passes the second column's blur layout; a null result is not
                                // cached.
                                Bitmap newBitmap = BlurHelper.blur(context, resourceBitmap, blurLayout2);
                                if (newBitmap != null) {
                                    bitmapCache.put(posterPic, newBitmap);
                                }
                            }


                        }

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }
                };
                if (!DisplayUtils.isEmpty(posterPic)) {
                    AbstractDraweeController aDraweeController = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(Uri.parse(posterPic)).build();
                    posterView2.setController(aDraweeController);
                }
            } else {
                // No poster URL clears this column's blur background and poster image.
                blurLayout2.setBackgroundDrawable(new BitmapDrawable());
                posterView2.setImageURI((Uri) null);
            }
            // With no creator, the second column's avatar, name and vip badge are cleared.
            if (playEntity2.getCreator() != null) {
                ViewUtils.setSimpleDraweeView(avatarView2, playEntity2.getCreator().getSmallAvatar());
                ViewUtils.setTextView(nameView2, playEntity2.getCreator().getNickName());
                ViewUtils.setSimpleDraweeView(vipView2, playEntity2.getCreator().getVipImg());
            } else {
                avatarView2.setImageURI((Uri) null);
                nameView2.setText("");
                vipView2.setImageURI((Uri) null);
            }
            String titleStr = playEntity2.getTitle();

            this.titleView2.setText(titleStr);
            this.descView2.setText(playEntity2.getDesc());
            // Same label and concatenation as the first column's play count.
            this.playTimesView2.setText("播放次数：" + playEntity2.getTotalView());
            playEntity2.setPathKey(pathKey);
            // The second column's tag holds playEntity2, so the shared listener is handed that
            // entity's view when this column is clicked.
            ViewUtils.setTag(itemLayout2, playEntity2);
            ViewUtils.setClickListener(itemLayout2, clickListener);
        }

    }
}

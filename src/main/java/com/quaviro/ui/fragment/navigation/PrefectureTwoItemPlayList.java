/*
 * A two-card row for playlists. Each card shows a square poster, a blurred copy of that poster as
 * its background, a title, a play count, and the creator's avatar, nickname and VIP badge. setData
 * loads each poster through a Fresco controller. When the final image is set, the poster view is
 * drawn into a bitmap, blurred with BlurHelper, and stored in blurCache under the poster URL, so
 * later bindings of the same URL reuse it. Both cards share one click listener that receives the
 * entity through the view tag. A null entity leaves its card untouched.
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
import android.widget.LinearLayout;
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
 * 频道item视图
 */
public class PrefectureTwoItemPlayList extends LinearLayout{
    private SimpleDraweeView poster1,poster2;//封面
    private TextView title,title2;//标题
    private TextView playTimes,playTimes2;//播放次数
    private SimpleDraweeView avatar;
    private TextView nickName;
    private SimpleDraweeView vipImage;
    private SimpleDraweeView avatar2;
    private TextView nickName2;
    private SimpleDraweeView vipImage2;
    private RelativeLayout blurLayout;
    private RelativeLayout blurLayout2;
    private View itemView;
    private View itemView2;
    /**
     * Keyed by poster URL and owned by this row instance, so separate rows do not share blurred
     * bitmaps. Both cards of the row use it.
     */
    HashMap<String, Bitmap> blurCache = new HashMap<>();
    private Context context;
    private StringBuilder stringBuilder;
    private PlayEntityClickListener clickListener;

    public PrefectureTwoItemPlayList(Context context) {
        this(context,null);
    }

    public PrefectureTwoItemPlayList(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PrefectureTwoItemPlayList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        stringBuilder = new StringBuilder();
        clickListener = new PlayEntityClickListener(this.context);
        initView();
    }

    private void initView(){
        // Inflated without a parent, so the root's XML layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_playlist_recommend_two,null);
        addView(view);
        itemView = view.findViewById(R.id.rl_layout);
        itemView2 = view.findViewById(R.id.rl_layout2);
        poster1 = (SimpleDraweeView)view.findViewById(R.id.sdv_img);
        // Posters are square, unlike the 30:17 cards in the MV row.
        poster1.setAspectRatio(1);
        poster2 = (SimpleDraweeView)view.findViewById(R.id.sdv_img2);
        poster2.setAspectRatio(1);
        avatar = (SimpleDraweeView)view.findViewById(R.id.sdv_avatar);
        nickName = (TextView)view.findViewById(R.id.tv_name);
        vipImage = (SimpleDraweeView)view.findViewById(R.id.iv_vip);
        blurLayout = (RelativeLayout)view.findViewById(R.id.rl_blur_layout);
        title = (TextView)view.findViewById(R.id.tv_title);
        playTimes = (TextView)view.findViewById(R.id.tv_play_times);
        avatar2 = (SimpleDraweeView)view.findViewById(R.id.sdv_avatar2);
        nickName2 = (TextView)view.findViewById(R.id.tv_name2);
        vipImage2 = (SimpleDraweeView)view.findViewById(R.id.iv_vip2);
        blurLayout2 = (RelativeLayout)view.findViewById(R.id.rl_blur_layout2);
        title2 = (TextView)view.findViewById(R.id.tv_title2);
        playTimes2 = (TextView)view.findViewById(R.id.tv_play_times2);
    }

    public void setData(PlayEntity one, PlayEntity second, int type){
        if (one != null) {
            final String posterPic = one.getPosterPic();
            if (!DisplayUtils.isEmpty(posterPic)) {
                // Clears the background straight away, so a reused row does not show the previous
                // poster's blur while the new image loads.
                blurLayout.setBackgroundDrawable(new BitmapDrawable());
                // Runs after Fresco has set the final image, which is the point at which poster1
                // can be drawn with its real content.
                BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // A cached bitmap is only reused if it has not been recycled. Otherwise a
                        // new blur is built.
                        Bitmap bitmap = blurCache.get(posterPic);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            blurLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        } else {
                            // Before layout the view has no size, and Bitmap.createBitmap rejects
                            // a zero width or height. In that case this load gets no blur.
                            if (poster1.getWidth() <= 0 || poster1.getHeight() <= 0)
                                return;
                            // Captures what the poster view currently draws, at its on-screen
                            // size, as the input for the blur.
                            Bitmap output = Bitmap.createBitmap(poster1.getWidth(), poster1.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(output);
                            poster1.draw(canvas);
                            // On a cache miss this branch sets no background itself. It passes
                            // blurLayout to BlurHelper.blur and caches any non-null result under
                            // the URL.
                            bitmap = BlurHelper.blur(context, output,blurLayout);
                            if (bitmap != null) {
                                blurCache.put(posterPic, bitmap);
                            }
                        }
                    }
                    // Load failures are ignored, so the blur background stays as the empty
                    // drawable set earlier.
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                    }
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }
                };
                if (!DisplayUtils.isEmpty(posterPic)) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(controllerListener)
                            .setUri(Uri.parse(posterPic))
                            .build();
                    poster1.setController(controller);
                }
            } else {
                blurLayout.setBackgroundDrawable(new BitmapDrawable());
                // An empty URL clears both the poster and its blur background.
                poster1.setImageURI((Uri) null);
            }
            title.setText(one.getTitle());
            playTimes.setText("播放次数：" + one.getTotalView());
            // getCreator is dereferenced without a check, so each entity passed in must carry a
            // creator.
            ViewUtils.setSimpleDraweeView(avatar,one.getCreator().getSmallAvatar());
            ViewUtils.setTextView(nickName,one.getCreator().getNickName());
            ViewUtils.setSimpleDraweeView(vipImage,one.getCreator().getVipImg());
            // The tag carries the entity to the shared click listener.
            ViewUtils.setTag(itemView,one);
            ViewUtils.setClickListener(itemView,clickListener);
        }

        // The second card follows the same steps, using poster2 and blurLayout2 and sharing the
        // same cache.
        if (second != null){
            final String posterPic = second.getPosterPic();
            if (!DisplayUtils.isEmpty(posterPic)) {
                blurLayout2.setBackgroundDrawable(new BitmapDrawable());
                BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        Bitmap bitmap = blurCache.get(posterPic);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            blurLayout2.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        } else {
                            if (poster2.getWidth() <= 0 || poster2.getHeight() <= 0)
                                return;
                            Bitmap output = Bitmap.createBitmap(poster2.getWidth(), poster2.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(output);
                            poster2.draw(canvas);
                            bitmap = BlurHelper.blur(context, output,blurLayout2);
                            if (bitmap != null)
                                blurCache.put(posterPic, bitmap);
                        }
                    }
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                    }
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }
                };
                if (!DisplayUtils.isEmpty(posterPic)) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(controllerListener)
                            .setUri(Uri.parse(posterPic))
                            .build();
                    poster2.setController(controller);
                }
            } else {
                blurLayout2.setBackgroundDrawable(new BitmapDrawable());
                poster2.setImageURI((Uri) null);
            }

            ViewUtils.setSimpleDraweeView(avatar2,second.getCreator().getSmallAvatar());
            ViewUtils.setTextView(nickName2,second.getCreator().getNickName());
            ViewUtils.setSimpleDraweeView(vipImage2, second.getCreator().getVipImg());

            // This local shadows the field of the same name, which is why the next line qualifies
            // it with this.
            String title2 = second.getTitle();
            this.title2.setText(title2);
            playTimes2.setText("播放次数：" + second.getTotalView());
            ViewUtils.setTag(itemView2,second);
            ViewUtils.setClickListener(itemView2,clickListener);

        }
    }
}

/*
 * Overlays one-shot GIF gift animations at random spots inside this layout. showGift queues a
 * delayed message. The handler turns the gift id into a file key through GiftGifManager, sizes a
 * GifImageView from the GIF's pixel bounds, plays the file once and removes the view when it
 * completes. Finished views go into a weak-reference list that later gifts reuse. The stopped and
 * recycled flags gate both queueing and handling: showPropsView clears them, and recyclePropsView
 * sets them and also drops pending messages and the reuse list.
 */
package com.quaviro.live.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.live.gift.GiftGifManager;
import com.quaviro.utils.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LivePropsView extends RelativeLayout {

    /**
     * Message code for delayed gift additions; recyclePropsView removes pending messages by this
     * code.
     */
    private static int ADD_GIFT_WHAT = 1000;
    /**
     * Fallback size for a GIF whose bounds come out zero; initView replaces these with 200 by 100
     * dp converted to pixels.
     */
    private int defaultWidth = 150;
    private int defaultHeight = 150;
    /**
     * Views whose animation finished, held weakly so reuse never keeps them alive; cleared entries
     * are pruned on lookup.
     */
    private ArrayList<WeakReference<GifImageView>> gifCache;
    private HashMap<String, ViewSize> sizeCache;
    private boolean stopped = false;
    private boolean recycled = false;
    private Context context;
    private int viewWidth, viewHeight;

    /**
     * Bound to the looper of the thread that constructed the view, so gifts are added on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message that arrives after recyclePropsView is ignored here.
            if (msg.what == ADD_GIFT_WHAT && !recycled) {
                addGiftView(msg.arg1);
            }
        }
    };

    public LivePropsView(Context context) {
        super(context);
        initView(context);
    }

    public LivePropsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LivePropsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        gifCache = new ArrayList<>();
        defaultWidth = DisplayUtils.dip2px(context, 200);
        defaultHeight = DisplayUtils.dip2px(context, 100);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept so showGift can refuse gifts before the first measure and addGiftView can pick
        // margins inside the view.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }

    private void addGiftView(int giftId) {
        // Returns silently when the id map isn't loaded or has no non-empty key for the id; ids
        // are looked up as decimal strings.
        if (GiftGifManager.getInstance().getId2KeyMap() == null) {
            return;
        }
        final String giftKey = GiftGifManager.getInstance().getId2KeyMap().get(giftId + "");
        if (TextUtils.isEmpty(giftKey)) {
            return;
        }
        // Reuses a finished view if one is still reachable, else creates a new one.
        WeakReference<GifImageView> cache = getGifImageFromCache();
        if (cache == null) {
            cache = new WeakReference<>(new GifImageView(context));
        }
        final File file = new File(GiftGifManager.cacheDir, giftKey);
        if (sizeCache == null) {
            sizeCache = new HashMap<>();
        }
        int width = 100, height = 100;
        ViewSize sizeCacheTemp = sizeCache.get(giftKey);
        try {
            if (sizeCacheTemp == null) {
                // Reads only the GIF's bounds, not its pixels. Each side is scaled to 48% and
                // treated as dp, so a 300 by 200 GIF becomes 144 by 96 dp before conversion to
                // pixels. A side that comes out zero, as from a file BitmapFactory can't read,
                // takes the default size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                options.inSampleSize = 1;
                width = (int) (options.outWidth * 0.480f);
                height = (int) (options.outHeight * 0.480f);
                if (width == 0) {
                    width = defaultWidth;
                } else {
                    width = DisplayUtils.dip2px(context, width);
                }
                if (height == 0) {
                    height = defaultHeight;
                } else {
                    height = DisplayUtils.dip2px(context, height);
                }
                sizeCacheTemp = new ViewSize(width, height);

            }

            GifImageView gifImageTemp;
            // The referent can be collected between the cache lookup and here, so a new view
            // covers that case.
            if (cache.get() == null) {
                gifImageTemp = new GifImageView(context);
            } else {
                gifImageTemp = cache.get();
            }
            final GifDrawable gifFromFile = new GifDrawable(file);
            // A single loop, so the completion listener fires once per gift.
            gifFromFile.setLoopCount(1);
            gifImageTemp.setScaleType(ImageView.ScaleType.FIT_START);
            gifImageTemp.setImageDrawable(gifFromFile);
            final GifImageView finalGiftImage = gifImageTemp;
            final WeakReference<GifImageView> finalCache = cache;

            gifFromFile.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    // Removes the view, detaches and recycles the drawable, then returns the same
                    // reference to the list so getGifImageFromCache can give this view to the next
                    // gift.
                    LivePropsView.this.removeView(finalGiftImage);
                    finalGiftImage.setImageDrawable(null);
                    gifFromFile.recycle();
                    if (gifCache != null) {
                        gifCache.add(finalCache);
                    }
                }
            });

            LayoutParams layoutParams;
            layoutParams = new LayoutParams(sizeCacheTemp.width, sizeCacheTemp.height);
            Random random = new Random();
            // The left and top margins are random in [0, view size minus the local width or
            // height), or 0 when the gift doesn't fit. For example, a 1080-wide view and a
            // 400-wide gift give a left margin from 0 to 679.
            layoutParams.setMargins(viewWidth - width > 0 ? random.nextInt(viewWidth - width) : 0,
                    viewHeight - height > 0 ? random.nextInt(viewHeight - height) : 0, 0, 0);

            addView(gifImageTemp, layoutParams);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }


    }

    private WeakReference<GifImageView> getGifImageFromCache() {
        // Scans from the front, always at index 0 because each removal shifts the list. Cleared
        // references are dropped, and the first live one is removed and returned. Returns null
        // when none is left.
        WeakReference result = null;
        if (gifCache == null) {
            gifCache = new ArrayList<>();
        }
        int maxIndex = gifCache.size();
        int index = 0;
        while (maxIndex > 0) {
            if (gifCache.get(index).get() != null) {
                result = gifCache.remove(index);
                break;
            } else {
                gifCache.remove(index);
            }
            maxIndex--;
        }
        return result;
    }

    public void showGift(int giftId, boolean isByLayout) {
        if (stopped) {
            return;
        }
        // Below 10 children, or whenever isByLayout is set, the gift is queued 100 ms later; an
        // unmeasured or recycled view ignores the call.
        if (10 > getChildCount() || isByLayout) {
            if (viewWidth == 0 || viewHeight == 0) return;
            if (handler == null || recycled) return;
            Message message = new Message();
            message.what = ADD_GIFT_WHAT;
            message.arg1 = giftId;
            handler.sendMessageDelayed(message, 100);

        }
    }

    public void showPropsView() {
        // Re-enables queueing and handling after recyclePropsView.
        stopped = false;
        recycled = false;
    }

    public void recyclePropsView() {
        stopped = true;
        recycled = true;
        // Drops pending gift messages so none are added after recycling; views already in the
        // layout aren't removed here.
        handler.removeMessages(ADD_GIFT_WHAT);
        if (gifCache != null) {
            for (Object obj : gifCache) {
                WeakReference wr = (WeakReference) obj;
                wr.clear();
            }
            gifCache.clear();
        }
    }


    /**
     * Pixel width and height for a gift view, keyed by gift key in sizeCache.
     */
    private class ViewSize {
        int width;
        int height;

        public ViewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}

/*
 * Wraps common View, text, listener, animation and image calls so that callers can pass views that
 * may be null. Each method returns without effect when its view is null. Text setters substitute
 * "0" or "" for null values, and the unboxing helpers map null to 0 or false. The image methods
 * load URLs into a Fresco SimpleDraweeView, and setSmallSimpleDraweeView asks for a small-image
 * request through its own controller.
 */
package com.quaviro.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ViewUtils {

    public static void addTextChangedListener(EditText etView, TextWatcher listener) {
        if (etView != null) etView.addTextChangedListener(listener);
    }

    public static void setViewState(View v, int state) {
        if (v == null) return;
        // Any state other than VISIBLE, GONE or INVISIBLE is ignored and the visibility stays
        // unchanged.
        if (state == View.VISIBLE || state == View.GONE || state == View.INVISIBLE) v.setVisibility(state);
    }

    public static void setViewEnableState(View v, boolean state) {
        if (v == null) return;
        v.setEnabled(state);
    }

    public static void setTextView(View v, Integer text) {
        if (v == null) return;

        if (v instanceof TextView) {
            // A null number shows "0" instead of clearing the view.
            if (text == null)
                ((TextView) v).setText("0");
            else
                ((TextView) v).setText(text.toString());
        } else if (v instanceof EditText) {
            if (text == null)
                ((EditText) v).setText("0");
            else
                ((EditText) v).setText(text.toString());
        }
    }

    public static void setTextView(View v, String text) {
        if (v == null) return;
        if (v instanceof TextView) {
            // Null clears the text to "", and other text is trimmed first, so "  abc " shows as
            // "abc".
            if (text == null)
                ((TextView) v).setText("");
            else
                ((TextView) v).setText(text.trim());

        } else if (v instanceof EditText) {
            if (text == null)
                ((EditText) v).setText("");
            else
                ((EditText) v).setText(text.trim());
        }
    }

    public static void setTextHint(View v, String hint) {
        if (v == null) return;
        // Only TextView and its subclasses get a hint. For other views the call does nothing.
        if (v instanceof TextView) {
            if (hint == null) {
                ((TextView) v).setHint("");
            } else {
                ((TextView) v).setHint(hint.trim());
            }
        }
    }

    public static void setTextColor(View v, int resid) {
        // The int goes straight to TextView.setTextColor, which reads it as a packed ARGB colour
        // value.
        if (v != null && v instanceof TextView)
            ((TextView) v).setTextColor(resid);
    }

    public static void setTag(View v, Object object) {
        if (v == null) return;
        v.setTag(object);
    }

    public static void setClickListener(View v, View.OnClickListener listener) {
        if (v == null) return;
        v.setOnClickListener(listener);
        // Clickability follows the listener, so passing null also makes the view non-clickable.
        v.setClickable(listener != null);
    }

    public static void setImageResource(ImageView v, int resid) {
        if (v == null) return;
        v.setImageResource(resid);
    }

    public static void setBackgroud(View v, int backgroudid) {
        if (v == null) return;
        v.setBackgroundResource(backgroudid);
    }

    public static void setViewAnimation(View v, Animation anim) {
        if (v == null) return;
        v.startAnimation(anim);
    }

    /**
     * 当控件可见的时候才播放动画
     */
    public static void setViewAnimationIfVisiable(View v, Animation anim) {
        // Skips views that are INVISIBLE or GONE. It checks only this view's own flag, not its
        // parents'.
        if ((v == null) || (v.getVisibility() != View.VISIBLE)) return;
        v.startAnimation(anim);
    }

    public static int parseInt(Integer num) {
        // A null value unboxes to 0, and the same holds for the Long and Boolean helpers, where
        // null gives 0 and false.
        return num == null ? 0 : num.intValue();
    }

    public static long parseLong(Long num) {
        return num == null ? 0 : num.longValue();
    }

    public static boolean parseBool(Boolean bol) {
        return bol == null ? false : bol.booleanValue();
    }

    public static void setSimpleDraweeView(View v, String url) {
        // An empty or null URL returns without clearing the image already shown.
        if ((v == null) || TextUtils.isEmpty(url)) return;
        // The cast throws ClassCastException if the view is not a SimpleDraweeView.
        SimpleDraweeView mdv = (SimpleDraweeView) v;
        mdv.setImageURI(Uri.parse(url));
    }

    private static DraweeController getSmallDraweeController(String url, SimpleDraweeView mdv) {
        // The SMALL image type directs Fresco to its small-image cache for this request.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setImageType(ImageRequest.ImageType.SMALL)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mdv.getController())
                .build();
        return controller;
    }

    public static void setSmallSimpleDraweeView(View v, String url) {
        if ((v == null) || TextUtils.isEmpty(url)) return;

        SimpleDraweeView mdv = (SimpleDraweeView) v;

        DraweeController controller = getSmallDraweeController(url, mdv);

        mdv.setController(controller);
    }
}

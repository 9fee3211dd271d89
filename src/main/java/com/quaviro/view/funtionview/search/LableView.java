/*
 * Shows a label inflated from a layout with a text view and a remove icon, in one of two modes.
 * The constructor rejects empty text and saves the text's original top and right margins.
 * Removable mode sets 25 dp and 20 dp margins and shows the icon, and plain mode restores the
 * saved margins and hides the icon. Clicks on the text and on the icon go to separate listeners.
 */
package com.quaviro.view.funtionview.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;

public class LableView extends RelativeLayout {

    private Context context;
    private String content;
    private TextView textView;
    private ImageView removeView;
    /**
     * Starts true, but the constructor forces it to false; setRemoveable depends on this flag
     * matching the current layout.
     */
    private boolean removable = true;
    /**
     * Read from the inflated layout before any mode change, so plain mode can restore them.
     */
    private int textTopMargin;
    private int textRightMargin;

    public LableView(Context context, String content) {
        super(context);
        this.context = context;
        // Checked before inflating, so null or "" throws without building any views.
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException("content should not be empty!");
        }

        View layout = LayoutInflater.from(context).inflate(R.layout.view_lable, null);
        addView(layout);
        this.content = content;
        textView = (TextView) findViewById(R.id.lable_text);
        textView.setText(content);
        // Must be read before forceChangeRemoveable changes the margins.
        RelativeLayout.LayoutParams initialLp = (LayoutParams) textView.getLayoutParams();
        textTopMargin = initialLp.topMargin;
        textRightMargin = initialLp.rightMargin;
        removeView = (ImageView) findViewById(R.id.remove);
        forceChangeRemoveable(false);
    }


    private void forceChangeRemoveable(boolean removable) {
        this.removable = removable;

        if (removable) {
            RelativeLayout.LayoutParams lp = (LayoutParams) textView.getLayoutParams();
            // Left and bottom margins become 0 here, while plain mode keeps whatever left and
            // bottom it finds.
            lp.setMargins(0, DisplayUtils.dip2px(getContext(), 25), DisplayUtils.dip2px(getContext(), 20), 0);
            textView.setLayoutParams(lp);
            removeView.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams lp = (LayoutParams) textView.getLayoutParams();
            lp.setMargins(lp.leftMargin, textTopMargin, textRightMargin, lp.bottomMargin);
            textView.setLayoutParams(lp);
            removeView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取标签内容
     */
    public String getLableContent() {
        return content;
    }

    public void onDestroy() {
        context = null;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        textView.setOnClickListener(listener);
    }

    public void setOnRemoveClickListener(OnClickListener listener) {
        removeView.setOnClickListener(listener);
    }

    public void setRemoveable(boolean canRemove) {
        // Skips the relayout when the mode is unchanged.
        if (removable != canRemove) {
            forceChangeRemoveable(canRemove);
        }
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }
}

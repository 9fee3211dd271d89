/*
 * Shows chosen tags as TagView chips in a wrapping flow. Each chip gets a fixed-height
 * LayoutParams with side and top margins. When a chip's delete callback fires, the chip is removed
 * and every registered DeleteListener receives its content. setTagAverageLayout adds one such
 * listener so a deleted chip's text returns to its normal color in a TagAverageLayout.
 */
package com.quaviro.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quaviro.ui.fragment.my.TagView;
import com.quaviro.utils.DisplayUtils;

import java.util.ArrayList;

public class TagFlowLayout extends FlowLayout {

    /**
     * Listeners are only appended, never replaced, and are notified in registration order.
     */
    private ArrayList<DeleteListener> deleteListeners = new ArrayList<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    public void addSelectTagToFlowLayout(String tagString) {
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(context, 30));
        layoutParams.leftMargin = DisplayUtils.dip2px(context, 5);
        layoutParams.rightMargin = DisplayUtils.dip2px(context, 5);
        layoutParams.topMargin = DisplayUtils.dip2px(context, 15);
        TagView tagView = new TagView(context);
        tagView.setContent(tagString);
        tagView.setOnDeleteListener(new TagView.OnDeleteListener() {
            @Override
            public void onDelete(TagView currentTag) {
                // The chip is removed before listeners run, so they see the layout without it.
                removeView(currentTag);
                if (deleteListeners != null) {
                    for (DeleteListener listener : deleteListeners) {
                        listener.onDelete(currentTag.getContent());
                    }
                }
            }
        });
        addView(tagView, layoutParams);
    }

    /**
     * Reads the rows of the last measure pass, so chips added since then, or GONE, are not listed.
     */
    public ArrayList<String> getTagList() {
        ArrayList<String> result = new ArrayList<>();
        for (FlowLine line : lines) {
            for (View view : line.getViews()) {
                if (view instanceof TagView) {
                    result.add(((TagView) view).getContent());
                }
            }
        }
        return result;
    }

    /**
     * Appends to the listener list rather than replacing an earlier listener.
     */
    public void setOnDeleteListener(DeleteListener listener) {
        deleteListeners.add(listener);
    }

    public void setTagAverageLayout(final TagAverageLayout tagAverageLayout) {
        // A null layout adds no listener.
        if (tagAverageLayout != null) {
            setOnDeleteListener(new DeleteListener() {
                @Override
                public void onDelete(String content) {
                    tagAverageLayout.removeTag(content);
                }
            });
        }
    }

    public interface DeleteListener {
        void onDelete(String tagString);
    }
}

/*
 * Shows text tags in an equal-width grid that the user can pick from. Tapping a tag asks the
 * ClickTagListener and, only on a true answer, turns the tag to selectedColor, after which further
 * taps on it are ignored. removeTag and restoreTag set colors back to normalColor or to
 * selectedColor by matching trimmed text, so selection state lives only in text colors. The layout
 * registers itself as its own MeasureListener when tags are added in bulk, left-aligning each
 * row's first tag and right-aligning the tag that fills a row.
 */
package com.quaviro.view.flow;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;

import java.util.List;

public class TagAverageLayout extends AverageLayout implements AverageLayout.MeasureListener {

    /**
     * Selection is detected by comparing the current text color with this value, so it has to
     * differ from normalColor.
     */
    int selectedColor = getResources().getColor(R.color.Cc7c7c7);
    int normalColor = getResources().getColor(R.color.C666666);
    private ClickTagListener clickTagListener;

    public TagAverageLayout(Context context) {
        super(context);
    }

    public TagAverageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAverageLayout(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    @Override
    public void addTagToAvgLayout(String tag) {
        // The text size 12 is in scaled pixels, the default unit of TextView.setTextSize.
        TextView view = new TextView(context);
        view.setTextSize(12);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 10));
        view.setTextColor(normalColor);
        view.setText(tag);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickTagListener != null && view instanceof TextView) {
                    TextView textView = ((TextView) view);
                    // A tag already showing the selected color is ignored, so the listener is
                    // asked once per selection.
                    if (textView.getCurrentTextColor() != selectedColor) {
                        boolean isSuccess = clickTagListener.onClickTag(textView.getText().toString().trim());
                        if (isSuccess)
                            textView.setTextColor(selectedColor);
                    }
                }
            }
        });

        TextPaint paint = view.getPaint();
        float contentWidth = paint.measureText(tag);
        // Both spec arguments 0 mean UNSPECIFIED with size 0, giving the view's natural height
        // including its padding.
        view.measure(0, 0);
        // The width comes from DisplayUtils.dip2px applied to the text width plus 20; during
        // measure averageChildWidth replaces it whenever the column count is non-zero, while this
        // height is kept.
        LayoutParams params = new LayoutParams(DisplayUtils.dip2px(context, 20 + contentWidth), view.getMeasuredHeight());
        addView(view, params);
    }

    @Override
    public void addTagsToAvgLayout(List<String> tags, int column) {
        // Registered before any tag is added, so alignment applies on the next measure pass.
        setOnMeasureListener(this);
        super.addTagsToAvgLayout(tags, column);
    }

    @Override
    public void onOnMeasureLeft(View view) {
        if (view instanceof TextView) {
            TextView childV = ((TextView) view);
            childV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    @Override
    public void onOnMeasureRight(View view) {
        if (view instanceof TextView) {
            TextView childV = ((TextView) view);
            childV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
    }

    /**
     * Works on the rows of the last measure pass, so tags not yet measured are not reached; every
     * tag whose trimmed text matches returns to the normal color.
     */
    public void removeTag(String s) {
        for (AverageLine line : lines) {
            for (View view : line.getViews()) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    String content = textView.getText().toString().trim();
                    if (content.equals(s)) {
                        textView.setTextColor(normalColor);
                    }
                }
            }
        }
    }

    /**
     * Searches the children directly, selects only the first match, and reports whether one was
     * found.
     */
    public boolean restoreTag(String tag) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getText().toString().trim().equals(tag)) {
                    textView.setTextColor(selectedColor);
                    return true;
                }
            }
        }
        return false;
    }

    public void setOnClickTagListener(ClickTagListener clickTagListener) {
        this.clickTagListener = clickTagListener;
    }


    public interface ClickTagListener {
        boolean onClickTag(String tag);
    }

}

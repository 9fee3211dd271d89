/*
 * Draws a pill-shaped horizontal tag with an optional text label followed by a delete icon. The
 * label's TextView is created on the first setContent call and inserted at index 0, so it always
 * sits before the icon, which the constructor adds. Tapping the icon passes this view to the
 * registered OnDeleteListener so its owner can remove it.
 */
package com.quaviro.ui.fragment.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;

/**
 * @类描述 标签TagView
 */
public class TagView extends LinearLayout implements View.OnClickListener {
    private TextView contentView;
    /**
     * Kept so setContent can build the label view after construction.
     */
    private final Context context;
    private OnDeleteListener deleteListener;
    private ImageView deleteButton;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every TagView gets the same style and a delete
     * button.
     */
    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.drawable_tags_bg);
        initDeleteBtn(context);
    }

    private void initDeleteBtn(Context context) {
        deleteButton = new ImageView(context);
        deleteButton.setId(R.id.iv_delete);
        deleteButton.setImageResource(R.drawable.tag_delete_btn);
        deleteButton.setOnClickListener(this);
        // Padding values are in dp and converted to pixels for the current screen.
        deleteButton.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 5), DisplayUtils.dip2px(context, 10));
        addView(deleteButton);
    }

    /**
     * Returns "" before any setContent call, and the trimmed label text after it.
     */
    public String getContent() {
        return contentView != null ? contentView.getText().toString().trim() : "";
    }

    @Override
    public void onClick(View v) {
        // Taps on the delete icon do nothing until a listener has been set.
        switch (v.getId()) {
            case R.id.iv_delete:
                if (deleteListener != null) {
                    deleteListener.onDelete(this);
                }
                break;

        }
    }

    /**
     * Later calls reuse the existing label and only replace its text.
     */
    public void setContent(String content) {
        if (contentView==null) {
            contentView = new TextView(context);
            contentView.setTextSize(12);
            contentView.setPadding(DisplayUtils.dip2px(context, 9), DisplayUtils.dip2px(context, 5), 0, DisplayUtils.dip2px(context, 5));
            contentView.setGravity(Gravity.CENTER_VERTICAL);
            contentView.setTextColor(getResources().getColor(R.color.C414141));
            addView(contentView, 0);
        }
        contentView.setText(content);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    public interface OnDeleteListener {
        public void onDelete(TagView view);
    }
}

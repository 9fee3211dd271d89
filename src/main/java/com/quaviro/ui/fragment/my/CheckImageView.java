/*
 * Image-based checkbox that flips its selected state on each click, swaps between the selected and
 * unselected images, and reports the new state to an optional listener. setSelected is overridden
 * so the image also follows state set from code.
 */
package com.quaviro.ui.fragment.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.ui.R;

/**
 * MV编辑界面的checkImageView
 */
public class CheckImageView extends ImageView implements View.OnClickListener {

    public interface OnSelectedStatusChangeListener {
        void onSelectedStatusChange(View view, boolean selectMode);
    }

    private OnSelectedStatusChangeListener selectedStatusListener;

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Starts with the unselected image and listens to its own clicks.
        super(context, attrs, defStyleAttr);
        setImageResource(R.mipmap.mv_edit_no_select);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener receives the state after the flip.
        setSelected(!isSelected());
        if (selectedStatusListener != null) {
            selectedStatusListener.onSelectedStatusChange(this, isSelected());
        }
    }

    public void setOnSelectedStatusChangeListener(OnSelectedStatusChangeListener selectedStatusListener) {
        this.selectedStatusListener = selectedStatusListener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setImageResource(selected ? R.mipmap.mv_edit_seleted : R.mipmap.mv_edit_no_select);
    }
}

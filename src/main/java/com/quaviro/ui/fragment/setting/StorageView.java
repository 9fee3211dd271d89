/*
 * A RelativeLayout that shows one storage usage row: a title, a selectable checkbox, a bar split
 * into other-program, local-cache and free-space segments, and a size text for each. Every
 * constructor chains to the three-argument one, which inflates view_storage into this view and
 * looks up the children, so each setter relies on that lookup. Callers pass ready-formatted size
 * strings and the segment proportions.
 */
package com.quaviro.ui.fragment.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

public class StorageView extends RelativeLayout
{

    private ImageView checkbox;
    private View otherProgramView, localCacheView, residualSpaceView;
    private TextView titleText, totalCapacityText, otherProgramText, localCacheText, residualSpaceText;

    public StorageView(Context context)
    {
        this(context, null);
    }

    public StorageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public StorageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_storage, this);
        assignViews();
    }

    private void assignViews()
    {
        checkbox = (ImageView) findViewById(R.id.iv_checkbox);
        otherProgramView = findViewById(R.id.v_other_program);
        localCacheView = findViewById(R.id.v_local_cache);
        residualSpaceView = findViewById(R.id.v_residual_space);
        titleText = (TextView) findViewById(R.id.tv_storage_label);
        totalCapacityText = (TextView) findViewById(R.id.tv_total_capacity);
        otherProgramText = (TextView) findViewById(R.id.tv_other_program);
        localCacheText = (TextView) findViewById(R.id.tv_local_cache);
        residualSpaceText = (TextView) findViewById(R.id.tv_residual_space);

    }

    public ImageView getCheckbox()
    {
        return checkbox;
    }

    /**
     * Acts only on the checkbox and does not call super, so the layout itself is never marked
     * selected. The icon swaps between the selected and unselected images to match.
     */
    @Override
    public void setSelected(boolean isSelected)
    {
        checkbox.setSelected(isSelected);
        checkbox.setImageResource(checkbox.isSelected() ? R.mipmap.setting_selected : R.mipmap.setting_no_selected);
    }


    /**
     * Strings are shown as given. The parameter order here (residual, cache, other) differs from
     * setWeight's (other, cache, residual).
     */
    public void setSizeText(String residualSpace, String localCache, String otherSpace)
    {
        ViewUtils.setTextView(residualSpaceText, residualSpace);
        ViewUtils.setTextView(localCacheText, localCache);
        ViewUtils.setTextView(otherProgramText, otherSpace);
    }

    public void setTitle(String text)
    {
        titleText.setText(text);
    }

    /**
     * Each segment gets zero width, a height of 9dp and its value as layout weight, so the
     * containing LinearLayout shares the width by ratio. Example: 0.5, 0.2, 0.3 gives half to
     * other programs, a fifth to cache and the rest to free space. The values need not sum to 1.
     */
    public void setWeight(double otherSpacePercent, double localCachePercent, double residualSpacePercent)
    {
        LinearLayout.LayoutParams otherLayoutParams = new LinearLayout.LayoutParams(0, DisplayUtils.dip2px(getContext(), 9.0F), (float) otherSpacePercent);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(0, DisplayUtils.dip2px(getContext(), 9.0F), (float) localCachePercent);
        LinearLayout.LayoutParams residualLayoutParams = new LinearLayout.LayoutParams(0, DisplayUtils.dip2px(getContext(), 9.0F), (float) residualSpacePercent);
        otherProgramView.setLayoutParams(otherLayoutParams);
        localCacheView.setLayoutParams(localLayoutParams);
        residualSpaceView.setLayoutParams(residualLayoutParams);
    }
}

/*
 * Compound view that inflates item_defination into itself and pairs an icon with a flag image,
 * where the flag's visibility follows the selected state.
 */
package com.quaviro.ui.fragment.setting;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;

public class DefinitionView extends RelativeLayout{
    private ImageView iconView, flagView;

    public DefinitionView(Context context) {
        this(context, null);
    }

    public DefinitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefinitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_defination, this);
        iconView = (ImageView) findViewById(R.id.iv_definition);
        flagView = (ImageView) findViewById(R.id.iv_definition_flag);
        // Starting unselected hides the flag right after inflation; INVISIBLE keeps its layout
        // space, so selecting it does not shift the icon.
        setSelected(false);
    }

    /**
     * The null check covers a layout that lacks iv_definition.
     */
    public void setImageResource(@DrawableRes int resId) {
        if(iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    /**
     * Every selection change, including the one from the constructor, updates the flag's
     * visibility.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        ViewUtils.setViewState(flagView, selected ? View.VISIBLE : View.INVISIBLE);
    }
}

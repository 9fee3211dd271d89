/*
 * Wraps one straight wheel in a horizontal layout so the user can pick a login area code entity.
 * setData turns each entity into a row of its nation, four spaces and its code, and loads those
 * rows into the wheel. The wheel's selection callback uses the row index to look up the matching
 * entity in the stored list, so getLoginAreaCodeEntity returns it. Rows and entities share
 * indices, so the order of the list sets both. Plain string data and outside listeners are refused
 * with a RuntimeException, which keeps the internal listener as the only one that updates
 * selectedEntity.
 */
package com.quaviro.view.wheel.widget.curved;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quaviro.task.entity.model.videoplay.LoginAreaCodeEntity;
import com.quaviro.ui.R;
import com.quaviro.view.wheel.core.AbstractWheelPicker;
import com.quaviro.view.wheel.core.WheelDecor;
import com.quaviro.view.wheel.view.WheelCrossPicker;
import com.quaviro.view.wheel.view.WheelStraightPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelAreaCodePicker extends LinearLayout {
    final int placeholder = 0;
    protected float labelTextSize;
    protected int labelColor = Color.BLACK;
    protected WheelStraightPicker wheelPicker;
    private ArrayList<LoginAreaCodeEntity> areaCodeEntities;
    private LoginAreaCodeEntity selectedEntity;

    public WheelAreaCodePicker(Context context) {
        super(context);
        init();
    }

    public WheelAreaCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        int placeholderWidth = getResources().getDimensionPixelSize(R.dimen.WheelPadding) * 3;
        // Read in pixels from a dimension resource. The label decor applies it each time it draws.
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);
        // Zero width with weight 7 gives the wheel its share of the spare horizontal space. Here
        // it is the only child, so it takes all of it.
        LayoutParams lpWheel = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 7);
        wheelPicker = new WheelStraightPicker(getContext());

        addView(wheelPicker, lpWheel);

        initListener(wheelPicker);
    }

    private void initListener(final WheelCrossPicker wheelPicker) {
        wheelPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrolling, float itemHeight) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                if (areaCodeEntities != null) {
                    // The position indexes the entity list directly. This works because
                    // getAreaList builds row i from entity i.
                    selectedEntity = areaCodeEntities.get(position);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });
    }

    private void addLabel(WheelCrossPicker wheelPicker, final String label) {
        wheelPicker.setWheelDecor(true, new WheelDecor() {
            @Override
            public void drawDecor(Canvas canvas, Rect rectWheel, Rect rectCurrentItem, Paint paint) {
                paint.setColor(labelColor);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(labelTextSize);
                float x = rectWheel.centerX();
                // Moves the baseline so the text's vertical middle lands on the item's centre. For
                // example, ascent -30 and descent 8 add up to -22, half of that is -11, so y is
                // centerY + 11.
                float y = rectCurrentItem.centerY() - (paint.ascent() + paint.descent()) / 2;
                canvas.drawText(label, x, y, paint);
            }
        });
    }

    public void clearCache() {
        wheelPicker.clearCache();
    }

    /**
     * The entity of the row shown: the first one after setData, then the one the wheel settles on.
     */
    public LoginAreaCodeEntity getLoginAreaCodeEntity() {
        return selectedEntity;
    }

    public void setCurrentTextColor(int color) {
        wheelPicker.setCurrentTextColor(color);
    }

    /**
     * Shows the first entity. A null list only clears the stored entities. The wheel keeps its
     * current rows, and selectedEntity is not reset.
     */
    public void setData(ArrayList<LoginAreaCodeEntity> entities) {

        this.areaCodeEntities = entities;

        if (entities != null) {
            wheelPicker.setData(getAreaList());
            // The wheel is reset to the first row so that selectedEntity, set just below, matches
            // what is shown.
            wheelPicker.setItemIndex(0);
            selectedEntity = entities.isEmpty() ? null : entities.get(0);
        }
    }

    public void setData(List<String> data) {
        // Only entity lists are accepted, so every row has an entity at the same index.
        throw new RuntimeException("Set data will not allow here!");
    }

    private List<String> getAreaList() {
        // Stays null when no entities are stored. setData only calls this after checking that the
        // list is not null.
        List<String> result = null;
        if (areaCodeEntities != null) {
            result = new ArrayList<>();
            for (LoginAreaCodeEntity loginAreaCodeEntity : areaCodeEntities) {
                // For example, nation "X" and code "+1" give the row "X    +1".
                result.add(loginAreaCodeEntity.getNation() + "    " + loginAreaCodeEntity.getCode());
            }
        }

        return result;
    }


    public void setItemCount(int count) {
        wheelPicker.setItemCount(count);
    }

    public void setItemIndex(int index) {
        wheelPicker.setItemIndex(index);
    }

    public void setItemSpace(int space) {
        wheelPicker.setItemSpace(space);
    }

    public void setLabelColor(int color) {
        this.labelColor = color;
        // Requests a redraw so that any decor reading labelColor draws with the new value.
        invalidate();
    }

    public void setLabelTextSize(float size) {
        this.labelTextSize = size;
        invalidate();
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        // Throws so the internal listener, which keeps selectedEntity in step, cannot be replaced.
        throw new RuntimeException("Set setOnWheelChangeListener will not allow here!");
    }

    public void setTextColor(int color) {
        wheelPicker.setTextColor(color);
    }

    public void setTextSize(int size) {
        wheelPicker.setTextSize(size);
    }

    public void setWheelDecor(boolean showCurrentItem, WheelDecor decor) {
        wheelPicker.setWheelDecor(showCurrentItem, decor);
    }
}

package com.quaviro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，中间一行为当前项，变化时回调 OnWheelChangedListener
 */
public class WheelView extends View {
    /** 文字大小（px），对所有滚轮生效 */
    public static int TEXT_SIZE = 24;
    /** 每行在文字之外增加的高度（px） */
    public static int ADDITIONAL_ITEM_HEIGHT = 15;
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private WheelAdapter adapter;
    private int currentItem;
    private int itemHeight;
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSize(int itemHeight, int textSize) {
        this.itemHeight = itemHeight;
        paint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight <= 0) {
            paint.setTextSize(TEXT_SIZE);
            return TEXT_SIZE + ADDITIONAL_ITEM_HEIGHT;
        }
        return itemHeight;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (adapter == null || currentItem >= adapter.getItemsCount()) currentItem = 0;
        scrollOffset = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) listener.onChanged(this, old, index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * VISIBLE_ITEMS;
        int width = adapter == null ? 0 : (int) (paint.measureText("0") * (adapter.getMaximumLength() + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) return;
        int height = getItemHeight();
        float centerY = getHeight() / 2f;
        float baseline = (paint.descent() + paint.ascent()) / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            String text = adapter.getItem(currentItem + i);
            if (text == null) continue;
            paint.setColor(i == 0 ? 0xFF222222 : 0xFF999999);
            canvas.drawText(text, getWidth() / 2f, centerY + i * height + scrollOffset - baseline, paint);
        }
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - height / 2f, getWidth(), centerY - height / 2f, paint);
        canvas.drawLine(0, centerY + height / 2f, getWidth(), centerY + height / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int height = getItemHeight();
                // 拖过半行即切换到相邻一项
                while (scrollOffset > height / 2f && currentItem > 0) {
                    scrollOffset -= height;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -height / 2f && currentItem < adapter.getItemsCount() - 1) {
                    scrollOffset += height;
                    setCurrentItem(currentItem + 1);
                }
                scrollOffset = Math.max(-height / 2f, Math.min(height / 2f, scrollOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}

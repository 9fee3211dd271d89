package com.quaviro.view.wheel.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器基类：竖直排列文字，中间一行为选中项；拖动切换，松手后回到整行并回调 onWheelSelected
 */
public abstract class AbstractWheelPicker extends View implements IWheelPicker {

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaScroll, float itemHeight);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<String> data = new ArrayList<String>();
    protected int itemIndex;
    protected int itemCount = 5;
    protected int itemSpace;
    protected int textColor = 0xFF888888;
    protected int currentTextColor = 0xFF000000;
    private AbstractWheelDecor decor;
    private boolean showDecor;
    private OnWheelChangeListener listener;
    private final Rect rectWheel = new Rect();
    private final Rect rectCurrent = new Rect();
    private float scrollOffset;
    private float lastY;
    private ValueAnimator settleAnimator;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemSpace = (int) (16 * density);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    protected int getItemHeight() {
        return (int) (paint.descent() - paint.ascent()) + itemSpace;
    }

    /**
     * 数据变化后把选中位置限制在数据范围内并重绘
     */
    protected void checkScrollState() {
        itemIndex = Math.max(0, Math.min(itemIndex, data.size() - 1));
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void clearCache() {
        if (settleAnimator != null) settleAnimator.cancel();
        scrollOffset = 0;
        invalidate();
    }

    @Override
    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        checkScrollState();
    }

    @Override
    public void setItemIndex(int index) {
        itemIndex = index;
        if (!data.isEmpty()) checkScrollState();
    }

    @Override
    public void setItemCount(int count) {
        itemCount = Math.max(1, count);
        requestLayout();
    }

    @Override
    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
    }

    @Override
    public void setTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    @Override
    public void setWheelDecor(boolean isCurved, AbstractWheelDecor decor) {
        this.showDecor = isCurved;
        this.decor = decor;
        invalidate();
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : data) textWidth = Math.max(textWidth, paint.measureText(item));
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * itemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        rectWheel.set(0, 0, getWidth(), getHeight());
        rectCurrent.set(0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
        if (showDecor && decor != null) {
            decor.drawDecor(canvas, rectWheel, rectCurrent, decorPaint);
        }
        float textSize = paint.getTextSize();
        int half = itemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = itemIndex + i;
            if (index < 0 || index >= data.size()) continue;
            float y = centerY + i * itemHeight + scrollOffset;
            paint.setColor(i == 0 && Math.abs(scrollOffset) < itemHeight / 2f ? currentTextColor : textColor);
            // a row wider than the wheel between its paddings is drawn smaller, to that width
            paint.setTextSize(Math.min(textSize, textSize * (getWidth() - getPaddingLeft() - getPaddingRight()) / paint.measureText(data.get(index))));
            canvas.drawText(data.get(index), centerX, y - (paint.ascent() + paint.descent()) / 2f, paint);
            paint.setTextSize(textSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) settleAnimator.cancel();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getY() - lastY;
                lastY = event.getY();
                scrollOffset += delta;
                while (scrollOffset > itemHeight / 2f && itemIndex > 0) {
                    scrollOffset -= itemHeight;
                    itemIndex--;
                }
                while (scrollOffset < -itemHeight / 2f && itemIndex < data.size() - 1) {
                    scrollOffset += itemHeight;
                    itemIndex++;
                }
                scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
                if (listener != null) listener.onWheelScrolling(delta, itemHeight);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    private void settle() {
        if (listener != null) listener.onWheelScrollStateChanged(SCROLL_STATE_SCROLLING);
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, 0f);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
        scrollOffset = 0;
        if (listener != null) {
            listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
            listener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
    }
}

package com.quaviro.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 歌手分组的字母索引条，触摸时回调当前字母
 */
public class NavigationArtistGroupSideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter, int position);
    }

    public interface OnActionStateChangedListener {
        void onActionDown();

        void onActionMove();

        void onActionUp();
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener letterListener;
    private OnActionStateChangedListener actionListener;
    private int choosed = -1;

    public NavigationArtistGroupSideBar(Context context) {
        this(context, null);
    }

    public NavigationArtistGroupSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setChoosedLetter(String letter) {
        int index = java.util.Arrays.asList(LETTERS).indexOf(letter);
        if (index != choosed) {
            choosed = index;
            invalidate();
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.letterListener = listener;
    }

    public void setOnActionStateChangedListener(OnActionStateChangedListener listener) {
        this.actionListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choosed ? 0xFF38C5BB : 0xFF666666);
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (actionListener != null) actionListener.onActionDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (actionListener != null) actionListener.onActionMove();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (actionListener != null) actionListener.onActionUp();
                return true;
            default:
                return true;
        }
        if (index != choosed) {
            choosed = index;
            invalidate();
            if (letterListener != null) letterListener.onTouchingLetterChanged(LETTERS[index], index);
        }
        return true;
    }
}

/*
 * Places its children left to right and wraps to a new row when the next child would pass the
 * width inside the padding, then sizes itself to the widest row and the sum of row heights.
 * onMeasure measures each visible child, caches its measured size and margin sums in its
 * LayoutParams, groups children into FlowLine rows from those cached values, and computes row tops
 * and in-row offsets. The resulting absolute positions are stored for onLayout to apply.
 * LayoutParams getWidth and getHeight return the cached measured sizes, not the requested width
 * and height fields. When the width spec mode is UNSPECIFIED no wrapping occurs and all children
 * share one row.
 */
package com.quaviro.view.flow;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    protected final Context context;
    /**
     * Rebuilt on each onMeasure; subclasses read it, so it holds only the children seen in the
     * last measure pass.
     */
    protected List<FlowLine> lines = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        this.context = context;
    }

    /**
     * A row starts at the sum of the heights of the rows above; a view's offset in the row is the
     * sum of cached width plus horizontal margins of the views before it.
     */
    private void calculateLinesAndChildPosition(List<FlowLine> lines) {
        int allUsedHeight = 0;//当前所使用的高度
        for (FlowLine line : lines) {
            line.setLineStartHeight(allUsedHeight);
            allUsedHeight += line.getLineContentHeight();
            int inlineStartWidth = 0;
            for (View view : line.getViews()) {
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                lp.setInlineStartWidth(inlineStartWidth);
                inlineStartWidth += (lp.getWidth()) + (lp.getMarginWidth());//添加边距
            }
        }
    }

    /**
     * Widest row content including horizontal margins; 0 when no child is visible.
     */
    private int getAllLineMaxWidth() {
        int max = 0;
        for (FlowLine line : lines) {
            max = Math.max(max, line.getLineContentWidth());
        }
        return max;
    }

    /**
     * currentLine is the last row, so its start plus its height is the height of all rows
     * together.
     */
    private int getAllLineTotalHeight(FlowLine line) {
        return line.getLineStartHeight() + line.getLineContentHeight();
    }

    @NonNull
    private FlowLine getNewLine(int sizeWidth) {
        // Each row is bounded by the inner width passed in and is added to lines at once, so a row
        // left empty stays in the list with zero width and height.
        FlowLine line = FlowLine.getInstance(sizeWidth);
        lines.add(line);
        return line;
    }

    private void setPositionsToViews() {
        for (FlowLine line : lines) {
            for (View view : line.getViews()) {
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                lp.setPosition(getPaddingLeft() + lp.getInlineStartWidth(), getPaddingTop() + line.getLineStartHeight());
                // Re-measuring exactly at the cached size keeps each measured size equal to the
                // values used for row widths and heights.
                view.measure(MeasureSpec.makeMeasureSpec(lp.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lp.getHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    /**
     * Counts every child, GONE ones included.
     */
    public int getViewsSize() {
        return getChildCount();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Each child goes to its stored position shifted by its left and top margins, sized by
            // its last measurement.
            child.layout(lp.positionX + lp.leftMargin, lp.positionY + lp.topMargin,
                    lp.positionX + lp.leftMargin + child.getMeasuredWidth(), lp.positionY + lp.topMargin
                            + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //计算FlowLayout除边距之外的实际宽度
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();

        // Holds the mode of the width spec, which decides whether rows may wrap.
        int modeHeight = MeasureSpec.getMode(widthMeasureSpec);

        lines.clear();
        FlowLine currentLine = getNewLine(sizeWidth);

        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            boolean needNewLine;

            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

                //测量子View，第二个参数是从可用空间中扣除的留白（此处为FlowLayout的内边距）
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width), getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height));

                // Margin sums and measured size are cached before canFit and addView, which both
                // read them; in a different order they would use values from the previous pass.
                layoutParams.setSpacingWidth();
                layoutParams.setWidth(child.getMeasuredWidth());

                layoutParams.setSpacingHeight();
                layoutParams.setHeight(child.getMeasuredHeight());

                // Example: inner width 300 and children 100 wide with 10 px margins each side; the
                // first two take 120 each for 240, the third would reach 360 and starts a new row.
                // A child wider than the row fails the test even against an empty row, so it goes
                // alone on a new row and the row before may stay empty.
                needNewLine = modeHeight != MeasureSpec.UNSPECIFIED && !currentLine.canFit(child);
                if (needNewLine) {
                    currentLine = getNewLine(sizeWidth);
                }
                currentLine.addView(child);
            }
        }

        //计算所有行中View的position
        calculateLinesAndChildPosition(lines);
        //给所有行中的View设置位置
        setPositionsToViews();

        //得到容纳所有view所需的宽度和高度
        int width = getPaddingLeft() + getPaddingRight() + getAllLineMaxWidth();
        int height = getPaddingTop() + getPaddingBottom() + getAllLineTotalHeight(currentLine);
        // resolveSize returns the spec size under EXACTLY, the content size capped by the spec
        // under AT_MOST, and the content size under UNSPECIFIED.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

    }

    /**
     * One wrapped row: its width limit, the running width and tallest height of its views
     * including margins, and its top offset.
     */
    public static class FlowLine {

        private final int maxWidth;
        private final List<View> views = new ArrayList<>();
        private int lineContentHeight;
        private int lineContentWidth;
        private int lineStartHeight;

        private FlowLine(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public static FlowLine getInstance(int maxWidth) {
            return new FlowLine(maxWidth);
        }

        public void addView(int position, View view) {
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

            views.add(position, view);
            // Width accumulates cached width plus margins of every view, while height keeps only
            // the largest.
            lineContentWidth += layoutParams.getWidth() + layoutParams.getMarginWidth();
            lineContentHeight = Math.max(lineContentHeight, layoutParams.getHeight() + layoutParams.getMarginHeight());
        }

        public void addView(View view) {
            addView(views.size(), view);
        }

        public boolean canFit(View view) {
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            // Reads the measured width directly, which equals the cached width because onMeasure
            // caches it just before this test.
            return lineContentWidth + view.getMeasuredWidth() + layoutParams.getMarginWidth() <= maxWidth;
        }

        public int getLineContentHeight() {
            return lineContentHeight;
        }

        public int getLineContentWidth() {
            return lineContentWidth;
        }

        public int getLineStartHeight() {
            return lineStartHeight;
        }

        public List<View> getViews() {
            return views;
        }

        public void setLineStartHeight(int allUsedHeight) {
            // Adds to the current value, which starts at 0 for a new row.
            lineStartHeight += allUsedHeight;
        }

    }

    /**
     * Caches measured size, margin sums and computed positions per child between onMeasure and
     * onLayout.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * Measured sizes copied in onMeasure; getWidth and getHeight return these, separate from
         * the requested width and height fields.
         */
        private int measuredWidth;
        private int measuredHeight;
        /**
         * Sums of left plus right and top plus bottom margins, filled by setSpacingWidth and
         * setSpacingHeight.
         */
        private int marginWidth;
        private int marginHeight;
        private int inlineStartWidth;
        private int positionX;
        private int positionY;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        int getHeight() {
            return measuredHeight;
        }

        int getInlineStartWidth() {
            return inlineStartWidth;
        }

        int getMarginHeight() {
            return marginHeight;
        }

        int getMarginWidth() {
            return marginWidth;
        }

        int getWidth() {
            return measuredWidth;
        }

        void setHeight(int height) {
            this.measuredHeight = height;
        }

        void setInlineStartWidth(int inlineStartWidth) {
            this.inlineStartWidth = inlineStartWidth;
        }

        void setPosition(int pPositionX, int pPositionY) {
            positionX = pPositionX;
            positionY = pPositionY;
        }

        /**
         * Rows read only the cached sum, so this must run after any margin change and before the
         * row is built.
         */
        public void setSpacingHeight() {
            this.marginHeight = topMargin + bottomMargin;
        }

        public void setSpacingWidth() {
            this.marginWidth = leftMargin + rightMargin;
        }

        void setWidth(int width) {
            this.measuredWidth = width;
        }

    }
}

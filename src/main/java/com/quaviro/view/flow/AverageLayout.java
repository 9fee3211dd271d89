/*
 * Arranges its children in a grid of equal-width cells, columnCount per row, and sizes itself to
 * the stacked height of the rows. Each onMeasure rebuilds the rows from the visible children in
 * child order. It then overwrites every child's width with the inner width divided by the column
 * count, computes each row's top offset and each child's offset within its row, and stores the
 * final position in the child's LayoutParams. onLayout only reads those stored positions back.
 * Subclasses supply views through addTagToAvgLayout; addTagsToAvgLayout must set a positive column
 * count first, because with zero every child lands in one row and the width split is skipped.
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

public abstract class AverageLayout extends ViewGroup {
    /**
     * Rebuilt on every onMeasure, so subclasses that read it see the rows of the last measure
     * pass, not children added since then.
     */
    protected List<AverageLine> lines = new ArrayList<>();
    /**
     * Cells per row; stays 0 until addTagsToAvgLayout sets it, and each AverageLine copies the
     * value current when it is created.
     */
    protected int columnCount;
    protected MeasureListener measureListener;
    protected Context context;

    public AverageLayout(Context context) {
        this(context, null);
    }

    public AverageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AverageLayout(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        this.context = context;
    }

    //由于是平均平铺，所以要计算每个控件的宽度
    private void averageChildWidth(int parentWidth, AverageLine line) {
        // Only the column count is read from line; the resulting width goes to every view in every
        // row. Example: 1040 px of inner width and 4 columns give 260 each, and the remainder of
        // the integer division is left unused. The written width becomes an exact size at the next
        // measure call through getChildMeasureSpec, and the height is pinned to the current
        // measured height.
        int childWidth;
        // A zero column count leaves every child's width as it was.
        if (line.getColumn() != 0) {
            childWidth = parentWidth / line.getColumn();
            for (AverageLine lineItem : lines) {
                for (View view : lineItem.getViews()) {
                    LayoutParams params = (LayoutParams) view.getLayoutParams();
                    params.width = childWidth;
                    params.height = view.getMeasuredHeight();
                }
            }
        }

    }

    /**
     * A row's top is the sum of the heights of the rows above it, and a view's horizontal offset
     * is the sum of width plus left and right margins of the views before it. Example: rows 40 and
     * 50 high start at 0 and 40; views 260 wide with 5 px side margins start at 0 and 270.
     */
    private void calculateLinesAndChildPosition(List<AverageLine> lines) {
        int allUsedHeight = 0;//当前所使用的高度
        for (AverageLine line : lines) {
            // setLineStartHeight adds to the stored value, which is 0 here because every line is
            // created fresh in the same onMeasure.
            line.setLineStartHeight(allUsedHeight);
            allUsedHeight += line.getLineContentHeight();
            int inlineStartWidth = 0;
            for (View view : line.getViews()) {
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                lp.setInlineStartWidth(inlineStartWidth);
                inlineStartWidth += lp.width + lp.leftMargin + lp.rightMargin;//添加边距
            }
        }
    }

    /**
     * For the last line, start plus height equals the height of all rows together; when the final
     * row was full, the last line is the empty one opened after it, with height 0 and its start at
     * the total.
     */
    private int getAllLineTotalHeight(AverageLine line) {
        return line.getLineStartHeight() + line.getLineContentHeight();
    }

    @NonNull
    private AverageLine getNewLine() {
        // Each row receives the column count current at creation and is registered in lines at
        // once, so even an empty trailing line takes part in positioning.
        AverageLine line = AverageLine.getInstance(columnCount);
        lines.add(line);
        return line;
    }

    private void setPositionsToViews() {
        for (AverageLine line : lines) {
            for (View view : line.getViews()) {
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                // Offsets are shifted by the container padding; the child's own margins are added
                // later in onLayout.
                lp.setPosition(getPaddingLeft() + lp.getInlineStartWidth(), getPaddingTop() + line.getLineStartHeight());
                // Re-measuring at exact sizes makes each child's measured size match the averaged
                // cell width and stored height that onLayout uses.
                view.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            }
        }
    }

    public abstract void addTagToAvgLayout(String tag);

    /**
     * The column count is stored before any tag is added so the next measure pass groups rows by
     * it; tags go through the subclass hook in list order.
     */
    public void addTagsToAvgLayout(List<String> tags, int column) {
        if (column <= 0) {
            throw new IllegalArgumentException("column must > 0");
        }
        columnCount = column;
        for (int i = 0; i < tags.size(); i++) {
            addTagToAvgLayout(tags.get(i));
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
        // Only width and height carry over from lp, because the constructor taking the base
        // LayoutParams type is chosen; margins start at 0.
        return new LayoutParams(lp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child goes to its stored position shifted by its left and top margins, sized by its
        // last measurement.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.positionX + lp.leftMargin, lp.positionY + lp.topMargin,
                    lp.positionX + lp.leftMargin + child.getMeasuredWidth(), lp.positionY + lp.topMargin
                            + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //计算AverageLayout除边距之外的实际宽度
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        // Rows from the previous pass are dropped, so the grouping always follows the current
        // child order and visibility.
        lines.clear();
        AverageLine currentLine = getNewLine();

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children take no cell, so later visible children move forward to fill it.
            if (child.getVisibility() != GONE) {
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

                //测量子View，第二个参数是从可用空间中扣除的留白（此处为子View自身的内边距）
                child.measure(getChildMeasureSpec(widthMeasureSpec, child.getPaddingLeft() + child.getPaddingRight(), layoutParams.width), getChildMeasureSpec(heightMeasureSpec, child.getPaddingTop() + child.getPaddingBottom(), layoutParams.height));

                // The line height is taken from the child's measured height at this point, which
                // the measure call just above has set; on later passes that equals the height
                // that averageChildWidth wrote back.
                currentLine.addView(child);
                // The first child of a row is reported to the listener as the row's left end.
                if (currentLine.getViews().size() == 1) {
                    if (measureListener != null) {
                        measureListener.onOnMeasureLeft(child);
                    }
                }
                // Once a row holds column views it is reported at its right end and a new row
                // starts; with a column count of 0 this never triggers and all children share one
                // row. Example: 5 children and 2 columns give rows of 2, 2 and 1.
                if (currentLine.getViews().size() == currentLine.getColumn()) {
                    if (measureListener != null) {
                        measureListener.onOnMeasureRight(child);
                    }
                    currentLine = getNewLine();
                }
            }
        }

        //对所有行中的View进行宽度分配
        averageChildWidth(sizeWidth, currentLine);

        //计算所有行中View的position
        calculateLinesAndChildPosition(lines);
        //给所有行中的View设置位置
        setPositionsToViews();

        //得到容纳所有view所需的高度
        setMeasuredDimension(widthMeasureSpec, resolveSize(getPaddingTop() + getPaddingBottom() + getAllLineTotalHeight(currentLine), heightMeasureSpec));

    }

    /**
     * Replaces any earlier listener; its calls happen during onMeasure, which may run many times.
     */
    public void setOnMeasureListener(MeasureListener listener) {
        measureListener = listener;
    }

    /**
     * Both callbacks fire on every measure pass: onOnMeasureLeft for the first child of each row,
     * onOnMeasureRight for the child that fills a row, so with one column both fire for the same
     * child.
     */
    public interface MeasureListener {
        void onOnMeasureLeft(View view);

        void onOnMeasureRight(View view);
    }

    /**
     * One grid row: its views, its top offset within the content area, and its height, the largest
     * child height plus vertical margins.
     */
    public static class AverageLine {

        private final List<View> views = new ArrayList<>();

        private int lineStartHeight;

        private int lineContentHeight;

        private int column;

        private AverageLine(int column) {
            this.column = column;
        }

        public static AverageLine getInstance(int column) {
            return new AverageLine(column);
        }

        public void addView(int position, View view) {
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

            views.add(position, view);
            // The row height only grows as views are added and uses each view's measured height at
            // the moment of adding.
            lineContentHeight = Math.max(lineContentHeight, view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
        }

        public void addView(View view) {
            addView(views.size(), view);
        }

        public int getColumn() {
            return column;
        }

        public int getLineContentHeight() {
            return lineContentHeight;
        }

        public int getLineStartHeight() {
            return lineStartHeight;
        }

        public List<View> getViews() {
            return views;
        }

        public void setLineStartHeight(int allUsedHeight) {
            // Adds to the current value, which starts at 0 for a new line.
            lineStartHeight += allUsedHeight;
        }
    }

    /**
     * Carries per-child offsets and positions computed in onMeasure for use in onLayout.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * Distance from the row's left edge to this child's left margin edge, made of the widths
         * and margins of the earlier views in the row.
         */
        private int inlineStartWidth;
        /**
         * Top-left corner in container coordinates before the child's own margins; written by
         * setPositionsToViews, read by onLayout.
         */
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

        int getInlineStartWidth() {
            return inlineStartWidth;
        }

        void setInlineStartWidth(int inlineStartWidth) {
            this.inlineStartWidth = inlineStartWidth;
        }

        void setPosition(int pPositionX, int pPositionY) {
            positionX = pPositionX;
            positionY = pPositionY;
        }

    }
}
